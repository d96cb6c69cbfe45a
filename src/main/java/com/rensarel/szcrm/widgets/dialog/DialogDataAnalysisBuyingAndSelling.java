/*
 * Shows a full-width dialog listing report columns that the user ticks on or off, then broadcasts
 * the ticked names so the screen named by fromWhere can refresh. The option list depends on
 * fromWhere, and ticks are added to or removed from the caller's own list, so the caller sees the
 * changes even when the dialog is closed without confirming. Confirming needs at least one ticked
 * name and sends the list under the extra key data, with an action chosen by fromWhere.
 */
package com.rensarel.szcrm.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.data_analysis.AdapterBuyingAndSelling;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 描述：商品
 */

public class DialogDataAnalysisBuyingAndSelling extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout rv_colse;
    private Button btn_sure;
    private ListView lv_listview;
    private ArrayList<String> name_list = new ArrayList<>();
    /**
     * Holds the caller's list itself, not a copy, and the adapter is given this same list.
     */
    private ArrayList<String> name_checked_list = new ArrayList<>();
    private AdapterBuyingAndSelling adapter;
    /**
     * Must not be null, since init and onClick call equalsIgnoreCase on it; matching ignores case.
     */
    private String fromWhere;

    public DialogDataAnalysisBuyingAndSelling(Context context, ArrayList<String> name_checked_list,String fromWhere) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.name_checked_list = name_checked_list;
        this.fromWhere = fromWhere;
        init();
    }

    public void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = getLayoutInflater().inflate(R.layout.dialog_data_analysis_buying_and_selling, (ViewGroup)getWindow().getDecorView(), false);
        // Minimum width and layout width are both the display width in pixels, so the dialog spans
        // the screen horizontally.
        view.setMinimumWidth(dm.widthPixels);
        setContentView(view);
        view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT));

        rv_colse = (RelativeLayout)findViewById(R.id.rv_colse);
        btn_sure = (Button)findViewById(R.id.btn_sure);
        lv_listview = (ListView)findViewById(R.id.lv_listview);

        name_list = new ArrayList<>();
        // Each known source gets its own column set; any other value, including
        // ActivityCommercialGoodsPurchaseAndSale, gets the five default columns.
        if (fromWhere.equalsIgnoreCase("ActivityIndustrialAllocationReport")){
            name_list.add("调拨量");
            name_list.add("销售额");
            name_list.add("工业结构(不含税)");
            name_list.add("商业结构");
        }else if (fromWhere.equalsIgnoreCase("ActivityPurchaseAndSaleOfGoods")){
            name_list.add("销量");
            name_list.add("销售额");
            name_list.add("商业结构");
            name_list.add("购进量");
            name_list.add("商业库存");
            name_list.add("存销比");
        }else if (fromWhere.equalsIgnoreCase("ActivityIndustrialAgreementReport")){
            name_list.add("协议总量");
            name_list.add("协议总量(跨)");
        }else {
            name_list.add("销量");
            name_list.add("销售额");
            name_list.add("商业结构");
            name_list.add("购进量");
            name_list.add("商业库存");
        }

        adapter = new AdapterBuyingAndSelling(context, name_list,name_checked_list);
        lv_listview.setAdapter(adapter);

        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A click toggles the name, so a second click on the same row removes it;
                // notifyDataSetChanged then redraws the ticks.
                String nameChecked = name_list.get(i);
                if(!name_checked_list.contains(nameChecked)){
                    name_checked_list.add(nameChecked);
                }else {
                    name_checked_list.remove(nameChecked);
                }
                adapter.notifyDataSetChanged();

            }
        });

        btn_sure.setOnClickListener(this);
        rv_colse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rv_colse://关闭弹窗
                dismiss();
                break;
            case R.id.btn_sure://确定
                // An empty selection shows a toast and keeps the dialog open.
                if(name_checked_list.size() == 0){
                    ToastUtil.showToast("请至少选择一项！");
                    return;
                }
                Intent mIntent = null ;
                // The action string lets each report screen pick out its own update; the
                // commercial report gets its action here although its option list is the default
                // one.
                if (fromWhere.equalsIgnoreCase("ActivityPurchaseAndSaleOfGoods")){   //商品进销存报表
                    mIntent = new Intent("ActivityPurchaseAndSaleOfGoodsUpdateMessage") ;
                }else if (fromWhere.equalsIgnoreCase("ActivityCommercialGoodsPurchaseAndSale")){  //商业进销存报表
                    mIntent = new Intent("ActivityCommercialGoodsPurchaseAndSaleUpdateMessage") ;
                }else if (fromWhere.equalsIgnoreCase("ActivityIndustrialAllocationReport")){  //工业调拨报表
                    mIntent = new Intent("ActivityIndustrialAllocationReportUpdateMessage") ;
                }else if(fromWhere.equalsIgnoreCase("ActivityIndustrialAgreementReport")){     //工业协议报表
                    mIntent = new Intent("ActivityIndustrialAgreementReportUpdateView") ;
                }

                // The list goes in as a Serializable extra, with newly ticked names after any
                // names it already held.
                mIntent.putExtra("data",name_checked_list);
                context.sendBroadcast(mIntent);
                dismiss();
                break;
            default:
                break;
        }
    }
}
