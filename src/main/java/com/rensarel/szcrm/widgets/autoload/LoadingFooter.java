/*
 * Owns an inflated footer view and switches it among three looks: Idle hides it, Loading shows the
 * text with jumping dots and hides both lines, and TheEnd shows both lines with an end-of-list
 * message. Callers place the view from getView and drive it through setState, either at once or
 * after a delay posted on the view. Every change goes through the same guard, so asking for the
 * state it already has does nothing.
 */
package com.rensarel.szcrm.widgets.autoload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;

public class LoadingFooter {

    public enum State {
        Idle, TheEnd, Loading
    }

    private View mLoadingFooter;// ListView底部
    private JumpingBeans jumpingBeans;
    private State mState = State.Idle;// 加载状态
    private View line1;// 横线1
    private View line2;// 横线2
    private TextView mLoadingText;

    public LoadingFooter(Context context) {
        // 初始化底部
        mLoadingFooter = LayoutInflater.from(context).inflate(R.layout.footer_loading, null);
        // An empty listener still makes the footer clickable, so taps on it are taken here and do
        // nothing.
        mLoadingFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 底部控件初始化
        mLoadingText = (TextView) mLoadingFooter.findViewById(R.id.textView);
        line1 = mLoadingFooter.findViewById(R.id.line1);
        line2 = mLoadingFooter.findViewById(R.id.line2);

        //设置初始状态
        setState(State.Idle);
    }

    public TextView getmLoadingText() {
        return mLoadingText;
    }

    public View getView() {
        return mLoadingFooter;
    }

    public State getState() {
        return mState;
    }

    /**
     * Posts the change to the footer view's queue, so it runs on the UI thread after delay
     * milliseconds; it still passes the guard, so it is dropped if the state already equals status
     * by then.
     */
    public void setState(final State status, long delay) {
        mLoadingFooter.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(status);
            }
        }, delay);
    }

    public void setState(final State status) {
        if (mState != status) {
            mState = status;// 设置状态
            switch (status) {
                case Loading:
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    mLoadingFooter.setVisibility(View.VISIBLE);
                    mLoadingText.setText("加载中");
                    // A new JumpingBeans is built each time Loading is entered; TheEnd and Idle
                    // stop whichever one was built last.
                    jumpingBeans = new JumpingBeans.Builder().appendJumpingDots(mLoadingText).build();
                    break;
                case TheEnd:
                    if (jumpingBeans != null)
                        jumpingBeans.stopJumping();
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    mLoadingText.setText("已经到底了");
                    mLoadingFooter.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (jumpingBeans != null)
                        jumpingBeans.stopJumping();
                    mLoadingFooter.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
