/*
 * The stand-in server's advertising endpoints: shop-sign ad applications (adMakes, with their
 * positions, make types and photo URLs; ProcessState 0 draft, 1 area audit, 2 market audit,
 * 3 size confirmation, 4 acceptance, 5 done; one adMakeTracks row per step taken) and publicity
 * material applications (matApplies, State "01" draft, "02" area audit, "03" leader audit,
 * "04" acceptance, "0" done; matTracks), the material catalogue (matrriels), the summaries counted
 * from the stored applications, and UploadImgList (photos kept in the store's files under
 * files/upload/...). An audit step needs the user's AuditLimit for the record's sales area: ad
 * state 1 "10", 2 "02"; material "02" "01", "03" "02"; the other steps are the applicant's.
 * Reaching a step adds an AdMake/Material message for the users who act on it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubserver.Store.text;

class AdvertApi {

    static final String[] AD_PROCESS = {"未提交", "区域审核", "市场部审核", "确认尺寸", "验收", "已完成"};
    static final String[] POSITIONS = {"", "正面", "左侧", "右侧"};
    static final String[] MAKE_TYPES = {"", "灯箱片", "雪芙板框架", "铝合金框架", "铝合金超薄灯箱"};
    static final Map<String, String> MAT_STATES = new LinkedHashMap<>();

    static {
        MAT_STATES.put("01", "未提交");
        MAT_STATES.put("02", "区域审核");
        MAT_STATES.put("03", "分管领导审核");
        MAT_STATES.put("04", "验收");
        MAT_STATES.put("0", "完结");
    }

    static void register(CrmServer s) {
        Store db = s.store;
        s.on("api/Crm/Common/UploadImgList", r -> {
            JsonArray urls = new JsonArray();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String url = "files/upload/" + UUID.randomUUID() + "_" + f.getKey().replaceAll(".*/", "");
                db.files.put(url, f.getValue());
                urls.add(url);
            }
            return urls;
        });
        // ---- shop-sign ads
        s.on("api/Crm/Advertising/GetAdMake", r -> Store.page(ads(db, r, r.user, strings(r.body.get("MakeType"))).stream()
                .map(a -> adRow(a)).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 20)));
        s.on("api/Crm/Advertising/PostAddAdMake", r -> {
            JsonObject in = r.body.has("AdMakeInfo") ? r.body.getAsJsonObject("AdMakeInfo") : new JsonObject();
            for (String f : new String[]{"Area", "Company", "County", "RetailerId"}) {
                if (text(in, f).isEmpty()) {
                    throw new CrmServer.ApiError(1, "缺少" + f);
                }
            }
            String id = r.str("Id");
            JsonObject ad = id == null || id.isEmpty() ? null : db.first("adMakes", "Id", id);
            if (ad == null) {
                ad = db.insert("adMakes", new JsonObject());
                ad.addProperty("Id", "AD" + db.newId());
                ad.addProperty("ProcessState", 0);
                ad.addProperty("SubmitterId", text(r.user, "UserId"));
                ad.addProperty("Submitter", text(r.user, "FullName"));
            } else if (ad.get("ProcessState").getAsInt() != 0 || !text(ad, "SubmitterId").equals(text(r.user, "UserId"))) {
                throw new CrmServer.ApiError(1, "单据已提交，不能修改");
            }
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                ad.add(e.getKey(), e.getValue());
            }
            ad.addProperty("ApplyType", text(in, "ApplyType").isEmpty() ? 1 : in.get("ApplyType").getAsInt());
            JsonArray positions = new JsonArray(), types = new JsonArray();
            for (JsonElement p : array(r.body, "PositionInfo")) {
                JsonObject o = p.getAsJsonObject().deepCopy();
                o.addProperty("ZPosition", POSITIONS[o.get("Position").getAsInt()]);
                positions.add(o);
            }
            for (JsonElement t : array(r.body, "MakeTypeInfo")) {
                JsonObject o = t.getAsJsonObject().deepCopy();
                o.addProperty("ZMakeType", MAKE_TYPES[o.get("MakeType").getAsInt()]);
                types.add(o);
            }
            ad.add("PositionInfo", positions);
            ad.add("MakeTypeInfo", types);
            ad.add("ImgUrls", array(r.body, "ImgUrls"));
            ad.addProperty("CommitTime", now());
            return text(ad, "Id");
        });
        s.on("api/Crm/Advertising/GetAdMakeDetail", r -> {
            JsonObject ad = ad(db, r.str("Id")), o = new JsonObject();
            String[][] map = {{"AreaId", "Area"}, {"CompanyId", "Company"}, {"CountyId", "County"}, {"DistrictId", "District"},
                    {"RetailerId", "RetailerId"}, {"Retailer", "Retailer"}, {"Name", "Contacts"}, {"Tel", "Phone"},
                    {"Address", "Address"}, {"Size", "Size"}, {"Remark", "Remark"}};
            for (String[] m : map) {
                o.addProperty(m[0], text(ad, m[1]));
            }
            o.addProperty("Area", name(db, "salesAreas", "REG_SALES_REGIONId", text(ad, "Area"), "C_CAPTION"));
            o.addProperty("Company", name(db, "bcoms", "C_CODE", text(ad, "Company"), "C_CAPTION"));
            o.addProperty("County", name(db, "cityAreas", "Z_CITYAREA", text(ad, "County"), "S_CITYAREA"));
            o.addProperty("District", name(db, "districts", "Z_DISTRICT", text(ad, "District"), "S_DISTRICT"));
            o.add("ApplyType", ad.get("ApplyType"));
            for (String f : new String[]{"PositionInfo", "MakeTypeInfo", "ImgUrls"}) {
                o.add(f, ad.get(f));
            }
            int state = ad.get("ProcessState").getAsInt();
            o.addProperty("NextState", Math.min(state + 1, 5));
            o.addProperty("NextApprover", state < 5 ? AD_PROCESS[Math.min(state + 1, 5)] : "");
            o.addProperty("Permissions", may(db, r.user, ad, state));
            return o;
        });
        s.on("api/Crm/Advertising/GetAdMakeTrack", r -> {
            String id = ad(db, r.str("Id")).get("Id").getAsString();
            return db.select("adMakeTracks", t -> id.equals(text(t, "AdMakeId")));
        });
        // Ids move one step on: a draft is submitted, an audit approves, the applicant confirms the size or accepts it.
        s.on("api/Crm/Advertising/PostAdMakeSubmit", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : strings(r.body.get("Ids"))) {
                JsonObject ad = ad(db, id);
                int state = ad.get("ProcessState").getAsInt();
                if (state >= 5 || !may(db, r.user, ad, state)) {
                    throw new CrmServer.ApiError(1, "无权操作该单据");
                }
                rows.add(ad);
            }
            for (JsonObject ad : rows) {
                int state = ad.get("ProcessState").getAsInt();
                track(db, "adMakeTracks", "AdMakeId", ad, "Step", state == 0 ? "提交" : AD_PROCESS[state], r);
                ad.addProperty("ProcessState", state + 1);
                if (state == 0) {
                    ad.addProperty("CommitTime", now());
                }
                notify(db, ad, state + 1);
            }
            return null;
        });
        // step "0" back to the applicant (draft), "01" back to the area audit
        s.on("api/Crm/Advertising/PostAdMakeReject", r -> {
            JsonObject ad = ad(db, r.str("Id"));
            int state = ad.get("ProcessState").getAsInt(), to = r.integer("step", 0);
            if ((state != 1 && state != 2) || !may(db, r.user, ad, state) || to >= state) {
                throw new CrmServer.ApiError(1, "无权驳回该单据");
            }
            track(db, "adMakeTracks", "AdMakeId", ad, "Step", "驳回至" + (to == 0 ? "申请人" : AD_PROCESS[to]), r);
            ad.addProperty("ProcessState", to);
            notify(db, ad, to);
            return null;
        });
        // Summary: the counts of each make type by company and county; the record list of one make type.
        s.on("api/Crm/Advertising/GetAdMakeSummary", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            int sum = 0;
            for (JsonObject ad : ads(db, r, null, strings(r.body.get("MakeType")))) {
                for (JsonElement t : ad.getAsJsonArray("MakeTypeInfo")) {
                    JsonObject type = t.getAsJsonObject();
                    List<String> wanted = strings(r.body.get("MakeType"));
                    if (!wanted.isEmpty() && !wanted.contains(text(type, "MakeType"))) {
                        continue;
                    }
                    JsonObject g = groups.computeIfAbsent(text(ad, "Company") + "/" + text(ad, "County") + "/" + text(type, "MakeType"), k -> {
                        JsonObject n = new JsonObject();
                        n.addProperty("AreaId", text(ad, "Company"));
                        n.addProperty("Area", name(db, "bcoms", "C_CODE", text(ad, "Company"), "C_CAPTION"));
                        n.addProperty("CountyId", text(ad, "County"));
                        n.addProperty("County", name(db, "cityAreas", "Z_CITYAREA", text(ad, "County"), "S_CITYAREA"));
                        n.addProperty("MakeTypeState", type.get("MakeType").getAsInt());
                        n.addProperty("MakeType", MAKE_TYPES[type.get("MakeType").getAsInt()]);
                        n.addProperty("Count", 0);
                        return n;
                    });
                    g.addProperty("Count", g.get("Count").getAsInt() + type.get("Count").getAsInt());
                    sum += type.get("Count").getAsInt();
                }
            }
            CrmServer.Page page = Store.page(new ArrayList<>(groups.values()), r.integer("pageIndex", 1), r.integer("pageSize", 20));
            JsonObject o = new JsonObject();
            o.addProperty("Sum", sum);
            o.add("List", (JsonArray) page.items);
            return new CrmServer.Page(o, page.total);
        });
        s.on("api/Crm/Advertising/GetAdMakeRecord", r -> Store.page(ads(db, r, null, strings(r.body.get("MakeType"))).stream()
                .map(a -> adRow(a)).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 20)));
        // ---- publicity materials
        s.on("api/Crm/Advertising/GetMatrrielList", r -> Store.page(db.select("matrriels",
                m -> CommonApi.has(r.str("matname"), m, "Matname", "Matcode")), r.integer("pageIndex", 1), r.integer("pageSize", 100)));
        s.on("api/Crm/Advertising/GetMatrrielapplyList", r -> {
            String me = text(r.user, "UserId");
            List<String> company = strings(r.body.get("company")), city = strings(r.body.get("citycode")), state = strings(r.body.get("state"));
            List<JsonObject> rows = db.select("matApplies", m -> (!"01".equals(text(m, "State")) || me.equals(text(m, "ApplicantId")))
                    && (company.isEmpty() || company.contains(text(m, "company"))) && (city.isEmpty() || city.contains(text(m, "city")))
                    && CommonApi.is(r, "type", m, "Type") && (state.isEmpty() || state.contains(text(m, "State")))
                    && CommonApi.has(r.str("keyWord"), m, "Applicant", "Content", "Cityname", "Companyname")
                    && within(text(m, "ApplyDate"), r.str("starttime"), r.str("endtime")));
            rows.sort(Comparator.comparing((JsonObject m) -> text(m, "ApplyDate")).reversed());
            return Store.page(rows.stream().map(m -> {
                JsonObject o = new JsonObject();
                o.addProperty("Id", text(m, "Id"));
                o.addProperty("State", text(m, "State"));
                o.addProperty("StateCaption", MAT_STATES.get(text(m, "State")));
                o.addProperty("Username", text(m, "Applicant"));
                o.addProperty("Time", text(m, "ApplyDate"));
                o.addProperty("Cityname", text(m, "Cityname"));
                return o;
            }).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        s.on("api/Crm/Advertising/AddMatrrielapply", r -> {
            String id = r.str("Id");
            JsonObject m = id == null || id.isEmpty() ? null : db.first("matApplies", "Id", id);
            if (m == null) {
                m = db.insert("matApplies", new JsonObject());
                m.addProperty("Id", "MA" + db.newId());
                m.addProperty("State", "01");
                m.addProperty("ApplicantId", text(r.user, "UserId"));
                m.addProperty("Applicant", text(r.user, "FullName"));
            } else if (!"01".equals(text(m, "State")) || !text(m, "ApplicantId").equals(text(r.user, "UserId"))) {
                throw new CrmServer.ApiError(1, "单据已提交，不能修改");
            }
            for (String f : new String[]{"Area", "company", "city", "district", "content"}) {
                m.addProperty(f, String.valueOf(r.str(f) == null ? "" : r.str(f)));
            }
            m.addProperty("Content", text(m, "content"));
            m.addProperty("Type", r.str("type") == null ? "" : r.str("type"));
            m.addProperty("Areaname", name(db, "salesAreas", "REG_SALES_REGIONId", text(m, "Area"), "C_CAPTION"));
            m.addProperty("Companyname", name(db, "bcoms", "C_CODE", text(m, "company"), "C_CAPTION"));
            m.addProperty("Cityname", name(db, "cityAreas", "Z_CITYAREA", text(m, "city"), "S_CITYAREA"));
            m.addProperty("Districtname", name(db, "districts", "Z_DISTRICT", text(m, "district"), "S_DISTRICT"));
            m.add("MatrrielInfos", array(r.body, "MatrrielInfo"));
            m.addProperty("ApplyDate", now());
            return text(m, "Id");
        });
        s.on("api/Crm/Advertising/GetMatrrieldetail", r -> {
            JsonObject m = mat(db, r.str("Id")).deepCopy();
            m.addProperty("Areacode", text(m, "Area"));
            m.addProperty("NextStep", text(m, "State"));
            return m;
        });
        s.on("api/Crm/Advertising/GetMatrrielapplyTrack", r -> {
            String id = text(mat(db, r.str("Id")), "Id");
            return db.select("matTracks", t -> id.equals(text(t, "ApplyId")));
        });
        s.on("api/Crm/Advertising/AuditMaterialApply", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : strings(r.body.get("Ids"))) {
                JsonObject m = mat(db, id);
                if ("0".equals(text(m, "State")) || !mayMat(db, r.user, m)) {
                    throw new CrmServer.ApiError(1, "无权操作该单据");
                }
                rows.add(m);
            }
            String[] next = {"01", "02", "03", "04", "0"};
            for (JsonObject m : rows) {
                String state = text(m, "State");
                track(db, "matTracks", "ApplyId", m, "State", "01".equals(state) ? "提交" : "04".equals(state) ? "验收" : MAT_STATES.get(state) + "通过", r);
                String to = next[java.util.Arrays.asList(next).indexOf(state) + 1];
                m.addProperty("State", to);
                notifyMat(db, m);
            }
            return null;
        });
        s.on("api/Crm/Advertising/EditMatrrielapplyReject", r -> {
            JsonObject m = mat(db, r.str("Id"));
            String state = text(m, "State"), to = r.str("state");
            if (!("02".equals(state) || "03".equals(state)) || !mayMat(db, r.user, m) || to == null || to.compareTo(state) >= 0) {
                throw new CrmServer.ApiError(1, "无权驳回该单据");
            }
            track(db, "matTracks", "ApplyId", m, "State", "驳回至" + ("01".equals(to) ? "申请人" : MAT_STATES.get(to)), r);
            m.addProperty("State", to);
            notifyMat(db, m);
            return null;
        });
        s.on("api/Crm/Advertising/GetStatMaterial", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            int sum = 0;
            for (JsonObject m : matStat(db, r)) {
                for (JsonElement e : m.getAsJsonArray("MatrrielInfos")) {
                    JsonObject i = e.getAsJsonObject();
                    if (!strings(r.body.get("MaterialCode")).isEmpty() && !strings(r.body.get("MaterialCode")).contains(text(i, "Matcode"))) {
                        continue;
                    }
                    JsonObject g = groups.computeIfAbsent(text(m, "company") + "/" + text(m, "city") + "/" + text(i, "Matcode"), k -> {
                        JsonObject n = new JsonObject();
                        n.addProperty("MaterialName", text(i, "Matname"));
                        n.addProperty("MaterialCode", text(i, "Matcode"));
                        n.addProperty("Company", text(m, "Companyname"));
                        n.addProperty("CompanyId", text(m, "company"));
                        n.addProperty("CityArea", text(m, "Cityname"));
                        n.addProperty("CityAreaId", text(m, "city"));
                        n.addProperty("Num", 0);
                        return n;
                    });
                    g.addProperty("Num", g.get("Num").getAsInt() + i.get("Count").getAsInt());
                    sum += i.get("Count").getAsInt();
                }
            }
            CrmServer.Page page = Store.page(new ArrayList<>(groups.values()), r.integer("pageIndex", 1), r.integer("pageSize", 20));
            JsonObject o = new JsonObject();
            o.addProperty("TotNum", sum);
            o.add("Materiels", (JsonArray) page.items);
            return new CrmServer.Page(o, page.total);
        });
        s.on("api/Crm/Advertising/GetStatMaterialState", r -> {
            List<String> codes = strings(r.body.get("MaterialCode"));
            List<JsonObject> rows = new ArrayList<>();
            int sum = 0;
            for (JsonObject m : matStat(db, r)) {
                for (JsonElement e : m.getAsJsonArray("MatrrielInfos")) {
                    JsonObject i = e.getAsJsonObject();
                    if (codes.isEmpty() || codes.contains(text(i, "Matcode"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("Id", text(m, "Id"));
                        o.addProperty("State", MAT_STATES.get(text(m, "State")));
                        o.addProperty("CityArea", text(m, "Cityname"));
                        o.addProperty("Applicant", text(m, "Applicant"));
                        o.addProperty("ApplicantDate", text(m, "ApplyDate"));
                        o.addProperty("MaterialName", text(i, "Matname"));
                        rows.add(o);
                        sum += i.get("Count").getAsInt();
                    }
                }
            }
            CrmServer.Page page = Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20));
            JsonObject o = new JsonObject();
            o.addProperty("TotNum", sum);
            o.add("MaterialStates", (JsonArray) page.items);
            return new CrmServer.Page(o, page.total);
        });
    }

    /** The ads a list or summary shows: its filters; drafts only the own ones (me), or none in a summary (me null). */
    private static List<JsonObject> ads(Store db, CrmServer.Req r, JsonObject me, List<String> makeTypes) {
        List<String> process = strings(r.body.get("Process"));
        List<JsonObject> rows = db.select("adMakes", a -> {
            int state = a.get("ProcessState").getAsInt();
            return (state != 0 || me != null && text(me, "UserId").equals(text(a, "SubmitterId")))
                    && CommonApi.is(r, "Area", a, "Company") && CommonApi.is(r, "County", a, "County") && CommonApi.is(r, "Apply", a, "ApplyType")
                    && (process.isEmpty() || process.stream().anyMatch(p -> Integer.parseInt(p) == state))
                    && (makeTypes.isEmpty() || stream(a.getAsJsonArray("MakeTypeInfo"))
                    .anyMatch(t -> makeTypes.contains(text(t.getAsJsonObject(), "MakeType"))))
                    && CommonApi.has(r.str("KeyWord"), a, "Retailer", "Submitter", "Address")
                    && within(text(a, "CommitTime"), r.str("StartTime"), r.str("EndTime"));
        });
        rows.sort(Comparator.comparing((JsonObject a) -> text(a, "CommitTime")).reversed());
        return rows;
    }

    private static JsonObject adRow(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", text(a, "Id"));
        o.addProperty("ShopName", text(a, "Retailer"));
        o.addProperty("MakeType", stream(a.getAsJsonArray("MakeTypeInfo"))
                .map(t -> text(t.getAsJsonObject(), "ZMakeType") + "×" + text(t.getAsJsonObject(), "Count")).collect(Collectors.joining("、")));
        o.addProperty("ProcessState", a.get("ProcessState").getAsInt());
        o.addProperty("Process", AD_PROCESS[a.get("ProcessState").getAsInt()]);
        o.addProperty("SubmitterId", text(a, "SubmitterId"));
        o.addProperty("Submitter", text(a, "Submitter"));
        o.addProperty("CommitTime", text(a, "CommitTime"));
        return o;
    }

    /** The non-draft applications a material summary counts, by its filters. */
    private static List<JsonObject> matStat(Store db, CrmServer.Req r) {
        List<String> company = strings(r.body.get("CompanyIds")), city = strings(r.body.get("CityAreaId")),
                type = strings(r.body.get("ApplyType")), state = strings(r.body.get("State"));
        return db.select("matApplies", m -> !"01".equals(text(m, "State")) && (company.isEmpty() || company.contains(text(m, "company")))
                && (city.isEmpty() || city.contains(text(m, "city"))) && (type.isEmpty() || type.contains(text(m, "Type")))
                && (state.isEmpty() || state.contains(text(m, "State"))) && within(text(m, "ApplyDate"), r.str("BeginTime"), r.str("EndTime")));
    }

    /** Whether the user acts on an ad at this state: the applicant at 0, 3, 4; an auditor of the area at 1 ("10") and 2 ("02"). */
    static boolean may(Store db, JsonObject user, JsonObject ad, int state) {
        return state == 1 || state == 2 ? audits(user, state == 1 ? "10" : "02", text(ad, "Area"))
                : text(user, "UserId").equals(text(ad, "SubmitterId"));
    }

    static boolean mayMat(Store db, JsonObject user, JsonObject m) {
        String state = text(m, "State");
        return "02".equals(state) || "03".equals(state) ? audits(user, "02".equals(state) ? "01" : "02", text(m, "Area"))
                : text(user, "UserId").equals(text(m, "ApplicantId"));
    }

    private static boolean audits(JsonObject user, String process, String area) {
        if (user == null || !user.has("AuditLimit")) {
            return false;
        }
        for (JsonElement e : user.getAsJsonArray("AuditLimit")) {
            JsonObject l = e.getAsJsonObject();
            if (process.equals(text(l, "Processes")) && ("true".equals(text(l, "allArea")) || strings(l.get("Area")).contains(area))) {
                return true;
            }
        }
        return false;
    }

    /** An AdMake message for each user who acts on the ad at its new state. */
    private static void notify(Store db, JsonObject ad, int state) {
        for (JsonObject u : db.select("users", u -> may(db, u, ad, state))) {
            JsonObject m = db.insert("messages", new JsonObject());
            m.addProperty("Kind", "AdMake");
            m.addProperty("ToUserId", text(u, "UserId"));
            m.addProperty("Unread", true);
            m.addProperty("Id", text(ad, "Id"));
            m.addProperty("Retailer", text(ad, "Retailer"));
            m.addProperty("Applicant", text(ad, "Submitter"));
            m.addProperty("ApplicantId", text(ad, "SubmitterId"));
            m.addProperty("ApplicantDate", now());
            m.addProperty("State", String.valueOf(state));
        }
    }

    private static void notifyMat(Store db, JsonObject mat) {
        for (JsonObject u : db.select("users", u -> mayMat(db, u, mat))) {
            JsonObject m = db.insert("messages", new JsonObject());
            m.addProperty("Kind", "Material");
            m.addProperty("ToUserId", text(u, "UserId"));
            m.addProperty("Unread", true);
            m.addProperty("Id", text(mat, "Id"));
            m.addProperty("CityArea", text(mat, "Cityname"));
            m.addProperty("Applicant", text(mat, "Applicant"));
            m.addProperty("ApplicantDate", now());
            m.addProperty("State", text(mat, "State"));
        }
    }

    private static void track(Store db, String table, String key, JsonObject row, String stepName, String step, CrmServer.Req r) {
        JsonObject t = db.insert(table, new JsonObject());
        t.addProperty(key, text(row, "Id"));
        t.addProperty(stepName, step);
        t.addProperty("Name", text(r.user, "FullName"));
        t.addProperty("Time", now());
        String content = r.str("Content") != null ? r.str("Content") : r.str("content");
        t.addProperty("Content", content == null ? "" : content);
    }

    private static JsonObject ad(Store db, String id) throws CrmServer.ApiError {
        JsonObject ad = db.first("adMakes", "Id", id);
        if (ad == null) {
            throw new CrmServer.ApiError(1, "单据不存在");
        }
        return ad;
    }

    private static JsonObject mat(Store db, String id) throws CrmServer.ApiError {
        JsonObject m = db.first("matApplies", "Id", id);
        if (m == null) {
            throw new CrmServer.ApiError(1, "单据不存在");
        }
        return m;
    }

    static String name(Store db, String table, String key, String id, String field) {
        JsonObject row = db.first(table, key, id);
        return row == null ? "" : text(row, field);
    }

    /** A JSON array of values, one value, or nothing ("" or null) as a list of strings. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> { if (!x.isJsonNull()) out.add(x.getAsString()); });
        } else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            out.add(e.getAsString());
        }
        return out;
    }

    static java.util.stream.Stream<JsonElement> stream(JsonArray a) {
        return java.util.stream.StreamSupport.stream(a.spliterator(), false);
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The time (yyyy-MM-ddTHH:mm:ss) lies within the given bounds (either may be empty). */
    static boolean within(String time, String from, String to) {
        String t = time.replace('T', ' ');
        return (from == null || from.isEmpty() || t.compareTo(from.replace('T', ' ')) >= 0)
                && (to == null || to.isEmpty() || t.substring(0, Math.min(t.length(), to.length())).compareTo(to.replace('T', ' ')) <= 0);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
