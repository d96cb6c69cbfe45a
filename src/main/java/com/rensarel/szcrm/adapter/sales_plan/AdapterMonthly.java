/*
 * Binds a monthly replenishment grid to a scrollable panel: row 0 holds headers, row 1 holds
 * totals, column 0 shows the date and column 1 each row's sum, and the other cells show one
 * cigarette's count per replenishment date. Data rows come from info and cigarette columns from
 * infoBean, so each row's cigarette list must line up with infoBean's list. When an editable cell
 * gains focus, the single shared MyWatcher is pointed at it. Each edit writes the count back into
 * info, recomputes that row's sum, refreshes the total cells on screen through mapTotalEdt and
 * then notifies textChangedIsSave. A long press on a data row hands its date to the DeleteItem
 * callback.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.BaseKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.ActivityMonthlyReplenishment;
import com.rensarel.szcrm.bean.sales_plan.Cigarette;
import com.rensarel.szcrm.bean.sales_plan.ReplenishmentDetails;
import com.rensarel.szcrm.bean.sales_plan.ReplenishmentInfoBean;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月补货adapter
 *
 */
public class AdapterMonthly extends PanelAdapter {
    /**
     * Rows of the grid; edits write straight into each row's cigarette list, whose positions match
     * the cigarette columns.
     */
    private ReplenishmentDetails info;// 月补货全部数据
    private int colorBlack;// 黑色
    private int colorTitle;// 标题颜色
    private boolean canModify;// 是否可编辑
    /**
     * One watcher serves every editable cell; it is retargeted on focus gain, so only the focused
     * cell feeds it.
     */
    private MyWatcher watcher;// 输入监听
    private Context context;
    /**
     * Maps Point(x = displayed row, y = displayed column) to the EditText now bound for a total or
     * sum cell, so an edit can refresh just the visible totals.
     */
    private Map<Point, EditText> mapTotalEdt;// 记录合计的行列
    private ActivityMonthlyReplenishment.TextChangedIsSave textChangedIsSave;// 是否保存接口
    private Date date_BeiJing;
    private ArrayList<String> list;
    private ArrayList<String> listDates = null;// 补货日期
    /**
     * Current Beijing year and month, compared with each row's date to decide whether its cells
     * may be edited.
     */
    private int year_BeiJing;
    private int month_BeiJing;
    private int day_BeiJing;
    /**
     * Supplies the cigarette list that defines the columns and their headers.
     */
    private ReplenishmentInfoBean infoBean;

    public AdapterMonthly(Context context, ReplenishmentInfoBean infoBean, ArrayList<String> list, ReplenishmentDetails info, boolean canModify, ActivityMonthlyReplenishment.TextChangedIsSave textChangedIsSave) {
        this.context = context;
        setData(infoBean, list, info, canModify, textChangedIsSave);
        colorBlack = ContextCompat.getColor(context, R.color.color_text);
        colorTitle = ContextCompat.getColor(context, R.color.color_title);

    }

    /**
     * Resets the watcher and the total-cell map, and reads the Beijing time once here, so later
     * binds compare row dates with this snapshot rather than the live clock.
     */
    public void setData(ReplenishmentInfoBean infoBean, ArrayList<String> list, ReplenishmentDetails info, boolean canModify, ActivityMonthlyReplenishment.TextChangedIsSave textChangedIsSave) {
        this.info = info;
        this.canModify = canModify;
        this.textChangedIsSave = textChangedIsSave;
        this.list = list;
        this.infoBean = infoBean;
        watcher = new MyWatcher();
        mapTotalEdt = new HashMap<>();
        date_BeiJing = TimeHelper.getBeiJingTime();
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String strDateBeiJing = dff.format(date_BeiJing);
        // In "yyyy-MM-dd HH:mm:ss" the year is at 0..4, the month at 5..7 and the day at 8..10.
        year_BeiJing = Integer.parseInt(strDateBeiJing.substring(0, 4));
        month_BeiJing = Integer.parseInt(strDateBeiJing.substring(5, 7));
        day_BeiJing = Integer.parseInt(strDateBeiJing.substring(8, 10));
    }

