/*
 * Presents a report menu with five entries and opens the matching screen when one is tapped.
 * initViews sets the title and registers this activity as the click listener for each entry, so
 * every tap arrives in onClick, which picks the target by the tapped view's id. The price entry
 * opens its own screen; the other four open one shared screen and differ only in the "type" extra.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.ITEMTYPE;
import com.rensarel.szcrm.activity.information_reporting.view.ActivityPriceInfo;
import com.rensarel.szcrm.activity.information_reporting.view.ActivityYingxiaodongtaiOrOther;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;

/**
 * 信息上报 价格信息 营销动态 中大信息 品牌营销策略 文件管理
 */
public class ActivityReportLead extends TestActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_info_reportlead;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so the inherited setup is done before the entries are
        // wired.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.info_report);
        // Each listener is this activity, so registering a row here is what routes its taps to
        // onClick; a row left out would do nothing when tapped.
        findViewById(R.id.ll_price).setOnClickListener(this);//价格信息
        findViewById(R.id.ll_yingxiaodongtai).setOnClickListener(this);//营销动态
        findViewById(R.id.ll_zhongdaxinxi).setOnClickListener(this);//中大信息
        findViewById(R.id.ll_yinxiaocelue).setOnClickListener(this);//品牌营销策略
        findViewById(R.id.ll_wenjianguanli).setOnClickListener(this);//文件管理
    }

    @Override
    public void onClick(View v) {
        // The base handling runs for every click before the id switch; an id not listed below
        // starts no screen.
        super.onClick(v);
        // Only the price case uses this intent; the other cases replace it with one aimed at the
        // shared screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_price://价格信息
                intent.setClass(this, ActivityPriceInfo.class);
                startActivity(intent);
                break;
            case R.id.ll_yingxiaodongtai://营销动态
                intent = new Intent(ActivityReportLead.this, ActivityYingxiaodongtaiOrOther.class);
                // The four shared-screen cases differ only in this "type" value.
                intent.putExtra("type", ITEMTYPE.YINGXIAODONGTAI);
                startActivity(intent);
                break;
            case R.id.ll_zhongdaxinxi://中大信息
                intent = new Intent(ActivityReportLead.this, ActivityYingxiaodongtaiOrOther.class);
                intent.putExtra("type", ITEMTYPE.IMPORTTANTINFO);
                startActivity(intent);
               break;
            case R.id.ll_yinxiaocelue://品牌营销策略
                intent = new Intent(ActivityReportLead.this, ActivityYingxiaodongtaiOrOther.class);
                intent.putExtra("type", ITEMTYPE.PINGPAIYINGXIAOCELUE);
                startActivity(intent);
                break;
            case R.id.ll_wenjianguanli://文件管理
                intent = new Intent(ActivityReportLead.this, ActivityYingxiaodongtaiOrOther.class);
                intent.putExtra("type", ITEMTYPE.FILEMANAGE);
                startActivity(intent);
                break;
        }
    }
}
