/*
 * Shows attendance statistics for one department, or for one user when the role is a common user,
 * over a date range: a summary header plus a paged list of per-person rows. onReady restores
 * state, builds views and calls loadList, which shows a loading dialog and calls onRefresh. A
 * refresh resets to page 1 and posts the summary request; on success the first result is kept in
 * departInfo and the detail request is chained, filling the header and list. Load-more sends only
 * the detail request and reuses the stored departInfo. Changing the range (preset dialog or date
 * picker, request code 0) or the department (chooser, request code 1) reloads from page 1, and
 * tapping a row opens that person's page with the current range.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendanceSearchDetails;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.MarkeStatistics;
import com.rensarel.szcrm.bean.attendance_manage.MarkeStatisticsDetail;
import com.rensarel.szcrm.bean.common.UnitByUserId;
import com.rensarel.szcrm.bean.common.UserRole;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AnimProgress;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAttendanceSearchDetails extends BaseActivity implements
		OnRefreshListener, OnLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener,AutoLoadListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

	/**
	 * 日期
	 */
	private TextView tv_date;
	
	/**
	 * Header labels for headcount and need-sign count, plus the raw signed, unsigned and exception
	 * counts.
	 */
	private TextView tv_num_people, tv_num_needSign, tv_signed, tv_unsigned, tv_exception;

	/**
	 * Bars show each count as a whole percent of the need-sign count, computed in getSearchDetail.
	 */
	private AnimProgress pb_signed, pb_unsigned, pb_exception;

	private SwipeRefreshLayout swipeRefreshLayout;
	private AutoLoadListView listView;
	private AdapterAttendanceSearchDetails adapter;

	/**
	 * Fetched in onResume and used by both request callbacks to end the refresh or load-more
	 * state.
	 */
	private SwipeHelper swipeHelper;
	
	/**
	 * 顶部搜索条件
	 */
	private String[] arrTime, arrTimeSearchCondition;
	/**
	 * Only used to fill the date label in initViews; onSaveInstanceState saves the label's current
	 * text under this key instead.
	 */
	private String strTime;
	/**
	 * For a common-user role, departId is sent to the server as SysUserId rather than
	 * DepartmentId.
	 */
	private String departName, departId; // 当前部门名称 部门ID
	private Dialog dialogTimeSearchCondition;
    private UserRole role;


    /**
	 * 上拉加载更多，分页
	 */
	private int pageIndex = 1;
	/**
	 * Sent in both requests and passed to closeLoadMore with the current page and server total.
	 */
	private final int pageSize = 20;
	/**
	 * Set only when the summary request returns a non-empty list, and kept across load-more calls,
	 * so pages 2 and later reuse the summary from the last refresh.
	 */
	private MarkeStatistics departInfo;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putStringArray("arrTime", arrTime);
		// Saving the label text, not strTime, keeps a range picked after launch when the activity
		// is recreated.
		outState.putString("strTime", tv_date.getText().toString());
		outState.putString("departName", departName);
		outState.putString("departId", departId);
        outState.putSerializable("role", role);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void getIntentValue(Bundle savedInstanceState) {
		// First launch reads the extras; after recreation the same keys come back from the bundle
		// written in onSaveInstanceState.
		if (savedInstanceState == null) {
			arrTime = getIntent().getStringArrayExtra("arrTime");
			strTime = getIntent().getStringExtra("strTime");
			departName = getIntent().getStringExtra("departName");
			departId = getIntent().getStringExtra("departId");
            role = (UserRole) getIntent().getSerializableExtra("role");

		} else {
			arrTime = savedInstanceState.getStringArray("arrTime");
			strTime = savedInstanceState.getString("strTime");
			departName = savedInstanceState.getString("departName");
			departId = savedInstanceState.getString("departId");
            role = (UserRole) savedInstanceState.getSerializable("role");		}
	}

	@Override
	protected void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		setContentView(R.layout.activity_attendance_search_details);
		ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
		// Must run before initViews, which reads role, strTime and departName.
		getIntentValue(savedInstanceState);
		initViews();
		// The first load needs arrTime, departId and role from getIntentValue and the adapter
		// created in initViews.
		loadList();
	}

	@Override
	protected void initViews() {
		super.initViews();
		View btn_date = findViewById(R.id.btn_date);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_num_people = (TextView) findViewById(R.id.tv_num_people);
		tv_num_needSign = (TextView) findViewById(R.id.tv_num_needSign);
		pb_signed = (AnimProgress) findViewById(R.id.pb_signed);
		tv_signed = (TextView) findViewById(R.id.tv_signed);
		pb_unsigned = (AnimProgress) findViewById(R.id.pb_unsigned);
		tv_unsigned = (TextView) findViewById(R.id.tv_unsigned);
		pb_exception = (AnimProgress) findViewById(R.id.pb_exception);
		tv_exception = (TextView) findViewById(R.id.tv_exception);
		
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		listView = (AutoLoadListView) findViewById(R.id.swipe_target);

		swipeRefreshLayout.setOnRefreshListener(this);
		listView.setOnLoadMoreListener (this);

        //如果是普通用户，就没有下拉列表
        if (role!=null&&UserUtil.isCommonUser(role))
        {
            // Common users get no dropdown icon and no click listener, so they cannot open the
            // department chooser.
            title.setCompoundDrawables(null,null,null,null);
        }else {
            // Other roles tap the title to open the department chooser; its result arrives under
            // request code 1.
            title.setOnClickListener(this);
        }
		btn_date.setOnClickListener(this);

		adapter = new AdapterAttendanceSearchDetails(this,
				R.layout.item_adapter_attendance_search_details);
		listView.setAdapter(adapter);
		listView.setSelector(R.color.transparent);
		listView.setOnItemClickListener(this);

		tv_date.setText(strTime);
		title.setText(departName);
		
	}

	@Override
	protected void loadList() {
		super.loadList();
		showLoading("");
		// The loading dialog shown here is dismissed in the detail callbacks or in a failed
		// summary request.
		onRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Obtained again on each resume for the current refresh layout and list.
		swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting to 1 makes getSearchDetail replace the list instead of appending to it.
		pageIndex = 1;
		getSearchInfo();
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onLoadMore() {
		// Skips the summary request; for example, after the first page pageIndex becomes 2 and the
		// new rows are appended.
		pageIndex++;
		getSearchDetail();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.header_title:
			// Passes the unit-list URL to the chooser; the chosen unit is read in onActivityResult
			// under request code 1.
			startActivityForResult(new Intent(getActivity(),
					ActivityChooseDpm.class).putExtra("url",
							APIConstant.GetMarketUnit), 1);
			break;
		case R.id.btn_date:
			// The dialog is built on first use and reused afterwards.
			if (dialogTimeSearchCondition == null)
				initTimeSearchConditionDialog();
			dialogTimeSearchCondition.show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The adapter row gives the user id and name for the next screen, along with the current
        // range.
        MarkeStatisticsDetail userInfo = adapter.getItem(position);
		/**
		 * 跳转到：未签到异常人员
		 */
		startActivity(new Intent(this, ActivityAttendanceNeedSign.class)
                .putExtra("userId", userInfo.getUserId())
				.putExtra("arrTime", arrTime)
				.putExtra("title", userInfo.getUserName()));
	}


    /**
     * 获取部门信息
     */
    private void getSearchInfo() {
        
        // Body fields: arrTime[0] is the start date and arrTime[1] the end date; the id key
        // depends on the role.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StartDate",arrTime[0]);
            jsonObject.put("EndDate",arrTime[1]);
            // Common users are queried by user id, everyone else by department id.
            if (role!=null&&UserUtil.isCommonUser(role)){
                jsonObject.put("SysUserId", departId);
            }else {
                jsonObject.put("DepartmentId",departId);
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMarkeStatistics)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int totalCount,String msg, int result) {
                        // Parses the "items" string as a list of summary records.
                        List<MarkeStatistics> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<MarkeStatistics>>() {}.getType());
                        if (!isEmpty(list))
                        {
                            // Only the first summary record is used for the header.
                            departInfo = list.get(0);
                            // Chaining the detail request here ensures departInfo is already set
                            // when the header is filled.
                            getSearchDetail();
                        }else {
                            // With no summary data the detail request is never sent.
                            showExitDialog(R.string.data_wrong);
                        }
                    }

                    @Override
                    public void onFailure(String items, int totalCount,String msg, int result) {
                        dismissDialog();
                        // Ends the swipe or load-more animation before the error dialog.
                        swipeHelper.onError();
                        showExitDialog(msg);
                    }
                }));

    }


    /**
     * 获取搜索详情
     */
    private void getSearchDetail() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StartDate",arrTime[0]);
            jsonObject.put("EndDate",arrTime[1]);
            if (role!=null&&UserUtil.isCommonUser(role)){
                jsonObject.put("SysUserId", departId);
            }else {
                jsonObject.put("DepartmentId",departId);
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMarkeStatisticsDetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int totalCount,String msg, int result) {
                        List<MarkeStatisticsDetail> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<MarkeStatisticsDetail>>() {}.getType());
                        // departInfo is null only if no summary request has succeeded yet, and the
                        // header then shows zeros.
                        if (departInfo!=null){
                            tv_num_people.setText(getString(R.string.num_of_people, departInfo.getUserNumber()+""));
                            tv_num_needSign.setText(getString(R.string.num_of_need_sign, departInfo.getNeedNumber()+""));
                            
                            int needSign = departInfo.getNeedNumber();
                            // Integer division truncates: 7 signed out of 9 needed gives 700/9 =
                            // 77. A need-sign count of 0 shows 0 instead of dividing by zero.
                            pb_signed.setProgress(needSign > 0 ? departInfo.getHasNumber()*100/needSign  : 0);
                            pb_unsigned.setProgress(needSign > 0 ? departInfo.getNotNumber()*100/needSign  : 0);
                            pb_exception.setProgress(needSign > 0 ? departInfo.getAbnormalNumber()*100/needSign  : 0);
                            tv_signed.setText(String.valueOf(departInfo.getHasNumber()));
                            tv_unsigned.setText(String.valueOf(departInfo.getNotNumber()));
                            tv_exception.setText(String.valueOf(departInfo.getAbnormalNumber()));
                        }else {
                            tv_num_people.setText(getString(R.string.num_of_people, "0"));
                            tv_num_needSign.setText(getString(R.string.num_of_need_sign, "0"));

                            pb_signed.setProgress( 0);
                            pb_unsigned.setProgress( 0);
                            pb_exception.setProgress( 0);
                            tv_signed.setText( "0");
                            tv_unsigned.setText( "0");
                            tv_exception.setText( "0");
                        }
                        // Page 1 replaces the adapter's rows, and later pages append to them.
                        if(pageIndex==1){
                            adapter.setListAndRefresh(list);
                        } else {
                            adapter.addListAndRefresh(list);
                        }
                        dismissDialog();
                        // Runs after the adapter update so the empty view matches the new list.
                        setEmptyView(listView, "0", R.mipmap.img_nodata,((ViewGroup)swipeRefreshLayout.getParent()));
                        swipeHelper.onComplete();
                        // Gets the page just loaded, the page size and the server's total so
                        // load-more can be closed after the last page.
                        swipeHelper.closeLoadMore(pageIndex, pageSize,totalCount);
                    }

                    @Override
                    public void onFailure(String items, int totalCount,String msg, int result) {
                        dismissDialog();
                        swipeHelper.onError();
                        showExitDialog(msg);
                    }
                }));

    }

	private void initTimeSearchConditionDialog() {
		// Positions 0, 1 and 2 of this array map to this week, this month and a custom range in
		// the switch below.
		arrTimeSearchCondition = getResources().getStringArray(
				R.array.attendance_leave_time_search_condition);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_list_center, R.id.ItemName,
				arrTimeSearchCondition);
		dialogTimeSearchCondition = DialogUtils.getListDialog(this, adapter,
				R.layout.spinner_listview, R.id.mListView,
				new DialogUtils.DialogListCallback() {
					@Override
					public void onItemClick(int position) {
						dialogTimeSearchCondition.dismiss();
						switch (position) {
						case 0:// 本周
							tv_date.setText(arrTimeSearchCondition[position]);
							// The helper returns a new start/end pair for the week containing
							// today, which replaces arrTime.
							arrTime = TimeHelper.getWeekHeadTail(new Date());
							loadList();
							break;
						case 1:// 本月
							tv_date.setText(arrTimeSearchCondition[position]);
							arrTime = TimeHelper.getMonthHeadTail(new Date());
							loadList();
							break;
						case 2:// 自定义日期：跳转到日期选择
							// The picked range comes back in onActivityResult under request code
							// 0.
							startActivityForResult(new Intent(getActivity(),
                                    ActivityDatePicker.class), 0);
							break;
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// 自定义日期：返回日期
			if (data != null) {
				// Overwrites the existing two-element array in place with the returned start and
				// end strings.
				arrTime[0] = data.getStringExtra("startTime");
				arrTime[1] = data.getStringExtra("endTime");
				// Label reads start, then "至", then end.
				tv_date.setText(arrTime[0] + "至" + arrTime[1]);
			} else {
				// With no data returned, the range falls back to the current week.
				tv_date.setText(getString(R.string.this_week));
				arrTime = TimeHelper.getWeekHeadTail(new Date());
			}
			loadList();
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				// The chooser returns the unit as a JSON string, which is parsed for its id and
				// name.
				UnitByUserId dpm = GsonHelper.getGson().fromJson(data.getStringExtra("unit"), UnitByUserId.class);
				departId = dpm.getUnitId();
				departName = dpm.getUnitName();
			} else {
				// With no data, the id and name are cleared, and the next request sends an empty
				// id.
				departId = "";
				departName = "";
			}
			title.setText(departName);
			// Any department change reloads from page 1 through onRefresh.
			loadList();
		}
	}

	/**
	 * These three getters hand the refresh view, list and swipe helper to BaseActivity.
	 */
	@Override
	protected SwipeRefreshLayout getRefreshView() {
		return swipeRefreshLayout;
	}

	@Override
	protected AutoLoadListView getLoadMoreView() {
		return listView;
	}

	@Override
	public SwipeHelper getSwipeHelper() {
		return swipeHelper;
	}
}
