/*
 * Builds a table with a frozen header out of nested RecyclerViews. The top strip is a fixed corner
 * cell next to a sideways list of row 0's other columns. Below it is a vertical list whose items
 * each pair a fixed first cell with their own sideways list. Every sideways list shares one scroll
 * listener, which replays each sideways scroll onto the other lists on screen and records the
 * shared position. Rows that attach later jump to that position. Nothing shows until
 * setPanelAdapter installs the adapters, and notifyDataSetChanged rebinds through those same
 * adapters.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.kelin.scrollablepanel.library.ScrollablePanel;

/**
 * Table over a MyPanelAdapter with a frozen first row and first column. Rows 1.. scroll up and
 * down under row 0; columns 1.. of every row scroll sideways together with those of row 0. Each
 * scroll is passed to the adapter's onPanelScroll. Row and column numbers are those of the
 * adapter, so the frozen ones are 0. It is also a ScrollablePanel, as activity_monthly_replenishment
 * serves screens that take it for either; a plain PanelAdapter is shown through a MyPanelAdapter.
 */
public class MyScrollablePanel extends ScrollablePanel {
    /**
     * Null until setPanelAdapter runs; notifyDataSetChanged and both scroll listeners check for
     * null before using it.
     */
    private MyPanelAdapter panelAdapter;
    private final FrameLayout corner;
    /**
     * Holds cell (0,0); it is kept and only rebound while the corner's view type stays the same.
     */
    private RecyclerView.ViewHolder cornerHolder;
    private int cornerType;
    private final RecyclerView headerList;
    protected final RecyclerView rowList;
    /**
     * Every sideways list uses this pool, so a holder made for one row can be reused in another
     * row. A view type must mean the same kind of holder in every row.
     */
    private final RecyclerView.RecycledViewPool cellPool = new RecyclerView.RecycledViewPool();
    /**
     * Shared sideways position: first column shown and its left edge, given to every row that
     * comes into view.
     */
    private int firstColumn, firstColumnLeft;
    /**
     * Stops re-entry: scrollBy on the other lists fires their own onScrolled, which without this
     * flag would replay the same dx back to every list again.
     */
    private boolean syncing;

