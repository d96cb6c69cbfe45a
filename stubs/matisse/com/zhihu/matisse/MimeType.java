// A small replacement of the Matisse library (com.zhihu.matisse), written from this app's calls.
package com.zhihu.matisse;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** The media types that can be picked, each with its MIME type and file extensions. */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MP4("video/mp4", "mp4", "m4v"),
    THREEGPP("video/3gpp", "3gp", "3gpp");

    private final String mimeType;
    private final String[] extensions;

    MimeType(String mimeType, String... extensions) {
        this.mimeType = mimeType;
        this.extensions = extensions;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    /** Whether the content at uri is of this type, by its reported MIME type or else its extension. */
    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) return false;
        String type = resolver == null ? null : resolver.getType(uri);
        if (type != null) return mimeType.equalsIgnoreCase(type);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        int dot = path.lastIndexOf('.');
        return dot >= 0 && Arrays.asList(extensions).contains(path.substring(dot + 1));
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
