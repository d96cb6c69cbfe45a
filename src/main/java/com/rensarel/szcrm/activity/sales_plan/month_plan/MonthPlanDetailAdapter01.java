/*
 * Shows one month's sales plan as a scrollable grid and lets the user edit it in submit mode. Rows
 * 0–2 are the column titles, the month totals and the amounts still to be split ("待分解"); each
 * later row is one day entry from mydata.getDayCigNum(). Columns 0–4 are date, contract number,
 * state, remark and row total; each later column is one spec from mydata.getSpec(). The
 * constructor first aligns every day's per-spec list with the spec list and then computes the
 * per-spec remainders. Each edit writes into the shared DayPlan, recomputes the totals and asks
 * the owning ActivityMonthPlanDetail01 to redraw.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigNumBase;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayCigNum;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayPlan;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MonthPlanDetailAdapter01 extends PanelAdapter {
    /**
     * Every callback casts this to ActivityMonthPlanDetail01 to call notifyDataChange, so the
     * adapter must be created with that activity as its context.
     */
    Context context;
    DayPlan mydata;
    DayPlan cpyData;

    public DayPlan getMydata() {
        return mydata;
    }
    Button rightButton,addButton;
    /**
     * When false, every cell stays disabled. When true, only day rows whose isRead() is false can
     * be edited.
     */
    boolean isSubmitMode;
    /**
     * The three preparation steps must run in this order. Padding first lets the added zero
     * entries be sorted into spec order. Sorting must finish before the remainders are computed,
     * because getDayNumAll matches values to specs by list position.
     */
    public MonthPlanDetailAdapter01(Context context, DayPlan mydata, Button addButton,Button rigntButton, boolean isSubmitMode) {
        this.context = context;
        this.mydata = mydata;
        dealSpecNumSizeAndCigNumSizeNotSame(this.mydata);
        orderPlan(this.mydata);
        dealNoDataEmppty(this.mydata);
        this.addButton = addButton;
        this.rightButton = rigntButton;
        this.isSubmitMode = isSubmitMode;
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the 1st of the plan month. The month is 0-based in the
                // picker, which is why the code passes getMonth()-1 and later reads month+1.
                DatePickerDialog datePickerDialog =new DatePickerDialog(context,DatePickerDialog.THEME_HOLO_DARK,(DatePicker view, int year, int month, int dayOfMonth)->{
                    // Only a date in the plan's own year and month is accepted. The year is
                    // compared as a string with getYear(), and the month is compared as text
                    // against getMonth().
                    if (("" + year).toString().equals(mydata.getYear()) && ("" + (month + 1)).toString().equals("" + mydata.getMonth())) {

                        final DayCigNum dayCigNum = new DayCigNum();
                        // Only the day is zero-padded. For example, month 3 and day 5 give
                        // "<year>-3-05".
                        dayCigNum.setDay(year + "-" + (month + 1) + "-" + ((("" + dayOfMonth).length() == 1) ? ("0" + dayOfMonth) : dayOfMonth));
                        dayCigNum.setNo("");
                        dayCigNum.setRemark("");
                        dayCigNum.setRead(false);
                        dayCigNum.setAmount(0);

                        List<CigNumBase> cigNumBases = new ArrayList<CigNumBase>();
                        // The new day gets one zero entry per spec, in spec order, so its list
                        // lines up with the grid columns.
                        for (int i = 0; i < mydata.getSpec().size(); i++) {
                            CigNumBase cigNumBase = new CigNumBase();
                            cigNumBase.setCig(mydata.getSpec().get(i).getCig());
                            cigNumBase.setNum(0);
                            cigNumBases.add(cigNumBase);
                        }

                        dayCigNum.setCigNum(cigNumBases);


                        // A plan that has no days yet has a null list, so it is created before the
                        // first entry is added.
                        if (mydata.getDayCigNum() == null) {
                            mydata.setDayCigNum(new ArrayList<DayCigNum>());
                        }

                        mydata.getDayCigNum().add(dayCigNum);
                        // The right button is made visible each time the data is changed here.
                        rigntButton.setVisibility(View.VISIBLE);
                        ((ActivityMonthPlanDetail01) context).notifyDataChange();
                    } else {
                        ToastUtil.showToast("请选择正确的时间");
                    }
                },Integer.parseInt(mydata.getYear()),mydata.getMonth()-1,1);

                // The new row appears only after the activity's notifyDataChange runs inside the
                // date callback. Nothing is recalculated if the dialog is dismissed.
                datePickerDialog.show();
            }
        });
    }

    /**
     * Sorts each day's per-spec list into the order of mydata.getSpec(). This ordering is required
     * because the cell binding and the remainder sums look up values by column index.
     */
    private void orderPlan(DayPlan dayPlan) {
        final List<String> orders = new ArrayList<String>();
        for (int i = 0; i < dayPlan.getSpec().size(); i++) {
            orders.add(dayPlan.getSpec().get(i).getCig());
        }
        if (dayPlan.getDayCigNum() != null) {
            for (int i = 0; i < dayPlan.getDayCigNum().size(); i++) {
                // Example: with spec order [A,B,C], a day list [C,X,A] becomes [A,C,X]. Entries
                // whose cig is not in the spec list go after all known ones.
                Collections.sort(dayPlan.getDayCigNum().get(i).getCigNum(), (CigNumBase o1, CigNumBase o2) -> {
                    int result = -1;
                    int io1 = orders.indexOf(o1.getCig());
                    int io2 = orders.indexOf(o2.getCig());
                    // 如果new方法没有cig，那么需要放在现有的最后,同时对应的老方法也需要放在最后
                    if (io1 == -1) {
                        // Two unknown cigs compare as equal. An unknown cig on the left compares
                        // as greater, so it moves to the end.
                        result = (io2 == -1) ? 0 : 1;
                    } else {
                        // When o1 is known and o2 is not, result keeps its initial -1, which keeps
                        // the known entry first.
                        if (io2 != -1) {
                            result = io1 - io2;
                        }
                    }
                    return result;
                });
            }

        }
    }

    /**
     * 获取已填数据某一列的合计
     */
    private double getDayNumAll(int index, DayPlan dayPlan) {
        // Returns 0 when there are no days. For example, days holding 30 and 20 at this index give
        // 50.
        double result = 0;
        if (dayPlan.getDayCigNum() == null) {
            return 0;
        } else {
            for (int i = 0; i < dayPlan.getDayCigNum().size(); i++) {
                try {
                    // A day whose list is shorter than index+1 throws inside the try. That day is
                    // skipped, so it adds nothing to the sum.
                    result += dayPlan.getDayCigNum().get(i).getCigNum().get(index).getNum();
                } catch (Exception e) {
                }
            }
            return result;
        }

    }

    /**
     * 处理无计划区域
     */
    private void dealNoDataEmppty(DayPlan dayPlan) {
        // Rebuilds noCigNum from scratch each time it runs. Each remaining value is the spec's
        // amount minus that column's sum over all days of mydata.
        List<CigNumBase> ll = new ArrayList<>();
        for (int i = 0; i < dayPlan.getSpec().size(); i++) {
            CigNumBase cigNumBase = new CigNumBase();
            cigNumBase.setCig(dayPlan.getSpec().get(i).getCig());
            // Example: a spec amount of 100 with days holding 30 and 20 gives a remainder of 50.
            // The result can go negative if the days add up to more than the spec amount.
            cigNumBase.setNum(dayPlan.getSpec().get(i).getAmount() - getDayNumAll(i, mydata));
            ll.add(cigNumBase);
        }
        dayPlan.setNoCigNum(ll);
    }

    /**
     * 处理新老方案数量不同导致的不一致问题
     * <p>
     * 本函数影响的是dayPlan
     */
    private void dealSpecNumSizeAndCigNumSizeNotSame(DayPlan dayPlan) {
        // Only adds entries and never removes any. Cigs in a day that are not in the spec list are
        // kept, and orderPlan later moves them to the end.
        final ArrayList<String> cigIds = new ArrayList<>();
        for (int i = 0; i < dayPlan.getSpec().size(); i++) {
            cigIds.add(dayPlan.getSpec().get(i).getCig());
        }
        if (dayPlan.getDayCigNum() != null) {
            for (int i = 0; i < dayPlan.getDayCigNum().size(); i++) {
                //需要检测这里的每个单元的数量是不是缺少
                DayCigNum dayCigNum = dayPlan.getDayCigNum().get(i);
                final ArrayList<String> cigIds2 = new ArrayList<>();
                // Builds a list of the cig ids this day already has, so it can be checked against
                // the spec ids.
                for (int j = 0; j < dayCigNum.getCigNum().size(); j++) {
                    cigIds2.add(dayCigNum.getCigNum().get(j).getCig());
                }
                final ArrayList<String> needAddIds = new ArrayList<>();
                // Missing ids are looked for whenever the day lacks any spec id, even if the
                // counts match.
                if (!cigIds2.containsAll(cigIds)) {
                    //有不同之处
                    for (int j = 0; j < cigIds.size(); j++) {
                        if (!cigIds2.contains(cigIds.get(j))) {
                            needAddIds.add(cigIds.get(j));
                        }
                    }
                }
                //需要增加的ID存储在needAddIds中
                if (!needAddIds.isEmpty()) {
                    // Missing specs are added at the end with a value of 0, which changes neither
                    // the day total nor the remainders.
                    for (int j = 0; j <needAddIds.size(); j++) {
                        CigNumBase cigNumBase = new CigNumBase();
                        cigNumBase.setNum(0);
                        cigNumBase.setCig(needAddIds.get(j));
                        dayCigNum.getCigNum().add(cigNumBase);
                    }
                }
            }


        }
    }

    @Override
    public int getRowCount() {
        // Always three fixed rows (title, month total, to be split) plus one row per day. A plan
        // with no days shows only the three fixed rows.
        return mydata.getDayCigNum() == null ? 3 : (mydata.getDayCigNum().size() + 3);
    }

    @Override
    public int getColumnCount() {
        // Always five fixed columns plus one column per spec.
        return (mydata.getSpec() == null ? 5 : mydata.getSpec().size() + 5);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // Negative offsets mark the fixed header rows and fixed columns. Non-negative offsets
        // index directly into getDayCigNum() and getSpec().
        int data_row = row - 3;
        int data_column = column - 5;
        final MyViewHolder myholder = (MyViewHolder) holder;
        // Day rows alternate white and light grey by position, starting with white. The header
        // rows are always white.
        if (data_row >= 0) {
            if (data_row % 2 == 0) {
                myholder.itemView.setBackgroundColor(Color.WHITE);
            } else {
                myholder.itemView.setBackgroundColor(Color.LTGRAY);
            }
        } else {
            myholder.itemView.setBackgroundColor(Color.WHITE);
        }
        // Each column branch sets its own enabled state. This matters because recycled holders
        // keep the state and listeners from their previous cell.
        if (column == 0) {
            //左上到左下的那个区域
            myholder.titleTextView.setEnabled(false);
            if (row == 0) {
                myholder.titleTextView.setText("车次日期");
            } else if (row == 1) {
                myholder.titleTextView.setText("月总量");
            } else if (row == 2) {
                myholder.titleTextView.setText("待分解");
            } else {
                try {
                    // Even when enabled, the date cell is set not focusable. A tap then opens the
                    // picker instead of the keyboard.
                    if (isSubmitMode && !mydata.getDayCigNum().get(data_row).isRead()) {
                        myholder.titleTextView.setEnabled(true);
                        myholder.titleTextView.setFocusable(false);
                    } else {
                        myholder.titleTextView.setFocusable(false);
                        myholder.titleTextView.setEnabled(false);
                    }
                    // If the date cannot be formatted, the catch below shows the raw string. In
                    // that case the listeners below are not attached during this bind.
                    myholder.titleTextView.setText(TimeHelper.formatServerTimeShot(mydata.getDayCigNum().get(data_row).getDay()).trim());
                    // The listener checks editability again when clicked. Unlike the add button,
                    // this picker does not require the same month.
                    myholder.titleTextView.setOnClickListener((View v) -> {
                        if (isSubmitMode && !mydata.getDayCigNum().get(data_row).isRead()) {
                            DatePickerDialog datePickerDialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_DARK, (DatePicker view, int year, int month, int dayOfMonth) -> {

                                rightButton.setVisibility(View.VISIBLE);

                                // Uses the same "Y-M-DD" format as the add button, with only the
                                // day zero-padded.
                                mydata.getDayCigNum().get(data_row).setDay(year + "-" + (month + 1) + "-" + ((("" + dayOfMonth).length() == 1) ? ("0" + dayOfMonth) : dayOfMonth));
                                ((ActivityMonthPlanDetail01) context).notifyDataChange();
                            }, Integer.parseInt(mydata.getYear()), mydata.getMonth() - 1, 1);

                            datePickerDialog.show();
                        }
                    });
                    // A long press asks for confirmation before deleting this day. It returns
                    // false, so the long press is not reported as consumed.
                    myholder.titleTextView.setOnLongClickListener((View view)->{
                        DialogUtils.getTwoButtonWarningGeneralDialog(view.getContext(), 1.0F, false, "取消", "确定", "删除?", new DialogUtils.DialogCallBack() {
                            @Override
                            public void ok() {
                                // After the row is removed, updateLeft recalculates the
                                // to-be-split totals without it, and then the grid is redrawn.
                                mydata.getDayCigNum().remove(data_row);
                                updateLeft();
                                ((ActivityMonthPlanDetail01) context).notifyDataChange();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        return false;
                    });
                } catch (StringIndexOutOfBoundsException E) {
                    // Falls back to the stored day string exactly as received.
                    myholder.titleTextView.setText(mydata.getDayCigNum().get(data_row).getDay());
                }
            }
        } else if (column == 1) {
            myholder.titleTextView.setEnabled(false);
            if (row == 0) {
                myholder.titleTextView.setText("合同号");
            } else if (row == 1) {
                myholder.titleTextView.setText("");
            } else if (row == 2) {
                myholder.titleTextView.setText("");
            } else {
                myholder.titleTextView.setText(mydata.getDayCigNum().get(data_row).getNo());
            }
        } else if (column == 2) {
            myholder.titleTextView.setEnabled(false);
            if (row == 0) {
                myholder.titleTextView.setText("状态");
            } else if (row == 1) {
                myholder.titleTextView.setText("");
            } else if (row == 2) {
                myholder.titleTextView.setText("");
            } else {
                myholder.titleTextView.setText(mydata.getDayCigNum().get(data_row).getState());
            }
        } else if (column == 3) {
            // The data-row branch below overrides this setting, and the header rows are always
            // disabled.
            if (isSubmitMode) {
                myholder.titleTextView.setEnabled(true);
            } else {
                myholder.titleTextView.setEnabled(false);
            }

            if (row == 0) {
                myholder.titleTextView.setText("备注");
                myholder.titleTextView.setEnabled(false);
            } else if (row == 1) {
                myholder.titleTextView.setText("");
                myholder.titleTextView.setEnabled(false);
            } else if (row == 2) {
                myholder.titleTextView.setText("");
                myholder.titleTextView.setEnabled(false);
            } else {
                // A disabled view does not deliver clicks, so the remark dialog below opens only
                // for editable rows.
                if (isSubmitMode && !mydata.getDayCigNum().get(data_row).isRead()) {
                    myholder.titleTextView.setEnabled(true);
                } else {
                    myholder.titleTextView.setEnabled(false);
                }
                // Confirming the dialog replaces the remark and redraws. It does not change any
                // totals.
                myholder.titleTextView.setOnClickListener((View view)->{
                    DialogUtils.getGeneralShowEditTextContentDialog(view.getContext(), 1.0F, false, InputType.TYPE_CLASS_TEXT, 20, "备注", "输入备注", "取消", "确定", new DialogUtils.DialogEditTextCallBack() {
                        @Override
                        public void ok(String editTextContent) {
                            mydata.getDayCigNum().get(data_row).setRemark(editTextContent);
                            ((ActivityMonthPlanDetail01) context).notifyDataChange();
                        }

                        @Override
                        public void cancel(String editTextContent) {

                        }
                    });
                });
                myholder.titleTextView.setText(mydata.getDayCigNum() == null ? "" : mydata.getDayCigNum().get(data_row).getRemark());
            }
        } else if (column == 4) {
            if (row == 0) {
                myholder.titleTextView.setText("合计");
                myholder.titleTextView.setEnabled(false);
            } else if (row == 1) {
                myholder.titleTextView.setText("" + mydata.getTotalAmount());
                myholder.titleTextView.setEnabled(false);
            } else if (row == 2) {
                myholder.titleTextView.setText("" + mydata.getNoTotalAmount());
                myholder.titleTextView.setEnabled(false);
            } else {
                myholder.titleTextView.setEnabled(false);
                // The row total is computed from the current per-spec values on each bind, not
                // read from the stored amount.
                myholder.titleTextView.setText("" + getSpecAmount(mydata.getDayCigNum().get(data_row)));
            }

        } else {
            if (row == 0) {
                myholder.titleTextView.setText(mydata.getSpec().get(data_column).getBrand() + "(" + mydata.getSpec().get(data_column).getCigName() + ")");
                myholder.titleTextView.setEnabled(false);
            } else if (row == 1) {
                myholder.titleTextView.setText("" + mydata.getSpec().get(data_column).getAmount());
                myholder.titleTextView.setEnabled(false);
            } else if (row == 2) {
                // This reads the remainder by column position, which is why noCigNum must follow
                // the spec order.
                myholder.titleTextView.setText(mydata.getNoCigNum() == null ? "0" : ("" + mydata.getNoCigNum().get(data_column).getNum()));
                myholder.titleTextView.setEnabled(false);
            } else {
                try {
                    // Any failed lookup, such as a day list shorter than the spec list, shows
                    // "0.0" instead of crashing the bind.
                    myholder.titleTextView.setText(mydata.getDayCigNum() == null ? "" : ("" + mydata.getDayCigNum().get(data_row).getCigNum().get(data_column).getNum()));
                } catch (Exception e) {
                    myholder.titleTextView.setText(0.0 + "");
                }
                //可修改
                if (isSubmitMode && !mydata.getDayCigNum().get(data_row).isRead()) {
                    // The cell is not focusable, so a tap goes to the numeric dialog instead of
                    // typing directly into the EditText.
                    myholder.titleTextView.setEnabled(true);
                    myholder.titleTextView.setFocusable(false);
                    myholder.titleTextView.setFocusableInTouchMode(false);
                    myholder.titleTextView.setOnClickListener(new MyClickListener(data_row, data_column));
                } else {
                    myholder.titleTextView.setEnabled(false);
                }
            }
        }
    }

    /**
     * 更新item的总量
     */
    void updateItemAmount(DayCigNum dayCigNum) {
        // Stores the sum of this day's values as its amount. updateLeft reads that stored amount,
        // so updateItemAmount must run first after a value changes.
        double amount = 0;
        for (int i = 0; i < dayCigNum.getCigNum().size(); i++) {
            amount += dayCigNum.getCigNum().get(i).getNum();
        }
        dayCigNum.setAmount(amount);
    }

    /**
     * 更新待分解的量
     */
    void updateLeft() {
        // Throws if getDayCigNum() is null. Every caller runs only when at least one day row
        // exists.
        double item_add_all = 0;
        for (int i = 0; i < mydata.getDayCigNum().size(); i++) {
            item_add_all += mydata.getDayCigNum().get(i).getAmount();
        }
        // Example: a month total of 200 with day amounts of 80 and 70 leaves 50 to split.
        mydata.setNoTotalAmount(mydata.getTotalAmount() - item_add_all);
        // Also refreshes the per-spec remainders shown in row 2.
        dealNoDataEmppty(mydata);
    }

    /**
     * 求的item的总数
     */
    double getSpecAmount(DayCigNum dayCigNum) {
        // Computes the same sum as updateItemAmount but returns it and does not store it.
        double result = 0;
        for (int j = 0; j < dayCigNum.getCigNum().size(); j++) {
            result += dayCigNum.getCigNum().get(j).getNum();
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_monthly_panel, parent, false));
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        public EditText titleTextView;

        public MyViewHolder(View view) {
            super(view);
            // Every cell uses the same layout, and its single EditText (R.id.edt) shows the cell
            // text.
            titleTextView = (EditText) view.findViewById(R.id.edt);
        }
    }

    /**
     * Cleans up decimal text as it is typed and writes the parsed value into one cell.
     * onTextChanged works out the allowed text in tempStr. afterTextChanged then rewrites the
     * Editable to that text, which calls this watcher again, and stores the number.
     */
    class MyWatchaer implements TextWatcher {
        private String preStr;
        private String tempStr;
        int data_row, data_column;
        TextView textView;

        public MyWatchaer(TextView textView, int data_row, int data_column) {
            this.data_row = data_row;
            this.data_column = data_column;
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A header row or fixed column has negative offsets and is ignored.
            if (data_column < 0 || data_row < 0) {
                return;
            }
            // Text that differs from the last allowed value counts as a change, so the right
            // button is shown.
            preStr = s.toString();
            if (!preStr.equals(tempStr)) {
                rightButton.setVisibility(View.VISIBLE);
            }
            tempStr = s.toString();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (data_column < 0 || data_row < 0) {
                return;
            }
            // The rules are checked in order, and the first match sets tempStr. Text that matches
            // no rule leaves the previous tempStr, so afterTextChanged puts back the last allowed
            // text.
            if (TextUtils.isEmpty(s)) { //空是ok的
                tempStr = "";
            } else if (s.toString().startsWith(".")) {
                // For example, ".5" becomes "0.5".
                tempStr = "0" + s.toString();
            } else if (s.length() > 1 && s.charAt(0) == '0' && !s.toString().contains("0.")) {
                // Drops one leading zero unless the text contains "0.". For example, "05" becomes
                // "5", while "0.5" is kept as typed.
                tempStr = s.subSequence(1, s.length()).toString();
            } else if (s.length() > 1 && s.toString().contains(".")
                    && s.subSequence(s.toString().indexOf(".") + 1, s.length()).length() >= 2) {
                // Keeps only one digit after the point. For example, "1.25" becomes "1.2".
                tempStr = s.subSequence(0, s.toString().indexOf(".") + 2).toString();
            } else if (StringHelper.isDouble(s.toString()) || s.toString().equals("0.")) {
                tempStr = s.toString();
            } else {
                // A lone minus sign is allowed so that a negative number can be started.
                if (s.toString().equals("-")) {
                    tempStr = s.toString();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (data_column < 0 || data_row < 0) {
                return;
            }
            // The value is replaced only when it differs, because the replace calls this watcher
            // again. The second pass finds them equal and stops.
            if (!tempStr.equals(s.toString())) {
                s.replace(0, s.length(), tempStr);
            }
            try {
                // Blank or unparsable text is stored as 0.0. After storing, the row total and the
                // remainders are recalculated.
                double content = StringHelper.getWithOneDecimalExceptZero(StringHelper.parseToDouble(s.toString(), 0.0));
                mydata.getDayCigNum().get(data_row).getCigNum().get(data_column).setNum(content);
                //更新合计框
                updateItemAmount(mydata.getDayCigNum().get(data_row));
                //更新待分解框
                updateLeft();
                ((ActivityMonthPlanDetail01) context).notifyDataChange();
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * Opens a numeric input dialog for one editable day/spec cell. The entered value is capped so
     * that an increase cannot exceed that spec's remaining amount.
     */
    class MyClickListener implements View.OnClickListener {
        int data_row, data_column;

        public MyClickListener(int data_row, int data_column) {
            this.data_row = data_row;
            this.data_column = data_column;
        }

        @Override
        public void onClick(View v) {
            //点击的时候取出原始数据
            String title = TimeHelper.formatServerTimeShot(mydata.getDayCigNum().get(data_row).getDay());
            //规格
            title = title + "\n" + mydata.getSpec().get(data_column).getCigName() + "(" + mydata.getSpec().get(data_column).getBrand() + ")";

            DialogUtils.getGeneralShowEditTextContentDialog(v.getContext(), 1.0F, false, InputType.TYPE_NUMBER_FLAG_DECIMAL, 4, title, "", "取消", "确定", new DialogUtils.DialogEditTextCallBack() {
                @Override
                public void ok(String editTextContent) {
                    try {
                        // Text that does not parse throws NumberFormatException here, before
                        // anything is changed, and the catch shows a toast.
                        Double.parseDouble(editTextContent);
                        double content = StringHelper.getWithOneDecimalExceptZero(StringHelper.parseToDouble(editTextContent, 0.0));
                        //只有当比原来的大的时候才需要计算
                        //这里需要判断正负号，只有增加的时候才需要比较
                        if (mydata.getNoCigNum() != null && (content - mydata.getDayCigNum().get(data_row).getCigNum().get(data_column).getNum()) > mydata.getNoCigNum().get(data_column).getNum()) {
                            // Example: a current value of 10, a remainder of 5 and an entry of 20
                            // give an increase of 10, which is more than 5, so 15 is stored. A
                            // decrease is never capped while the remainder is zero or more.
                            editTextContent = "" + (mydata.getDayCigNum().get(data_row).getCigNum().get(data_column).getNum() + mydata.getNoCigNum().get(data_column).getNum());
                        }
                        ((TextView) v).setText(editTextContent);

                        // Stores the dialog text, or the capped value if it was capped. The
                        // rounded content is used only for the cap check above.
                        mydata.getDayCigNum().get(data_row).getCigNum().get(data_column).setNum(Double.parseDouble(editTextContent));
                        //更新合计框
                        updateItemAmount(mydata.getDayCigNum().get(data_row));
                        //更新待分解
                        updateLeft();
                        // The right button is shown after the value is stored, as with every other
                        // edit.
                        rightButton.setVisibility(View.VISIBLE);

                        ((ActivityMonthPlanDetail01) context).notifyDataChange();
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast("请输入合法的数字");
                    }
                }

                @Override
                public void cancel(String editTextContent) {

                }
            });
        }
    }

}
