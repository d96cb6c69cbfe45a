/*
 * Shows a contact's name and label tier, both passed in by the launching Intent, and lets the user
 * pick another label from a list dialog. initViews reads the "name" string extra and the "type"
 * int extra. It maps type 0, 1 and 2 to three label texts; any other value leaves the label view
 * as the layout set it. onClick reuses one lazily built dialog, and each item tap writes the
 * chosen text into the label view. The right-hand save button just closes the screen.
 */
package com.rensarel.szcrm.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

/**
 * 联系人备注和标签
 */

public class ActivityContactRemarksAndLabels extends BaseActivity {
    private TextView txt_neme;
    private RelativeLayout rl_labels;
    private TextView tv_labels;
    private String name;
    private int type;
    /**
     * Created on the first tap of the label row and kept afterwards, so the adapter and item
     * callback are built only once.
     */
    private Dialog dialogSalesAreas;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_contact_remarks_and_labels);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
    }
    @Override
   protected void initViews() {
        super.initViews();
        title.setText("备注和标签");
        setRightButtonText(getString(R.string.save));
        rl_labels = (RelativeLayout) findViewById(R.id.rl_labels);
        tv_labels = (TextView) findViewById(R.id.tv_labels);
        txt_neme = (TextView) findViewById(R.id.txt_name1);
        txt_neme.setOnClickListener(this);
        rl_labels.setOnClickListener(this);
        name = getIntent().getStringExtra("name");
        // The -1 default means a missing extra matches no case in the switch below.
        type = getIntent().getIntExtra("type",-1);
        txt_neme.setText(name);
        switch (type){
            case 0:
                tv_labels.setText("一般");
                break;
            case 1:
                tv_labels.setText("重点");
                break;
            case 2:
                tv_labels.setText("核心");
                break;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                finish();
                break;
            case R.id.rl_labels:
                 // Later taps skip construction and only call show() on the same dialog.
                 if (dialogSalesAreas == null) {
                   final String[] arrReasonSalesAreas = {"无","核心","重点"};
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_list_center, R.id.ItemName, arrReasonSalesAreas);
                    dialogSalesAreas = DialogUtils.getListDialog(this,
                            adapter,
                            R.layout.spinner_listview,
                            R.id.mListView,
                            new DialogUtils.DialogListCallback() {
                                @Override
                                public void onItemClick(int position) {
                                    // position indexes the same array given to the adapter, so it
                                    // stays within its three entries.
                                    tv_labels.setText(arrReasonSalesAreas[position]);
                                    dialogSalesAreas.dismiss();
                                }
                            });
                     }
                    dialogSalesAreas.show();
                break;
        }
    }

}
