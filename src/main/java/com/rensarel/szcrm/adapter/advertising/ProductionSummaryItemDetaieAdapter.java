/*
 * Lists AdMakeRecordInfo records; each row shows the shop name, the submitter with a short commit
 * time, the process text in a color chosen by its numeric state, and the make type. Rows use the
 * item_shop_advertising layout and the ViewHolder of ShopAdvertisingAdapter. Tapping a row's
 * content area opens ActivityAdApplicationDetail for that record's Id, passing flags that select
 * summary mode.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.advertising.ActivityAdApplicationDetail;
import com.rensarel.szcrm.bean.advertising.AdMakeRecordInfo;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.List;

public class ProductionSummaryItemDetaieAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly; getCount treats null as an empty list.
     */
    private List<AdMakeRecordInfo> adMakeRecordInfos;
    private Context context;
    private String [] processes;
    private String []makeTypes;

    public ProductionSummaryItemDetaieAdapter(Context context, List<AdMakeRecordInfo> adMakeRecordInfos) {
        this.context = context;
        processes=context.getResources().getStringArray(R.array.Process);
        makeTypes=context.getResources().getStringArray(R.array.MakeType);
        this.adMakeRecordInfos = adMakeRecordInfos;
    }

    @Override
    public int getCount() {
        return adMakeRecordInfos != null ? adMakeRecordInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type comes from ShopAdvertisingAdapter, so the tag read back from a recycled
        // row must be that type; this holds because every row this adapter tags is inflated and
        // tagged here.
        ShopAdvertisingAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_advertising, null);
            viewHolder = new ShopAdvertisingAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopAdvertisingAdapter.ViewHolder) convertView.getTag();
        }
        final AdMakeRecordInfo adMakeRecordInfo = adMakeRecordInfos.get(position);
        // The numeric state only picks the label color; the label text itself comes from
        // getProcess.
        int ProcessState = adMakeRecordInfo.getProcessState();
        viewHolder.name.setText(adMakeRecordInfo.getShopName());
        // The submitter and the commit time are joined with two spaces, and the time is formatted
        // by TimeHelper.formatServerTimeShot.
        viewHolder.nameAndTime.setText(adMakeRecordInfo.getSubmitter() +
                "  " + TimeHelper.formatServerTimeShot(adMakeRecordInfo.getCommitTime()));
        // State 0 turns red, 1 through 4 share color_support and 5 uses color_title; any other
        // value sets no color here.
        switch (ProcessState) {
            case 0:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_support));
                break;
            case 5:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_title));
                break;
            default:
                break;
        }
        viewHolder.state.setText(adMakeRecordInfo.getProcess());
        viewHolder.explain.setText(adMakeRecordInfo.getMakeType());
        // The listener sits on contentView rather than the whole row and captures the final record
        // of this bind.
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the record's Id, with isShowBtn set to false and
                // isSummary set to true, and is started from the adapter's context.
                context.startActivity(new Intent(context, ActivityAdApplicationDetail.class)
                        .putExtra("Id", adMakeRecordInfo.getId())
                        .putExtra("isShowBtn", false)
                        .putExtra("isSummary", true));
            }
        });
        return convertView;
    }
    static class ViewHolder {
        TextView nameAndTime;
        TextView explain;
        TextView state;//进度
        TextView name;
        RelativeLayout contentView;
        ImageView btnChose;
        ViewHolder(View view) {findId(view);}
        void findId(View view) {
            nameAndTime = (TextView) view.findViewById(R.id.nameAndTime);
            explain = (TextView) view.findViewById(R.id.explain);
            state = (TextView) view.findViewById(R.id.state);
            name = (TextView) view.findViewById(R.id.name);
            contentView = ((RelativeLayout) view.findViewById(R.id.contentView));
            btnChose = ((ImageView) view.findViewById(R.id.btnChose));
        }
    }
}
