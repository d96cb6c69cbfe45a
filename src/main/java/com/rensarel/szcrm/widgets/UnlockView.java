package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine-point gesture pad. The finger links points into a pattern, reported as the string of the
 * points' numbers 1..9 (row by row from the top left), e.g. "14789". In draw mode (22) the
 * pattern goes to the CreateGestureListener; in check mode (33) the OnUnlockListener judges it and
 * hears onSuccess or onFailure. A wrong or too short pattern turns red; any pattern stays on the
 * pad for a second and is then cleared.
 */
public class UnlockView extends View {
    private static final int MODE_DRAW = 22;
    private int mode = MODE_DRAW;
    private int pointCountAtLeast = 1;
    private CreateGestureListener gestureListener;
    private OnUnlockListener onUnlockListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> path = new ArrayList<>();
    private float fingerX, fingerY;
    private boolean drawing, error;
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            path.clear();
            error = false;
            invalidate();
        }
    };

    public interface CreateGestureListener {
        void onGestureCreated(String pwd);
    }

    public interface OnUnlockListener {
        boolean isUnlockSuccess(String pwd);

        void onSuccess();

        void onFailure();
    }

    public UnlockView(Context context) {
        super(context);
    }

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDrawPointCountAtLeast(int count) {
        pointCountAtLeast = count;
    }

    public void setGestureListener(CreateGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        this.onUnlockListener = onUnlockListener;
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        return (getWidth() - cell() * 3) / 2 + cell() * (point % 3 + 0.5f);
    }

    private float centerY(int point) {
        return (getHeight() - cell() * 3) / 2 + cell() * (point / 3 + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square by default: as tall as it is wide.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = cell() * 0.28f;
        int color = error ? 0xFFF44336 : 0xFF3F8EF5;
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < 9; i++) {
            boolean on = path.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? color : 0xFFCCCCCC);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
            }
        }
        paint.setColor(color);
        paint.setStrokeWidth(3 * density);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), paint);
        }
        if (drawing && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
    }

    /**
     * Adds the point under the finger. A point lying halfway on the line from the last point (the
     * middle of a row, column or diagonal) is passed over and is added first.
     */
    private void hit(float x, float y) {
        float radius = cell() * 0.28f;
        for (int i = 0; i < 9; i++) {
            if (path.contains(i) || Math.hypot(x - centerX(i), y - centerY(i)) > radius) continue;
            if (!path.isEmpty()) {
                int last = path.get(path.size() - 1);
                if ((last % 3 + i % 3) % 2 == 0 && (last / 3 + i / 3) % 2 == 0) {
                    int middle = (last + i) / 2;
                    if (!path.contains(middle)) path.add(middle);
                }
            }
            path.add(i);
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                path.clear();
                error = false;
                drawing = true;
                hit(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (!path.isEmpty()) {
                    finishPattern();
                }
                break;
        }
        invalidate();
        return true;
    }

    private void finishPattern() {
        StringBuilder pwd = new StringBuilder();
        for (int point : path) {
            pwd.append(point + 1);
        }
        // The mode is read before the listeners run, because they switch it for the next drawing.
        if (mode == MODE_DRAW) {
            error = path.size() < pointCountAtLeast;
            if (gestureListener != null) {
                gestureListener.onGestureCreated(pwd.toString());
            }
        } else if (onUnlockListener != null) {
            error = !onUnlockListener.isUnlockSuccess(pwd.toString());
            if (error) {
                onUnlockListener.onFailure();
            } else {
                onUnlockListener.onSuccess();
            }
        }
        postDelayed(clear, 1000);
    }
}
