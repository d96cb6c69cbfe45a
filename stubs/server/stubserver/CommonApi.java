/*
 * The stand-in server's shared base data and pickers (sales areas, business companies (BCOM),
 * districts, business circles, retailers, gifts, format types, brands and specifications,
 * companies), the contacts, the password change and the attendance sign-in/out. Tables: salesAreas
 * (a tree by PARENTID), bcoms (R_REG = area), cityAreas and districts (Z_BCOM, Z_CITYAREA),
 * retailers and companies (R_AREA, Z_BCOM, Z_CITYAREA), gifts, formatTypes, specs (one row per
 * specification, grouped by brand Z_BRD), contactNodes (a tree by ParentId), contacts (NodeId;
 * ContactsType 0 staff, 1-3 key consumers) and signs (one row per user and day); the avatar upload.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.text;

class CommonApi {

    static void register(CrmServer s) {
        Store db = s.store;
        // Sales areas: the whole tree; its leaves are the areas that own business companies.
        s.on("api/Crm/Common/GetSalesAreaList", r -> tree(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", "", 0,
                JsonObject::deepCopy, d -> "child"));
        // An area without areas below has no "child", so the app (MergeBean.getChildren) lists its companies instead.
        s.on("api/Crm/Common/GetSalesAreaAndBcom", r -> withoutEmpty(tree(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", "", 0, a -> {
            JsonObject n = new JsonObject();
            n.addProperty("ID", text(a, "REG_SALES_REGIONId"));
            n.addProperty("Caption", text(a, "C_CAPTION"));
            n.addProperty("PID", text(a, "PARENTID"));
            n.add("Bcom", array(db.select("bcoms", b -> text(b, "R_REG").equals(text(a, "REG_SALES_REGIONId")))));
            return n;
        }, d -> "child"), "child"));
        // Business companies of the area R_AREA and the areas below it; GetVisitBcom names them in full.
        s.on("api/Crm/Common/GetBcomList", r -> Store.page(bcoms(db, r), r.integer("pageIndex", 1), r.integer("pageSize", 100)));
        s.on("api/Crm/Common/GetVisitBcom", r -> Store.page(bcoms(db, r).stream().map(b -> {
            JsonObject o = b.deepCopy();
            o.addProperty("C_CAPTION", text(b, "C_FULLNAME"));
            return o;
        }).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 100)));
        // path, table, then the request fields a row must equal when they are given
        String[][] pickers = {{"api/Crm/Common/GetCityAreaList", "cityAreas", "Z_BCOM"},
                {"api/Crm/Common/GetGetDistrictList", "districts", "Z_BCOM", "Z_CITYAREA"},
                {"api/Crm/Common/GetFormatTypeList", "formatTypes"}};
        for (String[] p : pickers) {
            s.on(p[0], r -> db.select(p[1], row -> Arrays.stream(p, 2, p.length).allMatch(f -> is(r, f, row, f))));
        }
        s.on("api/Crm/CustomerCall/GetGiftList", r -> db.select("gifts", g -> has(r.str("GiftName"), g, "GiftName", "GiftNickName", "GiftCode")));
        s.on("api/Crm/Common/GetRetailerList", r -> {
            Set<String> areas = under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("AreaId"));
            return db.select("retailers", t -> areas.contains(text(t, "R_AREA")) && is(r, "OrgId", t, "Z_BCOM")
                    && is(r, "CityId", t, "Z_CITYAREA") && is(r, "DistrictId", t, "Z_DISTRICT") && has(r.str("Name"), t, "Name", "Code", "Address"));
        });
        s.on("api/Crm/Common/GetCompanyList", r -> {
            Set<String> areas = under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("AreaId"));
            return Store.page(db.select("companies", c -> areas.contains(text(c, "R_AREA"))), r.integer("pageIndex", 1), r.integer("pageSize", 100));
        });
        // Brands with their specifications; C_CIG_MODE filters by the specification's or the brand's name.
        s.on("api/Crm/Common/GetBrandSpecifications", r -> {
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (JsonObject spec : db.select("specs", x -> has(r.str("C_CIG_MODE"), x, "C_CIG_MODE", "Brand"))) {
                brands.computeIfAbsent(text(spec, "Z_BRD"), k -> {
                    JsonObject b = new JsonObject();
                    b.addProperty("Brand", text(spec, "Brand"));
                    b.addProperty("Z_BRD", k);
                    b.add("SpecificationsInfo", new JsonArray());
                    return b;
                }).getAsJsonArray("SpecificationsInfo").add(spec);
            }
            return brands.values();
        });
        // The companies and retailers the user is responsible for (SalesmenArea: CityArea and BCOM).
        String[][] mine = {{"api/Crm/HomePage/GetCompanyList", "companies", "OrgName", "CompanyName"},
                {"api/Crm/HomePage/GetRetailerList", "retailers", "Name", "RetailerName"}};
        for (String[] m : mine) {
            s.on(m[0], r -> {
                JsonElement areas = r.user.has("SalesmenArea") ? r.user.get("SalesmenArea") : new JsonArray();
                List<JsonObject> rows = db.select(m[1], row -> has(r.str("KeyWord"), row, m[2]) && contains(areas, a ->
                        text(a, "BCOM").equals(text(row, "Z_BCOM")) && (!row.has("Z_CITYAREA") || text(a, "CityArea").equals(text(row, "Z_CITYAREA")))))
                        .stream().map(row -> {
                            JsonObject o = new JsonObject();
                            o.addProperty(m[3], text(row, m[2]));
                            return o;
                        }).collect(Collectors.toList());
                return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 100));
            });
        }
        // Contacts
        s.on("api/Crm/HomePage/GetContactList", r -> {
            List<JsonObject> nodes = db.select("contactNodes", n -> true);
            nodes.sort(Comparator.comparingInt(n -> n.get("DisplayOrder").getAsInt()));
            return tree(nodes, "Id", "ParentId", "", 0, JsonObject::deepCopy, d -> d == 0 ? "Child" : "Area");
        });
        // QueryType 3: key consumers; 4: the staff under the node Id; otherwise all staff. KeyWord searches.
        s.on("api/Crm/HomePage/GetAllContacts", r -> {
            int type = r.integer("QueryType", 0);
            Set<String> nodes = under(db.table("contactNodes"), "Id", "ParentId", type == 4 ? r.str("Id") : "");
            return Store.page(db.select("contacts", c -> (type == 3 ? !"0".equals(text(c, "ContactsType"))
                            : "0".equals(text(c, "ContactsType")) && nodes.contains(text(c, "NodeId")))
                            && has(r.str("KeyWord"), c, "FullName", "NickName", "MobilePhone", "JobTitle")),
                    r.integer("pageIndex", 1), r.integer("pageSize", 100));
        });
        // Settings: old and password are MD5s.
        s.on("api/Sys/User/ChangePwd", r -> {
            String pwd = r.str("password");
            if (!text(r.user, "Password").equalsIgnoreCase(String.valueOf(r.str("old")))) {
                throw new CrmServer.ApiError(1, "原密码错误");
            }
            if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) {
                throw new CrmServer.ApiError(1, "新密码无效");
            }
            r.user.addProperty("Password", pwd.toLowerCase());
            return null;
        });
        // The avatar: the uploaded picture is kept under files/face/ and becomes the user's FaceUrl (the items).
        s.on("api/Crm/HomePage/UploadHeadImg", r -> {
            Map.Entry<String, byte[]> f = r.files.entrySet().stream().findFirst().orElseThrow(() -> new CrmServer.ApiError(1, "请选择图片"));
            String name = f.getKey(), path = "files/face/" + text(r.user, "UserId") + "-" + db.newId()
                    + (name.lastIndexOf('.') > name.lastIndexOf('/') ? name.substring(name.lastIndexOf('.')) : ".png");
            db.files.put(path, f.getValue());
            r.user.addProperty("FaceUrl", path);
            return path;
        });
        // Attendance: IsSign until today's sign-in, then IsSignOut until the sign-out.
        s.on("api/Crm/Common/GetServerTime", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return o;
        });
        s.on("api/Crm/WorkInfo/GetIsSign", r -> {
            JsonObject today = signOf(db, r), o = new JsonObject();
            o.addProperty("IsSign", today == null);
            o.addProperty("IsSignOut", today != null && !today.has("SignOutDate"));
            o.addProperty("IsRange", text(r.user, "CityName").equals(r.str("CityName")));
            o.addProperty("SignDate", today == null ? null : text(today, "SignDate"));
            o.addProperty("Date", LocalDate.now().toString());
            o.addProperty("MarketPlanDetailId", today == null ? "" : text(today, "MarketPlanDetailId"));
            return o;
        });
        s.on("api/Crm/WorkInfo/SaveSingOrOut", r -> {
            JsonObject today = signOf(db, r);
            boolean out = "1".equals(r.str("Type"));
            if (out ? today == null || today.has("SignOutDate") : today != null) {
                throw new CrmServer.ApiError(1, out ? "今天未签到或已签退" : "今天已签到");
            }
            if (!out) {
                today = db.insert("signs", new JsonObject());
                today.addProperty("UserId", text(r.user, "UserId"));
                today.addProperty("Date", LocalDate.now().toString());
                today.addProperty("MarketPlanDetailId", r.str("MarketPlanDetailId"));
            }
            String p = out ? "SignOut" : "Sign";
            today.addProperty(p + "Date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            for (String f : new String[]{"Lng", "Lat", "Address", "IsRange"}) {
                today.addProperty(p + f, r.str(f));
            }
            return null;
        });
    }

    private static JsonObject signOf(Store db, CrmServer.Req r) {
        List<JsonObject> rows = db.select("signs", x -> text(x, "UserId").equals(text(r.user, "UserId"))
                && text(x, "Date").equals(LocalDate.now().toString()));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JsonObject> bcoms(Store db, CrmServer.Req r) {
        Set<String> areas = under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("R_AREA"));
        return db.select("bcoms", b -> areas.contains(text(b, "R_REG")));
    }

    /** The rows under parent as a tree: each node is make(row), its children under childKey(depth). */
    static JsonArray tree(List<JsonObject> rows, String id, String up, String parent, int depth,
                          Function<JsonObject, JsonObject> make, IntFunction<String> childKey) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            if (parent.equals(text(row, up))) {
                JsonObject n = make.apply(row);
                n.add(childKey.apply(depth), tree(rows, id, up, text(row, id), depth + 1, make, childKey));
                out.add(n);
            }
        }
        return out;
    }

    /** The nodes with each empty key array below them removed. */
    static JsonArray withoutEmpty(JsonArray nodes, String key) {
        for (JsonElement n : nodes) {
            JsonArray below = n.getAsJsonObject().getAsJsonArray(key);
            if (below.size() == 0) {
                n.getAsJsonObject().remove(key);
            } else {
                withoutEmpty(below, key);
            }
        }
        return nodes;
    }

    /** root and the ids of all rows below it (every row for an empty root). */
    static Set<String> under(List<JsonObject> rows, String id, String up, String root) {
        Set<String> ids = new HashSet<>();
        ids.add(root == null ? "" : root);
        synchronized (rows) {
            for (int n = 0; n != ids.size(); ) {
                n = ids.size();
                rows.stream().filter(x -> ids.contains(text(x, up))).forEach(x -> ids.add(text(x, id)));
            }
        }
        return ids;
    }

    /** The request's field is empty or equals the row's field. */
    static boolean is(CrmServer.Req r, String param, JsonObject row, String field) {
        String v = r.str(param);
        return v == null || v.isEmpty() || v.equals(text(row, field));
    }

    /** The keyword is empty or found in one of the row's fields. */
    static boolean has(String keyword, JsonObject row, String... fields) {
        return keyword == null || keyword.trim().isEmpty() || Arrays.stream(fields).anyMatch(f -> text(row, f).contains(keyword.trim()));
    }

    private static boolean contains(JsonElement array, Predicate<JsonObject> test) {
        for (JsonElement e : array.getAsJsonArray()) {
            if (test.test(e.getAsJsonObject())) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }
}
