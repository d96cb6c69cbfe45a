/*
 * Binds a list of AllocationInfo rows to a report row layout with a serial number, a mode label
 * and four value groups (adjustment, sales volume, DX structure, biz structure), each showing
 * this-period, increment, last-period and proportion. Rows arrive through the constructor or
 * setDatas, which replaces the list on page 1 and appends on later pages, then notifies the list.
 * getView formats the numbers, colors negative values red, scales fonts from fontSize, sizes each
 * group from orientation, checked-name count and fontSize, and shows or hides columns by isMain
 * and the checked names. The setters only change fields that getView reads, so the caller must
 * redraw the list for a new value to show.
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
import com.rensarel.szcrm.bean.data_analysis.AllocationInfo;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 工业调拨
 */
public class AdapterIndustrialAllocationReport extends BaseAdapter {

    /**
     * Used to inflate row layouts and to look up the red and normal text colors on every bind.
     */
    private Context context;
    /**
     * Fixed at construction, so every row this adapter binds takes the same branch of the
     * visibility logic at the end of getView.
     */
    private boolean isMain;//哪页来的 true表示主页
    /**
     * Base text size for every cell. The default 14 also picks the narrower column widths in
     * getView, and 20 triggers the extra shrinking of long mode labels.
     */
    private int fontSize = 14;
    /**
     * Only 1 is read for the integer display rule and only 2 for the wide-screen width rule. Any
     * other value falls into the non-landscape width branch and the decimal display.
     */
    private int orientation;// 1:竖屏   2:横屏
    /**
     * Base width in pixels; each group's LayoutParams width is this number times a factor between
     * 0.2 and 1.1, truncated to int.
     */
    private int width;
    private int unit = 1; // 默认值 1；为 0 且竖屏时大于 100 的调拨、销售数值取整显示
    /**
     * Labels of the metrics the user has checked. getView calls size() and contains() on it for
     * every row, so it must not be null. On the main page each label switches one value group on
     * or off by exact string match.
     */
    private ArrayList<String> name_checked_list = new ArrayList<>();

    /**
     * Backing rows. The constructor stores the caller's list itself, not a copy, so setDatas
     * clearing or appending here also changes that caller-held list.
     */
    private ArrayList<AllocationInfo> allocationInfos_list = new ArrayList<>();

    /**
     * Takes effect only when rows are bound again; it does not call notifyDataSetChanged itself.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * 0 switches portrait rows to whole-number display for adjustment and sales values above 100;
     * the list must be redrawn to see the change.
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Replaces the list reference that getView uses for widths and group visibility; call
     * notifyDataSetChanged afterward so visible rows pick it up.
     */
    public void setName_checked_list(ArrayList<String> name_checked_list) {
        this.name_checked_list = name_checked_list;
    }

    public AdapterIndustrialAllocationReport(Context context, ArrayList<AllocationInfo> allocationInfos_list, boolean isMain, int width, ArrayList<String> name_checked_list, int orientation) {
        this.context = context;
        this.name_checked_list = name_checked_list;
        this.isMain = isMain;// 标记是否来自主页面
        this.width = width;
        this.orientation = orientation;
        this.allocationInfos_list = allocationInfos_list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return allocationInfos_list != null ? allocationInfos_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; the list view only asks for positions below getCount.
        return allocationInfos_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list hands one back, reading its ViewHolder from the tag. Every
     * cell's text, size, color, width and visibility is then set on each call, so a recycled row
     * never shows state left over from the row it displayed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_industrial_allocation_report, parent, false);

