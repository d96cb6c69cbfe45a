/*
 * Button drawn as plain text that counts down about sixty seconds. start disables the view,
 * switches to the end background and posts message 0, and each handled message decrements
 * currentTime, redraws and reposts itself one second later. At zero the view is re-enabled, the
 * start background returns and the TimeOverCallBack runs. onDraw derives its label only from
 * currentTime.
 */
package com.rensarel.szcrm.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.rensarel.szcrm.utils.handler.HandlerWeakReference;

public class CustomerCountDownButton extends View {
    private int startStyle;
    private int endStyle;
    /**
     * 61 is the idle value: onDraw shows the prompt label above 60 and at 0, so the first tick,
     * which sets 60, draws the first countdown frame.
     */
    private int currentTime = 61;
    private String text = "";
    private Paint paint = new Paint();
    private Rect rect = new Rect();
    private HandlerWeakReference handler = null;
    private TimeOverCallBack timeOverCallBack;

    Context context;

    public CustomerCountDownButton(Context context) {
        super(context);
        init(context);
    }

    public CustomerCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The context is cast to Activity, so this view can only be created with an Activity
        // context.
        handler = new HandlerWeakReference((Activity) context,
                new HandlerWeakReference.Callback() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            if (currentTime > 0) {
                                --currentTime;
                                postInvalidate();
                                // On reaching 0 the button restores its start background and calls
                                // the callback; no further tick is scheduled, so the loop ends
                                // there.
                                if (currentTime == 0) {
                                    setEnabled(true);
                                    // start must have supplied a non-null callback, since it is
                                    // called here with no check.
                                    timeOverCallBack.doTimeOver();
                                    setBackgroundResource(startStyle);
                                } else {
                                    handler.sendEmptyMessageDelayed(0, 1000L);
                                }
                            } else {
                                setEnabled(true);
                            }
                        }
                    }
                });
    }

    public void setStartBackgroundStyle(int style) {
        this.startStyle = style;
        setBackgroundResource(this.startStyle);
    }

    public void setEndBackgroundStyle(int style) {
        // Only stored here and applied by start; if it is left at 0, start clears the background.
        this.endStyle = style;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFFFFFFFF);// 画笔颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);// 去掉锯齿
        paint.setTextSize(32);// 字体大小
        if (currentTime > 60 || currentTime == 0) {
            text = "获取验证码";
        } else {
            text = currentTime + "s后可重新获取";
        }
        paint.getTextBounds(text, 0, text.length(), rect);
        // Centers the text from its bounds with integer math, and the y value is the baseline.
        // Example: a 400x100 view with 200x30 bounds gives x 100 and y 65.
        canvas.drawText(text, getMeasuredWidth() / 2 - rect.width() / 2,
                getMeasuredHeight() / 2 + rect.height() / 2, paint); // 规定下标X,Y ：规定下标
    }

    public void start(TimeOverCallBack timeOverCallBack) {
        setEnabled(false);
        setBackgroundResource(endStyle);
        currentTime = 61;
        this.timeOverCallBack = timeOverCallBack;
        // Removing pending ticks first keeps a restart during a running countdown from running two
        // loops at once.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public interface TimeOverCallBack {
        void doTimeOver();
    }

}
