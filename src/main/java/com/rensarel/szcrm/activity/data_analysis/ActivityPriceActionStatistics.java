/*
 * Draws price lines for the MarketPricerfInfo items passed under "checked". initViews sets the
 * x-axis labels from the first item's price times, then builds series through the three Get*List
 * methods. A single item gets price, last-price and DisPrice series; several items get only price
 * and DisPrice. Each builder also widens the shared maximum and minimum fields. The chart's range
 * is set only after every builder has run.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.content.res.Configuration;
import android.os.Bundle;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.MarketPricerfInfo;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyPriceChartsView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityPriceActionStatistics extends BaseActivity{
    private ArrayList<MarketPricerfInfo> list;
    private MyPriceChartsView my_price_charts;

    /**
     * Starts at 0 and only grows as the builders find larger values.
     */
    private double maximum;               //最大值
    /**
     * A value of 0 means "not yet set".
     */
    private double minimum = 0;               //最小值
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_activity_price_action_statistics);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);

        list = getIntent().getParcelableArrayListExtra("checked");
        initViews();
    }


    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.price_action_statistics);
        my_price_charts = (MyPriceChartsView) findViewById(R.id.my_price_charts);

        // Labels come only from the first item, so the other items' values are matched to them by
        // position.
        my_price_charts.setDate(GetDateList());
        if (list.size() == 1){
            my_price_charts.setPrice(GetPriceList());
            my_price_charts.setLastPrice(GetLastPriceList());
            my_price_charts.setDisPrice(GetDisPriceList());
        }else {
            my_price_charts.setPrice(GetPriceList());
            my_price_charts.setDisPrice(GetDisPriceList());
        }
        // The range is set last because each Get*List call above may have changed maximum or
        // minimum.
        my_price_charts.setMaximum(maximum);
        my_price_charts.setMinimum(minimum);
    }

    /**
     * Each inner list holds the specmode first, then that item's prices as text. For example,
     * specmode "A" with prices 12.5 and 0 gives ["A","12.5","0.0"] and raises maximum to 12.5.
     */
    public ArrayList<ArrayList<String>> GetPriceList(){
        ArrayList<ArrayList<String>> PriceList = new ArrayList<>();
        if (list != null && list.size() > 0){
            for (MarketPricerfInfo marketPricerfInfo:list){
                // This local list hides the activity's list field for the rest of the loop body.
                ArrayList<String> list = new ArrayList<>();
                list.add(marketPricerfInfo.getSpecmode());
                for (MarketPricerfInfo.PriceBean priceBean:marketPricerfInfo.getPrice()){
                    if (priceBean.getPrice() > maximum){
                        maximum = priceBean.getPrice();
                    }
                    // For prices 0, 8, 5 the minimum goes 0 → 0 → 8 → 5. Zero prices never hold
                    // the minimum unless every price is zero.
                    if (minimum == 0 || (priceBean.getPrice()!= 0.0  && minimum > priceBean.getPrice())){
                        minimum = priceBean.getPrice();
                    }
                    list.add(priceBean.getPrice()+"");
                }
                PriceList.add(list);
            }
        }
        return PriceList;
    }
    /**
     * Same as GetPriceList but uses getLastPrice; initViews calls it only for a single item.
     */
    public ArrayList<ArrayList<String>> GetLastPriceList(){
        ArrayList<ArrayList<String>> PriceList = new ArrayList<>();
        if (list != null && list.size() > 0){
            for (MarketPricerfInfo marketPricerfInfo:list){
                ArrayList<String> list = new ArrayList<>();
                list.add(marketPricerfInfo.getSpecmode());
                for (MarketPricerfInfo.PriceBean priceBean:marketPricerfInfo.getPrice()){
                    if (priceBean.getLastPrice() > maximum){
                        maximum = priceBean.getLastPrice();
                    }
                    if (minimum == 0 || (priceBean.getLastPrice()!= 0.0  && minimum > priceBean.getLastPrice())){
                        minimum = priceBean.getLastPrice();
                    }
                    list.add(priceBean.getLastPrice()+"");
                }
                PriceList.add(list);
            }
        }
        return PriceList;
    }
    /**
     * Same as GetPriceList but uses getDisPrice.
     */
    public ArrayList<ArrayList<String>> GetDisPriceList(){
        ArrayList<ArrayList<String>> PriceList = new ArrayList<>();
        if (list != null && list.size() > 0){
            for (MarketPricerfInfo marketPricerfInfo:list){
                ArrayList<String> list = new ArrayList<>();
                list.add(marketPricerfInfo.getSpecmode());
                for (MarketPricerfInfo.PriceBean priceBean:marketPricerfInfo.getPrice()){
                    if (priceBean.getDisPrice() > maximum){
                        maximum = priceBean.getDisPrice();
                    }
                    if (minimum == 0 || (priceBean.getDisPrice()!= 0.0  && minimum > priceBean.getDisPrice())){
                        minimum = priceBean.getDisPrice();
                    }
                    list.add(priceBean.getDisPrice()+"");
                }
                PriceList.add(list);
            }
        }
        return PriceList;
    }
    public ArrayList<String> GetDateList(){
        ArrayList<String> lists = new ArrayList<>();
        if (list != null && list.size() > 0){
            for (MarketPricerfInfo.PriceBean priceBean:list.get(0).getPrice()){
                lists.add(DateFormatConversion(priceBean.getTime()));
            }
        }
        return lists;
    }

    /**
     * Parsing with a ParsePosition reads only the leading year-month-day part and ignores any
     * trailing text. The year is then dropped and the dashes become dots, so month 03, day 05
     * yields "03.05".
     */
    public String DateFormatConversion(String time){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date date = formatter.parse(time, pos);
        return formatter.format(date).substring(5).replaceAll("-",".");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
