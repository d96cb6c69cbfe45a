/*
 * Shows one replenishment plan as an editable list with four fixed header rows followed by one row
 * per spec. The rows are: column labels, the planned ship date, the split state and the totals. In
 * edit mode the date row opens a date picker and each spec row gets a TextWatcher that tidies the
 * typed number, writes it into the spec's amount, refreshes the total row and reports the change
 * through Callbacks. getSaveData then checks every amount against its remaining quantity and
 * returns only the specs whose amount moved away from the snapshot taken in the constructor or
 * setData.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.BaseKeyListener;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;
import com.rensarel.szcrm.bean.sales_plan.CigNumBase;
import com.rensarel.szcrm.bean.sales_plan.ReplenishmentDetails;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdapterMonthlyEdit extends RecyclerView.Adapter<AdapterMonthlyEdit.ViewHolder> {
    /**
     * Number of header rows before the spec rows, so spec index = adapter position - 4 (position 5
     * maps to spec 1).
     */
    private final int posStart = 4;
    private Context context;
    private DatePickerDialog datePickerDialog;
    private ReplenishmentDetails data;
    /**
     * When true, spec rows become focusable and the date row becomes clickable; when false, every
     * row is read-only.
     */
    private boolean is;
    private Callbacks callbacks;
    private int colorBlack;
    private int colorTitle;
    private int colorGrey;
    /**
     * EditText last bound to the total row, kept so that spec edits can rewrite the sum without a
     * full rebind.
     */
    private EditText editTotal;
    /**
     * Amounts as they were at construction or setData, in spec order; getSaveData compares against
     * them to send only the changed specs.
     */
    private List<Double> oriCountList = new ArrayList<>();
    private RecyclerView recyclerView;


    public AdapterMonthlyEdit(Context context, RecyclerView recyclerView, boolean is, ReplenishmentDetails data, Callbacks callbacks) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.callbacks = callbacks;
        this.is = is;
        this.data = data;
        oriCountList.clear();
        for (CigSpec spec : data.getSpec()) {
            oriCountList.add(spec.getAmount());
        }
        colorBlack = ContextCompat.getColor(context, R.color.color_text);
        colorTitle = ContextCompat.getColor(context, R.color.color_title);
        colorGrey = ContextCompat.getColor(context, R.color.mid_grey);
    }

    /**
     * Replaces the plan and retakes the amount snapshot, so edits made before this call no longer
     * count as changes.
     */
    public void setData(ReplenishmentDetails data) {
        this.data = data;
        oriCountList.clear();
        for (CigSpec spec : data.getSpec()) {
            oriCountList.add(spec.getAmount());
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds the four header rows to the spec count, so an empty spec list still shows the
        // headers.
        return data.getSpec().size() + posStart;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterMonthlyEdit.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_monthly_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Negative for the header rows; it is only used in the default branch, where position is
        // at least 4.
        final int realPosition = position - posStart;
        // Recycled holders still carry the previous spec's watcher, and the setText calls below
        // would otherwise fire it and overwrite that spec's amount.
        if (holder.watcher != null)
            holder.edt_count.removeTextChangedListener(holder.watcher);
        // Only the date row sets a click listener, so it is cleared first to keep recycled rows
        // from opening the date picker.
        holder.edt_count.setOnClickListener(null);
        if (is && position >= posStart) {
            holder.edt_count.setFocusable(true);
            holder.edt_count.setFocusableInTouchMode(true);
        } else {
            holder.edt_count.setFocusableInTouchMode(false);
            holder.edt_count.setFocusable(false);
        }
        switch (position) {
            case 0:
                holder.tv_title.setText("");
                holder.tv_count.setText("衔接剩余量");
                holder.edt_count.setText("本次上报量");
                holder.edt_count.setTextColor(colorTitle);
                break;
            case 1:
                holder.tv_title.setText("计划发货日期");
                holder.tv_count.setText("");
                // Shows only the first 10 characters, the yyyy-MM-dd part of the stored
                // yyyy-MM-dd'T'HH:mm:ss value; blank or shorter values show empty so that
                // substring cannot fail.
                holder.edt_count.setText(TextUtils.isEmpty(data.getCarDate()) || data.getCarDate().length() < 10 ? "" : data.getCarDate().substring(0, 10));
                holder.edt_count.setHint("(点击选择日期)");
                holder.tv_title.setTextColor(colorGrey);
                holder.edt_count.setTextColor(colorGrey);
                holder.edt_count.setHintTextColor(colorGrey);
                if (is) {
                    holder.edt_count.setTag(position);
                    holder.edt_count.setOnClickListener(onItemClick);
                }
                break;
            case 2:
                holder.tv_title.setText("分解状态");
                holder.tv_count.setText("");
                holder.edt_count.setText(data.getState());
                holder.tv_title.setTextColor(colorGrey);
                holder.edt_count.setTextColor(colorGrey);
                break;
            case 3:
                holder.tv_title.setText("合计");
                // Left column is the sum of all remaining quantities; the edit column is the sum
                // of the spec amounts.
                holder.tv_count.setText(setCount(String.valueOf(getRestTotal())));
                editTotal = holder.edt_count;
                holder.edt_count.setText(setCount(String.valueOf(setTotal())));
                holder.tv_title.setTextColor(colorGrey);
                holder.edt_count.setTextColor(colorGrey);
                break;
            default:
                String name = data.getSpec().get(realPosition).getCigName();
                holder.tv_title.setText(name);
                holder.tv_count.setText(setCount(String.valueOf(getRestCountByCig(data.getSpec().get(realPosition).getCig()))));
                holder.edt_count.setText(setCount(String.valueOf(data.getSpec().get(realPosition).getAmount())));
                String str = "0123456789.-";
                // Replaces the phone-type key listener from the ViewHolder so that spec amounts
                // accept only digits, a point and a minus sign.
                holder.edt_count.setKeyListener(DigitsKeyListener.getInstance(str));
                holder.tv_title.setTextColor(colorBlack);
                holder.edt_count.setTextColor(colorTitle);

                // The three callbacks share str: beforeTextChanged stores the old text,
                // onTextChanged works out the tidied text, and afterTextChanged writes it back if
                // it differs.
                holder.watcher = new TextWatcher() {
                    private String str;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        str = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Non-empty text that parses non-zero or starts with a point gets tidied;
                        // anything else, such as empty text or "0", becomes "0".
                        if (!TextUtils.isEmpty(s) && (StringHelper.parseToDouble(s.toString(), 0) != 0 || s.toString().startsWith("0.") || s.toString().startsWith("."))) {
                            if (s.toString().startsWith(".")) {
                                // A leading point gets a zero, so ".5" becomes "0.5".
                                str = "0" + s.toString();
                            } else if (s.length() > 1 && s.charAt(0) == '0' && !s.toString().contains("0.")) {
                                // A leading zero not followed by a point is dropped, so "05"
                                // becomes "5".
                                str = s.subSequence(1, s.length()).toString();
                            } else if (s.length() > 1 && s.toString().contains(".") && s.subSequence(s.toString().indexOf(".") + 1, s.length()).length() >= 2) {
                                // Keeps one decimal place: "1.25" cuts to "1.2", index of point 1
                                // plus 2.
                                str = s.subSequence(0, s.toString().indexOf(".") + 2).toString();
                            } else if (!StringHelper.isDouble(s.toString()) && !s.toString().equals("0.")) {
                                if (s.toString().equals("-"))
                                    str = s.toString();
                            } else {
                                str = s.toString();
                            }
                        } else {
                            str = "0";
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String count;
                        if (!s.toString().equals(str)) {
                            // Replacing the Editable fires this watcher again; on that pass the
                            // text already equals the tidied value, so it goes through unchanged.
                            count = s.replace(0, s.length(), str).toString();
                        } else if (s.toString().equals("-")) {
                            // A lone minus sign is stored as 0 because Double.parseDouble would
                            // reject "-".
                            count = "0";
                        } else {
                            count = s.toString();
                        }
                        // Reads the holder's current adapter position at edit time rather than the
                        // position captured at bind.
                        data.getSpec().get(holder.getAdapterPosition() - posStart).setAmount(Double.parseDouble(count));


                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Writes the total only while a header row is the first visible row;
                        // otherwise the held EditText may have been recycled for a spec row.
                        if (editTotal != null && layoutManager.findFirstVisibleItemPosition() < posStart) {
                            editTotal.setText(setCount("" + setTotal()));
                        }
                        callbacks.textChangedIsSave();
                    }
                };
                holder.edt_count.addTextChangedListener(holder.watcher);
                break;
        }
    }

    public ReplenishmentDetails getData() {
        return data;
    }

    /**
     * Returns null and shows a toast at the first spec whose amount is above its remaining
     * quantity. For example, with a remaining quantity of 15, an amount of 12 that was 10 is added
     * as a changed spec, while 16 aborts the save. The loop runs over the snapshot size and
     * indexes the spec list with the same i.
     */
    public ArrayList<CigNumBase> getSaveData() {
        ArrayList<CigNumBase> list = new ArrayList<>();
        for (int i = 0; i < oriCountList.size(); i++) {
            CigSpec spec = data.getSpec().get(i);
            if (spec.getAmount() > getRestCountByCig(spec.getCig())) {
                ToastUtil.showToast(spec.getCigName() + "的数量不可大于其剩余协议量");
                list = null;
                break;
            } else {
                if (oriCountList.get(i) != spec.getAmount())
                    list.add(new CigNumBase(spec.getCig(), spec.getAmount()));
            }
        }
        return list;
    }

    /**
     * Builds a probe CigNumBase with num 0 and finds it with indexOf, so the match depends on
     * CigNumBase.equals. A missing cig gives 0 and a negative remainder is clamped to 0, so any
     * positive amount for such a cig fails getSaveData.
     */
    private double getRestCountByCig(String cig) {
        double count = 0;
        int i = data.getSurplusCigNum().indexOf(new CigNumBase(cig, 0));
        if (i >= 0) {
            count = data.getSurplusCigNum().get(i).getNum();
            if (count < 0) count = 0;
        }
        return count;
    }

    /**
     * Fractions are kept in the sum, e.g. 1.5 + 2.5 gives 4. Negative
     * values are summed as they are, unlike the per-cig clamp.
     */
    private double getRestTotal() {
        double count = 0;
        for (CigNumBase numBase : data.getSurplusCigNum()) {
            count += numBase.getNum();
        }
        return count;
    }

    /**
     * Sums the current spec amounts with fractions kept, for example 1.5 + 2 gives 3.5.
     */
    private double setTotal() {
        double sum = 0;
        for (int i = 0; i < data.getSpec().size(); i++) {
            sum = sum + data.getSpec().get(i).getAmount();
        }
        return sum;
    }

    /**
     * Cuts a double's text to at most one decimal and drops a zero fraction: "4.0" gives "4" and
     * "1.25" gives "1.2". Empty input gives "0".
     */
    private String setCount(String str) {
        String st = "0";
        if (!TextUtils.isEmpty(str)) {
            String s = str.substring(str.indexOf(".") + 1);
            if (!TextUtils.isEmpty(s)) {
                if (StringHelper.parseToInt(s, 0) == 0)
                    st = str.substring(0, str.indexOf("."));
                else
                    st = str.substring(0, str.indexOf(".") + 2);
            }
        }
        return st;
    }

    /**
     * The dialog is built on the first call and reused, so its min and max dates stay fixed to the
     * month of data.getDate() as it was then. The picker opens on that month, limited to the first
     * and last day that TimeHelper.getMonthHeadTail returns.
     */
    private void chooseDate() {
        if (datePickerDialog == null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(TimeHelper.getStringToDate(data.getDate(), "yyyy年MM月"));
            int curYear = cal.get(Calendar.YEAR);
            int curMonth = cal.get(Calendar.MONTH);
            int curDay = cal.get(Calendar.DATE);
            String[] range = TimeHelper.getMonthHeadTail(cal.getTime());
            // The date-set listener does nothing; the chosen date is read in the positive button
            // handler below.
            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                }
            }, curYear, curMonth, curDay);
            datePickerDialog.getDatePicker().setMinDate(TimeHelper.getStringToDate(range[0], "yyyy-MM-dd").getTime());
            datePickerDialog.getDatePicker().setMaxDate(TimeHelper.getStringToDate(range[1], "yyyy-MM-dd").getTime());
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int year = datePickerDialog.getDatePicker().getYear();
                    // DatePicker months start at 0, so 1 is added; values below 10 are
                    // zero-padded, so 5 becomes "05".
                    int month = datePickerDialog.getDatePicker().getMonth() + 1;
                    int day = datePickerDialog.getDatePicker().getDayOfMonth();
                    String strMonth = month < 10 ? "0" + month : (month + "");
                    String strDay = day < 10 ? "0" + day : (day + "");
                    data.setCarDate(TimeHelper.getDateTime(year + "-" + strMonth + "-" + strDay, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss"));
                    // Rebinds the rows so that the date row shows the new car date.
                    notifyDataSetChanged();
                    if (callbacks != null) {
                        callbacks.textChangedIsSave();
                    }
                }
            });
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        datePickerDialog.show();
    }

    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The date row stores its own position as the tag, so only position 1 reacts here.
            int position = (int) view.getTag();
            switch (position) {
                case 1:
                    chooseDate();
                    break;
            }
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_count;
        EditText edt_count;
        TextWatcher watcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            edt_count = (EditText) itemView.findViewById(R.id.edt_count);

            // Default key listener for every row with phone input type; spec rows replace it with
            // DigitsKeyListener at bind time.
            edt_count.setKeyListener(new BaseKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });

        }
    }

    /**
     * Called after each spec amount edit and after a date is picked, so the owner can mark the
     * plan as changed.
     */
    public interface Callbacks {
        void textChangedIsSave();
    }
}
