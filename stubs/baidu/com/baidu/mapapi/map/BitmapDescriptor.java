// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A marker image: a drawable resource (read when first drawn) or a bitmap made from a view. */
public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    Bitmap bitmap(Resources res) {
        if (bitmap == null && resId != 0) {
            try {
                Drawable d = res.getDrawable(resId);
                int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
                if (w > 0 && h > 0) {
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    d.setBounds(0, 0, w, h);
                    d.draw(new Canvas(bitmap));
                }
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return bitmap;
    }
}
