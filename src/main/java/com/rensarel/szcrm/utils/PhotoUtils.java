/*
 * Lets the user either take a photo or pick images from the gallery, and turns the later activity
 * result into a list of file paths. showCameraDialog offers both choices; the camera route stores
 * its target file in cameraFile, and onActivityResult later reads it back, so the same instance
 * must receive both calls. The gallery route hands selection to Matisse under REQUEST_CODE_LOCAL
 * and reads its paths from the result Intent. The host Activity must forward its onActivityResult
 * here, and the Context passed in must be an Activity because both routes cast it.
 */
package com.rensarel.szcrm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.filter.GifSizeFilter;
import com.rensarel.szcrm.widgets.ActionSheetDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 照相工具
 */

public class PhotoUtils {
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result; the
     * host must pass its received code through unchanged.
     */
    public static final int REQUEST_CODE_CAMERA = 1111;
    public static final int REQUEST_CODE_LOCAL = 2222;

    /**
     * Target of the last camera capture; it stays null until selectPicFromCamera runs and is
     * overwritten on each capture.
     */
    private File cameraFile;

    private Context mContext;

    public PhotoUtils(Context context) {
        mContext = context;
    }


    /**
     * 拍照或者选择本地  图片
     */
    public void showCameraDialog(final int picNum) {
        // Each sheet item only starts its flow; the picked paths arrive later through
        // onActivityResult.
        new ActionSheetDialog(mContext)
                .builder()
                .addSheetItem(mContext.getString(R.string.photograph), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        selectPicFromCamera();
                    }
                })
                .addSheetItem(mContext.getString(R.string.from_album), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        selectPicFromLocalAll(mContext, picNum);
                    }
                }).show();
    }


    /**
     * 拍照  图片
     */
    public void selectPicFromCamera() {

        String path = mContext.getExternalCacheDir().getPath();
        // The file is named by the current time in milliseconds, so each capture gets a fresh name
        // in the external cache directory.
        cameraFile = new File(path, System.currentTimeMillis() + ".jpg");
        if (cameraFile.exists()) {
            cameraFile.getParentFile().mkdirs();
        }

        Uri cameraUri = Uri.fromFile(cameraFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", cameraFile);
        }

        // The camera starts only when the helper reports the permission as granted; otherwise this
        // call returns without launching anything.
        boolean isTakeCamera = PermissionHelper.getCameraPermissions((Activity) mContext, REQUEST_CODE_CAMERA);
        if (isTakeCamera) {
            ((Activity) mContext).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CODE_CAMERA);
        }

    }



    /**
     * 选择  图片
     */
    private void selectPicFromLocalAll(Context context, int picNum) {
        // Allows any MIME type, numbers the picks in selection order, and caps the selection at
        // picNum; the outcome comes back under REQUEST_CODE_LOCAL.
        Matisse.from((Activity) context)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(picNum)
                .addFilter(new Filter() {
                    @Override
                    protected Set<MimeType> constraintTypes() {
                        return null;
                    }

                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        return null;
                    }
                })
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_LOCAL);
    }


    /**
     * 返回结果
     *
     * @return 返回 集合
     */
    public List<String> onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // The result depends only on requestCode: at most one path for the camera, Matisse's paths
        // for the gallery, and an empty list for any other code, a missing camera file, or null
        // data.
        List<String> picPaths = new ArrayList<>();
        picPaths.clear();
        if (requestCode == REQUEST_CODE_CAMERA) {
            // cameraFile is null if no capture was started on this instance, and the file exists
            // only if the camera app wrote it.
            if (cameraFile != null && cameraFile.exists()) {
                String path = cameraFile.getAbsolutePath();
                picPaths.add(0, path);
            }

        } else if (requestCode == REQUEST_CODE_LOCAL && data != null) {
            List<String> mSelectedPath = Matisse.obtainPathResult(data);
            picPaths.addAll(0, mSelectedPath);
        }
        return picPaths;
    }


    /**
     * Returns the external cache directory when CommonUtils reports an SD card, otherwise the
     * internal cache directory.
     */
    public static String createRootPath(Context context) {
        String cacheRootPath = "";
        if (CommonUtils.isExitsSdcard()) {
            cacheRootPath = context.getExternalCacheDir().getPath();
        } else {
            cacheRootPath = context.getCacheDir().getPath();
        }
        return cacheRootPath;
    }


}
