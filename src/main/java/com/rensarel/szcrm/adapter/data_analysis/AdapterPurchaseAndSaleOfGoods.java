/*
 * Binds a list of BusinessBSDInfo records to the rows of an AdapterView, one row per record. Each
 * row shows six metric groups, each with this-period, increment and last-period values, and five
 * of the groups also show a proportion. The constructor fixes the data list, the isMain flag, the
 * base column width and the orientation. setFontSize, setUnit and setName_checked_list change
 * shared state that getView reads on every bind, and setDatas replaces or appends records and asks
 * the host to redraw. getView reuses or inflates a row, writes the numbers, sets text sizes and
 * colours, sizes the column groups from width, then picks which groups are visible.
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
import com.rensarel.szcrm.bean.data_analysis.BusinessBSDInfo;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The host AdapterView calls getCount first, then getView once for each visible position, so all
 * state below must be ready before the list is attached or refreshed.
 */
public class AdapterPurchaseAndSaleOfGoods extends BaseAdapter {

    /**
     * Used to inflate row layouts and to resolve colour resources during each bind.
     */
    private Context context;
    /**
     * Set only in the constructor, so every row from one adapter takes the same visibility branch
     * at the end of getView. True hides the serial number, city and title and shows only the
     * checked groups; false hides every value cell.
     */
    private boolean isMain;
    /**
     * The empty initial list is replaced in the constructor by the caller's list, kept by
     * reference rather than copied. setDatas later clears and appends to that same object, so the
     * caller sees those changes too.
     */
    private ArrayList<BusinessBSDInfo> businessBSDInfos_list = new ArrayList<BusinessBSDInfo>();
    /**
     * Text size passed to every cell. The layout widths branch on whether it is exactly 14, and
     * the city sizing has a special case for 20.
     */
    private int fontSize = 14;
    /**
     * Base column width in pixels, because LayoutParams widths are pixels. getView scales it by
     * factors from 0.2 to 1.1 for each group and for the title block.
     */
    private int width;
    /**
     * Defaults to 1. Only the value 0, together with orientation 1, makes getView drop the
     * fraction from values above 100.
     */
    private int unit = 1; // 单位
    /**
     * Compared with 1 for the truncation rule and with 2 for the narrowed column widths; any other
     * value takes the default branches.
     */
    private int orientation;
    /**
     * Metric labels matched by exact string equality in getView. When it holds more than one entry
     * and orientation is 2, the columns are narrowed.
     */
    private ArrayList<String> name_checked_list = new ArrayList<>();

    /**
     * Stores every argument as given, with no copy or check; nothing is drawn until the host calls
     * getCount and getView.
     */
    public AdapterPurchaseAndSaleOfGoods(Context context, ArrayList<BusinessBSDInfo> businessBSDInfos,
                                         boolean isMain, int width,
                                         ArrayList<String> name_checked_list,
                                         int orientation) {
        this.context = context;
        this.isMain = isMain;
        this.width = width;
        this.orientation = orientation;
        this.name_checked_list = name_checked_list;
        businessBSDInfos_list = businessBSDInfos;
    }

    /**
     * Does not call notifyDataSetChanged, so the new size reaches only rows bound afterwards; rows
     * already on screen keep the old size until a redraw.
     */
    public void setFontSize(int size) {
        fontSize = size;
    }

    /**
     * Like setFontSize, this takes effect only on later binds; setDatas or another
     * notifyDataSetChanged is needed to restyle visible rows.
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Replaces the reference outright; visibility and width choices in getView read it on the next
     * bind, not immediately.
     */
    public void setName_checked_list(ArrayList<String> name_checked_list) {
        this.name_checked_list = name_checked_list;
    }

    /**
     * A null list counts as zero rows, so an adapter built with null data shows an empty list
     * instead of failing here.
     */
    @Override
    public int getCount() {
        return businessBSDInfos_list != null ? businessBSDInfos_list.size() : 0;
    }

    /**
     * Has no null or range check; only positions below getCount are valid.
     */
    @Override
    public Object getItem(int position) {
        return businessBSDInfos_list.get(position);
    }

