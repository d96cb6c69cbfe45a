/*
 * Draws and turns a column of items taken from a NumericWheelAdapter. The position is held as
 * currentItem plus a pixel offset, and scrollItems folds each whole item height of offset into
 * currentItem. Drags call scrollItems directly, while flings start the Scroller. computeScroll
 * feeds the Scroller's movement into scrollItems; once the Scroller stops and the finger is up, it
 * calls justify to slide to the nearest item, and on the next idle pass finishScrolling.
 * startScrolling and finishScrolling mark the start and end of one gesture for the listeners.
 */
package com.rensarel.szcrm.widgets.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.rensarel.szcrm.widgets.timepicker.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. The current item sits in the middle between two lines, with
 * visibleItems rows in all, fading towards the edges. Dragging and flinging turn it, and it always
 * comes to rest on an item; a cyclic wheel runs on from its last item to the first.
 */
public class WheelView extends View {
    private NumericWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at 40 dp; the row spacing, the measured height and the fling bounds all derive from
     * it.
     */
    private final int itemHeight;
    /**
     * How far the items are moved down from the rest position, always less than one item.
     */
    private float offset;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position seen by the previous computeScroll pass; the difference from the current
     * position is what scrollItems receives. It is reset to 0 whenever a fling or startScroll
     * begins at 0.
     */
    private int lastScrollerY;
    /**
     * scrolling runs from the first drag or fling until finishScrolling; justifying marks the
     * final snap; touching is true from down until up or cancel.
     */
    private boolean scrolling, justifying, touching;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so a downward drag
                // gives a negative value; the minus turns it into the positive delta scrollItems
                // expects.
                scrollItems(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollerY = 0;
                // Start and bounds are in pixels. The range of 1000 items either way lets the
                // fling end by friction, while scrollItems stops it early at an end of a
                // non-cyclic wheel.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -itemHeight * 1000, itemHeight * 1000);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // A shorter new adapter pulls currentItem back to its last index; a count of 0 leaves
        // currentItem unchanged.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /**
     * Moves to the item at once, without telling the scrolling listeners. An index outside the
     * items is wrapped round on a cyclic wheel and clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            // Java's % keeps the sign of the dividend, hence the added count. With 12 items, -1
            // gives (-1 % 12 + 12) % 12 = 11, and 25 gives 1.
            index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Listeners are called on a copy, so one may add listeners while it is being notified.
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        scrolling = false;
        justifying = false;
        // Clearing offset makes the wheel rest exactly on currentItem, even if the snap ended a
        // rounding pixel short.
        offset = 0;
        invalidate();
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            l.onScrollingFinished(this);
        }
    }

    /**
     * Moves the items by delta pixels (down is positive, which brings earlier items into the
     * middle). A wheel that is not cyclic stops at its first and last item.
     */
    private void scrollItems(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        offset += delta;
        // The cast truncates toward zero, so steps has the sign of offset and the remainder keeps
        // that sign. With itemHeight 80, an offset of 30 plus a delta of 170 makes 200, which
        // gives steps 2, moves currentItem back by 2 and leaves offset 40.
        int steps = (int) (offset / itemHeight);
        currentItem -= steps;
        offset -= steps * itemHeight;
        if (cyclic) {
            currentItem = (currentItem % count + count) % count;
        } else if (currentItem < 0 || (currentItem == 0 && offset > 0)) {
            currentItem = 0;
            offset = 0;
            scroller.forceFinished(true);
        } else if (currentItem > count - 1 || (currentItem == count - 1 && offset < 0)) {
            currentItem = count - 1;
            offset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /**
     * Slides to the nearest item once the finger and any fling have stopped.
     */
    private void justify() {
        justifying = true;
        // Snaps on to the neighbouring item when more than half way there, otherwise back. With
        // itemHeight 80 and offset 50, the target is 80 and the distance 30, and scrollItems turns
        // that into one step to the earlier item with offset 0.
        float target = Math.abs(offset) > itemHeight / 2f ? Math.signum(offset) * itemHeight : 0;
        int distance = Math.round(target - offset);
        // The wheel already sits on an item, so it ends at once instead of running a zero-length
        // animation.
        if (distance == 0) {
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on every redraw; with no gesture active there is nothing to take from the Scroller.
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollerY);
            lastScrollerY = y;
            invalidate();
        } else if (!touching) {
            // The first idle pass after the Scroller stops starts the snap; the next one ends the
            // gesture.
            if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                justifying = false;
                // A touch stops any fling or snap in progress, and the parent is asked not to take
                // the gesture over for its own scrolling.
                scroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        gestureDetector.onTouchEvent(event);
        // A release with no fling leaves the Scroller finished, so the snap starts here; after a
        // fling the Scroller is still running and computeScroll snaps when it ends.
        if (!touching && scrolling && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getItemsCount();
        // Only the first and last items are measured, so the width suits items whose widest text
        // is at an end, as with numbers.
        float textWidth = count == 0 ? 0 : Math.max(paint.measureText(adapter.getItemText(0)),
                paint.measureText(adapter.getItemText(count - 1)));
        // One item height is added to the text width as room at the sides.
        int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shift from a row's centre to its text baseline, which centres the text vertically on
        // each row.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // One row beyond the visible ones is drawn on each side, so rows slide in and out at the
        // edges as the offset moves; visibleItems 5 gives half 3 and draws 7 rows.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            float distance = Math.abs(y - centerY);
            // setColor also resets alpha, which is why setAlpha follows it. The row within half an
            // item of the centre, between the two lines, is drawn darker.
            paint.setColor(distance < itemHeight / 2f ? 0xFF333333 : 0xFF999999);
            // Alpha falls linearly with distance from the centre, down to a floor of 20%; with
            // half 3, a row one item away gets 255 × (1 − 1/3) = 170.
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (itemHeight * half))));
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y + baseline, paint);
        }
    }
}
