/*
 * The stand-in server's attendance management: sign-in/out against the monthly attendance plans,
 * the month calendar and sign records, leave applications and their audit, attendance statistics,
 * the plans themselves, and the department and user pickers. Tables: units (a tree by ParentId),
 * staff (UserId, UnitId, Leader: leads the users of its unit and the units below), markePlans
 * (UserId, Month "yyyy-MM", Type 0 each day / 1 work days / 2 custom, DayList ["dd"]; a seed row may
 * give MonthOffset instead of Month, and no DayList to get the days of its Type), signs (CommonApi's:
 * one row per user and day) and leaves (UserId, Type, Reamrk, LeaveDate, MakeDate, State 0 waiting /
 * 1 passed / 2 refused, Opinion, Track). A plan day's id (MarketPlanDetailId) is "<MarketPlanId>-dd".
 * The server's clock is now, or today at the time of day in the property szcrm.server.time (HH:mm).
 * GetServerTime, GetIsSign and SaveSingOrOut replace CommonApi's (registered after it) to sign
 * against the plans on this clock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Store.text;

class AttendanceApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] REASONS = {"事假", "病假", "年假", "调休", "公出", "其他"};

    static void register(CrmServer s) {
        Store db = s.store;
        for (JsonObject p : db.table("markePlans")) {
            if (!p.has("Month")) {
                p.addProperty("Month", YearMonth.now().plusMonths(p.get("MonthOffset").getAsInt()).toString());
            }
            if (!p.has("DayList")) {
                p.add("DayList", days(YearMonth.parse(text(p, "Month")), p.get("Type").getAsInt()));
            }
        }
        // Sign-in / sign-out
        s.on("api/Crm/Common/GetServerTime", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("time", now().format(TIME));
            return o;
        });
        s.on("api/Crm/WorkInfo/GetIsSign", r -> {
            String me = text(r.user, "UserId"), today = now().toLocalDate().toString();
            String detail = planDay(db, me, today);
            JsonObject sign = sign(db, me, today), o = new JsonObject();
            o.addProperty("IsSign", detail != null && sign == null);
            o.addProperty("IsSignOut", sign != null && !sign.has("SignOutDate"));
            o.addProperty("IsRange", text(r.user, "CityName").equals(r.str("CityName")));
            o.addProperty("SignDate", sign == null ? null : text(sign, "SignDate"));
            o.addProperty("Date", today);
            o.addProperty("MarketPlanDetailId", detail == null ? "" : detail);
            return o;
        });
        s.on("api/Crm/WorkInfo/SaveSingOrOut", r -> {
            String me = text(r.user, "UserId"), today = now().toLocalDate().toString();
            String detail = planDay(db, me, today);
            if (detail == null || !detail.equals(r.str("MarketPlanDetailId"))) {
                throw new CrmServer.ApiError(1, "今天没有考勤计划");
            }
            JsonObject sign = sign(db, me, today);
            boolean out = "1".equals(r.str("Type"));
            if (out ? sign == null || sign.has("SignOutDate") : sign != null) {
                throw new CrmServer.ApiError(1, out ? "今天未签到或已签退" : "今天已签到");
            }
            if (!out) {
                sign = db.insert("signs", new JsonObject());
                sign.addProperty("UserId", me);
                sign.addProperty("Date", today);
                sign.addProperty("MarketPlanDetailId", detail);
            }
            String p = out ? "SignOut" : "Sign";
            sign.addProperty(p + "Date", now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            for (String f : new String[]{"Lng", "Lat", "Address", "IsRange"}) {
                sign.addProperty(p + f, r.str(f));
            }
            return null;
        });
        // The month calendar and the sign records
        s.on("api/Crm/WorkInfo/GetMarkeLook", r -> {
            String me = text(r.user, "UserId"), month = r.str("Month");
            JsonObject plan = plan(db, me, month), o = new JsonObject();
            o.addProperty("MarketPlanId", plan == null ? "" : text(plan, "MarketPlanId"));
            o.addProperty("Month", month);
            o.add("MarkeLookDetailList", toArray(planDates(db, me, month + "-01", month + "-31").stream()
                    .map(d -> detail(db, me, d)).collect(Collectors.toList())));
            return o;
        });
        s.on("api/Crm/WorkInfo/GetUserMarkeLookDetail", r -> {
            String user = r.str("UserId");
            if (!visible(db, r.user).contains(user)) {
                throw new CrmServer.ApiError(1, "无权查看该人员的考勤");
            }
            return Store.page(planDates(db, user, r.str("StateDate"), r.str("EndDate")).stream()
                    .map(d -> detail(db, user, d)).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        // Leave: the days it may cover and its make-up days, saving, listing, deleting, auditing
        s.on("api/Crm/WorkInfo/GetCanLeave", r -> {
            String me = text(r.user, "UserId"), month = r.str("Month");
            return planDates(db, me, month + "-01", month + "-31").stream().filter(d -> {
                int state = detail(db, me, d).get("State").getAsInt();
                return state == 0 || state == 2;
            }).collect(Collectors.toList());
        });
        s.on("api/Crm/WorkInfo/GetMakeUpClass", r -> {
            String me = text(r.user, "UserId");
            YearMonth month = YearMonth.parse(r.str("Month"));
            List<String> out = new ArrayList<>();
            for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
                String day = d.toString();
                if (!d.isBefore(now().toLocalDate()) && planDay(db, me, day) == null
                        && db.select("leaves", l -> active(l, me) && has(l, "MakeDate", day)).isEmpty()) {
                    out.add(day);
                }
            }
            return out;
        });
        s.on("api/Crm/WorkInfo/SaveLeave", r -> {
            String me = text(r.user, "UserId"), id = r.str("MarketExplainId");
            JsonObject leave = id == null ? null : db.first("leaves", "MarketExplainId", id);
            if (id != null && (leave == null || !text(leave, "UserId").equals(me) || !"2".equals(text(leave, "State")))) {
                throw new CrmServer.ApiError(1, "只能修改自己被驳回的申请");
            }
            JsonArray dates = array(r.body, "LeaveDate"), make = array(r.body, "MakeDate");
            int type = r.integer("Type", 0);
            if (dates.size() == 0 || type < 1 || type > REASONS.length || r.str("Reamrk") == null || r.str("Reamrk").trim().isEmpty()) {
                throw new CrmServer.ApiError(1, "请填写日期、事由和说明");
            }
            for (JsonElement d : dates) {
                String day = d.getAsString();
                int state = planDay(db, me, day) == null ? -1 : detail(db, me, day).get("State").getAsInt();
                if (state != 0 && state != 2) {
                    throw new CrmServer.ApiError(1, day + " 不能申请");
                }
            }
            for (JsonElement d : make) {
                if (planDay(db, me, d.getAsString()) != null || d.getAsString().compareTo(now().toLocalDate().toString()) < 0) {
                    throw new CrmServer.ApiError(1, d.getAsString() + " 不能补班");
                }
            }
            if (type == 4 && make.size() != dates.size()) {
                throw new CrmServer.ApiError(1, "调休需选择与请假天数相同的补班日期");
            }
            JsonObject row = leave != null ? leave : db.insert("leaves", new JsonObject());
            if (leave == null) {
                row.addProperty("MarketExplainId", "L" + db.newId());
                row.addProperty("UserId", me);
                row.add("Track", new JsonArray());
            }
            row.addProperty("Type", type);
            row.addProperty("Reamrk", r.str("Reamrk").trim());
            row.add("LeaveDate", dates);
            row.add("MakeDate", make);
            row.addProperty("State", 0);
            row.addProperty("Opinion", "");
            row.addProperty("CreatedOn", now().format(TIME));
            track(row, me, leave == null ? "提交申请" : "重新提交", "");
            for (JsonObject leader : db.select("staff", st -> leads(db, st, me))) {
                JsonObject m = db.insert("messages", new JsonObject());
                m.addProperty("Kind", "Leave");
                m.addProperty("ToUserId", text(leader, "UserId"));
                m.addProperty("Unread", true);
                m.addProperty("MarketExplainId", text(row, "MarketExplainId"));
                m.addProperty("UserName", text(r.user, "FullName"));
                m.addProperty("Date", now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                m.addProperty("Remark", text(row, "Reamrk"));
            }
            return null;
        });
        s.on("api/Crm/WorkInfo/GetLeaveAuditedList", r -> {
            Set<String> users = users(db, r, "SysUserId", "DepartmentId");
            String from = r.str("StartDate"), to = r.str("EndDate");
            List<JsonObject> rows = db.select("leaves", l -> users.contains(text(l, "UserId")) && dates(l, "LeaveDate").stream()
                    .anyMatch(d -> (empty(from) || d.compareTo(from) >= 0) && (empty(to) || d.compareTo(to) <= 0)));
            rows.sort(Comparator.comparing((JsonObject l) -> text(l, "CreatedOn")).reversed());
            CrmServer.Page page = Store.page(rows.stream().map(l -> leaveRow(db, l)).collect(Collectors.toList()),
                    r.integer("pageIndex", 1), r.integer("pageSize", 20));
            JsonObject o = new JsonObject();
            o.addProperty("Sum", waiting(db, r.user).size());
            o.add("LeaveAuditedList", (JsonArray) page.items);
            return new CrmServer.Page(o, page.total);
        });
        s.on("api/Crm/WorkInfo/SaveMarketExplain", r -> {
            JsonObject l = db.first("leaves", "MarketExplainId", r.str("MarketExplainId"));
            if (l == null || !text(l, "UserId").equals(text(r.user, "UserId")) || !"2".equals(text(l, "State"))) {
                throw new CrmServer.ApiError(1, "只能删除自己被驳回的申请");
            }
            db.delete("leaves", "MarketExplainId", text(l, "MarketExplainId"));
            return null;
        });
        s.on("api/Crm/WorkInfo/GetLeaveNotAuditedList", r -> Store.page(waiting(db, r.user).stream().map(l -> leaveRow(db, l))
                .collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 20)));
        s.on("api/Crm/WorkInfo/GetLeaveInfoDetail/", r -> {
            JsonObject l = db.first("leaves", "MarketExplainId", r.tail);
            if (l == null || !visible(db, r.user).contains(text(l, "UserId"))) {
                throw new CrmServer.ApiError(1, "申请不存在");
            }
            JsonObject o = l.deepCopy();
            o.addProperty("UserName", name(db, text(l, "UserId")));
            o.add("MarkDate", l.get("MakeDate"));
            o.addProperty("IsLeader", leads(db, staff(db, text(r.user, "UserId")), text(l, "UserId")));
            return o;
        });
        s.on("api/Crm/WorkInfo/SaveLeaveExamine", r -> {
            JsonObject l = db.first("leaves", "MarketExplainId", r.str("MarketExplainId"));
            String me = text(r.user, "UserId");
            if (l == null || !leads(db, staff(db, me), text(l, "UserId")) || !"0".equals(text(l, "State"))) {
                throw new CrmServer.ApiError(1, "该申请无需您审批");
            }
            if (empty(r.str("Opinion"))) {
                throw new CrmServer.ApiError(1, "请填写审批意见");
            }
            boolean ok = "true".equals(r.str("IsOK"));
            l.addProperty("State", ok ? 1 : 2);
            l.addProperty("Opinion", r.str("Opinion"));
            track(l, me, ok ? "通过" : "驳回", r.str("Opinion"));
            db.select("messages", m -> "Leave".equals(text(m, "Kind")) && me.equals(text(m, "ToUserId"))
                    && text(l, "MarketExplainId").equals(text(m, "MarketExplainId"))).forEach(m -> m.addProperty("Unread", false));
            return null;
        });
        // Attendance statistics: per department (or for one user), then per user
        s.on("api/Crm/WorkInfo/GetMarkeStatistics", r -> {
            String from = r.str("StartDate"), to = r.str("EndDate"), user = r.str("SysUserId"), dept = r.str("DepartmentId");
            List<JsonObject> rows = new ArrayList<>();
            if (!empty(user)) {
                rows.add(counts(db, user, name(db, user), Set.of(user), from, to));
            } else {
                JsonObject mine = staff(db, text(r.user, "UserId"));
                Set<String> units = CommonApi.under(db.table("units"), "UnitId", "ParentId", mine == null ? "-" : text(mine, "UnitId"));
                for (JsonObject u : db.select("units", u -> empty(dept) ? units.contains(text(u, "UnitId")) : dept.equals(text(u, "UnitId")))) {
                    rows.add(counts(db, text(u, "UnitId"), text(u, "UnitName"), inUnit(db, text(u, "UnitId")), from, to));
                }
            }
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        s.on("api/Crm/WorkInfo/GetMarkeStatisticsDetail", r -> {
            String user = r.str("SysUserId");
            Set<String> users = !empty(user) ? Set.of(user) : inUnit(db, r.str("DepartmentId"));
            return Store.page(users.stream().sorted().map(u -> {
                JsonObject o = counts(db, u, name(db, u), Set.of(u), r.str("StartDate"), r.str("EndDate"));
                o.addProperty("UserId", u);
                o.addProperty("UserName", name(db, u));
                return o;
            }).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        // Attendance plans
        s.on("api/Crm/WorkInfo/GetMarkePlanList", r -> {
            Set<String> users = users(db, r, "UserId", "DepartmentId");
            String from = r.str("StartDate"), to = r.str("EndDate");
            List<JsonObject> rows = db.select("markePlans", p -> users.contains(text(p, "UserId"))
                    && (empty(from) || text(p, "Month").compareTo(from) >= 0) && (empty(to) || text(p, "Month").compareTo(to) <= 0));
            rows.sort(Comparator.comparing((JsonObject p) -> text(p, "Month")).reversed().thenComparing(p -> text(p, "UserId")));
            return Store.page(rows.stream().map(p -> {
                JsonObject o = new JsonObject();
                o.addProperty("MarketPlanId", text(p, "MarketPlanId"));
                o.addProperty("UserName", name(db, text(p, "UserId")));
                o.addProperty("Department", unitName(db, text(p, "UserId")));
                o.addProperty("Date", text(p, "Month"));
                return o;
            }).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        s.on("api/Crm/WorkInfo/SaveMarketPlan", r -> {
            JsonObject p = editablePlan(db, r);
            db.delete("markePlans", "MarketPlanId", text(p, "MarketPlanId"));
            return null;
        });
        s.on("api/Crm/WorkInfo/SaveMarkePlan", r -> {
            JsonArray ids = array(r.body, "UserIdList"), days = array(r.body, "DayList");
            String month = r.str("Month");
            if (ids.size() == 0 || days.size() == 0 || month == null || !month.matches("\\d{4}-\\d{2}")) {
                throw new CrmServer.ApiError(1, "请选择人员和考勤日期");
            }
            JsonObject mine = staff(db, text(r.user, "UserId"));
            for (JsonElement id : ids) {
                if (!leads(db, mine, id.getAsString()) && !(mine != null && mine.get("Leader").getAsBoolean() && id.getAsString().equals(text(mine, "UserId")))) {
                    throw new CrmServer.ApiError(1, "无权为" + name(db, id.getAsString()) + "安排考勤");
                }
            }
            for (JsonElement id : ids) {
                JsonObject p = plan(db, id.getAsString(), month);
                if (p == null) {
                    p = db.insert("markePlans", new JsonObject());
                    p.addProperty("MarketPlanId", "MP" + db.newId());
                    p.addProperty("UserId", id.getAsString());
                    p.addProperty("Month", month);
                    p.add("DayList", new JsonArray());
                }
                p.addProperty("Type", r.integer("Type", 2));
                p.add("DayList", futureDays(p, days));
            }
            return null;
        });
        s.on("api/Crm/WorkInfo/GetMarkePlanDetail", r -> {
            JsonObject p = db.first("markePlans", "MarketPlanId", r.str("MarketPlanId"));
            if (p == null || !visible(db, r.user).contains(text(p, "UserId"))) {
                throw new CrmServer.ApiError(1, "考勤计划不存在");
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"MarketPlanId", "Type", "Month"}) {
                o.add(f, p.get(f));
            }
            o.addProperty("UserName", name(db, text(p, "UserId")));
            JsonArray list = new JsonArray();
            for (String d : dates(p, "DayList")) {
                JsonObject day = new JsonObject();
                day.addProperty("CRM_APPMarketPlanDetailId", text(p, "MarketPlanId") + "-" + d);
                day.addProperty("Day", d);
                day.addProperty("IsMarke", true);
                day.addProperty("IsLeave", detail(db, text(p, "UserId"), text(p, "Month") + "-" + d).get("IsLeave").getAsBoolean());
                list.add(day);
            }
            o.add("MarkePlanDayList", list);
            return o;
        });
        s.on("api/Crm/WorkInfo/UpdateMarkePlan", r -> {
            JsonObject p = editablePlan(db, r);
            p.addProperty("Type", 2);
            p.add("DayList", futureDays(p, array(r.body, "DayList")));
            return null;
        });
        // Sign statistics per person per day: state 1 attendance (a plan day), 0 rest, 2 both
        s.on("api/Crm/WorkInfo/GetMarketStatistics", r -> {
            Set<String> users = users(db, r, "staffId", "unitId");
            JsonArray time = array(r.body, "time");
            String from = time.size() > 1 && !time.get(0).isJsonNull() && !empty(time.get(0).getAsString()) ? time.get(0).getAsString() : null;
            String to = from != null && !time.get(1).isJsonNull() ? time.get(1).getAsString() : null;
            YearMonth month = YearMonth.from(now());
            LocalDate start = from == null ? month.atDay(1) : LocalDate.parse(from), end = to == null ? month.atEndOfMonth() : LocalDate.parse(to);
            int state = r.integer("state", 2);
            List<JsonObject> rows = new ArrayList<>();
            for (LocalDate d = end; !d.isBefore(start); d = d.minusDays(1)) {
                for (String u : users.stream().sorted().collect(Collectors.toList())) {
                    int st = planDay(db, u, d.toString()) != null ? 1 : 0;
                    if (state == 2 || state == st) {
                        JsonObject o = new JsonObject();
                        o.addProperty("UserName", name(db, u));
                        o.addProperty("Time", d.toString());
                        o.addProperty("State", st);
                        rows.add(o);
                    }
                }
            }
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20));
        });
        // Pickers: users by name, the whole department tree, the tree from the user's own unit
        s.on("api/Crm/Common/GetUserByName", r -> Store.page(db.select("users", u -> CommonApi.has(r.str("name"), u, "FullName", "NickName", "UserName"))
                .stream().map(u -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("SysUserId", text(u, "UserId"));
                    o.addProperty("FullName", text(u, "FullName"));
                    o.addProperty("MobilePhone", text(u, "MobilePhone"));
                    return o;
                }).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 20)));
        s.on("api/Crm/Common/GetMarketUnit", r -> unitTree(db, db.first("units", "ParentId", "")));
        s.on("api/Crm/Common/GetUnitByUserId", r -> {
            JsonObject mine = staff(db, text(r.user, "UserId"));
            return unitTree(db, mine == null ? null : db.first("units", "UnitId", text(mine, "UnitId")));
        });
    }

    /** The stand-in's clock: now, or today at szcrm.server.time. */
    static LocalDateTime now() {
        String t = System.getProperty("szcrm.server.time");
        return t == null || t.isEmpty() ? LocalDateTime.now() : LocalDate.now().atTime(LocalTime.parse(t));
    }

    /** The days ("dd") of a month that a plan of the type marks: 0 each day, otherwise Monday to Friday. */
    static JsonArray days(YearMonth month, int type) {
        JsonArray out = new JsonArray();
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            if (type == 0 || d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                out.add(String.format("%02d", d.getDayOfMonth()));
            }
        }
        return out;
    }

    static JsonObject plan(Store db, String user, String month) {
        List<JsonObject> rows = db.select("markePlans", p -> text(p, "UserId").equals(user) && text(p, "Month").equals(month));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The id of the user's plan day on date ("yyyy-MM-dd"), or null when the day is not in a plan. */
    static String planDay(Store db, String user, String date) {
        JsonObject p = date == null || date.length() < 10 ? null : plan(db, user, date.substring(0, 7));
        return p != null && has(p, "DayList", date.substring(8, 10)) ? text(p, "MarketPlanId") + "-" + date.substring(8, 10) : null;
    }

    /** The user's plan days from..to ("yyyy-MM-dd", either may be empty), in order. */
    static List<String> planDates(Store db, String user, String from, String to) {
        return db.select("markePlans", p -> text(p, "UserId").equals(user)).stream()
                .flatMap(p -> dates(p, "DayList").stream().map(d -> text(p, "Month") + "-" + d))
                .filter(d -> (empty(from) || d.compareTo(from) >= 0) && (empty(to) || d.compareTo(to) <= 0)).sorted().collect(Collectors.toList());
    }

    static JsonObject sign(Store db, String user, String date) {
        List<JsonObject> rows = db.select("signs", x -> text(x, "UserId").equals(user) && text(x, "Date").equals(date));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * A plan day as the calendar shows it. State: a waiting leave covers it 3 (adjusting), a passed
     * one 4 (rest); else signed in and out, both in range 1; signed otherwise 2 (abnormal); 0 not signed.
     */
    static JsonObject detail(Store db, String user, String date) {
        JsonObject o = new JsonObject(), sign = sign(db, user, date);
        List<JsonObject> leave = db.select("leaves", l -> active(l, user) && has(l, "LeaveDate", date));
        o.addProperty("MarketPlanDetailId", planDay(db, user, date));
        o.addProperty("MarketExplainId", leave.isEmpty() ? null : text(leave.get(0), "MarketExplainId"));
        o.addProperty("Month", date.substring(0, 7));
        o.addProperty("Day", date.substring(8, 10));
        JsonObject u = db.first("users", "UserId", user);
        o.addProperty("CityName", u == null ? "" : text(u, "CityName"));
        boolean in = sign != null && sign.has("SignDate"), out = sign != null && sign.has("SignOutDate");
        String[][] parts = {{"Sign", "SignTime", "Address", "Lng", "Lat", "IsRange"}, {"SignOut", "SignOutTime", "Address1", "Lng1", "Lat1", "IsRange1"}};
        for (String[] p : parts) {
            o.addProperty(p[1], sign == null ? "" : text(sign, p[0] + "Date").replace('T', ' '));
            o.addProperty(p[2], sign == null ? "" : text(sign, p[0] + "Address"));
            o.addProperty(p[3], sign == null ? "" : text(sign, p[0] + "Lng"));
            o.addProperty(p[4], sign == null ? "" : text(sign, p[0] + "Lat"));
            o.addProperty(p[5], sign != null && "true".equals(text(sign, p[0] + "IsRange")));
        }
        o.addProperty("IsSing", in);
        o.addProperty("IsSingOut", out);
        o.addProperty("IsLeave", !leave.isEmpty());
        o.addProperty("IsPosition", in);
        int state = !leave.isEmpty() ? ("1".equals(text(leave.get(0), "State")) ? 4 : 3)
                : !in ? 0 : out && o.get("IsRange").getAsBoolean() && o.get("IsRange1").getAsBoolean() ? 1 : 2;
        o.addProperty("State", state);
        return o;
    }

    /** Counts over the users' plan days from..to: NeedNumber days to sign (not on passed leave), HasNumber signed, NotNumber not signed by today, AbnormalNumber. */
    static JsonObject counts(Store db, String id, String name, Set<String> users, String from, String to) {
        int need = 0, has = 0, not = 0, abnormal = 0;
        String today = now().toLocalDate().toString();
        for (String u : users) {
            for (String d : planDates(db, u, from, to)) {
                int state = detail(db, u, d).get("State").getAsInt();
                need += state == 4 ? 0 : 1;
                has += state == 1 ? 1 : 0;
                not += state == 0 && d.compareTo(today) <= 0 ? 1 : 0;
                abnormal += state == 2 ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("DepartmentId", id);
        o.addProperty("Department", name);
        o.addProperty("UserNumber", users.size());
        o.addProperty("NeedNumber", need);
        o.addProperty("HasNumber", has);
        o.addProperty("NotNumber", not);
        o.addProperty("AbnormalNumber", abnormal);
        return o;
    }

    static JsonObject staff(Store db, String user) {
        return db.first("staff", "UserId", user);
    }

    /** Whether the staff row leads the user: a leader of the user's unit or a unit above it, not the user. */
    static boolean leads(Store db, JsonObject leader, String user) {
        JsonObject st = staff(db, user);
        return leader != null && st != null && leader.get("Leader").getAsBoolean() && !text(leader, "UserId").equals(user)
                && CommonApi.under(db.table("units"), "UnitId", "ParentId", text(leader, "UnitId")).contains(text(st, "UnitId"));
    }

    /** The users whose attendance the user sees: self and those they lead. */
    static Set<String> visible(Store db, JsonObject user) {
        JsonObject mine = staff(db, text(user, "UserId"));
        Set<String> out = db.select("staff", st -> leads(db, mine, text(st, "UserId"))).stream()
                .map(st -> text(st, "UserId")).collect(Collectors.toCollection(LinkedHashSet::new));
        out.add(text(user, "UserId"));
        return out;
    }

    /** The visible users, narrowed to the request's user or to the users of its department. */
    static Set<String> users(Store db, CrmServer.Req r, String userKey, String unitKey) {
        Set<String> out = visible(db, r.user);
        if (!empty(r.str(userKey))) {
            out.retainAll(Set.of(r.str(userKey)));
        } else if (!empty(r.str(unitKey))) {
            out.retainAll(inUnit(db, r.str(unitKey)));
        }
        return out;
    }

    static Set<String> inUnit(Store db, String unit) {
        Set<String> units = CommonApi.under(db.table("units"), "UnitId", "ParentId", unit);
        return db.select("staff", st -> units.contains(text(st, "UnitId")) && !empty(unit)).stream()
                .map(st -> text(st, "UserId")).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    static String name(Store db, String user) {
        JsonObject u = db.first("users", "UserId", user);
        return u == null ? "" : text(u, "FullName");
    }

    static String unitName(Store db, String user) {
        JsonObject st = staff(db, user), u = st == null ? null : db.first("units", "UnitId", text(st, "UnitId"));
        return u == null ? "" : text(u, "UnitName");
    }

    /** Leaves waiting (State 0) for the user's decision. */
    static List<JsonObject> waiting(Store db, JsonObject user) {
        JsonObject mine = staff(db, text(user, "UserId"));
        return db.select("leaves", l -> "0".equals(text(l, "State")) && leads(db, mine, text(l, "UserId")));
    }

    static JsonObject leaveRow(Store db, JsonObject l) {
        JsonObject o = new JsonObject();
        o.addProperty("MarketExplainId", text(l, "MarketExplainId"));
        o.addProperty("UserId", text(l, "UserId"));
        o.addProperty("UserName", name(db, text(l, "UserId")));
        o.addProperty("Department", unitName(db, text(l, "UserId")));
        o.addProperty("Date", dates(l, "LeaveDate").stream().sorted().findFirst().orElse(""));
        o.add("State", l.get("State"));
        return o;
    }

    /** A waiting or passed leave of the user (a refused one no longer holds its days). */
    static boolean active(JsonObject l, String user) {
        return text(l, "UserId").equals(user) && !"2".equals(text(l, "State"));
    }

    static void track(JsonObject l, String user, String action, String opinion) {
        JsonObject t = new JsonObject();
        t.addProperty("UserId", user);
        t.addProperty("Action", action);
        t.addProperty("Opinion", opinion);
        t.addProperty("Date", now().format(TIME));
        l.getAsJsonArray("Track").add(t);
    }

    /** The plan named in the request, if the user may change it (they lead its owner). */
    static JsonObject editablePlan(Store db, CrmServer.Req r) throws CrmServer.ApiError {
        JsonObject p = db.first("markePlans", "MarketPlanId", r.str("MarketPlanId")), mine = staff(db, text(r.user, "UserId"));
        if (p == null || !(leads(db, mine, text(p, "UserId")) || mine != null && mine.get("Leader").getAsBoolean()
                && text(mine, "UserId").equals(text(p, "UserId")))) {
            throw new CrmServer.ApiError(1, "无权修改该考勤计划");
        }
        return p;
    }

    /** The plan's days before today as they were, and the given days from today on. */
    static JsonArray futureDays(JsonObject p, JsonArray days) {
        String today = now().toLocalDate().toString(), month = text(p, "Month");
        Set<String> out = new java.util.TreeSet<>();
        dates(p, "DayList").stream().filter(d -> (month + "-" + d).compareTo(today) < 0).forEach(out::add);
        for (JsonElement d : days) {
            if ((month + "-" + d.getAsString()).compareTo(today) >= 0) {
                out.add(d.getAsString());
            }
        }
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        return a;
    }

    static JsonObject unitTree(Store db, JsonObject u) {
        if (u == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("UnitId", text(u, "UnitId"));
        o.addProperty("UnitName", text(u, "UnitName"));
        JsonArray child = new JsonArray();
        db.select("units", c -> text(c, "ParentId").equals(text(u, "UnitId"))).forEach(c -> child.add(unitTree(db, c)));
        o.add("Child", child);
        return o;
    }

    static boolean has(JsonObject row, String key, String value) {
        return dates(row, key).contains(value);
    }

    static List<String> dates(JsonObject row, String key) {
        List<String> out = new ArrayList<>();
        if (row.has(key) && row.get(key).isJsonArray()) {
            row.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    static JsonArray array(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
