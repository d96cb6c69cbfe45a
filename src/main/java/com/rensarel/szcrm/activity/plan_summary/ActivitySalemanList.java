/*
 * Shows a pull-to-refresh list of salesmen for one business company and city area, lets the user
 * tap one, and returns the selection to the calling screen as the "list_SalemansChoosed" extra.
 * The company and area ids and the fromWhere flag come from saved state or the launching Intent,
 * and they are saved again on rotation. onReady builds the views and starts GetSalemanList, whose
 * response is deduplicated by filterSaleman before it reaches SalemanAdapter. The adapter and the
 * click handler both read list_SalemansChoosed, so the checked state and the returned result come
 * from one list.
 */
package com.rensarel.szcrm.activity.plan_summary;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.plan_summary.Saleman;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySalemanList extends BaseActivity{
	private SwipeRefreshLayout swipeRefreshLayout;
	private AutoLoadListView mListView;
	private SalemanAdapter mAdapter;

	/**
	 * Sent as "CityArea" in the request body. OrgId is sent as "BCOM".
	 */
	private String cityAreaInfoId;
	private String OrgId;

	/**
	 * Assigned in onResume. The request callbacks call it, so they depend on onResume having run
	 * first.
	 */
	private SwipeHelper swipeHelper = null;
	private int fromWhere = 0;

	/**
	 * Raw server result, replaced on every successful load. The three lists below are reused
	 * across calls rather than reallocated.
	 */
	ArrayList<Saleman> list_Salemans = null;
	ArrayList<Saleman> list_SalemansChoosed = new ArrayList<Saleman>();
	ArrayList<Saleman> list_SalemanFilter = new ArrayList<Saleman>();
	ArrayList<String> list_SalemanId = new ArrayList<String>();

	@Override
	protected void getIntentValue(Bundle savedInstanceState) {
		super.getIntentValue(savedInstanceState);
		if (savedInstanceState != null) {
			cityAreaInfoId = savedInstanceState.getString("cityAreaInfoId");
			OrgId = savedInstanceState.getString("OrgId");
			fromWhere = savedInstanceState.getInt("fromWhere");
		}else{
			cityAreaInfoId = getIntent().getStringExtra("cityAreaInfoId");
			OrgId = getIntent().getStringExtra("OrgId");
			fromWhere = getIntent().getIntExtra("fromWhere",0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same keys that getIntentValue reads back. Both overloads write identical
		// values, so either save path restores the same state.
		outState.putString("cityAreaInfoId", cityAreaInfoId);
		outState.putString("OrgId", OrgId);
		outState.putInt("fromWhere",fromWhere);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		outState.putString("cityAreaInfoId", cityAreaInfoId);
		outState.putString("OrgId", OrgId);
		outState.putInt("fromWhere",fromWhere);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
		setContentView(R.layout.activity_saleman_list);
		// Must run before loadList, because the request body is built from OrgId and
		// cityAreaInfoId.
		getIntentValue(savedInstanceState);
		initViews();
		loadList();
	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText("选择上报人");
		mListView = (AutoLoadListView) findViewById(R.id.swipe_target);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// SwipeRefreshLayout keeps a single listener, so the one set again at the end of initViews
		// replaces this one.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadList();
			}
		});
		mAdapter = new SalemanAdapter(getActivity(), R.layout.item_saleman_name);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Saleman mSaleman = (Saleman) mAdapter.getItem(i);
				// Tapping the already chosen salesman removes it and returns an empty list.
				// Tapping any other salesman replaces the selection, so at most one is ever
				// returned.
				if(list_SalemansChoosed.contains(mSaleman)){
					list_SalemansChoosed.remove(mSaleman);
				}
				else{
					list_SalemansChoosed.clear();
					list_SalemansChoosed.add(mSaleman);
				}
				Intent intent = new Intent();
				intent.putExtra("list_SalemansChoosed", list_SalemansChoosed);
				// The result is set before finish(), so the caller receives RESULT_OK with the
				// list in both the select and deselect cases.
				setResult(RESULT_OK, intent);
				mAdapter.notifyDataSetChanged();
				finish();
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				GetSalemanList();
			}
		});
	}

	@Override
	protected void loadList() {
		super.loadList();
		showLoading("");
		GetSalemanList();
	}

	/**
	 * 获取上报人
	 */
	private void GetSalemanList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("BCOM", OrgId);
			jsonObject.put("CityArea", cityAreaInfoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON body goes to GetSalemanList through MyStringCallback, which reports the outcome
		// through the DealCallBacks pair below.
		OkHttpUtils.postString().url(APIConstant.GetSalemanList).content(jsonObject.toString()).mediaType(MediaType.parse(getString(R.string.media_type))).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
			@Override
			public void onSuccess(String items, int total, String msg, int error) {
				dismissDialog();
				// The old list is cleared before the reference is replaced. The adapter is still
				// given filterSaleman's own list, not this one.
				if (list_Salemans != null) {
					list_Salemans.clear();
				}
				list_Salemans = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Saleman>>() {
				}.getType());

				// When fromWhere is 2, salesmen whose BCOM is SZ_BUSINESS_COMPANY_ID are dropped. Any other
				// value keeps them all.
				if (fromWhere == APPConstants.MONTHLY_PLAN_AND_SUMMARY_TO_ACTIVITY){
					mAdapter.setDataAndRefresh(1, filterSaleman(list_Salemans, true));
				}else{
					mAdapter.setDataAndRefresh(1, filterSaleman(list_Salemans, false));
				}

				setEmptyView(mListView, "0", R.mipmap.img_empty_leave, (ViewGroup) swipeRefreshLayout.getParent());
				swipeHelper.onComplete();
				// The whole list arrives in one response, so it is reported as page 1 with an
				// unbounded page size.
				swipeHelper.closeLoadMore(1, Integer.MAX_VALUE, total);
			}

			@Override
			public void onFailure(String items, int total, String msg, int error) {
				dismissDialog();
				swipeHelper.onError();
				showTipsDialog(msg);
			}
		}));
	}

	/**
	 * Keeps the first entry for each id and skips later duplicates, so ids [a, b, a] become [a,
	 * b]. It fills and returns the shared list_SalemanFilter, so every call hands the adapter the
	 * same list object with new contents. Null or empty input yields an empty list. When the flag
	 * is set, getBCOM() is dereferenced for each kept candidate.
	 */
	private ArrayList<Saleman> filterSaleman(ArrayList<Saleman> list_Salemans, boolean isFilteredSZSaleman){
		list_SalemanFilter.clear();
		list_SalemanId.clear();
		if (list_Salemans != null && !list_Salemans.isEmpty()){
			for (Saleman saleman : list_Salemans){
				if (!list_SalemanId.contains(saleman.getId())){
					if (isFilteredSZSaleman){
						//深圳公司 不要 BCOM = 11440301
						if (!saleman.getBCOM().equals(APPConstants.SZ_BUSINESS_COMPANY_ID)){
							// The id is recorded only when the salesman is kept. An excluded id
							// can therefore still be checked again if it appears later.
							list_SalemanId.add(saleman.getId());
							list_SalemanFilter.add(saleman);
						}
					}else {
						list_SalemanId.add(saleman.getId());
						list_SalemanFilter.add(saleman);
					}
				}
			}
		}
		return list_SalemanFilter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, mListView);
	}

	@Override
	public SwipeHelper getSwipeHelper() {
		return swipeHelper;
	}

	class SalemanAdapter extends BaseAdapter {

		public SalemanAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		protected void fillData(BaseViewHolder holder, int position) {
			View item_saleman = holder.getView(R.id.item_saleman);
			CheckedTextView tv_name = (CheckedTextView) holder.getView(R.id.tv_name);
			Saleman mSaleman = (Saleman) getItem(position);
			if(!TextUtils.isEmpty(mSaleman.getName())){
				tv_name.setText(mSaleman.getName());
			}else{
				tv_name.setText("");
			}
			// Membership uses Saleman's equals, the same test the click handler uses to toggle.
			if(list_SalemansChoosed.contains(mSaleman)){
				tv_name.setChecked(true);
			}
			else{
				tv_name.setChecked(false);
			}

			// Zebra striping: positions 0, 2, 4 get list_bg_double and odd positions get white.
			if(position % 2 == 0) {
				item_saleman.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg_double));
			}else {
				item_saleman.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
		}
	}
}
