/*
 * Shows the business-company list of sales areas fetched from the server, in a level list. onReady
 * sets the layout and reads type, then initViews builds the adapter with that type. loadList opens
 * a loading dialog and calls GetSalesAreaAndBcom. On success, that call parses the JSON into
 * list_SalesAreaAndBcomInfos and hands the list to the adapter at level 0. On failure, it shows an
 * empty view and a network dialog.
 */
package com.rensarel.szcrm.common;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.plan_summary.AdapterBusinessCompanyLevel;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.SaleAreaAndBcomInfoOfParentClass;
import com.rensarel.szcrm.bean.common.SalesAreaAndBcomInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 公用单选级别
 */
public class ActivityCommonSingleSelectionLevel extends BaseActivity {

	private ListView lv_listview;
	private View rl_search;
	/**
	 * Comes from saved state or the intent extra "type" (default 0) and is passed to the adapter
	 * constructor, so it must be set before initViews runs.
	 */
	private int type;
	private AdapterBusinessCompanyLevel mAdapter = null;

	
	/**
	 * Holds the last successful server response and is handed whole to the adapter.
	 */
	ArrayList<SaleAreaAndBcomInfoOfParentClass> list_SalesAreaAndBcomInfos = new ArrayList<>();
	
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		// Stored under the same "type" key that getIntentValue reads back.
		outState.putInt("type", type);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void getIntentValue(Bundle savedInstanceState) {
		super.getIntentValue(savedInstanceState);
		// Saved state takes priority over the intent, so a recreated activity keeps the type it
		// had.
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type");
		} else {
			type = getIntent().getIntExtra("type", 0);
		}
	}

	@Override
	protected void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		setContentView(R.layout.activity_common_single_selection);
		// 修改状态栏颜色
		ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
		// Must run before initViews, because the adapter is built with the type read here.
		getIntentValue(savedInstanceState) ;
		initViews();
		loadList();

	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText(R.string.business_company);		
		rl_search = findViewById(R.id.rl_search);
		// The search row is hidden, so reloading happens only through rightButton_search in
		// onClick.
		rl_search.setVisibility(View.GONE);
		lv_listview = (ListView) findViewById(R.id.lv_listview);	

		mAdapter = new AdapterBusinessCompanyLevel(getActivity(), R.layout.item_adapter_level_dpm,type);										
		lv_listview.setAdapter(mAdapter);	
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {		
		case R.id.rightButton_search:
			loadList();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 
	 * 获取销售区树
	 * 
	 */
	public void GetSalesAreaAndBcom() {
	           OkHttpUtils.get()
				.url(APIConstant.GetSalesAreaAndBcom)			
				.build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {

					@Override
					public void onSuccess(String items,int total, String msg, int error) {
						// Clearing before addAll makes each reload replace the list instead of
						// appending a duplicate copy.
						list_SalesAreaAndBcomInfos.clear();
						ArrayList<SalesAreaAndBcomInfo> salesAreaAndBcomInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SalesAreaAndBcomInfo>>() {}.getType()) ;
						list_SalesAreaAndBcomInfos.addAll(salesAreaAndBcomInfos);

						// Passes the full list with level 0 and the flag false.
						mAdapter.getAllDataAndSetLevel(list_SalesAreaAndBcomInfos,0,false);

						dismissDialog();
					}

					@Override
					public void onFailure(String items,int total, String msg, int error) {
						// Closes the loading dialog opened in loadList and leaves the list
						// contents as they were.
						dismissDialog();
						setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
						showExitDialog(R.string.network_not_activated);
					}
				}));
	}

	@Override
	protected void loadList() {
		super.loadList();
		// Both callbacks dismiss this dialog.
		showLoading("");
		
		GetSalesAreaAndBcom();
	}

	

}
