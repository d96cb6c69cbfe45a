/*
 * Key naming a half-year and a company for a specification review, with a flag and a specification
 * number that callers can supply through the four-argument constructor or the setters.
 */
package com.rensarel.szcrm.bean.sales_plan;

import java.io.Serializable;

public class HalfYearSpecAuditKey implements Serializable {
	private String HalfYear;
	private String Company;
	private boolean IsEditSpecNo ;
	private String SpecNo;

	/**
	 * The two-argument form clears the flag and sets SpecNo to an empty string rather than null.
	 * getSpecNo then returns null only if null is passed to the other constructor or set later.
	 */
	public HalfYearSpecAuditKey(String halfYear, String company) {
		HalfYear = halfYear;
		Company = company;
		IsEditSpecNo = false;
		SpecNo = "";
	}

	public HalfYearSpecAuditKey(String halfYear, String company, boolean isEditSpecNo, String specNo) {
		HalfYear = halfYear;
		Company = company;
		IsEditSpecNo = isEditSpecNo;
		SpecNo = specNo;
	}

	public String getHalfYear() {
		return HalfYear;
	}

	public void setHalfYear(String halfYear) {
		HalfYear = halfYear;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public boolean isEditSpecNo() {
		return IsEditSpecNo;
	}

	public void setEditSpecNo(boolean editSpecNo) {
		IsEditSpecNo = editSpecNo;
	}

	public String getSpecNo() {
		return SpecNo;
	}

	public void setSpecNo(String specNo) {
		SpecNo = specNo;
	}
}
