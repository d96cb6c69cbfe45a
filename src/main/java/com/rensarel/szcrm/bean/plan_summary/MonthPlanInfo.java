/*
 * Holds the same plan fields as MonthPlan plus CreatedBy and CreatedOn, stored as plain strings
 * without checks. Neither class extends the other, so moving a plan between them means copying
 * each field by hand.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;
import java.util.ArrayList;

public class MonthPlanInfo implements Serializable {
	private ArrayList<String> Districts;
	private String BCOM;
	private String CityArea;
	/**
	 * Year and Month are separate strings, and nothing here checks their content or that they
	 * agree with each other.
	 */
	private String Year;
	private String Month;
	private String BasisPlan;
	private String DisplayPlan;
	private String PromotePlan;
	private String BusinessPlan;
	private String MarketPlan;
	private String CreatedBy;
	/**
	 * CreatedOn is a String, so this class enforces no date format or parsing; whatever text the
	 * setter receives is returned unchanged.
	 */
	private String CreatedOn;
	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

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
	 * Hands back the held list reference rather than a copy; a null result means setDistricts was
	 * never called or was given null.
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
