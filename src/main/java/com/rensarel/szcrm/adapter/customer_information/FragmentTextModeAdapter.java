/*
 * Lists CustormerInfo records as rows with a name and type icon, a comma-separated phone list and
 * an address. The three type icons are loaded once in the constructor and shared by all rows.
 * getView reuses recycled rows through a ViewHolder kept as the view's tag, and sets every field
 * on each call.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_information.CustormerInfo;

import java.util.List;

/**
 * 地图上的列表模式
 */
public class FragmentTextModeAdapter extends BaseAdapter {
    private Context context;
    private List<CustormerInfo> data;

    /**
     * Loaded once and reused for every row rather than loaded per row.
     */
    private Drawable houseDrawable;
    private Drawable consumerDrawable;
    private Drawable companyDrawable;


    public FragmentTextModeAdapter(Context context, List<CustormerInfo> data) {
        this.context = context;
        this.data = data;
        houseDrawable = context.getResources().getDrawable(R.mipmap.img_house);
        // setCompoundDrawables draws a drawable at its existing bounds, so each icon is given its
        // minimum size here; with empty bounds it would not appear.
        houseDrawable.setBounds(0, 0, houseDrawable.getMinimumWidth(), houseDrawable.getMinimumHeight());

        consumerDrawable = context.getResources().getDrawable(R.mipmap.img_consumer);
        consumerDrawable.setBounds(0, 0, consumerDrawable.getMinimumWidth(), consumerDrawable.getMinimumHeight());

        companyDrawable = context.getResources().getDrawable(R.mipmap.img_company);
        companyDrawable.setBounds(0, 0, companyDrawable.getMinimumWidth(), companyDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values; row data is read from the list directly in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_text_mode, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.house.setText(data.get(position).getName());
        // For any type other than 1 to 3, the icon is cleared, so a recycled view does not keep
        // the previous row's icon.
        switch (data.get(position).getCustomerType()) {
            case 1://门店
                holder.house.setCompoundDrawables(houseDrawable, null, null, null);
                break;
            case 2://消费者
                holder.house.setCompoundDrawables(consumerDrawable, null, null, null);
                break;
            case 3://公司
                holder.house.setCompoundDrawables(companyDrawable, null, null, null);
                break;
            default:
                holder.house.setCompoundDrawables(null, null, null, null);
                break;
        }
        // Joins the numbers with ", " except after the last one. ["123","456"] gives "123, 456", a
        // single number gives just "123", and a null or empty list gives "".
        String strPohon = "";
        if (data.get(position).getTel() != null) {
            for (int i = 0; i < data.get(position).getTel().size(); i++) {
                if (i != data.get(position).getTel().size() - 1) {
                    strPohon += data.get(position).getTel().get(i) + ", ";
                } else {
                    strPohon += data.get(position).getTel().get(i);
                }
            }
        }
        // Always set, even to "", so a recycled row never keeps the previous row's numbers.
        holder.phone.setText(strPohon);
        holder.adress.setText(data.get(position).getAddress());
        return convertView;
    }

    /**
     * Caches the three text views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView house;
        TextView phone;
        TextView adress;

        void findId(View view) {
            house = (TextView) view.findViewById(R.id.house);
            phone = (TextView) view.findViewById(R.id.phone);
            adress = (TextView) view.findViewById(R.id.adress);
        }

        ViewHolder(View view) {
            findId(view);
        }

    }
}