    /**
     * Ids follow row position rather than record identity, so after a page-1 reload the same id
     * can name a different record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Order per bind: holder, serial number and background, values, text sizes, colours, widths,
     * then visibility. Rows are recycled, so each colour and size choice writes both outcomes; a
     * reused row therefore never keeps the previous row's red text or shrunken city.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on every call, but on a recycled row it is replaced by the cached
        // one, so only the inflate branch keeps it.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            // Inflated with attachToRoot false because the AdapterView adds the row itself. All
            // cell lookups happen once here and are cached in the holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_commercial_buying_and_selling_by_pingui, parent, false);

            viewHolder.tv_serial_number = (TextView) convertView.findViewById(R.id.tv_serial_number);
            viewHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);

            viewHolder.tv_sales_num_this_period = (TextView) convertView.findViewById(R.id.tv_sales_num_this_period);
            viewHolder.tv_sales_num_increment = (TextView) convertView.findViewById(R.id.tv_sales_num_increment);
            viewHolder.tv_sales_num_last_period = (TextView) convertView.findViewById(R.id.tv_sales_num_last_period);
            viewHolder.tv_sales_num_proportion = (TextView) convertView.findViewById(R.id.tv_sales_num_proportion);

            viewHolder.tv_sales_volume_this_period = (TextView) convertView.findViewById(R.id.tv_sales_volume_this_period);
            viewHolder.tv_sales_volume_increment = (TextView) convertView.findViewById(R.id.tv_sales_volume_increment);
            viewHolder.tv_sales_volume_last_period = (TextView) convertView.findViewById(R.id.tv_sales_volume_last_period);
            viewHolder.tv_sales_volume_proportion = (TextView) convertView.findViewById(R.id.tv_sales_volume_proportion);

            viewHolder.tv_dx_structure_this_period = (TextView) convertView.findViewById(R.id.tv_dx_structure_this_period);
            viewHolder.tv_dx_structure_increment = (TextView) convertView.findViewById(R.id.tv_dx_structure_increment);
            viewHolder.tv_dx_structure_last_period = (TextView) convertView.findViewById(R.id.tv_dx_structure_last_period);
            viewHolder.tv_dx_structure_proportion = (TextView) convertView.findViewById(R.id.tv_dx_structure_proportion);

            viewHolder.tv_quantity_purchased_this_period = (TextView) convertView.findViewById(R.id.tv_quantity_purchased_this_period);
            viewHolder.tv_quantity_purchased_increment = (TextView) convertView.findViewById(R.id.tv_quantity_purchased_increment);
            viewHolder.tv_quantity_purchased_last_period = (TextView) convertView.findViewById(R.id.tv_quantity_purchased_last_period);
            viewHolder.tv_quantity_purchased_proportion = (TextView) convertView.findViewById(R.id.tv_quantity_purchased_proportion);

            viewHolder.tv_stock_this_period = (TextView) convertView.findViewById(R.id.tv_stock_this_period);
            viewHolder.tv_stock_increment = (TextView) convertView.findViewById(R.id.tv_stock_increment);
            viewHolder.tv_stock_last_period = (TextView) convertView.findViewById(R.id.tv_stock_last_period);
            viewHolder.tv_stock_proportion = (TextView) convertView.findViewById(R.id.tv_stock_proportion);

            viewHolder.tv_inventory_ratio_this_period = (TextView) convertView.findViewById(R.id.tv_inventory_ratio_this_period);
            viewHolder.tv_inventory_ratio_increment = (TextView) convertView.findViewById(R.id.tv_inventory_ratio_increment);
            viewHolder.tv_inventory_ratio_last_period = (TextView) convertView.findViewById(R.id.tv_inventory_ratio_last_period);

            viewHolder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);

            viewHolder.ll_sales_num = (LinearLayout) convertView.findViewById(R.id.ll_sales_num);
            viewHolder.ll_sales_volume = (LinearLayout) convertView.findViewById(R.id.ll_sales_volume);
            viewHolder.ll_dx_structure = (LinearLayout) convertView.findViewById(R.id.ll_dx_structure);
            viewHolder.ll_quantity_purchased = (LinearLayout) convertView.findViewById(R.id.ll_quantity_purchased);
            viewHolder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
            viewHolder.ll_inventory_ratio = (LinearLayout) convertView.findViewById(R.id.ll_inventory_ratio);
            viewHolder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            // The else branch depends on this tag; every convertView handed back by the host must
            // carry a ViewHolder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position 0 shows "- -" instead of a number, so every later row's number equals its
        // position: position 3 displays "3".
        if (position == 0) {
            viewHolder.tv_serial_number.setText("- -");
        } else {
            viewHolder.tv_serial_number.setText(position + "");
        }


        // Odd positions (1, 3, 5) get list_bg_single and even positions, including 0, get
        // list_bg_double. The colour is reset on every bind, so a recycled row takes on its new
        // parity.
        if (position % 2 == 1) { //隔行变色
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));
        } else {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));
        }

        // Relies on position being below getCount; the list is read again on each bind, so the row
        // always reflects the current list contents.
        BusinessBSDInfo businessBSDInfo = businessBSDInfos_list.get(position);

        // Grouping is off, so 12345.6 prints as "12345.6" and not "12,345.6". The default instance
        // keeps at most three fraction digits, so 1.23456 prints as "1.235", and the decimal
        // separator follows the device locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        // Shows the mode string directly; its length also drives the city text size further down.
        viewHolder.tv_city.setText(businessBSDInfo.getMode());

        // Only when unit is 0 and orientation is 1 are values above 100 cast to int, which
        // truncates: 1234.56 shows "1234" and 99.5 shows "99.5". Negative values never exceed 100,
        // so an increment of -250.75 keeps its fraction.
        if (unit == 0 && orientation == 1) {
            // 大于100的数值只显示整数部分
            if (businessBSDInfo.getSales().getThisPeriod() > 100) {
                viewHolder.tv_sales_num_this_period.setText(nf.format((int) businessBSDInfo.getSales().getThisPeriod()));
            } else {
                viewHolder.tv_sales_num_this_period.setText(nf.format(businessBSDInfo.getSales().getThisPeriod()));
            }
            if (businessBSDInfo.getSales().getIncrement() > 100) {
                viewHolder.tv_sales_num_increment.setText(nf.format((int) businessBSDInfo.getSales().getIncrement()));
            } else {
                viewHolder.tv_sales_num_increment.setText(nf.format(businessBSDInfo.getSales().getIncrement()));
            }
            if (businessBSDInfo.getSales().getLastPeriod() > 100) {
                viewHolder.tv_sales_num_last_period.setText(nf.format((int) businessBSDInfo.getSales().getLastPeriod()));
            } else {
                viewHolder.tv_sales_num_last_period.setText(nf.format(businessBSDInfo.getSales().getLastPeriod()));
            }
            if (businessBSDInfo.getSalesVolume().getThisPeriod() > 100) {
                viewHolder.tv_sales_volume_this_period.setText(nf.format((int) businessBSDInfo.getSalesVolume().getThisPeriod()));
            } else {
                viewHolder.tv_sales_volume_this_period.setText(nf.format(businessBSDInfo.getSalesVolume().getThisPeriod()));
            }
            if (businessBSDInfo.getSalesVolume().getIncrement() > 100) {
                viewHolder.tv_sales_volume_increment.setText(nf.format((int) businessBSDInfo.getSalesVolume().getIncrement()));
            } else {
                viewHolder.tv_sales_volume_increment.setText(nf.format(businessBSDInfo.getSalesVolume().getIncrement()));
            }
            if (businessBSDInfo.getSalesVolume().getLastPeriod() > 100) {
                viewHolder.tv_sales_volume_last_period.setText(nf.format((int) businessBSDInfo.getSalesVolume().getLastPeriod()));
            } else {
                viewHolder.tv_sales_volume_last_period.setText(nf.format(businessBSDInfo.getSalesVolume().getLastPeriod()));
            }
            if (businessBSDInfo.getBuyAmount().getThisPeriod() > 100) {
                viewHolder.tv_quantity_purchased_this_period.setText(nf.format((int) businessBSDInfo.getBuyAmount().getThisPeriod()));
            } else {
                viewHolder.tv_quantity_purchased_this_period.setText(nf.format(businessBSDInfo.getBuyAmount().getThisPeriod()));
            }
            if (businessBSDInfo.getBuyAmount().getIncrement() > 100) {
                viewHolder.tv_quantity_purchased_increment.setText(nf.format((int) businessBSDInfo.getBuyAmount().getIncrement()));
            } else {
                viewHolder.tv_quantity_purchased_increment.setText(nf.format(businessBSDInfo.getBuyAmount().getIncrement()));
            }
            if (businessBSDInfo.getBuyAmount().getLastPeriod() > 100) {
                viewHolder.tv_quantity_purchased_last_period.setText(nf.format((int) businessBSDInfo.getBuyAmount().getLastPeriod()));
            } else {
                viewHolder.tv_quantity_purchased_last_period.setText(nf.format(businessBSDInfo.getBuyAmount().getLastPeriod()));
            }
            if (businessBSDInfo.getStockAmount().getThisPeriod() > 100) {
                viewHolder.tv_stock_this_period.setText(nf.format((int) businessBSDInfo.getStockAmount().getThisPeriod()));
            } else {
                viewHolder.tv_stock_this_period.setText(nf.format(businessBSDInfo.getStockAmount().getThisPeriod()));
            }
            if (businessBSDInfo.getStockAmount().getIncrement() > 100) {
                viewHolder.tv_stock_increment.setText(nf.format((int) businessBSDInfo.getStockAmount().getIncrement()));
            } else {
                viewHolder.tv_stock_increment.setText(nf.format(businessBSDInfo.getStockAmount().getIncrement()));
            }
            if (businessBSDInfo.getStockAmount().getLastPeriod() > 100) {
                viewHolder.tv_stock_last_period.setText(nf.format((int) businessBSDInfo.getStockAmount().getLastPeriod()));
            } else {
                viewHolder.tv_stock_last_period.setText(nf.format(businessBSDInfo.getStockAmount().getLastPeriod()));
            }

        } else {
            // With any other unit and orientation, every sales, sales volume, buy amount and stock
            // value keeps up to three fraction digits, e.g. 1234.56 shows "1234.56".
            viewHolder.tv_sales_num_this_period.setText(nf.format(businessBSDInfo.getSales().getThisPeriod())); //销量-本期
            viewHolder.tv_sales_num_increment.setText(nf.format(businessBSDInfo.getSales().getIncrement())); //销量-增幅
            viewHolder.tv_sales_num_last_period.setText(nf.format(businessBSDInfo.getSales().getLastPeriod())); //销量-同期

            viewHolder.tv_sales_volume_this_period.setText(nf.format(businessBSDInfo.getSalesVolume().getThisPeriod())); //销售额-本期
            viewHolder.tv_sales_volume_increment.setText(nf.format(businessBSDInfo.getSalesVolume().getIncrement())); //销售额-增幅
            viewHolder.tv_sales_volume_last_period.setText(nf.format(businessBSDInfo.getSalesVolume().getLastPeriod())); //销售额-同期

            viewHolder.tv_quantity_purchased_this_period.setText(nf.format(businessBSDInfo.getBuyAmount().getThisPeriod())); //购进量-本期
            viewHolder.tv_quantity_purchased_increment.setText(nf.format(businessBSDInfo.getBuyAmount().getIncrement())); //购进量-增幅
            viewHolder.tv_quantity_purchased_last_period.setText(nf.format(businessBSDInfo.getBuyAmount().getLastPeriod())); //购进量-同期

            viewHolder.tv_stock_this_period.setText(nf.format(businessBSDInfo.getStockAmount().getThisPeriod())); //商业库存-本期
            viewHolder.tv_stock_increment.setText(nf.format(businessBSDInfo.getStockAmount().getIncrement())); // 商业库存-增幅
            viewHolder.tv_stock_last_period.setText(nf.format(businessBSDInfo.getStockAmount().getLastPeriod())); // 商业库存-同期
        }

        // Proportions are written as the supplied strings with no formatting, so any sign or
        // percent mark comes from the data itself.
        viewHolder.tv_sales_num_proportion.setText(businessBSDInfo.getSales().getProportion()); //销量-列占比
        viewHolder.tv_sales_volume_proportion.setText(businessBSDInfo.getSalesVolume().getProportion()); //销售额-列占比

        // Structure and stock-sales ratio values sit outside the unit and orientation rule above,
        // so they always keep their fraction digits, even above 100.
        viewHolder.tv_dx_structure_this_period.setText(nf.format(businessBSDInfo.getStructure().getThisPeriod())); //商业结构-本期
        viewHolder.tv_dx_structure_increment.setText(nf.format(businessBSDInfo.getStructure().getIncrement())); // 商业结构-增幅
        viewHolder.tv_dx_structure_last_period.setText(nf.format(businessBSDInfo.getStructure().getLastPeriod())); //商业结构-同期
        viewHolder.tv_dx_structure_proportion.setText(businessBSDInfo.getStructure().getProportion()); // 商业结构-列占比

        viewHolder.tv_quantity_purchased_proportion.setText(businessBSDInfo.getBuyAmount().getProportion()); //购进量-列占比

        viewHolder.tv_stock_proportion.setText(businessBSDInfo.getStockAmount().getProportion());//商业库存-列占比


        viewHolder.tv_inventory_ratio_this_period.setText(nf.format(businessBSDInfo.getStockSalesRatio().getThisPeriod())); //存销比-本期
        viewHolder.tv_inventory_ratio_increment.setText(nf.format(businessBSDInfo.getStockSalesRatio().getIncrement())); //存销比-增幅
        viewHolder.tv_inventory_ratio_last_period.setText(nf.format(businessBSDInfo.getStockSalesRatio().getLastPeriod())); //存销比-同期

        // The serial number follows fontSize directly, while the city cell shrinks for longer mode
        // strings.
        viewHolder.tv_serial_number.setTextSize(fontSize);
        // Sizes are in sp. A mode of three or fewer characters uses fontSize. A longer mode with
        // fontSize 20 gives 16 for five or more characters and 17 for exactly four. With any other
        // fontSize a longer mode gets fontSize - 2, e.g. 14 becomes 12.
        if (businessBSDInfo.getMode().length() > 3) {
            if (fontSize == 20) {
                if (businessBSDInfo.getMode().length() > 4) {
                    viewHolder.tv_city.setTextSize(fontSize - 4);
                } else {
                    viewHolder.tv_city.setTextSize(fontSize - 3);
                }
            } else {
                viewHolder.tv_city.setTextSize(fontSize - 2);
            }
        } else {
            viewHolder.tv_city.setTextSize(fontSize);
        }

        // Every value and proportion cell uses fontSize unchanged; only the city cell has
        // length-based shrinking.
        viewHolder.tv_sales_num_this_period.setTextSize(fontSize);
        viewHolder.tv_sales_num_increment.setTextSize(fontSize);
        viewHolder.tv_sales_num_last_period.setTextSize(fontSize);
        viewHolder.tv_sales_num_proportion.setTextSize(fontSize);

        viewHolder.tv_sales_volume_this_period.setTextSize(fontSize);
        viewHolder.tv_sales_volume_increment.setTextSize(fontSize);
        viewHolder.tv_sales_volume_last_period.setTextSize(fontSize);
        viewHolder.tv_sales_volume_proportion.setTextSize(fontSize);

        viewHolder.tv_dx_structure_this_period.setTextSize(fontSize);
        viewHolder.tv_dx_structure_increment.setTextSize(fontSize);
        viewHolder.tv_dx_structure_last_period.setTextSize(fontSize);
        viewHolder.tv_dx_structure_proportion.setTextSize(fontSize);

        viewHolder.tv_quantity_purchased_this_period.setTextSize(fontSize);
        viewHolder.tv_quantity_purchased_increment.setTextSize(fontSize);
        viewHolder.tv_quantity_purchased_last_period.setTextSize(fontSize);
        viewHolder.tv_quantity_purchased_proportion.setTextSize(fontSize);

        viewHolder.tv_stock_this_period.setTextSize(fontSize);
        viewHolder.tv_stock_increment.setTextSize(fontSize);
        viewHolder.tv_stock_last_period.setTextSize(fontSize);
        viewHolder.tv_stock_proportion.setTextSize(fontSize);

        viewHolder.tv_inventory_ratio_this_period.setTextSize(fontSize);
        viewHolder.tv_inventory_ratio_increment.setTextSize(fontSize);
        viewHolder.tv_inventory_ratio_last_period.setTextSize(fontSize);

        // 设置列占比的评分颜色 包括销售额 销售量 商业结构 购进量 商业库存

        if (businessBSDInfo.getSales().getProportion().contains("-")) {
            // A proportion containing "-" anywhere is coloured mid_red, otherwise color_text, so
            // "-3.2%" turns red and "3.2%" does not. The same test repeats for the five groups
            // that have a proportion cell.
            viewHolder.tv_sales_num_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_num_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getSalesVolume().getProportion().contains("-")) {
            viewHolder.tv_sales_volume_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_volume_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getStructure().getProportion().contains("-")) {
            viewHolder.tv_dx_structure_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_dx_structure_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getBuyAmount().getProportion().contains("-")) {
            viewHolder.tv_quantity_purchased_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_quantity_purchased_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getStockAmount().getProportion().contains("-")) {
            viewHolder.tv_stock_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_stock_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        // 设置列增幅的评分颜色，包括销售额 销售量 商业结构 购进量 商业库存 存销比

        if (businessBSDInfo.getSales().getIncrement() < 0) {
            // Increment colours compare the number, not the shown text: -0.01 turns red, while 0
            // and positive values use color_text. All six groups are checked, including
            // stock-sales ratio.
            viewHolder.tv_sales_num_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_num_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getSalesVolume().getIncrement() < 0) {
            viewHolder.tv_sales_volume_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_volume_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getStructure().getIncrement() < 0) {
            viewHolder.tv_dx_structure_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_dx_structure_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getBuyAmount().getIncrement() < 0) {
            viewHolder.tv_quantity_purchased_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_quantity_purchased_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getStockAmount().getIncrement() < 0) {
            viewHolder.tv_stock_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_stock_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (businessBSDInfo.getStockSalesRatio().getIncrement() < 0) {
            viewHolder.tv_inventory_ratio_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_inventory_ratio_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        // 已选择超过1个以上指标进行对比时缩小列宽
        if (orientation == 2 && name_checked_list.size() > 1) {
            // Narrowed widths apply only with orientation 2 and at least two checked labels. With
            // width 200 and fontSize not 14, groups get 160 px, structure 140 and the title 60; at
            // fontSize 14 they get 140, structure 120 and the title 40. The int cast drops
            // fractional pixels.
            if (fontSize != 14) {
                viewHolder.ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_inventory_ratio.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                viewHolder.ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_inventory_ratio.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.2), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // When fontSize is not 14, every group gets the full width and the title 35 percent.
            // At 14, sales volume widens to 110 percent, structure narrows to 90 and the title to
            // 25: width 300 gives 330, 270 and 75 px. New LayoutParams replace any width set by
            // the layout file or a previous bind.
            if (fontSize != 14) {
                viewHolder.ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_stock.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_inventory_ratio.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.35), ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                viewHolder.ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.9), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_stock.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_inventory_ratio.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.25), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }


        if (isMain) {
            // Title, serial number and city are set to GONE here and nothing in this adapter sets
            // them back; that is consistent only because isMain never changes after construction.
            viewHolder.ll_title.setVisibility(View.GONE);
            viewHolder.tv_serial_number.setVisibility(View.GONE);
            viewHolder.tv_city.setVisibility(View.GONE);
            //判断是否隐藏某个指标
            if (name_checked_list.contains("销量")) {
                // A group is shown only when its fixed label is in name_checked_list exactly.
                // Duplicates change nothing, and an empty list leaves a row with no visible
                // groups.
                viewHolder.ll_sales_num.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_sales_num.setVisibility(View.GONE);
            }
            if (name_checked_list.contains("销售额")) {
                viewHolder.ll_sales_volume.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_sales_volume.setVisibility(View.GONE);
            }
            if (name_checked_list.contains("商业结构")) {
                viewHolder.ll_dx_structure.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_dx_structure.setVisibility(View.GONE);
            }
            if (name_checked_list.contains("购进量")) {
                viewHolder.ll_quantity_purchased.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_quantity_purchased.setVisibility(View.GONE);
            }
            if (name_checked_list.contains("商业库存")) {
                viewHolder.ll_stock.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_stock.setVisibility(View.GONE);
            }
            if (name_checked_list.contains("存销比")) {
                viewHolder.ll_inventory_ratio.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_inventory_ratio.setVisibility(View.GONE);
            }
        } else {
            // Only the sales group container is hidden; the other containers, the title, the
            // serial number and the city keep the visibility the layout file gives them, while
            // every value cell inside them is hidden one by one.
            viewHolder.ll_sales_num.setVisibility(View.GONE);

            viewHolder.tv_sales_num_this_period.setVisibility(View.GONE);
            viewHolder.tv_sales_num_increment.setVisibility(View.GONE);
            viewHolder.tv_sales_num_last_period.setVisibility(View.GONE);
            viewHolder.tv_sales_num_proportion.setVisibility(View.GONE);

            viewHolder.tv_sales_volume_this_period.setVisibility(View.GONE);
            viewHolder.tv_sales_volume_increment.setVisibility(View.GONE);
            viewHolder.tv_sales_volume_last_period.setVisibility(View.GONE);
            viewHolder.tv_sales_volume_proportion.setVisibility(View.GONE);

            viewHolder.tv_dx_structure_this_period.setVisibility(View.GONE);
            viewHolder.tv_dx_structure_increment.setVisibility(View.GONE);
            viewHolder.tv_dx_structure_last_period.setVisibility(View.GONE);
            viewHolder.tv_dx_structure_proportion.setVisibility(View.GONE);

            viewHolder.tv_quantity_purchased_this_period.setVisibility(View.GONE);
            viewHolder.tv_quantity_purchased_increment.setVisibility(View.GONE);
            viewHolder.tv_quantity_purchased_last_period.setVisibility(View.GONE);
            viewHolder.tv_quantity_purchased_proportion.setVisibility(View.GONE);

            viewHolder.tv_stock_this_period.setVisibility(View.GONE);
            viewHolder.tv_stock_increment.setVisibility(View.GONE);
            viewHolder.tv_stock_last_period.setVisibility(View.GONE);
            viewHolder.tv_stock_proportion.setVisibility(View.GONE);

            viewHolder.tv_inventory_ratio_this_period.setVisibility(View.GONE);
            viewHolder.tv_inventory_ratio_increment.setVisibility(View.GONE);
            viewHolder.tv_inventory_ratio_last_period.setVisibility(View.GONE);
        }


        // Either the freshly inflated row or the recycled one; the host may pass it back later as
        // convertView for another position.
        return convertView;
    }

    /**
     * Cached cell references for one row view, stored as that view's tag. Its fields are filled
     * only in the inflate branch of getView and are read on every later reuse.
     */
    class ViewHolder {
        private TextView tv_serial_number;
        private TextView tv_city;
        private TextView tv_sales_num_this_period;
        private TextView tv_sales_num_increment;
        private TextView tv_sales_num_last_period;
        private TextView tv_sales_num_proportion;

