/*
 * Shows one contact passed in the data intent extra: name, job title, nickname, phone and a head
 * image, with a button that can dial the number. initViews binds the views and listeners and then
 * calls getData. This way the views exist before getData fills them, and before any click reads
 * getAllContacts. Clicks on back, the flag label and the call button all arrive in onClick.
 */
package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.GetAllContacts;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ActivityContactPeopleDetails extends BaseActivity {
    private TextView txt_name, txt_tel, txt_job, txt_nickname, tv_flag_setting;
    private RoundedImageView img_view;
    private ImageView img_back, layout_img;
    private Button btn_call;
    private GetAllContacts getAllContacts;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_contact_people_details);
        // Uses the immersive layout call instead of tinting the status bar with a color, unlike
        // the other screens here.
        ImmersionStatus.getInstance().isImmerseLayout(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_flag_setting = (TextView) findViewById(R.id.tv_flag_setting);
        tv_flag_setting.setOnClickListener(this);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_tel = (TextView) findViewById(R.id.txt_tel);
        txt_job = (TextView) findViewById(R.id.txt_job);
        img_view = (RoundedImageView) findViewById(R.id.round_imgview);
        img_back = (ImageView) findViewById(R.id.img_back);
        layout_img = (ImageView) findViewById(R.id.all_imgview);
        txt_nickname = (TextView) findViewById(R.id.txt_nickname);
        btn_call = (Button) findViewById(R.id.btn_call_phon);
        btn_call.setOnClickListener(this);
        img_back.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_flag_setting://点旗帜
                ToastUtil.showToast("暂时不支持此功能");
                break;
            case R.id.btn_call_phon:
                // A missing contact and an empty phone number both end in the same toast, so the
                // dialog is only built when there is a number to show.
                if (getAllContacts == null || TextUtils.isEmpty(getAllContacts.getMobilePhone())) {
                    ToastUtil.showToast(getString(R.string.not_contact_information));
                } else {
                    // The dialog text puts the number inside an HTML font tag so it shows in a
                    // different color.
                    DialogUtils.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.call) + " <font color=#00B2EE>" + getAllContacts.getMobilePhone() + "</font>", new DialogUtils.DialogCallBack() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            // ACTION_CALL dials at once rather than opening the dialer, and the
                            // platform requires the CALL_PHONE permission for it.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + getAllContacts.getMobilePhone()));
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
                break;
        }
    }

    private void getData() {
        // Null when the extra is missing; in that case every view keeps its layout content.
        getAllContacts = (GetAllContacts) getIntent().getSerializableExtra("data");//从上一个界面得的到参数，id，name等
        if (getAllContacts != null) {

            // When all four fields are empty, each view is blanked. Otherwise each view gets its
            // value, and setText with null also shows nothing.
            if (TextUtils.isEmpty(getAllContacts.getJobTitle()) &&
                    TextUtils.isEmpty(getAllContacts.getFullName()) &&
                    TextUtils.isEmpty(getAllContacts.getMobilePhone()) &&
                    TextUtils.isEmpty(getAllContacts.getNickName())) {
                txt_job.setText("");
                txt_name.setText("");
                txt_nickname.setText("");
                txt_tel.setText("");
            } else {
                txt_job.setText(getAllContacts.getJobTitle());
                txt_name.setText(getAllContacts.getFullName());
                txt_nickname.setText(getAllContacts.getNickName());
                txt_tel.setText(getAllContacts.getMobilePhone());
            }
            // The same relative image path is prefixed with the host and loaded twice: sharp into
            // the round avatar, and blurred with radius 10 into the background view.
            String imgUri = getAllContacts.getUrl();
            // With no path only the avatar gets the default head; the background image stays as
            // the layout set it.
            if (TextUtils.isEmpty(imgUri))
                img_view.setImageResource(R.mipmap.img_default_head);
            else {
                Glide.with(getActivity()).load(APIConstant.RENSAREL_HOST + imgUri).into(img_view);
                Glide.with(getActivity()).load(APIConstant.RENSAREL_HOST + imgUri)
                        .bitmapTransform(new BlurTransformation(this, 10))
                        .into(layout_img);
            }
        }

    }

}
