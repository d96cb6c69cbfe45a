/*
 * Shows market price rows in a list with four filters (company, brand or specification, date range
 * and price band), along with pull-to-refresh and paging. Loads go to PriceInfoPresenter, and
 * results come back through the PriceinfoView callbacks. The filter fields, pageIndex and
 * isLoadMore are shared state: each filter change, bus event or pull restarts at page 1 through
 * OnRefresh, while the adapter's load-more request moves forward through OnLoadMore. onCreate runs
 * initViews, which attaches the presenter, measures the header and starts the first load; then
 * getFilter builds the price popup, and initEvent subscribes to the bus. A refresh and a load-more
 * lock each other out by disabling the other gesture until their result arrives.
 */
package com.rensarel.szcrm.activity.information_reporting.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.activity.information_reporting.ActivityChooseAreaCompany;
import com.rensarel.szcrm.activity.information_reporting.ActivityChoosePingpaiguige;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportInfo;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportPrice;
import com.rensarel.szcrm.activity.information_reporting.presenter.PriceInfoPresenter;
import com.rensarel.szcrm.activity.information_reporting.view.activityimpl.PriceinfoView;
import com.rensarel.szcrm.activity.information_reporting.view.adapter.PriceReportAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.MvpBaseActivity;
import com.rensarel.szcrm.activity.information_reporting.view.base.MyCustomAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.OnItemClickListener;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.information_reporting.PriceCustomBean;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.UserUtil;

import java.util.ArrayList;

import rx.functions.Action1;

public class ActivityPriceInfo extends MvpBaseActivity implements PriceinfoView
{
    RecyclerView mRV;
    CoordinatorLayout coordinator;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    CheckBox cbCompany;
    CheckBox cbPinpai;
    CheckBox cbRiqi;
    CheckBox cbPrice;
    SwipeRefreshLayout swipeRefreshLayout;
    PriceInfoPresenter priceInfoPresenter;

    public PriceReportAdapter priceReportAdapter;
    /**
     * Current filters, sent with every load. Empty strings are sent unchanged when nothing is
     * chosen, and CompanyId may be preset from the user's bound company in initViews.
     */
    String CompanyId="";   String BrandId="";   String Date="";   String Date2="";
    /**
     * -1 means no price band and keeps the key out of the request; 1 to 5 match the position of
     * the row chosen in the popup.
     */
    int PriceType=-1 ;

   /**
    * pageIndex starts at 1 and goes back to 1 on every refresh. isLoadMore tells the presenter
    * whether the result replaces the list or is appended to it.
    */
   int pageIndex=1,pageSize=10;  boolean isLoadMore=false;



