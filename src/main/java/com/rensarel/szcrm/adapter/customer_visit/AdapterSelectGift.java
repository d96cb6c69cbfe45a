/*
 * Lists visit gifts with a tick each and lets the user toggle a gift by tapping its row. The
 * selection is kept as gift codes in a list the caller supplies, and the adapter changes that list
 * in place, so the caller reads the chosen codes from its own list. Each tap redraws all rows so
 * the ticks follow the list.
 */
package com.rensarel.szcrm.adapter.customer_visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_visit.Gift;

import java.util.ArrayList;

/**
 *@des：拜访礼品选择适配器
 *
 */
public class AdapterSelectGift extends BaseAdapter {
    private ArrayList<Gift> gift_list = new ArrayList<>();
    /**
     * Holds gift codes, not positions, so a tick follows the gift even if gift_list is reordered.
     * A tap adds a code only when it is absent and removes one occurrence when it is present.
     */
    private ArrayList<String> gift_checked_id_list = new ArrayList<>();
    private Context context;

    public AdapterSelectGift(Context context, ArrayList<Gift> gift_list, ArrayList<String> gift_checked_id_list) {
        this.context = context;
        this.gift_list = gift_list;
        this.gift_checked_id_list = gift_checked_id_list;
    }

    @Override
    public int getCount() {
        return gift_list != null ? gift_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gift_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // On first use, inflates the row with a null parent and caches the two text views in the
        // tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_retailer_visit_select_gift, null);

            viewHolder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            viewHolder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Gift gift = gift_list.get(position);
        // The tick comes only from whether this gift's code is in the checked list.
        viewHolder.tv_gift_name.setText(gift.getGiftName());

        // 判断是否被选中
        if (gift_checked_id_list.contains(gift.getGiftCode())) {
            viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_checked_green);
        } else {
            viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_unchecked);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks up the gift again by position when clicked, using the position captured by
                // the bind that set this listener.
                String giftId = gift_list.get(position).getGiftCode();
                if (!gift_checked_id_list.contains(giftId)) {
                    gift_checked_id_list.add(giftId);
                } else {
                    gift_checked_id_list.remove(giftId);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_gift_name, tv_check;
    }
}
