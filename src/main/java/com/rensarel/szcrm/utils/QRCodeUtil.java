/*
 * Builds QR code bitmaps with ZXing. The content is encoded into a BitMatrix at the requested size
 * and copied pixel by pixel into a bitmap. An optional logo is drawn over the centre, and the
 * result can also be written to the cache directory as a JPEG.
 */
package com.rensarel.szcrm.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.rensarel.szcrm.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（ZXing）。没有 logo 时用 L 级纠错，有 logo 时用 H 级以便 logo 遮住中间仍可识别。
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片
     *
     * @param content  内容
     * @param width    图片宽（px）
     * @param height   图片高（px）
     * @param logo     中间的 logo，可为 null
     * @param filePath 图片另存到应用缓存目录下的这个路径（JPEG），为空时不保存
     * @return 二维码图片，内容为空或太长时为 null
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        // Empty content or a non-positive size returns null before any encoding.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The UTF-8 character set lets non-ASCII text, such as Chinese, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.L);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            // Any encoding failure, such as content that does not fit in a QR code, returns null.
            return null;
        }
        // Row-major array: dark modules become black pixels and light ones white, one int per
        // pixel, so width × height ints are allocated.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // A bitmap created from a pixel array is immutable, so a mutable copy is needed before
            // a Canvas can draw on it.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The logo square's side is a fifth of the shorter edge, centred: for 500×400, s = 80
            // and the rect is (210, 160, 290, 240); the logo is scaled to fill it.
            int s = Math.min(width, height) / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((width - s) / 2, (height - s) / 2, (width + s) / 2, (height + s) / 2), null);
        }
        if (filePath != null && !filePath.isEmpty()) {
            // filePath is relative to the app cache directory; a write failure is only logged and
            // the bitmap is still returned.
            File file = new File(BaseApplication.getInstance().getCacheDir(), filePath);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Saved at quality 100; the saved image is the same bitmap that is returned, logo
                // included.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
