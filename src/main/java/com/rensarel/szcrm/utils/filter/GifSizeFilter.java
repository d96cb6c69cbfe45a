/*
 * Rejects GIFs picked in the Matisse chooser whose decoded dimensions or stored byte length break
 * the limits. It is asked about every MIME type, but returns early for anything the content
 * resolver does not report as image/gif.
 */
package com.rensarel.szcrm.utils.filter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.Set;

/**
 * 相册选择时限制 GIF：宽高不小于 minWidth × minHeight，大小不超过 maxSize 字节。其他类型不限制。
 */
public class GifSizeFilter extends Filter {

    private final int minWidth, minHeight, maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofAll();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        Uri uri = item.getContentUri();
        if (!"image/gif".equals(context.getContentResolver().getType(uri))) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        long size = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            BitmapFactory.decodeStream(in, null, options);
            // A null descriptor leaves size at 0, so only width and height are then checked.
            if (fd != null) size = fd.getLength();
        } catch (Exception e) {
            // Any read failure lets the item through rather than blocking it.
            return null;
        }
        // The message shows the limit divided twice by Filter.K with integer division, so 5 * K *
        // K bytes reads as 5M and any remainder is dropped.
        if (options.outWidth < minWidth || options.outHeight < minHeight || size > maxSize)
            return new IncapableCause("GIF 图片需不小于 " + minWidth + "×" + minHeight + "，且不超过 " + maxSize / Filter.K / Filter.K + "M");
        return null;
    }
}
