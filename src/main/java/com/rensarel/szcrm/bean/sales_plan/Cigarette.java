/*
 * Mutable record of one cigarette's brand, name, code and count. It has a no-argument constructor
 * for filling by setters and a toString that lists all four fields for logging.
 */
package com.rensarel.szcrm.bean.sales_plan;

public class Cigarette {
	@Override
	public String toString() {
		return "Cigarette{" +
				"BrandName='" + BrandName + '\'' +
				", CigName='" + CigName + '\'' +
				", Cigcode='" + Cigcode + '\'' +
				", count='" + count + '\'' +
				'}';
	}

	private String BrandName;
	private String CigName;
	private String Cigcode;
	private double count;


	/**
	 * Fills all four fields at once, with arguments in the order brand, name, code, count.
	 */
	public Cigarette(String brandName, String cigName, String cigcode, double count) {
		BrandName = brandName;
		CigName = cigName;
		Cigcode = cigcode;
		this.count = count;
	}

	public Cigarette() {
	}

	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String BrandName) {
		this.BrandName = BrandName;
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

	public String getCigName() {
		return CigName;
	}

	public void setCigName(String cigName) {
		CigName = cigName;
	}
}
