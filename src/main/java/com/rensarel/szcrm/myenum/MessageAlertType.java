/*
 * Maps integer alert-type keys to display names through enum constants, with static lookups by key
 * in both directions and a fresh list of all constants. getName and getEnum scan values() and
 * compare against getKey(), so a key changed with setKey changes what they find for every caller.
 */
package com.rensarel.szcrm.myenum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提醒类型
 *
 */
public enum MessageAlertType implements IEnum,Serializable{
	HalfYearSpec(0, "半年协议"),
	Agreement(1, "协议增减"),
	Specification(2, "规格调整"),
	MonthPlan(3, "月度计划"),
	Replenishment(4, "月度补货"),
	StsRatioWarning(5,"存销比预警"),
	AcrossHalfYearSpec(6,"跨半年协议"),
	;
	/**
	 * Only key and value are set here; parentKey stays 0 until setParentKey is called.
	 */
	private MessageAlertType(int key, String value) {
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
		// Linear scan in declaration order: getName(3) returns "月度计划", and a key matching no
		// constant returns null.
		for (MessageAlertType c : MessageAlertType.values()) {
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
	public static MessageAlertType getEnum(int key) {
		for (MessageAlertType c : MessageAlertType.values()) {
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

    public static List<MessageAlertType> toList() {
        List<MessageAlertType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