    private final RecyclerView.OnScrollListener columnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // A new drag wins over a fling still running in another row.
                for (RecyclerView list : columnLists()) {
                    if (list != recyclerView) list.stopScroll();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A callback with dx 0, such as the one RecyclerView sends after a layout pass, has
            // nothing to copy sideways.
            if (syncing || dx == 0) return;
            syncing = true;
            // Dragging one row's list by 12 px scrolls the header and every other row on screen by
            // 12 px too. Rows off screen are not in this set; they catch up when they attach.
            for (RecyclerView list : columnLists()) {
                if (list != recyclerView) list.scrollBy(dx, 0);
            }
            syncing = false;
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // findFirstVisibleItemPosition gives -1 when the list shows nothing; clamping to 0
            // keeps a valid position for rows that attach later.
            firstColumn = Math.max(lm.findFirstVisibleItemPosition(), 0);
            View first = lm.findViewByPosition(firstColumn);
            // The first visible cell is usually partly scrolled off, so its left is 0 or negative,
            // e.g. -30. Used as an offset, it puts new rows at the same pixel position.
            firstColumnLeft = first == null ? 0 : first.getLeft();
            if (panelAdapter != null) {
                // Passes the change from this one callback, not a running total.
                panelAdapter.onPanelScroll(RecyclerView.HORIZONTAL, recyclerView, dx, dy);
            }
        }
    };

    public MyScrollablePanel(Context context) {
        this(context, null);
    }

    public MyScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drops the children the superclass constructor built, so only the header and row list
        // below make up the panel.
        removeAllViews();
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        corner = new FrameLayout(context);
        header.addView(corner, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerList = newColumnList();
        // Width 0 with weight 1 lets the header list take the width left over after the corner
        // cell.
        header.addView(headerList, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowList = new RecyclerView(context);
        rowList.setLayoutManager(new LinearLayoutManager(context));
        rowList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (panelAdapter != null) {
                    panelAdapter.onPanelScroll(RecyclerView.VERTICAL, recyclerView, dx, dy);
                }
            }
        });
        // Height 0 with weight 1 fills the height below the header.
        addView(rowList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private RecyclerView newColumnList() {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setRecycledViewPool(cellPool);
        list.addOnScrollListener(columnScrollListener);
        return list;
    }

    /**
     * The header's column list and those of the rows on screen.
     */
    private RecyclerView[] columnLists() {
        // Sized from the rows laid out right now, so the array matches the rows on screen at the
        // time of each scroll.
        RecyclerView[] lists = new RecyclerView[rowList.getChildCount() + 1];
        lists[0] = headerList;
        for (int i = 0; i < rowList.getChildCount(); i++) {
            // The cast holds because rowList only ever gets a RowAdapter.
            lists[i + 1] = ((RowHolder) rowList.getChildViewHolder(rowList.getChildAt(i))).columns;
        }
        return lists;
    }

    @Override
    public void setPanelAdapter(final PanelAdapter a) {
        // The wrapper forwards counts, creation and binding to the plain adapter; its
        // onPanelScroll does nothing, so scrolls are not reported.
        setPanelAdapter(new MyPanelAdapter() {
            public int getRowCount() { return a.getRowCount(); }
            public int getColumnCount() { return a.getColumnCount(); }
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) { return a.onCreateViewHolder(parent, i); }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int row, int column) { a.onBindViewHolder(h, row, column); }
            public void onPanelScroll(int position, RecyclerView recyclerView, int totalScrollX, int totalScrollY) { }
        });
    }

    public void setPanelAdapter(MyPanelAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
        // Resets the shared position and drops the old corner holder, so new data starts at the
        // left edge and gets a corner cell from the new adapter.
        firstColumn = 0;
        firstColumnLeft = 0;
        cornerHolder = null;
        bindCorner();
        headerList.setAdapter(new CellAdapter(0));
        rowList.setAdapter(new RowAdapter());
    }

    /**
     * Rebinds every cell after the adapter's data has changed.
     */
    public void notifyDataSetChanged() {
        if (panelAdapter == null) return;
        bindCorner();
        headerList.getAdapter().notifyDataSetChanged();
        rowList.getAdapter().notifyDataSetChanged();
    }

    private void bindCorner() {
        // With no rows or no columns, the corner is hidden and both lists also have 0 items.
        boolean empty = panelAdapter.getRowCount() == 0 || panelAdapter.getColumnCount() == 0;
        corner.setVisibility(empty ? GONE : VISIBLE);
        if (empty) return;
        int type = panelAdapter.getItemViewType(0, 0);
        if (cornerHolder == null || cornerType != type) {
            cornerType = type;
            corner.removeAllViews();
            cornerHolder = panelAdapter.onCreateViewHolder(corner, type);
            corner.addView(cornerHolder.itemView);
        }
        panelAdapter.onBindViewHolder(cornerHolder, 0, 0);
    }

    public int getFirstRowPos() {
        // Adds 1 to turn rowList positions, which start at row 1, into adapter row numbers. An
        // empty list gives -1 + 1 = 0.
        return ((LinearLayoutManager) rowList.getLayoutManager()).findFirstVisibleItemPosition() + 1;
    }

    public int getLastRowPos() {
        return ((LinearLayoutManager) rowList.getLayoutManager()).findLastVisibleItemPosition() + 1;
    }

    public int getFirstColumnPos() {
        // Adds 1 to turn header positions into adapter column numbers, since column 0 is the
        // corner.
        return ((LinearLayoutManager) headerList.getLayoutManager()).findFirstVisibleItemPosition() + 1;
    }

    public int getLastColumnPos() {
        return ((LinearLayoutManager) headerList.getLayoutManager()).findLastVisibleItemPosition() + 1;
    }

    /**
     * Columns 1.. of one row.
     */
    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Not final, because RowAdapter moves a reused column list to another row by changing this
         * value instead of creating a new adapter.
         */
        int row;

        CellAdapter(int row) {
            this.row = row;
        }

        @Override
        public int getItemCount() {
            // With 5 rows and 4 columns, rows 0..4 each get 3 cells (columns 1..3); a row number
            // past the data gets none.
            return panelAdapter.getRowCount() > row ? Math.max(panelAdapter.getColumnCount() - 1, 0) : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is column 1, because column 0 is frozen outside this list.
            return panelAdapter.getItemViewType(row, position + 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return panelAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            panelAdapter.onBindViewHolder(holder, row, position + 1);
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final RecyclerView.ViewHolder first;
        final RecyclerView columns;

        RowHolder(View itemView, RecyclerView.ViewHolder first, RecyclerView columns) {
            super(itemView);
            this.first = first;
            this.columns = columns;
        }
    }

    /**
     * Rows 1..: column 0 followed by the row's own sideways list of the other columns.
     */
    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemCount() {
            // With 5 rows this gives 4 items, since row 0 is the header; it gives 0 rows when
            // there are none, not -1.
            return Math.max(panelAdapter.getRowCount() - 1, 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Rows whose column 0 has the same view type share RowHolders, so the first cell in a
            // reused holder always fits its type.
            return panelAdapter.getItemViewType(position + 1, 0);
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RecyclerView.ViewHolder first = panelAdapter.onCreateViewHolder(line, viewType);
            // Column 0 lines up with the corner only if the adapter gives those cells the same
            // width, since each one wraps its content.
            line.addView(first.itemView);
            RecyclerView columns = newColumnList();
            line.addView(columns, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return new RowHolder(line, first, columns);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            panelAdapter.onBindViewHolder(holder.first, position + 1, 0);
            // A reused holder keeps its CellAdapter. Changing its row and calling notify rebinds
            // every cell to the new row without rebuilding the list.
            CellAdapter cells = (CellAdapter) holder.columns.getAdapter();
            if (cells == null) {
                holder.columns.setAdapter(new CellAdapter(position + 1));
            } else {
                cells.row = position + 1;
                cells.notifyDataSetChanged();
            }
        }

        /**
         * A row coming into view, whether new or recycled, is moved to the shared sideways
         * position so its columns line up with the header. The move takes effect at its next
         * layout.
         */
        @Override
        public void onViewAttachedToWindow(RowHolder holder) {
            ((LinearLayoutManager) holder.columns.getLayoutManager()).scrollToPositionWithOffset(firstColumn, firstColumnLeft);
        }
    }
}
