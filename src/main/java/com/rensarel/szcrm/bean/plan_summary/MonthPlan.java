/*
 * Holds one month's plan as plain strings plus a list of districts. Values go in through setters
 * and come back out through getters with no checks or conversion. Every field stays null until its
 * setter runs.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;
import java.util.ArrayList;

public class MonthPlan implements Serializable {
	/**
	 * This is the only multi-valued field: the district selection is a list, while BCOM and
	 * CityArea are single strings.
	 */
	private ArrayList<String> Districts;
	private String BCOM;
	private String CityArea;
	private String Year;
	private String Month;
	private String BasisPlan;
	private String DisplayPlan;
	private String PromotePlan;
	private String BusinessPlan;
	private String MarketPlan;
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
	 * Returns the stored list itself, not a copy, so a caller's changes to it show up here;
	 * setDistricts likewise keeps the caller's own list.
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

	public String getBasisPlan() {
		return BasisPlan;
	}

	public void setBasisPlan(String basisPlan) {
		BasisPlan = basisPlan;
	}

	public String getDisplayPlan() {
		return DisplayPlan;
	}

	public void setDisplayPlan(String displayPlan) {
		DisplayPlan = displayPlan;
	}

	public String getPromotePlan() {
		return PromotePlan;
	}

	public void setPromotePlan(String promotePlan) {
		PromotePlan = promotePlan;
	}

	public String getBusinessPlan() {
		return BusinessPlan;
	}

	public void setBusinessPlan(String businessPlan) {
		BusinessPlan = businessPlan;
	}

	public String getMarketPlan() {
		return MarketPlan;
	}

	public void setMarketPlan(String marketPlan) {
		MarketPlan = marketPlan;
	}

	
}
