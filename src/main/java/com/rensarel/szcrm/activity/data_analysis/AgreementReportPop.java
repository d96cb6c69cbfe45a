/*
 * Builds a full-screen popup of selectable chips for a display mode and a year, and reports the
 * chosen indices to a ChosedData callback. The constructor fills index-to-label maps from a string
 * array and from the HalfYear list, pre-selects the year whose value matches currentYear, and
 * binds two GridViewAdapter instances to flow layouts, then hides the year row and the title. Both
 * adapters read and write the outer class's selection indices, so chip taps change the state that
 * the confirm and reset buttons later pass on. showPopu anchors the popup below the given view,
 * and either button fires the callback and then dismisses it.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowAdapter;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AgreementReportPop implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View view;
    private View toolsPopupwindow;
    private TextView tv_title, btnReset, btnSure;
    private BaseFlowLayout fl_display_mode, fl_year;
    /**
     * Keys run from 0 to n-1 in source order, so an adapter position can be used directly as the
     * key.
     */
    private Map<Integer, String> displayModesAllData = new HashMap<>();
    private Map<Integer, String> yearsAllData = new HashMap<>();
    /**
     * Selected chip positions: 0 picks the first chip, and -1 means the user tapped the selected
     * chip again to clear it.
     */
    private int variableDisplayModeIndex = 0, variableYearsIndex = 0;
    private Context context;
    private GridViewAdapter displayModesAdapter, yearsAdapter;
    private ChosedData mChosedData;
    private ArrayList<HalfYear> halfYear_list = new ArrayList<>();
    private String currentYear = "";


    public AgreementReportPop(View view, ArrayList<HalfYear> halfYear_list, String currentYear, Context context,
                              ChosedData mChosedData) {
        this.mChosedData = mChosedData;
        this.view = view;
        this.context = context;
        this.currentYear = currentYear;
        this.halfYear_list = halfYear_list;
        /** 显示模式 */
        String[] displayModes = context.getResources().getStringArray(R.array.displayMode);
        // Keys follow the array order of the displayMode resource.
        for (int i = 0; i < displayModes.length; i++) {
            this.displayModesAllData.put(i, displayModes[i]);
        }
        /** 年 */
        for (int i = 0; i < halfYear_list.size(); i++) {
            this.yearsAllData.put(i, halfYear_list.get(i).getText());
            // Matching ignores case, and the last matching year wins; when none matches the index
            // stays 0, so the first year is selected.
            if (halfYear_list.get(i).getValue().equalsIgnoreCase(currentYear)) {
                variableYearsIndex = i;
            }
        }

        toolsPopupwindow = LayoutInflater.from(context).inflate(R.layout.view_allocation_screen_pop, null);
        // The popup is created focusable, and together with outside touch and a background
        // drawable this lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(toolsPopupwindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.TopBarAnim);

        fl_display_mode = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_display_mode);
        fl_year = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_unit);
        tv_title = (TextView) toolsPopupwindow.findViewById(R.id.tv_title);
        tv_title.setText("半年度");
        tv_title.setVisibility(View.GONE);
        // The year row is hidden but its adapter is still built, so variableYearsIndex keeps the
        // value from the constructor or from setYearsIndex and is still passed to the callback.
        fl_year.setVisibility(View.GONE);

        // Type 1 makes the adapter read and write variableDisplayModeIndex; type 2 makes it use
        // variableYearsIndex.
        displayModesAdapter = new GridViewAdapter(displayModesAllData, 1);
        fl_display_mode.setAdapter(displayModesAdapter);

        yearsAdapter = new GridViewAdapter(yearsAllData, 2);
        fl_year.setAdapter(yearsAdapter);

        btnReset = (TextView) toolsPopupwindow.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);
        btnSure = (TextView) toolsPopupwindow.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
    }

    /**
     * Only stores the index without redrawing; it takes effect the next time the year chips are
     * drawn and in the next callback.
     */
    public void setYearsIndex(int index) {
        variableYearsIndex = index;
    }

    public void showPopu() {
        // Shows the popup directly under the anchor view, one pixel lower, with no horizontal
        // offset.
        popupWindow.showAsDropDown(view, 0, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReset:
                // Reset selects the first chip of each row rather than none, redraws both rows,
                // and reports the reset indices right away.
                variableDisplayModeIndex = 0;
                variableYearsIndex = 0;
                displayModesAdapter.notifyDataSetChanged();
                yearsAdapter.notifyDataSetChanged();
                mChosedData.chosedData(variableDisplayModeIndex, variableYearsIndex);
                break;
            case R.id.btnSure:
                mChosedData.chosedData(variableDisplayModeIndex, variableYearsIndex);
                break;
        }
        // Runs after any click on this listener, so both buttons close the popup.
        popupWindow.dismiss();
    }

    /**
     * 筛选内容提供者<br/>
     */
    class GridViewAdapter extends BaseFlowAdapter {
        private Map<Integer, String> data;
        private int type;

        /**
         * 构造器
         *
         * @param data
         * @param type
         */
        public GridViewAdapter(Map<Integer, String> data, int type) {
            this.data = data;
            this.type = type;
        }

        @Override
        public int getCount() {
            // A null map yields no chips.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Chip labels are read from the data map by position, so no item object is returned.
            return null;
        }

        @Override
        public View getView(final int position, ViewGroup parent) {
            // A new chip view is inflated on every call with no reuse, so each redraw rebuilds all
            // chips.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_product_grid, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            holder.label.setText(data.get(position));
            switch (type) {
                case 1:
                    // The selected chip gets the blue background and all others the grey one; an
                    // index of -1 leaves every chip grey.
                    if (variableDisplayModeIndex == position) {
                        holder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                    } else {
                        holder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                    }
                    break;
                case 2:
                    if (variableYearsIndex == position) {
                        holder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                    } else {
                        holder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                    }
                    break;
                default:
                    break;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case 1:
                            // Tapping the selected chip clears it to -1, and tapping another chip
                            // moves the selection. For example, with index 2, tapping chip 2 gives
                            // -1, and then tapping chip 0 gives 0.
                            if (variableDisplayModeIndex == position) {
                                variableDisplayModeIndex = -1;
                            } else {
                                variableDisplayModeIndex = position;
                            }
                            break;
                        case 2:
                            if (variableYearsIndex == position) {
                                variableYearsIndex = -1;
                            } else {
                                variableYearsIndex = position;
                            }
                            break;
                        default:
                            break;
                    }
                    // Redraws only this adapter's row; the two rows keep separate indices.
                    notifyDataSetChanged();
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

    /**
     * Receives the display-mode and year chip positions, each of which may be -1 when no chip is
     * selected.
     */
    public interface ChosedData {
        void chosedData(int variableDisplayModeIndex, int variableYearsIndex);
    }


}
