/*
 * Binds a list of JPBusinessBSDInfo records to list rows, one row per record, showing a label from
 * getMode() and five metric groups: getSales, getSalesVolume, getStructure, getBuyAmount and
 * getStockAmount. Each group supplies this-period, increment and last-period numbers plus a
 * proportion string. The constructor fixes the context, base width, isMain and orientation.
 * setFontSize, setUnit and setName_checked_list change state that getView reads on its next bind,
 * and setDatas replaces or appends records and asks the list to redraw. An isMain adapter shows
 * only the metric blocks whose labels are in the checked list and hides the label columns; any
 * other adapter hides the metric cells and keeps the label columns.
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
import com.rensarel.szcrm.bean.data_analysis.JPBusinessBSDInfo;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 数据分析--商品采销--品规
 */
public class AdapterCommercialGoodsPurchaseAndSale extends BaseAdapter {

    /**
     * Used both for inflating rows and for resolving colours in every getView call, so it must
     * stay valid while the list is shown.
     */
    private Context context;
    /**
     * Base width in pixels; getView multiplies it by per-block factors to size the metric blocks
     * and the title column.
     */
    private int width;
    /**
     * Chooses between the two visibility modes at the end of getView; it is set only in the
     * constructor, so one adapter never switches mode.
     */
    private boolean isMain;
    /**
     * Text size applied to every cell on each bind. The value 14 also picks the narrower set of
     * width factors, and any other value picks the wider set.
     */
    private int fontSize = 14;
    /**
     * Only the value 0, together with orientation 1, turns on whole-number display for values
     * above 100; the default 1 keeps fractional formatting.
     */
    private int unit = 1;
    /**
     * getView tests only the values 1 and 2: 1 can enable truncated number display, and 2 with
     * more than one checked label selects the compact width factors.
     */
    private int orientation;
    /**
     * Labels of the metric blocks to show in isMain mode. It must be non-null whenever getView
     * runs, because both the width and visibility code call methods on it.
     */
    private ArrayList<String> name_checked_list = new ArrayList<>();

    /**
     * Backing data read by getCount, getItem and getView; index 0 is the first displayed row.
     */
    private ArrayList<JPBusinessBSDInfo> jpBusinessBSDInfos_list = new ArrayList<>();

    /**
     * Stores both lists as the same objects the caller passed in, so later changes made through
     * setDatas or by the caller are seen by the other side.
     */
    public AdapterCommercialGoodsPurchaseAndSale(Context context, ArrayList<JPBusinessBSDInfo> jpBusinessBSDInfos_list,
                                                 boolean isMain, int width, ArrayList<String> name_checked_list, int orientation) {
        this.context = context;
        this.isMain = isMain;
        this.width = width;
        this.orientation = orientation;
        this.name_checked_list = name_checked_list;
        this.jpBusinessBSDInfos_list = jpBusinessBSDInfos_list;
    }

    /**
     * Takes effect only on rows bound after the call; the caller must trigger a redraw, such as
     * notifyDataSetChanged, for rows already on screen.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Like setFontSize, this does not refresh the list by itself; the new unit is read on the next
     * getView.
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Replaces the list object that getView checks with contains() and size(); rows already shown
     * keep their old visibility and widths until they are bound again.
     */
    public void setName_checked_list(ArrayList<String> name_checked_list) {
        this.name_checked_list = name_checked_list;
    }

    /**
     * Returns 0 for a null backing list, so an adapter built with null shows an empty list instead
     * of failing here.
     */
    @Override
    public int getCount() {

        return jpBusinessBSDInfos_list != null ? jpBusinessBSDInfos_list.size() : 0;
    }

    /**
     * Returns the record at the given row index; the index must be within getCount().
     */
    @Override
    public Object getItem(int position) {
        return jpBusinessBSDInfos_list.get(position);
    }

