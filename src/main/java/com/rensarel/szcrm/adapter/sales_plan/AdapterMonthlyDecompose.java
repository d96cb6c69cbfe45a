/*
 * Drives an editable spreadsheet-style panel that splits each specification's monthly amount
 * (CigSpec) into dated rows (DayCigNum), where each row holds one CigNumBase count per
 * specification. Rows 0–2 are fixed title, month-total and remaining rows, and columns 0–4 are
 * date, number, state, remark and row total. Every further row or column maps to list_data or
 * list_cig_total by subtracting 3 or 5. onBindViewHolder fills cells and wires focus, click and
 * long-click listeners on editable rows, and one shared MyWatcher writes typed counts back into
 * the beans and patches the cached total cells in mapTotalEdt. Adding, deleting, dating and
 * remarking rows go through Callbacks so the owner can redraw and mark the plan unsaved, and
 * correctData checks the split before saving.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.BaseKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;
import com.rensarel.szcrm.bean.sales_plan.CigNumBase;
import com.rensarel.szcrm.bean.sales_plan.DayCigNum;
import com.rensarel.szcrm.bean.sales_plan.DayCigNumBase;
import com.rensarel.szcrm.bean.sales_plan.DayPlan;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.SoftKeyboardUtil;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.MyPanelAdapter;
import com.rensarel.szcrm.widgets.MyScrollablePanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMonthlyDecompose extends MyPanelAdapter {
    /**
     * Fixed row indices; day rows begin at ROW_START, which is why getRowCount adds 3 and binding
     * subtracts 3 to index list_data.
     */
    private final int ROW_NAME = 0;
    private final int ROW_TOTAL = 1;
    private final int ROW_REST = 2;
    private final int ROW_START = 3;            //从第3行开始是子项

    /**
     * Fixed column indices; specification columns begin at COLUMN_START, so column 5 shows
     * list_cig_total.get(0).
     */
    private final int COLUMN_DATE = 0;
    private final int COLUMN_NO = 1;
    private final int COLUMN_STATE = 2;
    private final int COLUMN_REMARK = 3;
    private final int COLUMN_TOTAL = 4;
    private final int COLUMN_START = 5;            //从第5列开始是子项

    /**
     * Day rows shown from row 3 down; getBeans uses the plan's own list when it is not null, so
     * adding or removing rows changes that list in place.
     */
    List<DayCigNum> list_data;
    /**
     * Monthly amount per specification; its order fixes the order of the columns from column 5 on.
     */
    private List<CigSpec> list_cig_total;
    Context context;

    private int colorBlack;
    private int colorTitle;
    private int colorGrey;

    /**
     * When false every cell is read-only; rows whose isRead() is true stay read-only even when it
     * is true.
     */
    boolean canModify;
    Callbacks callbacks;
    private DeleteItem deleteItem;

    /**
     * One watcher serves all editable cells: it is attached only to the focused cell and
     * re-targeted with init on each focus gain.
     */
    private MyWatcher watcher;
    /**
     * Last cell that gained focus, kept so a scroll can close the keyboard and drop its focus.
     */
    private EditText edtFocus;
    /**
     * Cells of the row-total column and the remaining row, keyed by Point(row, column) when bound,
     * so typing can update totals without rebinding the panel.
     */
    private Map<Point, EditText> mapTotalEdt;
    private DatePickerDialog datePickerDialog;
    /**
     * Plan year and month joined by a dash; chooseDate parses it with the yyyy-MM pattern to set
     * the picker's start date and bounds.
     */
    private String date;
    private MyScrollablePanel excel;

    public AdapterMonthlyDecompose(Context context, MyScrollablePanel excel, DayPlan plan, boolean canModify, Callbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
        this.excel = excel;
        // setData runs before any binding because it creates the watcher and the total-cell map
        // that binding uses.
        setData(plan, canModify);
        colorBlack = ContextCompat.getColor(context, R.color.color_text);
        colorTitle = ContextCompat.getColor(context, R.color.color_title);
        colorGrey = ContextCompat.getColor(context, R.color.grey);
    }

    /**
     * Replaces the data and the edit flag; the watcher and the total-cell map are created only on
     * the first call and reused after that.
     */
    public void setData(DayPlan plan, boolean canModify) {
        this.canModify = canModify;
        list_cig_total = getBeans(plan.getSpec());
        list_data = getBeans(plan.getDayCigNum());
        date = plan.getYear() + "-" + plan.getMonth();
        if (watcher == null) watcher = new MyWatcher();
        if (mapTotalEdt == null) mapTotalEdt = new HashMap<>();
    }

    @Override
    public int getRowCount() {
        // The three fixed rows come before the day rows, so an empty plan still shows title, month
        // total and remaining.
        return list_data.size() + 3;
    }

    @Override
    public int getColumnCount() {
        // The five fixed columns come before one column per specification.
        return list_cig_total.size() + 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_monthly_panel, parent, false));
    }

    @Override
    public void onPanelScroll(int orientation, RecyclerView recyclerView, int dx, int dy) {

        // Clearing focus fires the cell's focus listener, which detaches the shared watcher, so a
        // scrolled-away cell stops writing into its old row and column.
        if (edtFocus != null && edtFocus.hasFocus()) {

            SoftKeyboardUtil.closeKeyboard(edtFocus);      //键盘收起
            edtFocus.clearFocus();

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int row, final int column) {
        final Point point = new Point(row, column);         //point.x：行，从上往下算起，point.y：列，从左往右算起
        // Negative for the fixed rows and columns; they are used only in branches where they index
        // a real day row or specification.
        final int realRow = row - 3;
        final int realColumn = column - 5;
        final MyViewHolder holder = (MyViewHolder) viewHolder;

        // Views are recycled, so focusability, the watcher and the hint are reset on every bind
        // before the cell type sets them again.
        //限制输入类型
        holder.editText.setKeyListener(new BaseKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        holder.editText.setFocusable(false);
        holder.editText.setFocusableInTouchMode(false);
        holder.editText.removeTextChangedListener(watcher);
        holder.editText.setOnFocusChangeListener(null);
        holder.editText.setOnClickListener(null);
        holder.editText.setOnLongClickListener(null);
        holder.editText.setTag(null);
        holder.editText.setHint("");
        if (row == 0) {     //标题

            switch (column) {
                case COLUMN_DATE:

                    holder.editText.setText("车次日期\n");
                    holder.editText.setTextColor(colorGrey);
                    break;
                case COLUMN_NO:
                    holder.editText.setText("合同号\n");
                    holder.editText.setTextColor(colorGrey);
                    break;
                case COLUMN_STATE:
                    holder.editText.setText("状态\n");
                    holder.editText.setTextColor(colorGrey);
                    break;
                case COLUMN_REMARK:
                    holder.editText.setText("备注\n");
                    holder.editText.setTextColor(colorGrey);
                    break;
                case COLUMN_TOTAL:
                    holder.editText.setText("合计\n");
                    holder.editText.setTextColor(colorGrey);
                    break;
                default:

                    // Specification columns show the brand above the specification name in
                    // parentheses.
                    String name = list_cig_total.get(realColumn).getBrand() + "\n(" + list_cig_total.get(realColumn).getCigName() + ")";
                    holder.editText.setText(name);
                    holder.editText.setTextColor(colorBlack);
                    break;
            }
        } else if (row == 1) {          //月总量

            switch (column) {
                case COLUMN_DATE:

                    holder.editText.setText("月总量");
                    holder.editText.setTextColor(colorTitle);
                    break;
                case COLUMN_NO:
                    holder.editText.setText("");
                    break;
                case COLUMN_STATE:
                    holder.editText.setText("");
                    break;
                case COLUMN_REMARK:
                    holder.editText.setText("");
                    break;
                case COLUMN_TOTAL:
                    // The month total is the unrounded sum of all specification amounts, then
                    // formatted by setCount.
                    holder.editText.setText(setCount(String.valueOf(getHorizontalTotal())));
                    holder.editText.setTextColor(colorTitle);
                    break;
                default:
                    holder.editText.setText(setCount(String.valueOf(list_cig_total.get(realColumn).getAmount())));
                    holder.editText.setTextColor(colorTitle);
                    break;
            }

        } else if (row == 2) {          //待分解，汇总行

            switch (column) {
                case COLUMN_DATE:

                    holder.editText.setText("待分解");
                    holder.editText.setTextColor(colorBlack);
                    break;
                case COLUMN_NO:
                    holder.editText.setText("");
                    break;
                case COLUMN_STATE:
                    holder.editText.setText("");
                    break;
                case COLUMN_REMARK:
                    holder.editText.setText("");
                    break;
                case COLUMN_TOTAL:

                    // Cached so MyWatcher can rewrite this cell while counts are typed.
                    mapTotalEdt.put(point, holder.editText);
                    // Remaining total is the month total minus the sum of the stored row amounts;
                    // for example, a month of 120 with rows of 40 and 30 shows 50.
                    holder.editText.setText(setCount(String.valueOf(getHorizontalTotal() - getColumnTotal(-1))));
                    holder.editText.setTextColor(colorBlack);
                    break;
                default:

                    mapTotalEdt.put(point, holder.editText);
                    // Remaining for one specification is its monthly amount minus its column sum;
                    // for example, amount 100 with cells 30 and 20 shows 50, and 0 means fully
                    // split.
                    holder.editText.setText(setCount(String.valueOf(list_cig_total.get(realColumn).getAmount() - getColumnTotal(realColumn))));
                    holder.editText.setTextColor(colorBlack);
                    break;
            }
        } else {          //各项

            switch (column) {
                case COLUMN_DATE:

                    String date = list_data.get(realRow).getDay();      //yyyy-MM-dd'T'HH:mm:ss
                    holder.editText.setText(TextUtils.isEmpty(date) ? "" : date.substring(0, 10));      //yyyy-MM-dd
                    holder.editText.setTextColor(colorBlack);
                    // A date can be picked only on editable rows; on other rows the cell is plain
                    // text with no hint.
                    if (canModify && !list_data.get(realRow).isRead()) {       //单据可编辑
                        holder.editText.setHint("请选择日期");
                        holder.editText.setHintTextColor(colorGrey);
                        holder.editText.setTag(point);
                        holder.editText.setOnClickListener(onItemClick);
                    }
                    break;
                case COLUMN_NO:
                    holder.editText.setText(list_data.get(realRow).getNo());
                    break;
                case COLUMN_STATE:
                    holder.editText.setText(list_data.get(realRow).getState());
                    holder.editText.setTextColor(colorBlack);
                    break;
                case COLUMN_REMARK:

                    holder.editText.setText(list_data.get(realRow).getRemark());
                    // The remark click is wired whatever the edit flag, so read-only rows can
                    // still open their remark for viewing.
                    holder.editText.setTag(point);
                    holder.editText.setOnClickListener(onItemClick);        //点击查看备注
                    break;
                case COLUMN_TOTAL:

                    // The row-total cell is cached so typing in the same row updates it live.
                    mapTotalEdt.put(point, holder.editText);
                    holder.editText.setText(setCount(String.valueOf(list_data.get(realRow).getAmount())));
                    holder.editText.setTextColor(colorTitle);
                    break;
                default:
                    // A cell whose specification has no entry in the row shows 0.
                    holder.editText.setText(setCount(String.valueOf(getCountByRowColumn(realRow, realColumn))));
                    holder.editText.setTextColor(colorBlack);

                    if (canModify && !list_data.get(realRow).isRead()) {       //单据可编辑

                        holder.editText.setFocusable(true);
                        holder.editText.setFocusableInTouchMode(true);
                        // Gaining focus records the cell for scroll handling and points the shared
                        // watcher at this row and column before attaching it, so typed text lands
                        // in the right bean. Losing focus detaches the watcher.
                        holder.editText.setOnFocusChangeListener((view, hasFocus) -> {
                            if (hasFocus) {

                                edtFocus = holder.editText;

                                watcher.init(realRow, realColumn);
                                holder.editText.addTextChangedListener(watcher);

                            } else {
                                holder.editText.removeTextChangedListener(watcher);
                            }
                        });
                    }
                    break;
            }
        }

        // Even rows get the light grey background and odd rows white, and this striping includes
        // the fixed rows.
        holder.itemView.setBackgroundResource(row % 2 == 0 ? R.drawable.corner_light_grey_0 : R.drawable.corner_white_0);

        // Every cell of an editable day row gets the delete long-press; the tag is set here as
        // well because cells such as the row total set none above.
        if (realRow >= 0 && canModify && !list_data.get(realRow).isRead()) {
            holder.editText.setTag(point);
            holder.editText.setOnLongClickListener(onItemLongClickListener);
        }

    }

    /**
     * 获取某一列的数量之和，column=-1：合计列
     */
    private double getColumnTotal(int column) {
        // With -1, sums each row's stored amount; otherwise sums one specification's cell across
        // all rows by position. The result is then rounded by StringHelper, so correctData
        // compares against the rounded value.
        double total = 0;
        int row = 0;
        for (DayCigNum bean : list_data) {
            if (column == -1) {             //纵向合计

                total += bean.getAmount();
            } else {
                total += getCountByRowColumn(row, column);
            }
            row++;
        }
        return StringHelper.getWithOneDecimalExceptZero(total);         //对double类型数据四舍五入保留一位小数，末尾为0不显示该数字及点
    }

    /**
     * 获取横向合计
     */
    private double getHorizontalTotal() {
        // Adds the monthly amounts of all specifications without rounding; with no specifications
        // the total is 0.
        double total = 0;
        for (CigSpec cigSpec : list_cig_total) {

            total += cigSpec.getAmount();
        }
        return total;
    }

    /**
     * 获取某一子项的数量，只是通过，realRow=row-3,realColumn=column-5得到的
     */
    private double getCountByRowColumn(int realRow, int realColumn) {
        double count = 0;
        // Matches on the specification's cig value rather than the position in the row's list;
        // with several matches the last one wins, and with none the count stays 0.
        for (CigNumBase cigNumBase : list_data.get(realRow).getCigNum()) {

            if (list_cig_total.get(realColumn).getCig().equals(cigNumBase.getCig())) {
                count = cigNumBase.getNum();
            }
        }
        return count;
    }

    /**
     * 修改某一子项的数量，只是通过，realRow=row-3,realColumn=column-5得到的
     */
    private void setCountByRowColumn(int realRow, int realColumn, double count) {
        // Writes the count into every entry whose cig matches; if the row has no entry for that
        // specification, nothing is stored.
        for (CigNumBase cigNumBase : list_data.get(realRow).getCigNum()) {

            if (list_cig_total.get(realColumn).getCig().equals(cigNumBase.getCig())) {
                cigNumBase.setNum(count);
            }
        }
    }

    /**
     * Handles clicks on date and remark cells using the Point tag set when bound: y is the column
     * and x - 3 is the day row.
     */
    View.OnClickListener onItemClick = v -> {
        if (v.getTag() instanceof Point) {
            Point point = (Point) v.getTag();
            int realRow = point.x - 3;

            if (point.y == 0) {     //车次日期

                if (canModify && !list_data.get(realRow).isRead()) {        //单据可编辑--选择车次日期
                    chooseDate(realRow);
                }
            } else if (point.y == 3) {     //备注

                if (canModify && !list_data.get(realRow).isRead()) {        //单据可编辑
                    // Editable rows open a text dialog prefilled with the current remark;
                    // confirming stores the text and asks the owner to redraw and mark the plan
                    // unsaved.
                    DialogUtils.getGeneralShowEditTextContentDialog(context, 1F, false, InputType.TYPE_CLASS_TEXT, -1, "备注",
                            list_data.get(realRow).getRemark(), "取消", "确定", new DialogUtils.DialogEditTextCallBack() {
                                @Override
                                public void ok(String editTextContent) {
                                    list_data.get(realRow).setRemark(editTextContent);
                                    if (callbacks != null) {
                                        callbacks.notifyDataSetChanged();
                                        callbacks.textChangedIsSave();
                                    }
                                }

                                @Override
                                public void cancel(String editTextContent) {
                                }
                            });
                } else {
                    // Read-only rows only display the remark.
                    new AlertDialog(context).builder().setTitle("备注").setMsg(list_data.get(realRow).getRemark()).setPositiveButton("", null).show();
                }
            }
        }
    };

    public interface DeleteItem {
        void Delete(String item);
    }

    public void setDeleteItem(DeleteItem deleteItem) {
        this.deleteItem = deleteItem;
    }

    //长按删除
    View.OnLongClickListener onItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            if (v.getTag() instanceof Point) {
                Point point = (Point) v.getTag();
                int realRow = point.x - 3;

                // Editability is checked again at press time; confirming removes the row captured
                // when it was pressed, so later rows shift up by one.
                if (canModify && !list_data.get(realRow).isRead()) {       //单据是否可编辑
                    new AlertDialog(context).builder().setMsg("确定要删除吗？\n（删除后须点击右上角保存按钮）").setNegativeButton("", null)
                            .setPositiveButton("", view -> {

                                list_data.remove(realRow);
                                if (callbacks != null) {
                                    callbacks.notifyDataSetChanged();
                                    callbacks.textChangedIsSave();
                                }
                            }).show();
                }
            }
            // Always consumes the long press, so no click follows it.
            return true;
        }
    };

    /**
     * This formats String.valueOf(double) output to at most one decimal by rounding:
     * "12.0" becomes "12" and "12.34" becomes "12.3". An empty input gives "0".
     */
    private String setCount(String str) {
        String st = "0";
        if (!TextUtils.isEmpty(str)) {
            str = String.valueOf(StringHelper.getWithOneDecimalExceptZero(StringHelper.parseToDouble(str, 0)));
            // Digits after the dot: when they parse to 0 only the integer part is shown, otherwise
            // the dot and exactly one digit are kept.
            String s = str.substring(str.indexOf(".") + 1);
            if (!TextUtils.isEmpty(s)) {
                if (StringHelper.parseToInt(s, 0) == 0) {
                    st = str.substring(0, str.indexOf("."));
                } else {
                    st = str.substring(0, str.indexOf(".") + 2);
                }
            }
        }
        return st;
    }

    public boolean correctData() {

        // Rows are checked in order and the first failure shows a toast and returns, so one
        // problem is reported per call.
        for (int i = 0; i < list_data.size(); i++) {

            if (TextUtils.isEmpty(list_data.get(i).getDay())) {

                ToastUtil.showToast("车次日期不能为空");
                return false;
            }
            // A row whose stored amount is above 500 fails; exactly 500 passes.
            if (list_data.get(i).getAmount() > 500) {

                ToastUtil.showToast("每个车次行合计数量不能超过100箱（即500万支）");
                return false;
            }
            // Counts the specifications with a positive count in this row; seven or more fails.
            int specificationsCategory = 0;         //分配规格种类
            for (CigNumBase cigNumBase : list_data.get(i).getCigNum()) {
                if (cigNumBase.getNum() > 0) {

                    specificationsCategory++;
                }
            }
            if (specificationsCategory > 6) {

                ToastUtil.showToast("每个车次行分配的规格种数不能超过6种");
                return false;
            }

        }

        // Each specification's monthly amount must equal its rounded column sum exactly, that is,
        // its remaining cell must be 0; for example, amount 50 with cells 30 and 20 passes.
        for (int i = 0; i < list_cig_total.size(); i++) {

            if (list_cig_total.get(i).getAmount() != getColumnTotal(i)) {

                ToastUtil.showToast("每一列的待分解数必须为0");
                return false;
            }
        }
        return true;
    }

    /**
     * Each cell is a single EditText whose role is set entirely in onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        EditText editText;

        MyViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.edt);
        }
    }

    /**
     * Filters typed text into a number with at most one decimal, stores it in the bean for the row
     * and column set by init, and refreshes the row-total and remaining cells. tempStr carries the
     * accepted text from onTextChanged to afterTextChanged.
     */
    private class MyWatcher implements TextWatcher {

        private int row;
        private int column;
        private String tempStr;

        public void init(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Starts from the text before the edit, so an edit that matches none of the rules
            // below is undone.
            tempStr = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //以"."开头的数据前面补0
            if (TextUtils.isEmpty(s)) {
                // An empty field is accepted and later parsed as 0.
                tempStr = "";
            } else if (s.toString().startsWith(".")) {
                // For example, ".5" becomes "0.5".
                tempStr = "0" + s.toString();
            } else if (s.length() > 1 && s.charAt(0) == '0' && !s.toString().contains("0.")) {
                //如果第一个数是0，第二个不为点，就不允许输入
                tempStr = s.subSequence(1, s.length()).toString();
            } else if (s.length() > 1 && s.toString().contains(".")
                    && s.subSequence(s.toString().indexOf(".") + 1, s.length()).length() >= 2) {
                //首先是输入小数点后两位后不让输入 包含有小数点、且小数点后一位数不为空，且小数点后两位数不为空
                tempStr = s.subSequence(0, s.toString().indexOf(".") + 2).toString();
            } else if (StringHelper.isDouble(s.toString()) || s.toString().equals("0.")) { //如果是double类型
                // Valid numbers and a bare "0." are accepted as typed.
                tempStr = s.toString();
            } else if (s.toString().equals("-")) {
                tempStr = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Replacing the text fires this watcher again, and that second pass finds tempStr
            // equal to the text and stops. For example, "1.25" is cut to "1.2", "05" becomes "5",
            // and text matching no rule returns to the previous value.
            if (!tempStr.equals(s.toString())) s.replace(0, s.length(), tempStr);        //当输入2位小数时进行

            // Parses the accepted text, with 0 when parsing fails, and rounds it before storing.
            double inputCount = StringHelper.getWithOneDecimalExceptZero(StringHelper.parseToDouble(s.toString(), 0));      //.:0.0
            final int showRow = row + 3;                //在本页面对应的行、列号，因为本页面有3行不动的标题行
            int showColumn = column + 5;

            setCountByRowColumn(row, column, inputCount);       //DayCigNum的CigNum的List的num的值变了

            // The row amount is rebuilt from all of its cells, so the row total and the remaining
            // total follow the cells.
            double sum = 0;
            for (CigNumBase cigNumBase : list_data.get(row).getCigNum()) {
                sum += cigNumBase.getNum();
            }
            sum = StringHelper.getWithOneDecimalExceptZero(sum);
            list_data.get(row).setAmount(sum);      //DayCigNum的Amount值变了

            // Cached cells are written only while the panel's first visible column or row is at or
            // before them, because an off-screen cached view may already show another cell; a
            // later bind recomputes the value anyway.
            if (excel.getFirstColumnPos() <= 5) {       //列合计可见，就修改行合计
                EditText edtRowTotal = mapTotalEdt.get(new Point(showRow, 4));     //纵向合计
                if (edtRowTotal != null) {
                    edtRowTotal.setText(setCount(String.valueOf(sum)));
                }

                if (excel.getFirstRowPos() <= 3) {   //待分解行可见，修改合计待分解
                    EditText edtRestTotal = mapTotalEdt.get(new Point(ROW_REST, COLUMN_TOTAL));            //横向合计：待分解
                    if (edtRestTotal != null) {
                        edtRestTotal.setText(setCount(String.valueOf(getHorizontalTotal() - getColumnTotal(-1))));
                    }
                }
            }
            if (excel.getFirstRowPos() <= 3) {   //待分解行可见，就修改列待分解
                EditText edtColumnRest = mapTotalEdt.get(new Point(2, showColumn));       //待分解：按列合计
                if (edtColumnRest != null) {
                    edtColumnRest.setText(setCount(String.valueOf(list_cig_total.get(column).getAmount() - getColumnTotal(column))));
                }
            }
            Log.e("------change-------", "fr:" + excel.getFirstRowPos() + ",lr:" + excel.getLastRowPos() + ",fc:" + excel.getFirstColumnPos() + ",lc:" + excel.getLastColumnPos());
            // Marks the plan as changed after every accepted edit.
            callbacks.textChangedIsSave();

        }
    }

    /**
     * 选择车次日期
     */
    private void chooseDate(final int realRow) {

        // Built once: it opens on the first day of the plan's month and allows picking only
        // between that month's first and last day.
        if (datePickerDialog == null) {

            Calendar cal = Calendar.getInstance();
            Date d = TimeHelper.getStringToDate(date, "yyyy-MM");
            cal.setTime(d);
            int curYear = cal.get(Calendar.YEAR);
            int curMonth = cal.get(Calendar.MONTH);
            int curDay = cal.get(Calendar.DAY_OF_MONTH);

            String[] range = TimeHelper.getMonthHeadTail(cal.getTime());
            // The dialog's own date callback does nothing; the chosen date is read in the positive
            // button instead.
            datePickerDialog = new DatePickerDialog(context, (DatePicker view, int year, int month, int dayOfMonth) -> {
            }, curYear, curMonth, curDay);
            datePickerDialog.getDatePicker().setMinDate(TimeHelper.getStringToDate(range[0], "yyyy-MM-dd").getTime());          //该月第一天的毫秒
            datePickerDialog.getDatePicker().setMaxDate(TimeHelper.getStringToDate(range[1], "yyyy-MM-dd").getTime());          //该月最后一天的毫秒
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialogInterface, i) -> {
            });
        }
        // Set on every call so the button writes to the row clicked this time, not the row
        // captured when the dialog was built.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialogInterface, i) -> {
            int year = datePickerDialog.getDatePicker().getYear();
            // DatePicker months are 0-based, hence + 1. Month and day are zero-padded, so month
            // index 2 and day 5 give -03-05, and the result is stored in the yyyy-MM-dd'T'HH:mm:ss
            // form that the date cell cuts to ten characters.
            int month = datePickerDialog.getDatePicker().getMonth() + 1;
            int day = datePickerDialog.getDatePicker().getDayOfMonth();

            String strMonth = month < 10 ? ("0" + month) : ("" + month);
            String strDay = day < 10 ? ("0" + day) : ("" + day);
            String strDate = year + "-" + strMonth + "-" + strDay;
            String date1 = list_data.get(realRow).getDay();
            String date = TimeHelper.getDateTime(strDate, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss");
            list_data.get(realRow).setDay(date);
            if (callbacks != null) {
                callbacks.textChangedIsSave();
                callbacks.notifyDataSetChanged();
            }
        });
        datePickerDialog.show();
    }

    public void addDate() {
        // A new row gets one zero entry per specification in column order, so the cig matching
        // finds every column. It is inserted at index 0 so it appears right under the remaining
        // row.
        DayCigNum dayCigNum = new DayCigNum();
        List<CigNumBase> cigNumBaseList = new ArrayList<>();
        for (CigSpec cigSpec : list_cig_total) {
            cigNumBaseList.add(new CigNumBase(cigSpec.getCig(), 0));
        }
        dayCigNum.setCigNum(cigNumBaseList);
        list_data.add(0, dayCigNum);            //插入第一条
        if (callbacks != null) {
            callbacks.textChangedIsSave();
            callbacks.notifyDataSetChanged();
        }
    }

    public ArrayList<DayCigNumBase> getData() {
        // Only rows not marked read-only are returned, and the second constructor argument is
        // always an empty string.
        ArrayList<DayCigNumBase> dayCigNumBases = new ArrayList<>();
        for (DayCigNum dayCigNum : list_data) {
            if (!dayCigNum.isRead()) {          //如果不是只读
                dayCigNumBases.add(new DayCigNumBase(dayCigNum.getDay(), "", dayCigNum.getRemark(), dayCigNum.getCigNum()));
            }
        }
        return dayCigNumBases;
    }

    /**
     * Called after each change to the data: notifyDataSetChanged after changes that need a redraw,
     * and textChangedIsSave after every edit.
     */
    public interface Callbacks {
        void notifyDataSetChanged();

        void textChangedIsSave();
    }

    private <T> List<T> getBeans(List<T> list) {
        // A null list becomes a new empty list; otherwise the given list itself is returned, so
        // edits change it in place.
        return list == null ? new ArrayList<>() : list;
    }

}