        private TextView tv_sales_volume_this_period;
        private TextView tv_sales_volume_increment;
        private TextView tv_sales_volume_last_period;
        private TextView tv_sales_volume_proportion;

        private TextView tv_dx_structure_this_period;
        private TextView tv_dx_structure_increment;
        private TextView tv_dx_structure_last_period;
        private TextView tv_dx_structure_proportion;

        private TextView tv_quantity_purchased_this_period;
        private TextView tv_quantity_purchased_increment;
        private TextView tv_quantity_purchased_last_period;
        private TextView tv_quantity_purchased_proportion;

        private TextView tv_stock_this_period;
        private TextView tv_stock_increment;
        private TextView tv_stock_last_period;
        private TextView tv_stock_proportion;

        private TextView tv_inventory_ratio_this_period;
        private TextView tv_inventory_ratio_increment;
        private TextView tv_inventory_ratio_last_period;

        /**
         * Target of the alternating background colour.
         */
        private LinearLayout ll_item_view;

        /**
         * The six group containers, resized and shown or hidden in getView. ll_title is sized with
         * its own factor and hidden when isMain is true.
         */
        private LinearLayout ll_sales_num;
        private LinearLayout ll_sales_volume;
        private LinearLayout ll_dx_structure;
        private LinearLayout ll_quantity_purchased;
        private LinearLayout ll_stock;
        private LinearLayout ll_inventory_ratio;
        private LinearLayout ll_title;
    }

    /**
     * 加载数据
     *
     * @param page 页数
     */
    public void setDatas(int page, ArrayList<BusinessBSDInfo> businessBSDInfos) {
        // Page 1 replaces the rows and any other page appends: 10 records on page 1 give 10 rows,
        // then 10 more on page 2 give 20. The argument must be non-null, because ArrayList.addAll
        // throws a NullPointerException on null. The stored list is the caller's, so clearing it
        // empties the caller's list too.
        if (businessBSDInfos_list == null) {
            businessBSDInfos_list = new ArrayList<BusinessBSDInfo>();
        }
        // Only the exact value 1 clears the list; 0, negative or larger page numbers all append.
        if (page == 1) {
            businessBSDInfos_list.clear();
        }
        businessBSDInfos_list.addAll(businessBSDInfos);
        // This redraw also applies any pending setFontSize, setUnit or setName_checked_list change
        // to the rows now on screen.
        notifyDataSetChanged();
    }
}
