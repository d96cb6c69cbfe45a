/*
 * Lists the device's images, newest first, in a three-column grid with a check box on each picked
 * image, and can put a camera cell before them. The class fills in the hooks it overrides from
 * FilePickActivity: the MediaStore query, building an ImageFile from each row's path, name and
 * size, and the grid and header cells. The base class supplies the `files` list, the `selected`
 * collection and `toggle`. A photo is written to the file held in cameraFile. When the camera
 * returns OK, that file goes to the front of `files` and is toggled.
 */
package com.rensarel.szcrm.utils.filemanage;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.filemanage.filetype.ImageFile;

import java.io.File;

/**
 * 图片多选。Intent 参数：IsNeedCamera（第一格为拍照）、MaxNumber（最多选几张，默认 9）；
 * 结果：ArrayList&lt;ImageFile&gt;，键 "ResultPickImage"。
 */
public class ImagePickActivity extends FilePickActivity<ImageFile> {

    /**
     * Request code that onActivityResult uses to tell the camera's result apart from any other
     * result this activity receives.
     */
    private static final int REQUEST_CAMERA = 0x52;
    /**
     * Set just before the camera starts and read when its result comes back. The activity may be
     * recreated while the camera app is open, so the path is saved and restored under
     * "CameraFile".
     */
    private File cameraFile;

    @Override
    protected String pickTitle() {
        return "选择图片";
    }

    @Override
    protected AbsListView createListView() {
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(4);
        grid.setVerticalSpacing(4);
        return grid;
    }

    @Override
    protected String resultKey() {
        return "ResultPickImage";
    }

    @Override
    protected Cursor query() {
        // A null selection with null args takes every external image, and DATE_ADDED DESC puts the
        // newest first.
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    protected ImageFile createFile(String path, String name, long size) {
        return new ImageFile(path, name, size);
    }

    private int cellSize() {
        // Integer division gives the height of each grid row, so a 1080 px wide screen gives 360
        // px rows, the same as the camera header.
        return ScreenUtils.getScreenWidth(this) / 3;
    }

    @Override
    protected View itemView(ImageFile file, View convertView) {
        // The frame gets its children only when it is first built. Later binds reuse them: child 0
        // is the image and child 1 is the check box, in addView order.
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(this);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize()));
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(img, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            CheckBox check = new CheckBox(this);
            // The check box takes no clicks and no focus, so a tap reaches the grid item. The box
            // only shows whether `selected` holds the file.
            check.setClickable(false);
            check.setFocusable(false);
            cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // The picture is reloaded on every bind, so a recycled cell never keeps the previous
        // image.
        Glide.with(this).load(new File(file.getPath())).centerCrop().into((ImageView) cell.getChildAt(0));
        ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(file));
        return cell;
    }

    @Override
    protected int headerCount() {
        // One header cell when IsNeedCamera is true, otherwise none.
        return getIntent().getBooleanExtra("IsNeedCamera", false) ? 1 : 0;
    }

    @Override
    protected View headerView(View convertView) {
        // The camera cell never changes, so a recycled one is returned as it is.
        if (convertView != null) return convertView;
        TextView camera = new TextView(this);
        camera.setText("拍照");
        camera.setGravity(Gravity.CENTER);
        camera.setTextColor(Color.WHITE);
        camera.setBackgroundColor(Color.GRAY);
        camera.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize()));
        return camera;
    }

    /** 拍照存到应用的图片目录，拍好后加到列表最前面并选中 */
    @Override
    protected void onHeaderClick() {
        // getExternalFilesDir returns null when external storage is not available, and then the
        // internal files directory is used. The name is "IMG_" plus the current milliseconds.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        cameraFile = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile) : Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Nothing happens when no app can handle image capture.
        if (intent.resolveActivity(getPackageManager()) != null) startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) outState.putString("CameraFile", cameraFile.getAbsolutePath());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("CameraFile");
        if (path != null) cameraFile = new File(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // exists() guards against a camera that reports OK but wrote nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            ImageFile file = new ImageFile(cameraFile.getAbsolutePath(), cameraFile.getName(), cameraFile.length());
            // Index 0 puts the new photo before the newest queried image, and toggle marks it
            // picked.
            files.add(0, file);
            toggle(file);
        }
    }
}
