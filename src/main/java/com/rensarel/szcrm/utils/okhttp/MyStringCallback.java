/*
 * Adapts an okhttp-utils StringCallback to the app's DealCallBacks: transport errors and response
 * bodies are passed on only while the context is usable, and bodies go to ResponseUtil for JSON
 * parsing. Both paths share the same guard, so the listener is skipped entirely when context or
 * callbacks is null or the Activity is finishing.
 */
package com.rensarel.szcrm.utils.okhttp;

import android.app.Activity;
import android.content.Context;

import com.rensarel.szcrm.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyStringCallback extends StringCallback {
    private Context context;
    private DealCallBacks callBacks;

    public MyStringCallback(Context context, DealCallBacks callBacks) {
        this.context = context;
        this.callBacks = callBacks;
    }

    @Override
    public void onError(Call call, Exception e) {
        if (context == null || callBacks == null) {
            return;
        } else if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dealError(call, e);
            }
        }else{
           dealError(call, e);
        }

    }

    private void dealError(Call call, Exception e) {
        if (callBacks instanceof DealCallBackError) {
            ((DealCallBackError) callBacks).onError(call, e);
        } else {
            // A transport error has no server body, so it gets a fixed 404 code, the localized
            // failure text, empty items and a total of 0.
            callBacks.onFailure("", 0, context.getString(R.string.http_failure),  404);
        }
    }


    @Override
    public void onResponse(String response) {
        if (context == null || callBacks == null) {
            return;
        } else if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dealResponse(response);
            }
        }else{
            dealResponse(response);
        }
    }

    private void dealResponse(String response) {
        ResponseUtil.dealResponse(context, response, callBacks);
    }
}