            viewHolder.tv_serial_number = (TextView) convertView.findViewById(R.id.tv_serial_number);
            viewHolder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolder.tv_adjustment_this_period = (TextView) convertView.findViewById(R.id.tv_adjustment_this_period);
            viewHolder.tv_adjustment_increment = (TextView) convertView.findViewById(R.id.tv_adjustment_increment);
            viewHolder.tv_adjustment_last_period = (TextView) convertView.findViewById(R.id.tv_adjustment_last_period);
            viewHolder.tv_adjustment_proportion = (TextView) convertView.findViewById(R.id.tv_adjustment_proportion);
            viewHolder.tv_sales_volume_this_period = (TextView) convertView.findViewById(R.id.tv_sales_volume_this_period);
            viewHolder.tv_sales_volume_increment = (TextView) convertView.findViewById(R.id.tv_sales_volume_increment);
            viewHolder.tv_sales_volume_last_period = (TextView) convertView.findViewById(R.id.tv_sales_volume_last_period);
            viewHolder.tv_sales_volume_proportion = (TextView) convertView.findViewById(R.id.tv_sales_volume_proportion);
            viewHolder.tv_dx_structure_this_period = (TextView) convertView.findViewById(R.id.tv_dx_structure_this_period);
            viewHolder.tv_dx_structure_increment = (TextView) convertView.findViewById(R.id.tv_dx_structure_increment);
            viewHolder.tv_dx_structure_last_period = (TextView) convertView.findViewById(R.id.tv_dx_structure_last_period);
            viewHolder.tv_dx_structure_proportion = (TextView) convertView.findViewById(R.id.tv_dx_structure_proportion);
            viewHolder.tv_biz_structure_this_period = (TextView) convertView.findViewById(R.id.tv_biz_structure_this_period);
            viewHolder.tv_biz_structure_increment = (TextView) convertView.findViewById(R.id.tv_biz_structure_increment);
            viewHolder.tv_biz_structure_last_period = (TextView) convertView.findViewById(R.id.tv_biz_structure_last_period);
            viewHolder.tv_biz_structure_proportion = (TextView) convertView.findViewById(R.id.tv_biz_structure_proportion);

            viewHolder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
            viewHolder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            viewHolder.ll_adjustment = (LinearLayout) convertView.findViewById(R.id.ll_adjustment);
            viewHolder.ll_sales_volume = (LinearLayout) convertView.findViewById(R.id.ll_sales_volume);
            viewHolder.ll_dx_structure = (LinearLayout) convertView.findViewById(R.id.ll_dx_structure);
            viewHolder.ll_biz_structure = (LinearLayout) convertView.findViewById(R.id.ll_biz_structure);
            // Storing the holder as the view's tag lets the else branch skip the findViewById
            // lookups when this view is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AllocationInfo allocationInfo = allocationInfos_list.get(position);

        // Row 0 gets a "- -" placeholder instead of a number. Later rows show their position, so
        // numbering starts at 1 on the second row.
        if (position == 0) {
            viewHolder.tv_serial_number.setText("- -");
        } else {
            viewHolder.tv_serial_number.setText("" + (position));
        }

        // One formatter per bind. Grouping is turned off so large values print without separators:
        // in a comma-grouping locale 12345.6 shows as 12345.6, not 12,345.6.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        viewHolder.tv_brand.setText(allocationInfo.getMode());

