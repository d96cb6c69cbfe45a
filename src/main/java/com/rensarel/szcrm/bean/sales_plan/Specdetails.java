/*
 * Single timed quantity for a cigarette code, with the time kept as a string. It can be filled
 * through the three-argument constructor or field by field after the empty one.
 */
package com.rensarel.szcrm.bean.sales_plan;

public class Specdetails {
	private String Time;
	private String Cigcode;
	private double count;

	public Specdetails(String time, String cigcode, double count) {
		Time = time;
		Cigcode = cigcode;
		this.count = count;
	}

	@Override
	public String toString() {
		return "Specdetails{" +
				"Time='" + Time + '\'' +
				", Cigcode='" + Cigcode + '\'' +
				", count=" + count +
				'}';
	}

	/**
	 * Leaves count at 0.0 and both strings null until they are set.
	 */
	public Specdetails() {
	}

	public String getTime() {
		return Time;
	}
	public void setTime(String Time) {
		this.Time = Time;
	}
	public String getCigcode() {
		return Cigcode;
	}
	public void setCigcode(String Cigcode) {
		this.Cigcode = Cigcode;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}

}
