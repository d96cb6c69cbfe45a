/*
 * Lists phone number strings inside an existing dialog and turns a tap into a phone call after
 * confirmation. Tapping a row opens a two-button warning dialog from DialogUtils that shows the
 * number in a coloured font tag. Its OK callback dismisses the hosting dialog passed to the
 * constructor and starts an ACTION_CALL intent for that number. Rows are recycled through a
 * ViewHolder tag.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.DialogUtils;

import java.util.List;

/**
 * 打电话adapter
 */
public class PhoneAdapter extends BaseAdapter {
    private Context context;
    private List<String> phones;
    /**
     * The dialog that holds this list; it is closed before the call starts.
     */
    private Dialog dialog;

    public PhoneAdapter(Context context, List<String> phones, Dialog dialog) {
        this.context = context;
        this.phones = phones;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return phones != null ? phones.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; the number is read from the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_only_textview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvPhone.setText(phones.get(position));
        // Reset on every bind so the click uses this row's position, even on a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is the call text followed by the number wrapped in a font tag with
                // colour #00B2EE and a trailing question mark.
                DialogUtils.getTwoButtonWarningGeneralDialog(context, 0.8f, false,
                        context.getString(R.string.cancel), context.getString(R.string.ok), context.getString(R.string.call) + " <font color=#00B2EE>" + phones.get(position) + "</font> ?",
                        new DialogUtils.DialogCallBack() {
                            @Override
                            public void ok() {
                                // The list dialog is dismissed before the call screen opens.
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                // Builds a tel: URI from the raw string, e.g. "tel:123456".
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, which needs the CALL_PHONE permission.
                                intent.setData(Uri.parse("tel:" + phones.get(position)));
                                context.startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvPhone;

        void findId(View view) {
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        }

        ViewHolder(View view) {
            findId(view);
        }
    }
}
