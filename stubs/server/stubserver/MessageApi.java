/*
 * The stand-in server's message-centre lists and deletes. Every message is a row of the "messages"
 * table, {Kind, ToUserId, Unread, ...the fields of the app's bean for that list}, the same rows
 * UserApi counts for the badges. A list shows the session user's rows of one kind, newest first,
 * one entry per key (the newest row, with the number of its unread rows); the rows on the page it
 * returns are then marked read. A delete removes the user's rows of that kind with the given key.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Store.text;

class MessageApi {

    static void register(CrmServer s) {
        Store db = s.store;
        // path, kind, key, date field (newest first), name of the unread count in the bean
        String[][] lists = {
                {"api/Crm/WorkInfo/GetLeaveMessage", "Leave", "MarketExplainId", "Date", "Unread"},
                {"api/Crm/WorkLog/GetWorkLogMessageList", "WorkLog", "MS_SM_DAYVISITId", "CreatedOn", "Unread"},
                {"api/Crm/WorkPlan/GetWeekplanMessageList", "WeekPlan", "MS_WORKPLANId", "WON_STARTDATE", "unread"},
                {"api/Crm/Specifications/GetMRMessageList", "Replenishment", "Id", "Date", "Unread"},
                {"api/Crm/Advertising/GetAdvertMessageList", "AdMake", "Id", "ApplicantDate", "Unread"},
                {"api/Crm/Advertising/GetMaterialMessageList", "Material", "Id", "ApplicantDate", "Unread"}};
        for (String[] l : lists) {
            s.on(l[0], r -> list(db, r, l[1], m -> true, l[2], l[3], l[4]));
        }
        // Type 1 agreement change, 2 specification adjustment, 4 across-half-year agreement
        s.on("api/Crm/Specifications/GetSpecMessageList", r -> list(db, r,
                "4".equals(r.str("Type")) ? "HalfYearAcrossSpec" : "Spec" + r.str("Type"), m -> true, "Id", "Id", "Unread"));
        // State: the comma-joined steps the rows wait at (the message list sends the user's btnqx)
        s.on("api/Crm/Specifications/GetHalfYearSpecList", r -> {
            String state = r.str("State");
            return list(db, r, "HalfYearSpec", m -> state == null || state.isEmpty()
                    || ("," + state + ",").contains("," + text(m, "Step") + ","), "Id", "SubmissionTime", "Unread");
        });
        // path, kind, request field, key
        String[][] deletes = {
                {"api/Crm/WorkInfo/SaveLeaveMessage/", "Leave", "MarketExplainId", "MarketExplainId"},
                {"api/Crm/WorkLog/DeleteLogMessage", "WorkLog", "MS_SM_DAYVISITId", "MS_SM_DAYVISITId"},
                {"api/Crm/WorkPlan/DeleteMessage", "WeekPlan", "r_weekplanid", "MS_WORKPLANId"}};
        for (String[] d : deletes) {
            s.on(d[0], r -> {
                String me = text(r.user, "UserId"), id = r.str(d[2]) != null ? r.str(d[2]) : r.tail;
                if (!db.table("messages").removeIf(m -> d[1].equals(text(m, "Kind")) && me.equals(text(m, "ToUserId"))
                        && text(m, d[3]).equals(id))) {
                    throw new CrmServer.ApiError(1, "消息不存在");
                }
                return null;
            });
        }
    }

    /** One page (pageIndex, pageSize) of the user's messages of a kind, grouped by key. */
    private static CrmServer.Page list(Store db, CrmServer.Req r, String kind, Predicate<JsonObject> where,
                                       String key, String date, String unreadName) {
        String me = text(r.user, "UserId");
        List<JsonObject> rows = db.select("messages", m -> kind.equals(text(m, "Kind"))
                && me.equals(text(m, "ToUserId")) && where.test(m));
        rows.sort(Comparator.comparing((JsonObject m) -> text(m, date)).reversed());
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject m : rows) {
            groups.computeIfAbsent(text(m, key), k -> new ArrayList<>()).add(m);
        }
        List<List<JsonObject>> all = new ArrayList<>(groups.values());
        List<JsonObject> out = new ArrayList<>();
        int size = r.integer("pageSize", 20), from = Math.max(0, (r.integer("pageIndex", 1) - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            JsonObject o = all.get(i).get(0).deepCopy();
            for (String hidden : new String[]{"Kind", "ToUserId", "Unread"}) {
                o.remove(hidden);
            }
            o.addProperty(unreadName, all.get(i).stream().filter(m -> !"false".equals(text(m, "Unread"))).count());
            out.add(o);
            all.get(i).forEach(m -> m.addProperty("Unread", false));
        }
        return new CrmServer.Page(out, all.size());
    }
}
