// A small replacement of the ScrollablePanel library (com.kelin.scrollablepanel.library), written from this app's calls.
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A table that scrolls both ways while its first row and first column stay in place. The header row
 * is the corner cell plus a horizontal RecyclerView; below it a vertical RecyclerView holds the other
 * rows, each its first-column cell plus a horizontal RecyclerView. All horizontal lists scroll
 * together: a scroll of one is applied to the others, and a recycled row is put on the same offset.
 */
public class ScrollablePanel extends LinearLayout {
    private final FrameLayout corner;
    private final RecyclerView header, content;
    private final List<RecyclerView> rows = new ArrayList<>();
    private PanelAdapter adapter;
    private int firstPos, firstOffset;
    private boolean syncing;

    private final RecyclerView.OnScrollListener sync = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (syncing || dx == 0) return;
            syncing = true;
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            firstPos = Math.max(0, lm.findFirstVisibleItemPosition());
            View first = lm.findViewByPosition(firstPos);
            firstOffset = first == null ? 0 : lm.getDecoratedLeft(first) - rv.getPaddingLeft();
            for (RecyclerView other : rows) if (other != rv) other.scrollBy(dx, 0);
            syncing = false;
        }
    };

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        corner = new FrameLayout(context);
        top.addView(corner, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header = horizontalList(context, 0);
        top.addView(header, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new RecyclerView(context);
        content.setLayoutManager(new LinearLayoutManager(context));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private RecyclerView horizontalList(Context context, int row) {
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new RowAdapter(row));
        rv.addOnScrollListener(sync);
        rows.add(rv);
        return rv;
    }

    public void setPanelAdapter(PanelAdapter panelAdapter) {
        adapter = panelAdapter;
        content.setAdapter(new ContentAdapter());
        notifyDataSetChanged();
    }

    /** Rebinds every cell from the adapter. */
    public void notifyDataSetChanged() {
        if (adapter == null) return;
        bindFirstCell(corner, 0);
        header.getAdapter().notifyDataSetChanged();
        content.getAdapter().notifyDataSetChanged();
    }

    /** The cell of column 0 for a row, made once per frame and kept in its tag. */
    private void bindFirstCell(FrameLayout frame, int row) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) frame.getTag();
        if (holder == null) {
            holder = adapter.onCreateViewHolder(frame, 0);
            frame.addView(holder.itemView);
            frame.setTag(holder);
        }
        adapter.onBindViewHolder(holder, row, 0);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int row;

        RowAdapter(int row) {
            this.row = row;
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : Math.max(0, adapter.getColumnCount() - 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell is created with view type 0 in this stub, because RowAdapter keeps
            // RecyclerView's default item view type, and the corner and first-column cells also
            // pass 0. The ScrollablePanel library instead asks PanelAdapter.getItemViewType(row,
            // column) for each cell.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, row, position + 1);
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final FrameLayout first;
        final RecyclerView list;

        RowHolder(LinearLayout view, FrameLayout first, RecyclerView list) {
            super(view);
            this.first = first;
            this.list = list;
        }
    }

    private class ContentAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemCount() {
            return Math.max(0, adapter.getRowCount() - 1);
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout line = new LinearLayout(context);
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout first = new FrameLayout(context);
            line.addView(first, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RecyclerView list = horizontalList(context, 0);
            line.addView(list, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return new RowHolder(line, first, list);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            bindFirstCell(holder.first, position + 1);
            ((RowAdapter) holder.list.getAdapter()).row = position + 1;
            holder.list.getAdapter().notifyDataSetChanged();
            ((LinearLayoutManager) holder.list.getLayoutManager()).scrollToPositionWithOffset(firstPos, firstOffset);
        }
    }
}
