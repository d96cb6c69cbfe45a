/*
 * A month-grid date picker that returns the chosen dates as a string list under "list_date". The
 * type comes from the intent or the saved bundle. TYPE_DEFAULT shows months locally, and other
 * types fetch each month's selectable dates from the server: GetCanLeave for TYPE_UNSIGNED and
 * GetMakeUpClass otherwise. The arrow buttons move checkedDate by one month, and rightButton
 * returns the adapter's checked dates.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendanceSelectDate;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择补课 日期 Or 请假日期，type如下
 */
public class ActivityAttendanceSelectDate extends BaseActivity {

	/**
	 * 选择指定日期
	 */
	public static final int TYPE_DEFAULT = 0;
	/**
	 * 请假日期
	 */
	public static final int TYPE_UNSIGNED = 1;
	/**
	 * 补课日期
	 */
	public static final int TYPE_REST = 2;

	/**
	 * Only this field is saved across recreation; checkedDate is rebuilt in onReady.
	 */
	private int mType = TYPE_DEFAULT;
	/**
	 * Always holds the first day of the shown month, because it starts normalized and only moves
	 * by whole months.
	 */
	private Date checkedDate;
	private TextView tv_date;

	private AdapterAttendanceSelectDate adapter;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("type",mType);
        super.onSaveInstanceState(outState);
    }

    @Override
	protected void getIntentValue(Bundle savedInstanceState) {
		super.getIntentValue(savedInstanceState);
		if (savedInstanceState != null) {
			mType = savedInstanceState.getInt("type",TYPE_DEFAULT);
		} else {
			mType = getIntent().getIntExtra("type", TYPE_DEFAULT);
		}
	}

	@Override
	protected void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		setContentView(R.layout.activity_attendance_select_date);
		ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
		getIntentValue(savedInstanceState);
		initViews();
		// Formatting and reparsing with "yyyy-MM" drops the day and time, so any moment in a month
		// becomes the 1st of that month at 00:00.
		checkedDate = TimeHelper.getStringToDate(
				TimeHelper.formattingTime(new Date(), "yyyy-MM"), "yyyy-MM");
		tv_date.setText(TimeHelper.formattingTime(checkedDate, "yyyy-MM"));
		// Server-backed types load the current month's selectable dates at once; the default type
		// sends no request.
		if (mType != TYPE_DEFAULT) {
			getDateInfo();
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		tv_date = (TextView) findViewById(R.id.tv_date);
		View btn_date_left = findViewById(R.id.btn_date_left);
		View btn_date_right = findViewById(R.id.btn_date_right);
		GridView gridView = (GridView) findViewById(R.id.gridView);

		btn_date_left.setOnClickListener(this);
		btn_date_right.setOnClickListener(this);

		// The adapter receives the type, is also the grid's click listener, and keeps track of the
		// checked dates.
		adapter = new AdapterAttendanceSelectDate(this, mType);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(adapter);

		title.setText(getString(R.string.select_date));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		/**
		 * 完成日期选择，返回请假日期或者
		 */
		case R.id.rightButton:
			ArrayList<String> list_date = adapter.getCheckedDate();
			// With nothing checked, a toast is shown and the screen stays open.
			if (isEmpty(list_date)) {
				ToastUtil.showToast(R.string.please_select_a_date);
				return;
			}
			setResult(
					RESULT_OK,
					new Intent().putStringArrayListExtra("list_date", list_date));
			finish();
			break;
		/**
		 * 日历左右切换，月份切换
		 */
		case R.id.btn_date_left:
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(checkedDate);
			// Calendar.add carries over years, so one month back from January gives December of
			// the previous year.
			calendar.add(Calendar.MONTH, -1);
			checkedDate = calendar.getTime();
			tv_date.setText(TimeHelper.formattingTime(checkedDate, "yyyy-MM"));
			if (mType != TYPE_DEFAULT) {
				getDateInfo();
			} else {
				// The default type only redraws the grid for the new month.
				adapter.setShowDate(checkedDate);
			}
			break;
		case R.id.btn_date_right:
			calendar = Calendar.getInstance();
			calendar.setTime(checkedDate);
			calendar.add(Calendar.MONTH, 1);
			checkedDate = calendar.getTime();
			tv_date.setText(TimeHelper.formattingTime(checkedDate, "yyyy-MM"));
			if (mType != TYPE_DEFAULT) {
				getDateInfo();
			} else {
				adapter.setShowDate(checkedDate);
			}
			break;
		}
	}

	/** 请求日期信息 */
	private void getDateInfo() {

		JSONObject jsonObject = new JSONObject();
		try {
			// The server gets the month as a "yyyy-MM" string.
			jsonObject.put("Month",
					TimeHelper.formattingTime(checkedDate, "yyyy-MM"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoading("");
		OkHttpUtils
				.postString()
				.url(mType == TYPE_UNSIGNED ? APIConstant.GetCanLeave
						: APIConstant.GetMakeUpClass)
				.mediaType(MediaType.parse(getString(R.string.media_type)))
				.content(jsonObject.toString())
				.build()
				.execute(
						new MyStringCallback(getActivity(), new DealCallBacks() {

							@Override
							public void onSuccess(String items,
									int totalCount,String msg, int result) {
								dismissDialog();
								List<String> list_dateCheckable = GsonHelper
										.getGson().fromJson(items,
												new TypeToken<List<String>>() {
												}.getType());
								// The grid is redrawn even when the list is empty, and a toast
								// then reports that no dates can be chosen.
								adapter.setShowDate(checkedDate,
										list_dateCheckable);
								if (isEmpty(list_dateCheckable)) {
									ToastUtil
											.showToast(R.string.no_checkable_date);
								}
							}

							@Override
							public void onFailure(String items,
									int totalCount,String msg, int result) {
								dismissDialog();
								// A failed request closes the loading dialog and shows the server
								// message in an exit dialog.
								showExitDialog(msg);
							}
						}));

	}

}
