/*
 * The stand-in server's plans and summaries (ActivityPlanSummaryMain and its screens). Tables:
 * weekPlans (a weekly plan and summary: Weeks 1-6 of the month YEAR-MONTH, the date range
 * WON_STARTDATE..WON_ENDDATE, codes and names of area (R_AREAId, R_AREA), company, city area and
 * districts, the writer CreatedBy (user id) and Name, Readers), weekPlanReplies (messages on a
 * plan, as JobLogApi's comments; each is also a "WeekPlan" row of "messages" for its recipient),
 * and the monthly forms monthPlans and monthSummaries (Shenzhen company 11440301 only) and
 * monthPlanSummaries (every other company): BCOM/CityArea codes, their names BCOMName/CityAreaName,
 * Districts codes, Year, Month, the texts, CreatedById and CreatedBy (name). A monthly summary's
 * product summary adds up the gifts of the writer's retailer visits (VisitApi) in its city area and month.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.JobLogApi.caption;
import static stubserver.JobLogApi.empty;
import static stubserver.JobLogApi.me;
import static stubserver.Store.text;

class PlanApi {

    /** The Shenzhen company: it writes a monthly plan and a monthly summary; the others one plan with summary. */
    static final String SHENZHEN = "11440301";

    static void register(CrmServer s) {
        Store db = s.store;
        // Message: 1 only plans without messages, 2 only plans with messages, else all. Time1..Time2
        // keeps the plans whose range overlaps it; Name searches the writer's name.
        s.on("api/Crm/WorkPlan/PostWorkPlanList", r -> {
            Set<String> areas = CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("R_AREA"));
            int message = r.integer("Message", -1);
            String from = r.str("Time1"), to = r.str("Time2");
            List<JsonObject> rows = db.select("weekPlans", p -> areas.contains(text(p, "R_AREAId")) && CommonApi.is(r, "Z_BCOM", p, "Z_BCOM")
                    && CommonApi.has(r.str("Name"), p, "Name")
                    && (empty(from) || text(p, "WON_ENDDATE").substring(0, 10).compareTo(from.substring(0, 10)) >= 0)
                    && (empty(to) || text(p, "WON_STARTDATE").substring(0, 10).compareTo(to.substring(0, 10)) <= 0)
                    && (message != 1 && message != 2 || replies(db, p).isEmpty() == (message == 1)));
            rows.sort(Comparator.comparing((JsonObject p) -> text(p, "CreatedOn")).reversed());
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        s.on("api/Crm/WorkPlan/AddWorkPlan", r -> {
            for (String f : new String[]{"R_Area", "Z_Bcom", "WON_STARTDATE", "WON_ENDDATE", "WON_WORKSUMMARY", "WON_WORKPLAN", "YEAR", "MONTH"}) {
                if (empty(r.str(f))) {
                    throw new CrmServer.ApiError(1, "请填写完整的计划总结");
                }
            }
            if (!String.valueOf(r.str("Weeks")).matches("[1-6]")) {
                throw new CrmServer.ApiError(1, "请选择第一周至第六周");
            }
            LocalDate start = LocalDate.parse(r.str("WON_STARTDATE").substring(0, 10)), end = LocalDate.parse(r.str("WON_ENDDATE").substring(0, 10));
            if (end.isBefore(start)) {
                throw new CrmServer.ApiError(1, "开始日期不能晚于结束日期");
            }
            JsonObject p = new JsonObject();
            p.addProperty("MS_WORKPLANId", "WP" + db.newId());
            p.addProperty("Weeks", r.str("Weeks"));
            p.addProperty("YEAR", r.str("YEAR"));
            p.addProperty("MONTH", r.str("MONTH"));
            p.addProperty("WON_STARTDATE", start + "T00:00:00");
            p.addProperty("WON_ENDDATE", end + "T00:00:00");
            p.addProperty("WON_EXTERNALMAN", text(r.user, "FullName"));
            p.addProperty("CreatedBy", me(r));
            p.addProperty("Name", text(r.user, "FullName"));
            p.addProperty("CreatedOn", JobLogApi.now());
            p.addProperty("R_AREAId", r.str("R_Area"));
            p.addProperty("R_AREA", caption(db, "salesAreas", "REG_SALES_REGIONId", r.str("R_Area"), "C_CAPTION"));
            p.add("S_DISTRICT", array(r.body.get("S_District")));
            p.add("Z_DISTRICT", array(r.body.get("Z_District")));
            for (String[] f : new String[][]{{"S_CITYAREA", "S_CityArea"}, {"Z_CITYAREA", "Z_CityArea"}, {"S_BCOM", "S_Bcom"},
                    {"Z_BCOM", "Z_Bcom"}, {"WON_WORKSUMMARY", "WON_WORKSUMMARY"}, {"WON_WORKPLAN", "WON_WORKPLAN"}}) {
                p.addProperty(f[0], r.str(f[1]));
            }
            p.add("Readers", new JsonArray());
            db.insert("weekPlans", p);
            return null;
        });
        // A plan's detail with its readers (person); opening another's plan records the user as a reader.
        s.on("api/Crm/WorkPlan/PostWorkPlan", r -> {
            JsonObject p = JobLogApi.find(db, "weekPlans", "MS_WORKPLANId", r.str("MS_WORKPLANId"), "周计划不存在");
            JsonArray readers = p.getAsJsonArray("Readers");
            if (!text(p, "CreatedBy").equals(me(r)) && !JobLogApi.contains(readers, me(r))) {
                readers.add(me(r));
            }
            JsonObject o = p.deepCopy();
            JsonArray persons = new JsonArray();
            for (JsonElement id : readers) {
                JsonObject n = new JsonObject();
                n.addProperty("Name", caption(db, "users", "UserId", id.getAsString(), "FullName"));
                persons.add(n);
            }
            o.add("person", persons);
            return o;
        });
        s.on("api/Crm/WorkPlan/PostAppWeekplanReplyList", r -> JobLogApi.replies(
                db.select("weekPlanReplies", m -> text(m, "WeekPlanId").equals(r.str("WeekPlanId"))), "CRM_AppWeekplanReplyId", false));
        s.on("api/Crm/WorkPlan/AddAppWeekplanReply", r -> {
            JsonObject p = JobLogApi.find(db, "weekPlans", "MS_WORKPLANId", r.str("r_weekplanid"), "周计划不存在");
            JsonObject m = JobLogApi.reply(db, r, "weekPlanReplies", "CRM_AppWeekplanReplyId", p.get("MS_WORKPLANId"), "WeekPlanId",
                    empty(r.str("r_userid")) ? text(p, "CreatedBy") : r.str("r_userid"));
            if (!text(m, "ToUserId").equals(me(r))) {
                JsonObject msg = new JsonObject();
                msg.addProperty("Kind", "WeekPlan");
                msg.addProperty("ToUserId", text(m, "ToUserId"));
                msg.addProperty("Unread", true);
                for (String f : new String[]{"MS_WORKPLANId", "WON_STARTDATE", "WON_ENDDATE", "Weeks"}) {
                    msg.add(f, p.get(f));
                }
                msg.addProperty("CreatedBy", text(r.user, "FullName"));
                msg.addProperty("content", text(m, "replycontent"));
                db.insert("messages", msg);
            }
            return null;
        });
        // Monthly forms: path prefix, table, the request's object, its text fields
        String[][] forms = {{"MonthPlan", "monthPlans", "BasisPlan", "DisplayPlan", "PromotePlan", "BusinessPlan", "MarketPlan"},
                {"MonthSummary", "monthSummaries", "MarketTrends", "HrzTrends", "OtherTrends", "Terminal", "TerminalDisplay",
                        "Promote", "SelfAssessMeNt", "Problemsug"},
                {"MonthPlanSummary", "monthPlanSummaries", "WorkSummary", "WorkPlan"}};
        for (String[] f : forms) {
            String base = "api/Crm/MonthPlanSummary/";
            // Year and Month filter when given; non-managers' lists send their own id as CreatedBy.
            s.on(base + "Get" + f[0] + "List", r -> {
                List<JsonObject> rows = db.select(f[1], m -> CommonApi.is(r, "BCOM", m, "BCOM") && CommonApi.is(r, "CityArea", m, "CityArea")
                        && CommonApi.is(r, "CreatedBy", m, "CreatedById") && (empty(r.str("Year")) || r.integer("Year", 0) == m.get("Year").getAsInt())
                        && (empty(r.str("Month")) || r.integer("Month", 0) == m.get("Month").getAsInt()));
                rows.sort(Comparator.comparing((JsonObject m) -> text(m, "Year") + text(m, "Month")).thenComparing(m -> text(m, "CreatedOn")).reversed());
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : rows) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", text(m, "Id"));
                    o.addProperty("BCOM", text(m, "BCOMName"));
                    o.addProperty("CityArea", text(m, "CityAreaName"));
                    o.addProperty("Month", text(m, "Year") + "-" + text(m, "Month"));
                    o.addProperty("CreatedBy", text(m, "CreatedBy"));
                    out.add(o);
                }
                return Store.page(out, r.integer("pageIndex", 1), r.integer("pageSize", 20));
            });
            // The detail shows names: of the company, the city area and the districts.
            s.on(base + "Get" + f[0], r -> {
                JsonObject m = JobLogApi.find(db, f[1], "Id", r.str("Id"), "记录不存在"), o = m.deepCopy();
                o.addProperty("BCOM", text(m, "BCOMName"));
                o.addProperty("CityArea", text(m, "CityAreaName"));
                JsonArray names = new JsonArray();
                m.getAsJsonArray("Districts").forEach(d -> names.add(caption(db, "districts", "Z_DISTRICT", d.getAsString(), "S_DISTRICT")));
                o.add("Districts", names);
                if (f[1].equals("monthSummaries")) {
                    o.add("gifts", CrmServer.GSON.toJsonTree(gifts(db, text(m, "CreatedById"), text(m, "CityArea"), text(m, "Year"), text(m, "Month"))));
                }
                return o;
            });
            // Id empty: a new form (one per writer, city area and month); else the writer's own form is updated.
            s.on(base + "Update" + f[0], r -> {
                JsonObject in = r.body.has(f[0]) && r.body.get(f[0]).isJsonObject() ? r.body.getAsJsonObject(f[0]) : new JsonObject();
                for (String k : new String[]{"BCOM", "CityArea", "Year", "Month"}) {
                    if (empty(text(in, k))) {
                        throw new CrmServer.ApiError(1, "请选择商业公司、区县和计划时间");
                    }
                }
                if (SHENZHEN.equals(text(in, "BCOM")) != !f[0].equals("MonthPlanSummary")) {
                    throw new CrmServer.ApiError(1, SHENZHEN.equals(text(in, "BCOM")) ? "深圳市公司请分别填写月度工作计划和月度工作总结"
                            : "月度工作计划和月度工作总结仅限深圳市公司填写，请填写月度计划及总结");
                }
                int year = Integer.parseInt(text(in, "Year")), month = Integer.parseInt(text(in, "Month"));
                JsonObject m;
                if (empty(r.str("Id"))) {
                    if (!db.select(f[1], x -> text(x, "CreatedById").equals(me(r)) && text(x, "CityArea").equals(text(in, "CityArea"))
                            && x.get("Year").getAsInt() == year && x.get("Month").getAsInt() == month).isEmpty()) {
                        throw new CrmServer.ApiError(1, "该区县本月已填写");
                    }
                    m = db.insert(f[1], new JsonObject());
                    m.addProperty("Id", "MP" + db.newId());
                    m.addProperty("CreatedById", me(r));
                    m.addProperty("CreatedBy", text(r.user, "FullName"));
                    m.addProperty("CreatedOn", JobLogApi.now());
                } else {
                    m = JobLogApi.find(db, f[1], "Id", r.str("Id"), "记录不存在");
                    if (!text(m, "CreatedById").equals(me(r))) {
                        throw new CrmServer.ApiError(1, "只能修改自己填写的记录");
                    }
                }
                m.addProperty("BCOM", text(in, "BCOM"));
                m.addProperty("BCOMName", caption(db, "bcoms", "C_CODE", text(in, "BCOM"), "C_CAPTION"));
                m.addProperty("CityArea", text(in, "CityArea"));
                m.addProperty("CityAreaName", caption(db, "cityAreas", "Z_CITYAREA", text(in, "CityArea"), "S_CITYAREA"));
                m.add("Districts", array(in.get("Districts")));
                m.addProperty("Year", String.format("%04d", year));
                m.addProperty("Month", String.format("%02d", month));
                for (int i = 2; i < f.length; i++) {
                    m.addProperty(f[i], text(in, f[i]));
                }
                return null;
            });
        }
        s.on("api/Crm/MonthPlanSummary/GetMonthSummaryGifts", r -> gifts(db, r.str("SalesmanId"), r.str("CityArea"), r.str("Year"), r.str("Month")));
        // The salesmen of a company (and city area): those assigned there and those who wrote its monthly forms.
        s.on("api/Crm/MonthPlanSummary/GetSalemanList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : db.table("users")) {
                for (JsonElement a : u.has("SalesmenArea") ? u.getAsJsonArray("SalesmenArea") : new JsonArray()) {
                    if (CommonApi.is(r, "BCOM", a.getAsJsonObject(), "BCOM") && CommonApi.is(r, "CityArea", a.getAsJsonObject(), "CityArea")) {
                        out.add(saleman(text(u, "UserId"), text(u, "FullName"), text(a.getAsJsonObject(), "BCOM")));
                    }
                }
            }
            for (String t : new String[]{"monthPlans", "monthSummaries", "monthPlanSummaries"}) {
                for (JsonObject m : db.select(t, m -> CommonApi.is(r, "BCOM", m, "BCOM") && CommonApi.is(r, "CityArea", m, "CityArea"))) {
                    out.add(saleman(text(m, "CreatedById"), text(m, "CreatedBy"), text(m, "BCOM")));
                }
            }
            return out;
        });
    }

    /** The gifts a salesman handed out on retailer visits (VisitApi) in a city area (and year and month, when given), added up by gift. */
    static List<JsonObject> gifts(Store db, String salesman, String cityArea, String year, String month) {
        String prefix = empty(year) ? "" : empty(month) ? year : String.format("%s-%02d", year, Integer.parseInt(month));
        Map<String, JsonObject> sums = new LinkedHashMap<>();
        for (JsonObject v : db.select("retailerVisits", v -> text(v, "UserId").equals(salesman) && text(v, "CallDate").startsWith(prefix)
                && (empty(cityArea) || text(v, "AreaId").equals(cityArea)))) {
            for (JsonElement g : v.has("Gifts") ? v.getAsJsonArray("Gifts") : new JsonArray()) {
                JsonObject gift = g.getAsJsonObject(), sum = sums.computeIfAbsent(text(gift, "GiftId"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("Name", text(gift, "GiftName"));
                    o.addProperty("Num", 0);
                    return o;
                });
                sum.addProperty("Num", sum.get("Num").getAsInt() + (int) Double.parseDouble(text(gift, "GiftSum")));
            }
        }
        return new ArrayList<>(sums.values());
    }

    private static List<JsonObject> replies(Store db, JsonObject plan) {
        return db.select("weekPlanReplies", m -> text(m, "WeekPlanId").equals(text(plan, "MS_WORKPLANId")));
    }

    private static JsonObject saleman(String id, String name, String bcom) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("Name", name);
        o.addProperty("BCOM", bcom);
        return o;
    }

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }
}
