package com.rensarel.szcrm.bean.user;

/**
 * 地区
 */
public class AreaBean extends GetContactList {
}
