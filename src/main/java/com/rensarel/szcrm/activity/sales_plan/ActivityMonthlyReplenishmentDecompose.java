/*
 * Shows one month's daily replenishment plan for a single business company in a scrollable table,
 * and lets the user edit and save it. onReady reads the data type, month text, company id and flow
 * step from saved state or the intent, and derives the numeric year and month from them.
 * getDayPlan posts these values to the server. It drops specs whose amount is not positive, sorts
 * the rest and hands the plan to AdapterMonthlyDecompose, which is built once and refreshed on
 * later loads. An edit reported by the adapter shows the save button. Saving posts the adapter's
 * data and then reloads the plan.
 */
package com.rensarel.szcrm.activity.sales_plan;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;
import com.rensarel.szcrm.adapter.sales_plan.AdapterMonthlyDecompose;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.DayPlan;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyScrollablePanel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMonthlyReplenishmentDecompose extends BaseActivity {
	/**
	 * Only a default; getIntentValue overwrites it from saved state or the intent.
	 */
	private SalesPlanDataType mDataType = SalesPlanDataType.Replenishment;
	private String companyId;
	private String date;
	private String lcbm;
	private String btnqx;
	private int year;
	private int month;
	private TextView tv_year;
	private TextView tv_business_company;
	private AdapterMonthlyDecompose adapterMonthly;
	private Button btn1, btn2;
	private User user;
	private MyScrollablePanel excel;
	/**
	 * Editable flag passed to the adapter. Isdisplayed sets it before every adapter creation or
	 * setData.
	 */
	private boolean is;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("tag", 1);
		// These keys must match the ones read in getIntentValue; "zStep" carries lcbm.
		outState.putSerializable("dataType", mDataType);
		outState.putString("date", date);
		outState.putString("companyId", companyId);
		outState.putString("zStep", lcbm);
		super.onSaveInstanceState(outState);
	}

	protected void getIntentValue(Bundle savedInstanceState) {
		super.getIntentValue(savedInstanceState);
		// Saved state takes priority, so a recreated activity keeps the values it was first opened
		// with.
		if (savedInstanceState != null) {
			mDataType = (SalesPlanDataType) savedInstanceState.getSerializable("dataType");
			date = savedInstanceState.getString("date");
			companyId = savedInstanceState.getString("companyId");
			lcbm = savedInstanceState.getString("zStep");
		} else {
			mDataType = (SalesPlanDataType) getIntent().getSerializableExtra("dataType");
			date = getIntent().getStringExtra("date");
			companyId = getIntent().getStringExtra("companyId");
			lcbm = getIntent().getStringExtra("zStep");
		}
	}

	@Override
	protected void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		setContentView(R.layout.activity_monthly_replenishment);
		ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
		// Must run before the date is parsed below, because date is filled here.
		getIntentValue(savedInstanceState);
		user = UserUtil.getUser(getActivity());
		btnqx = user.getBtnqx();
		Calendar cal = Calendar.getInstance();
		// date is expected in the "yyyy年MM月" form; a string that does not match this pattern
		// cannot give a valid Calendar time.
		cal.setTime(TimeHelper.getStringToDate(date, "yyyy年MM月"));
		// Views are bound before getDayPlan, whose callback writes to tv_year, excel and the
		// buttons.
		initViews();
		year = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so March is read as 2 and stored as 3.
		month = cal.get(Calendar.MONTH) + 1;
		// year and month must be set before this call because the request body uses them.
		getDayPlan();
	}

	protected void initViews() {
		super.initViews();
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_business_company = (TextView) findViewById(R.id.tv_business_company);
		excel = (MyScrollablePanel) findViewById(R.id.excel);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		title.setText("合同分解");
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn1:
				PostSaveMonthDetails();
				break;
			case R.id.btn2:
				// Adds a date row through the adapter, which is only assigned after the first
				// successful load.
				adapterMonthly.addDate();
				break;
		}
	}

	private void getDayPlan() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Year is sent as a string and Month as a number; the save request uses the same
			// shapes.
			jsonObject.put("Year", year + "");
			jsonObject.put("Month", month);
			jsonObject.put("BCOM", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoading("");
		OkHttpUtils.postString().url(APIConstant.GetDayPlan).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
				.build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
			@Override
			public void onSuccess(String items, int total, String msg, int error) {
				dismissDialog();
				DayPlan plan = GsonHelper.getGson().fromJson(items, DayPlan.class);
				tv_year.setText(plan.getYear() + "年" + plan.getMonth() + "月");
				tv_business_company.setText(plan.getBCOMName());
				// drop specifications without a positive amount
				Iterator<CigSpec> iterator = plan.getSpec().iterator();
				while (iterator.hasNext()) {
					CigSpec cigSpec = iterator.next();
					if (cigSpec.getAmount() <= 0.0) {
						Log.e("remove-CigNumBase", cigSpec.getCigName());
						iterator.remove();
					}
				}
				// Order comes from CigSpec's own compareTo.
				Collections.sort(plan.getSpec());
				// Must run before the adapter is built or updated, since it sets the is flag
				// passed to it.
				Isdisplayed();
				// The first load creates the adapter; reloads after a save reuse it through
				// setData.
				if (adapterMonthly == null) {
					adapterMonthly = new AdapterMonthlyDecompose(getActivity(), excel, plan, is, new AdapterMonthlyDecompose.Callbacks() {
						@Override
						public void textChangedIsSave() {
							issave();
						}

						@Override
						public void notifyDataSetChanged() {
							excel.notifyDataSetChanged();
						}
					});
					excel.setPanelAdapter(adapterMonthly);
				} else {
					adapterMonthly.setData(plan, is);
					excel.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String items, int total, String msg, int error) {
				dismissDialog();
				showExitDialog(msg);
			}
		}));
	}

	/**
	 * Runs when the adapter reports a text change, so save appears only after an edit.
	 */
	private void issave() {
		btn1.setText(R.string.save);
		btn1.setVisibility(View.VISIBLE);
	}

	private void PostSaveMonthDetails() {
		// If the adapter rejects its data, nothing is sent and no dialog is shown.
		if (adapterMonthly.correctData()) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("BCOM", companyId);
				jsonObject.put("Year", year + "");
				jsonObject.put("Month", month);
				jsonObject.put("DayCigNum", new JSONArray(GsonHelper.getGson().toJson(adapterMonthly.getData())));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showLoading("");
			OkHttpUtils.postString().url(APIConstant.UpdateDayPlan).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
					.build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
				@Override
				public void onSuccess(String items, int total, String msg, int error) {
					// Save is hidden again until the next edit.
					btn1.setVisibility(View.GONE);
					dismissDialog();
					ToastUtil.showToast(getString(R.string.save_success));
					// Reloads so the table shows what the server stored. RESULT_OK tells the
					// caller the plan changed.
					getDayPlan();
					setResult(RESULT_OK);
				}

				@Override
				public void onFailure(String items, int total, String msg, int error) {
					dismissDialog();
					ToastUtil.showToast(msg);
				}
			}));
		}
	}

	// editable only when the user's permission matches the current flow step
	private void Isdisplayed() {
		if (btnqx.equals(lcbm)) {
			is = true;
			// Only step "01" gets the add button, with save hidden until an edit. Other matching
			// steps keep the buttons as the layout declares them.
			if (btnqx.equals("01")) {
				btn1.setText(R.string.save);
				btn1.setVisibility(View.GONE);
				btn2.setText(R.string.add);
				btn2.setVisibility(View.VISIBLE);
			}
		} else {
			is = false;
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			btn1.setVisibility(View.INVISIBLE);
		}
	}
}
