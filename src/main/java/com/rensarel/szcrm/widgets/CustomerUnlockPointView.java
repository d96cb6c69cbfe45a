package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small 3x3 preview of a gesture pattern above the UnlockView: the points named in the pattern
 * string (digits 1..9, as UnlockView reports them) are lit.
 */
public class CustomerUnlockPointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String pwd = "";
    private boolean error;

    public CustomerUnlockPointView(Context context) {
        super(context);
    }

    public CustomerUnlockPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lights the points of pwd, in red when error is true.
     */
    public void setCircleList(boolean error, String pwd) {
        this.error = error;
        this.pwd = pwd == null ? "" : pwd;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2, top = (getHeight() - cell * 3) / 2;
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        for (int i = 0; i < 9; i++) {
            boolean on = pwd.indexOf((char) ('1' + i)) >= 0;
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? (error ? 0xFFF44336 : 0xFF3F8EF5) : 0xFFCCCCCC);
            canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell * 0.3f, paint);
        }
    }
}