    @Override
    public int getRowCount() {
        // 2表示多了"日期","合计"卷烟名称"2行
        return info.getInfo().size() + 2;
    }

    /**
     * Columns come from infoBean's cigarette list while cells read info's per-row lists, so both
     * must have the same size and order.
     */
    @Override
    public int getColumnCount() {
        // 2表示多了"日期","合计"2列
        return infoBean.getCigarette().size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell, header or data, uses the same layout holding one EditText.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_monthly_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int row, final int column) {
        // Data indexes are offset by the header and total rows and columns; for row 2, column 2
        // both real indexes are 0.
        final int realRow = row - 2;// 实际显示数据行数
        final int realColumn = column - 2;// 实际显示数据列数
        final MyViewHolder holder = ((MyViewHolder) viewHolder);
        // A recycled holder may still be enabled, watched or registered as a total cell from its
        // previous position, so all three are reset before binding.
        holder.editText.setEnabled(false);
        holder.editText.removeTextChangedListener(watcher);
        mapTotalEdt.values().removeAll(Collections.singleton(holder.editText));
        if (row == 0) {
            if (column == 0) {
                // The trailing newline gives these headers two lines, like the cigarette headers.
                holder.editText.setText(context.getString(R.string.date) + "\n");
                holder.editText.setTextColor(colorBlack);// 字的颜色
            } else if (column == 1) {
                holder.editText.setText(context.getString(R.string.summation) + "\n");
                holder.editText.setTextColor(colorTitle);// 字的颜色
            } else {
                // Header text is the brand, then the cigarette name in parentheses on a second
                // line.
                String name = infoBean.getCigarette().get(realColumn).getBrandName() + "\n" + "(" + infoBean.getCigarette().get(realColumn).getCigName() + ")";
                holder.editText.setText(name);// 卷烟品牌的名字+\n+()里面是卷烟的名字
                holder.editText.setTextColor(colorBlack);// 字的颜色
            }
        } else if (row == 1) {
            if (column == 0) {
                holder.editText.setText(context.getString(R.string.total));
                holder.editText.setTextColor(colorTitle);
            } else if (column == 1) {
                // Registered under (1,1) so MyWatcher refreshes this grand total, the sum of all
                // row sums, after each edit.
                mapTotalEdt.put(new Point(row, column), holder.editText);
                holder.editText.setText(setCount(String.valueOf(getTotalCount(-1))));
                holder.editText.setTextColor(colorTitle);
            } else {
                // Registered under (1, column) as that cigarette's column total.
                mapTotalEdt.put(new Point(row, column), holder.editText);
                holder.editText.setText(setCount(String.valueOf(getTotalCount(realColumn))));
                holder.editText.setTextColor(colorTitle);
            }
        } else {
            if (column == 0) {
                // Only the first ten characters of the row date are shown.
                holder.editText.setText(info.getInfo().get(realRow).getDate().substring(0, 10));
                holder.editText.setTextColor(colorBlack);
            } else if (column == 1) {
                // Registered under (row, 1) so an edit in this row refreshes its sum.
                mapTotalEdt.put(new Point(row, column), holder.editText);
                holder.editText.setText(setCount(String.valueOf(info.getInfo().get(realRow).getSum())));
                holder.editText.setTextColor(colorTitle);
            } else {
                // canModify enables the cell first; the date check below can still disable it.
                if (canModify) {
                    holder.editText.setEnabled(true);
                    holder.editText.setFocusable(true);
                    holder.editText.setFocusableInTouchMode(true);
                }
                // A row date comes back as yyyy-MM-dd, so the year sits at 0..4, the month at 5..7
                // and the day at 8..10. If parsing fails the result is empty, the permission check is
                // skipped, and the cell keeps the canModify state.
                String strCurrentDate = TimeFormatConversion(info.getInfo().get(realRow).getDate());
                if (strCurrentDate.length() != 0) {
                    int currentYear = Integer.parseInt(strCurrentDate.substring(0, 4));
                    int currentMonth = Integer.parseInt(strCurrentDate.substring(5, 7));
                    int currentDay = Integer.parseInt(strCurrentDate.substring(8, 10));
                    // A cell is editable only if canModify is true, the user's Btnqx equals "0"
                    // plus the step, and the row's month is not before the current month.
                    if (UserUtil.getUser(context).getBtnqx().equals("0" + info.getZ_step())) {
                        if (canModify && (currentYear > year_BeiJing || (currentYear == year_BeiJing && currentMonth >= month_BeiJing))) {
                            holder.editText.setEnabled(true);
                        } else {
                            holder.editText.setEnabled(false);
                        }
                    } else {
                        holder.editText.setEnabled(false);
                    }
                }
                holder.editText.setText(setCount(String.valueOf(info.getInfo().get(realRow).getCigarette().get(realColumn).getCount())));
                holder.editText.setTextColor(colorBlack);

                // Because one watcher serves every cell, it is retargeted to this cell's data
                // indexes before being attached on focus, and detached on focus loss so typing
                // elsewhere does not write into this row.
                holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            watcher.init(realRow, realColumn);
                            holder.editText.addTextChangedListener(watcher);
                        } else {
                            holder.editText.removeTextChangedListener(watcher);
                        }
                    }
                });
            }
        }
        // 隔行填充颜色
        if (row % 2 == 0)
            holder.itemView.setBackgroundResource(R.drawable.corner_light_grey_0);
        else
            holder.itemView.setBackgroundResource(R.drawable.corner_white_0);
        // Only data rows get the long-press delete; the tag carries the data index the listener
        // looks up.
        if (row > 1) {
            holder.editText.setTag(realRow);
            holder.editText.setOnLongClickListener(onLongClickListener);
        }
        // Gives the keyboard a phone-style input type for numeric entry.
        holder.editText.setKeyListener(new BaseKeyListener() {
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
    }

    /**
     * Holds the single EditText used for every cell, including read-only headers and totals.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        EditText editText;

        MyViewHolder(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.edt);
        }
    }

    // 获得总共补货量获得烟箱数
    private double getTotalCount(int column) {
        // A column of -1 adds up every row's sum for the grand total; otherwise each row's count
        // at that cigarette index is added, and rows without a cigarette list add nothing. With
        // rows of 2.0 and 3.5 the grand total is 5.5 before
        // StringHelper.getWithOneDecimalExceptZero is applied.
        double total = 0;
        for (ReplenishmentInfoBean bean : info.getInfo()) {
            if (column == -1) {
                total += bean.getSum();
            } else {
                if (bean.getCigarette() != null) {
                    total += bean.getCigarette().get(column).getCount();
                } else {
                    total += 0;
                }
            }
        }
        return StringHelper.getWithOneDecimalExceptZero(total);
    }

    /**
     * onTextChanged picks the text to keep, and afterTextChanged applies it and pushes the value
     * into info and the totals.
     */
    private class MyWatcher implements TextWatcher {
        /**
         * Data indexes set by init; they must be set before the watcher is attached.
         */
        private int row;
        private int column;
        private String tempStr;

        public void init(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Remembers the old text, which stays as the result when onTextChanged matches none of
            // its cases, so such an edit is undone.
            tempStr = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cases: empty stays empty; ".5" becomes "0.5"; "05" becomes "5" unless it holds "0.";
            // "1.25" is cut to "1.2"; text that StringHelper.isDouble accepts, "0." and a lone "-"
            // are kept.
            if (TextUtils.isEmpty(s)) {
                tempStr = "";
            } else if (s.toString().startsWith(".")) {
                tempStr = "0" + s.toString();
            } else if (s.length() > 1 && s.charAt(0) == '0' && !s.toString().contains("0.")) {
                tempStr = s.subSequence(1, s.length()).toString();
            } else if (s.length() > 1 && s.toString().contains(".") && s.subSequence(s.toString().indexOf(".") + 1, s.length()).length() >= 2) {
                tempStr = s.subSequence(0, s.toString().indexOf(".") + 2).toString();
            } else if (StringHelper.isDouble(s.toString()) || s.toString().equals("0.")) {
                tempStr = s.toString();
            } else if (s.toString().equals("-")) {
                tempStr = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            final int showRow = row + 2;
            final int showColumn = column + 2;
            // Replacing the Editable re-enters this watcher with the corrected text before the
            // lines below run.
            if (!tempStr.equals(s.toString())) {
                s.replace(0, s.length(), tempStr);
            }
            // The count is parsed with 0.0 as the fallback and stored, and then the row sum is
            // recomputed from all of the row's counts.
            info.getInfo().get(row).getCigarette().get(column).setCount(StringHelper.getWithOneDecimalExceptZero(StringHelper.parseToDouble(s.toString(), 0.0)));
            double sum = 0;
            for (Cigarette cigarette : info.getInfo().get(row).getCigarette()) {
                sum += cigarette.getCount();
            }
            sum = StringHelper.getWithOneDecimalExceptZero(sum);
            info.getInfo().get(row).setSum(sum);
            // Only total cells that are currently bound are in the map, so off-screen totals pick
            // up the new values when they are next bound.
            for (Map.Entry<Point, EditText> entry : mapTotalEdt.entrySet()) {
                if (entry.getKey().x == 1 && entry.getKey().y == 1) {
                    entry.getValue().setText(setCount(String.valueOf(getTotalCount(-1))));
                } else if (entry.getKey().x == 1 && entry.getKey().y == showColumn) {
                    entry.getValue().setText(setCount(String.valueOf(getTotalCount(column))));
                } else if (entry.getKey().y == 1 && entry.getKey().x == showRow) {
                    entry.getValue().setText(setCount(String.valueOf(sum)));
                }
            }
            // Called at the end of every pass, whatever the edit changed.
            textChangedIsSave.TextChangedIsSave();
        }

    }

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The tag holds the data index set in onBindViewHolder; setDeleteItem must have been
            // called before a long press arrives.
            int p = (Integer) v.getTag();
            deleteItem.Delete(info.getInfo().get(p).getDate());
            return true;
        }
    };

    // 补货日期列表
    public ArrayList<String> getListDates() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // changes too; it is empty when info or its rows are null.
        if (listDates == null) {
            listDates = new ArrayList<>();
        }
        listDates.clear();
        if (info != null) {
            List<ReplenishmentInfoBean> infoBeen = info.getInfo();
            if (infoBeen != null) {
                for (int i = 0; i < infoBeen.size(); i++) {
                    listDates.add(infoBeen.get(i).getDate());
                }
            }
        }
        return listDates;
    }

    public ReplenishmentDetails getdetails() {
        // Returns the live object that MyWatcher edits, not a copy.
        return info;
    }

    /**
     * 日期格式化
     *
     * @param time like 17-06-15
     */
    private String TimeFormatConversion(String time) {
        // For example, "17-06-15" parses with the two-digit year pattern and comes back as
        // "2017-06-15"; a parse error prints the stack trace.
        String str = "";
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdff = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
            c.setTime(sdff.parse(time));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            str = sdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Receives the date of the row the user long-pressed.
     */
    public interface DeleteItem {
        void Delete(String date);
    }

    private DeleteItem deleteItem;

    public void setDeleteItem(DeleteItem deleteItem) {
        this.deleteItem = deleteItem;
    }


    private String setCount(String str) {
        // Trims String.valueOf(double) output to at most one decimal: "12.0" gives "12", "3.5"
        // stays "3.5" and "3.25" is cut to "3.2"; empty input gives "0".
        String st = "0";
        if (!TextUtils.isEmpty(str)) {
            String s = str.substring(str.indexOf(".") + 1);
            if (!TextUtils.isEmpty(s)) {
                if (Integer.valueOf(s) == 0) {
                    st = str.substring(0, str.indexOf("."));
                } else {
                    st = str.substring(0, str.indexOf(".") + 2);
                }
            }
        }
        return st;
    }

}
