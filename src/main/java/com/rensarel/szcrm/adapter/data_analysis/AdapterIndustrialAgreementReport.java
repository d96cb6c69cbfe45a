/*
 * Binds a list of AgreementInfo records to the rows of a list-style report table, one inflated row
 * per record. getView reuses rows through a ViewHolder stored as the row's tag, fills a mode
 * column and two groups of three figures, applies the shared font size and alternates the row
 * background. It then sizes the title and the two value groups as fractions of the width passed
 * in. The isMain flag splits one layout into two tables: the main table shows only the value
 * groups named in name_checked_list, and the other shows only the serial number and mode. setDatas
 * loads pages, where page 1 replaces the rows and later pages append.
 */
package com.rensarel.szcrm.adapter.data_analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.data_analysis.AgreementInfo;

import java.util.ArrayList;

/**
 * 行业协议用量报表
 */
public class AdapterIndustrialAgreementReport extends BaseAdapter {
    /**
     * Used to inflate each row and to resolve the two row background colors.
     */
    private Context context;
    //显示主表还是明细表
    private boolean isMain;
    //控件宽度
    private int width;
    //文字大小
    private int fontSize = 14;
    //当前展示页面的方向（横向 or 纵向）
    private int orientation;
    /**
     * Compared only against HORIZONTAL in getView, so any orientation value other than 2 gets the
     * vertical sizing.
     */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
    //所有选中的字段名
    private ArrayList<String> name_checked_list = new ArrayList<>();

    /**
     * Replaces the list object itself, not its contents. Rows already bound keep their column
     * visibility and widths until they are bound again.
     */
    public void setName_checked_list(ArrayList<String> name_checked_list) {
        this.name_checked_list = name_checked_list;
    }

    /**
     * Rows already on screen keep the old size until they are bound again. Any value other than 14
     * also switches getView to its alternate set of column width fractions.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Holds every page loaded so far. getView reads it by position, and setDatas clears or appends
     * to it.
     */
    private ArrayList<AgreementInfo> agreementInfos_list = new ArrayList<>();

    /**
     * Keeps the list passed in as the backing list, so setDatas later clears and appends to that
     * same object.
     */
    public AdapterIndustrialAgreementReport(Context context, ArrayList<AgreementInfo> agreementInfos_list,
                                            boolean isMain, int orientation, int width, ArrayList<String> name_checked_list) {
        this.context = context;
        this.isMain = isMain;
        this.width = width;
        this.name_checked_list = name_checked_list;
        this.agreementInfos_list = agreementInfos_list;
        this.orientation = orientation;
    }

