package com.rensarel.szcrm.widgets.swipeitem;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * List row that slides left to uncover a menu. The last child is the row itself, the first child
 * the menu, placed just beyond the right edge; a menu of width 0 turns sliding off. The row is
 * released open when dragged past half the menu or flung left. Taps and long presses on the row
 * are passed to the list's item listeners; a tap on an open row closes it.
 */
public class ZSwipeItem extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;
    private boolean open;
    BaseSwipeAdapter adapter;
    int position = -1;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (open) {
                    close();
                } else {
                    performItemClick(false);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!open && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                    performItemClick(true);
                }
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        // PullOut is the only mode: the menu moves in together with the row.
    }

    public void setDragEdge(DragEdge edge) {
        // Right is the only edge: the menu lies beyond the right side.
    }

    public void close() {
        open = false;
        if (getChildCount() > 1 && dragHelper.smoothSlideViewTo(surface(), 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Closes at once, without sliding, for a row that is reused for another item.
     */
    void reset() {
        dragHelper.abort();
        open = false;
        requestLayout();
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private View menu() {
        return getChildAt(0);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? menu().getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = right - left;
        int x = open ? -menuWidth() : 0;
        surface().layout(x, 0, x + width, surface().getMeasuredHeight());
        menu().layout(x + width, 0, x + width + menuWidth(), menu().getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = menuWidth() > 0 && dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            // A slide taken over from a child is no tap; the detector forgets the earlier gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            gestureDetector.onTouchEvent(cancel);
            cancel.recycle();
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child takes come here, so a button in the row keeps its own click.
        gestureDetector.onTouchEvent(event);
        if (menuWidth() > 0) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The row is captured only once it moves sideways past the touch slop.
                dragHelper.shouldInterceptTouchEvent(event);
            } else {
                dragHelper.processTouchEvent(event);
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void performItemClick(boolean longClick) {
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (!(parent instanceof AdapterView)) return;
        AdapterView<?> list = (AdapterView<?>) parent;
        int pos = list.getPositionForView(row);
        if (pos == AdapterView.INVALID_POSITION) return;
        if (!longClick) {
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return getChildCount() > 1 && menuWidth() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = child == surface() ? -menuWidth() : getWidth() - menuWidth();
            return Math.max(min, Math.min(left, min + menuWidth()));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                // The list must not take the gesture over for scrolling while the row slides.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            (changedView == surface() ? menu() : surface()).offsetLeftAndRight(dx);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int surfaceLeft = surface().getLeft();
            open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && surfaceLeft < -menuWidth() / 2);
            dragHelper.settleCapturedViewAt(releasedChild == surface() ? (open ? -menuWidth() : 0)
                    : (open ? getWidth() - menuWidth() : getWidth()), 0);
            ViewCompat.postInvalidateOnAnimation(ZSwipeItem.this);
            if (open && adapter != null) {
                adapter.onItemOpened(ZSwipeItem.this);
            }
        }
    }
}
