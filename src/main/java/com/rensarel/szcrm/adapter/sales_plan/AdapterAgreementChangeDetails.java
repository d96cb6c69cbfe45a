/*
 * Shows a list of cigarette entries where row 0 holds the total and every later row has an
 * editable count. Each edit is normalised by a TextWatcher and written into that row's bean. The
 * count of row 0 is then recomputed as the sum of the other rows. The visible total field is
 * refreshed while row 0 is first on screen, and the activity's callback is notified. getList
 * exposes the same list with these updated counts.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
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
import com.rensarel.szcrm.activity.sales_plan.ActivitySalesPlanDetails;
import com.rensarel.szcrm.bean.sales_plan.RequestInformation;
import com.rensarel.szcrm.utils.StringHelper;

import java.util.ArrayList;

public class AdapterAgreementChangeDetails extends RecyclerView.Adapter<AdapterAgreementChangeDetails.ViewHolder> {
    private ArrayList<RequestInformation.CigModeBean.CigaretteBean> list;
    private Context context;
    /**
     * When false, no row's edit field can take focus.
     */
    private boolean is;
    private RecyclerView recyclerView;
    /**
     * Edit field of row 0, captured when that row binds, so the watchers of other rows can write
     * the new total into it.
     */
    private EditText editText1;
    private ActivitySalesPlanDetails.TextChangedIsSave textChangedIsSve;

    public AdapterAgreementChangeDetails(Context context, RecyclerView recyclerView, boolean is, ArrayList<RequestInformation.CigModeBean.CigaretteBean> list, ActivitySalesPlanDetails.TextChangedIsSave textChangedIsSve) {
        this.list = list;
        this.recyclerView = recyclerView;
        this.context = context;
        this.textChangedIsSve = textChangedIsSve;
        this.is = is;
    }

    @Override
    public AdapterAgreementChangeDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_agreement_change_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final AdapterAgreementChangeDetails.ViewHolder holder, final int position) {
        // A recycled holder keeps its old watcher; removing it before setText stops the bind from
        // being treated as an edit.
        if (holder.watcher != null) {
            holder.edt_count.removeTextChangedListener(holder.watcher);
        }
        // Row 0 is the total, so it is never editable.
        if (!is || position == 0) {
            holder.edt_count.setFocusableInTouchMode(false);
            holder.edt_count.setFocusable(false);
        } else {
            holder.edt_count.setFocusable(true);
            holder.edt_count.setFocusableInTouchMode(true);
        }
        if (position == 0) {
            editText1 = holder.edt_count;
            holder.edt_count.setText(setCount(String.valueOf(list.get(0).getCount())));
        } else {
            holder.edt_count.setText(setCount(String.valueOf(list.get(position).getCount())));
        }
        // Every row first gets a digits-only listener; on editable rows it is replaced below by a
        // phone-class BaseKeyListener once the watcher is attached.
        String intStr = "0123456789" + ".-";
        holder.edt_count.setKeyListener(DigitsKeyListener.getInstance(intStr));
        holder.tv_title.setText(list.get(position).getCigName());
        if (position != 0) {
            // Only rows after 0 get a watcher. It turns empty text into "0" and ".5" into "0.5",
            // drops a leading zero, cuts to one decimal ("1.25" gives "1.2"), and reverts any
            // other text that is not a number, "0." or "-".
            holder.watcher = new TextWatcher() {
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
                    if (!s.toString().equals(str)) {
                        // Writing the normalised text back into the Editable makes the field show
                        // exactly the value that gets stored.
                        count = s.replace(0, s.length(), str).toString();
                    } else {
                        if (s.toString().equals("-")) {
                            count = "0";
                        } else {
                            count = s.toString();
                        }
                    }
                    // The list has no offset for row 0, so the adapter position is used directly
                    // as the list index.
                    list.get(holder.getAdapterPosition()).setCount(Double.parseDouble(count));
                    if (position != 0) {
                        // Keeps row 0's bean count equal to the sum of the other rows, so callers
                        // reading getList see a consistent total.
                        list.get(0).setCount(setTotal());
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The total field is rewritten only when row 0 is the first visible row;
                    // otherwise it gets the value when row 0 binds again.
                    if (editText1 != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                        editText1.setText(setCount("" + setTotal()));
                    }
                    textChangedIsSve.TextChangedIsSave();
                }
            };
            holder.edt_count.addTextChangedListener(holder.watcher);
            holder.edt_count.setKeyListener(new BaseKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextWatcher watcher;

        TextView tv_title;
        EditText edt_count;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            edt_count = itemView.findViewById(R.id.edt_count);
            edt_count.setKeyListener(new BaseKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
        }
    }

    /**
     * Returns the adapter's own list, including the counts that edits changed.
     */
    public ArrayList<RequestInformation.CigModeBean.CigaretteBean> getList() {
        return list;
    }

    /**
     * Starts at index 1 so the total row is not counted, e.g. counts [x, 2, 3.5] give 5.5.
     */
    private double setTotal() {
        double m = 0.00;
        for (int i = 1; i < list.size(); i++) {
            m += list.get(i).getCount();
        }
        return m;
    }

    /**
     * Keeps the integer part when the digits after the first '.' are 0, and otherwise keeps one
     * decimal by cutting, e.g. "5.0" gives "5" and "5.25" gives "5.2". Empty or null input gives
     * "0".
     */
    private String setCount(String str) {

        String st = "0";
        String s;

        if (str == null || str.equals("")) {
            return st;
        }
        s = str.substring(str.indexOf(".") + 1);

        if (s == null || s.equals("")) {
            return st;
        }
        if (Long.valueOf(s) == 0) {
            st = str.substring(0, str.indexOf("."));

        } else {
            st = str.substring(0, str.indexOf(".") + 2);

        }
        return st;
    }

}
