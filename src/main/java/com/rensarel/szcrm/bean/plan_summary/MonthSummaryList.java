/*
 * One row of a monthly-summary listing: an Id plus display fields, all strings kept exactly as
 * set.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;

public class MonthSummaryList implements Serializable {
	private String Id;
	private String BCOM;
	private String CityArea;
	/**
	 * Month alone marks the period here, with no Year field alongside it.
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
