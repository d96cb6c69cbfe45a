/*
 * Defines sales-plan data types as enum constants keyed 1 to 8, each with a display name, plus
 * static key lookups and a list of all constants. These keys are not those of MessageAlertType:
 * Replenishment is 3 here but 4 there, so a key must be resolved with the enum it came from.
 */
package com.rensarel.szcrm.myenum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据类型
 *
 */
public enum SalesPlanDataType implements IEnum,Serializable{
	/**
	 * No constant uses key 0, so getEnum(0) and getName(0) return null.
	 */
	Agreement(1, "协议增减"),
	Specification(2, "规格调整"),
	Replenishment(3, "月度补货"),
	HalfYearReplenishment(4,"半年规格调整"),
	AdvertisingApplication(5,"广告制作申请"),
	PublicityMaterialsApply(6,"宣传物料申请"),
	HalfYearAgreementApproval(7,"半年协议"),
	AcrossHalfYearAgreement(8,"跨半年协议")
	;
	private SalesPlanDataType(int key, String value) {
		this.key = key;
		this.value = value;
	}

	/** 关联 KEY */
	private int parentKey;
	/** 标识 KEY */
	private int key;
	/** 值 */
	private String value;


	
	/**
	 * 根据关键字返回枚举名称
	 * 
	 * @param key
	 * @return 名称，未找到时为 null
	 */
	public static String getName(int key) {
		for (SalesPlanDataType c : SalesPlanDataType.values()) {
			if (c.getKey() == key) {
				return c.value;
			}
		}
		return null;
	}

	/**
	 * 根据关键字返回枚举
	 * 
	 * @param key
	 * @return 枚举，未找到时为 null
	 */
	public static SalesPlanDataType getEnum(int key) {
		for (SalesPlanDataType c : SalesPlanDataType.values()) {
			if (c.getKey() == key) {
				return c;
			}
		}
		return null;
	}


	public int getParentKey() {
		return parentKey;
	}

	public void setParentKey(int parentKey) {
		this.parentKey = parentKey;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

    /**
     * A new ArrayList is built on each call, so callers may modify it without affecting values()
     * or other callers.
     */
    public static List<SalesPlanDataType> toList() {
        List<SalesPlanDataType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