    /**
     * Row ids are simply the row positions, so an id is not stable once setDatas clears or appends
     * records.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills one row in six steps: serial number and stripe colour, number texts, proportion texts,
     * text sizes, red or normal colours, then block widths and visibility. Each step sets its
     * property in both branches, because a recycled row still carries the values of the record it
     * showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This fresh holder is only used when a new row is inflated; for a recycled row it is
        // replaced by the holder stored in the row's tag.
        ViewHolder viewHolder = new ViewHolder();

        // The view lookups run once per inflated row and are cached in the holder, so later binds
        // of a recycled row skip findViewById.
        if (convertView == null) {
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
            viewHolder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
            viewHolder.ll_sales_num = (LinearLayout) convertView.findViewById(R.id.ll_sales_num);
            viewHolder.ll_sales_volume = (LinearLayout) convertView.findViewById(R.id.ll_sales_volume);
            viewHolder.ll_dx_structure = (LinearLayout) convertView.findViewById(R.id.ll_dx_structure);
            viewHolder.ll_quantity_purchased = (LinearLayout) convertView.findViewById(R.id.ll_quantity_purchased);
            viewHolder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
            viewHolder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            // The tag links the row view to its holder so the else branch can get the cached
            // references back.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Row 0 shows the placeholder "- -" instead of a number, so numbering starts at 1 with the
        // second row: position 3 shows "3".
        if (position == 0) {
            viewHolder.tv_serial_number.setText("- -");
        } else {
            viewHolder.tv_serial_number.setText(position + "");
        }
        // Alternating stripes: odd positions such as 1 and 3 get list_bg_single, and even
        // positions, including 0, get list_bg_double.
        if (position % 2 == 1) {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));
        } else {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));
        }

        // Reads the record directly, so position must be below the list size.
        JPBusinessBSDInfo jpBusinessBSDInfo = jpBusinessBSDInfos_list.get(position);
        // NumberFormat.getInstance uses the default locale and shows at most three fraction
        // digits, so 12.34567 becomes "12.346". Turning grouping off keeps 12345.6 as "12345.6"
        // instead of "12,345.6".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);    //去掉千位分隔符

        viewHolder.tv_city.setText(jpBusinessBSDInfo.getMode());

        // The truncation rule applies to the sales, sales volume, purchase and stock groups only,
        // and only when unit is 0 and orientation is 1; structure values always keep their
        // fractions.
        if (unit == 0 && orientation == 1) {
            // Values above 100 are cast to int, which drops the fraction toward zero: 123.78 shows
            // "123", while 99.456 stays "99.456". Negative values never pass the test, so -150.5
            // shows "-150.5".
            if (jpBusinessBSDInfo.getSales().getThisPeriod() > 100) {
                viewHolder.tv_sales_num_this_period.setText(nf.format((int) jpBusinessBSDInfo.getSales().getThisPeriod()));
            } else {
                viewHolder.tv_sales_num_this_period.setText(nf.format(jpBusinessBSDInfo.getSales().getThisPeriod()));
            }
            if (jpBusinessBSDInfo.getSales().getIncrement() > 100) {
                viewHolder.tv_sales_num_increment.setText(nf.format((int) jpBusinessBSDInfo.getSales().getIncrement()));
            } else {
                viewHolder.tv_sales_num_increment.setText(nf.format(jpBusinessBSDInfo.getSales().getIncrement()));
            }
            if (jpBusinessBSDInfo.getSales().getLastPeriod() > 100) {
                viewHolder.tv_sales_num_last_period.setText(nf.format((int) jpBusinessBSDInfo.getSales().getLastPeriod()));
            } else {
                viewHolder.tv_sales_num_last_period.setText(nf.format(jpBusinessBSDInfo.getSales().getLastPeriod()));
            }

            // Same above-100 truncation rule as the sales group, applied to the sales-volume
            // numbers.
            if (jpBusinessBSDInfo.getSalesVolume().getThisPeriod() > 100) {
                viewHolder.tv_sales_volume_this_period.setText(nf.format((int) jpBusinessBSDInfo.getSalesVolume().getThisPeriod()));
            } else {
                viewHolder.tv_sales_volume_this_period.setText(nf.format(jpBusinessBSDInfo.getSalesVolume().getThisPeriod()));
            }
            if (jpBusinessBSDInfo.getSalesVolume().getIncrement() > 100) {
                viewHolder.tv_sales_volume_increment.setText(nf.format((int) jpBusinessBSDInfo.getSalesVolume().getIncrement()));
            } else {
                viewHolder.tv_sales_volume_increment.setText(nf.format(jpBusinessBSDInfo.getSalesVolume().getIncrement()));
            }
            if (jpBusinessBSDInfo.getSalesVolume().getLastPeriod() > 100) {
                viewHolder.tv_sales_volume_last_period.setText(nf.format((int) jpBusinessBSDInfo.getSalesVolume().getLastPeriod()));
            } else {
                viewHolder.tv_sales_volume_last_period.setText(nf.format(jpBusinessBSDInfo.getSalesVolume().getLastPeriod()));
            }

            // Same above-100 truncation rule, applied to the purchase-amount numbers.
            if (jpBusinessBSDInfo.getBuyAmount().getThisPeriod() > 100) {
                viewHolder.tv_quantity_purchased_this_period.setText(nf.format((int) jpBusinessBSDInfo.getBuyAmount().getThisPeriod()));
            } else {
                viewHolder.tv_quantity_purchased_this_period.setText(nf.format(jpBusinessBSDInfo.getBuyAmount().getThisPeriod()));
            }
            if (jpBusinessBSDInfo.getBuyAmount().getIncrement() > 100) {
                viewHolder.tv_quantity_purchased_increment.setText(nf.format((int) jpBusinessBSDInfo.getBuyAmount().getIncrement()));
            } else {
                viewHolder.tv_quantity_purchased_increment.setText(nf.format(jpBusinessBSDInfo.getBuyAmount().getIncrement()));
            }
            if (jpBusinessBSDInfo.getBuyAmount().getLastPeriod() > 100) {
                viewHolder.tv_quantity_purchased_last_period.setText(nf.format((int) jpBusinessBSDInfo.getBuyAmount().getLastPeriod()));
            } else {
                viewHolder.tv_quantity_purchased_last_period.setText(nf.format(jpBusinessBSDInfo.getBuyAmount().getLastPeriod()));
            }

            // Same above-100 truncation rule, applied to the stock-amount numbers.
            if (jpBusinessBSDInfo.getStockAmount().getThisPeriod() > 100) {
                viewHolder.tv_stock_this_period.setText(nf.format((int) jpBusinessBSDInfo.getStockAmount().getThisPeriod()));
            } else {
                viewHolder.tv_stock_this_period.setText(nf.format(jpBusinessBSDInfo.getStockAmount().getThisPeriod()));
            }
            if (jpBusinessBSDInfo.getStockAmount().getIncrement() > 100) {
                viewHolder.tv_stock_increment.setText(nf.format((int) jpBusinessBSDInfo.getStockAmount().getIncrement()));
            } else {
                viewHolder.tv_stock_increment.setText(nf.format(jpBusinessBSDInfo.getStockAmount().getIncrement()));
            }
            if (jpBusinessBSDInfo.getStockAmount().getLastPeriod() > 100) {
                viewHolder.tv_stock_last_period.setText(nf.format((int) jpBusinessBSDInfo.getStockAmount().getLastPeriod()));
            } else {
                viewHolder.tv_stock_last_period.setText(nf.format(jpBusinessBSDInfo.getStockAmount().getLastPeriod()));
            }
        } else {
            // In every other unit and orientation combination, all numbers use the fractional
            // formatter with no cast, so 123.78 shows "123.78".
            viewHolder.tv_sales_num_this_period.setText(nf.format(jpBusinessBSDInfo.getSales().getThisPeriod()));
            viewHolder.tv_sales_num_increment.setText(nf.format(jpBusinessBSDInfo.getSales().getIncrement()));
            viewHolder.tv_sales_num_last_period.setText(nf.format(jpBusinessBSDInfo.getSales().getLastPeriod()));

            viewHolder.tv_sales_volume_this_period.setText(nf.format(jpBusinessBSDInfo.getSalesVolume().getThisPeriod()));
            viewHolder.tv_sales_volume_increment.setText(nf.format(jpBusinessBSDInfo.getSalesVolume().getIncrement()));
            viewHolder.tv_sales_volume_last_period.setText(nf.format(jpBusinessBSDInfo.getSalesVolume().getLastPeriod()));

            viewHolder.tv_quantity_purchased_this_period.setText(nf.format(jpBusinessBSDInfo.getBuyAmount().getThisPeriod()));
            viewHolder.tv_quantity_purchased_increment.setText(nf.format(jpBusinessBSDInfo.getBuyAmount().getIncrement()));
            viewHolder.tv_quantity_purchased_last_period.setText(nf.format(jpBusinessBSDInfo.getBuyAmount().getLastPeriod()));

            viewHolder.tv_stock_this_period.setText(nf.format(jpBusinessBSDInfo.getStockAmount().getThisPeriod()));
            viewHolder.tv_stock_increment.setText(nf.format(jpBusinessBSDInfo.getStockAmount().getIncrement()));
            viewHolder.tv_stock_last_period.setText(nf.format(jpBusinessBSDInfo.getStockAmount().getLastPeriod()));
        }

        // Proportions are shown as the strings the record provides, without formatting. The
        // structure group is formatted the same way in every mode, which is why it sits outside
        // the branch above.
        viewHolder.tv_sales_num_proportion.setText(jpBusinessBSDInfo.getSales().getProportion());
        viewHolder.tv_sales_volume_proportion.setText(jpBusinessBSDInfo.getSalesVolume().getProportion());
        viewHolder.tv_dx_structure_this_period.setText(nf.format(jpBusinessBSDInfo.getStructure().getThisPeriod()));
        viewHolder.tv_dx_structure_increment.setText(nf.format(jpBusinessBSDInfo.getStructure().getIncrement()));
        viewHolder.tv_dx_structure_last_period.setText(nf.format(jpBusinessBSDInfo.getStructure().getLastPeriod()));
        viewHolder.tv_dx_structure_proportion.setText(jpBusinessBSDInfo.getStructure().getProportion());
        viewHolder.tv_quantity_purchased_proportion.setText(jpBusinessBSDInfo.getBuyAmount().getProportion());
        viewHolder.tv_stock_proportion.setText(jpBusinessBSDInfo.getStockAmount().getProportion());

        // Sizes are set again on every bind, so a change made through setFontSize reaches recycled
        // rows when they are next bound.
        viewHolder.tv_serial_number.setTextSize(fontSize);
        viewHolder.tv_city.setTextSize(fontSize);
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

        // A proportion string that contains "-" anywhere is shown in mid_red; otherwise it gets
        // color_text. These calls need a non-null proportion string.
        if (jpBusinessBSDInfo.getSales().getProportion().contains("-")) {
            viewHolder.tv_sales_num_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_num_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (jpBusinessBSDInfo.getSalesVolume().getProportion().contains("-")) {
            viewHolder.tv_sales_volume_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_volume_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (jpBusinessBSDInfo.getStructure().getProportion().contains("-")) {
            viewHolder.tv_dx_structure_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_dx_structure_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (jpBusinessBSDInfo.getBuyAmount().getProportion().contains("-")) {
            viewHolder.tv_quantity_purchased_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_quantity_purchased_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (jpBusinessBSDInfo.getStockAmount().getProportion().contains("-")) {
            viewHolder.tv_stock_proportion.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_stock_proportion.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        // Increments below zero are shown in mid_red. Zero and positive values get color_text,
        // which also resets a recycled row that last showed a negative value.
        if (jpBusinessBSDInfo.getSales().getIncrement() < 0) {
            viewHolder.tv_sales_num_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_num_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (jpBusinessBSDInfo.getSalesVolume().getIncrement() < 0) {
            viewHolder.tv_sales_volume_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_sales_volume_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (jpBusinessBSDInfo.getStructure().getIncrement() < 0) {
            viewHolder.tv_dx_structure_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_dx_structure_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (jpBusinessBSDInfo.getBuyAmount().getIncrement() < 0) {
            viewHolder.tv_quantity_purchased_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_quantity_purchased_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }
        if (jpBusinessBSDInfo.getStockAmount().getIncrement() < 0) {
            viewHolder.tv_stock_increment.setTextColor(context.getResources().getColor(R.color.mid_red));
        } else {
            viewHolder.tv_stock_increment.setTextColor(context.getResources().getColor(R.color.color_text));
        }

        // Four sets of width factors follow. The compact set applies only with orientation 2 and
        // at least two checked labels, and each set has a variant for fontSize 14 and one for any
        // other size. Every result is cast to int, so a width of 155 times 0.7 gives 108.
        if (orientation == 2 && name_checked_list.size() > 1) {
            if (fontSize != 14) {
                // Example with width 200 and fontSize other than 14: sales, sales volume, purchase
                // and stock blocks become 160, the structure block 140 and the title column 60
                // pixels.
                viewHolder.ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // Example with width 200 and fontSize 14: sales 140, sales volume 160, structure
                // 120, purchase 140, stock 140 and title 40 pixels.
                viewHolder.ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.2), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Used with orientation 1, or with orientation 2 and at most one checked label. Blocks
            // are wider than the base width, for example sales volume at 1.2, which gives 240 for
            // a width of 200.
            if (fontSize != 14) {
                viewHolder.ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.2), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.35), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // The fontSize 14 variant of the wide set: sales volume grows to 1.3 times the
                // width, while structure and title shrink to 0.9 and 0.25.
                viewHolder.ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.3), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.9), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.25), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // In isMain mode the title, serial number and label cells are hidden, and each metric
        // block appears only when its exact label string is in name_checked_list. With an empty
        // list, all five blocks are hidden.
        if (isMain) {
            viewHolder.ll_title.setVisibility(View.GONE);
            viewHolder.tv_serial_number.setVisibility(View.GONE);
            viewHolder.tv_city.setVisibility(View.GONE);
            // contains() compares whole strings, so the labels must match these literals exactly
            // for the block to show.
            if (name_checked_list.contains("销量")) {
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
        } else {
            // In the other mode the sales block container is hidden, while the other four blocks
            // have only their text cells hidden, so their containers keep the widths set above.
            // The title, serial number and label cells are left visible.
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
        }


        // Returns the recycled or newly inflated row, now fully bound for this position.
        return convertView;
    }

    /**
     * pageIndex 1 clears the list before appending, so it starts a fresh result set; any other
     * value, including 0, appends after the current rows. The incoming list must be non-null
     * because addAll reads it.
     */
    public void setDatas(int pageIndex, ArrayList<JPBusinessBSDInfo> jpBusinessBSDInfos) {
        // Guards against an adapter built with a null list, so paging can still start from an
        // empty list.
        if (jpBusinessBSDInfos_list == null) {
            jpBusinessBSDInfos_list = new ArrayList<>();
        }
        if (pageIndex == 1) {
            // Because the stored list is the caller's own object, clearing it here also empties
            // the list the caller passed to the constructor.
            jpBusinessBSDInfos_list.clear();
        }
        jpBusinessBSDInfos_list.addAll(jpBusinessBSDInfos);
        // Tells the attached list to rebind its rows, which re-runs getView with the current
        // fontSize, unit and checked labels.
        notifyDataSetChanged();
    }

    /**
     * Caches the twenty-two text cells and seven layout containers of one inflated row. getView
     * stores it in the row's tag and reads it back for recycled rows.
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
        private LinearLayout ll_item_view;
        private LinearLayout ll_sales_num;
        private LinearLayout ll_sales_volume;
        private LinearLayout ll_dx_structure;
        private LinearLayout ll_quantity_purchased;
        private LinearLayout ll_stock;
        private LinearLayout ll_title;
    }
}
