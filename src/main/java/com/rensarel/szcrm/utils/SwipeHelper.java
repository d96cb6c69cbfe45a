/*
 * Keeps the pull-to-refresh spinner and the load-more footer of one list screen in step with page
 * loads. The single shared instance holds the views of whichever screen last called getInstance,
 * and every other method acts on those views. destroy releases them only when the caller passes
 * the same views, so a screen closing late cannot clear a newer screen's binding.
 */
package com.rensarel.szcrm.utils;

import android.support.v4.widget.SwipeRefreshLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.autoload.LoadingFooter;

public class SwipeHelper {

    private static SwipeHelper instance;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;

    /**
     * Rebinds the shared instance on every call; swipeRefreshLayout must be non-null because its
     * colours are set here, while listView may be null.
     */
    public static SwipeHelper getInstance(SwipeRefreshLayout swipeRefreshLayout, AutoLoadListView listView) {
        if (instance == null) {
            instance = new SwipeHelper();
        }
        instance.swipeRefreshLayout = swipeRefreshLayout;
        instance.listView = listView;
        instance.swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red, R.color.colorAccent);
        return instance;
    }

    public void onComplete() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (listView != null)
            listView.setState(LoadingFooter.State.Idle);
    }

    /**
     * After an error the footer goes to TheEnd, so further load-more is stopped until the state is
     * reset.
     */
    public void onError() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (listView != null)
            listView.setState(LoadingFooter.State.TheEnd);
    }

    /**
     * Footer ends once pageIndex × pageSize reaches total: with size 20 and total 45, page 2 gives
     * 40 and stays Idle, page 3 gives 60 and ends; total 0 ends at once.
     */
    public void closeLoadMore(int pageIndex, int pageSize, int total) {
        if (listView != null) {
            if ((pageIndex * pageSize) >= total)
                listView.setState(LoadingFooter.State.TheEnd);
            else
                listView.setState(LoadingFooter.State.Idle);
        }
    }

    public void closeLoadMore() {
        if (listView != null)
            listView.setState(LoadingFooter.State.TheEnd);
    }

    /**
     * Identity checks leave the binding intact when another screen has already re-bound the
     * helper.
     */
    public void destroy(SwipeRefreshLayout swipeRefreshLayout, AutoLoadListView listView) {
        if (instance.swipeRefreshLayout != null && instance.swipeRefreshLayout == swipeRefreshLayout)
            instance.swipeRefreshLayout = null;
        if (instance.listView != null && instance.listView == listView)
            instance.listView = null;
    }

}
