package com.rensarel.szcrm.activity.customer_information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the customer-information and customer-visit tests share: the home grid, screens, pickers, dialogs, the store. */
public abstract class CustomerTestBase extends AppTestBase {

    /** Logs in as zhangsan, opens the main screen and taps the home-grid entry with the icon; returns the screen it opened. */
    public static <T extends Activity> T home(int icon, Class<T> cls) {
        login("zhangsan", "123456");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent().putExtra("fromWhere", "ActivityCreateGestureAndUnlock"))
                .setup().get();
        waitUntil(() -> UserUtil.getAuditRole(RuntimeEnvironment.getApplication()) != null);
        FragmentMain fragment = (FragmentMain) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMain).findFirst().orElseThrow(AssertionError::new);
        waitUntil(() -> fragment.homeMenuImageIdList != null); // the grid is built once the role has come
        android.widget.GridView grid = fragment.getView().findViewById(R.id.gridview_home_menu);
        int at = fragment.homeMenuImageIdList.indexOf(icon);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the main screen started
        }
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        return follow(cls);
    }

    /** Hands a screen the answer of the picker it started last (ActivityCommonSingleSelection: result code = type, "data"). */
    public static void picked(Activity a, int resultCode, Serializable data) {
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, resultCode, new Intent().putExtra("data", data));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits for a toast with the text. */
    public static void toast(String expected) {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message of the app's AlertDialog shown last, after waiting for one. */
    public static Dialog dialog(String message) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_prompt_message) != null
                && message.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_prompt_message)));
        return ShadowDialog.getLatestDialog();
    }

    public static JsonObject row(String table, String key, String value) {
        return server.store.first(table, key, value);
    }

    public static List<JsonObject> rows(String table, java.util.function.Predicate<JsonObject> where) {
        return server.store.select(table, where);
    }

    public static String field(JsonObject row, String key) {
        return Store.text(Objects.requireNonNull(row), key);
    }
}