        // Only when unit is 0 and the screen is portrait, each adjustment and sales value above
        // 100 is cast to int before formatting, which truncates it. For example, 1234.56 shows as
        // 1234 while 99.5 stays 99.5. Negative values are never above 100, so a negative increment
        // such as -150.5 keeps its fraction.
        if (unit == 0 && orientation == 1) {
            if (allocationInfo.getAdjustment().getThisPeriod() > 100) {
                viewHolder.tv_adjustment_this_period.setText(nf.format((int) allocationInfo.getAdjustment().getThisPeriod()));
            } else {
                viewHolder.tv_adjustment_this_period.setText(nf.format(allocationInfo.getAdjustment().getThisPeriod()));
            }

            if (allocationInfo.getAdjustment().getIncrement() > 100) {
                viewHolder.tv_adjustment_increment.setText(nf.format((int) allocationInfo.getAdjustment().getIncrement()));
            } else {
                viewHolder.tv_adjustment_increment.setText(nf.format(allocationInfo.getAdjustment().getIncrement()));
            }

            if (allocationInfo.getAdjustment().getLastPeriod() > 100) {
                viewHolder.tv_adjustment_last_period.setText(nf.format((int) allocationInfo.getAdjustment().getLastPeriod()));
            } else {
                viewHolder.tv_adjustment_last_period.setText(nf.format(allocationInfo.getAdjustment().getLastPeriod()));
            }


            if (allocationInfo.getSalesVolume().getThisPeriod() > 100) {
                viewHolder.tv_sales_volume_this_period.setText(nf.format((int) allocationInfo.getSalesVolume().getThisPeriod()));
            } else {
                viewHolder.tv_sales_volume_this_period.setText(nf.format(allocationInfo.getSalesVolume().getThisPeriod()));
            }


            if (allocationInfo.getSalesVolume().getIncrement() > 100) {
                viewHolder.tv_sales_volume_increment.setText(nf.format((int) allocationInfo.getSalesVolume().getIncrement()));
            } else {
                viewHolder.tv_sales_volume_increment.setText(nf.format(allocationInfo.getSalesVolume().getIncrement()));
            }


            if (allocationInfo.getSalesVolume().getLastPeriod() > 100) {
                viewHolder.tv_sales_volume_last_period.setText(nf.format((int) allocationInfo.getSalesVolume().getLastPeriod()));
            } else {
                viewHolder.tv_sales_volume_last_period.setText(nf.format(allocationInfo.getSalesVolume().getLastPeriod()));
            }
        } else {
            // In every other case all six adjustment and sales values go through the formatter
            // unchanged, fraction included.
            viewHolder.tv_adjustment_this_period.setText(nf.format(allocationInfo.getAdjustment().getThisPeriod()));
            viewHolder.tv_adjustment_increment.setText(nf.format(allocationInfo.getAdjustment().getIncrement()));
            viewHolder.tv_adjustment_last_period.setText(nf.format(allocationInfo.getAdjustment().getLastPeriod()));

            viewHolder.tv_sales_volume_this_period.setText(nf.format(allocationInfo.getSalesVolume().getThisPeriod()));
            viewHolder.tv_sales_volume_increment.setText(nf.format(allocationInfo.getSalesVolume().getIncrement()));
            viewHolder.tv_sales_volume_last_period.setText(nf.format(allocationInfo.getSalesVolume().getLastPeriod()));
        }


        // Proportions are already strings and are shown as given, without the formatter.
        viewHolder.tv_adjustment_proportion.setText(allocationInfo.getAdjustment().getProportion());
        viewHolder.tv_sales_volume_proportion.setText(allocationInfo.getSalesVolume().getProportion());


        // DX and biz structure values always go through the formatter, whatever unit and
        // orientation are set to.
        viewHolder.tv_dx_structure_this_period.setText(nf.format(allocationInfo.getDXStructure().getThisPeriod()));
        viewHolder.tv_dx_structure_increment.setText(nf.format(allocationInfo.getDXStructure().getIncrement()));
        viewHolder.tv_dx_structure_last_period.setText(nf.format(allocationInfo.getDXStructure().getLastPeriod()));
        viewHolder.tv_dx_structure_proportion.setText(allocationInfo.getDXStructure().getProportion());

        viewHolder.tv_biz_structure_this_period.setText(nf.format(allocationInfo.getBizStructure().getThisPeriod()));
        viewHolder.tv_biz_structure_increment.setText(nf.format(allocationInfo.getBizStructure().getIncrement()));
        viewHolder.tv_biz_structure_last_period.setText(nf.format(allocationInfo.getBizStructure().getLastPeriod()));
        viewHolder.tv_biz_structure_proportion.setText(allocationInfo.getBizStructure().getProportion());

