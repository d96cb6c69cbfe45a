/*
 * The stand-in server's sales plans (Specifications/...): agreement changes, specification
 * adjustments and across-half-year agreements (table specApps, Type 1, 2, 4), half-year agreements
 * (halfYearSpecs, one per HalfYear = Year + Half and company), monthly replenishments
 * (replenishments), month plans (salesMonthPlans) and their delivery days (salesDayPlans, one per
 * BCOM, Year and Month). Companies are the commercial companies of Analysis/GetSFCompanyList (anaCompanies) or,
 * for agreement changes and specification adjustments, business companies (bcoms); quantities are
 * per specification (specs).
 * Every record moves through the steps 01 片区提交 .. 05 销售主管 to 0 结束: a user acts only at the
 * step equal to his btnqx; "01" creates, submits, deletes its drafts and recalls what waits at 02;
 * "02"-"05" pass (to the user's nextstep) and reject to an earlier step. Each move adds a tracking
 * entry {Step, Name, Content, Time}, and a record reaching an auditor leaves a message for the users
 * of that step (and, if he has audit limits, of its area). Agreed half-year quantities cap the across-half-year moves, the replenishments and
 * the month plans of that half-year; the delivery days of a month may not exceed its quantities.
 * Seeded records give their period as HalfYearsAgo or MonthsAgo (and a replenishment's CarDate as a day of
 * that month), their times (and their tracking entries') as DaysAgo with "T<time of day>": they are dated
 * from today when the server starts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.text;

class SalesPlanApi {

    private static final String P = "api/Crm/Specifications/";
    private static final String[] STEPS = {"结束", "片区提交", "分管副部长", "主管部长", "销售录入人员", "销售主管"};

    /** How a table keeps its step: the step and step-name fields, the creator field and the message kind. */
    private static class Kind {
        final String table, step, name, creator, msg, company;
        final boolean pad;

        Kind(String table, String step, String name, String creator, String msg, boolean pad, String company) {
            this.table = table;
            this.company = company;
            this.step = step;
            this.name = name;
            this.creator = creator;
            this.msg = msg;
            this.pad = pad;
        }
    }

    private static final Kind REPL = new Kind("replenishments", "z_step", "s_step", "CreateId", "Replenishment", true, "CompanyId"),
            HALF = new Kind("halfYearSpecs", "Step", "StepName", "CreateId", "HalfYearSpec", true, "Company"),
            MONTH = new Kind("salesMonthPlans", "Status", "StatusName", "CreateId", "MonthPlan", false, "BCOM");

    private static Kind spec(JsonObject row) {
        String t = text(row, "Type");
        return new Kind("specApps", "z_step", "s_step", "CreateId", "4".equals(t) ? "HalfYearAcrossSpec" : "Spec" + t, true, "CompanyCode");
    }

    static void register(CrmServer s) {
        Store db = s.store;
        dateSeeds(db);
        // 全部 first (a value above every step), then the steps, then 结束 (0)
        s.on(P + "GetStep", r -> {
            JsonArray out = new JsonArray();
            out.add(obj("Value", "99", "Text", "全部"));
            for (int i = 1; i <= STEPS.length; i++) {
                out.add(obj("Value", i == STEPS.length ? "0" : "0" + i, "Text", STEPS[i % STEPS.length]));
            }
            return out;
        });
        // The half-years (GetYear) and the company tree (Analysis/GetSFCompanyList) are AnalysisApi's.
        s.on(P + "GetHasHalfYearSpecCompany", r -> db.select("halfYearSpecs", h -> key(h).equals(r.str("HalfYear")))
                .stream().map(h -> text(h, "Company")).distinct().collect(Collectors.toList()));

        // ---- agreement changes (1), specification adjustments (2), across-half-year agreements (4)
        s.on(P + "GetSpecList", r -> {
            List<String> years = list(r, "year"), states = list(r, "state");
            List<JsonObject> rows = db.select("specApps", a -> text(a, "Type").equals(r.str("type"))
                    && (years.isEmpty() || years.contains(text(a, "HalfYear"))) && stepIn(states, text(a, "z_step"))
                    && inArea(db, r, text(a, "CompanyCode")) && inTime(text(a, "Time"), r.str("starttime"), r.str("endtime")));
            rows.sort(Comparator.comparing((JsonObject a) -> text(a, "Time")).reversed());
            return page(r, rows, "Details", "Track", "CompanyCode");
        });
        s.on(P + "AddSpec", r -> {
            requireStep(r, 1);
            String type = r.str("type"), half = r.str("year");
            List<String> companies = list(r, "company");
            if (companies.isEmpty() || half == null || half.length() != 5) {
                throw new CrmServer.ApiError(1, "请选择半年和营销部");
            }
            for (String c : companies) {
                if ("4".equals(type) && agreed(db, c, half) == null) {
                    throw new CrmServer.ApiError(1, name(db, c) + "没有" + halfName(half) + "协议");
                }
                JsonObject a = created(db, r, "specApps", spec(obj("Type", type)));
                a.addProperty("Id", "SP" + db.newId());
                a.addProperty("Type", type);
                a.addProperty("HalfYear", half);
                a.addProperty("Year", halfName(half));
                a.addProperty("CompanyCode", c);
                a.addProperty("Company", name(db, c));
                a.addProperty("Direction", "4".equals(type) ? halfName(half) + "结余转入" + halfName(nextHalf(half)) : "");
                a.add("Details", new JsonArray());
                count(a, "Details", "Count");
                db.insert("specApps", a);
            }
            return null;
        });
        s.on(P + "EditSpecSubmit", r -> {
            for (String id : list(r, "Id")) {
                JsonObject a = find(db, "specApps", "Id", id);
                move(db, r, a, spec(a), false, null, r.str("content"), specMessage(a));
            }
            return null;
        });
        s.on(P + "EditSpecReject", r -> {
            for (String id : list(r, "Id")) {
                JsonObject a = find(db, "specApps", "Id", id);
                move(db, r, a, spec(a), true, r.str("z_step"), r.str("content"), specMessage(a));
            }
            return null;
        });
        s.on(P + "EditDelSpec", r -> delete(db, r, "specApps", spec(obj()), find(db, "specApps", "Id", r.str("ID"))));
        s.on(P + "GetSpecInfo", r -> {
            JsonObject a = find(db, "specApps", "Id", r.str("Id")), out = new JsonObject();
            out.add("Specinfo", strip(a, "Details", "Track", "CompanyCode"));
            Map<String, JsonObject> modes = new LinkedHashMap<>();
            for (JsonObject sp : db.table("specs")) {
                JsonObject m = modes.computeIfAbsent(text(sp, "Brand"), b -> {
                    JsonObject o = obj("Mode", b);
                    o.addProperty("sum", 0.0);
                    o.add("Cigarette", new JsonArray());
                    return o;
                });
                double n = num(a.getAsJsonArray("Details"), text(sp, "ID"));
                JsonObject c = obj("CigName", text(sp, "C_CIG_MODE"), "Cigcode", text(sp, "ID"));
                c.addProperty("count", n);
                m.getAsJsonArray("Cigarette").add(c);
                m.addProperty("sum", m.get("sum").getAsDouble() + n);
            }
            out.add("CigMode", CrmServer.GSON.toJsonTree(modes.values()));
            return out;
        });
        s.on(P + "GetFlowTrack", r -> find(db, "specApps", "Id", r.str("Id")).get("Track"));
        // Saves the quantities of an application at its creator's step; across-half-year ones are capped by the surplus
        s.on(P + "AddSpecdetails", r -> {
            JsonObject a = find(db, "specApps", "Id", r.str("Id"));
            requireAt(r, a, spec(a));
            JsonArray details = a.getAsJsonArray("Details");
            for (JsonElement e : array(r, "Specdetails")) {
                String cig = text(e.getAsJsonObject(), "Cigcode");
                if (!cig.isEmpty()) {
                    put(details, cig, e.getAsJsonObject().get("count").getAsDouble());
                }
            }
            if ("4".equals(text(a, "Type"))) {
                JsonArray surplus = acrossSurplus(db, a);
                for (JsonElement e : details) {
                    capped(db, e.getAsJsonObject(), num(surplus, text(e.getAsJsonObject(), "Cig")));
                }
            }
            count(a, "Details", "Count");
            return null;
        });
        s.on(P + "GetHalfYearAcrossInfo", r -> {
            JsonObject a = find(db, "specApps", "Id", r.str("Id"));
            JsonObject o = obj("HalfYear", text(a, "HalfYear"), "HelfYearName", text(a, "Year"), "Type", "4",
                    "Direction", text(a, "Direction"), "Company", text(a, "Company"), "Step", text(a, "z_step"));
            JsonObject h = agreed(db, text(a, "CompanyCode"), text(a, "HalfYear"));
            o.addProperty("SpecNo", h == null ? "" : text(h, "SpecNo"));
            o.addProperty("TotalAmount", sum(a.getAsJsonArray("Details")));
            o.addProperty("SubmitMan", text(a, "Name"));
            o.addProperty("SubmitTime", text(a, "Time"));
            o.add("Spec", cigSpecs(db, a.getAsJsonArray("Details")));
            o.add("SurplusCigNum", all(db, acrossSurplus(db, a)));
            return o;
        });

        // ---- half-year agreements
        // The records, and (for the message centre, which asks with State = the user's btnqx) the user's
        // to-do messages of kind HalfYearSpec that name no stored record; the listed messages are then read.
        s.on(P + "GetHalfYearSpecList", r -> {
            List<String> halves = list(r, "HalfYear"), states = list(r, "State");
            String me = text(r.user, "UserId");
            Predicate<JsonObject> match = h -> (halves.isEmpty() || halves.contains(key(h))) && stepIn(states, text(h, "Step"))
                    && inArea(db, r, text(h, "Company")) && inTime(text(h, "SubmissionTime"), r.str("StartTime"), r.str("EndTime"));
            List<JsonObject> rows = db.select("halfYearSpecs", match);
            rows.sort(Comparator.comparing((JsonObject h) -> text(h, "SubmissionTime")).reversed());
            List<JsonObject> messages = db.select("messages", m -> "HalfYearSpec".equals(text(m, "Kind")) && me.equals(text(m, "ToUserId")));
            messages.stream().filter(m -> db.first("halfYearSpecs", "Id", text(m, "Id")) == null && match.test(m)
                    && rows.stream().noneMatch(x -> text(x, "Id").equals(text(m, "Id")))).forEach(rows::add);
            CrmServer.Page page = page(r, rows, "CigNum", "Track", "CreateId", "Kind", "ToUserId", "Unread");
            for (JsonElement e : (JsonArray) page.items) {
                JsonObject h = e.getAsJsonObject(), row = db.first("halfYearSpecs", "Id", text(h, "Id"));
                if (row != null) {
                    h.addProperty("CreatedBy", text(row, "CreateId"));
                    h.addProperty("IsRecall", step(text(h, "Step")) == 2 && me.equals(text(row, "CreateId")) && step(btnqx(r)) == 1);
                }
                h.addProperty("IsAudit", at(r, text(h, "Step")) && !"0".equals(text(h, "Step")));
                messages.stream().filter(m -> text(m, "Id").equals(text(h, "Id"))).forEach(m -> m.addProperty("Unread", false));
            }
            return page;
        });
        s.on(P + "NewHalfYearSpec", r -> {
            requireStep(r, 1);
            String half = r.str("HalfYear");
            List<String> companies = list(r, "Company");
            if (companies.isEmpty() || half == null || half.length() != 5) {
                throw new CrmServer.ApiError(1, "请选择半年和营销部");
            }
            for (String c : companies) {
                if (half(db, half, c) != null) {
                    throw new CrmServer.ApiError(1, name(db, c) + halfName(half) + "已有半年协议");
                }
                JsonObject h = created(db, r, "halfYearSpecs", HALF);
                h.addProperty("Id", "HY" + db.newId());
                h.addProperty("Year", half.substring(0, 4));
                h.addProperty("Half", half.substring(4));
                h.addProperty("HalfYearName", halfName(half));
                h.addProperty("Company", c);
                h.addProperty("CompanyName", name(db, c));
                h.addProperty("SpecNo", r.str("SpecNo"));
                h.addProperty("SubmittedBy", text(r.user, "FullName"));
                h.addProperty("SubmissionTime", text(h, "Time"));
                h.remove("Time");
                h.remove("Name");
                h.add("CigNum", new JsonArray());
                count(h, "CigNum", "Num");
                db.insert("halfYearSpecs", h);
            }
            return null;
        });
        // Type 0 submits or passes, 1 rejects to UnAuditStep; each key may change the contract number
        s.on(P + "AuditHalfYearSpec", r -> {
            for (JsonElement e : array(r, "Keys")) {
                JsonObject k = e.getAsJsonObject(), h = half(db, text(k, "HalfYear"), text(k, "Company"));
                if (h == null) {
                    throw new CrmServer.ApiError(1, "半年协议不存在");
                }
                if ("true".equals(text(k, "IsEditSpecNo")) && at(r, text(h, "Step"))) {
                    h.addProperty("SpecNo", text(k, "SpecNo"));
                }
                String target = r.str("UnAuditStep");
                move(db, r, h, HALF, r.integer("Type", 0) == 1, target == null ? null : "0" + step(target), r.str("Content"), strip(h, "CigNum", "Track", "CreateId"));
            }
            return null;
        });
        s.on(P + "DeleteHalfYearSpec", r -> delete(db, r, "halfYearSpecs", HALF, half(db, r.str("HalfYear"), r.str("Company"))));
        s.on(P + "GetHalfYearSpecDetail", r -> {
            JsonObject h = halfOf(db, r), o = obj("SpecNo", text(h, "SpecNo"), "HalfYear", text(h, "Half"), "HelfYearName", text(h, "HalfYearName"),
                    "Company", text(h, "Company"), "CompanyName", text(h, "CompanyName"), "Step", text(h, "Step"),
                    "SubmittedBy", text(h, "SubmittedBy"), "SubmissionTime", text(h, "SubmissionTime"));
            o.addProperty("TotNum", sum(h.getAsJsonArray("CigNum")));
            JsonArray cigs = new JsonArray();
            int i = 0;
            for (JsonObject sp : db.table("specs")) {
                JsonObject c = obj("Cig", text(sp, "ID"), "CigName", text(sp, "C_CIG_MODE"));
                c.addProperty("Num", num(h.getAsJsonArray("CigNum"), text(sp, "ID")));
                c.addProperty("Index", i++);
                cigs.add(c);
            }
            o.add("CigNum", cigs);
            return o;
        });
        s.on(P + "GetHalfYearSpecFlowTrack", r -> halfOf(db, r).get("Track"));
        s.on(P + "UpdateHalfYearSpec", r -> {
            JsonObject h = halfOf(db, r);
            requireAt(r, h, HALF);
            for (JsonElement e : array(r, "CigNum")) {
                put(h.getAsJsonArray("CigNum"), text(e.getAsJsonObject(), "Cig"), e.getAsJsonObject().get("Num").getAsDouble());
            }
            if ("true".equals(r.str("IsEditSpecNo"))) {
                h.addProperty("SpecNo", r.str("SpecNo"));
            }
            count(h, "CigNum", "Num");
            return null;
        });

        // ---- monthly replenishments
        s.on(P + "GetReplenishmentList", r -> {
            List<String> months = list(r, "Month"), states = list(r, "State");
            List<JsonObject> rows = db.select("replenishments", m -> is(r.str("Year"), text(m, "Year"))
                    && (months.isEmpty() || months.contains(text(m, "MonthNo"))) && stepIn(states, text(m, "z_step"))
                    && inArea(db, r, text(m, "CompanyId")) && inTime(text(m, "Time"), r.str("BeginTime"), r.str("EndTime")));
            rows.sort(Comparator.comparing((JsonObject m) -> text(m, "Time")).reversed());
            return page(r, rows, "Spec", "Track", "Year", "MonthNo", "CarDate");
        });
        s.on(P + "GetReplenishmentnCompany", r -> db.select("replenishments", m -> text(m, "Year").equals(r.str("Year"))
                && text(m, "MonthNo").equals(r.str("Month"))).stream().map(m -> text(m, "CompanyId")).distinct().collect(Collectors.toList()));
        s.on(P + "AddReplenishment", r -> {
            requireStep(r, 1);
            List<String> companies = list(r, "company");
            if (companies.isEmpty()) {
                throw new CrmServer.ApiError(1, "请选择营销部");
            }
            String y = r.str("Year"), mo = r.str("Month");
            for (String c : companies) {
                if (!db.select("replenishments", m -> text(m, "Year").equals(y) && text(m, "MonthNo").equals(mo)
                        && text(m, "CompanyId").equals(c)).isEmpty()) {
                    throw new CrmServer.ApiError(1, name(db, c) + "该月已存在月度补货计划");
                }
                JsonObject m = created(db, r, "replenishments", REPL);
                m.addProperty("Id", "MR" + db.newId());
                m.addProperty("Year", y);
                m.addProperty("MonthNo", mo);
                m.addProperty("Month", String.format("%s年%02d月", y, Integer.parseInt(mo)));
                m.addProperty("CompanyId", c);
                m.addProperty("Company", name(db, c));
                m.addProperty("CarDate", "");
                m.add("Spec", new JsonArray());
                count(m, "Spec", "Count");
                db.insert("replenishments", m);
            }
            return null;
        });
        s.on(P + "PostReplenishmentSubmit", r -> {
            for (String id : list(r, "Id")) {
                JsonObject m = find(db, "replenishments", "Id", id);
                move(db, r, m, REPL, false, null, r.str("content"), replMessage(m));
            }
            return null;
        });
        s.on(P + "PostReplenishmentReject", r -> {
            for (String id : list(r, "Id")) {
                JsonObject m = find(db, "replenishments", "Id", id);
                move(db, r, m, REPL, true, r.str("z_step"), r.str("content"), replMessage(m));
            }
            return null;
        });
        s.on(P + "DeleteReplenishment", r -> delete(db, r, "replenishments", REPL, find(db, "replenishments", "Id", r.str("ID"))));
        s.on(P + "GetReplenishmentInfo", r -> {
            JsonObject m = find(db, "replenishments", "Id", r.str("Id"));
            JsonObject o = obj("Date", text(m, "Month"), "CompanyId", text(m, "CompanyId"), "Company", text(m, "Company"),
                    "Name", text(m, "Name"), "z_step", text(m, "z_step"), "Time", text(m, "Time"), "CarDate", text(m, "CarDate"));
            o.addProperty("State", decomposed(db, text(m, "CompanyId"), text(m, "Year"), text(m, "MonthNo")));
            o.addProperty("TotalAmount", sum(m.getAsJsonArray("Spec")));
            // the undated row of Info holds the reported quantity of each spec
            JsonArray cigs = new JsonArray();
            for (JsonObject sp : db.table("specs")) {
                JsonObject c = obj("BrandName", text(sp, "Brand"), "CigName", text(sp, "C_CIG_MODE"), "Cigcode", text(sp, "ID"));
                c.addProperty("count", num(m.getAsJsonArray("Spec"), text(sp, "ID")));
                cigs.add(c);
            }
            JsonObject reported = obj("Date", "");
            reported.add("Cigarette", cigs);
            reported.addProperty("Sum", sum(m.getAsJsonArray("Spec")));
            JsonArray info = new JsonArray();
            info.add(reported);
            o.add("Info", info);
            o.add("Spec", cigSpecs(db, m.getAsJsonArray("Spec")));
            o.add("SurplusCigNum", all(db, surplus(db, text(m, "CompanyId"), text(m, "Year"), text(m, "MonthNo"), text(m, "Id"))));
            return o;
        });
        s.on(P + "GetProcessTracking", r -> find(db, "replenishments", "Id", r.str("Id")).get("Track"));
        // Saves the reported quantities (each at most the agreement's remainder) and the ship date
        s.on(P + "UpdateMonthSubjoin", r -> {
            JsonObject m = find(db, "replenishments", "Id", r.str("Id"));
            requireAt(r, m, REPL);
            JsonArray rest = surplus(db, text(m, "CompanyId"), text(m, "Year"), text(m, "MonthNo"), text(m, "Id"));
            for (JsonElement e : array(r, "CigNum")) {
                JsonObject c = e.getAsJsonObject();
                capped(db, c, num(rest, text(c, "Cig")));
                put(m.getAsJsonArray("Spec"), text(c, "Cig"), c.get("Num").getAsDouble());
            }
            m.addProperty("CarDate", r.str("CarDate") == null ? "" : r.str("CarDate"));
            count(m, "Spec", "Count");
            return null;
        });

        // ---- a month's delivery days (BCOM, Year, Month): the month's quantities split into days, the rest 待分解
        s.on(P + "GetDayPlan", r -> {
            String bcom = r.str("BCOM"), y = r.str("Year"), mo = String.valueOf(r.integer("Month", 0));
            JsonArray total = monthTotal(db, bcom, y, mo), rest = total.deepCopy();
            JsonObject o = obj("BCOM", bcom, "BCOMName", name(db, bcom), "Year", y);
            o.addProperty("Month", Integer.parseInt(mo));
            o.addProperty("TotalAmount", sum(total));
            JsonArray days = new JsonArray();
            String today = LocalDate.now().toString();
            for (JsonElement e : dayPlan(db, bcom, y, mo).getAsJsonArray("Days")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.add("CigNum", all(db, d.getAsJsonArray("CigNum")));
                d.addProperty("Amount", sum(d.getAsJsonArray("CigNum")));
                d.addProperty("IsRead", text(d, "Day").compareTo(today) < 0);
                d.addProperty("State", text(d, "Day").compareTo(today) < 0 ? "已发货" : "待发货");
                for (JsonElement c : d.getAsJsonArray("CigNum")) {
                    String cig = text(c.getAsJsonObject(), "Cig");
                    put(rest, cig, num(rest, cig) - c.getAsJsonObject().get("Num").getAsDouble());
                }
                days.add(d);
            }
            o.addProperty("NoTotalAmount", sum(rest));
            o.add("Spec", cigSpecs(db, total));
            o.add("NoCigNum", all(db, rest));
            o.add("DayCigNum", days);
            o.add("dayCigNum", days);
            return o;
        });
        // Replaces the days that can still change; every specification's days together stay within the month's quantity
        s.on(P + "UpdateDayPlan", r -> {
            String bcom = r.str("BCOM"), y = r.str("Year"), mo = String.valueOf(r.integer("Month", 0)), today = LocalDate.now().toString();
            JsonArray total = monthTotal(db, bcom, y, mo), days = new JsonArray(), rest = total.deepCopy();
            JsonObject plan = dayPlan(db, bcom, y, mo);
            for (JsonElement e : plan.getAsJsonArray("Days")) {
                if (text(e.getAsJsonObject(), "Day").compareTo(today) < 0) {
                    days.add(e);
                }
            }
            for (JsonElement e : array(r, "DayCigNum")) {
                JsonObject d = e.getAsJsonObject();
                if (text(d, "Day").isEmpty()) {
                    throw new CrmServer.ApiError(1, "车次日期不能为空");
                }
                days.add(obj("Day", day(text(d, "Day")), "No", text(d, "No"), "Remark", text(d, "Remark")));
                days.get(days.size() - 1).getAsJsonObject().add("CigNum", d.has("CigNum") ? d.get("CigNum") : new JsonArray());
            }
            for (JsonElement e : days) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("CigNum")) {
                    String cig = text(c.getAsJsonObject(), "Cig");
                    put(rest, cig, num(rest, cig) - c.getAsJsonObject().get("Num").getAsDouble());
                    if (num(rest, cig) < -0.001) {
                        throw new CrmServer.ApiError(1, specName(db, cig) + "的分解数量超过当月计划量");
                    }
                }
            }
            plan.add("Days", days);
            return null;
        });

        // ---- month plans
        s.on(P + "GetMonthlySalesPlan", r -> {
            List<String> bcoms = list(r, "BCOM"), months = list(r, "Month");
            String status = r.str("Status");
            List<JsonObject> rows = db.select("salesMonthPlans", m -> (bcoms.isEmpty() || bcoms.contains(text(m, "BCOM")))
                    && is(r.str("Year"), text(m, "Year")) && (months.isEmpty() || months.contains(text(m, "Month")))
                    && (status == null || status.trim().isEmpty() || step(status) == step(text(m, "Status"))));
            rows.sort(Comparator.comparing((JsonObject m) -> text(m, "Time")).reversed());
            return page(r, rows, "Spec", "Track", "Time", "CreateId", "Name");
        });
        s.on(P + "GetMonthlySalesPlanCompany", r -> db.select("salesMonthPlans", m -> text(m, "Year").equals(r.str("Year"))
                && text(m, "Month").equals(r.str("Month"))).stream().map(m -> text(m, "BCOM")).distinct().collect(Collectors.toList()));
        s.on(P + "NewMonthlySalesPlan", r -> {
            requireStep(r, 1);
            List<String> companies = list(r, "Company");
            if (companies.isEmpty()) {
                throw new CrmServer.ApiError(1, "请选择营销部");
            }
            for (String c : companies) {
                if (month(db, c, r.str("Year"), r.str("Month")) != null) {
                    throw new CrmServer.ApiError(1, name(db, c) + "该月已有月度计划");
                }
                JsonObject m = created(db, r, "salesMonthPlans", MONTH);
                m.addProperty("Id", "MP" + db.newId());
                m.addProperty("BCOM", c);
                m.addProperty("SBCOM", name(db, c));
                m.addProperty("Year", r.str("Year"));
                m.addProperty("Month", String.valueOf(r.integer("Month", 0)));
                m.addProperty("SubmitMan", text(r.user, "FullName"));
                m.addProperty("SubmitTime", text(m, "Time"));
                m.addProperty("CreatedBy", text(r.user, "UserId"));
                m.add("Spec", new JsonArray());
                count(m, "Spec", "Amount");
                db.insert("salesMonthPlans", m);
            }
            return null;
        });
        s.on(P + "AuditMonthlyPlan", r -> auditMonths(db, r, false));
        s.on(P + "AuditRejectMonthlyPlan", r -> auditMonths(db, r, true));
        s.on(P + "GetMonthlyPlanInfo", r -> {
            JsonObject m = monthOf(db, r), o = obj("SubmitMan", text(m, "SubmitMan"), "SubmitTime", text(m, "SubmitTime"));
            o.addProperty("State", decomposed(db, text(m, "BCOM"), text(m, "Year"), text(m, "Month")));
            o.addProperty("TotalAmount", sum(m.getAsJsonArray("Spec")));
            o.add("Spec", cigSpecs(db, m.getAsJsonArray("Spec")));
            o.add("SurplusCigNum", all(db, surplus(db, text(m, "BCOM"), text(m, "Year"), text(m, "Month"), text(m, "Id"))));
            return o;
        });
        s.on(P + "GetMonthlyPlanTracking", r -> monthOf(db, r).get("Track"));
        s.on(P + "UpdateMonthlyPlan", r -> {
            JsonObject m = monthOf(db, r);
            requireAt(r, m, MONTH);
            JsonArray rest = surplus(db, text(m, "BCOM"), text(m, "Year"), text(m, "Month"), text(m, "Id"));
            for (JsonElement e : array(r, "CigNum")) {
                JsonObject c = e.getAsJsonObject();
                capped(db, c, num(rest, text(c, "Cig")));
                put(m.getAsJsonArray("Spec"), text(c, "Cig"), c.get("Num").getAsDouble());
            }
            count(m, "Spec", "Amount");
            return null;
        });
        s.on(P + "DeleteMonthlyPlan", r -> delete(db, r, "salesMonthPlans", MONTH, monthOf(db, r)));
    }

    // ---------------------------------------------------------------- steps, tracking and messages

    private static int step(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String btnqx(CrmServer.Req r) {
        return text(r.user, "btnqx");
    }

    /** The user's role code equals the step. */
    private static boolean at(CrmServer.Req r, String step) {
        return step(btnqx(r)) == step(step);
    }

    private static void requireStep(CrmServer.Req r, int step) throws CrmServer.ApiError {
        if (step(btnqx(r)) != step) {
            throw new CrmServer.ApiError(1, "无权操作");
        }
    }

    private static void requireAt(CrmServer.Req r, JsonObject row, Kind k) throws CrmServer.ApiError {
        if (!at(r, text(row, k.step)) || step(text(row, k.step)) == 0) {
            throw new CrmServer.ApiError(1, "当前步骤无权修改");
        }
    }

    private static void setStep(JsonObject row, Kind k, int step) {
        row.addProperty(k.step, step == 0 ? "0" : k.pad ? String.format("%02d", step) : String.valueOf(step));
        row.addProperty(k.name, STEPS[step]);
    }

    /** A new record at step 01, made by the session's user, with its first tracking entry. */
    private static JsonObject created(Store db, CrmServer.Req r, String table, Kind k) {
        JsonObject row = new JsonObject();
        setStep(row, k, 1);
        row.addProperty("Name", text(r.user, "FullName"));
        row.addProperty(k.creator, text(r.user, "UserId"));
        row.addProperty("Time", now());
        row.add("Track", new JsonArray());
        track(r, row, 1, "新建");
        return row;
    }

    private static void track(CrmServer.Req r, JsonObject row, int step, String content) {
        row.getAsJsonArray("Track").add(obj("Step", STEPS[step], "Name", text(r.user, "FullName"), "Content", content, "Time", now()));
    }

    /**
     * Submits or passes (to the user's nextstep) or rejects (to an earlier step, "01" when none is
     * given) a record waiting at the user's step; "01" may also recall its own record from step 02.
     */
    private static void move(Store db, CrmServer.Req r, JsonObject row, Kind k, boolean reject, String target,
                             String content, JsonObject message) throws CrmServer.ApiError {
        int cur = step(text(row, k.step)), me = step(btnqx(r));
        boolean own = text(r.user, "UserId").equals(text(row, k.creator));
        int to;
        if (reject) {
            to = target == null || target.isEmpty() ? 1 : step(target);
            boolean recall = me == 1 && cur == 2 && own && to == 1;
            if (!recall && (me != cur || me <= 1)) {
                throw new CrmServer.ApiError(1, me == 1 ? "只能撤回自己提交且待审核的申请" : "当前步骤无权驳回");
            }
            if (to < 1 || to >= cur) {
                throw new CrmServer.ApiError(1, "只能驳回到之前的步骤");
            }
            content = (recall ? "撤回" : "驳回至" + STEPS[to]) + (content == null || content.isEmpty() ? "" : "：" + content);
        } else {
            if (cur == 0 || me != cur) {
                throw new CrmServer.ApiError(1, cur == 0 ? "流程已结束" : "当前步骤无权" + (me == 1 ? "提交" : "审核"));
            }
            String next = text(r.user, "nextstep");
            to = next.isEmpty() ? (cur >= 5 ? 0 : cur + 1) : step(next);
            content = (me == 1 ? "提交" : "通过") + (content == null || content.isEmpty() ? "" : "：" + content);
        }
        track(r, row, cur, content);
        setStep(row, k, to);
        if (to >= 2) {
            message.addProperty(k.step, text(row, k.step));
            message.addProperty(k.name, text(row, k.name));
            String area = area(db, text(row, k.company));
            for (JsonObject u : db.select("users", u -> step(text(u, "btnqx")) == to && audits(u, to, area))) {
                JsonObject m = message.deepCopy();
                m.addProperty("Kind", k.msg);
                m.addProperty("ToUserId", text(u, "UserId"));
                m.addProperty("Unread", true);
                db.insert("messages", m);
            }
        }
    }

    /** The user audits the step in the area: he has no audit limits, or one for the step and the area. */
    private static boolean audits(JsonObject u, int step, String area) {
        JsonElement limits = u.get("AuditLimit");
        if (limits == null || !limits.isJsonArray() || limits.getAsJsonArray().size() == 0) {
            return true;
        }
        for (JsonElement e : limits.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            if (step(text(l, "Processes")) == step && ("true".equals(text(l, "allArea")) || text(l, "Area").contains("\"" + area + "\""))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject specMessage(JsonObject a) {
        return obj("Id", text(a, "Id"), "Year", text(a, "HalfYear").substring(0, 4), "HalfYear", text(a, "HalfYear").endsWith("1") ? "上半年" : "下半年",
                "CityName", text(a, "Company"), "CreatedBy", text(a, "Name"));
    }

    private static JsonObject replMessage(JsonObject m) {
        return obj("Id", text(m, "Id"), "Month", text(m, "Year") + "-" + String.format("%02d", step(text(m, "MonthNo"))),
                "CreatedBy", text(m, "Name"), "Date", LocalDate.now().toString());
    }

    /** Deletes a draft (step 01) of the user's own. */
    private static Object delete(Store db, CrmServer.Req r, String table, Kind k, JsonObject row) throws CrmServer.ApiError {
        if (row == null) {
            throw new CrmServer.ApiError(1, "记录不存在");
        }
        if (step(text(row, k.step)) != 1 || step(btnqx(r)) != 1 || !text(r.user, "UserId").equals(text(row, k.creator))) {
            throw new CrmServer.ApiError(1, "只能删除自己未提交的申请");
        }
        db.table(table).remove(row);
        return null;
    }

    /** Month plans named by Record [{BCOM, Year, Month}]: pass, or reject to Step (withdraw when "1" from step 2). */
    private static Object auditMonths(Store db, CrmServer.Req r, boolean reject) throws CrmServer.ApiError {
        for (JsonElement e : array(r, "Record")) {
            JsonObject k = e.getAsJsonObject(), m = month(db, text(k, "BCOM"), text(k, "Year"), text(k, "Month"));
            if (m == null) {
                throw new CrmServer.ApiError(1, "月度计划不存在");
            }
            move(db, r, m, MONTH, reject, r.str("Step"), r.str("Content"), obj("Id", text(m, "BCOM") + "-" + text(m, "Year") + "-" + text(m, "Month"),
                    "BCOM", text(m, "BCOM"), "SBCOM", text(m, "SBCOM"), "Year", text(m, "Year"), "Month", text(m, "Month"), "SubmitMan", text(m, "SubmitMan")));
        }
        return null;
    }

    // ---------------------------------------------------------------- quantities

    /** The number of a specification in [{Cig, Num}] (0 when absent). */
    private static double num(JsonArray nums, String cig) {
        for (JsonElement e : nums) {
            if (text(e.getAsJsonObject(), "Cig").equals(cig)) {
                return e.getAsJsonObject().get("Num").getAsDouble();
            }
        }
        return 0;
    }

    private static void put(JsonArray nums, String cig, double n) {
        for (JsonElement e : nums) {
            if (text(e.getAsJsonObject(), "Cig").equals(cig)) {
                e.getAsJsonObject().addProperty("Num", n);
                return;
            }
        }
        JsonObject c = obj("Cig", cig);
        c.addProperty("Num", n);
        nums.add(c);
    }

    private static double sum(JsonArray nums) {
        double s = 0;
        for (JsonElement e : nums) {
            s += e.getAsJsonObject().get("Num").getAsDouble();
        }
        return Math.round(s * 10) / 10.0;
    }

    /** Keeps the total of a record's quantities in its count field (a string for the lists). */
    private static void count(JsonObject row, String nums, String field) {
        double s = sum(row.getAsJsonArray(nums));
        if (field.equals("Count")) {
            row.addProperty(field, String.valueOf(s));
        } else {
            row.addProperty(field, s);
        }
    }

    private static void capped(Store db, JsonObject c, double max) throws CrmServer.ApiError {
        if (c.get("Num").getAsDouble() > max + 0.001) {
            throw new CrmServer.ApiError(1, specName(db, text(c, "Cig")) + "的数量不可大于其剩余协议量");
        }
    }

    /** Every specification as a CigSpec with its amount in nums. */
    private static JsonArray cigSpecs(Store db, JsonArray nums) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject sp : db.table("specs")) {
            JsonObject c = obj("Brand", text(sp, "Brand"), "Spec", text(sp, "C_CIG_MODE"), "Cig", text(sp, "ID"), "CigName", text(sp, "C_CIG_MODE"));
            c.addProperty("Amount", num(nums, text(sp, "ID")));
            c.addProperty("Index", i++);
            out.add(c);
        }
        return out;
    }

    /** The finished half-year agreement of a company, if any. */
    private static JsonObject agreed(Store db, String company, String half) {
        JsonObject h = half(db, half, company);
        return h != null && "0".equals(text(h, "Step")) ? h : null;
    }

    /** The agreed quantities left to the across-half-year application a: the agreement less the other such moves. */
    private static JsonArray acrossSurplus(Store db, JsonObject a) {
        JsonObject h = agreed(db, text(a, "CompanyCode"), text(a, "HalfYear"));
        JsonArray rest = h == null ? new JsonArray() : h.getAsJsonArray("CigNum").deepCopy();
        for (JsonObject o : db.select("specApps", x -> "4".equals(text(x, "Type")) && x != a
                && text(x, "CompanyCode").equals(text(a, "CompanyCode")) && text(x, "HalfYear").equals(text(a, "HalfYear")))) {
            take(rest, o.getAsJsonArray("Details"));
        }
        return rest;
    }

    /**
     * The agreed quantities of a company's half-year of that month less those of its other
     * replenishments and month plans in that half-year (self: the record left out).
     */
    private static JsonArray surplus(Store db, String company, String year, String month, String self) {
        String half = year + (step(month) <= 6 ? "1" : "2");
        JsonObject h = agreed(db, company, half);
        JsonArray rest = h == null ? new JsonArray() : h.getAsJsonArray("CigNum").deepCopy();
        Predicate<JsonObject> same = x -> !text(x, "Id").equals(self) && text(x, "Year").equals(year)
                && (step(text(x, "MonthNo").isEmpty() ? text(x, "Month") : text(x, "MonthNo")) <= 6) == (step(month) <= 6);
        db.select("replenishments", x -> same.test(x) && text(x, "CompanyId").equals(company)).forEach(x -> take(rest, x.getAsJsonArray("Spec")));
        db.select("salesMonthPlans", x -> same.test(x) && text(x, "BCOM").equals(company)).forEach(x -> take(rest, x.getAsJsonArray("Spec")));
        return rest;
    }

    /** The quantities of every specification, in the specifications' order (0 when absent). */
    private static JsonArray all(Store db, JsonArray nums) {
        JsonArray out = new JsonArray();
        db.table("specs").forEach(sp -> put(out, text(sp, "ID"), num(nums, text(sp, "ID"))));
        return out;
    }

    private static void take(JsonArray rest, JsonArray used) {
        for (JsonElement e : used) {
            String cig = text(e.getAsJsonObject(), "Cig");
            put(rest, cig, Math.round((num(rest, cig) - e.getAsJsonObject().get("Num").getAsDouble()) * 10) / 10.0);
        }
    }

    /** A month's quantities of a company: its month plan's and its replenishment's. */
    private static JsonArray monthTotal(Store db, String bcom, String year, String month) {
        JsonArray total = new JsonArray();
        JsonObject m = month(db, bcom, year, month);
        for (JsonArray nums : new JsonArray[]{m == null ? new JsonArray() : m.getAsJsonArray("Spec")}) {
            nums.forEach(e -> put(total, text(e.getAsJsonObject(), "Cig"), num(total, text(e.getAsJsonObject(), "Cig")) + e.getAsJsonObject().get("Num").getAsDouble()));
        }
        db.select("replenishments", x -> text(x, "CompanyId").equals(bcom) && text(x, "Year").equals(year) && text(x, "MonthNo").equals(month))
                .forEach(x -> x.getAsJsonArray("Spec").forEach(e -> put(total, text(e.getAsJsonObject(), "Cig"),
                        num(total, text(e.getAsJsonObject(), "Cig")) + e.getAsJsonObject().get("Num").getAsDouble())));
        return total;
    }

    private static JsonObject dayPlan(Store db, String bcom, String year, String month) {
        List<JsonObject> rows = db.select("salesDayPlans", d -> text(d, "BCOM").equals(bcom) && text(d, "Year").equals(year) && text(d, "Month").equals(month));
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JsonObject d = obj("BCOM", bcom, "Year", year, "Month", month);
        d.add("Days", new JsonArray());
        return db.insert("salesDayPlans", d);
    }

    /** 已分解 when delivery days take up all of the month's quantity, else 未分解. */
    private static String decomposed(Store db, String bcom, String year, String month) {
        JsonArray rest = monthTotal(db, bcom, year, month);
        JsonArray days = dayPlan(db, bcom, year, month).getAsJsonArray("Days");
        days.forEach(d -> take(rest, d.getAsJsonObject().getAsJsonArray("CigNum")));
        return !days.isEmpty() && sum(rest) == 0 && rest.size() > 0 ? "已分解" : "未分解";
    }

    // ---------------------------------------------------------------- lookups and filters

    private static JsonObject find(Store db, String table, String key, String id) throws CrmServer.ApiError {
        JsonObject row = db.first(table, key, id);
        if (row == null) {
            throw new CrmServer.ApiError(1, "记录不存在");
        }
        return row;
    }

    private static String key(JsonObject h) {
        return text(h, "Year") + text(h, "Half");
    }

    private static JsonObject half(Store db, String half, String company) {
        List<JsonObject> rows = db.select("halfYearSpecs", h -> key(h).equals(half) && text(h, "Company").equals(company));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject halfOf(Store db, CrmServer.Req r) throws CrmServer.ApiError {
        JsonObject h = half(db, r.str("HalfYear"), r.str("Company"));
        if (h == null) {
            throw new CrmServer.ApiError(1, "半年协议不存在");
        }
        return h;
    }

    private static JsonObject month(Store db, String bcom, String year, String month) {
        List<JsonObject> rows = db.select("salesMonthPlans", m -> text(m, "BCOM").equals(bcom) && text(m, "Year").equals(year)
                && step(text(m, "Month")) == step(month));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject monthOf(Store db, CrmServer.Req r) throws CrmServer.ApiError {
        JsonObject m = month(db, r.str("BCOM"), r.str("Year"), r.str("Month"));
        if (m == null) {
            throw new CrmServer.ApiError(1, "月度计划不存在");
        }
        return m;
    }

    /** A company's name: a commercial company (anaCompanies) or a business company (bcoms). */
    private static String name(Store db, String code) {
        JsonObject c = db.first("anaCompanies", "code", code), b = db.first("bcoms", "C_CODE", code);
        return c != null ? text(c, "name") : b != null ? text(b, "C_CAPTION") : code;
    }

    private static String specName(Store db, String cig) {
        JsonObject sp = db.first("specs", "ID", cig);
        return sp == null ? cig : text(sp, "C_CIG_MODE");
    }

    private static String halfName(String half) {
        return half.substring(0, 4) + (half.endsWith("1") ? "上半年" : "下半年");
    }

    private static String nextHalf(String half) {
        return half.endsWith("1") ? half.substring(0, 4) + "2" : (Integer.parseInt(half.substring(0, 4)) + 1) + "1";
    }

    /** The request's Regs (1 深圳, 2 省内), Areas (area ids) and Companys (business companies) let the company in. */
    /** The sales area of a company. */
    private static String area(Store db, String code) {
        JsonObject c = db.first("anaCompanies", "code", code), b = db.first("bcoms", "C_CODE", code);
        return c != null ? text(c, "Area") : b != null ? text(b, "R_REG") : "";
    }

    private static boolean inArea(Store db, CrmServer.Req r, String code) {
        String area = area(db, code);
        JsonObject a = db.first("salesAreas", "REG_SALES_REGIONId", area);
        String reg = a != null && text(a, "C_CAPTION").startsWith("深圳") ? "1" : "2";
        List<String> regs = list(r, "Regs"), areas = list(r, "Areas"), companies = list(r, "Companys");
        return (regs.isEmpty() || regs.contains(reg)) && (areas.isEmpty() || areas.contains(area) || areas.contains(reg))
                && (companies.isEmpty() || companies.contains(code));
    }

    private static boolean inTime(String time, String from, String to) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (from == null || from.isEmpty() || day.compareTo(from.replace('/', '-').substring(0, Math.min(10, from.length()))) >= 0)
                && (to == null || to.isEmpty() || day.compareTo(to.replace('/', '-').substring(0, Math.min(10, to.length()))) <= 0);
    }

    private static boolean stepIn(List<String> states, String step) {
        return states.isEmpty() || states.stream().anyMatch(x -> step(x) == step(step));
    }

    private static boolean is(String want, String value) {
        return want == null || want.isEmpty() || want.equals(value);
    }

    /** A list field of the request: a JSON array, a comma-joined text or repeated form fields "key[]". */
    static List<String> list(CrmServer.Req r, String key) {
        JsonElement e = r.body.get(key);
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
            return out;
        }
        String s = r.str(key) != null ? r.str(key) : r.params.get(key + "[]");
        if (s != null) {
            Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).forEach(out::add);
        }
        return out;
    }

    private static JsonArray array(CrmServer.Req r, String key) {
        JsonElement e = r.body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static CrmServer.Page page(CrmServer.Req r, List<JsonObject> rows, String... hidden) {
        CrmServer.Page p = Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 10));
        JsonArray out = new JsonArray();
        for (JsonElement e : (JsonArray) p.items) {
            out.add(strip(e.getAsJsonObject(), hidden));
        }
        return new CrmServer.Page(out, p.total);
    }

    private static JsonObject strip(JsonObject row, String... hidden) {
        JsonObject o = row.deepCopy();
        for (String h : hidden) {
            o.remove(h);
        }
        return o;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A day as yyyy-MM-dd'T'00:00:00, from "2030-3-5" or "2030-03-05T00:00:00". */
    private static String day(String d) {
        String[] p = d.split("T")[0].split("-");
        return p.length < 3 ? d : String.format("%s-%02d-%02dT00:00:00", p[0], step(p[1]), step(p[2]));
    }

    /** Dates the seeded records (HalfYearsAgo, MonthsAgo, DaysAgo) from today. */
    private static void dateSeeds(Store db) {
        LocalDate today = LocalDate.now();
        for (String t : new String[]{"halfYearSpecs", "specApps", "replenishments", "salesMonthPlans"}) {
            for (JsonObject row : db.table(t)) {
                if (row.has("HalfYearsAgo")) {
                    int h = today.getYear() * 2 + (today.getMonthValue() > 6 ? 1 : 0) - row.remove("HalfYearsAgo").getAsInt();
                    String half = h / 2 + (h % 2 == 0 ? "1" : "2");
                    if (t.equals("halfYearSpecs")) {
                        row.addProperty("Year", half.substring(0, 4));
                        row.addProperty("Half", half.substring(4));
                        row.addProperty("HalfYearName", halfName(half));
                    } else {
                        row.addProperty("HalfYear", half);
                        row.addProperty("Year", halfName(half));
                        row.addProperty("Direction", "4".equals(text(row, "Type")) ? halfName(half) + "结余转入" + halfName(nextHalf(half)) : "");
                    }
                }
                if (row.has("MonthsAgo")) {
                    YearMonth m = YearMonth.from(today).minusMonths(row.remove("MonthsAgo").getAsInt());
                    row.addProperty("Year", String.valueOf(m.getYear()));
                    row.addProperty(t.equals("salesMonthPlans") ? "Month" : "MonthNo", String.valueOf(m.getMonthValue()));
                    if (t.equals("replenishments")) {
                        row.addProperty("Month", String.format("%d年%02d月", m.getYear(), m.getMonthValue()));
                        row.addProperty("CarDate", text(row, "CarDate").isEmpty() ? "" : m.atDay(Integer.parseInt(text(row, "CarDate"))).toString());
                    }
                }
                dated(row, today);
                row.getAsJsonArray("Track").forEach(e -> dated(e.getAsJsonObject(), today));
            }
        }
    }

    /** With DaysAgo: its fields "T<time of day>" get that day's date. */
    private static void dated(JsonObject o, LocalDate today) {
        if (o.has("DaysAgo")) {
            String day = today.minusDays(o.remove("DaysAgo").getAsLong()).toString();
            for (String k : new ArrayList<>(o.keySet())) {
                if (o.get(k).isJsonPrimitive() && text(o, k).startsWith("T")) {
                    o.addProperty(k, day + text(o, k));
                }
            }
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
