/*
 * Builds a full-screen drop-down popup with two single-choice tile groups, a display mode and a
 * unit, both filled from string-array resources. It reports the chosen indices through the
 * ChosedData callback. The constructor loads each array into a map keyed by array index, inflates
 * the layout and binds one GridViewAdapter per group, and showPopu anchors the popup under the
 * given view. Both adapters read and write the outer class's two index fields, so a tile click
 * changes shared state and redraws its own group. Reset or confirm then hands both indices to the
 * callback, and either button dismisses the popup.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowAdapter;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowLayout;

import java.util.HashMap;
import java.util.Map;

public class AllocationScreenPop implements View.OnClickListener {
    //弹出框
    private PopupWindow popupWindow;
    /**
     * Kept for the adapter, which inflates every tile with it.
     */
    private Context context;
    private View view;
    private BaseFlowLayout fl_display_mode, //展现方式
            fl_unit;//单位
    private TextView btnReset, //重置
            btnSure;//确定
    private GridViewAdapter
            displayModesAdapter, //展现方式
            unitsAdapter; //单位
    private View toolsPopupwindow;
    private Map<Integer, String>
            displayModesAllData = new HashMap<>(), //展现方式
            unitsAllData = new HashMap<>();//单位

    private ChosedData mChosedData; //选择框回调函数
    /**
     * The selected position in each group; 0 preselects the first tile, and -1 means the user
     * tapped the selected tile again, a value the callback can receive as is.
     */
    private int
            variableDisplayModeIndex = 0, //展现方式
            variableUnitsIndex = 0; //单位

    public AllocationScreenPop(View view, Context context, ChosedData mChosedData) {
        this.mChosedData = mChosedData;
        this.view = view;
        this.context = context;

        // Keys run 0..length-1 in array order, which is what lets getView look a label up by its
        // position.
        String[] array_display_mode = context.getResources().getStringArray(R.array.displayMode);
        for (int i = 0; i < array_display_mode.length; i++)
            displayModesAllData.put(i, array_display_mode[i]);

        String[] array_unit = context.getResources().getStringArray(R.array.unit);
        for (int i = 0; i < array_unit.length; i++)
            unitsAllData.put(i, array_unit[i]);

        toolsPopupwindow = LayoutInflater.from(context).inflate(R.layout.view_allocation_screen_pop, null);
        // The final true makes the popup focusable so it takes touch and key input while shown.
        popupWindow = new PopupWindow(toolsPopupwindow, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A ColorDrawable of color 0 is fully transparent, so the full-screen window adds no fill
        // of its own.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置动画show的样式
        popupWindow.setAnimationStyle(R.style.TopBarAnim);

        fl_display_mode = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_display_mode);
        fl_unit = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_unit);

        //展现方式
        displayModesAdapter = new GridViewAdapter(displayModesAllData, 1);
        fl_display_mode.setAdapter(displayModesAdapter);

        unitsAdapter = new GridViewAdapter(unitsAllData, 2);
        fl_unit.setAdapter(unitsAdapter);

        btnReset = (TextView) toolsPopupwindow.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);
        btnSure = (TextView) toolsPopupwindow.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
    }

    public void showPopu() {
        // Shows the popup under the anchor view, one pixel lower.
        popupWindow.showAsDropDown(view, 0, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReset:     //重置
                // Reset returns both groups to their first tile (index 0), not to no selection,
                // then still reports those values to the callback.
                variableDisplayModeIndex = 0; //清除所有选择框
                variableUnitsIndex = 0;

                //更新每个tab下的选择框
                displayModesAdapter.notifyDataSetChanged();
                unitsAdapter.notifyDataSetChanged();

                mChosedData.chosedData(variableDisplayModeIndex, variableUnitsIndex); //回调
                break;
            case R.id.btnSure:      //确定
                // Confirm passes the indices unchanged, so a group whose tile was tapped off
                // arrives as -1.
                mChosedData.chosedData(variableDisplayModeIndex, variableUnitsIndex); //回调
                break;
            default:
                break;
        }

        // Runs after either button, so the popup closes right after its callback.
        popupWindow.dismiss();
    }

    /**
     * Renders one tile per map entry; type 1 ties the tiles to variableDisplayModeIndex and type 2
     * to variableUnitsIndex, and any other type draws tiles with no background change whose clicks
     * only redraw.
     */
    class GridViewAdapter extends BaseFlowAdapter {
        private Map<Integer, String> data;

        //1 展现方式    2 单位
        private int type;

        public GridViewAdapter(Map<Integer, String> data, int type) {
            this.data = data;
            this.type = type;
        }

        @Override
        public int getCount() {
            return null != data ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public View getView(final int position, ViewGroup parent) {
            // A new view is inflated on each call, so every redraw rebuilds the tile and its
            // listener from the current index fields.
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_product_grid, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            final String item = data.get(position);
            holder.label.setText(item);

            switch (type) {
                case 1:
                    if (variableDisplayModeIndex == position)
                        holder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                    else
                        holder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                    break;
                case 2:
                    if (variableUnitsIndex == position)
                        holder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                    else
                        holder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                    break;
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case 1:
                            // Tapping the selected tile clears the group to -1, tapping another
                            // moves the selection; e.g. with 1 selected, a tap on 1 gives -1 and a
                            // tap on 2 gives 2.
                            if (variableDisplayModeIndex == position)
                                variableDisplayModeIndex = -1;
                            else
                                variableDisplayModeIndex = position;
                            break;
                        case 2:
                            if (variableUnitsIndex == position)
                                variableUnitsIndex = -1;
                            else
                                variableUnitsIndex = position;
                            break;
                    }
                    // Only this group's adapter redraws; the other group doesn't read this index.
                    GridViewAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView label;

            ViewHolder(View convertView) {
                findId(convertView);
            }

            void findId(View convertView) {
                label = (TextView) convertView.findViewById(R.id.label);
            }
        }
    }

    /**
     * Called on Reset and on confirm with each index in 0..n-1 or -1.
     */
    public interface ChosedData {
        public void chosedData(int variableDisplayModeIndex, int variableUnitsIndex);
    }
}
