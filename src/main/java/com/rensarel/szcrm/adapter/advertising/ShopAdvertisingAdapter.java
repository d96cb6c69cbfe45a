/*
 * Binds AdMakeInfo records to item_shop_advertising rows and keeps a selection of record ids in
 * the choseItemId list, which the caller supplies and this adapter changes. Only records with
 * process state 0 show a selection toggle. Each toggle adds or removes the record's id and tells
 * the host through hideOrDisplay: true when the selection is empty, false otherwise. Tapping a
 * row's content opens an edit screen for state 0 or a detail screen for any other state, both with
 * request code 1. The context must be an ActivityShopAdvertising, because every bind casts it to
 * that type.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.app.Activity;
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
import com.rensarel.szcrm.activity.advertising.ActivityAdApplicationAddOrModify;
import com.rensarel.szcrm.activity.advertising.ActivityAdApplicationDetail;
import com.rensarel.szcrm.activity.advertising.ActivityShopAdvertising;
import com.rensarel.szcrm.bean.advertising.AdMakeInfo;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.UserUtil;

import java.util.List;

public class ShopAdvertisingAdapter extends BaseAdapter {
    private Context context;
    private List<AdMakeInfo> adMakeInfos;
    /**
     * Shared with the caller, which sees every add and remove made by the toggle clicks. Matching
     * uses contains and remove with the value returned by getId.
     */
    private List choseItemId;

    public ShopAdvertisingAdapter(Context context, List<AdMakeInfo> adMakeInfos, List choseItemId) {
        this.context = context;
        this.adMakeInfos = adMakeInfos;
        this.choseItemId = choseItemId;
    }

    @Override
    public int getCount() {
        return adMakeInfos != null ? adMakeInfos.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_advertising, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so both click listeners use the state this row was bound with.
        final int process = adMakeInfos.get(position).getProcessState();

        //仅未提交状态显示选择按钮
        if (process == 0)
            viewHolder.btnChose.setVisibility(View.VISIBLE);
        else
            viewHolder.btnChose.setVisibility(View.GONE);

        // Runs on every bind, so the host's hideOrDisplay state follows the current selection size
        // even after the list is reloaded.
        if (choseItemId.size() == 0)
            ((ActivityShopAdvertising) context).hideOrDisplay(true);
        else
            ((ActivityShopAdvertising) context).hideOrDisplay(false);

        //判断是否是选中状态
        if (choseItemId.contains(adMakeInfos.get(position).getId()))
            viewHolder.btnChose.setBackgroundResource(R.mipmap.img_item_checked_green);
        else
            viewHolder.btnChose.setBackgroundResource(R.mipmap.img_item_unchecked);

        //店铺名点/申请人
        viewHolder.name.setText(adMakeInfos.get(position).getShopName());

        //店铺名称/发布时间/申请时间/制作时间
        viewHolder.nameAndTime.setText(adMakeInfos.get(position).getSubmitter() + "  "
                + TimeHelper.formatServerTimeShot(adMakeInfos.get(position).getCommitTime()));

        //状态、颜色修改
        switch (process) {
            // State 0 is red, states 1 to 4 use the support color and state 5 the title color. Any
            // other value matches no case, so the row keeps whatever color it last had.
            case 0:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 1:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_support));
                break;
            case 2:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_support));
                break;
            case 3:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_support));
                break;
            case 4:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_support));
                break;
            case 5:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_title));
                break;
        }

        // The label text comes from getProcess, while the color, toggle visibility and click
        // target come from the numeric getProcessState.
        viewHolder.state.setText(adMakeInfos.get(position).getProcess());

        //申请描述
        viewHolder.explain.setText(adMakeInfos.get(position).getMakeType());

        // The listener is set on contentView rather than the whole row, so taps on btnChose reach
        // only their own listener. Request code 1 lets the host activity handle the result.
        // isMyself needs a non-null getSubmitterId to compare with the logged-in user's id.
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请状态为未提交时
                if (process == 0)
                    ((Activity) context).startActivityForResult(new Intent(context, ActivityAdApplicationAddOrModify.class)
                            .putExtra("Id", adMakeInfos.get(position).getId()), 1);
                else
                    ((Activity) context).startActivityForResult(new Intent(context, ActivityAdApplicationDetail.class)
                                    .putExtra("Id", adMakeInfos.get(position).getId())
                                    .putExtra("process", process)
                                    .putExtra("isMyself", adMakeInfos.get(position).getSubmitterId().equals(UserUtil.getUser(context).getUserId()))
                                    .putExtra("isShowBtn", true),
                            1);
            }
        });

        // The toggle changes only this view's background and does not call notifyDataSetChanged,
        // so other rows are not rebound.
        viewHolder.btnChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choseItemId.contains(adMakeInfos.get(position).getId())) {
                    choseItemId.remove(adMakeInfos.get(position).getId());
                    v.setBackgroundResource(R.mipmap.img_item_unchecked);

                    // The host is told to hide only when the last id is removed. Adding an id
                    // always shows it again.
                    if (choseItemId.size() == 0)
                        ((ActivityShopAdvertising) context).hideOrDisplay(true);
                } else {
                    v.setBackgroundResource(R.mipmap.img_item_checked_green);
                    choseItemId.add(adMakeInfos.get(position).getId());
                    ((ActivityShopAdvertising) context).hideOrDisplay(false);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the six child views of one inflated row. Each is looked up once in findId.
     */
    static class ViewHolder {
        RelativeLayout contentView;
        ImageView btnChose;
        TextView name;//店铺名点/申请人
        TextView nameAndTime;//店铺名称/发布时间/申请时间/制作时间
        TextView state;//状态
        TextView explain;//宣传描述

        void findId(View view) {
            //店铺名称/发布时间/申请时间/制作时间
            nameAndTime = (TextView) view.findViewById(R.id.nameAndTime);
            //宣传描述
            explain = (TextView) view.findViewById(R.id.explain);
            //状态
            state = (TextView) view.findViewById(R.id.state);
            //店铺名点/申请人
            name = (TextView) view.findViewById(R.id.name);
            contentView = (RelativeLayout) view.findViewById(R.id.contentView);
            btnChose = (ImageView) view.findViewById(R.id.btnChose);
        }

        ViewHolder(View view) {
            findId(view);
        }
    }
}
