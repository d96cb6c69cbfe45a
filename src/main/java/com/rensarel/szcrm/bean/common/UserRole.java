/*
 * Serializable holder of one role string, exposed only through getRole.
 */
package com.rensarel.szcrm.bean.common;

import java.io.Serializable;

/**
 * 用户角色，如 "外聘人员"。
 */
public class UserRole implements Serializable {
    private String Role;

    public String getRole() {
        return Role;
    }
}
