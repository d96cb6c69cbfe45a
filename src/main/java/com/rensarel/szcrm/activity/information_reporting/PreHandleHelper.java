package com.rensarel.szcrm.activity.information_reporting;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;

import rx.Observable;

/**
 * Unwraps the server envelope of a Retrofit reply.
 */
public class PreHandleHelper {

    /**
     * error 0 passes the items on (they may be null); any other code fails the stream with a
     * ServerException carrying the server message. 401 becomes "帐号异地登录", which RxSubscribe
     * turns into the logout dialog.
     */
    public static <T> Observable.Transformer<Result<T>, T> handleResult() {
        return observable -> observable.flatMap(result -> result.getError() == 0
                ? Observable.just(result.getItems())
                : Observable.<T>error(new ServerException(result.getError() == 401 ? "帐号异地登录" : result.getMsg())));
    }
}
