/*
 * Shows one row per AdMakeSummaryList entry with its area, county, make type and count, and
 * stripes rows by position. Tapping a row casts the adapter's context to ActivityProductionSummary
 * and passes that row's entry to tiNextActivity, so the adapter must be created with that activity
 * as its context. Its ViewHolder is also used by PublicityMaterialsSummaryAdapter, which binds the
 * same item layout.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.advertising.ActivityProductionSummary;
import com.rensarel.szcrm.bean.advertising.AdMakeSummaryList;

import java.util.List;

/**
 * 按照销售公司汇总的adapter
 */
public class ProductionSummaryAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly; getCount treats null as empty, so getView is reached
     * only when the list exists and has entries.
     */
    private List<AdMakeSummaryList> adMakeSummaryLists;
    private Context context;

    public ProductionSummaryAdapter(Context context, List<AdMakeSummaryList> adMakeSummaryLists) {
        this.context = context;
        this.adMakeSummaryLists = adMakeSummaryLists;
    }

    @Override
    public int getCount() {
        return adMakeSummaryLists != null ? adMakeSummaryLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is kept as the row's tag, so a recycled row skips the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_production_summary, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Backgrounds alternate by position: 0 is white, 1 uses list_bg_double, 2 is white again,
        // and so on. Both branches set a color, so a recycled row never keeps its old stripe.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.color.white);
        } else {
            viewHolder.itemView.setBackgroundResource(R.color.list_bg_double);
        }
        // Final so the click listener below captures this bind's entry; each rebind of a recycled
        // row replaces the listener with one for its new entry.
        final AdMakeSummaryList adMakeSummaryList = adMakeSummaryLists.get(position);
        // Area goes into salesCompany, county into districtAndCounty, make type into
        // productionType, and the count into screen as text.
        viewHolder.salesCompany.setText(adMakeSummaryList.getArea());
        viewHolder.districtAndCounty.setText(adMakeSummaryList.getCounty());
        viewHolder.productionType.setText(adMakeSummaryList.getMakeType());
        viewHolder.screen.setText(adMakeSummaryList.getCount() + "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityProductionSummary) context).tiNextActivity(adMakeSummaryList);
            }
        });
        return convertView;
    }

    /**
     * Package-private and static, so PublicityMaterialsSummaryAdapter in the same package can
     * reuse it. The field names follow the layout ids, while the texts placed in them differ per
     * adapter.
     */
    static class ViewHolder {
        LinearLayout itemView;
        TextView screen;
        TextView productionType;
        TextView districtAndCounty;
        TextView salesCompany;

        ViewHolder(View view) {
            findId(view);
        }

        void findId(View view) {
            itemView = (LinearLayout) view.findViewById(R.id.itemView);
            screen = (TextView) view.findViewById(R.id.screen);
            productionType = (TextView) view.findViewById(R.id.productionType);
            districtAndCounty = (TextView) view.findViewById(R.id.districtAndCounty);
            salesCompany = ((TextView) view.findViewById(R.id.salesCompany));
        }
    }
}
