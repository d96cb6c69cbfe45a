package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * RecyclerView whose rows slide left to uncover a menu: whatever the row lays out beyond its right
 * edge, e.g. a delete button after a full-width content view in a horizontal row (a button of
 * width 0 means there is nothing to uncover). A row let go past half its menu stays open;
 * touching another row closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    private final Scroller scroller;
    private final int touchSlop;
    private View slideRow, animRow;
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Closes the open row at once, e.g. before the list is reloaded or the row is reused.
     */
    public void closeMenu() {
        scroller.forceFinished(true);
        for (View row : new View[]{slideRow, animRow}) {
            if (row != null) {
                row.scrollTo(0, 0);
            }
        }
    }

    /**
     * Rows are reused while the list scrolls, so an open row is closed when scrolling starts.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            closeMenu();
        }
    }

    /**
     * How far the row's children reach beyond its right edge (inside its padding).
     */
    private static int menuWidthOf(View row) {
        int right = 0;
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                right = Math.max(right, ((ViewGroup) row).getChildAt(i).getRight());
            }
        }
        return row == null ? 0 : Math.max(0, right - row.getWidth() + row.getPaddingRight());
    }

    /**
     * Starts following the finger sideways once it has moved past the touch slop more sideways
     * than up or down, over a row that has a menu.
     */
    private boolean checkSlide(MotionEvent e) {
        if (!sliding && menuWidth > 0 && e.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(e.getX() - downX), dy = Math.abs(e.getY() - downY);
            if (dx > touchSlop && dx > dy) {
                sliding = true;
                lastX = e.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return sliding;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = e.getX();
            downY = e.getY();
            sliding = false;
            View row = findChildViewUnder(downX, downY);
            if (slideRow != null && slideRow != row) {
                if (slideRow.getScrollX() != 0) {
                    smoothTo(slideRow, 0);
                }
            } else if (animRow == row) {
                // Touching the row that is gliding stops it where it is.
                scroller.forceFinished(true);
            }
            slideRow = row;
            menuWidth = menuWidthOf(row);
        }
        return checkSlide(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (checkSlide(e) && slideRow != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int x = (int) (slideRow.getScrollX() + lastX - e.getX());
                    slideRow.scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    sliding = false;
                    smoothTo(slideRow, slideRow.getScrollX() > menuWidth / 2 ? menuWidth : 0);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    private void smoothTo(View row, int x) {
        scroller.forceFinished(true);
        animRow = row;
        scroller.startScroll(row.getScrollX(), 0, x - row.getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset() && animRow != null) {
            animRow.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
