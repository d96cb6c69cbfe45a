/*
 * Shows a grouped bar chart comparing this period's sales with the same period last year for each
 * brand or province returned by the chart endpoint. Each filter (date range, region,
 * specification, dimension) writes into shared list and string fields and then calls loadList,
 * which posts them as JSON. The response replaces jpBusinessBSDInfos_list, and setData turns it
 * into two bar data sets. Region and specification options are fetched lazily on the first tap and
 * cached as JSON so their popups can be rebuilt when a broadcast switches the dimension. maxData
 * from the launching intent must be present before initDate runs, because it fixes both the
 * default range and the picker limits.
 */
package com.rensarel.szcrm.activity.data_chart;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.JPBusinessBSDInfo;
import com.rensarel.szcrm.bean.data_analysis.JPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimePickerDialogUtilsNew;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明: 商品购销图表
 */
public class ActivityCommercialGoodsPurchaseAndSaleChart extends BaseActivity {
	@BindView(R.id.chart_bar)
	BarChart chartBar;
	//阴影
	@BindView(R.id.shadowView)
	View shadowView;
	@BindView(R.id.tv_date)
	TextView tvDate;
	@BindView(R.id.tv_region)
	TextView tvRegion;
	@BindView(R.id.tv_specifications)
	TextView tvSpecifications;
	@BindView(R.id.tv_dimension)
	TextView tvDimension;
	/**
	 * Chart dimension sent as "mode". Brand mode is the default, and the dimension broadcast
	 * switches it to province. It also decides the limitSize value each filter popup is built
	 * with.
	 */
	private int mode = APPConstants.TYPE_DATA_CHART_MODE_JP_PINPAI;
	/**
	 * Range bounds in "yyyy-MM" form, sent as starttime/endtime. The picker receives them with
	 * "-01" appended.
	 */
	private String startTime = "";
	private String endTime = "";
	/**
	 * Sent as HasTatal in every chart request. No code here assigns it, so it stays at its default
	 * of false.
	 */
	private boolean HasTatal;
	/**
	 * Filter code lists serialized into the request body. The popup confirm handlers and the
	 * dimension broadcast clear and refill them.
	 */
	private ArrayList<String> pros_list = new ArrayList<>();
	private ArrayList<String> companys_list = new ArrayList<>();
	private ArrayList<String> brds_list = new ArrayList<>();
	private ArrayList<String> specs_list = new ArrayList<>();
	private ArrayList<String> inds_list = new ArrayList<>();
	//地区 字符串
	private String regionStr = "全国，";
	private String specificationStr = "";

	/**
	 * Set once the matching list request succeeds. After that, a tap shows or hides the cached
	 * popup instead of fetching again.
	 */
	private boolean isGetSFCompanyListFinish;
	private boolean isGetJPSpecListFinish;

	/**
	 * True when the region selection contains code "1". The next chart request then resets the
	 * region label to the nationwide text.
	 */
	private boolean isWholeCountry;

	/**
	 * Last accepted range, restored into the picker when the user cancels or picks an end before
	 * the start.
	 */
	private String oldStarTime = "";
	private String oldEndTime = "";
	/**
	 * Values picked in the dialog but not yet confirmed. They persist between dialog openings and
	 * fall back to startTime/endTime when empty.
	 */
	private String mstarTime;
	private String mendTime;
	private String mchosedTime;
	private int chosechoseType;
	private String maxData = "";
	private String updateData = "";

