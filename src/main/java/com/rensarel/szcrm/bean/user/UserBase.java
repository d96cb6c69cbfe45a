package com.rensarel.szcrm.bean.user;

import java.io.Serializable;

/**
 * 用户基本信息（推荐人）
 */
public class UserBase implements Serializable {
}
