/*
 * Shows a replenishment form filled from nine fixed beans that the constructor builds, each
 * starting with count and combined of 800. A MyWatcher on each bean row parses the typed text into
 * that bean's count, then recomputes the total and calls TextChangedIsSave. The total is written
 * into edt_all, the sum field of whichever holder is currently bound to the total row. That
 * reference is cleared when that holder is rebound to another row, so a later setTotal cannot
 * write into a bean row.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.ActivityMonthlyReplenishment;
import com.rensarel.szcrm.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 shows the date, row 1 the total, and later rows show list.get(position - 2).
 */
public class AdapterMonthlyReplenishment extends RecyclerView.Adapter<AdapterMonthlyReplenishment.ViewHolder> {

    /**
     * Sum field of the holder bound to row 1, or null when no holder currently shows that row.
     */
    private EditText edt_all;
    private ActivityMonthlyReplenishment.TextChangedIsSave textChangedIsSave;
    private Context context;
    private List<Bean> list;

    public AdapterMonthlyReplenishment(Context context, ActivityMonthlyReplenishment.TextChangedIsSave textChangedIsSave) {
        this.context = context;
        this.textChangedIsSave = textChangedIsSave;
        list = new ArrayList<>();
        list.add(new Bean("双喜\n（软如意）", 800, 800));
        list.add(new Bean("双喜\n（软盛世）", 800, 800));
        list.add(new Bean("双喜\n（软锦绣）", 800, 800));
        list.add(new Bean("中华\n（软）", 800, 800));
        list.add(new Bean("骄子\n（蓝）", 800, 800));
        list.add(new Bean("真龙", 800, 800));
        list.add(new Bean("贵烟\n（粹）", 800, 800));
        list.add(new Bean("黄鹤楼", 800, 800));
        list.add(new Bean("红塔山", 800, 800));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_monthly_replenishment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Detach the recycled watcher before any setText so it cannot overwrite another row's bean
        if (holder.watcher != null) {
            holder.edt_count.removeTextChangedListener(holder.watcher);
        }
        // A recycled total-row holder may now be bound to another row, so the reference is dropped
        // before reuse.
        if (edt_all == holder.tv_sum) {
            edt_all = null;
        }
        if (position == 0) {
            holder.edt_count.setEnabled(false);
            holder.tv_title.setText("日期");
            holder.tv_sum.setText("总计");
            holder.edt_count.setText("2017-5-11");
        } else if (position == 1) {
            edt_all = holder.tv_sum;
            holder.tv_title.setText("合计");
            // Fills the sum field right away; with the starting data it shows 9 × 800 = 7200.
            setTotal();
        } else {
            holder.edt_count.setEnabled(true);
            Bean bean = list.get(position - 2);
            holder.tv_title.setText(bean.name);
            holder.tv_sum.setText(String.valueOf(bean.combined));
            holder.edt_count.setText(String.valueOf(bean.count));
            holder.watcher = new MyWatcher(position);
            holder.edt_count.addTextChangedListener(holder.watcher);
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + 2;
    }

    public List<Bean> getList() {
        return list;
    }

    /**
     * Does nothing while the total row is not bound, since no field exists to write to.
     */
    private void setTotal() {
        if (edt_all != null) {
            int sum = 0;
            for (Bean b : list) {
                sum += b.count;
            }
            edt_all.setText(String.valueOf(sum));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        MyWatcher watcher;
        EditText edt_count, tv_sum;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            edt_count = (EditText) itemView.findViewById(R.id.edt_count);
            tv_sum = (EditText) itemView.findViewById(R.id.tv_sum);
        }
    }


    /**
     * Holds the adapter position from bind time; bean index is position - 2, so position 2 edits
     * the first bean.
     */
    class MyWatcher implements TextWatcher {
        private int position;

        MyWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Bean bean = list.get(position - 2);
            // Text that StringHelper.parseToInt cannot read is stored as the fallback 0.
            bean.count = StringHelper.parseToInt(s.toString(), 0);
            setTotal();
            textChangedIsSave.TextChangedIsSave();
        }
    }

    public class Bean {

        String name;
        int count;
        int combined;

        Bean(String name, int count, int combined) {
            this.name = name;
            this.count = count;
            this.combined = combined;
        }

        @Override
        public String toString() {
            // Line breaks are removed from the name, so a bean named "真龙" with count 800 gives
            // "品牌：真龙，数量：800\n".
            return "品牌：" + name.replace("\n","") + "，数量：" + count + "\n";
        }
    }
}
