// A small replacement of the Matisse library (com.zhihu.matisse), written from this app's calls.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picks media through the system's picker: from(activity).choose(types)...forResult(code) opens it
 * (ACTION_GET_CONTENT, or ACTION_PICK on the gallery when nothing handles that), and
 * obtainPathResult(data) in onActivityResult turns the answer into file paths, keeping at most
 * maxSelectable items that pass every filter (a refused item's cause is shown as a toast).
 */
public final class Matisse {
    static Context appContext;
    static SelectionCreator spec;
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The chosen items as file paths; content the system gives without a path is copied to the cache. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null || appContext == null) return paths;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        ContentResolver resolver = appContext.getContentResolver();
        for (Uri uri : uris) {
            if (spec != null && paths.size() >= spec.maxSelectable) break;
            IncapableCause cause = spec == null ? null : spec.check(appContext, new Item(uri));
            if (cause != null) {
                Toast.makeText(appContext, cause.message, Toast.LENGTH_SHORT).show();
                continue;
            }
            String path = path(resolver, uri);
            if (path != null) paths.add(path);
        }
        return paths;
    }

    private static String path(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead()) return c.getString(0);
        } catch (Exception ignored) {
        }
        File dir = new File(appContext.getCacheDir(), "matisse");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "item" : uri.getLastPathSegment().replaceAll("[^\\w.-]", "_");
        File out = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
