/*
 * Static help screen: onReady loads the common-problem layout, tints the status bar with the theme
 * color and calls initViews, which runs the base setup before setting the title.
 */
package com.rensarel.szcrm.activity.user;

import android.os.Bundle;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

public class ActivityCommonProblem extends BaseActivity {

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        ImmersionStatus.getInstance().setStateColor(this,R.color.color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        //tv标题

        title.setText(R.string.common_problem);
    }
}
