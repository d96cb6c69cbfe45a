/*
 * Shows the ratio warning messages kept as encrypted JSON in shared preferences under the key
 * "StsRatioWarning". On open it parses the list, marks every entry read and saves it straight
 * back, so the stored copy and the shown list start out equal. A long press asks for confirmation,
 * then deletes the row from the adapter and rewrites the stored JSON from the adapter's remaining
 * list. When the parsed list is empty, the screen shows a toast and closes.
 */
package com.rensarel.szcrm.activity.message_list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.user.StsRatioWarningMsg;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;

import java.util.ArrayList;

public class ActivityStsRatioWarning extends BaseActivity {
    @BindView(R.id.swipe_target)
    ListView listView;
    /**
     * Created only when the stored list has entries; the delete handler reads the item and the
     * remaining list through it.
     */
    private AdapterStsRatioWarning adapter;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        setContentView(R.layout.activity_sts_ratio_warning);
        // Binding needs the layout set first, otherwise listView would stay unbound.
        ButterKnife.bind(this);
        initViews();
        String StsRatioWarning = SharePreferenceUtil.getDecrypt(BaseApplication.getInstance().getApplicationContext(), "StsRatioWarning", "");
        ArrayList<StsRatioWarningMsg> list = GsonHelper.getGson().fromJson(StsRatioWarning, new TypeToken<ArrayList<StsRatioWarningMsg>>() {
        }.getType());
        // An empty list closes the screen at once, and the adapter and long-press listener below
        // are then never set up.
        if (isEmpty(list)) {
            ToastUtil.showToast("消息列表为空");
            finish();
        } else {
            for (StsRatioWarningMsg newsMsg : list) {
                newsMsg.setRead(true);
            }
            // Writing back now stores the read flags before the list is shown.
            SharePreferenceUtil.putEncrypt(BaseApplication.getInstance().getApplicationContext(), "StsRatioWarning", GsonHelper.getGson().toJson(list));
            adapter = new AdapterStsRatioWarning(this, R.layout.item_adapter_sts_ratio_warning);
            listView.setAdapter(adapter);
            adapter.setListAndRefresh(list);
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
                    new AlertDialog(getActivity()).builder()
                            .setMsg("确定要删除吗？（删除后数据不可恢复）")
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position comes from the long press that opened the
                                    // dialog. The item there is removed and the list refreshed.
                                    // The remaining list then replaces the stored JSON, so a
                                    // deleted entry does not come back on the next open.
                                    adapter.removeItemAndRefresh(adapter.getItem(position));
                                    SharePreferenceUtil.putEncrypt(BaseApplication.getInstance().getApplicationContext(), "StsRatioWarning", GsonHelper.getGson().toJson(adapter.getList()));
                                }
                            }).setNegativeButton("", null)
                            .show();
                    return false;
                }
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.sts_ratio_warning);
    }

    class AdapterStsRatioWarning extends BaseAdapter<StsRatioWarningMsg> {
        AdapterStsRatioWarning(Context mContext, int resource) {
            super(mContext, resource);
        }

        @Override
        protected void fillData(BaseViewHolder viewHolder, int position) {
            TextView tvContent = viewHolder.getView(R.id.textView);
            TextView tvTitle = viewHolder.getView(R.id.title);
            tvTitle.setText(getItem(position).getDate());
            tvContent.setText(getItem(position).getDescription());
        }
    }
}
