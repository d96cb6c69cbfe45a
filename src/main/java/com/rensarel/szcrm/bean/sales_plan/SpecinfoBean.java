/*
 * Header fields of a plan record, all held as strings: Id, HalfYear, Year, Company, s_step,
 * z_step, Name, Time, Count, Btnqx, Nextstep and Direction. Replenishment extends it, and
 * RequestInformation carries one as its header. Every field is a plain property with no checks.
 */
package com.rensarel.szcrm.bean.sales_plan;

public class SpecinfoBean {
	@Override
	public String toString() {
		// toString labels several fields in lower case and leaves out HalfYear and Direction, so
		// log output shows neither.
		return "SpecinfoBean{" +
				"Id='" + Id + '\'' +
				", year='" + Year + '\'' +
				", company='" + Company + '\'' +
				", s_step='" + s_step + '\'' +
				", z_step='" + z_step + '\'' +
				", Name='" + Name + '\'' +
				", time='" + Time + '\'' +
				", count='" + Count + '\'' +
				", btnqx='" + Btnqx + '\'' +
				", nextstep='" + Nextstep + '\'' +
				'}';
	}

	/**
	 * Id : e01
	 * year : 2014
	 * company : 205
	 * s_step : 01
	 * z_step : 46
	 * Name : 月规格计划
	 * time : 2017-04-20
	 * count : 12000
	 * btnqx : y
	 * nextstep : 初步录入
	 * Direction: 南北 | 南南 | 北北
	 */

	private String Id;
	private String HalfYear;
	private String Year;
	private String Company;
	private String s_step;
	private String z_step;
	private String Name;
	private String Time;
	/**
	 * Count is a String here, unlike the double counts in the other records, so a value such as
	 * 12000 must be parsed before any arithmetic.
	 */
	private String Count;
	private String Btnqx;
	private String Nextstep;
	/**
	 * Any string can be set; the values listed in the sample above are not enforced here.
	 */
	private String Direction;
	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getHalfYear() {
		return HalfYear;
	}

	public void setHalfYear(String halfYear) {
		HalfYear = halfYear;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getS_step() {
		return s_step;
	}

	public void setS_step(String s_step) {
		this.s_step = s_step;
	}

	public String getZ_step() {
		return z_step;
	}

	public void setZ_step(String z_step) {
		this.z_step = z_step;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getBtnqx() {
		return Btnqx;
	}

	public void setBtnqx(String btnqx) {
		Btnqx = btnqx;
	}

	public String getNextstep() {
		return Nextstep;
	}

	public void setNextstep(String nextstep) {
		Nextstep = nextstep;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String Direction) {
		this.Direction = Direction;
	}
}
