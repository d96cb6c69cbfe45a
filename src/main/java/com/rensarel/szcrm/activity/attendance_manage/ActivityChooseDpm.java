/*
 * Lets the user pick a department from a tree fetched from the server and returns it as JSON under
 * "unit". When the right button is used as an "unlimited" choice, it returns RESULT_OK with no
 * extras instead. Callers can hide that button and can override the request URL. Both settings are
 * read from saved state first and from the launching intent otherwise, so onReady must load them
 * before initViews uses them.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.LevelAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.UnitByUserId;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 选择部门
 */

public class ActivityChooseDpm extends BaseActivity {

    /**
     * LevelAdapter receives the department tree with a starting level and shows it as list rows.
     */
    private LevelAdapter<UnitByUserId> adapter;
    private boolean isHideRightButton;
    private String url;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are saved so that getIntentValue can restore them after the activity is
        // recreated.
        outState.putBoolean("isHideRightButton", isHideRightButton);
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState != null) {
            isHideRightButton = savedInstanceState
                    .getBoolean("isHideRightButton", false);
            url = savedInstanceState.getString("url");
        } else {
            isHideRightButton = getIntent().getBooleanExtra(
                    "isHideRightButton", false);
            url = getIntent().getStringExtra("url");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_choose_dpm);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);

        // This call must come before initViews, which reads isHideRightButton.
        getIntentValue(savedInstanceState);
        initViews();
        showLoading("");
        getDpmList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ListView listView = (ListView) findViewById(R.id.swipe_target);

        title.setText(R.string.choose_dpm);
        if (isHideRightButton) {
            rightButton.setVisibility(View.GONE);
        } else {
            // When the right button is visible, it returns RESULT_OK without a "unit" extra. That
            // absent extra is how the caller tells "no department limit" apart from a real pick.
            setRightButtonText(R.string.unlimited);
        }
        adapter = new LevelAdapter<>(getActivity(), R.layout.item_adapter_level_dpm);
        adapter.setItemClickListener(new LevelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row closes the screen at once and returns that row's item serialized
                // to JSON.
                setResult(RESULT_OK, new Intent().putExtra("unit", GsonHelper.getGson().toJson(adapter.getItem(position))));
                finish();
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void getDpmList() {
        // An empty or missing url falls back to GetUnitByUserId.
        OkHttpUtils
                .post()
                .url(TextUtils.isEmpty(url) ? APIConstant.GetUnitByUserId : url)
                .build().execute(
                new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int totalcount, String msg, int errorCode) {
                        dismissDialog();
                        // The reply holds a single root unit. It is wrapped in a one-item list so
                        // the adapter can start building levels from it at level 0.
                        UnitByUserId unitByUserId = GsonHelper.getGson().fromJson(items, UnitByUserId.class);
                        ArrayList<UnitByUserId> list = new ArrayList<>();
                        list.add(unitByUserId);
                        adapter.getAllDataAndSetLevel(list, 0, true);
                        // The list is refreshed only after the adapter has been filled with the
                        // whole tree.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String items, int totalcount, String msg, int errorCode) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }
}
