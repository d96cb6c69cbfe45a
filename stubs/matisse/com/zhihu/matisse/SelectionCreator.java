// A small replacement of the Matisse library (com.zhihu.matisse), written from this app's calls.
package com.zhihu.matisse;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.rensarel.szcrm.utils.filter.Filter;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The choices for one pick. The grid size, orientation, thumbnail scale, counting and image engine
 * belong to a picker screen of its own; the system picker used here has its own, so they are taken
 * and not used.
 */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    /** Takes com.zhihu.matisse.filter.Filter and the app's own copy of it alike. */
    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine engine) {
        return this;
    }

    /** Filters are asked in the order they were added; the first refusal counts. */
    IncapableCause check(Context context, Item item) {
        for (Filter f : filters) {
            IncapableCause cause = f.filter(context, item);
            if (cause != null) return cause;
        }
        return null;
    }

    public void forResult(int requestCode) {
        Matisse.spec = this;
        boolean images = true;
        List<String> types = new ArrayList<>();
        for (MimeType t : mimeTypes) {
            types.add(t.toString());
            images &= t.toString().startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(images ? "image/*" : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (intent.resolveActivity(matisse.activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        }
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
