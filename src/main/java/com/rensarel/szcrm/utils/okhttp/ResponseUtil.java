/*
 * Parses the server's JSON envelope and routes it to a DealCallBacks: error 0 goes to onSuccess,
 * 401 opens the logout dialog without calling back, and any other code goes to onFailure.
 * dealResponse needs error, msg, items and total, and when any of them is missing or the body is
 * not JSON it falls back to dealResponseNoItems, which needs only error and msg.
 */
package com.rensarel.szcrm.utils.okhttp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {

    public static void dealResponse(Context context, String response, DealCallBacks callbacks) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        } else if (callbacks == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error = jsonObject.getInt("error");
            String msg = jsonObject.getString("msg");
            String items = jsonObject.getString("items");
            int total = jsonObject.getInt("total");
            if (error == 0) {
                callbacks.onSuccess(items, total, msg, error);
            } else if (error == 401) {
                DialogUtils.getLogoutDialog(context);
                Log.e("error",  "-------------------dealResponse-------------------- " + error+"  "+context);
            } else {
                callbacks.onFailure(items, total, msg, error);
            }

        } catch (JSONException e) {
            Log.e("error",  "-------------------dealResponse---------JSONException-------------------- ");
          // Example: {"error":0,"msg":"ok"} lacks items, so getString throws above and this
          // fallback reports onSuccess("", 0, "ok", 0).
          dealResponseNoItems(context,response,callbacks);
        }
    }

    /**
     * 针对没有items字段的数据处理
     * @param callbacks
     * @param response
     */
    public static void dealResponseNoItems(Context context, String response, DealCallBacks callbacks) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        } else if (callbacks == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error = jsonObject.getInt("error");
            String msg = jsonObject.getString("msg");
            if (error == 0) {
                callbacks.onSuccess("", 0, msg,error);
            } else if (error == 401) {
                DialogUtils.getLogoutDialog(context);
                Log.e("error",  "-------------------dealResponseNoItems-------------------- " + error+"  "+context);
            } else {
                callbacks.onFailure("", 0, msg, error);
            }
        } catch (JSONException e) {
            // An unparseable body reaches onFailure with code 0, so inside onFailure a 0 does not
            // mean success.
            callbacks.onFailure("", 0, context.getString(R.string.http_failure), 0);
            e.printStackTrace();
            Log.e("error", "-------------------dealResponseNoItems---------JSONException-------------------- ");
        }
    }
}
