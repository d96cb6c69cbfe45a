package com.rensarel.szcrm.activity.sales_plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.user.Screens;
import com.rensarel.szcrm.myenum.SalesPlanDataType;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static stubserver.Store.text;

/** What the sales-plan tests share: their users (sp01 .. sp05, password 123456), screens, rows and records. */
public abstract class SalesPlanSupport extends Screens {

    /** Logs in as a sales-plan user (sp01 .. sp05). */
    static void as(String user) {
        // BaseApplication keeps its Retrofit builder in a static field, made once per process with
        // that Application's client; each test here has a new Application (and client and cookies),
        // so the builder is made again for it, as a fresh start of the app would.
        try {
            java.lang.reflect.Field f = com.rensarel.szcrm.base.BaseApplication.class.getDeclaredField("retrofitInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.rensarel.szcrm.base.BaseApplication.getInstance().getretrofitInstance();
        login(user, "123456");
    }

    static <T extends Activity> T screen(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A list screen as the sales-plan menu opens it. */
    static <T extends Activity> T list(Class<T> cls, SalesPlanDataType type) {
        return screen(cls, type == null ? new Intent() : new Intent().putExtra("dataType", type));
    }

    static AdapterView<?> rows(Activity screen) {
        return screen.findViewById(R.id.swipe_target);
    }

    /** Waits for the list row whose item has the field (a bean getter's value) and returns its position. */
    static int rowOf(Activity screen, java.util.function.Predicate<Object> match) {
        return row(rows(screen), match);
    }

    /** Waits for the condition; on a time-out says what the latest toast said. */
    static void await(java.util.function.BooleanSupplier condition) {
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Presses a showing AlertDialog's (DatePickerDialog's) positive button and lets it act. */
    static void positive(android.app.AlertDialog d) {
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !d.isShowing());
    }

    static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog showing now, after one shows that was not the latest before. */
    static Dialog newDialog(Dialog before) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A field of an object, read by reflection (a screen's popup or dialog). */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }

    /** Ticks a company of a company popup (ListViewPopupWindow; companies show under their provinces), then confirms. */
    static void pickCompany(android.widget.PopupWindow popup, String name) {
        android.widget.ListView list = popup.getContentView().findViewById(R.id.lv_listview);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.rensarel.szcrm.adapter.attendance_manage.LevelItem) list.getAdapter().getItem(i)).getTitle())) {
                at = i;
            }
        }
        org.junit.Assert.assertTrue(name, at >= 0);
        list.getAdapter().getView(at, null, list).findViewById(R.id.img_check).performClick();
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    /** The item view at a position of a RecyclerView, scrolled to and laid out. */
    static View cell(android.support.v7.widget.RecyclerView rv, int position) {
        waitUntil(() -> {
            if (rv.getAdapter() == null || rv.getAdapter().getItemCount() <= position) {
                return false;
            }
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** This half-year's value, as the app computes it ("Y1" to June, "Y2" from July). */
    static String thisHalf() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) < 6 ? "1" : "2");
    }

    /** Now, as the server stores times (yyyy-MM-dd'T'HH:mm:ss). */
    static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** A stored record: a row of table with its fields, an empty track and the quantity list named nums. */
    static JsonObject record(String table, String nums, String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        o.add("Track", new JsonArray());
        o.add(nums, new JsonArray());
        return server.store.insert(table, o);
    }

    static void num(JsonObject row, String nums, String cig, double n) {
        JsonObject c = new JsonObject();
        c.addProperty("Cig", cig);
        c.addProperty("Num", n);
        row.getAsJsonArray(nums).add(c);
    }

    static String field(String table, String id, String name) {
        return text(server.store.first(table, "Id", id), name);
    }

    static JsonArray track(String table, String id) {
        return server.store.first(table, "Id", id).getAsJsonArray("Track");
    }

    /** A message for the user of that kind and record id was stored. */
    static boolean messaged(String userId, String kind, String id) {
        return !server.store.select("messages", m -> userId.equals(text(m, "ToUserId")) && kind.equals(text(m, "Kind"))
                && id.equals(text(m, "Id"))).isEmpty();
    }
}
