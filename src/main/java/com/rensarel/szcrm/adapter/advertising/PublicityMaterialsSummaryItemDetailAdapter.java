/*
 * Binds a list of MaterialState records to rows of the item_shop_advertising layout for an
 * AdapterView, and reuses recycled rows through a ViewHolder stored in each row's tag. Each row
 * shows the city area, the applicant with a formatted application date, a state label colored by
 * its text, and the material name. Tapping a row opens ActivityMaterialsForInfo with type 2 and
 * the record's id, applicant and raw application date.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.advertising.ActivityMaterialsForInfo;
import com.rensarel.szcrm.bean.advertising.MaterialState;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.List;

public class PublicityMaterialsSummaryItemDetailAdapter extends BaseAdapter {
    private Context context;
    private List<MaterialState> MaterialStates;
    private String[] processes;//审批状态
    private String[] makeTypes;//制作标类型

    public PublicityMaterialsSummaryItemDetailAdapter(Context context, List<MaterialState> MaterialStates) {
        this.context = context;
        processes = context.getResources().getStringArray(R.array.Process);
        makeTypes = context.getResources().getStringArray(R.array.MakeType);
        this.MaterialStates = MaterialStates;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows and getView is never called.
        return MaterialStates != null ? MaterialStates.size() : 0;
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
        ViewHolder viewHolder;

        // A row is inflated only when there is no recycled view; otherwise the cached holder is
        // reused, so every field below must be set again because a recycled row still shows its
        // previous record.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_advertising, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position runs from 0 to getCount() - 1, so it indexes the same list getCount measured.
        final MaterialState materialState = MaterialStates.get(position);

        //店铺名称、申请人
        viewHolder.name.setText(materialState.getCityArea());

        // Time stays empty when there is no application date, so the line then reads the applicant
        // followed by two spaces.
        String time = "";
        if (!TextUtils.isEmpty(materialState.getApplicantDate())) {
            time = TimeHelper.getDateString(materialState.getApplicantDate());
        }
            viewHolder.nameAndTime.setText(materialState.getApplicant() + "  " + time);


        //状态、颜色修改
        switch (materialState.getState()) {
            case "未提交":
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case "完结":
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_title));
                break;
            default:
                viewHolder.state.setTextColor(context.getResources().getColor(R.color.color_support));
                break;
        }

        viewHolder.state.setText(materialState.getState());

        //申请描述
        viewHolder.explain.setText(materialState.getMaterialName());

        // The listener is replaced on every bind, so a recycled row opens the record it now shows.
        // materialState is final so that the anonymous listener can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,ActivityMaterialsForInfo.class)
                                    .putExtra("type",2).putExtra("Id",materialState.getId())
                                    .putExtra("applicant",materialState.getApplicant()).putExtra("applicantDate",materialState.getApplicantDate()));
            }
        });

        return convertView;
    }

    /**
     * Caches the child views that are looked up once per inflated row, so later binds skip
     * findViewById.
     */
    static class ViewHolder {
        RelativeLayout contentView;
        ImageView btnChose;
        TextView name;//店铺名点/申请人
        TextView nameAndTime;//店铺名称/发布时间/申请时间/制作时间
        TextView state;//状态
        TextView explain;//宣传描述

        void findId(View view) {
            btnChose = (ImageView) view.findViewById(R.id.btnChose);
            contentView = (RelativeLayout) view.findViewById(R.id.contentView);
            //店铺名点/申请人
            name = (TextView) view.findViewById(R.id.name);
            //状态
            state = (TextView) view.findViewById(R.id.state);
            //宣传描述
            explain = (TextView) view.findViewById(R.id.explain);
            //店铺名称/发布时间/申请时间/制作时间
            nameAndTime = (TextView) view.findViewById(R.id.nameAndTime);
        }

        ViewHolder(View view) {
            findId(view);
        }
    }
}
