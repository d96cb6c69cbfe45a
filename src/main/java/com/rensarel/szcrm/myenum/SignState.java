/*
 * Lists sign-in states with keys 0 to 4 and display names, and looks them up by key with getName
 * or getEnum, which return null for any key outside that range.
 */
package com.rensarel.szcrm.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 签到状态
 *
 */
public enum SignState implements IEnum{
    NoSign(0, "未签"),
	Signed(1, "已签"),
	Abnormal(2, "异常"),
    Adjust(3,"调整中"),
    Rest(4,"休息"),
	;
	private SignState(int key, String value) {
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
		for (SignState c : SignState.values()) {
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
	public static SignState getEnum(int key) {
		for (SignState c : SignState.values()) {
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

    public static List<SignState> toList() {
        List<SignState> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
