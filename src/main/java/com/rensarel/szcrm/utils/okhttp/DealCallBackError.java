/*
 * Extends DealCallBacks with onError, which MyStringCallback calls with the raw Call and exception
 * in place of onFailure.
 */
package com.rensarel.szcrm.utils.okhttp;

import okhttp3.Call;

public abstract class DealCallBackError extends DealCallBacks
{
    public abstract void onError(Call call, Exception e);
    public abstract void onSuccess(String items, int total, String msg, int error);
    public abstract void onFailure(String items, int total, String msg, int error);
}
