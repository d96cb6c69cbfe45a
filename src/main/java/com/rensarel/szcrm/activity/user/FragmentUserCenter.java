package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseFragment;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;

/**
 * 用户中心
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FragmentUserCenter extends BaseFragment {

    private View fragmentView;
    private ImageView img_user_header;//用户头像
    private TextView tv_user_name;//用户名

    public static FragmentUserCenter newInstance(Bundle savedInstanceState) {
        FragmentUserCenter fragment = new FragmentUserCenter();
        fragment.setArguments(savedInstanceState);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_user_center, container, false);
        initViews();
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        img_user_header = (ImageView) fragmentView.findViewById(R.id.img_user_header);
        tv_user_name = (TextView) fragmentView.findViewById(R.id.tv_user_name);
        TextView tv_my_customer_service = (TextView) fragmentView.findViewById(R.id.tv_my_customer_service);//我的客服
        TextView tv_use_manaul = (TextView) fragmentView.findViewById(R.id.tv_use_manaul);//使用手册
        TextView tv_common_problem = (TextView) fragmentView.findViewById(R.id.tv_common_problem);//常见问题
        TextView tv_set_up = (TextView) fragmentView.findViewById(R.id.tv_set_up);//设置

        img_user_header.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        tv_my_customer_service.setOnClickListener(this);
        tv_use_manaul.setOnClickListener(this);
        tv_common_problem.setOnClickListener(this);
        tv_set_up.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = UserUtil.getUser(getActivity());
        if (user != null) {
            // 使用Glide显示头像，以当前时间作为签名，每次都重新加载而不使用缓存
            Glide.with(this)
                    .load(APIConstant.RENSAREL_HOST + user.getFaceUrl())
                    .asBitmap()
                    .signature(new StringSignature("" + System.currentTimeMillis()))
                    .placeholder(R.mipmap.img_default_head)
                    .into(img_user_header);

            tv_user_name.setText(user.getFullName());

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_user_header://修改头像
                startActivity(new Intent(getActivity(), ActivityModifyHead.class));
                break;
            case R.id.tv_my_customer_service://我的客服
                ToastUtil.showToast("功能开发中，敬请期待…");
                break;
            case R.id.tv_use_manaul://使用手册
                ToastUtil.showToast("功能开发中，敬请期待…");
                break;
            case R.id.tv_common_problem://常见问题
                ToastUtil.showToast("功能开发中，敬请期待…");
                break;
            case R.id.tv_set_up://设置
                startActivity(new Intent(getActivity(), ActivitySet.class));
                break;
        }
    }

}
