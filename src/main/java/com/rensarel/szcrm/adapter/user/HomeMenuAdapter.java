package com.rensarel.szcrm.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.user.HomeMessageNum;
import com.rensarel.szcrm.utils.UserUtil;

import java.util.ArrayList;

/**
 * 自定义首页菜单Adapter
 */
public class HomeMenuAdapter extends BaseAdapter {

    /**
     * The three lists are parallel and indexed by position. homeMenuText sets the count, so the
     * image list must be at least as long.
     */
    private ArrayList<Integer> homeMenuImageId;
    private ArrayList<String> homeMenuText;
    /**
     * The label list may be null or empty to show no labels. An entry of 0 means no label for that
     * item.
     */
    private ArrayList<Integer> homeRightLabelImageIdList;
    private Context mContext;
    private HomeMessageNum homeMessageNum;

    public HomeMenuAdapter(Context context, ArrayList<String> homeMenuText, ArrayList<Integer> homeMenuImageId, ArrayList<Integer> homeRightLabelImageIdList) {
        super();
        this.mContext = context;
        this.homeMenuText = homeMenuText;
        this.homeMenuImageId = homeMenuImageId;
        this.homeRightLabelImageIdList = homeRightLabelImageIdList;
    }

    @Override
    public int getCount() {
        return homeMenuText.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not looked up through the adapter, so this always returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HomeMenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_menu_gridview, parent, false);
            holder = new HomeMenuViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_home_menu_name);
            holder.img_home_menu = (ImageView) convertView.findViewById(R.id.img_home_menu);
            holder.img_right_label = (ImageView) convertView.findViewById(R.id.img_right_label);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (HomeMenuViewHolder) convertView.getTag();
        }
        holder.name.setText(homeMenuText.get(position));
        // 给不同功能模块中文字面字体设置颜色
        holder.name.setTextColor(mContext.getResources().getColor(R.color.deep_grey));
        holder.img_home_menu.setImageResource(homeMenuImageId.get(position));

        // 给可以设置的模块设置右上角标签
        if (homeRightLabelImageIdList != null && !homeRightLabelImageIdList.isEmpty()) {
            if (homeRightLabelImageIdList.get(position) != 0) {
                holder.img_right_label.setImageResource(homeRightLabelImageIdList
                        .get(position));
            }
        }
        // Badges are chosen by the item's icon resource and not by its position, so menu order can
        // change freely.
        setMsgNum(holder.tv_num,homeMenuImageId.get(position));
        return convertView;
    }

    /**
     * Before updateMsgNum is first called, no badge is touched. Icons not listed below also leave
     * the badge view as it is.
     */
    private void setMsgNum(TextView tv_num, int resId) {
        if (homeMessageNum!=null){
            switch (resId) {
                case R.mipmap.img_home_advertising://广告
                    if (homeMessageNum.getAdvertNum() > 0) {
                        tv_num.setText(String.valueOf(homeMessageNum.getAdvertNum()));
                        tv_num.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space, so the layout does
                        // not shift when counts reach zero.
                        tv_num.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.mipmap.img_home_attendance_manager://请假
                    if (homeMessageNum.getLeaveNum() > 0) {
                        tv_num.setText(String.valueOf(homeMessageNum.getLeaveNum()));
                        tv_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_num.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.mipmap.img_home_sales_plan://销售计划
                    // Users whose btnqx is "01" never see the sales-plan count.
                    if (homeMessageNum.getSalesPlanNum() > 0&&!UserUtil.getUser(mContext).getBtnqx().equals("01")) {
                        tv_num.setText(String.valueOf(homeMessageNum.getSalesPlanNum()));
                        tv_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_num.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.mipmap.img_home_weekly_work_plan://周工作计划
                    if (homeMessageNum.getWorkPlanNum() > 0) {
                        tv_num.setText(String.valueOf(homeMessageNum.getWorkPlanNum()));
                        tv_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_num.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.mipmap.img_home_work_log://工作日志
                    if (homeMessageNum.getDailyLogNum() > 0) {
                        tv_num.setText(String.valueOf(homeMessageNum.getDailyLogNum()));
                        tv_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_num.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    public static class HomeMenuViewHolder {
        TextView name;
        ImageView img_home_menu;
        ImageView img_right_label;
        TextView tv_num;
    }

    /**
     * Stores the new counts and redraws every item so the badges refresh.
     */
    public void updateMsgNum(HomeMessageNum homeMessageNum) {
        this.homeMessageNum=homeMessageNum;
        notifyDataSetChanged();
    }

}
