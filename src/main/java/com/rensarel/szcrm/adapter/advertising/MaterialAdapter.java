/*
 * Shows the materials of an advertising entry, each row with name, unit, an editable count and an
 * amount. When a count is edited, the row's Watcher parses it and multiplies it by the item's
 * price. It then shows the result and writes count and amount back into the MatrrielInfo tagged on
 * the field, so the list itself holds the edited values. Counts can only be edited when isModify
 * is true; otherwise the field cannot take focus. Rows alternate list_bg_single and list_bg_double
 * backgrounds.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.advertising.MatrrielInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;

import java.util.List;

public class MaterialAdapter extends BaseAdapter {

    private Context context;
    private List<MatrrielInfo> list;
    private boolean isModify;

    public MaterialAdapter(Context context, List<MatrrielInfo> list, boolean isModify) {
        this.context = context;
        this.list = list;
        this.isModify = isModify;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching keeps the item root's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_material, parent, false);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txt_danwei = (TextView) convertView.findViewById(R.id.txt_danwei);
            viewHolder.txt_sum = (EditText) convertView.findViewById(R.id.txt_sum);
            viewHolder.txt_jine = (TextView) convertView.findViewById(R.id.txt_jine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row's EditText still carries the watcher of the row it showed before. Without
        // removing it, the setText below would also write that old row's count and amount.
        if (viewHolder.textWatcher != null){
            viewHolder.txt_sum.removeTextChangedListener(viewHolder.textWatcher);
        }
        viewHolder.textWatcher = new Watcher(position,viewHolder.txt_jine,viewHolder.txt_sum);
        MatrrielInfo info = list.get(position);
        // The watcher looks up its target through this tag when the text changes, so edits land in
        // the item this view is bound to now.
        viewHolder.txt_sum.setTag(info);
        // The watcher is attached before the count is filled in. That setText therefore fires
        // afterTextChanged, which recomputes this item's amount as price × count and stores it
        // before the amount is shown.
        viewHolder.txt_sum.addTextChangedListener(viewHolder.textWatcher);

        if (list.get(position).getMatname().equals("") || list.get(position).getC_unit().equals("")){
            viewHolder.txt_name.setText("");
            viewHolder.txt_danwei.setText("");
        }
        if (!isModify){
            viewHolder.txt_sum.setFocusable(false);
            viewHolder.txt_sum.setFocusableInTouchMode(false);
        }else {
            viewHolder.txt_sum.setFocusable(true);
            viewHolder.txt_sum.requestFocus();
            viewHolder.txt_sum.setFocusableInTouchMode(true);
        }
        viewHolder.txt_name.setText(list.get(position).getMatname());
        viewHolder.txt_danwei.setText(list.get(position).getC_unit());
        // The count is shown as plain text. Being non-empty, it always passes the watcher's
        // emptiness check.
        viewHolder.txt_sum.setText("" + list.get(position).getCount());
        // Zero is shown as "0". Values below 1 get a "0" put in front of formatDecimalData's
        // output. Any other value uses formatDecimalData as is.
        if (list.get(position).getAmount() == 0){
            viewHolder.txt_jine.setText("0");
        }else if (list.get(position).getAmount() < 1){
            viewHolder.txt_jine.setText("0" + StringHelper.formatDecimalData(list.get(position).getAmount()));
        }else {
            viewHolder.txt_jine.setText(StringHelper.formatDecimalData(list.get(position).getAmount()));
        }
        if (position % 2 == 0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));
        }else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));
        }
        return convertView;
    }

    /**
     * The watcher is kept with the views so the next bind can detach it.
     */
    static class ViewHolder{
        private TextView txt_name;
        private TextView txt_danwei;
        private EditText txt_sum;
        private TextView txt_jine;
        /**
         * Holds the watcher currently attached to txt_sum.
         */
        private Watcher textWatcher;
    }

    class Watcher implements TextWatcher{

        private int position;
        private TextView txt_jine;
        private EditText txt_sum;

        /**
         * Restricting input to digits keeps parseInt below to plain numbers; a value past the int
         * range leaves the item's count and amount as they were.
         */
        Watcher(int position, TextView txt_jine, EditText txt_sum){
            this.position = position;
            this.txt_jine = txt_jine;
            this.txt_sum = txt_sum;
            // Restricting input to digits is reapplied each time a row is bound, since every bind
            // creates a new Watcher.
            txt_sum.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field changes nothing, so the item keeps its last count and amount and
            // the amount shown stays as it was.
            if (StringHelper.isNotEmpty(s.toString())){
                MatrrielInfo matrrielInfo = (MatrrielInfo) txt_sum.getTag();
                int cout = 0;
                if (TextUtils.isEmpty(txt_sum.getText().toString())){
                    cout = 0;
                }else {
                    try {
                        cout = Integer.parseInt(txt_sum.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }

                // If the list has shrunk since this row was bound, the edit is ignored.
                if (position < list.size()){
                    double price = list.get(position).getPrice();
                    // For example, price 12.5 × count 4 gives 50.0 and takes the last branch.
                    // Price 0.25 × count 2 gives 0.5, which takes the below-1 branch and gets the
                    // leading "0".
                    double amount = price * cout;
                    if (amount == 0){
                        txt_jine.setText("0");
                    }else if (amount < 1){
                        txt_jine.setText("0" + StringHelper.formatDecimalData(amount));
                    }else {
                        txt_jine.setText(StringHelper.formatDecimalData(amount));
                    }
                    // The price comes from list.get(position), but the write goes to the tagged
                    // item; both are the same object as long as this row's bind set the tag.
                    matrrielInfo.setAmount(amount);
                    matrrielInfo.setCount(cout);
                    // Logs the whole list as JSON on every accepted edit.
                    Log.d("MaterialAdapter", "afterTextChanged: list:"+GsonHelper.getGson().toJson(list)+"---"+position);
                }
            }
        }
    }
}
