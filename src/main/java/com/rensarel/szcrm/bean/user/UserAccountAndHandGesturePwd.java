/*
 * Pairs an account number with its gesture password string. Both fields are Strings, so this
 * Serializable class can be written whole with Java serialization.
 */
package com.rensarel.szcrm.bean.user;

import java.io.Serializable;

public class UserAccountAndHandGesturePwd implements Serializable {
    private String accountNum;//账号
    private String handGesturePaw;//手势密码

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getHandGesturePaw() {
        return handGesturePaw;
    }

    public void setHandGesturePaw(String handGesturePaw) {
        this.handGesturePaw = handGesturePaw;
    }
}
