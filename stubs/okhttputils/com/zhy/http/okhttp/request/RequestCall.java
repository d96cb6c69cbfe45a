// A small replacement of the okhttputils library (com.zhy.http.okhttp), written from this app's calls.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One built request. execute runs it asynchronously on the shared client; the body is read on the
 * network thread and the callback is then run on the main thread. A reply whose HTTP code is not
 * 2xx counts as an error.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Call execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, e, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("request failed, response code is " + response.code());
                    deliver(c, null, body == null ? "" : body.string());
                } catch (Exception e) {
                    deliver(c, e, null);
                }
            }

            private void deliver(final Call c, final Exception e, final String text) {
                if (callback == null) return;
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (e != null) callback.onError(c, e);
                        else callback.onResponse(text);
                    }
                });
            }
        });
        return call;
    }
}
