/*
 * Names the three operations on a sales plan, commit, pass and reject, with keys 1 to 3 that equal
 * APPConstants TYPE_OPERATE_COMMIT, TYPE_OPERATE_PASS and TYPE_OPERATE_REJECT. Lookups by key scan
 * the constants in declaration order and return null when nothing matches.
 */
package com.rensarel.szcrm.myenum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 操作类型
 *
 */
public enum SalesPlanOperateType implements IEnum,Serializable{
	Commit(1, "提交"),
	Pass(2, "通过"),
	Reject(3, "驳回"),
	;
	private SalesPlanOperateType(int key, String value) {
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
		for (SalesPlanOperateType c : SalesPlanOperateType.values()) {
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
	public static SalesPlanOperateType getEnum(int key) {
		for (SalesPlanOperateType c : SalesPlanOperateType.values()) {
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

	/**
	 * Enum constants are single shared instances, so setKey here changes the key seen by getName,
	 * getEnum and every other user of this constant.
	 */
	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

    public static List<SalesPlanOperateType> toList() {
        List<SalesPlanOperateType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
