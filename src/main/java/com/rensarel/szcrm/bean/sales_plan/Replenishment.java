/*
 * Adds a month and a creation id to the SpecinfoBean fields, reusing the parent's accessors for
 * everything else.
 */
package com.rensarel.szcrm.bean.sales_plan;

/**
 * @Describe 月度订单追加
 */

public class Replenishment extends SpecinfoBean {
	private  String CreateId; //修改之后 的id
	private String Month; //月份

	public String getCreateId() {
		return CreateId;
	}

	public void setCreateId(String createId) {
		CreateId = createId;
	}


	public String getMonth() {
		return Month;
	}

	public void setMonth(String Month) {
		this.Month = Month;
	}
}
