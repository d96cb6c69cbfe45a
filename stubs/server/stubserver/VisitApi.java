/*
 * The stand-in server's customer visits: business-company visits (companyVisits: SalesAreaId,
 * OrgId = business company, CallDate "yyyy-MM-dd HH:mm", CallName, CallContent) and retailer visits
 * (retailerVisits: the area chain, RetailerId, CallDate "yyyy-MM-ddTHH:mm:ss", Gifts, PSList
 * products per date, ImgUrls, the position), each owned by its UserId; lists by area and date
 * range, deletes by the owner, the products offered for a visit, and statistics counted per
 * person and area. A seeded row's DaysAgo sets its date relative to today.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.CommonApi.is;
import static stubserver.CustomerApi.blank;
import static stubserver.CustomerApi.must;
import static stubserver.CustomerApi.num;
import static stubserver.Store.text;

class VisitApi {
    /** A retailer visit counts as made at the retailer when it was recorded within this many metres of it. */
    static final double NEAR = 500;

    static void register(CrmServer s) {
        Store db = s.store;
        for (String t : new String[]{"companyVisits", "retailerVisits"}) {
            for (JsonObject v : db.select(t, x -> x.has("DaysAgo"))) {
                String day = LocalDate.now().minusDays(v.remove("DaysAgo").getAsInt()).toString();
                v.addProperty("CallDate", day + (t.equals("companyVisits") ? " " : "T") + text(v, "CallDate"));
            }
        }
        // Business-company visits
        s.on("api/Crm/CustomerCall/GetBusinessCompanyList", r -> {
            Set<String> areas = CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("AreaId"));
            List<JsonObject> rows = db.select("companyVisits", v -> areas.contains(text(v, "SalesAreaId")) && is(r, "OrgId", v, "OrgId")
                    && inRange(r, text(v, "CallDate"))).stream().sorted(Comparator.comparing((JsonObject v) -> text(v, "CallDate")).reversed())
                    .map(v -> {
                        JsonObject o = new JsonObject(), b = db.first("bcoms", "C_CODE", text(v, "OrgId"));
                        o.addProperty("Id", text(v, "Id"));
                        o.addProperty("Name", text(v, "CallName"));
                        o.addProperty("Date", text(v, "CallDate"));
                        o.addProperty("OrgName", b == null ? "" : text(b, "C_FULLNAME"));
                        o.addProperty("IsDelete", text(v, "UserId").equals(text(r.user, "UserId")));
                        return o;
                    }).collect(Collectors.toList());
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        s.on("api/Crm/CustomerCall/GetVisitDetails", r -> {
            JsonObject v = must(db.first("companyVisits", "Id", r.str("Id")), "拜访记录不存在");
            JsonObject o = new JsonObject(), a = db.first("salesAreas", "REG_SALES_REGIONId", text(v, "SalesAreaId")),
                    b = db.first("bcoms", "C_CODE", text(v, "OrgId"));
            o.addProperty("Date", text(v, "CallDate"));
            o.addProperty("C_CAPTION", text(v, "CallName"));
            o.addProperty("CONTENT", text(v, "CallContent"));
            o.addProperty("R_AREA", text(v, "SalesAreaId"));
            o.addProperty("R_BCOM", text(v, "OrgId"));
            o.addProperty("S_AREA", a == null ? "" : text(a, "C_CAPTION"));
            o.addProperty("S_BCOM", b == null ? "" : text(b, "C_FULLNAME"));
            return o;
        });
        s.on("api/Crm/CustomerCall/PostBusinessCall", r -> {
            for (String f : new String[]{"SalesAreaId", "OrgId", "CallDate", "CallName", "CallContent"}) {
                if (blank(r.str(f))) throw new CrmServer.ApiError(1, "拜访信息不完整：" + f);
            }
            LocalDateTime when = time(r.str("CallDate"));
            if (when.isAfter(LocalDateTime.now().plusMinutes(1))) throw new CrmServer.ApiError(1, "拜访日期不能晚于今天");
            JsonObject v = owned(db, "companyVisits", r.str("BizId"), r);
            for (String f : new String[]{"SalesAreaId", "OrgId", "CallName", "CallContent"}) v.addProperty(f, r.str(f));
            v.addProperty("CallDate", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            return text(v, "Id");
        });
        s.on("api/Crm/CustomerCall/DeleteBusinessCompany/", r -> {
            owned(db, "companyVisits", must(db.first("companyVisits", "Id", r.tail), "拜访记录不存在").get("Id").getAsString(), r);
            db.delete("companyVisits", "Id", r.tail);
            return null;
        });
        // Retailer visits
        s.on("api/Crm/CustomerCall/GetCustomerList", r -> {
            Set<String> areas = CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("AreaId"));
            List<JsonObject> rows = db.select("retailerVisits", v -> areas.contains(text(v, "SalesAreaId")) && is(r, "OrgId", v, "OrgId")
                    && is(r, "CityId", v, "AreaId") && inRange(r, text(v, "CallDate")))
                    .stream().sorted(Comparator.comparing((JsonObject v) -> text(v, "CallDate")).reversed()).map(v -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("Id", text(v, "Id"));
                        o.addProperty("Name", text(v, "FullName"));
                        o.addProperty("Date", text(v, "CallDate").replace('T', ' ').substring(0, 16));
                        o.addProperty("RetailerName", text(v, "RetailerName"));
                        o.addProperty("IsDelete", text(v, "UserId").equals(text(r.user, "UserId")) && num(text(v, "ProductStar")) + num(text(v, "SalesmanStar")) == 0);
                        o.addProperty("IsHasPosition", near(db, v));
                        return o;
                    }).collect(Collectors.toList());
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        s.on("api/Crm/CustomerCall/DeleteCustomer/", r -> {
            JsonObject v = owned(db, "retailerVisits", must(db.first("retailerVisits", "Id", r.tail), "拜访记录不存在").get("Id").getAsString(), r);
            if (num(text(v, "ProductStar")) + num(text(v, "SalesmanStar")) > 0) throw new CrmServer.ApiError(1, "已评价的拜访不能删除");
            db.delete("retailerVisits", "Id", r.tail);
            return null;
        });
        s.on("api/Crm/CustomerCall/GetRetailVisit", r -> {
            JsonObject v = must(db.first("retailerVisits", "Id", r.str("Id")), "拜访记录不存在").deepCopy();
            JsonObject t = db.first("retailers", "Id", text(v, "RetailerId"));
            v.addProperty("BizId", text(v, "Id"));
            v.addProperty("RetailerAddress", t == null ? "" : text(t, "Address"));
            v.addProperty("RetailerLat", t == null || num(text(t, "Lat")) == 0 ? "" : text(t, "Lat"));
            v.addProperty("RetailerLng", t == null || num(text(t, "Lng")) == 0 ? "" : text(t, "Lng"));
            return v;
        });
        // The products a visit starts from: the retailer's last visit's, else its goods on sale; dated today, figures empty.
        s.on("api/Crm/CustomerCall/GetDefaultProduct", r -> {
            List<JsonObject> visits = db.select("retailerVisits", v -> text(v, "RetailerId").equals(r.str("RetailId")));
            visits.sort(Comparator.comparing((JsonObject v) -> text(v, "CallDate")).reversed());
            Map<String, JsonObject> specs = new LinkedHashMap<>();
            if (!visits.isEmpty()) {
                for (JsonElement g : visits.get(0).getAsJsonArray("PSList")) {
                    for (JsonElement d : g.getAsJsonObject().getAsJsonArray("ProductSpecificationsDetails")) {
                        specs.putIfAbsent(text(d.getAsJsonObject(), "SpecId"), product(d.getAsJsonObject()));
                    }
                }
            } else {
                JsonObject t = db.first("retailers", "Id", r.str("RetailId"));
                if (t != null && t.has("SGList")) for (JsonElement b : t.getAsJsonArray("SGList")) {
                    for (JsonElement c : b.getAsJsonObject().getAsJsonArray("ChildList")) {
                        JsonObject p = c.getAsJsonObject().deepCopy();
                        p.addProperty("Brand", text(p, "BrandName"));
                        specs.putIfAbsent(text(p, "SpecId"), product(p));
                    }
                }
            }
            JsonArray out = new JsonArray();
            if (!specs.isEmpty()) {
                JsonObject g = new JsonObject();
                g.addProperty("SpecificationsDate", LocalDate.now() + "T00:00:00");
                JsonArray list = new JsonArray();
                specs.values().forEach(list::add);
                g.add("ProductSpecificationsDetails", list);
                out.add(g);
            }
            return out;
        });
        s.on("api/Crm/CustomerCall/PostRetailerCall", r -> {
            for (String f : new String[]{"SalesAreaId", "OrgId", "RetailerId", "CallDate", "CallContent"}) {
                if (blank(r.str(f))) throw new CrmServer.ApiError(1, "拜访信息不完整：" + f);
            }
            JsonObject t = must(db.first("retailers", "Id", r.str("RetailerId")), "零售户不存在");
            LocalDateTime when = time(r.str("CallDate"));
            if (when.isAfter(LocalDateTime.now().plusMinutes(1))) throw new CrmServer.ApiError(1, "拜访日期不能晚于今天");
            JsonArray gifts = r.body.has("Gifts") ? r.body.getAsJsonArray("Gifts") : new JsonArray();
            for (JsonElement g : gifts) {
                if (num(text(g.getAsJsonObject(), "GiftSum")) < 1) throw new CrmServer.ApiError(1, text(g.getAsJsonObject(), "GiftName") + "的数量须大于0");
            }
            JsonArray groups = r.body.has("PSList") ? r.body.getAsJsonArray("PSList") : new JsonArray();
            for (JsonElement g : groups) {
                String day = text(g.getAsJsonObject(), "SpecificationsDate");
                if (!day.isEmpty() && !day.startsWith(when.toString().substring(0, 7))) throw new CrmServer.ApiError(1, "进销存日期须在拜访当月：" + day);
                for (JsonElement d : g.getAsJsonObject().getAsJsonArray("ProductSpecificationsDetails")) {
                    for (String n : new String[]{"Purchase", "Sale", "Stock"}) {
                        String x = text(d.getAsJsonObject(), n);
                        if (!x.matches("\\d+(\\.\\d+)?")) throw new CrmServer.ApiError(1, text(d.getAsJsonObject(), "SpecName") + "的数量无效：" + x);
                    }
                }
            }
            JsonObject v = owned(db, "retailerVisits", r.str("BizId"), r);
            for (String f : new String[]{"SalesAreaId", "SalesAreaName", "OrgId", "OrgName", "AreaId", "AreaName", "DistrictId", "DistrictName",
                    "RetailerId", "RetailerNo", "CallContent", "Suggestion"}) {
                v.addProperty(f, r.str(f) == null ? "" : r.str(f));
            }
            v.addProperty("RetailerName", text(t, "Name"));
            v.addProperty("CallDate", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            v.addProperty("IsShowGift", "true".equals(r.str("IsShowGift")));
            v.add("Gifts", gifts);
            boolean located = "true".equals(r.str("IsLocation")) && !blank(r.str("Lat"));
            v.addProperty("IsLocation", "true".equals(r.str("IsLocation")));
            v.addProperty("Lat", located ? r.str("Lat") : "");
            v.addProperty("Lng", located ? r.str("Lng") : "");
            v.addProperty("VisitAddress", located ? String.valueOf(r.str("Address")) : "");
            JsonArray imgs = r.body.has("ImgUrls") ? r.body.getAsJsonArray("ImgUrls") : new JsonArray();
            v.add("ImgUrls", imgs);
            for (JsonElement g : groups) {
                JsonObject o = g.getAsJsonObject();
                String day = text(o, "SpecificationsDate");
                o.addProperty("SpecificationsDate", day.isEmpty() ? "" : day.substring(0, 10) + "T00:00:00");
            }
            v.add("PSList", groups);
            if (!v.has("ProductStar")) {
                v.addProperty("ProductStar", 0);
                v.addProperty("SalesmanStar", 0);
                v.addProperty("IsDisplay", false);
            }
            return text(v, "Id");
        });
        // Statistics: visits in the period counted per person and sales area (content 0 all, 1 retailers, 2 companies).
        s.on("api/Crm/CustomerCall/GetVisitStatistics", r -> {
            int content = r.integer("content", 1);
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject v : visits(db, r, content, r.str("Date"), r.str("Date2"))) {
                if (!is(r, "Personnel", v, "UserId")) continue;
                if (!blank(r.str("AreaId")) && !CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("AreaId"))
                        .contains(text(v, "SalesAreaId"))) continue;
                JsonObject row = rows.computeIfAbsent(text(v, "UserId") + "/" + text(v, "SalesAreaId"), k -> {
                    JsonObject o = new JsonObject(), a = db.first("salesAreas", "REG_SALES_REGIONId", text(v, "SalesAreaId"));
                    o.addProperty("UserId", text(v, "UserId"));
                    o.addProperty("FullName", text(v, "FullName"));
                    o.addProperty("R_AREA", text(v, "SalesAreaId"));
                    o.addProperty("S_AREA", a == null ? "" : text(a, "C_CAPTION"));
                    o.addProperty("Count", 0);
                    o.addProperty("Type", content);
                    return o;
                });
                row.addProperty("Count", row.get("Count").getAsInt() + 1);
            }
            List<JsonObject> all = new ArrayList<>(rows.values());
            CrmServer.Page page = Store.page(all, r.integer("pageIndex", 1), r.integer("pageSize", 20));
            JsonObject o = new JsonObject();
            JsonArray list = (JsonArray) page.items;
            int count = 0;
            for (JsonElement e : list) count += e.getAsJsonObject().get("Count").getAsInt();
            o.addProperty("Count", count);
            o.add("List", list);
            return new CrmServer.Page(o, page.total);
        });
        s.on("api/Crm/CustomerCall/GetVisitingRecord", r -> {
            List<JsonObject> rows = visits(db, r, r.integer("Type", 0), r.str("BeginDate"), r.str("EndDate")).stream()
                    .filter(v -> is(r, "UserId", v, "UserId") && is(r, "R_AREA", v, "SalesAreaId")).map(v -> {
                        JsonObject o = new JsonObject();
                        boolean retail = v.has("RetailerId");
                        o.addProperty("Type", retail ? 1 : 2);
                        o.addProperty("Id", text(v, "Id"));
                        o.addProperty("C_CAPTION", retail ? text(v, "RetailerName") : text(v, "CallName"));
                        o.addProperty("Date", text(v, "CallDate").replace('T', ' ').substring(0, 16));
                        return o;
                    }).collect(Collectors.toList());
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
    }

    /** The visits of one kind (0 both, 1 retailers, 2 companies) dated from begin to end (either may be empty), newest first. */
    private static List<JsonObject> visits(Store db, CrmServer.Req r, int kind, String begin, String end) {
        List<JsonObject> out = new ArrayList<>();
        if (kind != 2) out.addAll(db.select("retailerVisits", v -> between(text(v, "CallDate"), begin, end)));
        if (kind != 1) out.addAll(db.select("companyVisits", v -> between(text(v, "CallDate"), begin, end)));
        out.sort(Comparator.comparing((JsonObject v) -> text(v, "CallDate").replace('T', ' ')).reversed());
        return out;
    }

    private static boolean inRange(CrmServer.Req r, String date) {
        return between(date, r.str("StartDate"), r.str("EndDate"));
    }

    private static boolean between(String date, String begin, String end) {
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        return (blank(begin) || day.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0)
                && (blank(end) || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    /** The row to save: a new one owned by the user, or the user's own row BizId. */
    private static JsonObject owned(Store db, String table, String id, CrmServer.Req r) throws CrmServer.ApiError {
        if (blank(id)) {
            JsonObject v = db.insert(table, new JsonObject());
            v.addProperty("Id", "V" + db.newId());
            v.addProperty("UserId", text(r.user, "UserId"));
            v.addProperty("FullName", text(r.user, "FullName"));
            return v;
        }
        JsonObject v = must(db.first(table, "Id", id), "拜访记录不存在");
        if (!text(v, "UserId").equals(text(r.user, "UserId"))) throw new CrmServer.ApiError(1, "不能修改或删除别人的拜访");
        return v;
    }

    private static JsonObject product(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"SpecId", "SpecNo", "SpecName", "BrandId", "Brand"}) o.addProperty(f, text(p, f));
        for (String f : new String[]{"Purchase", "Sale", "Stock"}) o.addProperty(f, "");
        return o;
    }

    /** The visit was recorded with a position within NEAR metres of its retailer. */
    static boolean near(Store db, JsonObject v) {
        JsonObject t = db.first("retailers", "Id", text(v, "RetailerId"));
        return t != null && !blank(text(v, "Lat")) && num(text(t, "Lat")) != 0 && CustomerApi.meters(num(text(v, "Lat")), num(text(v, "Lng")),
                num(text(t, "Lat")), num(text(t, "Lng"))) <= NEAR;
    }

    private static LocalDateTime time(String s) throws CrmServer.ApiError {
        String t = s.trim().replace('T', ' ');
        try {
            return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t.substring(0, 19), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (RuntimeException e) {
            throw new CrmServer.ApiError(1, "拜访日期无效：" + s);
        }
    }
}
