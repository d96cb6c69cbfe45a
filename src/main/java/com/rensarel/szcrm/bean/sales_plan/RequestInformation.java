/*
 * Request payload for a specification plan: one SpecinfoBean header plus a list of CigModeBean
 * groups, each holding a mode, a sum and its CigaretteBean lines. toString walks the whole tree,
 * because each nested class builds its own text and a standard list's toString calls into its
 * elements. Printing a request therefore shows the header, groups and lines together.
 */
package com.rensarel.szcrm.bean.sales_plan;

import java.util.List;

public class RequestInformation {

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
	 */

	private SpecinfoBean Specinfo;
	/**
	 * Mode : 螺旋盒
	 * sum : 35000.0
	 * Cigarette : [{"CigName":"55cc","Cigcode":"C001","count":18000},{"CigName":"88cc","Cigcode":"C004","count":5000}]
	 */

	private List<CigModeBean> CigMode;

	@Override
	public String toString() {
		return "RequestInformation{" +
				"Specinfo=" + Specinfo +
				", CigMode=" + CigMode +
				'}';
	}

	public SpecinfoBean getSpecinfo() {
		return Specinfo;
	}

	public void setSpecinfo(SpecinfoBean Specinfo) {
		this.Specinfo = Specinfo;
	}

	public List<CigModeBean> getCigMode() {
		return CigMode;
	}

	public void setCigMode(List<CigModeBean> CigMode) {
		this.CigMode = CigMode;
	}

	/**
	 * One group of cigarettes sharing a mode, with a sum stored alongside the lines. The sum is
	 * not computed from the lines here.
	 */
	public static class CigModeBean {
		@Override
		public String toString() {
			return "CigModeBean{" +
					"Mode='" + Mode + '\'' +
					", sum=" + sum +
					", Cigarette=" + Cigarette +
					'}';
		}

		private String Mode;
		private double sum;
		/**
		 * CigName : 55cc
		 * Cigcode : C001
		 * count : 18000
		 */

		private List<CigaretteBean> Cigarette;

		public String getMode() {
			return Mode;
		}

		public void setMode(String Mode) {
			this.Mode = Mode;
		}

		public double getSum() {
			return sum;
		}

		public void setSum(double sum) {
			this.sum = sum;
		}

		public List<CigaretteBean> getCigarette() {
			return Cigarette;
		}

		public void setCigarette(List<CigaretteBean> Cigarette) {
			this.Cigarette = Cigarette;
		}

		/**
		 * One cigarette line inside a group. It has only the three-argument constructor, so
		 * building one needs name, count and code.
		 */
		public static class CigaretteBean {
			private String CigName;
			private String Cigcode;
			private double count;

			/**
			 * Arguments come as name, count, code, which differs from the field and toString order
			 * of name, code, count.
			 */
			public CigaretteBean(String cigName, double count, String Cigcode) {
				CigName = cigName;
				this.count = count;
				this.Cigcode = Cigcode;
			}

			@Override
			public String toString() {
				return "CigaretteBean{" +
						"CigName='" + CigName + '\'' +
						", Cigcode='" + Cigcode + '\'' +
						", count=" + count +
						'}';
			}

			public String getCigName() {
				return CigName;
			}

			public void setCigName(String CigName) {
				this.CigName = CigName;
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
	}
}
