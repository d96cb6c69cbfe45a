/*
 * Menu screen for the advertising section: four rows each open their own screen, and the back
 * button closes this one. onReady sets the layout and status bar colour, stores the rows in
 * fields, then initViews sets the title and makes this activity the click listener for the back
 * button and all four rows. onClick dispatches on the view id. The started screens open on top of
 * this one, so it stays on the back stack.
 */
package com.rensarel.szcrm.activity.advertising;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

/**
 * @Package com.rensarel.szcrm.activity.advertising
 * @Description: 广宣
 */

public class ActivityAdvertisingMain extends BaseActivity {


    RelativeLayout rlShopAdvertising;  //门店广宣申请
    RelativeLayout rlPublicityApplication;  //宣传品申请与收货
    RelativeLayout rlAdProductionSummary; //广宣制作汇总
    RelativeLayout rlPromotionalMaterialSummary; //宣传品申请及收货汇总
    /**
     * Must run after setContentView; before that, findViewById finds nothing and the fields stay
     * null.
     */
    void findId() {
        rlShopAdvertising = (RelativeLayout) findViewById(R.id.rlShopAdvertising);
        rlPublicityApplication = (RelativeLayout) findViewById(R.id.rlPublicityApplication);
        rlAdProductionSummary = (RelativeLayout) findViewById(R.id.rlAdProductionSummary);
        rlPromotionalMaterialSummary = (RelativeLayout) findViewById(R.id.rlPromotionalMaterialSummary);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The layout is set before findId and initViews because both look up views inside it.
        setContentView(R.layout.activity_advertising_main);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        findId();
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.title_advertising));
        // The back button and all four rows share this activity as listener, so onClick must tell
        // them apart by id.
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.rlShopAdvertising).setOnClickListener(this);
        findViewById(R.id.rlPublicityApplication).setOnClickListener(this);
        findViewById(R.id.rlAdProductionSummary).setOnClickListener(this);
        findViewById(R.id.rlPromotionalMaterialSummary).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row starts its screen with no extras; only the back button finishes this activity.
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rlShopAdvertising:  //门店广宣申请
                startActivity(new Intent(getActivity(), ActivityShopAdvertising.class));
                break;
            case R.id.rlPublicityApplication:  //宣传品申请与收货
                startActivity(new Intent(getActivity(), ActivityPropagandaMaterial.class));
                break;
            case R.id.rlAdProductionSummary:  //广宣制作汇总
                 startActivity(new Intent(this, ActivityProductionSummary.class));
                break;
            case R.id.rlPromotionalMaterialSummary:  //宣传品申请及收货汇总
                 startActivity(new Intent(this, ActivityPublicityMaterialsSummary.class));
                break;
        }
    }
}
