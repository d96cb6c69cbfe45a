/*
 * Lets the user replace their avatar. Tapping the image or the change button opens the PhotoUtils
 * camera-or-gallery choice. The first picked path goes to ActivityCrop, and the cropped file's
 * path comes back as a string. upload posts that file to UploadHeadImg; on success the server path
 * becomes the user's faceUrl in memory and in preferences, and the avatar reloads. Each network
 * callback returns early once the screen is finishing.
 */
package com.rensarel.szcrm.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.ActivityCrop;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.APIConstant;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.PhotoUtils;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改头像：拍照或从相册选一张图，裁剪后上传（UploadHeadImg），成功后更新本地保存的用户头像地址。
 */
public class ActivityModifyHead extends BaseActivity {

    /**
     * Must differ from PhotoUtils.REQUEST_CODE_CAMERA and REQUEST_CODE_LOCAL, since those are
     * matched first in onActivityResult.
     */
    private static final int REQUEST_CROP = 3;

    private ImageView img_head;
    /**
     * Created when the activity object is constructed, before onReady runs.
     */
    private PhotoUtils photoUtils = new PhotoUtils(getActivity());

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_modify_head);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
        // Runs after initViews because it loads into img_head.
        showHead();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("修改头像");
        img_head = (ImageView) findViewById(R.id.img_head);
        img_head.setOnClickListener(this);
        findViewById(R.id.btn_change_head).setOnClickListener(this);
    }

    private void showHead() {
        User user = UserUtil.getUser(this);
        if (user != null) {
            // The time-based signature gives each load a new cache key, so Glide fetches again
            // after an upload instead of showing the old cached avatar.
            Glide.with(this).load(APIConstant.RENSAREL_HOST + user.getFaceUrl()).asBitmap()
                    .signature(new StringSignature("" + System.currentTimeMillis()))
                    .placeholder(R.mipmap.img_default_head).into(img_head);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_head:
            case R.id.btn_change_head:
                photoUtils.showCameraDialog(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and crops end here.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PhotoUtils.REQUEST_CODE_CAMERA || requestCode == PhotoUtils.REQUEST_CODE_LOCAL) {
            // Only the first path is cropped; an empty list starts nothing.
            List<String> paths = photoUtils.onActivityResult(this, requestCode, resultCode, data);
            if (!paths.isEmpty()) {
                startActivityForResult(new Intent(this, ActivityCrop.class)
                        .putExtra("URI", Uri.fromFile(new File(paths.get(0)))), REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP && data != null) {
            // Despite its key, this extra is read as a file path string.
            String path = data.getStringExtra("bitmap");
            if (!TextUtils.isEmpty(path)) {
                upload(new File(path));
            }
        }
    }

    private void upload(File file) {
        showLoading(R.string.please_waitting);
        Map<String, File> files = new HashMap<>();
        // Keyed by the cropped file's own name, sent under the form field file.
        files.put(file.getName(), file);
        OkHttpUtils.post().files("file", files).url(APIConstant.UploadHeadImg).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The upload can outlive the screen; returning here avoids touching dialogs on a
                // finishing activity.
                if (isFinishing()) return;
                dismissDialog();
                showExitDialog(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                dismissDialog();
                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // items is the new avatar path on the server.
                        User user = UserUtil.getUser(getActivity());
                        // An empty items leaves the stored user unchanged, while the success toast
                        // still shows.
                        if (user != null && !TextUtils.isEmpty(items)) {
                            user.setFaceUrl(items);
                            // Both the in-memory user and the saved login preference take the new
                            // path, so later reads of either agree.
                            BaseApplication.getInstance().setUser(user);
                            new SharePreferenceUtil(getActivity()).savePreference(LoginHelper.SHARE_LOGIN_NAME_AND_PAW, "face_url", items);
                        }
                        ToastUtil.showToast("头像修改成功");
                        // Reloads from the updated faceUrl, forced past the cache by the
                        // signature.
                        showHead();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // The server message is shown in the same kind of dialog as a network
                        // failure.
                        showExitDialog(msg);
                    }
                });
            }
        });
    }
}