        // Odd and even positions alternate two background colors. Both branches set a color, so a
        // recycled row always gets the shade for its new position.
        if (position % 2 == 1) {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));//单
        } else {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));//双
        }

        // 设置字体大小
        viewHolder.tv_serial_number.setTextSize(fontSize);

        // Mode labels longer than 3 characters get a smaller font. At fontSize 20, a 4-character
        // label drops to 17 and a 5-character one to 16. At any other size the drop is 2, so at 14
        // a 4-character label shows at 12. Labels of 3 characters or fewer keep fontSize.
        if (allocationInfo.getMode().length() > 3) {
            if (fontSize == 20) {
                if (allocationInfo.getMode().length() > 4) {
                    viewHolder.tv_brand.setTextSize(fontSize - 4);
                } else {
                    viewHolder.tv_brand.setTextSize(fontSize - 3);
                }

            } else {
                viewHolder.tv_brand.setTextSize(fontSize - 2);
            }
        } else {
            viewHolder.tv_brand.setTextSize(fontSize);
        }


        viewHolder.tv_adjustment_this_period.setTextSize(fontSize);
        viewHolder.tv_adjustment_increment.setTextSize(fontSize);
        viewHolder.tv_adjustment_last_period.setTextSize(fontSize);
        viewHolder.tv_adjustment_proportion.setTextSize(fontSize);

        viewHolder.tv_sales_volume_this_period.setTextSize(fontSize);
        viewHolder.tv_sales_volume_increment.setTextSize(fontSize);
        viewHolder.tv_sales_volume_last_period.setTextSize(fontSize);
        viewHolder.tv_sales_volume_proportion.setTextSize(fontSize);

        viewHolder.tv_dx_structure_this_period.setTextSize(fontSize);
        viewHolder.tv_dx_structure_increment.setTextSize(fontSize);
        viewHolder.tv_dx_structure_last_period.setTextSize(fontSize);
        viewHolder.tv_dx_structure_proportion.setTextSize(fontSize);

        viewHolder.tv_biz_structure_this_period.setTextSize(fontSize);
        viewHolder.tv_biz_structure_increment.setTextSize(fontSize);
        viewHolder.tv_biz_structure_last_period.setTextSize(fontSize);
        viewHolder.tv_biz_structure_proportion.setTextSize(fontSize);

        // A proportion string containing a minus sign anywhere is shown in red; otherwise the
        // normal text color is set again so a recycled row loses any earlier red.
        if (allocationInfo.getAdjustment().getProportion().contains("-")) {
            viewHolder.tv_adjustment_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_adjustment_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        if (allocationInfo.getSalesVolume().getProportion().contains("-")) {
            viewHolder.tv_sales_volume_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_volume_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        if (allocationInfo.getDXStructure().getProportion().contains("-")) {
            viewHolder.tv_dx_structure_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_dx_structure_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        if (allocationInfo.getBizStructure().getProportion().contains("-")) {
            viewHolder.tv_biz_structure_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_biz_structure_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        // Increments are compared numerically: below zero is red and zero or above is the normal
        // color. Each group's increment is checked separately.
        if (allocationInfo.getAdjustment().getIncrement() < 0) {
            viewHolder.tv_adjustment_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_adjustment_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        if (allocationInfo.getSalesVolume().getIncrement() < 0) {
            viewHolder.tv_sales_volume_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_volume_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        if (allocationInfo.getDXStructure().getIncrement() < 0) {
            viewHolder.tv_dx_structure_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_dx_structure_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        if (allocationInfo.getBizStructure().getIncrement() < 0) {
            viewHolder.tv_biz_structure_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_biz_structure_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        // 按屏幕方向、选中指标数和字体大小设置各列宽度
        if (this.orientation == 2 && name_checked_list.size() > 1) {
            // Landscape with more than one checked metric uses fractional widths. For example,
            // with width 200 and fontSize not 14, the adjustment and sales groups get 160, the DX
            // and biz groups 140, and the title 60. At fontSize 14 they get 120, 140, 140, 140 and
            // 40.
            if (fontSize != 14) {
                viewHolder.ll_adjustment.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_biz_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                viewHolder.ll_adjustment.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_biz_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.2), LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Portrait, any unknown orientation, or a single checked metric gives each group a
            // full width. At fontSize 14 the sales group is 1.1 times wider and the title 0.3, so
            // with width 200 that is 220 and 60. Other font sizes get 200 for each group and 80
            // for the title.
            if (fontSize != 14) {
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.4), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_adjustment.setLayoutParams(new LinearLayout.LayoutParams(width * 1, LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams(width * 1, LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_biz_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_adjustment.setLayoutParams(new LinearLayout.LayoutParams(width * 1, LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, LinearLayout.LayoutParams.MATCH_PARENT));
                viewHolder.ll_biz_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }


        // On the main page the title column (serial number and mode label) is hidden, leaving only
        // the value groups.
        if (isMain) {
            viewHolder.ll_title.setVisibility(View.GONE);

            viewHolder.tv_serial_number.setVisibility(View.GONE);
            viewHolder.tv_brand.setVisibility(View.GONE);
        }

        // Each value group is shown only when its exact label is in name_checked_list. Every
        // branch sets VISIBLE or GONE explicitly, so a recycled row follows the current checked
        // list.
        if (isMain) {// 主页面
            if (name_checked_list.contains("调拨量")) {
                viewHolder.ll_adjustment.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_adjustment.setVisibility(View.GONE);
            }

            if (name_checked_list.contains("销售额")) {
                viewHolder.ll_sales_volume.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_sales_volume.setVisibility(View.GONE);
            }

            if (name_checked_list.contains("工业结构(不含税)")) {
                viewHolder.ll_dx_structure.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_dx_structure.setVisibility(View.GONE);
            }

            if (name_checked_list.contains("商业结构")) {
                viewHolder.ll_biz_structure.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_biz_structure.setVisibility(View.GONE);
            }

        } else {// 子页面
            // On the sub page the adjustment group and every value cell of all four groups are
            // hidden, so the visible content is the serial number and mode label.
            viewHolder.ll_adjustment.setVisibility(View.GONE);
            viewHolder.tv_adjustment_this_period.setVisibility(View.GONE);
            viewHolder.tv_adjustment_increment.setVisibility(View.GONE);
            viewHolder.tv_adjustment_last_period.setVisibility(View.GONE);
            viewHolder.tv_adjustment_proportion.setVisibility(View.GONE);

            viewHolder.tv_sales_volume_this_period.setVisibility(View.GONE);
            viewHolder.tv_sales_volume_increment.setVisibility(View.GONE);
            viewHolder.tv_sales_volume_last_period.setVisibility(View.GONE);
            viewHolder.tv_sales_volume_proportion.setVisibility(View.GONE);

            viewHolder.tv_dx_structure_this_period.setVisibility(View.GONE);
            viewHolder.tv_dx_structure_increment.setVisibility(View.GONE);
            viewHolder.tv_dx_structure_last_period.setVisibility(View.GONE);
            viewHolder.tv_dx_structure_proportion.setVisibility(View.GONE);

            viewHolder.tv_biz_structure_this_period.setVisibility(View.GONE);
            viewHolder.tv_biz_structure_increment.setVisibility(View.GONE);
            viewHolder.tv_biz_structure_last_period.setVisibility(View.GONE);
            viewHolder.tv_biz_structure_proportion.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * pageIndex 1 empties the list before adding, which starts a fresh result; any other index
     * appends after the rows already held. Nothing is de-duplicated, so appending the same page
     * twice shows its rows twice. A null backing list is replaced first so clear and addAll have a
     * target.
     */
    public void setDatas(int pageIndex, ArrayList<AllocationInfo> allocationInfos) {
        if (allocationInfos_list == null) {
            allocationInfos_list = new ArrayList<>();
        }
        if (pageIndex == 1) {
            allocationInfos_list.clear();
        }
        allocationInfos_list.addAll(allocationInfos);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so a recycled row is bound without searching its layout again.
     * There are four value groups of four cells each, with a LinearLayout per group that getView
     * sizes and hides as a unit.
     */
    class ViewHolder {
        private TextView tv_serial_number;
        private TextView tv_brand;

        private LinearLayout ll_adjustment;
        private TextView tv_adjustment_this_period;
        private TextView tv_adjustment_increment;
        private TextView tv_adjustment_last_period;
        private TextView tv_adjustment_proportion;

        private LinearLayout ll_sales_volume;
        private TextView tv_sales_volume_this_period;
        private TextView tv_sales_volume_increment;
        private TextView tv_sales_volume_last_period;
        private TextView tv_sales_volume_proportion;

        private LinearLayout ll_dx_structure;
        private TextView tv_dx_structure_this_period;
        private TextView tv_dx_structure_increment;
        private TextView tv_dx_structure_last_period;
        private TextView tv_dx_structure_proportion;

        private LinearLayout ll_biz_structure;
        private TextView tv_biz_structure_this_period;
        private TextView tv_biz_structure_increment;
        private TextView tv_biz_structure_last_period;
        private TextView tv_biz_structure_proportion;

        /**
         * Container of the serial number and mode label; it is sized with the groups and hidden on
         * the main page.
         */
        private LinearLayout ll_title;

        /**
         * Row root whose background carries the alternating odd and even color.
         */
        private LinearLayout ll_item_view;
    }
}
