/*
 * Lists files that MediaStore has not classed as images, audio, video or playlists, newest first,
 * in a single-column list. Each row shows the name and formatted size with a check box. A Suffix
 * extra can narrow the list to certain extensions. Like the image picker, the class only fills in
 * FilePickActivity's hooks for the title, list view, result key, query, item creation and row
 * views.
 */
package com.rensarel.szcrm.utils.filemanage;

import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.szcrm.utils.DensityUtil;
import com.rensarel.szcrm.utils.filemanage.filetype.NormalFile;

/**
 * 文档多选。Intent 参数：MaxNumber（最多选几个，默认 9）、Suffix（允许的扩展名数组，如 {"doc","pdf"}，不传时不限）；
 * 结果：ArrayList&lt;NormalFile&gt;，键 "ResultPickFILE"。
 */
public class NormalFilePickActivity extends FilePickActivity<NormalFile> {

    @Override
    protected String pickTitle() {
        return "选择文档";
    }

    @Override
    protected AbsListView createListView() {
        return new ListView(this);
    }

    @Override
    protected String resultKey() {
        return "ResultPickFILE";
    }

    @Override
    protected Cursor query() {
        String[] suffix = getIntent().getStringArrayExtra("Suffix");
        // MEDIA_TYPE_NONE leaves out images, audio, video and playlists.
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
        String[] args = null;
        if (suffix != null && suffix.length > 0) {
            args = new String[suffix.length];
            selection.append(" AND (");
            for (int i = 0; i < suffix.length; i++) {
                // Each suffix adds one placeholder, joined by OR. For example, {"doc","pdf"} gives
                // "media_type=0 AND (_data LIKE ? OR _data LIKE ?)" with the args "%.doc" and
                // "%.pdf". The suffix text is bound as an argument and never spliced into the SQL.
                selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
                args[i] = "%." + suffix[i];
            }
            selection.append(")");
        }
        return getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE},
                selection.toString(), args, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    protected NormalFile createFile(String path, String name, long size) {
        // DISPLAY_NAME can be null here, and then the name is the text after the last '/'. So
        // "/sdcard/a/b.pdf" gives "b.pdf", and a path without '/' is used whole because
        // lastIndexOf returns -1.
        return new NormalFile(path, name != null ? name : path.substring(path.lastIndexOf('/') + 1), size);
    }

    @Override
    protected View itemView(NormalFile file, View convertView) {
        // Child 0 is the text and child 1 is the check box. Both are built only for a new row and
        // read back by index on every bind.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(this);
            int pad = DensityUtil.dip2px(this, 12);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView text = new TextView(this);
            text.setTextColor(Color.parseColor("#333333"));
            // Width 0 with weight 1 lets the text fill all the space left of the check box.
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            CheckBox check = new CheckBox(this);
            // The box takes no clicks and no focus, so the list row gets the tap and the box only
            // shows whether `selected` holds the file.
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
        }
        ((TextView) row.getChildAt(0)).setText(file.getName() + "\n" + Formatter.formatFileSize(this, file.getSize()));
        ((CheckBox) row.getChildAt(1)).setChecked(selected.contains(file));
        return row;
    }
}
