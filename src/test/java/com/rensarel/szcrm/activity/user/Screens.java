package com.rensarel.szcrm.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.MD5Helper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Predicate;

import stubserver.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the main screen's tabs share: the main screen, its tabs, lists, dialogs and the store. */
public abstract class Screens extends AppTestBase {

    /** Adds a row to a table of the server's store for this test only (each test starts on the seeded store). */
    public static JsonObject add(String table, JsonObject row) {
        return server.store.insert(table, row);
    }

    /** Logs in and opens the main screen as the gesture screen does. */
    public static ActivityMain main(String account, String pwd) {
        login(account, pwd);
        return Robolectric.buildActivity(ActivityMain.class, new Intent().putExtra("fromWhere", "ActivityCreateGestureAndUnlock"))
                .setup().get();
    }

    public static <T extends Fragment> T tab(ActivityMain main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    /** A stored row's field as text (Store.text), so that subclasses importing it still reach it. */
    public static String text(JsonObject row, String key) {
        return Store.text(row, key);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The position of the first list row that matches, after waiting for it to be listed. */
    @SuppressWarnings("unchecked")
    public static <T> int row(AdapterView<?> list, Predicate<T> match) {
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) != null && match.test((T) list.getAdapter().getItem(i))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    public static boolean listed(AdapterView<?> list, Predicate<Object> match) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null && match.test(list.getAdapter().getItem(i))) {
                return true;
            }
        }
        return false;
    }

    /** The rows a list shows (without its header and footer views, e.g. AutoLoadListView's). */
    public static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A row's view as the list's adapter makes it. */
    public static View rowView(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(rowView(list, position), position, position);
    }

    /** The view showing the text inside root (e.g. an action sheet's item). */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Types into a search box that searches once the typing stops for a second (by the real and the looper's clock). */
    public static void type(EditText box, String text) {
        box.setText(text);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The latest dialog, once it is showing. */
    public static Dialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the app's AlertDialog (widgets.AlertDialog) that is showing. */
    public static void confirm() {
        View ok = dialog().findViewById(R.id.btn_confirm);
        assertNotNull(ok);
        ok.performClick();
    }

    /** Adds a message row for the user to the server's store: kind, then field/value pairs. */
    public static JsonObject message(String toUserId, String kind, String... fields) {
        JsonObject m = new JsonObject();
        m.addProperty("Kind", kind);
        m.addProperty("ToUserId", toUserId);
        m.addProperty("Unread", true);
        for (int i = 0; i < fields.length; i += 2) {
            m.addProperty(fields[i], fields[i + 1]);
        }
        return add("messages", m);
    }

    /** A new user in the server's store, like zhangsan (a manager) but with its own name, id and password. */
    public static String newUser(String pwd) {
        JsonObject user = server.store.first("users", "UserName", "zhangsan").deepCopy();
        String name = unique("user");
        user.addProperty("UserName", name);
        user.addProperty("UserId", "U" + name);
        user.addProperty("FullName", "测试" + name);
        user.addProperty("Password", MD5Helper.Encrypt5(pwd));
        add("users", user);
        return name;
    }

    /** A value unique in this run, for ids and names. */
    public static String unique(String prefix) {
        return prefix + "T" + server.store.newId();
    }
}
