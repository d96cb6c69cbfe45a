/*
 * Holds one month's work summary and next-period plan for a place given by BCOM, CityArea and a
 * district list. Every value apart from that list is a string stored exactly as set, and each
 * field stays null until set.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;
import java.util.ArrayList;

public class MonthPlanSummary implements Serializable {
	/*
S_DISTRICT	区域					D（多选）
S_BCOM	专卖
S_CITYAREA	地区


YEAR	年度

Month Month	月度

WON_WORKSUMMARY 本月工作总结、
WON_WORKPLAN 下期工作计划
	 * */
	private ArrayList<String> Districts;
	private String BCOM;
	private String CityArea;
	private String Year;
	private String Month;
	private String WorkSummary;
	private String WorkPlan;
	public String getBCOM() {
		return BCOM;
	}

	public void setBCOM(String BCOM) {
		this.BCOM = BCOM;
	}

	public String getCityArea() {
		return CityArea;
	}

	public void setCityArea(String cityArea) {
		CityArea = cityArea;
	}

	/**
	 * Returns the stored list directly, so mutating it changes this summary; neither accessor
	 * takes a copy.
	 */
	public ArrayList<String> getDistricts() {
		return Districts;
	}

	public void setDistricts(ArrayList<String> districts) {
		Districts = districts;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public String getWorkSummary() {
		return WorkSummary;
	}

	public void setWorkSummary(String workSummary) {
		WorkSummary = workSummary;
	}

	public String getWorkPlan() {
		return WorkPlan;
	}

	public void setWorkPlan(String workPlan) {
		WorkPlan = workPlan;
	}


	
}
