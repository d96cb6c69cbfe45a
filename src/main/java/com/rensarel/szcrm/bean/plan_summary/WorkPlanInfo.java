/*
 * Holds one work-plan record: its id, week and start and end dates, the WON_EXTERNALMAN text,
 * author and time, Name and R_AREA, two parallel sets of location fields with S_ and Z_ prefixes,
 * the summary and plan texts, and a list of Person entries. The field names mirror the column
 * names in the block comment. Every value is stored and returned as given.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkPlanInfo implements Serializable {
	/*
Weeks	周
WON_STARTDATE	开始时间
WON_ENDDATE	结束时间
WON_EXTERNALMAN	列席人
CreatedBy	填报人
CreatedOn	填报时间
Name	名称(由开始及结束日期组成)
R_AREA	负责部门
S_DISTRICT	区域
Z_DISTRICT	工作开展地点
S_BCOM	专卖
S_CITYAREA	地区
Z_CITYAREA	工作开展地点
Z_BCOM	工作开展地点
WON_WORKSUMMARY	本期工作总结
WON_WORKPLAN	下期工作计划
	 * */
	private String MS_WORKPLANId;
	private String Weeks;
	private String WON_EXTERNALMAN;
	/**
	 * Both dates are strings, so this class does no format check, no parsing, and no check that
	 * the start comes before the end.
	 */
	private String WON_STARTDATE;
	private String WON_ENDDATE;
	private String CreatedBy;
	private String CreatedOn;
	/**
	 * setName stores whatever it is given; this class does not build the name from WON_STARTDATE
	 * and WON_ENDDATE, so a caller that changes the dates must update Name as well.
	 */
	private String Name;
	private String R_AREA;
	/**
	 * The S_ and Z_ district fields are lists, while the matching CITYAREA and BCOM fields are
	 * single strings, so only the districts can hold several values.
	 */
	private ArrayList<String> S_DISTRICT;
	private ArrayList<String> Z_DISTRICT;
	private String S_CITYAREA;
	private String Z_CITYAREA;
	private String S_BCOM;
	private String Z_BCOM;
	private String WON_WORKSUMMARY;
	private String WON_WORKPLAN;
	/**
	 * A list of Person objects, held by reference like the district lists and separate from the
	 * free-text WON_EXTERNALMAN field.
	 */
	private ArrayList<Person> person;
	public String getMS_WORKPLANId() {
		return MS_WORKPLANId;
	}

	public void setMS_WORKPLANId(String MS_WORKPLANId) {
		this.MS_WORKPLANId = MS_WORKPLANId;
	}

	public String getWeeks() {
		return Weeks;
	}

	public void setWeeks(String weeks) {
		Weeks = weeks;
	}

	public String getWON_EXTERNALMAN() {
		return WON_EXTERNALMAN;
	}

	public void setWON_EXTERNALMAN(String WON_EXTERNALMAN) {
		this.WON_EXTERNALMAN = WON_EXTERNALMAN;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getWON_STARTDATE() {
		return WON_STARTDATE;
	}

	public void setWON_STARTDATE(String WON_STARTDATE) {
		this.WON_STARTDATE = WON_STARTDATE;
	}

	public String getWON_ENDDATE() {
		return WON_ENDDATE;
	}

	public void setWON_ENDDATE(String WON_ENDDATE) {
		this.WON_ENDDATE = WON_ENDDATE;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getR_AREA() {
		return R_AREA;
	}

	public void setR_AREA(String r_AREA) {
		R_AREA = r_AREA;
	}

	public ArrayList<String> getS_DISTRICT() {
		return S_DISTRICT;
	}

	public void setS_DISTRICT(ArrayList<String> s_DISTRICT) {
		S_DISTRICT = s_DISTRICT;
	}

	public ArrayList<String> getZ_DISTRICT() {
		return Z_DISTRICT;
	}

	public void setZ_DISTRICT(ArrayList<String> z_DISTRICT) {
		Z_DISTRICT = z_DISTRICT;
	}

	public String getS_CITYAREA() {
		return S_CITYAREA;
	}

	public void setS_CITYAREA(String s_CITYAREA) {
		S_CITYAREA = s_CITYAREA;
	}

	public String getZ_CITYAREA() {
		return Z_CITYAREA;
	}

	public void setZ_CITYAREA(String z_CITYAREA) {
		Z_CITYAREA = z_CITYAREA;
	}

	public String getS_BCOM() {
		return S_BCOM;
	}

	public void setS_BCOM(String s_BCOM) {
		S_BCOM = s_BCOM;
	}

	public String getZ_BCOM() {
		return Z_BCOM;
	}

	public void setZ_BCOM(String z_BCOM) {
		Z_BCOM = z_BCOM;
	}

	public String getWON_WORKSUMMARY() {
		return WON_WORKSUMMARY;
	}

	public void setWON_WORKSUMMARY(String WON_WORKSUMMARY) {
		this.WON_WORKSUMMARY = WON_WORKSUMMARY;
	}

	public String getWON_WORKPLAN() {
		return WON_WORKPLAN;
	}

	public void setWON_WORKPLAN(String WON_WORKPLAN) {
		this.WON_WORKPLAN = WON_WORKPLAN;
	}

	public ArrayList<Person> getPerson() {
		return person;
	}

	public void setPerson(ArrayList<Person> person) {
		this.person = person;
	}
}
