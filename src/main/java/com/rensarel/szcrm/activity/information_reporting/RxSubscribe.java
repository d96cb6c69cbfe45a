/*
 * Base Subscriber that hands each item to _onNext and turns any error into a message for _onError,
 * or into a logout dialog. Subclasses supply _onNext, _onError and onCompleted, and pass in the
 * context the dialog is shown on.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.utils.DialogUtils;

import rx.Subscriber;

/**
 * 二次封装的目的是为了在请求中统一处理一些公共的事件，比如统一判断网络。
 */
public abstract class RxSubscribe<T> extends Subscriber<T> {

    /**
     * Context the logout dialog is shown on; the network check uses the application instead.
     */
    Context activityContext;
    public RxSubscribe(Context activityContext){
        this.activityContext=activityContext;
    }
    @Override
    public void onNext(T t) {
      _onNext(t);
    }

    protected abstract void _onNext(T t);
    protected abstract void _onError(String msg);
    @Override
    public void onError(Throwable e) {
     // Connectivity is checked first, so when offline the no-network message wins whatever the
     // exception.
     if(!isNetworkConnected(BaseApplication.getInstance())){
         _onError("网络不可用");
     }else if(e instanceof ServerException){
         // Only a ServerException whose message equals this exact text opens the logout dialog,
         // and _onError is not called in that case.
         if(((ServerException) e).getMessage().equals("帐号异地登录")){
             DialogUtils.getLogoutDialog(activityContext);
         }else {
             _onError(((ServerException) e).getMessage());
         }

     }else {
         // Any other error while online, such as an IOException, gets the generic retry message.
         _onError("请求失败，请稍后再试...");
     }

    }


    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise the
        // network must be both available and connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable()&&mNetworkInfo.isConnected();
            }else {return false;}
        }else {
            return false;
        }
    }
}
