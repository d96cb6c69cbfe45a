/*
 * Singleton that measures and clears Glide's image caches. Sizes come from walking Glide's photo
 * cache directory and summing file lengths, and getCacheSize turns that byte count into a readable
 * string.
 */
package com.rensarel.szcrm.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存的大小与清理
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /** 清除内存缓存（主线程）和磁盘缓存（后台线程） */
    public void clearImageAllCache(Context context) {
        final Context app = context.getApplicationContext();
        // The memory cache is cleared only when this is called on the main thread; on any other
        // thread this step is skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) Glide.get(app).clearMemory();
        // The disk cache is cleared on a new thread on each call, because Glide does not allow
        // clearing it on the main thread.
        new Thread(() -> Glide.get(app).clearDiskCache()).start();
    }

    /** 磁盘缓存字节数 */
    public long getCacheSizeValue(Context context) {
        return folderSize(Glide.getPhotoCacheDir(context));
    }

    /** 磁盘缓存大小，如 "1.25MB" */
    public String getCacheSize(Context context) {
        double size = getCacheSizeValue(context);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the size is under 1024 or the unit is GB. For example, 1,310,720
        // bytes becomes 1280 KB and then 1.25 MB, shown as "1.25MB"; below 1024 bytes it prints
        // whole bytes, such as "512B".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return i == 0 ? (long) size + units[0] : String.format(Locale.getDefault(), "%.2f%s", size, units[i]);
    }

    /**
     * Recursive sum of file lengths; a missing path counts as 0, and so does a directory whose
     * listing returns null.
     */
    private long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File f : children) size += folderSize(f);
        return size;
    }
}
