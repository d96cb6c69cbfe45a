/*
 * Carries a full monthly summary report: its location (BCOM, CityArea, a district list), its
 * period (Year, Month), several free-text sections, the author and creation time, and a list of
 * AdvGift entries. Every value is stored exactly as set and read back unchanged. Fields stay null
 * until their setters run.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;
import java.util.ArrayList;

public class MonthSummaryInfo implements Serializable {
	private String CreatedBy;
	private String CreatedOn;
	/**
	 * This is the only field typed with another class from this package. The getter returns this
	 * list directly, so a caller that adds gifts to it changes this object.
	 */
	private ArrayList<AdvGift> gifts;
	/*
S_BCOM 专卖
S_CITYAREA 地区
S_DISTRICT 区域
YEAR 年度
Month 月度
MARKETTRENDS 大区本月市场趋势
TERMINAL	终端维护（本月重点事项／成效）
PROMOTE	促销执行情况(活动、礼品等)
SELFASSESSMENT	工作自评(竞争对手、动态监控情况等)
HRZTRENDS  物流配送及服务情况
PROBLEMSUG 中台存在的问题及工作建议
	 * */
	private String BCOM;
	private String CityArea;
	/**
	 * As in the other beans here, the district selection is a list while CityArea and BCOM are
	 * single strings.
	 */
	private ArrayList<String> Districts;
	private String Year;
	private String Month;
	private String MarketTrends;
	private String HrzTrends;
	/**
	 * OtherTrends and TerminalDisplay are free-text sections like the rest; this class limits none
	 * of the sections in length or content.
	 */
	private String OtherTrends;
	private String Terminal;
	private String TerminalDisplay;
	private String Promote;
	/**
	 * The accessors keep this exact mixed casing, so java.beans introspection names the property
	 * selfAssessMeNt; renaming the getter changes that name for anything that reads it by
	 * reflection.
	 */
	private String SelfAssessMeNt;
	private String Problemsug;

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

	public ArrayList<AdvGift> getGifts() {
		return gifts;
	}

	public void setGifts(ArrayList<AdvGift> gifts) {
		this.gifts = gifts;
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

	public String getMarketTrends() {
		return MarketTrends;
	}

	public void setMarketTrends(String marketTrends) {
		MarketTrends = marketTrends;
	}

	public String getHrzTrends() {
		return HrzTrends;
	}

	public void setHrzTrends(String hrzTrends) {
		HrzTrends = hrzTrends;
	}

	public String getOtherTrends() {
		return OtherTrends;
	}

	public void setOtherTrends(String otherTrends) {
		OtherTrends = otherTrends;
	}

	public String getTerminal() {
		return Terminal;
	}

	public void setTerminal(String terminal) {
		Terminal = terminal;
	}

	public String getTerminalDisplay() {
		return TerminalDisplay;
	}

	public void setTerminalDisplay(String terminalDisplay) {
		TerminalDisplay = terminalDisplay;
	}

	public String getPromote() {
		return Promote;
	}

	public void setPromote(String promote) {
		Promote = promote;
	}

	public String getSelfAssessMeNt() {
		return SelfAssessMeNt;
	}

	public void setSelfAssessMeNt(String selfAssessMeNt) {
		SelfAssessMeNt = selfAssessMeNt;
	}

	public String getProblemsug() {
		return Problemsug;
	}

	public void setProblemsug(String problemsug) {
		Problemsug = problemsug;
	}

}
