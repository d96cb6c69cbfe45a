/*
 * Contract for enums that carry a mutable integer key, a display string value and a parent key.
 */
package com.rensarel.szcrm.myenum;

/**
 * 扩展枚举接口
 * 
 */
public interface IEnum {
	
	public int getParentKey();
	
	public void setParentKey(int parentKey);
	
	public int getKey();
	
	public void setKey(int key);
	
	public String getValue();
	
	public void setValue(String value);
}
