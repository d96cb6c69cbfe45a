package com.rensarel.szcrm.activity.sales_plan;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the list is scrolled to its last item, with the number of pages
 * shown so far (1 at the first call). The next call waits until the item count has grown; a list
 * that shrinks (new data) starts over at page 1.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    private boolean loading;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = layoutManager.getItemCount();
        if (total < previousTotal) {
            currentPage = 1;
            loading = false;
            previousTotal = total;
        } else if (loading && total > previousTotal) {
            loading = false;
            currentPage++;
        }
        if (!loading && total > 0 && layoutManager.findLastVisibleItemPosition() >= total - 1) {
            loading = true;
            previousTotal = total;
            onLoadMore(currentPage, total);
        }
    }

    public abstract void onLoadMore(int currentPage, int totalItemCount);
}
