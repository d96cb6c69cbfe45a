/*
 * The stand-in server's work logs (ActivityJobLogMain and its screens). Tables: workLogs (one row
 * per user and day: the codes and names of area, company, city area and districts, the summary,
 * remark, high-priced cigarette part and Readers, the ids of the others who opened it) and
 * workLogReplies (comments on a log: the writer, and for a reply the user and text it answers).
 * A comment is also a "WorkLog" row of "messages" for its recipient. The day's visits are
 * VisitApi's companyVisits and retailerVisits.
 * StateCode of a log, for the session user: 2 own, 1 read, 0 not yet read. A seeded log's DaysAgo
 * sets its day relative to today.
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
import java.util.function.Predicate;

import static stubserver.Store.text;

class JobLogApi {

    /** The day the high-priced cigarette part starts. */
    static final String HIGH_PRICED_FROM = "2020-05-01";

    static void register(CrmServer s) {
        Store db = s.store;
        // A seeded log's DaysAgo sets its day relative to today.
        for (JsonObject log : db.select("workLogs", l -> l.has("DaysAgo"))) {
            String day = LocalDate.now().minusDays(log.remove("DaysAgo").getAsInt()).toString();
            log.addProperty("Day", day + "T00:00:00");
            log.addProperty("CreatedOn", day + "T18:00:00");
        }
        // The calendar: the logs of a month, of the chosen person (by default the user's own).
        s.on("api/Crm/WorkLog/GetWorkLogList", r -> {
            String who = r.str("CreatedBy") == null || r.str("CreatedBy").isEmpty() ? me(r) : r.str("CreatedBy");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject log : logs(db, r, l -> text(l, "CreatedBy").equals(who))) {
                out.add(info(r, log));
            }
            return out;
        });
        // Logs per salesman in the month; total is the number of logs.
        s.on("api/Crm/WorkLog/GetWorkLogStatistics", r -> {
            Map<String, JsonObject> users = new LinkedHashMap<>();
            List<JsonObject> logs = logs(db, r, l -> CommonApi.is(r, "CreatedBy", l, "CreatedBy"));
            for (JsonObject log : logs) {
                JsonObject u = users.computeIfAbsent(text(log, "CreatedBy"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("UserId", k);
                    o.addProperty("UserName", text(log, "Name"));
                    o.addProperty("R_AREAId", text(log, "R_AREA"));
                    o.addProperty("R_AREA", text(log, "Area"));
                    o.addProperty("Count", 0);
                    return o;
                });
                u.addProperty("Count", u.get("Count").getAsInt() + 1);
            }
            CrmServer.Page page = Store.page(new ArrayList<>(users.values()), r.integer("pageIndex", 1), r.integer("pageSize", 10));
            return new CrmServer.Page(page.items, logs.size());
        });
        s.on("api/Crm/WorkLog/GetWorkLogByUser", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject log : logs(db, r, l -> text(l, "CreatedBy").equals(r.str("CreatedBy")))) {
                out.add(info(r, log));
            }
            return Store.page(out, r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        s.on("api/Crm/WorkLog/SaveWorkLog", r -> {
            String day = r.str("day");
            if (day == null || !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new CrmServer.ApiError(1, "请选择日期");
            }
            if (LocalDate.parse(day).isAfter(LocalDate.now())) {
                throw new CrmServer.ApiError(1, "不能创建大于今天的日志");
            }
            for (String f : new String[]{"area", "bcom", "cityArea"}) {
                if (empty(r.str(f))) {
                    throw new CrmServer.ApiError(1, "请选择销售大区、商业公司和所属城区");
                }
            }
            if (empty(r.str("logSummary"))) {
                throw new CrmServer.ApiError(1, "工作总结不能为空");
            }
            boolean high = day.compareTo(HIGH_PRICED_FROM) >= 0 && "true".equals(r.str("HasHighPricedCig"));
            if (high && empty(r.str("HighPricedCigInfo"))) {
                throw new CrmServer.ApiError(1, "请输入店名、规格、售价、零售户电话");
            }
            if (!db.select("workLogs", l -> text(l, "CreatedBy").equals(me(r)) && text(l, "Day").startsWith(day)).isEmpty()) {
                throw new CrmServer.ApiError(1, "该日已有日志");
            }
            JsonObject log = new JsonObject();
            log.addProperty("MS_SM_DAYVISITId", "DV" + db.newId());
            log.addProperty("CreatedBy", me(r));
            log.addProperty("Name", text(r.user, "FullName"));
            log.addProperty("Day", day + "T00:00:00");
            log.addProperty("CreatedOn", now());
            log.addProperty("R_AREA", r.str("area"));
            log.addProperty("Area", caption(db, "salesAreas", "REG_SALES_REGIONId", r.str("area"), "C_CAPTION"));
            log.addProperty("Z_BCOM", r.str("bcom"));
            log.addProperty("Bcom", caption(db, "bcoms", "C_CODE", r.str("bcom"), "C_CAPTION"));
            log.addProperty("Z_CITYAREA", r.str("cityArea"));
            log.addProperty("CityArea", caption(db, "cityAreas", "Z_CITYAREA", r.str("cityArea"), "S_CITYAREA"));
            JsonArray codes = r.body.has("districts") ? r.body.getAsJsonArray("districts") : new JsonArray(), names = new JsonArray();
            codes.forEach(c -> names.add(caption(db, "districts", "Z_DISTRICT", c.getAsString(), "S_DISTRICT")));
            log.add("Z_DISTRICTS", codes);
            log.add("Districts", names);
            log.addProperty("LogSummary", r.str("logSummary"));
            log.addProperty("Remark", r.str("remark"));
            log.addProperty("IsHasHighPricedCig", high);
            log.addProperty("HighPricedCigInfo", high ? r.str("HighPricedCigInfo") : "");
            log.add("Readers", new JsonArray());
            db.insert("workLogs", log);
            return null;
        });
        // A log's detail; opening another's log records the user among its readers.
        s.on("api/Crm/WorkLog/GetWorkLog", r -> {
            JsonObject log = find(db, "workLogs", "MS_SM_DAYVISITId", r.str("MS_SM_DAYVISITId"), "日志不存在");
            JsonArray readers = log.getAsJsonArray("Readers");
            if (!text(log, "CreatedBy").equals(me(r)) && !contains(readers, me(r))) {
                readers.add(me(r));
            }
            JsonObject o = log.deepCopy();
            JsonArray names = new JsonArray();
            for (JsonElement id : readers) {
                JsonObject p = new JsonObject();
                p.addProperty("LeaderName", caption(db, "users", "UserId", id.getAsString(), "FullName"));
                names.add(p);
            }
            o.add("ReadPerson", names);
            return o;
        });
        // Comments, newest first; count is their number.
        s.on("api/Crm/WorkLog/GetWorkLogMessageInfo", r -> {
            List<JsonObject> rows = db.select("workLogReplies", m -> text(m, "WorkLogId").equals(r.str("ID")));
            return replies(rows, "CRM_AppWorklogReplyId", true);
        });
        // A comment on the log (to its writer) or a reply to a comment (to the comment's writer).
        s.on("api/Crm/WorkLog/AddWorkLogMessage", r -> {
            JsonObject log = find(db, "workLogs", "MS_SM_DAYVISITId", r.str("r_worklogid"), "日志不存在");
            JsonObject m = reply(db, r, "workLogReplies", "CRM_AppWorklogReplyId", log.get("MS_SM_DAYVISITId"), "WorkLogId",
                    empty(r.str("r_userid")) ? text(log, "CreatedBy") : r.str("r_userid"));
            if (!text(m, "ToUserId").equals(me(r))) {
                JsonObject msg = new JsonObject();
                msg.addProperty("Kind", "WorkLog");
                msg.addProperty("ToUserId", text(m, "ToUserId"));
                msg.addProperty("Unread", true);
                msg.addProperty("MS_SM_DAYVISITId", text(log, "MS_SM_DAYVISITId"));
                msg.addProperty("Name", text(r.user, "FullName"));
                msg.addProperty("Content", text(m, "replycontent"));
                msg.addProperty("CreatedOn", text(m, "CreatedOn"));
                db.insert("messages", msg);
            }
            return null;
        });
        // The companies and retailers a user visited on a day (VisitApi's companyVisits and retailerVisits).
        s.on("api/Crm/WorkLog/GetTodayVisit", r -> {
            String day = String.valueOf(r.str("time"));
            JsonObject o = new JsonObject();
            o.addProperty("Today", day);
            o.addProperty("Name", caption(db, "users", "UserId", r.str("id"), "FullName"));
            JsonArray bcoms = new JsonArray(), retailers = new JsonArray();
            for (String t : new String[]{"companyVisits", "retailerVisits"}) {
                List<JsonObject> visits = db.select(t, v -> text(v, "UserId").equals(r.str("id")) && text(v, "CallDate").startsWith(day));
                visits.sort(Comparator.comparing(v -> text(v, "CallDate")));
                for (JsonObject v : visits) {
                    JsonObject row = new JsonObject();
                    boolean bcom = t.equals("companyVisits");
                    row.addProperty(bcom ? "BizId" : "MS_SM_RETAILERId", text(v, bcom ? "OrgId" : "RetailerId"));
                    row.addProperty("C_CAPTION", bcom ? caption(db, "bcoms", "C_CODE", text(v, "OrgId"), "C_FULLNAME") : text(v, "RetailerName"));
                    row.addProperty("CreatedOn", text(v, "CallDate"));
                    (bcom ? bcoms : retailers).add(row);
                }
            }
            if (text(o, "Name").isEmpty()) {
                db.select("retailerVisits", v -> text(v, "UserId").equals(r.str("id"))).stream().findFirst()
                        .ifPresent(v -> o.addProperty("Name", text(v, "FullName")));
            }
            o.add("Bcoms", bcoms);
            o.add("Retailers", retailers);
            return o;
        });
    }

    /** The logs of the request's Year and Month in the area R_AREA (and the areas below it) that pass where. */
    private static List<JsonObject> logs(Store db, CrmServer.Req r, Predicate<JsonObject> where) {
        Set<String> areas = CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("R_AREA"));
        String month = String.format("%04d-%02d", r.integer("Year", 0), r.integer("Month", 0));
        List<JsonObject> rows = db.select("workLogs", l -> text(l, "Day").startsWith(month)
                && (empty(r.str("R_AREA")) || areas.contains(text(l, "R_AREA"))) && where.test(l));
        rows.sort(Comparator.comparing(l -> text(l, "Day")));
        return rows;
    }

    private static JsonObject info(CrmServer.Req r, JsonObject log) {
        JsonObject o = new JsonObject();
        o.addProperty("MS_SM_DAYVISITId", text(log, "MS_SM_DAYVISITId"));
        o.addProperty("CreatedOn", text(log, "Day"));
        o.addProperty("StateCode", text(log, "CreatedBy").equals(me(r)) ? "2" : contains(log.getAsJsonArray("Readers"), me(r)) ? "1" : "0");
        return o;
    }

    /** Stores a comment (CRM_...ReplyId empty) or a reply to one, addressed to toUser; returns the row with ToUserId. */
    static JsonObject reply(Store db, CrmServer.Req r, String table, String idKey, JsonElement owner, String ownerKey, String toUser)
            throws CrmServer.ApiError {
        String content = r.str("content");
        if (empty(content)) {
            throw new CrmServer.ApiError(1, "请输入留言内容");
        }
        JsonObject parent = empty(r.str(idKey)) ? null : find(db, table, idKey, r.str(idKey), "留言不存在");
        JsonObject m = new JsonObject();
        m.addProperty(idKey, "RE" + db.newId());
        m.add(ownerKey, owner);
        m.addProperty("replyuserid", me(r));
        m.addProperty("replyname", text(r.user, "FullName"));
        m.addProperty("photo", text(r.user, "FaceUrl"));
        m.addProperty("replycontent", content.trim());
        m.addProperty("CreatedOn", now());
        m.addProperty("ToUserId", parent == null ? toUser : text(parent, "replyuserid"));
        m.addProperty("r_userid", parent == null ? "" : text(parent, "replyuserid"));
        m.addProperty("s_username", parent == null ? "" : text(parent, "replyname"));
        m.addProperty("content", parent == null ? "" : text(parent, "replycontent"));
        return db.insert(table, m);
    }

    /** Comments newest first, each with the number of them as count. */
    static List<JsonObject> replies(List<JsonObject> rows, String idKey, boolean withCount) {
        rows.sort(Comparator.comparing((JsonObject m) -> text(m, "CreatedOn")).thenComparing(m -> text(m, idKey)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : rows) {
            JsonObject o = m.deepCopy();
            o.remove("ToUserId");
            if (withCount) {
                o.addProperty("count", rows.size());
            }
            out.add(o);
        }
        return out;
    }

    static JsonObject find(Store db, String table, String key, String id, String missing) throws CrmServer.ApiError {
        JsonObject row = db.first(table, key, id);
        if (row == null) {
            throw new CrmServer.ApiError(1, missing);
        }
        return row;
    }

    static String caption(Store db, String table, String key, String id, String field) {
        JsonObject row = db.first(table, key, id);
        return row == null ? "" : text(row, field);
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String me(CrmServer.Req r) {
        return text(r.user, "UserId");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
