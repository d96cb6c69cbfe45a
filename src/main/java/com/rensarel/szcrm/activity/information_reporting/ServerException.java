/*
 * Checked exception whose getMessage returns the constructor's message; RxSubscribe matches it and
 * shows it.
 */
package com.rensarel.szcrm.activity.information_reporting;

public class ServerException extends Exception{
    String msg;
    public ServerException(String msg){
        this.msg=msg;
    }
    @Override
    public String getMessage() {
        return msg;
    }
}
