/*
 * Detail of one company's half-year specification plan: number, half-year code and name, total,
 * company code and name, step, submitter and submission time, plus the per-cigarette lines as
 * CigNum items. Values are set through setters and read back unchanged. The one exception is
 * getStep, which pads a one-character step with a leading zero.
 */
package com.rensarel.szcrm.bean.sales_plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Describe 半年规格计划详情
 */

public class HalfYearSpecDetail implements Serializable {
	private String SpecNo;// 否	String	005
	private String HalfYear;// 否	String	001		HalfYear
	private String HelfYearName;// 否	String	2017上半年		HelfYearName
	private double TotNum;// 是	Decimal	31000		合计
	private String Company;// 是	String	010		Company
	private String CompanyName;// 是	String	公司名称	CompanyName
	private String Step; //是	String	88
	private String SubmittedBy; //提交人
	private String SubmissionTime; //提交时间
	/**
	 * Declared as ArrayList, so setCigNum needs that concrete type.
	 */
	private ArrayList<CigNum> CigNum;

	public String getHalfYear() {
		return HalfYear;
	}

	public void setHalfYear(String halfYear) {
		HalfYear = halfYear;
	}

	public String getHelfYearName() {
		return HelfYearName;
	}

	public void setHelfYearName(String helfYearName) {
		HelfYearName = helfYearName;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getStep() {
		// Pads a single-character step to two characters, so 5 becomes 05 while 88 is returned as
		// is. Step must be set first, because a null Step is dereferenced here.
		return Step.length() == 1 ? ("0" + Step) : Step;
	}

	public void setStep(String step) {
		Step = step;
	}

	public String getSpecNo() {
		return SpecNo;
	}

	public void setSpecNo(String specNo) {
		SpecNo = specNo;
	}

	public double getTotNum() {
		return TotNum;
	}

	public void setTotNum(double totNum) {
		TotNum = totNum;
	}

	public ArrayList<CigNum> getCigNum() {
		return CigNum;
	}

	public void setCigNum(ArrayList<CigNum> cigNum) {
		CigNum = cigNum;
	}

	public String getSubmittedBy() {
		return SubmittedBy;
	}

	public void setSubmittedBy(String submittedBy) {
		SubmittedBy = submittedBy;
	}

	public String getSubmissionTime() {
		return SubmissionTime;
	}

	public void setSubmissionTime(String submissionTime) {
		SubmissionTime = submissionTime;
	}
}
