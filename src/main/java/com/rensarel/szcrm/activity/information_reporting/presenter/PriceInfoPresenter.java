/*
 * Loads one page of market prices for the price screen, flattens it into rows, and tints the
 * status bar as the collapsing header scrolls. LoadData sends the filters and keeps the server
 * total in TotalCount. It turns each day-and-company entry into one row per product detail,
 * collects the rows, and hands the whole list to the view once the stream completes, through
 * Refresh or LoadMore. getCollapsingToolbarHeight must run before setStateBarColor, because it
 * stores the height that sets the scroll range of the colour blend. Every method here uses the
 * attached view as an Android context or activity, so attachView must come first.
 */
package com.rensarel.szcrm.activity.information_reporting.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.ActivityPriceInfo;
import com.rensarel.szcrm.activity.information_reporting.view.activityimpl.PriceinfoView;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.information_reporting.MarketPriceInfo;
import com.rensarel.szcrm.bean.information_reporting.PriceCustomBean;
import com.rensarel.szcrm.bean.information_reporting.ProductDetails;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PriceInfoPresenter extends BasePresenter<PriceinfoView>
{


    /**
     * Header height minus the status bar height and one pixel, set by getCollapsingToolbarHeight.
     * It stays 0 until that method runs.
     */
    int tittleHeight;
    /**
     * Server total from the last successful response. It is written inside the stream and read in
     * onCompleted, and a response with an error leaves it unchanged, so a failed load-more
     * compares against the previous total.
     */
    int  TotalCount;
    @Override
    public void attachView(PriceinfoView mvpView)
    {
        super.attachView(mvpView);
    }

    @Override
    public void detachView()
    {
        super.detachView();
    }

    /**
     * Parameters go straight into the request map, and PriceType -1 leaves the key out so no price
     * band is sent. Rows are gathered in a list local to this call, so each call builds its own
     * result and overlapping calls never mix their rows.
     */
    public void  LoadData(String CompanyId,String BrandId,
                          String Date,String Date2,int PriceType,int pageIndex,int pageSize,final  boolean isLoadMore){
        Map<String, Object> params=new HashMap<>();
        params.put("CompanyId", CompanyId);
        params.put("BrandId",BrandId );
        params.put("Date",Date );
        params.put("Date2", Date2);
        if (PriceType != -1) {
            params.put("PriceType", PriceType);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize",pageSize );
        final  ArrayList<PriceCustomBean> priceCustomBeens=new ArrayList<>();
        RetrofitHelper.getInfoReportService()
                .GetMarketPrice(params)
                .compose(((BaseActivity)getMvpView()).bindToLifecycle())
                .compose(BasePresenter.<Result<ArrayList<MarketPriceInfo>>>applySchedulers_newThreedMain())
                .flatMap(new Func1<Result<ArrayList<MarketPriceInfo>>, Observable<MarketPriceInfo>>()
                {
                    @Override
                    public Observable<MarketPriceInfo> call(Result<ArrayList<MarketPriceInfo>> result)
                    {
                       Observable observable;
                        // Error 0 emits the items and records the server total. Error 401 opens
                        // the logout prompt. Any other error shows its message. Error 401, and any
                        // error on a load-more, emit nothing, so onCompleted still runs with an
                        // empty list; any other error on a refresh goes to onError, so the generic
                        // empty text does not replace its message.
                        if (result.getError()==0) {
                            TotalCount=result.getTotal();
                            observable= Observable.from(result.getItems());
                        }else if (result.getError()==401){
                            getMvpView().onAccountLoginOtherPlace();
                             observable = Observable.from(new ArrayList<MarketPriceInfo>());
                        }else{
                            getMvpView().showEmpty(result.getMsg());
                            observable = isLoadMore ? Observable.from(new ArrayList<MarketPriceInfo>())
                                    : Observable.error(new Exception(result.getMsg()));
                        }
                        return observable;
                    }
                })
                .compose(((ActivityPriceInfo)getMvpView()).<MarketPriceInfo>bindToLifecycle())
                .compose(BasePresenter.<MarketPriceInfo>applySchedulers_IoMain())
                .flatMap(new Func1<MarketPriceInfo, Observable<PriceCustomBean>>()
                {
                    @Override
                    public Observable<PriceCustomBean> call(final MarketPriceInfo marketPriceInfo)
                    {
                      // Each day-and-company entry becomes one row per product detail, with its
                      // day and company copied into every row. For example, two entries with three
                      // details each give six rows.
                      return Observable.from(marketPriceInfo.getProductDetails())
                               .map(new Func1<ProductDetails, PriceCustomBean>()
                               {

                                   @Override
                                   public PriceCustomBean call(ProductDetails productDetails)
                                   {
                                       return new PriceCustomBean(marketPriceInfo.getDAY(),
                                               marketPriceInfo.getCompany(),productDetails.getBrand(),productDetails.getMarketPrice()
                                       );

                                   }
                               });
                    }
                })
                .subscribe(new Subscriber<PriceCustomBean>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // This runs once after every row has arrived, so the view gets the whole
                        // page in one call rather than row by row.
                        ActivityPriceInfo activity=(ActivityPriceInfo) getMvpView();
                        if (isLoadMore) {
                            // The server total counts day-and-company entries, not rows, so the
                            // entries asked for up to this page decide whether paging has ended.
                            if (pageIndex*pageSize>= TotalCount) {
                                getMvpView().LoadMore(priceCustomBeens,true);
                            }else {
                                getMvpView().LoadMore(priceCustomBeens,false);
                            }
                        }else{
                            // Refresh is called even for an empty list, so the old rows are
                            // replaced before the fixed empty text is set.
                            getMvpView().Refresh(priceCustomBeens);
                            if (priceCustomBeens.size()==0) {
                                getMvpView().showEmpty("没得数据哦");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                      // Stream failures and non-401 errors on a refresh end here, so neither
                      // Refresh nor LoadMore is called for that load.
                      getMvpView().showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(PriceCustomBean priceCustomBean)
                    {
                        priceCustomBeens.add(priceCustomBean);
                    }
                });

    }


    /**
     * Blends the status bar colour channel by channel, from start_color at progress 0 to end_color
     * at progress 1, and both strings must be '#' plus six hex digits. Example with "#364860" to
     * "#ffffff" at progress 0.5: red is 54 + (255 − 54) × 0.5 = 154.5, which is truncated to 154.
     */
    public   void setStateBarColor(String start_color,String end_color,int y){
        double progress = getProgress(tittleHeight, y);
        String endColor = start_color.substring(1, start_color.length());
        String startColor= end_color.substring(1, start_color.length());
        //起始颜色
        int OldR = ScreenUtils.HexToInt(endColor.substring(0, 2));
        int OldG = ScreenUtils.HexToInt(endColor.substring(2, 4));
        int OldB = ScreenUtils.HexToInt(endColor.substring(4, 6));
        //结束颜色
        int R = ScreenUtils.HexToInt(startColor.substring(0, 2));
        int G = ScreenUtils.HexToInt(startColor.substring(2, 4));
        int B = ScreenUtils.HexToInt(startColor.substring(4, 6));
        //当前颜色
        int CurrentR = (int) (OldR + (R - OldR) * progress);
        int CurrentG = (int) (OldG + (G - OldG) * progress);
        int CurrentB = (int) (OldB + (B - OldB) * progress);
        //获取字符串
        String s_CurrentR = ScreenUtils.IntToHex(CurrentR).substring(2, 4);
        String s_CurrentG = ScreenUtils.IntToHex(CurrentG).substring(2, 4);
        String s_CurrentB = ScreenUtils.IntToHex(CurrentB).substring(2, 4);
        ImmersionStatus.getInstance().setStateColorUseColor((Activity) getMvpView(), "#" + s_CurrentR + s_CurrentG + s_CurrentB);

    }




    /**
     * Measures the view with unspecified width and height, so the result is its full content
     * height whatever its current layout; then it subtracts the status bar height and one pixel.
     */
    public   void getCollapsingToolbarHeight(View view){

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height =view.getMeasuredHeight();
        tittleHeight=height-ScreenUtils.getStatusHeight((Context) getMvpView())-1;

    }
    /**
     * Distance of current from the status bar height, divided by the status bar height plus totle.
     * Example: with status bar 24 and totle 176, current 24 gives 0, and current −176 gives 200 /
     * 200 = 1.
     */
    double getProgress(int totle ,int current)
    {
        return Math.abs((double)(current-ScreenUtils.getStatusHeight((Context) getMvpView())) /(double)(ScreenUtils.getStatusHeight((Context) getMvpView())+totle));
    }

}
