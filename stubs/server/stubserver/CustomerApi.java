/*
 * The stand-in server's customer information: customers (retailers, consumers and commercial
 * companies) found by area, type, level, keyword and distance, per-district retailer counts, and
 * retailers, consumers and companies saved and read back. Tables: retailers (base; Level,
 * IsSample, ImgUrls, SGList, RPList added on save), consumers (ProvinceId = sales area, CityId =
 * business company; they and the companies have no district, so any district shows them),
 * companies (base; keyed by OrgId, found also by their Z_BCOM); photos come through AdvertApi's
 * UploadImgList.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stubserver.CommonApi.has;
import static stubserver.CommonApi.is;
import static stubserver.Store.text;

class CustomerApi {

    static void register(CrmServer s) {
        Store db = s.store;
        String url = s.url();
        s.on("api/Crm/Customers/GetCustomersInfoList", r -> {
            int type = r.integer("Type", 0), level = r.integer("Customer", 0);
            double lat = num(r.str("Lat")), lng = num(r.str("Lng")), dist = num(r.str("distance"));
            Set<String> areas = CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("AreaId"));
            List<JsonObject> rows = new ArrayList<>();
            if (type == 0 || type == 1) for (JsonObject t : db.select("retailers", x -> true)) {
                JsonObject c = info(t, "Id", "Name", "Address", 1);
                JsonArray tel = new JsonArray();
                if (!text(t, "LinkPhone").isEmpty()) tel.add(text(t, "LinkPhone"));
                if (t.has("RPList")) for (JsonElement p : t.getAsJsonArray("RPList")) {
                    String ph = text(p.getAsJsonObject(), "Phone");
                    if (!ph.isEmpty() && !tel.contains(p.getAsJsonObject().get("Phone"))) tel.add(ph);
                }
                c.add("Tel", tel);
                List<String> months = db.select("retailerVisits", v -> text(v, "RetailerId").equals(text(t, "Id")))
                        .stream().map(v -> text(v, "CallDate").substring(0, 7)).collect(Collectors.toList());
                c.addProperty("Type", months.contains(java.time.LocalDate.now().toString().substring(0, 7)) ? 2 : months.isEmpty() ? 0 : 1);
                c.add("_f", filter(text(t, "R_AREA"), text(t, "Z_BCOM"), text(t, "Z_CITYAREA"), text(t, "Level"), text(t, "Code")));
                rows.add(c);
            }
            if (type == 0 || type == 2) for (JsonObject t : db.select("consumers", x -> true)) {
                JsonObject c = info(t, "Id", "Name", "Address", 2);
                JsonArray tel = new JsonArray();
                tel.add(text(t, "Tel"));
                c.add("Tel", tel);
                c.add("_f", filter(text(t, "ProvinceId"), text(t, "CityId"), "", "", ""));
                rows.add(c);
            }
            if (type == 0 || type == 3) for (JsonObject t : db.select("companies", x -> true)) {
                JsonObject c = info(t, "OrgId", "OrgName", "C_ADDRESS", 3);
                JsonArray tel = new JsonArray();
                if (!text(t, "C_TEL").isEmpty()) tel.add(text(t, "C_TEL"));
                c.add("Tel", tel);
                c.add("_f", filter(text(t, "R_AREA"), text(t, "Z_BCOM"), "", text(t, "CustomerTypeId"), ""));
                rows.add(c);
            }
            List<JsonObject> found = rows.stream().filter(c -> {
                JsonObject f = c.getAsJsonObject("_f");
                return areas.contains(text(f, "R_AREA")) && is(r, "OrgId", f, "Z_BCOM")
                        && (text(f, "Z_CITYAREA").isEmpty() && c.get("CustomerType").getAsInt() != 1 || is(r, "DistrictId", f, "Z_CITYAREA"))
                        && (level == 0 || text(f, "Level").equals(String.valueOf(level)))
                        && (has(r.str("Name"), c, "Name", "Address") || has(r.str("Name"), f, "Code"))
                        && (dist <= 0 || c.get("Lat").getAsDouble() != 0 && meters(lat, lng, c.get("Lat").getAsDouble(), c.get("Lng").getAsDouble()) <= dist);
            }).collect(Collectors.toList());
            found.forEach(c -> c.remove("_f"));
            if (dist > 0) found.sort(Comparator.comparingDouble(c -> meters(lat, lng, c.get("Lat").getAsDouble(), c.get("Lng").getAsDouble())));
            return Store.page(found, r.integer("pageIndex", 1), r.integer("pageSize", 10));
        });
        // Retailers per district, placed at the middle of the district's retailers.
        s.on("api/Crm/Customers/GetCustomersSumList", r -> {
            Map<String, List<JsonObject>> by = new TreeMap<>(db.select("retailers", t -> !text(t, "Z_CITYAREA").isEmpty())
                    .stream().collect(Collectors.groupingBy(t -> text(t, "Z_CITYAREA"))));
            List<JsonObject> out = new ArrayList<>();
            by.forEach((area, list) -> {
                JsonObject o = new JsonObject(), a = db.first("cityAreas", "Z_CITYAREA", area);
                List<JsonObject> placed = list.stream().filter(t -> num(text(t, "Lat")) != 0).collect(Collectors.toList());
                o.addProperty("District", a == null ? area : text(a, "S_CITYAREA"));
                o.addProperty("Count", list.size());
                o.addProperty("Lat", placed.stream().mapToDouble(t -> num(text(t, "Lat"))).average().orElse(0));
                o.addProperty("Lng", placed.stream().mapToDouble(t -> num(text(t, "Lng"))).average().orElse(0));
                out.add(o);
            });
            return out;
        });
        s.on("api/Crm/Customers/GetCustomersDetail", r -> {
            JsonObject t = must(db.first("retailers", "Id", r.str("Id")), "零售户不存在");
            JsonObject o = new JsonObject();
            for (String[] f : new String[][]{{"Id", "Id"}, {"Name", "Name"}, {"Code", "Code"}, {"Address", "Address"}, {"Phone", "LinkPhone"},
                    {"LinkName", "LinkName"}, {"TypeName", "TypeName"}, {"TypeValue", "TypeValue"}, {"Level", "Level"}, {"AreaId", "R_AREA"},
                    {"ProvinceId", "Z_BCOM"}, {"CityId", "Z_CITYAREA"}, {"DistrictId", "Z_DISTRICT"}}) {
                o.addProperty(f[0], text(t, f[1]));
            }
            o.addProperty("AreaName", name(db, "salesAreas", "REG_SALES_REGIONId", o, "AreaId", "C_CAPTION"));
            o.addProperty("ProvinceName", name(db, "bcoms", "C_CODE", o, "ProvinceId", "C_CAPTION"));
            o.addProperty("CityName", name(db, "cityAreas", "Z_CITYAREA", o, "CityId", "S_CITYAREA"));
            o.addProperty("DistrictName", name(db, "districts", "Z_DISTRICT", o, "DistrictId", "S_DISTRICT"));
            o.addProperty("Lat", num(text(t, "Lat")));
            o.addProperty("Lng", num(text(t, "Lng")));
            o.addProperty("IsSample", "true".equals(text(t, "IsSample")));
            o.add("ImgUrls", t.has("ImgUrls") ? t.get("ImgUrls") : new JsonArray());
            o.add("ProductList", t.has("SGList") ? t.get("SGList") : new JsonArray());
            List<JsonObject> visits = db.select("retailerVisits", v -> text(v, "RetailerId").equals(text(t, "Id")));
            visits.sort(Comparator.comparing((JsonObject v) -> text(v, "CallDate")).reversed());
            JsonArray records = new JsonArray();
            Map<String, Map<String, JsonObject>> months = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject v : visits) {
                JsonObject rec = new JsonObject();
                rec.addProperty("CallDate", text(v, "CallDate"));
                rec.addProperty("CreatedBy", text(v, "FullName"));
                rec.addProperty("CallContent", text(v, "CallContent"));
                records.add(rec);
                // Purchase, sale and stock per month and brand, summed from the visits' product figures.
                for (JsonElement g : v.getAsJsonArray("PSList")) {
                    String day = text(g.getAsJsonObject(), "SpecificationsDate");
                    String month = (day.isEmpty() ? text(v, "CallDate") : day).substring(0, 7);
                    for (JsonElement d : g.getAsJsonObject().getAsJsonArray("ProductSpecificationsDetails")) {
                        JsonObject p = d.getAsJsonObject();
                        JsonObject sum = months.computeIfAbsent(month, k -> new LinkedHashMap<>()).computeIfAbsent(text(p, "BrandId"), k -> {
                            JsonObject b = new JsonObject();
                            b.addProperty("BrandId", k);
                            b.addProperty("Brand", text(p, "Brand"));
                            for (String n : new String[]{"Purchase", "Sale", "Stock"}) b.addProperty(n, 0.0);
                            return b;
                        });
                        for (String n : new String[]{"Purchase", "Sale", "Stock"}) sum.addProperty(n, sum.get(n).getAsDouble() + num(text(p, n)));
                    }
                }
            }
            o.add("VisitRecordList", records);
            JsonArray invoicing = new JsonArray();
            months.forEach((m, brands) -> {
                JsonObject i = new JsonObject();
                i.addProperty("InvoicingDate", m);
                JsonArray list = new JsonArray();
                brands.values().forEach(list::add);
                i.add("InvoicingDeatilList", list);
                invoicing.add(i);
            });
            o.add("InvoicingList", invoicing);
            JsonArray people = t.has("RPList") ? t.getAsJsonArray("RPList") : new JsonArray();
            if (people.size() == 0 && !text(t, "LinkName").isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("Name", text(t, "LinkName"));
                p.addProperty("Phone", text(t, "LinkPhone"));
                p.addProperty("Remark", "");
                people.add(p);
            }
            o.add("RetailerPersonnelList", people);
            return o;
        });
        s.on("api/Crm/Customers/PostRetailer", r -> {
            String name = r.str("RetailerName"), id = r.str("Id"), code = r.str("Code");
            if (name == null || name.trim().isEmpty() || r.str("LevelId") == null) throw new CrmServer.ApiError(1, "零售户名称和客户等级为必填项");
            if (num(r.str("Lat")) == 0 || r.str("Address") == null || r.str("Address").isEmpty()) throw new CrmServer.ApiError(1, "请先在地图上选择地址");
            if (code != null && !code.isEmpty() && !db.select("retailers", t -> code.equals(text(t, "Code")) && !text(t, "Id").equals(id)).isEmpty()) {
                throw new CrmServer.ApiError(1, "零售户代码已存在");
            }
            JsonObject t = id == null || id.isEmpty() ? null : must(db.first("retailers", "Id", id), "零售户不存在");
            if (t == null) {
                t = db.insert("retailers", new JsonObject());
                t.addProperty("Id", "R" + db.newId());
            }
            for (String[] f : new String[][]{{"Name", "RetailerName"}, {"Code", "Code"}, {"Address", "Address"}, {"R_AREA", "SalesAreaId"},
                    {"Z_BCOM", "OrgId"}, {"Z_CITYAREA", "AreaId"}, {"Z_DISTRICT", "DistrictId"}, {"TypeValue", "TypeId"}, {"TypeName", "TypeName"},
                    {"Level", "LevelId"}, {"IsSample", "IsSample"}}) {
                t.addProperty(f[0], r.str(f[1]) == null ? "" : r.str(f[1]).trim());
            }
            t.addProperty("Lat", num(r.str("Lat")));
            t.addProperty("Lng", num(r.str("Lng")));
            JsonArray people = r.body.has("RPList") ? r.body.getAsJsonArray("RPList") : new JsonArray();
            t.add("RPList", people);
            t.addProperty("LinkName", people.size() > 0 ? text(people.get(0).getAsJsonObject(), "Name") : "");
            t.addProperty("LinkPhone", people.size() > 0 ? text(people.get(0).getAsJsonObject(), "Phone") : "");
            t.add("SGList", r.body.has("SGList") ? r.body.get("SGList") : new JsonArray());
            JsonArray imgs = r.body.has("ImgUrls") ? r.body.getAsJsonArray("ImgUrls") : new JsonArray();
            for (JsonElement i : imgs) {
                JsonObject img = i.getAsJsonObject();
                if (text(img, "TextUrl").isEmpty()) img.addProperty("TextUrl", url + text(img, "ValueUrl"));
            }
            t.add("ImgUrls", imgs);
            return text(t, "Id");
        });
        // Goods on sale: the specifications grouped by brand.
        s.on("api/Crm/Customers/GetSaleGoodsList", r -> {
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (JsonObject spec : db.select("specs", x -> has(r.str("Name"), x, "C_CIG_MODE", "Brand"))) {
                JsonObject b = brands.computeIfAbsent(text(spec, "Z_BRD"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("BrandId", k);
                    o.addProperty("BrandName", text(spec, "Brand"));
                    o.add("ChildList", new JsonArray());
                    return o;
                });
                JsonObject c = new JsonObject();
                c.addProperty("BrandId", text(spec, "Z_BRD"));
                c.addProperty("BrandName", text(spec, "Brand"));
                c.addProperty("SpecId", text(spec, "ID"));
                c.addProperty("SpecNo", text(spec, "ID"));
                c.addProperty("SpecName", text(spec, "C_CIG_MODE"));
                c.addProperty("OrgId", text(spec, "Z_ICOM"));
                c.addProperty("OrgName", text(spec, "S_ICOM"));
                b.getAsJsonArray("ChildList").add(c);
            }
            List<JsonObject> list = new ArrayList<>(brands.values());
            return Store.page(list, r.integer("pageIndex", 1), r.integer("pageSize", 100));
        });
        // Consumers: Brand comes as "id1,id2," and is kept as the specifications it names.
        s.on("api/Crm/Customers/PostConsumer", r -> {
            if (blank(r.str("Name")) || blank(r.str("Tel"))) throw new CrmServer.ApiError(1, "请输入客户姓名和电话");
            String id = r.str("Id");
            JsonObject c = blank(id) ? db.insert("consumers", new JsonObject()) : must(db.first("consumers", "Id", id), "消费者不存在");
            if (blank(id)) c.addProperty("Id", "K" + db.newId());
            for (String f : new String[]{"Name", "Age", "Sex", "Tel", "Occupation", "SmokeAge", "Number", "ProvinceId", "CityId", "Address",
                    "Postcode", "Opinion", "Other"}) {
                c.addProperty(f, r.str(f) == null ? "" : r.str(f));
            }
            JsonArray brands = new JsonArray();
            for (String b : String.valueOf(r.str("Brand")).split(",")) {
                JsonObject spec = db.first("specs", "ID", b.trim());
                if (spec == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("C_CIG_CODE", text(spec, "ID"));
                o.addProperty("C_CIG_MODE", text(spec, "C_CIG_MODE"));
                brands.add(o);
            }
            c.add("Brand", brands);
            return text(c, "Id");
        });
        s.on("api/Crm/Customers/GetConsumerDetail", r -> {
            JsonObject c = must(db.first("consumers", "Id", r.str("Id")), "消费者不存在").deepCopy();
            c.addProperty("ProvinceName", name(db, "salesAreas", "REG_SALES_REGIONId", c, "ProvinceId", "C_CAPTION"));
            c.addProperty("CityName", name(db, "bcoms", "C_CODE", c, "CityId", "C_CAPTION"));
            return c;
        });
        // Companies: Id is the company's OrgId or its business company's code.
        s.on("api/Crm/Customers/GetCompanyDetail", r -> {
            JsonObject c = company(db, r.str("Id"));
            if (c == null) return null;
            JsonObject o = new JsonObject(), b = db.first("bcoms", "C_CODE", text(c, "Z_BCOM"));
            o.addProperty("Id", text(c, "OrgId"));
            o.addProperty("AreaId", text(c, "R_AREA"));
            o.addProperty("AreaName", name(db, "salesAreas", "REG_SALES_REGIONId", o, "AreaId", "C_CAPTION"));
            o.addProperty("OrgId", text(c, "Z_BCOM"));
            o.addProperty("OrgName", b == null ? text(c, "OrgName") : text(b, "C_CAPTION"));
            o.addProperty("OrgFullName", b == null ? text(c, "OrgName") : text(b, "C_FULLNAME"));
            o.addProperty("CustomerTypeId", text(c, "CustomerTypeId"));
            o.addProperty("CustomerTypeName", text(c, "CustomerTypeName"));
            o.addProperty("Phone", text(c, "C_TEL"));
            o.addProperty("Address", text(c, "C_ADDRESS"));
            o.add("CPList", c.has("CPList") ? c.get("CPList") : new JsonArray());
            return o;
        });
        s.on("api/Crm/Customers/PostCompany", r -> {
            if (blank(r.str("OrgId"))) throw new CrmServer.ApiError(1, "请选择商业公司");
            JsonObject c = company(db, blank(r.str("Id")) ? r.str("OrgId") : r.str("Id"));
            if (c == null) {
                c = db.insert("companies", new JsonObject());
                c.addProperty("OrgId", "O" + db.newId());
                c.addProperty("OrgName", r.str("OrgName"));
            }
            for (String[] f : new String[][]{{"R_AREA", "AreaId"}, {"Z_BCOM", "OrgId"}, {"C_TEL", "Phone"}, {"C_ADDRESS", "Address"},
                    {"CustomerTypeId", "CustomerTypeId"}, {"CustomerTypeName", "CustomerTypeName"}}) {
                c.addProperty(f[0], r.str(f[1]) == null ? "" : r.str(f[1]));
            }
            JsonArray people = new JsonArray();
            if (r.body.has("CPList")) for (JsonElement p : r.body.getAsJsonArray("CPList")) {
                if (!text(p.getAsJsonObject(), "Name").isEmpty() || !text(p.getAsJsonObject(), "Phone").isEmpty()) people.add(p);
            }
            c.add("CPList", people);
            return text(c, "OrgId");
        });
    }

    private static JsonObject company(Store db, String id) {
        JsonObject c = db.first("companies", "OrgId", id);
        return c != null ? c : db.first("companies", "Z_BCOM", id);
    }

    private static JsonObject info(JsonObject t, String id, String name, String address, int customerType) {
        JsonObject c = new JsonObject();
        c.addProperty("Id", text(t, id));
        c.addProperty("Name", text(t, name));
        c.addProperty("Address", text(t, address));
        c.addProperty("Lat", num(text(t, "Lat")));
        c.addProperty("Lng", num(text(t, "Lng")));
        c.addProperty("Type", 0);
        c.addProperty("CustomerType", customerType);
        return c;
    }

    private static JsonObject filter(String area, String bcom, String cityArea, String level, String code) {
        JsonObject f = new JsonObject();
        f.addProperty("R_AREA", area);
        f.addProperty("Z_BCOM", bcom);
        f.addProperty("Z_CITYAREA", cityArea);
        f.addProperty("Level", level);
        f.addProperty("Code", code);
        return f;
    }

    private static String name(Store db, String table, String key, JsonObject row, String field, String caption) {
        JsonObject o = db.first(table, key, text(row, field));
        return o == null ? "" : text(o, caption);
    }

    static JsonObject must(JsonObject row, String msg) throws CrmServer.ApiError {
        if (row == null) throw new CrmServer.ApiError(1, msg);
        return row;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres (as the map's DistanceUtil measures it). */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((a - b) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng1 - lng2) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
