package com.rensarel.szcrm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.rensarel.szcrm.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 读取要裁剪的图片、保存裁剪结果
 */
public class TakePhoto {

    private static final int MAX_SIDE = 1280;

    /** 从 Uri 读取图片，长边超过 1280 时按 2 的倍数缩小；读取失败返回 null */
    public static Bitmap getBitmapFromURI(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把图片以 JPEG 保存到应用缓存目录
     *
     * @return 文件路径，失败时为空串
     */
    public static String saveMyBitmap(Bitmap bitmap) {
        if (bitmap == null) return "";
        File file = new File(BaseApplication.getInstance().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
