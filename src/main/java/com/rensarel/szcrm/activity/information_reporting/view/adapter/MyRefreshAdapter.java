/*
 * Single-layout list adapter used for two kinds of screen, file attachments or marketing news. The
 * kind passed to the constructor picks the row layout, and each item's own type picks how convert
 * fills that row. For file rows, it keeps a public list of the files whose checkbox is ticked,
 * which outside code can read. Rows alternate between two background colours by position.
 */
package com.rensarel.szcrm.activity.information_reporting.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.BaseData;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.ITEMTYPE;
import com.rensarel.szcrm.bean.information_reporting.FileManagementInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketingDynamicsInfo;

import java.util.ArrayList;
import java.util.List;

//附件管理/营销动态
public class MyRefreshAdapter extends BaseQuickAdapter<BaseData, BaseViewHolder> {
    /**
     * Holds the FileManagementInfo items that are currently ticked. Click listeners add and remove
     * entries, and convert reads the list to restore each checkbox. Membership uses equals through
     * contains and remove.
     */
    public ArrayList<FileManagementInfo> fileManagementInfos=new ArrayList<>();

    public MyRefreshAdapter(List<BaseData> data , ITEMTYPE itemType) {
        // The layout is fixed for the whole adapter: the FILEMANAGE type gets the checkbox row,
        // YINGXIAODONGTAI gets the news row, and any other type passes 0.
        super((itemType ==ITEMTYPE.FILEMANAGE ? R.layout.item_text_checkbox_horizontal:(itemType ==ITEMTYPE.YINGXIAODONGTAI ? R.layout.item_yingxiaodongtai:0)), data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, BaseData item) {
        // Stripes rows by layout position. For example, position 0 gets white, position 1 the
        // tinted colour, and position 2 white again.
        if(helper.getLayoutPosition()%2==0){
            helper.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            helper.itemView.setBackgroundColor(Color.parseColor("#f5f7fc"));
        }

        // This switches on each item's own type, so items should match the type the adapter was
        // built with, because the layout ids used below only exist in that layout.
        switch (item.getitemType()){
            //附件管理
            case FILEMANAGE:
                final FileManagementInfo fileManagementInfo= (FileManagementInfo) item;
                helper.setText(R.id.tv_name,fileManagementInfo.getCaption());
                helper.setText(R.id.tv_createby,fileManagementInfo.getFullName());
                // The check state is set from the selection list on every bind, because recycled
                // holders still carry the previous row's checkbox state.
                helper.setChecked(R.id.cb_select,fileManagementInfos.contains(fileManagementInfo));
                // The listener is replaced on each bind so it closes over the item now shown in
                // this holder. When onClick runs, the CheckBox has already toggled, so isChecked
                // gives the new state.
                helper.itemView.findViewById(R.id.cb_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox= (CheckBox) view;
                       if(checkBox.isChecked()){
                           fileManagementInfos.add(fileManagementInfo);
                       }else {
                           // remove(Object) drops the first equal entry; if the item is absent it
                           // does nothing.
                           fileManagementInfos.remove(fileManagementInfo);
                       }
                    }
                });


                break;
            //营销动态
            case YINGXIAODONGTAI:
                MarketingDynamicsInfo marketingDynamicsInfo= (MarketingDynamicsInfo) item;
                helper.setText(R.id.tv_text,marketingDynamicsInfo.getPOST_TITLE()).
                        setText(R.id.tv_name,marketingDynamicsInfo.getC_AUTHOR()).
                        setText(R.id.tv_date,marketingDynamicsInfo.getDate());
                break;
            default:
                break;
        }
    }
}
