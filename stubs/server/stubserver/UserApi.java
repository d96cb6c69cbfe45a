/*
 * The stand-in server's endpoints for log-in, the user's role and rights, and the home and message
 * counts. Counts come from the "messages" table: one row per message, {Kind, ToUserId, Unread}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;

import static stubserver.Store.text;

class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(CrmServer s) {
        Store db = s.store;
        s.on("api/Sys/User/SendPhoneCode", r -> {
            JsonObject user = checkPassword(db, r);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.phoneCodes.put(text(user, "UserName"), code);
            System.out.println("[SMS] code for " + text(user, "UserName") + " (" + text(user, "MobilePhone") + "): " + code);
            return null;
        });
        s.on("api/Sys/User/Signin", r -> {
            JsonObject user = checkPassword(db, r);
            if (!"true".equalsIgnoreCase(r.str("IsAuto"))) {
                String code = db.phoneCodes.get(text(user, "UserName"));
                if (code == null || !code.equals(r.str("CheckCode"))) {
                    throw new CrmServer.ApiError(1, "验证码错误");
                }
                db.phoneCodes.remove(text(user, "UserName"));
            }
            JsonObject items = user.deepCopy();
            for (String hidden : Arrays.asList("UserName", "Password", "Role", "Visit", "IsSalesmen", "SalesmenArea", "AuditLimit")) {
                items.remove(hidden);
            }
            return new CrmServer.Session(items, user);
        });
        s.on("api/Crm/Common/GetUserRole", r -> {
            JsonObject role = new JsonObject();
            role.addProperty("Role", text(r.user, "Role"));
            return role;
        });
        s.on("api/Sys/User/GetAuditRole", r -> {
            JsonObject role = new JsonObject();
            role.addProperty("UserId", text(r.user, "UserId"));
            role.addProperty("IsSalesmen", r.user.has("IsSalesmen") && r.user.get("IsSalesmen").getAsBoolean());
            role.add("SalesmenArea", r.user.has("SalesmenArea") ? r.user.get("SalesmenArea") : new JsonArray());
            role.add("AuditLimit", r.user.has("AuditLimit") ? r.user.get("AuditLimit") : new JsonArray());
            return role;
        });
        s.on("api/Crm/WorkPlan/GetHomeMessageNum", r -> {
            JsonObject n = new JsonObject();
            n.addProperty("WorkPlanNum", unread(db, r, "WeekPlan"));
            n.addProperty("DailyLogNum", unread(db, r, "WorkLog"));
            n.addProperty("LeaveNum", unread(db, r, "Leave"));
            n.addProperty("SalesPlanNum", unread(db, r, "Spec1") + unread(db, r, "Spec2") + unread(db, r, "Replenishment")
                    + unread(db, r, "MonthPlan") + unread(db, r, "HalfYearSpec") + unread(db, r, "HalfYearAcrossSpec"));
            n.addProperty("AdvertNum", unread(db, r, "AdMake") + unread(db, r, "Material"));
            return n;
        });
        s.on("api/Crm/WorkPlan/GetVisit", r -> r.user.has("Visit") ? r.user.get("Visit") : new JsonObject());
        s.on("api/Crm/WorkPlan/GetMessageList", r -> {
            String[][] kinds = {{"Replenishment", "Replenishmentnum"}, {"Spec1", "Specnum1"}, {"Spec2", "Specnum2"},
                    {"Material", "Matrrielapplynum"}, {"Leave", "workinfonum"}, {"MonthPlan", "MonthPlanNum"},
                    {"WorkLog", "worklognum"}, {"WeekPlan", "workplannum"}, {"AdMake", "AdMakenum"},
                    {"HalfYearSpec", "HalfYearSpecNum"}, {"HalfYearAcrossSpec", "HalfYearAcrossSpecNum"}};
            JsonObject n = new JsonObject();
            int sum = 0;
            for (String[] k : kinds) {
                int count = unread(db, r, k[0]);
                n.addProperty(k[1], count);
                sum += count;
            }
            n.addProperty("sum", sum);
            return n;
        });
    }

    /** The user named in the request, if the MD5 of the password matches; else the app's error. */
    private static JsonObject checkPassword(Store db, CrmServer.Req r) throws CrmServer.ApiError {
        JsonObject user = db.first("users", "UserName", r.str("UserName"));
        if (user == null) {
            throw new CrmServer.ApiError(1, "用户不存在");
        }
        if (!text(user, "Password").equalsIgnoreCase(String.valueOf(r.str("Password")))) {
            throw new CrmServer.ApiError(1, "密码错误");
        }
        return user;
    }

    /** Unread messages of one kind for the session's user. */
    static int unread(Store db, CrmServer.Req r, String kind) {
        String me = text(r.user, "UserId");
        return db.select("messages", m -> kind.equals(text(m, "Kind")) && me.equals(text(m, "ToUserId"))
                && !"false".equals(text(m, "Unread"))).size();
    }
}
