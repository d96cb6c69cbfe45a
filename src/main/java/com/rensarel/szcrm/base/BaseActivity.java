/*
 * Base for the app's screens. It registers each activity with BaseApplication on creation and
 * unregisters it on destroy, and it supplies header wiring, one reusable loading dialog, message
 * dialogs and list empty views. Subclasses set their content view and then call initViews, so
 * header fields stay null until the widgets exist. The empty-view helpers are static and
 * package-visible so BaseFragment can reuse them with its host activity as the Context.
 */
package com.rensarel.szcrm.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：标题栏、加载框、提示框、空视图。
 * onCreate 只登记页面并调用 onReady，子类在 onReady（或自己的 onCreate）里 setContentView 后调用 initViews。
 */
public class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    /**
     * Set by initViews; stays null when the layout has no header_title.
     */
    protected TextView title;
    protected View rightButton;
    protected LoginHelper loginHelper;
    private TextView leftRightButton;
    /**
     * Created lazily by the first showLoading and then reused, so repeated calls change the text
     * of one dialog instead of stacking new ones.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before onReady means the application's activity list already holds this
        // screen while the subclass builds it.
        BaseApplication.getInstance().addActivity(this);
        onReady(savedInstanceState);
    }

    protected void onReady(Bundle savedInstanceState) {
    }

    /**
     * 在内容布局中查找标题栏控件（都可以没有）：header_title、backButton（点击关闭页面）、rightButton（点击交给 onClick）、left_rightButton。
     */
    protected void initViews() {
        // findViewById returns null for widgets missing from the layout, so every header part is
        // optional and click listeners are attached only to widgets that were found.
        title = (TextView) findViewById(R.id.header_title);
        View back = findViewById(R.id.backButton);
        if (back != null) back.setOnClickListener(this);
        rightButton = findViewById(R.id.rightButton);
        if (rightButton != null) rightButton.setOnClickListener(this);
        leftRightButton = (TextView) findViewById(R.id.left_rightButton);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; an override that does not call super loses back
        // navigation.
        if (v.getId() == R.id.backButton) finish();
    }

    public BaseActivity getActivity() {
        return this;
    }

    /** 子类需要时读取 intent 或保存的状态 */
    protected void getIntentValue(Bundle savedInstanceState) {
    }

    /** 子类加载列表数据 */
    protected void loadList() {
    }

    /**
     * Returning null turns off the swipe cleanup in onDestroy. When a subclass returns a helper,
     * getRefreshView and getLoadMoreView are what get passed to its destroy call.
     */
    public SwipeHelper getSwipeHelper() {
        return null;
    }

    protected SwipeRefreshLayout getRefreshView() {
        return null;
    }

    protected AutoLoadListView getLoadMoreView() {
        return null;
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(int resId) {
        showLoading(getString(resId));
    }

    /**
     * Returns at once when the activity is finishing. An empty message falls back to
     * R.string.please_waitting, and show is skipped when the dialog is already visible, so only
     * the text changes.
     */
    public void showLoading(String msg) {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.please_waitting) : msg);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void showExitDialog(int resId) {
        showExitDialog(getString(resId));
    }

    /** 只有确定按钮的消息框 */
    public void showExitDialog(String msg) {
        if (!isFinishing())
            new AlertDialog(this).builder().setCancelable(false).setMsg(msg).setPositiveButton(getString(R.string.ok), null).show();
    }

    public void showTipsDialog(int resId) {
        showTipsDialog(getString(resId));
    }

    /** 带“提示”标题的消息框 */
    public void showTipsDialog(String msg) {
        // Delegates to the general dialog builder with no cancel button and no OK listener.
        showTipsTitleAndBtnDialog(getString(R.string.prompt), msg, getString(R.string.ok), false, null, null);
    }

    /**
     * 标题、消息、确定按钮文字可定制的对话框；showCancel 为 true 时带取消按钮。
     */
    public void showTipsTitleAndBtnDialog(String titleText, String msg, String okText, boolean showCancel,
                                          View.OnClickListener cancel, View.OnClickListener ok) {
        if (isFinishing()) return;
        AlertDialog dialog = new AlertDialog(this).builder().setTitle(titleText).setMsg(msg).setPositiveButton(okText, ok);
        // The cancel button is added only when showCancel is true, and its label always comes from
        // R.string.cancel.
        if (showCancel) dialog.setNegativeButton(getString(R.string.cancel), cancel);
        dialog.show();
    }

    public void setRightButtonText(int resId) {
        setRightButtonText(getString(resId));
    }

    public void setRightButtonText(String text) {
        // The instanceof check also fails for a null rightButton, so a call made before initViews,
        // or on a layout without the button, does nothing.
        if (rightButton instanceof TextView) {
            ((TextView) rightButton).setText(text);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears any text and draws the image on the right side of the empty label. Like the text
     * setter, it acts only when the right button is a TextView.
     */
    public void setRightButtonImage(int resId) {
        if (rightButton instanceof TextView) {
            ((TextView) rightButton).setText("");
            ((TextView) rightButton).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftRightButtonText(int resId) {
        // Null until initViews finds left_rightButton; the click listener is attached only here,
        // so its clicks reach onClick only after this call.
        if (leftRightButton != null) {
            leftRightButton.setText(resId);
            leftRightButton.setVisibility(View.VISIBLE);
            leftRightButton.setOnClickListener(this);
        }
    }

    /** 列表为空时在 parent 中显示空视图；style 为 "3" 表示消息列表，其他数字为默认，非数字则作为提示文字 */
    public void setEmptyView(AbsListView listView, String style, ViewGroup parent) {
        setEmptyView(listView, style, R.mipmap.img_nodata, parent);
    }

    public void setEmptyView(AbsListView listView, String style, int imgRes, ViewGroup parent) {
        emptyView(this, listView, style, imgRes, parent);
    }

    public void setEmptyView(BaseQuickAdapter adapter, String msg) {
        adapter.setEmptyView(createEmptyView(this, msg, R.mipmap.img_nodata));
    }

    static void emptyView(Context context, AbsListView listView, String style, int imgRes, ViewGroup parent) {
        if (listView == null) return;
        // Choosing the message: a digits-only "3" gives "暂无消息", any other digit string, including
        // an empty one, gives "暂无数据", and any other text is shown verbatim.
        String msg = TextUtils.isDigitsOnly(style) ? ("3".equals(style) ? "暂无消息" : "暂无数据") : style;
        View empty = listView.getEmptyView();
        // A list without an empty view gets a new one, added to parent when a parent is given. An
        // existing view is updated only if it carries the "empty" tag set by createEmptyView, so
        // other empty views are left alone.
        if (empty == null) {
            empty = createEmptyView(context, msg, imgRes);
            if (parent != null) parent.addView(empty);
            listView.setEmptyView(empty);
        } else if ("empty".equals(empty.getTag())) {
            ((ImageView) empty.findViewWithTag("img")).setImageResource(imgRes);
            ((TextView) empty.findViewWithTag("msg")).setText(msg);
        }
    }

    /**
     * The tags "empty", "img" and "msg" let emptyView find this view and its children again later.
     * The layout starts GONE, and AbsListView switches it on when its adapter is empty.
     */
    static View createEmptyView(Context context, String msg, int imgRes) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setTag("empty");
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setVisibility(View.GONE);
        ImageView img = new ImageView(context);
        img.setTag("img");
        img.setImageResource(imgRes);
        layout.addView(img);
        TextView text = new TextView(context);
        text.setTag("msg");
        text.setText(msg);
        text.setTextColor(0xFF999999);
        text.setTextSize(14);
        text.setPadding(0, 20, 0, 0);
        layout.addView(text);
        return layout;
    }

    public void finishDelayed(long delayMillis) {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(this::finish, delayMillis);
    }

    public boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public <E> List<E> getBeans(List<E> list) {
        // Returns the same list when it is not null, otherwise a new empty ArrayList, so callers
        // can iterate without null checks.
        return list == null ? new ArrayList<E>() : list;
    }

    @Override
    protected void onDestroy() {
        // Closes an open loading dialog before the window goes away, lets any swipe helper release
        // its views, and unregisters the activity last, just before super.onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (getSwipeHelper() != null) getSwipeHelper().destroy(getRefreshView(), getLoadMoreView());
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
