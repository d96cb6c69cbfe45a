/*
 * Shows a half-year plan as a list: a header row, a total row, then one row per spec with its
 * remaining amount and an editable reported amount. The constructor and setData take a snapshot of
 * every spec amount. Each edit in a spec row is normalised by a TextWatcher, written back into
 * that spec's amount, reflected in the total row while that row may be on screen, and reported
 * through Callbacks. getSaveData compares the amounts with the snapshot and returns only the specs
 * that changed. fillAllData sets every amount to its remaining quantity.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;
import com.rensarel.szcrm.bean.sales_plan.CigNumBase;
import com.rensarel.szcrm.bean.sales_plan.HalfYearAcrossInfo;
import com.rensarel.szcrm.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterAcrossHalfYearDetails extends RecyclerView.Adapter<AdapterAcrossHalfYearDetails.ViewHolder> {

    // a header row and a total row precede the spec rows
    private final int posStart = 2;

    private Context context;

    private HalfYearAcrossInfo data;

    /**
     * Amounts at the time of the last constructor or setData call, kept in spec order so index i
     * matches spec i; getSaveData diffs against it.
     */
    private List<Double> oriCountList = new ArrayList<>();
    /**
     * When false, no row's edit field can take focus, so the whole list is read-only.
     */
    private boolean is;
    private RecyclerView recyclerView;
    /**
     * Edit field of the total row, captured each time row 1 binds, so spec-row watchers can write
     * a fresh total into it.
     */
    private EditText editText1;
    private Callbacks callbacks;

    public AdapterAcrossHalfYearDetails(Context context, RecyclerView recyclerView, boolean is, HalfYearAcrossInfo data, Callbacks callbacks) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.callbacks = callbacks;
        this.is = is;
        this.data = data;
        oriCountList.clear();
        for (CigSpec spec : data.getSpec()) {
            oriCountList.add(spec.getAmount());
        }
        // Colours are resolved once here because onBindViewHolder reuses them for every row.
        colorBlack = ContextCompat.getColor(context, R.color.color_text);
        colorTitle = ContextCompat.getColor(context, R.color.color_title);
        colorGrey = ContextCompat.getColor(context, R.color.mid_grey);
    }

    /**
     * Replacing the data also retakes the snapshot, so edits made before this call are no longer
     * reported by getSaveData.
     */
    public void setData(HalfYearAcrossInfo data) {
        this.data = data;
        oriCountList.clear();
        for (CigSpec spec : data.getSpec()) {
            oriCountList.add(spec.getAmount());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two fixed rows come before the specs, e.g. 3 specs give 5 rows, and positions 2..4 map
        // to specs 0..2.
        return data.getSpec().size() + posStart;
    }

    @Override
    public AdapterAcrossHalfYearDetails.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterAcrossHalfYearDetails.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_adapter_across_half_year_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterAcrossHalfYearDetails.ViewHolder holder, final int position) {

        final int realPosition = position - posStart;

        // A recycled holder still carries the watcher from its previous row; removing it first
        // stops the setText calls below from being handled as user edits.
        if (holder.watcher != null) {
            holder.edt_count.removeTextChangedListener(holder.watcher);
        }

        // The header and total rows are never editable; spec rows are editable only when is is
        // true.
        if (!is || position < posStart) {
            holder.edt_count.setFocusableInTouchMode(false);
            holder.edt_count.setFocusable(false);
        } else {
            holder.edt_count.setFocusable(true);
            holder.edt_count.setFocusableInTouchMode(true);
        }


        switch (position) {

            case 0:
                holder.tv_title.setText("");
                holder.tv_count.setText(data.getHelfYearName() + "剩余量");
                holder.edt_count.setText("本次上报量");
                holder.edt_count.setTextColor(colorTitle);
                break;

            case 1:
                holder.tv_title.setText("合计");
                // The left column totals the remaining amounts (negatives counted as 0), and the
                // right column totals the current spec amounts.
                holder.tv_count.setText(setCount(String.valueOf(getRestTotal())));
                editText1 = holder.edt_count;
                holder.edt_count.setText(setCount(String.valueOf(setTotal())));
                holder.tv_title.setTextColor(colorGrey);
                holder.edt_count.setTextColor(colorGrey);
                break;

            default:

                String name = data.getSpec().get(realPosition).getCigName();
                holder.tv_title.setText(name);

                holder.tv_count.setText(setCount(String.valueOf(getRestCountByCig(data.getSpec().get(realPosition).getCig()))));
                holder.edt_count.setText(setCount(String.valueOf(data.getSpec().get(realPosition).getAmount())));
                String intStr = "0123456789" + ".-";
                // This replaces the key listener set in the ViewHolder constructor, so spec rows
                // accept only digits, '.' and '-'.
                holder.edt_count.setKeyListener(DigitsKeyListener.getInstance(intStr));

                holder.tv_title.setTextColor(colorBlack);
                holder.edt_count.setTextColor(colorTitle);

                // Normalises each edit: empty becomes "0", ".5" becomes "0.5", "05"
                // becomes "5", and "1.25" is cut to "1.2". Any other text that is not a number,
                // "0." or "-" reverts to the text before the edit.
                holder.watcher = new TextWatcher() {

                    // Starts as the text before the edit; onTextChanged overwrites it with the
                    // normalised text, and if no branch matches, the old text stays, which reverts
                    // the edit.
                    private String str;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        str = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (TextUtils.isEmpty(s)) {
                            str = "0";
                        } else if (s.toString().startsWith(".")) {
                            str = "0" + s.toString();
                        } else if (s.length() > 1 && s.charAt(0) == '0' && !s.toString().contains("0.")) {
                            str = s.subSequence(1, s.length()).toString();
                        } else if (s.length() > 1 && s.toString().contains(".") && s.subSequence(s.toString().indexOf(".") + 1, s.length()).length() >= 2) {
                            str = s.subSequence(0, s.toString().indexOf(".") + 2).toString();
                        } else if (StringHelper.isDouble(s.toString()) || s.toString().equals("0.")) {
                            str = s.toString();
                        } else if (s.toString().equals("-")) {
                            str = s.toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String count = "";
                        // The Editable is replaced only when normalisation changed the text; a
                        // lone "-" is stored as 0 so parseDouble gets a number, e.g. typing "1.25"
                        // stores 1.2.
                        if (!s.toString().equals(str)) {
                            count = s.replace(0, s.length(), str).toString();
                            if (count.equals("-")) {
                                count = "0";
                            }
                        } else {
                            if (s.toString().equals("-")) {
                                count = "0";
                            } else {
                                count = s.toString();
                            }
                        }
                        // getAdapterPosition is read at edit time rather than the bound position,
                        // and posStart is subtracted to reach the spec index.
                        data.getSpec().get(holder.getAdapterPosition() - posStart).setAmount(Double.parseDouble(count));
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // The total field is refreshed only when the first visible row is the
                        // header or the total; otherwise row 1 recomputes the total when it next
                        // binds.
                        if (editText1 != null && layoutManager.findFirstVisibleItemPosition() < posStart) {
                            editText1.setText(setCount("" + setTotal()));
                        }
                        callbacks.textChangedIsSave();
                    }
                };

                holder.edt_count.addTextChangedListener(holder.watcher);
                break;

        }


    }

    public HalfYearAcrossInfo getData() {
        return data;
    }

    /**
     * Returns one CigNumBase for each spec whose amount differs from the snapshot, e.g. snapshot
     * [5, 3] and amounts [5, 4] give a single entry with the second spec's cig and 4. The loop
     * runs over the snapshot's size, so the spec list must be at least that long.
     */
    public ArrayList<CigNumBase> getSaveData() {

        ArrayList<CigNumBase> savedata = new ArrayList<>();

        for (int i = 0; i < oriCountList.size(); i++) {
            CigSpec spec = data.getSpec().get(i);

            if (oriCountList.get(i) != spec.getAmount()) {
                savedata.add(new CigNumBase(spec.getCig(), spec.getAmount()));
            }
        }

        return savedata;
    }

    /**
     * Each amount becomes its remaining quantity (0 when no surplus entry matches or the surplus
     * is negative). All rows are then rebound, and getSaveData reports the specs whose values
     * changed.
     */
    public void fillAllData() {
        for (CigSpec spec : data.getSpec()) {
            spec.setAmount(getRestCountByCig(spec.getCig()));
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextWatcher watcher;
        TextView tv_title;
        TextView tv_count;
        EditText edt_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);

            edt_count = itemView.findViewById(R.id.edt_count);
            // The header and total rows keep this phone-class key listener; spec rows replace it
            // during binding.
            edt_count.setKeyListener(new BaseKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
        }
    }

    private int colorBlack;
    private int colorTitle;
    private int colorGrey;

    /**
     * Finds the surplus entry with indexOf on a probe CigNumBase built from cig and 0. No match
     * gives 0, and a negative surplus is clamped to 0.
     */
    private double getRestCountByCig(String cig) {
        double rest = 0;
        // 获取到该烟的剩余量
        int index = data.getSurplusCigNum().indexOf(new CigNumBase(cig, 0));
        if (index >= 0) {
            rest = data.getSurplusCigNum().get(index).getNum();
            if (rest < 0) {
                rest = 0;
            }
        }
        return rest;
    }

    private double getRestTotal() {
        double m = 0;
        for (CigNumBase rest : data.getSurplusCigNum()) {
            m += Math.max(0, rest.getNum());
        }
        return m;
    }

    /**
     * Sums the amounts of every spec and changes nothing, e.g. 2 and 3.5 give 5.5.
     */
    private double setTotal() {
        double m = 0.00;
        for (int i = 0; i < data.getSpec().size(); i++) {
            m += data.getSpec().get(i).getAmount();
        }
        return m;
    }

    /**
     * Takes the text after the first '.'; if it parses to 0, the fraction is dropped, otherwise
     * one decimal is kept by cutting rather than rounding, e.g. "12.0" gives "12" and "12.75"
     * gives "12.7". Empty input gives "0".
     */
    private String setCount(String str) {

        String st = "0";
        String s;

        if (!TextUtils.isEmpty(str)) {
            s = str.substring(str.indexOf(".") + 1);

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

    /**
     * Called after every accepted edit in a spec row.
     */
    public interface Callbacks {
        void textChangedIsSave();
    }

}
