package com.rensarel.szcrm.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.io.Serializable;

/**
 * 主页面：首页、消息、通讯录、我的四个页签，消息页签上显示未读消息数。
 */
public class ActivityMain extends BaseActivity implements FragmentMessageList.FragmentInteraction {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_message, R.id.tab_contacts, R.id.tab_mine};

    private ViewPager vp_main;
    private TextView tv_message_num;
    private long lastBackTime;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        ImmersionStatus.getInstance().isImmerseLayout(this);
        initViews();
        // A screen to open after unlocking (e.g. from a push) comes as the class in "cls".
        Serializable cls = getIntent().getSerializableExtra("cls");
        if (cls instanceof Class) {
            startActivity(new Intent(this, (Class<?>) cls));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        tv_message_num = (TextView) findViewById(R.id.tv_message_num);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        // All four pages stay created, so the message page reports its count from the start.
        vp_main.setOffscreenPageLimit(TABS.length - 1);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return FragmentMain.newInstance(null);
                    case 1:
                        return FragmentMessageList.newInstance(null);
                    case 2:
                        return FragmentContactsList.newInstance(null);
                    default:
                        return FragmentUserCenter.newInstance(null);
                }
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        vp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(vp_main.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = (TextView) findViewById(TABS[i]);
            tab.setTextColor(i == position ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < TABS.length; i++) {
            if (v.getId() == TABS[i]) {
                vp_main.setCurrentItem(i, false);
            }
        }
    }

    /**
     * Unread count from the message page: hidden at 0, "99+" above 99.
     */
    @Override
    public void process(int sum) {
        tv_message_num.setVisibility(sum > 0 ? View.VISIBLE : View.GONE);
        tv_message_num.setText(sum > 99 ? "99+" : String.valueOf(sum));
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            ToastUtil.showToast("再按一次退出程序");
        } else {
            BaseApplication.getInstance().exit();
            finish();
        }
    }
}
