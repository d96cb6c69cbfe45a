/*
 * Receives a parsed server reply as the items string, total count, message and error code.
 */
package com.rensarel.szcrm.utils.okhttp;

public  abstract  class DealCallBacks{
    public abstract void onSuccess(String items, int total, String msg, int error);
    public abstract void onFailure(String items, int total, String msg,int error);
}