    @Override
    public int getCount() {
        // A null backing list counts as empty, so the list shows no rows.
        return agreementInfos_list != null ? agreementInfos_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return agreementInfos_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call, but when a recycled row arrives it is replaced by
        // the one saved in that row's tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_adapter_industrial_agreement_report, parent, false);
            holder.tv_serial_number = (TextView) convertView.findViewById(R.id.tv_serial_number);
            holder.tv_mode = (TextView) convertView.findViewById(R.id.tv_mode);

            holder.tv_plan_implement_count = (TextView) convertView.findViewById(R.id.tv_plan_implement_count);
            holder.tv_plan_surplus = (TextView) convertView.findViewById(R.id.tv_plan_surplus);
            holder.tv_plan_surplus_rate = (TextView) convertView.findViewById(R.id.tv_plan_surplus_rate);

            holder.tv_plan_implement_count_kua = (TextView) convertView.findViewById(R.id.tv_plan_implement_count_kua);
            holder.tv_surplus = (TextView) convertView.findViewById(R.id.tv_surplus);
            holder.tv_surplus_rate = (TextView) convertView.findViewById(R.id.tv_surplus_rate);

            holder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.ll_plan_implement_count = (LinearLayout) convertView.findViewById(R.id.ll_plan_implement_count);
            holder.ll_plan_implement_count_kua = (LinearLayout) convertView.findViewById(R.id.ll_plan_implement_count_kua);

            // Storing the holder lets a recycled row skip the findViewById lookups on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AgreementInfo agreementInfo = agreementInfos_list.get(position);
        // Row 0 shows "- -" instead of a number, so numbering starts at 1 from the second record.
        // For example, position 3 shows "3".
        if (position == 0) {
            holder.tv_serial_number.setText("- -");
        } else {
            holder.tv_serial_number.setText(position + "");
        }
        holder.tv_mode.setText(agreementInfo.getMode());

        // The first group holds the plan figures. The second group holds the figures shown under
        // the "(跨)" field name.
        holder.tv_plan_implement_count.setText(agreementInfo.getPlanImplementCount());
        holder.tv_plan_surplus.setText(agreementInfo.getPlanSurplus());
        holder.tv_plan_surplus_rate.setText(agreementInfo.getPlanSurplusRate());

        holder.tv_plan_implement_count_kua.setText(agreementInfo.getImplementCount());
        holder.tv_surplus.setText(agreementInfo.getSurplus());
        holder.tv_surplus_rate.setText(agreementInfo.getSurplusRate());

        //设置字体大小
        holder.tv_serial_number.setTextSize(fontSize);
        // Every cell uses the same size, so the title column and both value groups grow and shrink
        // together.
        holder.tv_mode.setTextSize(fontSize);

        holder.tv_plan_implement_count.setTextSize(fontSize);
        holder.tv_plan_surplus.setTextSize(fontSize);
        holder.tv_plan_surplus_rate.setTextSize(fontSize);

        holder.tv_plan_implement_count_kua.setTextSize(fontSize);
        holder.tv_surplus.setTextSize(fontSize);
        holder.tv_surplus_rate.setTextSize(fontSize);

        // Odd positions use list_bg_single and even positions use list_bg_double, so row 0 takes
        // the double color.
        if (position % 2 == 1)
            holder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));
        else
            holder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));

        // Widths are fractions of the constructor's width, truncated to int. For example, with
        // width 1000 in horizontal mode, two checked fields and font 14, both groups get 600 and
        // the title gets 200. With any other font, the first group gets 500, the second 600 and
        // the title 300.
        if (orientation == HORIZONTAL && name_checked_list.size() > 1) {
            if (fontSize != 14) {
                holder.ll_plan_implement_count.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.5), LinearLayout.LayoutParams.MATCH_PARENT));
                holder.ll_plan_implement_count_kua.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), LinearLayout.LayoutParams.MATCH_PARENT));
                holder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                holder.ll_plan_implement_count.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), LinearLayout.LayoutParams.MATCH_PARENT));
                holder.ll_plan_implement_count_kua.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), LinearLayout.LayoutParams.MATCH_PARENT));
                holder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.2), LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // This branch covers vertical mode, and horizontal mode with at most one checked
            // field. For example, with width 1000 and a font other than 14, the title gets 400 and
            // each group gets 900.
            if (fontSize != 14) {
                holder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.4), LinearLayout.LayoutParams.MATCH_PARENT));
                holder.ll_plan_implement_count.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.9), LinearLayout.LayoutParams.MATCH_PARENT));
                holder.ll_plan_implement_count_kua.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.9), LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                holder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), LinearLayout.LayoutParams.MATCH_PARENT));
                // Only horizontal mode with a single checked field (or none) reaches this line. It
                // narrows the groups to 0.7 of the width, versus 0.9 in vertical mode.
                if (orientation == HORIZONTAL) {
                    holder.ll_plan_implement_count.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), LinearLayout.LayoutParams.MATCH_PARENT));
                    holder.ll_plan_implement_count_kua.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), LinearLayout.LayoutParams.MATCH_PARENT));
                } else {
                    holder.ll_plan_implement_count.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.9), LinearLayout.LayoutParams.MATCH_PARENT));
                    holder.ll_plan_implement_count_kua.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.9), LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        }
        // The main table hides the title column. Each value group stays visible only if its exact
        // field name string is in name_checked_list.
        if (isMain) {
            holder.ll_title.setVisibility(View.GONE);
            holder.tv_serial_number.setVisibility(View.GONE);
            holder.tv_mode.setVisibility(View.GONE);
            if (name_checked_list.contains("协议总量"))
                holder.ll_plan_implement_count.setVisibility(View.VISIBLE);
            else
                holder.ll_plan_implement_count.setVisibility(View.GONE);
            if (name_checked_list.contains("协议总量(跨)"))
                holder.ll_plan_implement_count_kua.setVisibility(View.VISIBLE);
            else
                holder.ll_plan_implement_count_kua.setVisibility(View.GONE);
        } else {
            // The detail table hides all six value cells but leaves their group containers in
            // place, so the widths set above still apply to them.
            holder.tv_plan_implement_count.setVisibility(View.GONE);
            holder.tv_plan_surplus.setVisibility(View.GONE);
            holder.tv_plan_surplus_rate.setVisibility(View.GONE);
            holder.tv_plan_implement_count_kua.setVisibility(View.GONE);
            holder.tv_surplus.setVisibility(View.GONE);
            holder.tv_surplus_rate.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds references into one inflated row. The row carries it as its tag, so a recycled row
     * reuses these references.
     */
    class ViewHolder {
        private TextView tv_serial_number;
        private TextView tv_mode;
        private TextView tv_plan_implement_count;
        private TextView tv_plan_surplus;
        private TextView tv_plan_surplus_rate;
        private TextView tv_surplus;
        private TextView tv_surplus_rate;
        private TextView tv_plan_implement_count_kua;
        private LinearLayout ll_item_view;
        private LinearLayout ll_title;
        private LinearLayout ll_plan_implement_count;
        private LinearLayout ll_plan_implement_count_kua;
    }

    /**
     * Page 1 clears the backing list before adding, which gives a reload. Any other page number
     * appends, so calling with page 2 twice adds that page twice.
     */
    public void setDatas(int page, ArrayList<AgreementInfo> list) {
        if (agreementInfos_list == null)
            agreementInfos_list = new ArrayList<>();
        if (page == 1)
            agreementInfos_list.clear();
        agreementInfos_list.addAll(list);
        // Makes the list rebind the visible rows, which picks up the new data and any font size or
        // checked-field changes made since the last bind.
        notifyDataSetChanged();
    }
}
