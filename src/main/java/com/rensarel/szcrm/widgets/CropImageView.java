/*
 * Keeps two rectangles in view pixels: imageRect, where the fitted picture is drawn, and frame,
 * the crop area. layoutImage recomputes both when the picture or the view size changes, and resets
 * the frame to the centre. Touches move or resize the frame within imageRect. getCropImage maps
 * the frame back to picture pixels by the ratio of the picture's width to imageRect's width.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it; the rest is dimmed. The frame
 * is moved by dragging inside it and resized, keeping its shape, by dragging its lower right
 * corner. getCropImage returns the part of the picture under the frame at the picture's own
 * resolution.
 */
public class CropImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private int cropWidth, cropHeight;
    private final Rect imageRect = new Rect();
    private final RectF frame = new RectF();
    /**
     * Finger position from the previous event, used for drag deltas.
     */
    private float lastX, lastY;
    private boolean moving, resizing;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame starts at cropWidth x cropHeight pixels in the middle of the picture, made smaller
     * if the shown picture is smaller than that.
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        // Returns early until the view has a width and every size is positive, so the divisions
        // below always have positive divisors.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || cropWidth <= 0 || cropHeight <= 0) {
            return;
        }
        // Fits the whole picture. For example, a 2000x1000 picture in a 1000x1000 view gives scale
        // 0.5 and a 1000x500 image centred with 250px above and below.
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        int w = (int) (drawable.getIntrinsicWidth() * scale), h = (int) (drawable.getIntrinsicHeight() * scale);
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // fit never exceeds 1, so the frame starts at the requested size or smaller. For example,
        // a 600x600 crop in a 1000x500 image gives 0.833 and a 500x500 frame.
        float fit = Math.min(1f, Math.min((float) w / cropWidth, (float) h / cropHeight));
        float fw = cropWidth * fit, fh = cropHeight * fit;
        frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        drawable.setBounds(imageRect);
        drawable.draw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles dim everything outside the frame: above it, below it, and to its left
        // and right between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(density);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(frame.right, frame.bottom, 6 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float grab = 24 * getResources().getDisplayMetrics().density;
                // A touch within 24dp of the lower right corner on both axes starts a resize, and
                // this wins over moving even inside the frame.
                resizing = Math.abs(x - frame.right) < grab && Math.abs(y - frame.bottom) < grab;
                moving = !resizing && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    // The move is clamped so the frame stays inside imageRect. For example, with
                    // frame.left 10px right of imageRect.left, a drag of -30 moves the frame only
                    // -10.
                    float dx = Math.max(imageRect.left - frame.left, Math.min(x - lastX, imageRect.right - frame.right));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(y - lastY, imageRect.bottom - frame.bottom));
                    frame.offset(dx, dy);
                } else if (resizing) {
                    // The width follows the finger within the picture; the height keeps the
                    // frame's shape. The frame never gets smaller than 40dp wide.
                    float ratio = (float) cropHeight / cropWidth;
                    float min = 40 * getResources().getDisplayMetrics().density;
                    float width = Math.max(min, x - frame.left);
                    // The upper bound keeps both the right edge and the derived bottom edge inside
                    // imageRect. It is applied after the 40dp floor, so near the edge the frame
                    // can end up narrower than 40dp.
                    width = Math.min(width, Math.min(imageRect.right - frame.left, (imageRect.bottom - frame.top) / ratio));
                    frame.right = frame.left + width;
                    frame.bottom = frame.top + width * ratio;
                }
                invalidate();
                break;
        }
        // Updated on every event, including DOWN, so the first MOVE delta starts from the touch
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    public Bitmap getCropImage() {
        if (drawable == null || imageRect.isEmpty()) {
            return null;
        }
        Bitmap source;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are rendered once at their intrinsic size, and the bounds are put
            // back to imageRect afterwards.
            source = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            drawable.setBounds(0, 0, source.getWidth(), source.getHeight());
            drawable.draw(canvas);
            drawable.setBounds(imageRect);
        }
        // Picture pixels per view pixel. For example, a 2000px source shown 1000px wide gives 2,
        // so a frame 100px right of imageRect.left starts at source x 200.
        float scale = (float) source.getWidth() / imageRect.width();
        int left = Math.max(0, (int) ((frame.left - imageRect.left) * scale));
        int top = Math.max(0, (int) ((frame.top - imageRect.top) * scale));
        // The width is at least 1 and clipped at the source's right edge, so rounding never asks
        // createBitmap for pixels beyond the bitmap.
        int width = Math.min(source.getWidth() - left, Math.max(1, (int) (frame.width() * scale)));
        int height = Math.min(source.getHeight() - top, Math.max(1, (int) (frame.height() * scale)));
        return Bitmap.createBitmap(source, left, top, width, height);
    }
}
