package com.rensarel.szcrm.activity.advertising;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowAdapter;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowLayout;

import java.util.HashMap;
import java.util.Map;

public class ProductionTypePop implements View.OnClickListener {
    private PopupWindow popupWindow;
    private TextView btnReset, btnSure;
    private View view, tranBackground;
    private BaseFlowLayout productLabelGridView;
    private View toolsPopupwindow;
    private ChoseAdapter adapter;
    private int[] location = new int[2];
    private  boolean isRadio;
    private int position = -1;
    /**
     * Keys "1" to "4" map to the labels; adapter position p always uses key p + 1.
     */
    private Map<String, String> allDataMap = new HashMap<>();
    /**
     * Committed selection. The callback is handed this same map object, so a later Reset or Sure
     * that clears or refills it also changes what the callback's receiver holds.
     */
    private Map<String, String> dataMap = new HashMap<>();
    private Map<String, String> variableDataMap= new HashMap<>();//可变类
    private ChosedData mChosedData;

    public ProductionTypePop(View v, Context context, boolean isRadio, ChosedData mChosedData, final toDoWhenPopDimiss mToDoWhenPopDimiss) {
        view = v;
        this.isRadio = isRadio;
        this.mChosedData = mChosedData;
        allDataMap.put("1", "灯箱片");
        allDataMap.put("2", "雪芙板框架");
        allDataMap.put("3", "铝合金框架");
        allDataMap.put("4", "铝合金超薄灯箱");

        toolsPopupwindow = LayoutInflater.from(context).inflate(R.layout.view_production_type_pop, null);
        popupWindow = new PopupWindow(toolsPopupwindow,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);// 最后的参数：true
        // 为设置popWindow中的控件可触发，false为不触发
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mToDoWhenPopDimiss != null)
                    mToDoWhenPopDimiss.toDo();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent background lets the popup draw no frame of its own.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.TopBarAnim);
        v.getLocationOnScreen(location);
        btnReset = (TextView) toolsPopupwindow.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);
        btnSure = (TextView) toolsPopupwindow.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        tranBackground = toolsPopupwindow.findViewById(R.id.tranBackground);
        tranBackground.setOnClickListener(this);

        productLabelGridView = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.productLabelGridView);
        adapter = new ChoseAdapter(context);
        productLabelGridView.setAdapter(adapter);
    }

    /**
     * Writes straight into the committed map, not the working copy; the entry appears as selected
     * the next time showPopu copies dataMap over.
     */
    public void setVariableDataMap(String key, String value) {
        dataMap.put(key, value);
    }

    public void showPopu() {
        // Refilling the working copy on each show drops any edits left from an opening that was
        // not confirmed.
        variableDataMap.clear();
        variableDataMap.putAll(dataMap);

        popupWindow.showAsDropDown(view, 0, 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReset:
                // Both maps are cleared, so the callback receives an empty committed map.
                variableDataMap.clear();
                dataMap.clear();
                adapter.notifyDataSetChanged();
                mChosedData.chosedData(dataMap);
                break;
            case R.id.btnSure:
                dataMap.clear();
                dataMap.putAll(variableDataMap);
                mChosedData.chosedData(dataMap);
                break;
            // Reached from the background view: working edits are discarded, and the next showPopu
            // restores them from dataMap anyway.
            default:
                variableDataMap.clear();
                adapter.notifyDataSetChanged();
                break;
        }
        // Each branch ends here, which fires the dismiss listener and its optional callback.
        popupWindow.dismiss();
    }

    class ChoseAdapter extends BaseFlowAdapter {
        private Context context;

        public ChoseAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return allDataMap.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, ViewGroup parent) {
            // BaseFlowAdapter passes no recycled view, so a fresh row and holder are inflated on
            // every call.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_product_grid, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            holder.label.setText(allDataMap.get((position +1) +""));
            // Selection is tested by label value but removed by key; this works because the four
            // labels differ.
            if (variableDataMap.containsValue(allDataMap.get((position +1) +"")))
                holder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
            else
                holder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: a chosen label is removed. Otherwise, in radio mode the map is
                    // emptied first, so tapping position 2 while "1" is chosen leaves only key
                    // "3".
                    if (variableDataMap.containsValue(allDataMap.get((position +1) +"")))//包含
                        variableDataMap.remove((position +1) +"");
                    else {
                        if (isRadio)
                            variableDataMap.clear();
                        variableDataMap.put((position +1) +"",allDataMap.get((position +1) +""));
                    }
                    // Redraws every label so the highlight backgrounds follow the working copy.
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView label;

            void findId(View view) {
                label = (TextView) view.findViewById(R.id.label);
            }

            ViewHolder(View view) {
                findId(view);
            }


        }
    }


    public interface ChosedData {
        void chosedData(Map<String, String> dataMap);
    }

    public interface toDoWhenPopDimiss {
        void toDo();
    }
}
