/*
 * Shows one row per Material with company, city area, material name and quantity, striped by
 * position, in the item_production_summary layout. It binds through
 * ProductionSummaryAdapter.ViewHolder, so that class's view ids and field names decide where each
 * text goes. Tapping a row casts the context to ActivityPublicityMaterialsSummary and passes that
 * row's Material to toNextActivity, so the adapter needs that activity as its context.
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
import com.rensarel.szcrm.activity.advertising.ActivityPublicityMaterialsSummary;
import com.rensarel.szcrm.bean.advertising.Material;

import java.util.List;

/**
 * 宣传品汇总的adapter
 */
public class PublicityMaterialsSummaryAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly, and getCount treats null as an empty list.
     */
    private List<Material> materielList;
    private Context context;
    private String [] makeTypes;
    public PublicityMaterialsSummaryAdapter(Context context, List<Material> materielList) {
        this.context = context;
        this.materielList = materielList;
        makeTypes=context.getResources().getStringArray(R.array.MakeType);
    }

    @Override
    public int getCount() {
        return materielList != null ? materielList.size() : 0;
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
        // Uses ProductionSummaryAdapter's holder because it looks up the same ids in
        // item_production_summary; the tag read back on a recycled row is always that type, since
        // this adapter creates every tag it reads.
        ProductionSummaryAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_production_summary, null);
            viewHolder = new ProductionSummaryAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductionSummaryAdapter.ViewHolder) convertView.getTag();
        }
        // Stripes match ProductionSummaryAdapter: even positions are white and odd ones use
        // list_bg_double, so position 4 is white and 5 is striped.
        if (position % 2 == 0) {
            viewHolder.itemView.setBackgroundResource(R.color.white);
        } else {
            viewHolder.itemView.setBackgroundResource(R.color.list_bg_double);
        }
        // Final so the click listener captures this bind's Material; a recycled row gets a new
        // listener for its new entry.
        final Material mMaterielList = materielList.get(position);
        // Company goes into salesCompany, city area into districtAndCounty, material name into
        // productionType, and the number into screen, turned into text by string concatenation.
        viewHolder.salesCompany.setText(mMaterielList.getCompany());
        viewHolder.districtAndCounty.setText(mMaterielList.getCityArea());
        viewHolder.productionType.setText(mMaterielList.getMaterialName());
        viewHolder.screen.setText(mMaterielList.getNum() + "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityPublicityMaterialsSummary) context).toNextActivity(mMaterielList);
            }
        });
        return convertView;
    }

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
