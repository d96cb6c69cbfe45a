/*
 * Wraps a ScrollView so that, when it sits at its top or bottom, a vertical drag shifts its single
 * child by a third of the finger's travel and snaps it back with a short slide on release.
 * onInterceptTouchEvent decides whether vertical moves belong to this view or to a focused inner
 * RecyclerView or EditText that can still scroll that way. commOnTouchEvent tracks the drag and
 * records the child's resting bounds in rect. animation restores the child to those bounds.
 * onTouchEvent still calls the ScrollView's own handling, so normal scrolling keeps working.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

public class PullScrollView extends ScrollView {

    /**
     * Divisor for finger travel: with 3, a 30 px drag moves the child 10 px.
     */
    private static final int size = 3;// 回弹系数
    private View child;
    private float y;
    /**
     * The child's resting bounds while a pull is under way; it is empty when no pull is active,
     * and isNeedAnimation tests exactly that.
     */
    private Rect rect = new Rect();
    float oldY = 0;
    float currentY = 0;
    float oldX = 0;
    float currentX = 0;
    View view;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is moved; with no children, child stays null and onTouchEvent falls
        // straight through to the ScrollView.
        if (getChildCount() > 0)
            child = getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (child == null)
            return super.onTouchEvent(ev);
        else
            commOnTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentY = ev.getY();
                currentX = ev.getX();
                // Finds the focused descendant and stores it in view, so the checks below compare
                // against the innermost focused widget.
                if (getFocusedChild() instanceof ViewGroup) {
                    getFocus((ViewGroup) getFocusedChild());
                } else view = getFocusedChild();

                // 判断滑动的方向
                if (Math.abs(currentY - oldY) > Math.abs(currentX - oldX)) {
                    // A RecyclerView keeps the event when it can still scroll in the finger's
                    // direction: a downward finger (currentY > oldY) needs
                    // canScrollVertically(-1), an upward one needs canScrollVertically(1).
                    // Otherwise this view intercepts.
                    if (view instanceof RecyclerView) {
                        //滚动到顶部时currentY>oldY
                        if (currentY > oldY && ((RecyclerView) view).canScrollVertically(-1)) {
                            oldY = currentY;
                            return false;
                        } else if ((currentY < oldY && ((RecyclerView) view).canScrollVertically(1))) {
                            oldY = currentY;
                            return false;
                        }
                        oldY = currentY;
                        return true;
                    } else if (view instanceof EditText) {
                        if (currentY > oldY && ((EditText) view).canScrollVertically(-1)) {
                            oldY = currentY;
                            return false;
                        } else if (currentY < oldY && ((EditText) view).canScrollVertically(1)) {
                            oldY = currentY;
                            return false;
                        }
                        oldY = currentY;
                        return true;
                    } else {
                        oldY = currentY;
                        return true;
                    }
                } else {
                    // A mostly horizontal move is never intercepted; both coordinates are updated
                    // here, while the vertical branches above update only oldY.
                    oldY = currentY;
                    oldX = currentX;
                    return false;
                }
            // The down point seeds oldX and oldY for the first move comparison and is not
            // intercepted.
            case MotionEvent.ACTION_DOWN:
                oldY = ev.getY();
                oldX = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    void getFocus(ViewGroup viewGroup) {
        // Follows the focused-child chain downward and stores the first RecyclerView, ListView or
        // non-ViewGroup it reaches in view. A group with no children leaves view unchanged.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getFocusedChild() instanceof ViewGroup && !(viewGroup.getFocusedChild() instanceof RecyclerView)
                    && !(viewGroup.getFocusedChild() instanceof ListView)
                    ) {
                getFocus((ViewGroup) viewGroup.getFocusedChild());
            } else view = viewGroup.getFocusedChild();
        }
    }

    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation())
                    animation();
                break;
            case MotionEvent.ACTION_MOVE:
                final float preY = y;// 上一次的y坐标
                float nowY = ev.getY();// 时时y坐标
                // The cast applies to the difference before integer division by size. Example:
                // preY 100, nowY 130 gives -30 / 3 = -10, so the child moves 10 px down. A 2 px
                // move gives 0.
                int deltaY = (int) (preY - nowY) / size;// 滚动距离
                y = nowY;
                if (isNeedMove()) {
                    // The first qualifying move only records the child's current bounds and does
                    // not shift it, so later moves are measured from the resting position.
                    if (rect.isEmpty()) {
                        rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                        break;
                    }
                    child.layout(child.getLeft(), child.getTop() - deltaY, child.getRight(), child.getBottom() - deltaY);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 回缩动画
     */
    public void animation() {
        // The animation starts at the child's current offset from its resting top and ends at 0.
        // Example: top 40 with rect.top 0 starts 40 px down and slides up over 200 ms.
        TranslateAnimation ta = new TranslateAnimation(0, 0, child.getTop() - rect.top, 0);
        ta.setDuration(200);
        child.startAnimation(ta);
        // The child is laid out back at its resting bounds at once; the animation only draws the
        // slide between the two positions.
        child.layout(rect.left, rect.top, rect.right, rect.bottom);
        // Clearing rect ends the pull, so the next pull records fresh bounds.
        rect.setEmpty();
    }

    /**
     * 是否需要动画
     */
    public boolean isNeedAnimation() {
        return !rect.isEmpty();
    }

    /**
     * 是否移动
     */

    public boolean isNeedMove() {
        // The offset is the largest scroll position: a 1500 px child in a 1000 px view gives 500.
        // When the child is shorter than the view, the offset is negative and only scrollY 0
        // matches.
        int offset = child.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }
}
