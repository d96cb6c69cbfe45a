/*
 * Lists weekly work plans in pages of 20. Results can be filtered by sales area, business company,
 * date range, a message filter and a name search, and each row opens a detail screen. Every filter
 * change resets pageIndex to 1 through loadList, which sends PostWorkPlanList with the current
 * field values. onLoadMore advances the page, and a failed request rolls the page back so the same
 * page is requested again. Area and company default to the logged-in user's values; the pickers
 * and the date screen return through onActivityResult.
 */
package com.rensarel.szcrm.activity.plan_summary;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.adapter.plan_summary.AdapterActivityWeeklyPlanMain;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.plan_summary.WorkPlanInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.KeyBoardUtils;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.DropDownPopupWindow;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWeeklyPlan extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
	private TextView tv_sales_areas;
	private View ll_filter;
	private TextView tv_business_company;
	private AutoLoadListView mListView;
	private SwipeHelper swipeHelper;
	private SalesAreaInfo salesAreaInfo;
	private BcomInfo bcomInfo;
	private TextView tv_filter;
	private TextView tv_date;
	private int pageIndex = 1;
	/**
	 * With pageSize 20, page 3 covers rows 41 to 60.
	 */
	private final int pageSize = 20;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Drawable drawableUp;
	private Drawable drawableDown;
	private DropDownPopupWindow dropDownPopupWindow;
	private AdapterActivityWeeklyPlanMain mAdapter = null;

	/**
	 * Sent as "Message". It stays -1 until an option is picked in the filter popup, after which it
	 * holds 0, 1 or 2.
	 */
	private int type = -1;

	/**
	 * Both time bounds start out null. JSONObject.put with a null value stores no key, so "Time1"
	 * and "Time2" are left out of the request until a date range is picked.
	 */
	private String endTime;

	private String startTime;

	private List<DropDownPopupWindow.Datas> listDatas1 = new ArrayList<>();
	EditText mEtSearch;
	ImageView mImgSearch;
	/**
	 * Keeps the last submitted search text, so refresh, load-more and later filter reloads keep
	 * applying it.
	 */
	private String str_Search = "";

	private String AreaIdAreaId = "";
	private String OrgId = "";

	/**
	 * Must run before initViews, which configures mEtSearch and mImgSearch.
	 */
	void findId() {
		mImgSearch = (ImageView) findViewById(R.id.img_search);
		mEtSearch = (EditText) findViewById(R.id.et_search);
	}

	@Override
	protected void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		setContentView(R.layout.activity_weekly_plan);
		findId();
		ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
		initViews();
		loadList();
		initPopView();
	}

	@Override
	protected void initViews() {
		super.initViews();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mListView = (AutoLoadListView) findViewById(R.id.swipe_target);
		mListView.setOnLoadMoreListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		// This registration is overwritten by the anonymous listener set further down, because a
		// ListView keeps only one item click listener.
		mListView.setOnItemClickListener(this);

		mAdapter = new AdapterActivityWeeklyPlanMain(getActivity(), R.layout.item_adapter_weekly_plan);
		mListView.setAdapter(mAdapter);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_sales_areas = (TextView) findViewById(R.id.tv_sales_areas);
		tv_business_company = (TextView) findViewById(R.id.tv_business_company);
		tv_filter = (TextView) findViewById(R.id.tv_filter);

		tv_date.setOnClickListener(this);
		tv_sales_areas.setOnClickListener(this);
		tv_business_company.setOnClickListener(this);
		tv_filter.setOnClickListener(this);

		mEtSearch.setHint(R.string.hint_search_name);
		mImgSearch.setOnClickListener(this);

		mEtSearch.setOnKeyListener(new View.OnKeyListener() {//输入完后按回车键搜索
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_UP runs the search once per Enter press instead of on
				// both key down and key up.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					KeyBoardUtils.closeKeybord(mEtSearch, getActivity());
					todoSearch();
					return true;
				}
				return false;
			}
		});

		mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				WorkPlanInfo mWorkPlanInfo = (WorkPlanInfo) mAdapter.getItem(i);
				startActivity(new Intent(getActivity(), ActivityWeeklyPlanDetail.class).putExtra("WorkPlanInfo", mWorkPlanInfo));
			}
		});

		tv_sales_areas.setText(UserUtil.getUser(getActivity()).getS_REG_AREA());
		tv_business_company.setText(UserUtil.getUser(getActivity()).getS_BCOM());
		// The ids sent to the server are kept separately from the captions shown in the two text
		// views.
		AreaIdAreaId = UserUtil.getUser(getActivity()).getR_REG_AREA();
		OrgId = UserUtil.getUser(getActivity()).getZ_BCOM();
	}

	private void todoSearch(){
		pageIndex = 1;
		showLoading("");
		str_Search = mEtSearch.getText().toString().trim();
		PostWorkPlanList(str_Search);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_business_company:
				// The company picker is filtered by the selected area ("R_AREA"), so an area has
				// to be chosen first.
				if(TextUtils.isEmpty(AreaIdAreaId)){
					ToastUtil.showToast(R.string.please_choose_sales_areas);
				}else {
					startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", AreaIdAreaId), 1);
				}
				break;
			case R.id.tv_date:
				startActivityForResult(new Intent(this, ActivityDatePicker.class).putExtra("type", 2), 3);
				break;
			case R.id.rightButton:
				startActivity(new Intent(this,ActivityWeeklyPlanAdd.class));
				break;
			case R.id.img_search:
				todoSearch();
				break;
			case R.id.tv_sales_areas:
				startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0), 1);
				break;
			case R.id.tv_filter:
				dropDownPopupWindow.showPopu(listDatas1, 0);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 3 && resultCode == RESULT_OK) {
			if (data != null) {
				startTime = data.getStringExtra("startTime");
				endTime = data.getStringExtra("endTime");
				// Takes characters 5 through 9 of each time string, so both must be at least ten
				// characters long. The two parts are shown on two lines.
				String time = startTime.substring(5, 10) + "\n" + endTime.substring(5, 10);
				tv_date.setText(time);
			} else {
				// A RESULT_OK with no data clears the date range. The nulled keys are then left
				// out of the next request.
				startTime = "";
				endTime = "";
				tv_date.setText("");
			}
			loadList();
		}

		if(requestCode == 1){
			// The selection screen tells the two pickers apart by result code: 0 returns a
			// SalesAreaInfo and 1 returns a BcomInfo.
			switch(resultCode){
				case 0:
					if(data != null){
						salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
						// Picking the same area again does nothing. A new area clears the company,
						// because companies are scoped to an area.
						if(!AreaIdAreaId.equals(salesAreaInfo.getREG_SALES_REGIONId())){
							AreaIdAreaId = salesAreaInfo.getREG_SALES_REGIONId();
							tv_sales_areas.setText(salesAreaInfo.getC_CAPTION());
							tv_business_company.setText("");
							OrgId = "";
							loadList();
						}
					}
					break;
				case 1:
					if(data != null){
						bcomInfo = (BcomInfo) data.getSerializableExtra("data");
						OrgId = bcomInfo.getC_CODE();
						tv_business_company.setText(bcomInfo.getC_CAPTION());
						loadList();
					}
					break;
			}
		}
	}

	@Override
	protected void loadList() {
		super.loadList();
		// Resets to the first page so the adapter replaces its rows instead of adding to them.
		pageIndex = 1;
		showLoading("");
		PostWorkPlanList(str_Search);
	}

	@Override
	public void onRefresh() {
		// No loading dialog here, since the swipe layout already shows its own spinner.
		pageIndex = 1;
		PostWorkPlanList(str_Search);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request. If the request fails, both failure paths move it back, so a
		// failed page 3 leaves pageIndex at 2 and the next load-more asks for 3 again.
		pageIndex++;
		PostWorkPlanList(str_Search);
	}

	public void PostWorkPlanList(String str_Search) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Name", str_Search);
			jsonObject.put("Time1", startTime);
			jsonObject.put("Time2", endTime);
			jsonObject.put("R_AREA", AreaIdAreaId);
			jsonObject.put("Z_BCOM", OrgId);
			jsonObject.put("Message", type);
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url(APIConstant.PostWorkPlanList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// Both failure paths roll the page back only above 1, so page 1 can never become
				// 0.
				if (pageIndex > 1) pageIndex--;
				dismissDialog();
				swipeHelper.onComplete();
				showExitDialog(R.string.http_failure);
			}

			@Override
			public void onResponse(String response) {
				dismissDialog();
				swipeHelper.onComplete();
				ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total, String msg, int error) {
						ArrayList<WorkPlanInfo> list_WorkPlanInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<WorkPlanInfo>>() {
						}.getType());
						// The adapter receives the page number along with the rows so it can place
						// them as the current page.
						mAdapter.setDataAndRefresh(pageIndex, list_WorkPlanInfos);
						// Given the current page, the page size and the server total, swipeHelper
						// decides whether more pages can be loaded.
						swipeHelper.closeLoadMore(pageIndex, pageSize, total);
						setEmptyView(mListView, "0", (ViewGroup) swipeRefreshLayout.getParent());
					}

					@Override
					public void onFailure(String items, int total, String msg, int error) {
						if (pageIndex > 1) pageIndex--;
						ToastUtil.showToast(msg);
					}
				});
			}
		});
	}

	protected void initPopView() {
		ll_filter = findViewById(R.id.ll_filter);
		drawableUp = getResources().getDrawable(R.mipmap.img_up);
		// setCompoundDrawables uses the drawable's own bounds, so both arrows are sized here
		// before they are swapped on tv_filter.
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
		drawableDown = getResources().getDrawable(R.mipmap.img_down);
		drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
		dropDownPopupWindow = new DropDownPopupWindow<>(ll_filter, getActivity(), true);
		DropDownPopupWindow.Datas ss00 = dropDownPopupWindow.new Datas();
		ss00.setKey("0");
		ss00.setName("全部");
		listDatas1.add(ss00);
		DropDownPopupWindow.Datas ss01 = dropDownPopupWindow.new Datas();
		ss01.setKey("1");
		ss01.setName("无留言");
		listDatas1.add(ss01);
		DropDownPopupWindow.Datas ss02 = dropDownPopupWindow.new Datas();
		ss02.setKey("2");
		ss02.setName("有留言");
		listDatas1.add(ss02);
		dropDownPopupWindow.setmToDoChose(new DropDownPopupWindow.toDoChose() {
			@Override
			public void choseIndex(int position) {
				tv_filter.setCompoundDrawables(null, null, drawableUp, null);
				// Each option's key is parsed into type: 0 is all, 1 is without messages and 2 is
				// with messages.
				type = Integer.parseInt(listDatas1.get(position).getKey());
				tv_filter.setText(listDatas1.get(position).getName());
				loadList();
			}
		});
		dropDownPopupWindow.setmToDoWhenPopDimiss(new DropDownPopupWindow.toDoWhenPopDimiss() {
			@Override
			public void toDo() {
				// When the popup closes, the highlighted position is reset and the arrow turns
				// back to down.
				dropDownPopupWindow.setPositionIndex(-1);
				tv_filter.setCompoundDrawables(null, null, drawableDown, null);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recreated on every resume, so the list reloads whenever the user returns from the add,
		// detail or picker screens.
		swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, mListView);
		loadList();
	}

	@Override
	protected void onDestroy() {
		// Releases the helper built in onResume, passing the same two views it was created with.
		swipeHelper.onError();
		swipeHelper.destroy(swipeRefreshLayout,mListView);
		super.onDestroy();
	}
}
