package com.rensarel.szcrm.activity.advertising;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.user.ActivityMain;
import com.rensarel.szcrm.activity.user.FragmentMain;
import com.rensarel.szcrm.utils.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** What the advertising and information-reporting tests share: the home grid, screens, lists, dialogs, the store. */
public abstract class AdvertTestBase extends AppTestBase {

    /** Logs in, opens the main screen (which loads the user's audit role) and taps the home-grid entry with the icon. */
    public static Intent home(String account, String pwd, int icon) {
        String userId = login(account, pwd).getUserId();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent().putExtra("fromWhere", "ActivityCreateGestureAndUnlock"))
                .setup().get();
        waitUntil(() -> UserUtil.getAuditRole(RuntimeEnvironment.getApplication()) != null
                && userId.equals(UserUtil.getAuditRole(RuntimeEnvironment.getApplication()).getUserId()));
        FragmentMain fragment = (FragmentMain) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMain).findFirst().orElseThrow(AssertionError::new);
        waitUntil(() -> fragment.homeMenuImageIdList != null && fragment.homeMenuImageIdList.contains(icon));
        GridView grid = fragment.getView().findViewById(R.id.gridview_home_menu);
        int at = fragment.homeMenuImageIdList.indexOf(icon);
        while (shadowOfApp().getNextStartedActivity() != null) {
            // drop what the main screen started
        }
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        return nextStarted();
    }

    public static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The advertising entry (ActivityAdvertisingMain) as the home grid opens it. */
    public static ActivityAdvertisingMain advertising(String account, String pwd) {
        Intent next = home(account, pwd, R.mipmap.img_home_advertising);
        assertTrue(next.toString(), starts(next, ActivityAdvertisingMain.class));
        return Robolectric.buildActivity(ActivityAdvertisingMain.class, next).setup().get();
    }

    /** Waits until the detail screen has its record from the server (its buttons show before it). */
    public static void loaded(ActivityAdApplicationDetail detail) {
        waitUntil(() -> {
            try {
                java.lang.reflect.Field f = ActivityAdApplicationDetail.class.getDeclaredField("adMakeDetailInfo");
                f.setAccessible(true);
                return f.get(detail) != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with the text and returns it. */
    public static String toast(String expected) {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest showing dialog that has a view with the id, after waiting for one. */
    public static Dialog dialog(int id) {
        return dialog(d -> d.findViewById(id) != null);
    }

    /** The latest showing dialog that shows the text, after waiting for one. */
    public static Dialog dialog(String shown) {
        return dialog(d -> shows(d.getWindow().getDecorView(), shown));
    }

    private static Dialog dialog(java.util.function.Predicate<Dialog> match) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && match.test(shown.get(i))) {
                    found[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The position of the list row whose view shows the text, after waiting for it. */
    public static int row(AdapterView<?> list, String shown) {
        int[] at = {-1};
        try {
            waitUntil(() -> (at[0] = find(list, shown)) >= 0);
        } catch (AssertionError e) {
            StringBuilder rows = new StringBuilder();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                rows.append(" | ").append(texts(list.getAdapter().getView(i, null, list)));
            }
            throw new AssertionError("no row showing " + shown + " among" + rows + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return at[0];
    }

    /** The rows of a list, without its header and footer views. */
    public static int rows(android.widget.ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    public static int find(AdapterView<?> list, String shown) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), shown)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts the view and the views below it show. */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** Whether the view or one below it shows the text. */
    public static boolean shows(View v, String shown) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(shown)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static JsonObject row(String table, String key, String value) {
        return server.store.first(table, key, value);
    }

    public static String field(JsonObject row, String key) {
        return Store.text(Objects.requireNonNull(row), key);
    }

    /** A stored row copied from another with new values, for a test's own data. */
    public static JsonObject copy(String table, String id, String newId, String... keyValues) {
        JsonObject o = row(table, "Id", id).deepCopy();
        o.addProperty("Id", newId);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return server.store.insert(table, o);
    }

    public static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /** Clicks the first view below v that shows exactly the text; whether there was one. */
    public static boolean clickText(View v, String shown) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(shown)) {
            return v.performClick();
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (clickText(((android.view.ViewGroup) v).getChildAt(i), shown)) {
                return true;
            }
        }
        return false;
    }

    /** Has the server fail the next call of the path (HTTP 500), and answer later calls as before. */
    @SuppressWarnings("unchecked")
    public static void failOnce(String path) throws Exception {
        java.lang.reflect.Field routes = stubserver.CrmServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        stubserver.CrmServer.Handler real = ((java.util.Map<String, stubserver.CrmServer.Handler>) routes.get(server)).get(path);
        boolean[] failed = {false};
        server.on(path, r -> {
            if (!failed[0]) {
                failed[0] = true;
                throw new IllegalStateException("服务器繁忙");
            }
            return real.handle(r);
        });
    }
}
