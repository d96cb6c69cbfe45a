package com.rensarel.szcrm.activity.data_analysis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.user.ActivityMain;
import com.rensarel.szcrm.activity.user.FragmentMain;
import com.rensarel.szcrm.utils.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the data-analysis and data-chart tests share: the home grid, the menus, lists, popups and screen fields. */
public abstract class DataTestBase extends AppTestBase {

    /** This year: the seeded data is dated from today (last year's and this year's facts, prices of recent days). */
    public static int year() {
        return java.time.LocalDate.now().getYear();
    }

    /** Logs in, opens the main screen and returns its home fragment once the grid is built. */
    public static FragmentMain home(String account, String pwd) {
        String userId = login(account, pwd).getUserId();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitUntil(() -> UserUtil.getAuditRole(RuntimeEnvironment.getApplication()) != null
                && userId.equals(UserUtil.getAuditRole(RuntimeEnvironment.getApplication()).getUserId()) && fragment(main) != null
                && fragment(main).homeMenuImageIdList != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops what the main screen started
        }
        return fragment(main);
    }

    private static FragmentMain fragment(ActivityMain main) {
        return (FragmentMain) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMain)
                .findFirst().orElse(null);
    }

    /** Taps the home-grid entry with the icon and opens the menu it starts, once its latest data dates are in. */
    public static <T extends Activity> T menu(String account, String pwd, int icon, Class<T> cls) {
        FragmentMain home = home(account, pwd);
        GridView grid = home.getView().findViewById(R.id.gridview_home_menu);
        int at = home.homeMenuImageIdList.indexOf(icon);
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        T menu = follow(cls);
        waitUntil(() -> get(menu, "maxData") != null);
        return menu;
    }

    /** Waits until the screen's loading dialog is gone: the reload an action started has been answered. */
    public static void loaded(Activity screen) {
        waitUntil(() -> {
            android.app.Dialog d = get(screen, "loadingDialog");
            return d == null || !d.isShowing();
        });
    }

    /** A screen's field (the state the screen keeps and sends). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The list's own rows (no header or footer). */
    public static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i of the list as the list draws it. */
    public static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    /** Taps the item with the text in a RecyclerPopupWindow (half-year or dimension). */
    public static void pick(Object recyclerPopupWindow, String label) {
        RecyclerView rv = ((PopupWindow) recyclerPopupWindow).getContentView().findViewById(R.id.recycleView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            TextView ctv = h.itemView.findViewById(R.id.ctv);
            if (ctv != null && label.contentEquals(ctv.getText())) {
                ctv.performClick();
                return;
            }
        }
        fail("no " + label);
    }

    /** The checked item of a RecyclerPopupWindow. */
    public static String checked(Object recyclerPopupWindow) {
        RecyclerView rv = ((PopupWindow) recyclerPopupWindow).getContentView().findViewById(R.id.recycleView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            android.widget.CheckedTextView ctv = h.itemView.findViewById(R.id.ctv);
            if (ctv != null && ctv.isChecked()) {
                return ctv.getText().toString();
            }
        }
        return null;
    }

    /** The rows of a ListViewPopupWindow (a tree of check boxes). */
    public static ListView tree(Object listViewPopupWindow) {
        return ((PopupWindow) listViewPopupWindow).getContentView().findViewById(R.id.lv_listview);
    }

    /** Taps the check box (img_check) or the expand arrow (img_arrow) of the popup tree's row with the name. */
    public static void treeTap(Object listViewPopupWindow, String name, int button) {
        treeTap(tree(listViewPopupWindow), name, button);
    }

    /** Taps img_check or img_arrow of the row with the name in a list of levels (LevelAdapter). */
    public static void treeTap(ListView lv, String name, int button) {
        for (int i = 0; i < rows(lv).getCount(); i++) {
            View v = row(lv, i);
            if (name.equals(text(v, R.id.tv_name))) {
                v.findViewById(button).performClick();
                return;
            }
        }
        fail("no " + name);
    }

    /** Presses the popup tree's confirm button. */
    public static void confirm(Object listViewPopupWindow) {
        ((PopupWindow) listViewPopupWindow).getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    /** The names of the popup tree's checked rows. */
    public static java.util.List<String> treeChecked(Object listViewPopupWindow) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Object item : (java.util.List<?>) get(get(listViewPopupWindow, "levelAdapter"), "list_Checked")) {
            out.add(((com.rensarel.szcrm.adapter.attendance_manage.LevelItem<?>) item).getTitle());
        }
        return out;
    }

    /** Taps the view showing the text inside the root (a chip in a filter popup). */
    public static void tap(View root, String label) {
        View v = find(root, label);
        if (v == null) {
            fail("no " + label);
        }
        (v.hasOnClickListeners() || !(v.getParent() instanceof View) ? v : (View) v.getParent()).performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
