/*
 * Builds a full-screen drop-down filter popup with several parts: two single-choice tile groups
 * from string-array resources, three multi-choice groups built from the MoreDropData passed in,
 * and a pair of lower and upper price text fields. The constructor turns each source into a map
 * from integer key to label, adds key 0 as the "全部" entry to each multi-choice map, and binds one
 * GridViewAdapter per group. The adapters share the outer selection fields: a single-choice group
 * keeps one index, and a multi-choice group keeps a map of selected keys in which key 0 stands for
 * all. Reset or confirm sends all seven values to ChosedData and dismisses the popup; confirm
 * reports an all-selected group as an empty map.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.data_analysis.DropData;
import com.rensarel.szcrm.bean.data_analysis.MoreDropData;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowAdapter;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommercialGoodsPurchaseAndSalePop implements View.OnClickListener {
    //弹出框
    private PopupWindow popupWindow;
    private Context context;
    private View view;
    private BaseFlowLayout fl_display_mode, //展现方式
            fl_unit, //单位
            fl_price_type, //价格类型
            fl_price_section, //价格区间
            fl_fine_identity;//sku标识
    private TextView btnReset, //重置
            btnSure;//确定
    private GridViewAdapter
            displayModesAdapter, //展现方式
            unitsAdapter, //单位
            priceTypeAdapter, //价格类型
            priceSectionAdapter, //价格区间
            fineIdentityAdapter; //sku标识
    private View toolsPopupwindow;
    private EditText et_down, et_up; //价格填写框
    /**
     * The *AllData maps hold what each group shows, key to label; the choose* maps hold the
     * selected subset under the same keys, and the click logic in getView keeps key 0 in them only
     * while the whole group is chosen.
     */
    private Map<Integer, String>
            displayModesAllData = new HashMap<>(), //展现方式
            unitsAllData = new HashMap<>(), //单位
            priceTypeAllData = new HashMap<>(), //价格类型
            priceSectionAllData = new HashMap<>(), //价格区间
            fineIdentityAllData = new HashMap<>(), //sku标识

    //多选,存储选中的值
    choosePriceType = new HashMap<>(), //价格类型
            choosePriceSection = new HashMap<>(), //价格区间
            chooseFineIdentity = new HashMap<>(); //sku标识
    private ChosedData mChosedData; //选择框回调函数

    private MoreDropData moreDropData;
    /**
     * The selected position in each single-choice group; 0 preselects the first tile and -1 means
     * the selected tile was tapped off.
     */
    private int
            variableDisplayModeIndex = 0, //展现方式
            variableUnitsIndex = 0; //单位

    public CommercialGoodsPurchaseAndSalePop(MoreDropData moreDropData, View view, Context context, ChosedData mChosedData) {
        this.moreDropData = moreDropData;
        this.mChosedData = mChosedData;
        this.view = view;
        this.context = context;

        // Display-mode keys run 0..length-1 in array order, so tile positions and keys coincide.
        String[] array_display_mode = context.getResources().getStringArray(R.array.displayMode_jingpin);
        for (int i = 0; i < array_display_mode.length; i++)
            displayModesAllData.put(i, array_display_mode[i]);

        String[] array_unit = context.getResources().getStringArray(R.array.unit);
        for (int i = 0; i < array_unit.length; i++)
            unitsAllData.put(i, array_unit[i]);

        //动态阿尔滚数据 价格类型
        ArrayList<DropData> price_type_dropData_list = moreDropData.getPriceType().get(0).getChild();
        // Only the child list of the first element of getPriceType() is read; each code string is
        // parsed as an int key, so a non-numeric code throws NumberFormatException here, and two
        // children with the same code leave only the later label.
        for (DropData dropData : price_type_dropData_list)
            priceTypeAllData.put(Integer.parseInt(dropData.getCode()), dropData.getName());
        // Put after the loop, so "全部" is at key 0 and replaces any child whose code parsed to 0.
        priceTypeAllData.put(0, "全部");

        //动态阿尔滚数据 价格区间
        ArrayList<DropData> price_section_dropData_list = moreDropData.getPriceSection().get(0).getChild();
        // Same steps as the price types, for the price sections and below for the sku tags: first
        // element's children, codes as keys, then key 0 as "全部".
        for (DropData dropData : price_section_dropData_list)
            priceSectionAllData.put(Integer.parseInt(dropData.getCode()), dropData.getName());
        priceSectionAllData.put(0, "全部");

        //动态阿尔滚数据 sku标识
        ArrayList<DropData> fine_identity_dropData_list = moreDropData.getFineIdentity().get(0).getChild();
        for (DropData dropData : fine_identity_dropData_list)
            fineIdentityAllData.put(Integer.parseInt(dropData.getCode()), dropData.getName());
        fineIdentityAllData.put(0, "全部");

        toolsPopupwindow = LayoutInflater.from(context).inflate(R.layout.view_allocation_commercial_goods_purchase_and_sale_pop, null);
        // Focusable lets the two price EditTexts take keyboard input, and SOFT_INPUT_ADJUST_RESIZE
        // below resizes the popup when the keyboard opens.
        popupWindow = new PopupWindow(toolsPopupwindow, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置动画show的样式
        popupWindow.setAnimationStyle(R.style.TopBarAnim);

        fl_display_mode = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_display_mode);
        fl_unit = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_unit);
        fl_price_type = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_price_type);
        fl_price_section = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_price_section);
        fl_fine_identity = (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.fl_fine_identity);
        // Free-text lower and upper price bounds; their text goes to the callback as raw strings
        // without parsing.
        et_down = (EditText) toolsPopupwindow.findViewById(R.id.et_down);
        et_up = (EditText) toolsPopupwindow.findViewById(R.id.et_up);

        //展现方式
        displayModesAdapter = new GridViewAdapter(displayModesAllData, 1);
        fl_display_mode.setAdapter(displayModesAdapter);

        unitsAdapter = new GridViewAdapter(unitsAllData, 2);
        fl_unit.setAdapter(unitsAdapter);

        // Types 3 to 5 are the multi-choice groups; the number picks which choose map the adapter
        // reads and edits.
        priceTypeAdapter = new GridViewAdapter(priceTypeAllData, 3);
        fl_price_type.setAdapter(priceTypeAdapter);

        priceSectionAdapter = new GridViewAdapter(priceSectionAllData, 4);
        fl_price_section.setAdapter(priceSectionAdapter);

        fineIdentityAdapter = new GridViewAdapter(fineIdentityAllData, 5);
        fl_fine_identity.setAdapter(fineIdentityAdapter);

        btnReset = (TextView) toolsPopupwindow.findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);
        btnSure = (TextView) toolsPopupwindow.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
    }

    public void showPopu() {
        popupWindow.showAsDropDown(view, 0, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReset:     //重置
                // Reset puts both single-choice groups back on index 0, swaps in new empty
                // selection maps and empties both price fields before they are read, so the
                // callback gets 0, 0, three empty maps and two empty strings.
                variableDisplayModeIndex = 0;
                variableUnitsIndex = 0;

                //清除
                choosePriceType = new HashMap<>();
                choosePriceSection = new HashMap<>();
                chooseFineIdentity = new HashMap<>();

                et_down.setText("");
                et_up.setText("");

                //更新每个tab下的选择框
                displayModesAdapter.notifyDataSetChanged();
                unitsAdapter.notifyDataSetChanged();
                priceTypeAdapter.notifyDataSetChanged();
                priceSectionAdapter.notifyDataSetChanged();
                fineIdentityAdapter.notifyDataSetChanged();

                mChosedData.chosedData(variableDisplayModeIndex, variableUnitsIndex, choosePriceType, choosePriceSection, chooseFineIdentity, et_down.getText().toString(), et_up.getText().toString()); //回调
                break;
            // On confirm, a map holding key 0 means its whole group was chosen and is replaced by
            // an empty map; e.g. {0,1,2,3} is sent as {} while {1,3} is sent as is, so an empty
            // map means either nothing or everything.
            case R.id.btnSure:      //确定

                //去掉全部
                if (choosePriceType.containsKey(0))
                    choosePriceType = new HashMap<>();
                if (choosePriceSection.containsKey(0))
                    choosePriceSection = new HashMap<>();
                if (chooseFineIdentity.containsKey(0))
                    chooseFineIdentity = new HashMap<>();

                // The selection maps held here are passed to the callback without a copy.
                mChosedData.chosedData(variableDisplayModeIndex, variableUnitsIndex, choosePriceType, choosePriceSection, chooseFineIdentity, et_down.getText().toString(), et_up.getText().toString()); //回调
                break;
            default:
                break;
        }

        // Runs after either button, so the popup closes right after its callback.
        popupWindow.dismiss();
    }

    /**
     * Renders one tile per entry of its map and applies the selection rules for its type: 1 and 2
     * single-choice by index, 3 to 5 multi-choice by key.
     */
    class GridViewAdapter extends BaseFlowAdapter {
        private Map<Integer, String> data;

        //1 展现方式    2 单位    3 价格类型    4 价格区间    5 sku标识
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
            // listener from the current selection state.
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_product_grid, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            // Labels are looked up with the position as key, so position p shows the entry whose
            // key is p; with codes 1..n every tile has a label and position 0 shows "全部".
            final String item = data.get(position);
            holder.label.setText(item);

            // A tile gets the blue background when its position equals the group's index for types
            // 1 and 2, or is a key in the group's selection map for types 3 to 5.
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
                case 3:  //价格类型
                    if (choosePriceType.containsKey(position))
                        holder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                    else
                        holder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                    break;
                case 4:  //价格区间
                    if (choosePriceSection.containsKey(position))
                        holder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                    else
                        holder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                    break;
                case 5: //sku标识
                    if (chooseFineIdentity.containsKey(position))
                        holder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                    else
                        holder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                    break;
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 and 2 toggle: tapping the selected tile sets -1, tapping another
                    // moves the index there.
                    switch (type) {
                        case 1:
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
                        case 3: //价格类型

                            // Position 0 is "全部": tapping it while present clears the group,
                            // otherwise it selects every entry of the full map, key 0 included.
                            // Any other tap toggles that key, and if "全部" was in the map it is
                            // dropped, since the group is no longer complete.
                            if (position == 0) { //全部
                                //已经存在全部,在点一次去掉
                                if (choosePriceType.containsKey(position))
                                    choosePriceType.clear();
                                else { //点击全部
                                    choosePriceType.clear();
                                    choosePriceType.putAll(priceTypeAllData);
                                }
                            } else {
                                //选中
                                if (choosePriceType.containsKey(position))
                                    choosePriceType.remove(position);
                                else
                                    choosePriceType.put(position, data.get(position));

                                //如果有“全部”则去掉，否则判断是不是全选
                                if (choosePriceType.containsKey(0))
                                    choosePriceType.remove(0);
                                else {
                                    // Selecting the last missing item completes the group and adds
                                    // "全部"; e.g. with codes 1..3 the full map has 4 entries, and
                                    // choosing 1, 2 and 3 brings the size to 3 = 4 - 1.
                                    if (choosePriceType.size() == priceTypeAllData.size() - 1)
                                        choosePriceType.put(0, "全部");
                                }
                            }
                            break;
                        // Same rules as the price types, applied to the price-section map.
                        case 4:

                            if (position == 0) { //全部
                                //已经存在全部,在点一次去掉
                                if (choosePriceSection.containsKey(position))
                                    choosePriceSection.clear();
                                else { //点击全部
                                    choosePriceSection.clear();
                                    choosePriceSection.putAll(priceSectionAllData);
                                }
                            } else {
                                //选中
                                if (choosePriceSection.containsKey(position))
                                    choosePriceSection.remove(position);
                                else
                                    choosePriceSection.put(position, data.get(position));

                                //如果有“全部”则去掉，否则判断是不是全选
                                if (choosePriceSection.containsKey(0))
                                    choosePriceSection.remove(0);
                                else {
                                    if (choosePriceSection.size() == priceSectionAllData.size() - 1)
                                        choosePriceSection.put(0, "全部");
                                }
                            }


                            break;
                        // Same rules again, for the sku-tag map.
                        case 5:

                            if (position == 0) { //全部
                                //已经存在全部,在点一次去掉
                                if (chooseFineIdentity.containsKey(position))
                                    chooseFineIdentity.clear();
                                else { //点击全部
                                    chooseFineIdentity.clear();
                                    chooseFineIdentity.putAll(fineIdentityAllData);
                                }
                            } else {
                                //选中
                                if (chooseFineIdentity.containsKey(position))
                                    chooseFineIdentity.remove(position);
                                else
                                    chooseFineIdentity.put(position, data.get(position));

                                //如果有“全部”则去掉，否则判断是不是全选
                                if (chooseFineIdentity.containsKey(0))
                                    chooseFineIdentity.remove(0);
                                else {
                                    if (chooseFineIdentity.size() == fineIdentityAllData.size() - 1)
                                        chooseFineIdentity.put(0, "全部");
                                }
                            }


                            break;
                    }
                    // Only this group's adapter redraws; no other group reads the state this click
                    // changed.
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
     * Called on Reset and on confirm with these values: each single-choice index in 0..n-1 or -1,
     * each multi-choice selection as a key-to-label map, and both price strings as typed.
     */
    public interface ChosedData {
        public void chosedData(int variableDisplayModeIndex, int variableUnitsIndex, Map<Integer, String> choosePriceType, Map<Integer, String> choosePriceSection, Map<Integer, String> chooseFineIdentity, String et_down, String et_up);
    }
}