    /**
     * Must run before any other use of these fields; initViews calls it right after the base
     * setup.
     */
    void  findId(){
        mRV = (RecyclerView) findViewById(R.id.recycle);
        coordinator=(CoordinatorLayout)findViewById(R.id.coordinator);
        appBarLayout=(AppBarLayout)findViewById(R.id.appBarLayout);
        mCollapsingToolbarLayout=(CollapsingToolbarLayout)findViewById(R.id.mCollapsingToolbarLayout);
        cbCompany=(CheckBox)findViewById(R.id.cb_company);
        cbPinpai=(CheckBox)findViewById(R.id.cb_pinpai);
        cbRiqi=(CheckBox)findViewById(R.id.cb_riqi);
        cbPrice=(CheckBox)findViewById(R.id.cb_price);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

    }
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_priceinfos;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        getFilter();
        initEvent();
    }

    @Override
    protected void onReady(Bundle savedInstanceState)
    {
        super.onReady(savedInstanceState);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        findId();
        title.setText(R.string.shichangjiage);
        setLeftRightButtonImage(R.mipmap.img_inforeport);
        setRightButtonImage(R.mipmap.img_add);
        left_rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //上报信息
                Intent intent=new Intent(ActivityPriceInfo.this, ActivityReportInfo.class);
                startActivity(intent);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 上报价格
                Intent intent=new Intent(ActivityPriceInfo.this, ActivityReportPrice.class);
                startActivity(intent);
            }
        });
        mRV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and the first Refresh fills it.
        priceReportAdapter = new PriceReportAdapter(null);
        mRV.setAdapter(priceReportAdapter);
        priceReportAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                OnRefresh();
            }
        });

        priceReportAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                OnLoadMore();
            }
        });


        // The presenter has to be attached before getCollapsingToolbarHeight and OnRefresh,
        // because both use the attached view as a context or activity.
        priceInfoPresenter=new PriceInfoPresenter();
        priceInfoPresenter.attachView(this);
        priceInfoPresenter.getCollapsingToolbarHeight(mCollapsingToolbarLayout);

        // 若登录用户有绑定公司,且不为空,给公司Id赋值
        if (UserUtil.getUser(this).getZ_BCOM()!=null&&!UserUtil.getUser(this).getZ_BCOM().equals("")) {
            CompanyId=UserUtil.getUser(this).getZ_BCOM();
            cbCompany.setText(UserUtil.getUser(this).getS_BCOM());
        }
        // The first load runs after CompanyId may have been set from the user, so it is already
        // filtered by the bound company.
        OnRefresh();


        // Overlay that is added to the window's decor view while the price popup is open and
        // removed when the popup closes. It is created once and reused.
        view=new View(this);
        view.setBackgroundResource(R.color.alpha_black);

        // On every header offset change, the header's on-screen top y goes to the presenter, which
        // blends the status bar from "#364860" toward "#ffffff" as y moves.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                int[] location = new int[2];
               mCollapsingToolbarLayout.getLocationOnScreen(location);
                int y = location[1];
                priceInfoPresenter.setStateBarColor("#364860","#ffffff",y);

            }
        });

        // The activity is the click listener for all four filter boxes, and onClick picks the
        // action by view id.
        findViewById(R.id.cb_company).setOnClickListener(this);
        findViewById(R.id.cb_riqi).setOnClickListener(this);
        findViewById(R.id.cb_price).setOnClickListener(this);
        findViewById(R.id.cb_pinpai).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_company:
                // Each box is unchecked right away, so a tap only opens its chooser; the chosen
                // value later changes the box text.
                cbCompany.setChecked(false);
                startActivity(new Intent(getActivity(), ActivityChooseAreaCompany.class));
                break;
            case R.id.cb_pinpai:
                cbPinpai.setChecked(false);
                // The extra wherefrom carries this class's simple name to the chooser.
                startActivity(new Intent(getActivity(),ActivityChoosePingpaiguige.class).putExtra("wherefrom",getActivity().getClass().getSimpleName()));
                break;
            case R.id.cb_riqi:
                cbRiqi.setChecked(false);
                Intent intent1=new Intent(getActivity(),ActivityDatePicker.class);
                intent1.putExtra("type",2);
                // Request code 0 is passed, but onActivityResult checks only the result code.
                startActivityForResult(intent1,0);
                break;
            case R.id.cb_price:
                cbPrice.setChecked(false);
                // addView fails on a view that already has a parent, so the overlay is detached
                // from any earlier parent first.
                if(view.getParent()!=null)
                {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                ((ViewGroup) getWindow().getDecorView()).addView(view);
                priceWindow.showAsDropDown(cbPrice,0,0);
                break;
            default:
                break;
        }


    }

    /**
     * 下拉刷新
     */
     void OnRefresh(){
        // Load-more is turned off while page 1 loads, so the adapter cannot ask for page 2 in the
        // middle of a refresh; Refresh turns it back on.
        swipeRefreshLayout.setRefreshing(true);
        isLoadMore=false;
         priceReportAdapter.setEnableLoadMore(false);
        pageIndex=1;
        priceInfoPresenter.LoadData(CompanyId, BrandId,Date,  Date2, PriceType, pageIndex, pageSize, isLoadMore);
    }


    /**
     * 上拉加载
     *
     */
    void  OnLoadMore(){
        // Swipe refresh stays off until LoadMore turns it back on. The page counter moves forward
        // before the request, so page 1 is followed by page 2.
        isLoadMore=true;
        swipeRefreshLayout.setEnabled(false);
        pageIndex++;
        priceInfoPresenter.LoadData(CompanyId, BrandId, Date, Date2, PriceType, pageIndex, pageSize, isLoadMore);

    }




    @Override
    public void Refresh(ArrayList<PriceCustomBean> priceCustomBeen)
    {
        swipeRefreshLayout.setRefreshing(false);
        // setNewData replaces the whole list, dropping rows from earlier pages.
        priceReportAdapter.setNewData(priceCustomBeen);
        priceReportAdapter.setEnableLoadMore(true);

    }

    @Override
    public void LoadMore(ArrayList<PriceCustomBean> priceCustomBeen, boolean isEnd)
    {
        swipeRefreshLayout.setEnabled(true);
        // New rows are appended. isEnd comes from the presenter, which compares pageIndex ×
        // pageSize with the server total.
        priceReportAdapter.addData(priceCustomBeen);
        if (isEnd) {
            // loadMoreEnd marks paging as finished, and the next Refresh enables load-more again.
            priceReportAdapter.loadMoreEnd();
        }else{
            priceReportAdapter.loadMoreComplete();
            priceReportAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showEmpty(String msg)
    {
        swipeRefreshLayout.setRefreshing(false);
        // Stops the spinner here because, on a failed refresh, this can be the only view callback
        // besides the toast.
        setEmptyView(priceReportAdapter,msg);
    }

    @Override
    public void showToast(String msg)
    {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and the date picker is the only activity this screen
        // starts for a result.
        switch (resultCode) {

            case RESULT_OK:
                ////更新 cbRiqi 内容

                if (data==null) {
                    this.Date="";
                    this.Date2="";
                    cbRiqi.setText("日期");
                }else {
                    // Otherwise the dates come from the startTime and endTime extras and are shown
                    // on two lines.
                    String starttime=data.getStringExtra("startTime");
                    this.Date=starttime;
                    String endDate=data.getStringExtra("endTime");
                    this.Date2=endDate;
                    cbRiqi.setText(starttime+"\n"+endDate);
                }
                // Any OK result reloads from page 1 with the new date range.
                OnRefresh();

                break;
            default:
                break;
        }

    }

    private View view ;
    private PopupWindow priceWindow;

    /**
     * Builds the price-band popup once. Its rows are the six labels below in this order, and the
     * position of the chosen row decides PriceType.
     */
    private void getFilter()
    {
        ArrayList<String> strings=new ArrayList<>();
        strings.add("未划分");
        strings.add("0-15");
        strings.add("15-30");
        strings.add("30-50");
        strings.add("50-100");
        strings.add("100以上");



        // The layout is inflated with no parent, so the popup sets its size: full width and
        // content height.
        View pricePopView = LayoutInflater.from(this).inflate(R.layout.pop_filter_list, null,false);
        priceWindow = new PopupWindow(pricePopView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        priceWindow.setTouchable(true);
        priceWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // A touch outside closes the popup, which runs the dismiss listener below.
        priceWindow.setOutsideTouchable(true);
        priceWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                ((ViewGroup) getWindow().getDecorView()).removeView(view);
                // Closing the popup removes the overlay and unchecks the box, whether it was
                // closed by choosing a row or by a touch outside.
                cbPrice.setChecked(false);

            }
        });

        RecyclerView mRecyclerView=(RecyclerView) pricePopView.findViewById(R.id.mRecycleView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binds each row's text from the adapter's data list by position.
        MyCustomAdapter<String>myCustomAdapter=new MyCustomAdapter<String>(getActivity(),strings,R.layout.view_text) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.textView)).setText(Datas.get(position));
            }
        };
        mRecyclerView.setAdapter(myCustomAdapter);
        myCustomAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter)
            {
                // Row 0 clears the band to -1, and rows 1 to 5 send their own position. For
                // example, the third row (position 2) sends PriceType 2 and shows R.string.price2.
                switch (position) {
                    case 0:
                        PriceType = -1;
                        cbPrice.setText(R.string.price);
                        break;
                    case 1:
                        PriceType = position;
                        cbPrice.setText(R.string.price1);
                        break;
                    case 2:
                        PriceType = position;
                        cbPrice.setText(R.string.price2);
                        break;
                    case 3:
                        PriceType = position;
                        cbPrice.setText(R.string.price3);
                        break;
                    case 4:
                        PriceType = position;
                        cbPrice.setText(R.string.price4);
                        break;
                    case 5:
                        PriceType = position;
                        cbPrice.setText(R.string.price5);
                        break;
                    default:
                        break;
                }
                // The popup is closed first, which removes the overlay, and then the list reloads
                // from page 1 with the new band.
                priceWindow.dismiss();
                OnRefresh();


            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter)
            {

            }
        });


    }


   void   initEvent(){

       // Bus event ChooseAreaCompanyCode carries the chosen company. Event ReportSucessRefresh only
       // reloads. Event getGuigeFilter carries the brand or specification. Each subscription ends
       // when the activity is destroyed.
       RxBus.with(getActivity()).setEvent(EventCode.ChooseAreaCompanyCode).setEndEvent(ActivityEvent.DESTROY).onNext(new Action1<Events<?>>()
       {
           @Override
           public void call(Events<?> events)
           {
               // Company events carry a Bundle whose "data" key holds a MergeBean. Its code
               // becomes the company filter and its caption becomes the box text.
               MergeBean bcomInfo=(MergeBean)((Bundle)events.getContent()).getSerializable("data");
               CompanyId=bcomInfo.getC_CODE();
               cbCompany.setText(bcomInfo.getC_CAPTION());
               OnRefresh();

           }
       }).create();

       RxBus.with(getActivity()).setEvent(EventCode.ReportSucessRefresh)
               .setEndEvent(ActivityEvent.DESTROY).onNext(new Action1<Events<?>>()
       {
           @Override
           public void call(Events<?> events)
           {
                  OnRefresh();
           }
       }).create();


       RxBus.with(getActivity()).setEvent(EventCode.getGuigeFilter).setEndEvent(ActivityEvent.DESTROY).onNext(new Action1<Events<?>>()
       {
           @Override
           public void call(Events<?> events)
           {
               Bundle bundle=(Bundle)events.getContent();
               SpecificationsInfo specificationsInfo=(SpecificationsInfo)bundle.getSerializable("guige");
               BrandSpecificationsInfo brandSpecificationsInfo=(BrandSpecificationsInfo)bundle.getSerializable("pinpai");

               // A specification, when present, takes priority over the brand; either way, its ID
               // goes into BrandId.
               if (specificationsInfo!=null) {
                   BrandId=  specificationsInfo.getID();
                  cbPinpai.setText(specificationsInfo.getC_CIG_MODE());
               }else {
                   BrandId=  brandSpecificationsInfo.getID();
                  cbPinpai.setText(brandSpecificationsInfo.getBrand());
               }
               OnRefresh();

           }
       }).onError(new Action1<Throwable>()
       {
           @Override
           public void call(Throwable throwable)
           {
               // Only this brand subscription shows bus errors, as a toast.
               showToast(throwable.getMessage());
           }
       }).create();
   }
    @Override
    public void onAccountLoginOtherPlace()
    {
        // The presenter calls this on error 401, and it opens the logout dialog.
        DialogUtils.getLogoutDialog(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The presenter is released after the base teardown. The bus subscriptions end on their
        // own at DESTROY through setEndEvent.
        priceInfoPresenter.detachView();
    }
}
