/*
 * A popup that holds a horizontal RecyclerView with reset and confirm buttons, and shows a shadow
 * view while it is open. After construction, setAdapter must be called to attach the adapter, the
 * callback listener and, optionally, a load-more callback; a load-more callback also adds a footer
 * row. When the list scrolls to its end, more data is requested while the adapter's page count and
 * the given total allow it. Otherwise the footer text changes to say there is nothing more. In
 * radio mode both buttons are hidden, so confirm and reset are never sent.
 */
package com.rensarel.szcrm.widgets.popupwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.EndlessRecyclerOnScrollListener;

import java.util.List;

@SuppressWarnings("unchecked")
public class RecyclerPopupWindow extends PopupWindow implements View.OnClickListener {
    private boolean isRadio = false;
    private Activity mContext;
    private RecyclerPopupAdapter mAdapter;
    private View mShadowView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private Listener listener;
    /**
     * The full row count passed to setAdapter, compared against the number of data rows already
     * loaded.
     */
    private int total;
    private PopListLoadMore popListLoadMore;

    public interface PopListLoadMore {
        void LoadDate();
    }

    public RecyclerPopupWindow(Activity context, View shadowView, Boolean isRadio) {
        // The adapter stays null until setAdapter supplies one.
        this(context, null, shadowView, isRadio);
    }

    public RecyclerPopupWindow(Activity context, RecyclerPopupAdapter adapter, View shadowView, Boolean isRadio) {
        super(context);
        mContext = context;
        mAdapter = adapter;
        mShadowView = shadowView;
        this.isRadio = isRadio;
        init();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void init() {
        // The decor view is passed only so that layout params resolve; the view is not attached to
        // it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_recycler, (ViewGroup) mContext.getWindow().getDecorView(), false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        Button btn_reset = (Button) view.findViewById(R.id.btn_reset);
        final Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background. Together with outside-touchable and focusable, it lets a
        // tap outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.PopupWindowAnimation);
        // Any dismissal hides the shadow and then notifies the listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mShadowView != null) {
                    showShadowView(false);
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        btn_confirm.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {
                //刷新
                if (popListLoadMore != null) {
                        // getItemCount() includes the footer row, so it is left out when
                        // comparing against total.
                        if (mAdapter.GetTotalpage() > currentPage && mAdapter.getItemCount() - 1 < total) {//如果总页数大于当前页数再刷新
                            popListLoadMore.LoadDate();

                        } else {
                            // A footer exists here because setAdapter adds one whenever
                            // popListLoadMore is non-null.
                            TextView tv = (TextView) mAdapter.getFooterView().findViewById(R.id.tv_recycler_footer);
                            tv.setText(R.string.without_the);
                        }
                    }
            }
        });
        // Radio selections are reported by the adapter's broadcast, so the buttons are hidden.
        if (isRadio) {
            btn_reset.setVisibility(View.GONE);
            btn_confirm.setVisibility(View.GONE);
        }
    }


    public <T extends RecyclerPopupAdapter.RecyclerPopupExtra> void setAdapter(int total, RecyclerPopupAdapter<T> adapter, Listener<T> listener, PopListLoadMore popListLoadMore) {
        mAdapter = adapter;
        this.listener = listener;
        this.total = total;
        this.popListLoadMore = popListLoadMore;
        mRecyclerView.setAdapter(mAdapter);
        // A footer is added only when loading more is possible.
        if(popListLoadMore != null) {
            setFooterView(mRecyclerView);
        }
    }

    /**
     * Items at or before the first visible one, and items past the last, are brought into view
     * with scrollToPosition. A visible item is instead scrolled by its left offset so that it
     * lines up with the left edge: with rows 3 to 7 visible, n = 5 uses child 2.
     */
    public void moveToPosition(int n) {
        // 先从RecyclerView的LayoutManager中获取可视范围内的第一个view
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // 然后获取可视范围内的最后一个view
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);

        } else if (n <= lastItem) {
            // 当要置顶的项在当前显示的itemView之间
            // 获取要置顶的项左侧离RecyclerView左侧的距离
            int top = mRecyclerView.getChildAt(n - firstItem).getLeft();
            // 最后的移动
            mRecyclerView.scrollBy(top, 0);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    public RecyclerPopupAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Every show variant shows the shadow after the window is placed.
        showShadowView(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        showShadowView(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showShadowView(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showShadowView(true);
    }

    private void showShadowView(boolean show) {
        if (mShadowView != null) {
            mShadowView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (listener != null && mAdapter != null) {
                    // In radio mode the adapter returns a one-item list holding the selected item.
                    listener.onConfirm(mAdapter.getListChecked());
                }
                break;
            case R.id.btn_reset:
                if (listener != null) {
                    listener.onReset();
                    // The selection is cleared only when a listener is set.
                    mAdapter.Reset();
                }
                break;
        }
    }

    public interface Listener<T> {
        void onReset();

        void onConfirm(List<T> list);

        void onDismiss();
    }

    private void setFooterView(RecyclerView mRecyclerView){
            // The RecyclerView is passed as parent so the footer gets matching layout params; the
            // footer is not attached to it directly.
            View footer = LayoutInflater.from(mContext).inflate(R.layout.recycler_footer,mRecyclerView,false);

            mAdapter.setFooterView(footer);
    }

}