	/**
	 * Cached JSON of the fetched region and spec lists, used to rebuild the popups after the
	 * dimension changes.
	 */
	private String getSFCompanyListStr;
	private String getBPSpecListStr;
	private TimePickerDialogUtilsNew dialogUtil = new TimePickerDialogUtilsNew();
	private ListViewPopupWindow popupWindowListViewCompany;
	private ListViewPopupWindow popupWindowListViewSpec;
	/**
	 * Current chart rows. The x-axis formatter reads labels from this same list, so it must match
	 * the entries that setData built.
	 */
	private ArrayList<JPBusinessBSDInfo> jpBusinessBSDInfos_list = new ArrayList<>();
	/**
	 * Kept so the text-size button can change value text size after the chart has been built.
	 */
	private BarData data;
	private ArrayList<HalfYear> DimensionList = new ArrayList<>();
	private RecyclerPopupWindow recyclerPopupWindowDimension;
	private RecyclerPopupAdapter<HalfYear> adapterDimension;
	// 字体大小
	private float textSize = 10f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commercial_goods_purchase_and_sale_chart);
		// Binding has to happen before initViews, because setChart and initDate use the bound
		// views.
		ButterKnife.bind(this);
		ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
		initViews();
		registerBoradcastReceiver();
		// Initial load uses the default brand mode, the nationwide region and the range from
		// initDate.
		loadList();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// maxData is read before initDate runs, since initDate splits it into year and month.
		maxData = getIntent().getStringExtra("maxData");
		updateData = getIntent().getStringExtra("updateData");
		title.setText(getString(R.string.commercial_goods_purchase_and_sale_chart_title));
		isWholeCountry = true;
		setChart();
		initDate();
		recyclerPopupWindowDimension = new RecyclerPopupWindow(ActivityCommercialGoodsPurchaseAndSaleChart.this, shadowView, true);
		// Dimension options. Each HalfYear's dimension value is what the broadcast handler matches
		// on.
		DimensionList.add(new HalfYear("品牌","Brand","Brand"));
		DimensionList.add(new HalfYear("省份","Province","Province"));
		adapterDimension = new RecyclerPopupAdapter<>(ActivityCommercialGoodsPurchaseAndSaleChart.this, DimensionList, true);
	}

	// 注册广播接收者
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ActivityIndustrialAgreementReportUpdate");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries the chosen HalfYear under "data" and its list position under
			// "pos".
			if (intent.getAction().equals("ActivityIndustrialAgreementReportUpdate")) {
				//收取数据
				HalfYear halfYear = (HalfYear) intent.getSerializableExtra("data");
				final int pos = intent.getIntExtra("pos", 0);
				// When a dimension is present, every filter is reset, because codes chosen under
				// one dimension are not carried over to the other.
				if (StringHelper.isNotEmpty(halfYear.getDimension())) {
					pros_list.clear();
					companys_list.clear();
					brds_list.clear();
					specs_list.clear();
					inds_list.clear();
					if (halfYear.getDimension().equalsIgnoreCase("Brand")){
						tvDimension.setText("品牌");
						adapterDimension.setListCheckedPosition(pos);
						mode = APPConstants.TYPE_DATA_CHART_MODE_JP_PINPAI;
					}else if (halfYear.getDimension().equalsIgnoreCase("Province")){
						tvDimension.setText("省份");
						adapterDimension.setListCheckedPosition(pos);
						mode = APPConstants.TYPE_DATA_CHART_MODE_JP_SHENFEN;
					}
					// Popups are rebuilt from the cached JSON so their limitSize values follow the
					// new mode. A popup that was never fetched is left alone.
					if (StringHelper.isNotEmpty(getSFCompanyListStr)) {
						initPopupWindowListViewCompany(getSFCompanyListStr);
					}
					if (StringHelper.isNotEmpty(getBPSpecListStr)) {
						initPopupWindowListViewSpec(getBPSpecListStr);
					}
					specificationStr = "全部，";
					regionStr = "全国，";
					initDate();
					adapterDimension.notifyDataSetChanged();
					recyclerPopupWindowDimension.dismiss();
				}
				// The chart reloads even when the broadcast has no dimension, using the current
				// filters.
				loadList();
			}
		}
	};
	/**
	 * Example: maxData "202306" gives picker max year 2023 - 1900 = 123 and max month 6, a default
	 * range of "2023-01" to "2023-06", and picker times "2023-01-01" and "2023-06-01". The old
	 * values are synced so a later cancel restores this range.
	 */
	public void initDate() {
		dialogUtil.setMaxYear(Integer.parseInt(maxData.substring(0, 4)) - 1900);
		dialogUtil.setMaxMonth(Integer.parseInt(maxData.substring(4, maxData.length())));
		dialogUtil.setMaxDay(31);
		if (StringHelper.isNotEmpty(maxData)){
			startTime = maxData.substring(0, 4) + "-01";
			endTime = maxData.substring(0, 4) + "-" + maxData.substring(4, maxData.length());
		}else{
			startTime = "";
			endTime = "";
		}
		oldStarTime = startTime;
		oldEndTime = endTime;
		dialogUtil.setStarTime(startTime + "-01");
		dialogUtil.setEndTime(endTime + "-01");
		tvDate.setText(startTime + "\n" + endTime);
	}

	public void setChart() {
		chartBar.getDescription().setEnabled(false);
		chartBar.setMaxVisibleValueCount(40);
		chartBar.setPinchZoom(false);
		chartBar.setDrawGridBackground(false);
		chartBar.setDrawBarShadow(false);
		chartBar.setDrawValueAboveBar(true);
		chartBar.setHighlightFullBarEnabled(false);
		chartBar.setDoubleTapToZoomEnabled(false);
		chartBar.setHighlightPerTapEnabled(false);
		//数据为空提示
		chartBar.setNoDataText(getString(R.string.no_chart_data));
		// A zero minimum keeps bars grounded. spaceTop leaves 35 percent headroom for the values
		// drawn above the bars.
		YAxis leftAxis = chartBar.getAxisLeft();
		leftAxis.setAxisMinimum(0f);
		leftAxis.setSpaceTop(35f);
		chartBar.getAxisRight().setEnabled(false);
		XAxis xLabels = chartBar.getXAxis();
		// Granularity 1 with centered labels puts one label at the middle of each one-unit group.
		// Casting that position to int gives the row index.
		xLabels.setGranularity(1f);
		// 标签居中对齐到每组柱子
		xLabels.setCenterAxisLabels(true);
		xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
		xLabels.setDrawGridLines(false);
		xLabels.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// Positions outside the row list get an empty label, so axis padding never indexes
				// past the list.
				if (value >= jpBusinessBSDInfos_list.size() || value < 0) {
					return "";
				} else {
					return jpBusinessBSDInfos_list.get((int) value).getMode();
				}
			}
		});

		Legend l = chartBar.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setFormSize(8f);
		l.setFormToTextSpace(4f);
		l.setXEntrySpace(20f);
	}

	@Override
	protected void loadList() {
		super.loadList();
		GetJPBusinessBSD();
	}

	/**
	 * 获取商品购销数据
	 */
	public void GetJPBusinessBSD() {
		showLoading();
		JSONObject jsonObject = new JSONObject();
		try {
			// The stored label ends in a separator, and the last character is cut off for display.
			// For example "全国，" shows as "全国".
			if (StringHelper.isNotEmpty(regionStr)) {
				if (isWholeCountry) {
					regionStr = "全国，";
				}
				tvRegion.setText(regionStr.substring(0, regionStr.length() - 1));
			}

			jsonObject.put("pros", new JSONArray(GsonHelper.getGson().toJson(pros_list)));
			jsonObject.put("companys", new JSONArray(GsonHelper.getGson().toJson(companys_list)));

			if (StringHelper.isNotEmpty(specificationStr)) {
				tvSpecifications.setText(specificationStr.substring(0, specificationStr.length() - 1));
			}



			jsonObject.put("inds", new JSONArray(GsonHelper.getGson().toJson(inds_list)));
			jsonObject.put("brds", new JSONArray(GsonHelper.getGson().toJson(brds_list)));
			jsonObject.put("specs", new JSONArray(GsonHelper.getGson().toJson(specs_list)));


			jsonObject.put("mode", mode);
			jsonObject.put("starttime", startTime);
			jsonObject.put("endtime", endTime);

			jsonObject.put("HasTatal", HasTatal);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sends the filter JSON as a string body. On success setData both draws the chart and
		// closes the loading dialog, while a network error closes it and shows an exit dialog.
		OkHttpUtils
				.postString()
				.url(APIConstant.GetJPBusinessBSDChart)
				.mediaType(MediaType.parse(getString(R.string.media_type)))
				.content(jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						showExitDialog(R.string.network_not_activated);
					}

					@Override
					public void onResponse(String response) {
						ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
							@Override
							public void onSuccess(String items, int total, String msg, int error) {
								String s = items;
								// An empty payload is parsed as "[]", so the list is never null
								// and setData clears the chart instead of failing.
								if (StringHelper.isEmpty(s)) s = "[]";
								jpBusinessBSDInfos_list = GsonHelper.getGson().fromJson(s, new TypeToken<ArrayList<JPBusinessBSDInfo>>() {
								}.getType());
								setData();
							}

							@Override
							public void onFailure(String items, int total, String msg, int error) {
								dismissDialog();
								showExitDialog(msg);
							}
						});
					}
				});
	}

	/**
	 * 获取省份、公司列表
	 */
	private void GetSFCompanyList() {
		showLoading();
		JSONObject jsonObject = new JSONObject();
		try {

			// Both flags are sent as 0 in every request for the region list.
			jsonObject.put("IsTransaction", 0);
			jsonObject.put("IsMarketPricer", 0);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils
				.postString()
				.url(APIConstant.GetSFCompanyList)
				.mediaType(MediaType.parse(getString(R.string.media_type)))
				.content(jsonObject.toString())
				.build()
				.execute(new MyStringCallback(getActivity(), new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total, String msg, int error) {
						isGetSFCompanyListFinish = true;
						ArrayList<SFCompanyInfo> sfCompanyInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SFCompanyInfo>>() {
						}.getType());
						// Children of the first top-level entry lose their own child lists before
						// caching, so the popup gets at most two levels.
						for (SFCompanyInfo info : sfCompanyInfos_list.get(0).getChildlist()) {
							info.setChildlist(null);
						}
						getSFCompanyListStr = GsonHelper.getGson().toJson(sfCompanyInfos_list);
						initPopupWindowListViewCompany(GsonHelper.getGson().toJson(sfCompanyInfos_list));
						// The first tap on the region label triggers this fetch, and the popup
						// opens as soon as the data arrives.
						showAreaDialog();
						dismissDialog();
					}

					@Override
					public void onFailure(String items, int total, String msg, int error) {
						dismissDialog();
						showExitDialog(msg);

					}
				}));
	}

	// 获取规格
	private void GetJPSpecList() {
		showLoading();
		OkHttpUtils
				.get()
				.url(APIConstant.GetJPSpecList)
				.build()
				.execute(new MyStringCallback(getActivity(), new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total, String msg, int error) {
						isGetJPSpecListFinish = true;
						getBPSpecListStr = items;
						initPopupWindowListViewSpec(items);
						showSpecificationDialog();
						dismissDialog();
					}

					@Override
					public void onFailure(String items, int total, String msg, int error) {
						dismissDialog();
						showExitDialog(msg);
					}
				}));
	}

	/**
	 * 选择 时间段
	 */
	private void setTime() {
		dialogUtil.choseTimeSlotDialog(getActivity(), false, new TimePickerDialogUtilsNew.choseTime() {
			@Override
			public void hourAndMin(int year, int month, int day, String chosedTime, int choseType) {
				chosechoseType = choseType;
				mchosedTime = chosedTime;
				// choseType 0 is the start picker and 1 the end picker. Any other value leaves
				// both untouched.
				switch (chosechoseType) {
					case 0:
						mstarTime = mchosedTime;
						break;
					case 1:
						mendTime = mchosedTime;
						break;
				}
			}
		}, new DialogUtils.DialogCallBack() {
			@Override
			public void ok() {
				chosechoseType = 0;
				if (TextUtils.isEmpty(mstarTime)) {
					mstarTime = startTime;
				}
				// 此处 可能未经过 上面的方法 导致 mendTime 没有值 默认使用大日期
				if (TextUtils.isEmpty(mendTime)) {
					Calendar calendar = Calendar.getInstance();// 获得一个日历
					int mYear = calendar.get(Calendar.YEAR);
					int mMonth = calendar.get(Calendar.MONTH) + 1;
					String mstr = mMonth < 10 ? "0" + mMonth : mMonth + "";
					mendTime = endTime;
					oldEndTime = endTime;
				}
				// Only year and month are compared. If the end parses earlier than the start, a
				// toast is shown, the picker is reset to the last accepted range and the method
				// returns without reloading.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
				try {
					Date d1 = sdf.parse(mstarTime);
					Date d2 = sdf.parse(mendTime);
					long diff = d1.getTime();
					long diff2 = d2.getTime();
					long days = diff2 - diff;
					if (days < 0) {
						ToastUtil.showToast(R.string.start_time_need_before_end_time);
						dialogUtil.setStarTime(oldStarTime + "-01");
						dialogUtil.setEndTime(oldEndTime + "-01");
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				oldStarTime = mstarTime;
				oldEndTime = mendTime;
				dialogUtil.setStarTime(mstarTime + "-01");
				dialogUtil.setEndTime(mendTime + "-01");
				// Trims to "yyyy-MM", for example "2023-04" from a longer picked value, before the
				// range is displayed and sent.
				startTime = mstarTime.substring(0, 7);
				endTime = mendTime.substring(0, 7);
				tvDate.setText(startTime + "\n" + endTime);

				loadList();
			}

			@Override
			public void cancel() {
				dialogUtil.setStarTime(oldStarTime + "-01");
				dialogUtil.setEndTime(oldEndTime + "-01");
			}
		});
	}

	@OnClick({R.id.tv_date, R.id.tv_region, R.id.tv_specifications, R.id.tv_dimension, R.id.btn1})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_date:
				// Open filter popups are closed so they do not overlap the date picker.
				if (popupWindowListViewCompany != null) {
					popupWindowListViewCompany.dismiss();
				}
				if (popupWindowListViewSpec != null) {
					popupWindowListViewSpec.dismiss();
				}
				setTime();
				break;

			//地区
			case R.id.tv_region:
				if (isGetSFCompanyListFinish) {
					showAreaDialog();
				} else {
					GetSFCompanyList();
				}
				break;

			//规格
			case R.id.tv_specifications:
				if (isGetJPSpecListFinish) {
					showSpecificationDialog();
				} else {
					GetJPSpecList();
				}
				break;
			//维度
			case R.id.tv_dimension:
				showDimensionDialog();
				break;

			case R.id.btn1:
				// Cycles the value text size 10, 15, 20, then back to 10, since 25 exceeds 20.
				// Before the first data set exists, only the stored size changes.
				textSize += 5f;
				if (textSize > 20f) {
					textSize = 10;
				}
				if (data != null) {
					data.setValueTextSize(textSize);
				}
				chartBar.invalidate();
				break;
		}
	}

	/**
	 * 地区数列
	 */
	public void initPopupWindowListViewCompany(String items) {
		int limitSize;
		// Brand mode passes 998 to the region popup and province mode passes 8. The spec popup
		// gets the reverse values.
		if (mode == APPConstants.TYPE_DATA_CHART_MODE_JP_PINPAI) {
			limitSize = 998;
		} else {
			limitSize = 8;
		}
		popupWindowListViewCompany = new ListViewPopupWindow<SFCompanyInfo>(this, items, APPConstants.TYPE_DATA_CHART_JP_COMPANY, false, 3, limitSize, mode);
		popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener<SFCompanyInfo>() {
			@Override
			public void onConfirm(List<SFCompanyInfo> item) {
				pros_list.clear();
				companys_list.clear();
				regionStr = "";
				ArrayList<SFCompanyInfo> sfCompanyInfos_list = (ArrayList<SFCompanyInfo>) item;
				List<String> codeList = new ArrayList<>();
				// Code "1" is kept out of pros_list and the label, but it is still recorded in
				// codeList for the nationwide check. companys_list is cleared and not refilled
				// here.
				for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
					if (!sfCompanyInfo.getCode().equals("1")) {
						pros_list.add(sfCompanyInfo.getCode());
						regionStr += (sfCompanyInfo.getName() + ",");
					}
					codeList.add(sfCompanyInfo.getCode());
				}
				isWholeCountry = codeList.contains("1");
				loadList();
			}
		});
	}

	/**
	 * 规格类别 数列
	 */
	public void initPopupWindowListViewSpec(String items) {
		int limitSize;
		if (mode == APPConstants.TYPE_DATA_CHART_MODE_JP_PINPAI) {
			limitSize = 8;
		} else {
			limitSize = 998;
		}
		popupWindowListViewSpec = new ListViewPopupWindow<JPSpecInfo>(this, items, APPConstants.TYPE_DATA_CHART_JP_SPEC, false, 3, limitSize, mode);
		popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener<JPSpecInfo>() {
			@Override
			public void onConfirm(List<JPSpecInfo> item) {
				brds_list.clear();
				specs_list.clear();
				inds_list.clear();
				specificationStr = "";
				boolean isAll = false;
				ArrayList<JPSpecInfo> jpSpecInfos_list = (ArrayList<JPSpecInfo>) item;
				// If any selected item has code "0", the selection counts as all.
				for (JPSpecInfo jpSpecInfo : jpSpecInfos_list) {
					if (jpSpecInfo.getCode().equals("0")) isAll = true;
				}
				if (!isAll) {
					// Only level "2" items add their code to brds_list. Their parent ids go into
					// inds_list without duplicates.
					for (JPSpecInfo jpSpecInfo : jpSpecInfos_list) {
						if ("2".equalsIgnoreCase(jpSpecInfo.getLev())) {
							brds_list.add(jpSpecInfo.getCode());
							if (!inds_list.contains(jpSpecInfo.getPId())) {
								inds_list.add(jpSpecInfo.getPId());
							}
							specificationStr += (jpSpecInfo.getName() + ",");
						}
					}
				} else {
					// In the all case, brds_list is already cleared and the other two lists are
					// replaced with empty ones, so the request carries no spec filter.
					inds_list = new ArrayList<>();
					specs_list = new ArrayList<>();
					specificationStr = "全部，";
				}
				loadList();
			}
		});
	}

	/**
	 * 维度对话框
	 */
	public void showDimensionDialog() {
		if (popupWindowListViewSpec != null) {
			popupWindowListViewSpec.dismiss();
		}
		if (popupWindowListViewCompany != null) {
			popupWindowListViewCompany.dismiss();
		}
			// The dimension popup uses the shared adapter. The selection comes back through the
			// broadcast, not through listenerYear.
			if (adapterDimension != null) {
				recyclerPopupWindowDimension.setAdapter(2, adapterDimension, listenerYear, null);
				recyclerPopupWindowDimension.showAsDropDown(tvDimension, 0, 1);
			}
	}

	private RecyclerPopupWindow.Listener<HalfYear> listenerYear = new RecyclerPopupWindow.Listener<HalfYear>() {
		@Override
		public void onConfirm(List<HalfYear> selItems) {

		}

		@Override
		public void onDismiss() {


		}

		@Override
		public void onReset() {

		}
	};

	/**
	 * 地区对话框
	 */
	public void showAreaDialog() {
		if (popupWindowListViewSpec != null) {
			popupWindowListViewSpec.dismiss();
		}
		if (popupWindowListViewCompany != null) {
			// A second tap on the same label closes the popup it opened.
			if (popupWindowListViewCompany.isShowing()) {
				popupWindowListViewCompany.dismiss();
			} else {
				popupWindowListViewCompany.showAsDropDown(tvRegion, 0, 3);
			}
		}
	}

	/**
	 * 规格对话框
	 */
	public void showSpecificationDialog() {
		if (popupWindowListViewCompany != null) {
			popupWindowListViewCompany.dismiss();
		}
		if (popupWindowListViewSpec != null) {
			if (popupWindowListViewSpec.isShowing()) {
				popupWindowListViewSpec.dismiss();
			} else {
				popupWindowListViewSpec.showAsDropDown(tvSpecifications, 0, 3);

			}
		}
	}

	/**
	 * Each group is 2 × (0.35 + 0) + 0.3 = 1.0 units wide. With the axis spanning 0 to size, three
	 * rows fill exactly 0–3, and the labels centered at 0.5, 1.5 and 2.5 map back to rows 0, 1 and
	 * 2.
	 */
	public void setData() {
		float groupSpace = 0.3f;
		float barSpace = 0f;
		float barWidth = 0.35f;
		// An empty list clears the chart so the no-data text shows. The next non-empty load then
		// builds new data sets.
		if (jpBusinessBSDInfos_list.size() == 0) {
			chartBar.setData(null);
		} else {
			ArrayList<BarEntry> yVals = new ArrayList<>();
			ArrayList<BarEntry> yVals1 = new ArrayList<>();
			for (int i = 0; i < jpBusinessBSDInfos_list.size(); i++) {
				yVals.add(new BarEntry(i, (float) jpBusinessBSDInfos_list.get(i).getSales().getThisPeriod()));
				yVals1.add(new BarEntry(i, (float) jpBusinessBSDInfos_list.get(i).getSales().getLastPeriod()));
			}
			// An existing chart reuses its two data sets, in the order this period then last
			// period, and only swaps their values.
			if (chartBar.getData() != null && chartBar.getData().getDataSetCount() > 0) {
				BarDataSet set = (BarDataSet) chartBar.getData().getDataSetByIndex(0);
				BarDataSet set1 = (BarDataSet) chartBar.getData().getDataSetByIndex(1);
				set.setValues(yVals);
				set1.setValues(yVals1);
				chartBar.getData().notifyDataChanged();
				chartBar.notifyDataSetChanged();
			} else {
				// The first set holds this period in blue and the second the same period last year
				// in red. Both labels use units of ten thousand cases.
				BarDataSet set = new BarDataSet(yVals, "本期（万箱）");
				set.setColors(new int[]{getResources().getColor(R.color.blue)});
				BarDataSet set1 = new BarDataSet(yVals1, "同期（万箱）");
				set1.setColors(new int[]{getResources().getColor(R.color.red)});
				data = new BarData(set, set1);
				data.setValueTextColor(Color.BLACK);
				data.setValueTextSize(textSize);
				data.setValueFormatter(new ValueFormatter() {
					@Override
					public String getFormattedValue(float value) {
						return super.getFormattedValue(value);
					}
				});
				chartBar.setData(data);
			}

			chartBar.getBarData().setBarWidth(barWidth);
			chartBar.getXAxis().setAxisMinimum(0);
			chartBar.getXAxis().setAxisMaximum(jpBusinessBSDInfos_list.size());
			// groupBars runs after the width and axis range are set, placing each row's pair from
			// x = 0 onward.
			chartBar.groupBars(0, groupSpace, barSpace);
		}
		chartBar.invalidate();
		dismissDialog();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered, so it stops receiving dimension
		// broadcasts after the activity is gone.
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}
}
