/*
 * Shows visit statistics as a paged list, filtered by visit type, sales area, person and date
 * range. Two dropdown popups and several screens started for a result each change a filter field
 * and then call loadList. loadList shows a loading dialog and runs onRefresh, which resets the
 * page and the running total before GetVisitStatistics posts every filter field as JSON.
 * Pull-to-refresh and load-more use the same request. Responses update the total label, the
 * adapter and the swipe helper, which onResume must already have created.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityChooseUser;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.adapter.customer_visit.AdapterVisitStatisticsMain;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.GetUser;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.common.UnitByUserId;
import com.rensarel.szcrm.bean.customer_visit.StatisticsInfo;
import com.rensarel.szcrm.bean.customer_visit.VisitStatisticsInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVisitStatisticsMain extends BaseActivity implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

	/**
	 * Sent as the "content" field. It starts at 1, matching the type popup's initial selection at
	 * index 1, and is later set to the tapped popup position (0, 1 or 2).
	 */
	private int content = 1;

	private View shadowView;
	private TextView tv_visit_total_count;
	private TextView tv_visit_type;
	private TextView tv_department;
	private TextView tv_people;
	private TextView tv_date;
	private SwipeRefreshLayout swipeRefreshLayout;
	private AutoLoadListView listView;
	private AdapterVisitStatisticsMain adapter;
	private SwipeHelper swipeHelper;
	/**
	 * Passed to the details screen. The date popup updates it alongside arrTime, so it always
	 * names the kind of range in use.
	 */
	private String dateStr = "本周";

	private ListPopupWindow popupWindow;
	private ListPopupAdapter<SearchTimeBean> popupAdapter;
	private ListPopupWindow popupWindowType;
	private ListPopupAdapter<SearchTimeBean> popupAdapterType;

	/**
	 * One-based page number. onRefresh resets it to 1 and onLoadMore increments it before
	 * requesting. Responses for any other page are discarded.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Two-element array, start at index 0 and end at index 1. It is sent as Date and Date2 and
	 * forwarded to the details screen as BeginDate and EndDate.
	 */
	private String[] arrTime;
	/**
	 * Sum of the server's count over every page loaded since the last refresh. For example, page 1
	 * with count 12 and then page 2 with count 8 shows 20.
	 */
	private int visitTotalCount = 0;
	private UnitByUserId unitByUserId = new UnitByUserId();
	private GetUser getUser = new GetUser();
	private SalesAreaInfo salesAreaInfo;
	/**
	 * Stays empty until an area is picked, and is sent to the server as is.
	 */
	private String AreaId = "";

	@Override
	protected void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		setContentView(R.layout.activity_visit_statistics_main);
		ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
		initViews();
		addEventListener();
		loadList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The helper is created here, not in onReady. The first request fires before onResume, so
		// its callback depends on this having run by the time the response arrives.
		swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText(getString(R.string.visit_statistics));
		shadowView = findViewById(R.id.shadowView);
		listView = (AutoLoadListView) findViewById(R.id.swipe_target);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

		tv_visit_type = (TextView) findViewById(R.id.tv_visit_type);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_visit_total_count = (TextView) findViewById(R.id.tv_visit_total_count);

		adapter = new AdapterVisitStatisticsMain(getActivity(), null);
		listView.setAdapter(adapter);
		swipeRefreshLayout.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		tv_visit_type.setText(getString(R.string.retailer));

		arrTime = new String[2];
		// The initial range is the current week, matching the date popup's preselected index 0.
		arrTime = TimeHelper.getWeekHeadTail(new Date());

		listSearchTime = new ArrayList<>();
		listSearchTime.add(new SearchTimeBean(getString(R.string.this_week)));
		listSearchTime.add(new SearchTimeBean(getString(R.string.this_month)));
		listSearchTime.add(new SearchTimeBean(getString(R.string.custom)));

		popupAdapter = new ListPopupAdapter<>(this);
		popupAdapter.setDataAndRefresh(listSearchTime, 0);
		popupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
		popupWindow.setOnPopupItemClickListener(onPopupItemClickListener);
		popupWindow.setAdapter(popupAdapter);

		listSearchType = new ArrayList<>();
		listSearchType.add(new SearchTimeBean("不限"));
		listSearchType.add(new SearchTimeBean("零售户"));
		listSearchType.add(new SearchTimeBean("商业公司"));

		popupAdapterType = new ListPopupAdapter<>(this);
		popupAdapterType.setDataAndRefresh(listSearchType, 1);
		popupWindowType = new ListPopupWindow(this, popupAdapterType, shadowView);
		popupWindowType.setOnPopupItemClickListener(onPopupItemClickListenerType);
		popupWindowType.setAdapter(popupAdapterType);
	}

	/**
	 * 日期选择器
	 */
	private List<SearchTimeBean> listSearchTime;
	private ListPopupWindow.OnPopupItemClickListener onPopupItemClickListener = new ListPopupWindow.OnPopupItemClickListener() {
		@Override
		public void onItemClick(int position) {
			// Positions 0 and 1 recompute the range from today and reload at once. Position 2
			// opens the date picker with request code 0, and the reload happens in
			// onActivityResult. The popup is dismissed in every case.
			popupAdapter.setDataAndRefresh(listSearchTime, position);
			tv_date.setText(popupAdapter.getItem(position).getData());
			switch (position) {
				case 0:
					dateStr = "本周";
					arrTime = TimeHelper.getWeekHeadTail(new Date());
					loadList();
					break;
				case 1:
					dateStr = "本月";
					arrTime = TimeHelper.getMonthHeadTail(new Date());
					loadList();
					break;
				case 2:
					dateStr = "自定义";
					startActivityForResult(new Intent(getActivity(), ActivityDatePicker.class), 0);
					break;
				default:
					break;
			}
			popupWindow.dismiss();
		}
	};

	private List<SearchTimeBean> listSearchType;


	/**
	 * 拜访类型选择器
	 */
	private ListPopupWindow.OnPopupItemClickListener onPopupItemClickListenerType = new ListPopupWindow.OnPopupItemClickListener() {
		@Override
		public void onItemClick(int position) {
			popupAdapterType.setDataAndRefresh(listSearchType, position);
			tv_visit_type.setText(popupAdapterType.getItem(position).getData());
			content = position;
			loadList();
			popupWindowType.dismiss();
		}
	};


	public void addEventListener() {
		tv_visit_type.setOnClickListener(this);
		tv_department.setOnClickListener(this);
		tv_people.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_visit_type:
				popupWindowType.showAsDropDown(tv_visit_type, 0, 1);
				break;
			case R.id.tv_department:
				// The department picker and the people picker both use request code 1.
				// onActivityResult tells them apart by result code: RESULT_OK with a "user" extra
				// means a person, and result code 0 with a serializable "data" extra means an
				// area.
				startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0), 1);
				break;
			case R.id.tv_people:
				startActivityForResult(new Intent(this, ActivityChooseUser.class), 1);
				break;
			case R.id.tv_date:
				popupWindow.showAsDropDown(tv_date, 0, 1);
				break;
		}
	}

	/**
	 * 加载列表
	 */
	@Override
	protected void loadList() {
		super.loadList();
		showLoading("");
		// Routing through onRefresh means every filter change restarts at page 1 with a zero
		// total.
		onRefresh();
	}

	public void GetVisitStatistics() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("content", content);
			jsonObject.put("AreaId", AreaId);
			jsonObject.put("Personnel", getUser.getSysUserId());
			jsonObject.put("Date", arrTime[0]);
			jsonObject.put("Date2", arrTime[1]);
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int requestPage = pageIndex;
		OkHttpUtils.postString().url(APIConstant.GetVisitStatistics)
				.mediaType(MediaType.parse(getString(R.string.media_type)))
				.content(jsonObject.toString())
				.build()
				.execute(new MyStringCallback(getActivity(), new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total, String msg, final int error) {
						if (requestPage != pageIndex) return;
						if (getActivity() != null && !getActivity().isFinishing()) {
							StatisticsInfo statisticsInfo = GsonHelper.getGson().fromJson(items, StatisticsInfo.class);
							ArrayList<VisitStatisticsInfo> visitStatisticsInfos_list = statisticsInfo.getList();

							// Accumulates instead of assigning, so the label shows the sum over
							// all loaded pages.
							visitTotalCount += statisticsInfo.getCount();
							tv_visit_total_count.setText(visitTotalCount + "次");

							// The current page number goes to the adapter together with the rows
							// of this page.
							adapter.setDatas(pageIndex, visitStatisticsInfos_list);
							onHttpDealFinish();
							swipeHelper.onComplete();
							// The response's total, together with the page number and page size,
							// goes to the swipe helper for its load-more state.
							swipeHelper.closeLoadMore(pageIndex, pageSize, total);
						}
					}

					@Override
					public void onFailure(String items, int total, String msg, final int error) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							showExitDialog(msg);
							// On failure the list is cleared by swapping in an empty adapter. The
							// total label keeps its last value.
							adapter = new AdapterVisitStatisticsMain(getActivity(), null);
							listView.setAdapter(adapter);
							onHttpDealFinish();
							swipeHelper.onError();
						}
					}
				}));
	}

	public void onHttpDealFinish() {
		dismissDialog();
		// Runs after both success and failure, so the empty view reflects whatever the adapter now
		// holds.
		setEmptyView(listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
	}

	/**
	 * 点击条目
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VisitStatisticsInfo visitStatisticsInfo = (VisitStatisticsInfo) adapter.getItem(position);
		// The details screen receives the row together with the current range and its kind.
		startActivity(new Intent(getActivity(), ActivityVisitStatisticsDetails.class)
				.putExtra("dateStr", dateStr)
				.putExtra("BeginDate", arrTime[0])
				.putExtra("EndDate", arrTime[1])
				.putExtra("data", visitStatisticsInfo));
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// If this request fails, pageIndex stays incremented until the next refresh resets it.
		pageIndex++;
		GetVisitStatistics();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		visitTotalCount = 0;
		pageIndex = 1;
		GetVisitStatistics();
	}

	@Override
	protected void onDestroy() {
		// The helper is null if onResume never ran.
		if (swipeHelper != null) {
			swipeHelper.onError();
			swipeHelper.destroy(swipeRefreshLayout, listView);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					if (data != null) {
						// A custom range from the picker. With no data, both ends become empty
						// strings and the list still reloads.
						arrTime[0] = data.getStringExtra("startTime");
						arrTime[1] = data.getStringExtra("endTime");
					} else {
						arrTime[0] = "";
						arrTime[1] = "";
					}
					loadList();
					break;
				case 1://选择人的
					String user = "";
					if (data != null) {
						user = data.getStringExtra("user");
					}
					// The picked user is parsed from JSON, and its id is then sent as Personnel on
					// every request.
					getUser = GsonHelper.getGson().fromJson(user, GetUser.class);
					tv_people.setText(getUser.getFullName());
					loadList();
					break;
				case 2:
					String unit = "";
					if (data != null) {
						unit = data.getStringExtra("unit");
					}
					unitByUserId = GsonHelper.getGson().fromJson(unit, UnitByUserId.class);
					tv_department.setText(unitByUserId.getUnitName());
					loadList();
					break;
			}
		}
		// Checked separately from the RESULT_OK block because the area choice arrives under
		// request code 1 with result code 0.
		if (requestCode == 1) {//选择办事处
			switch (resultCode) {
				case 0:
					if (data != null) {
						salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
						// AreaId filters later requests, while the caption is only shown in
						// tv_department.
						AreaId = salesAreaInfo.getREG_SALES_REGIONId();
						tv_department.setText(salesAreaInfo.getC_CAPTION());
						loadList();
					}
					break;
			}
		}
	}

	/**
	 * 日期选择器对象
	 */
	private class SearchTimeBean implements ListPopupAdapter.ListPopupExtra {

		String text;

		SearchTimeBean(String text) {
			this.text = text;
		}

		@Override
		public String getData() {
			return text;
		}
	}
}
