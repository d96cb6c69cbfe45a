/*
 * One row of a summary listing: an Id plus display fields, all plain strings set and read back
 * unchanged.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;

public class MonthPlanSummaryList implements Serializable {
	private String Id;
	private String BCOM;
	private String CityArea;
	/**
	 * The period is identified by Month alone; a list row holds no Year.
	 */
	private String Month;
	private String CreatedBy;
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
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

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
}
