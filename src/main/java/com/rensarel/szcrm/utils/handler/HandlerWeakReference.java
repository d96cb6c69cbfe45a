/*
 * Runs on the main looper whatever thread builds it, so callbacks may touch views. Messages that
 * arrive after the Activity is collected or starts finishing are dropped silently and not
 * requeued.
 */
package com.rensarel.szcrm.utils.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用所在的 Activity；Activity 已回收或正在关闭时不再分发消息。
 */
public class HandlerWeakReference extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Activity> activity;
    private final Callback callback;

    public HandlerWeakReference(Activity activity, Callback callback) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity a = activity.get();
        // A null callback also drops every message.
        if (a != null && !a.isFinishing() && callback != null) callback.handleMessage(msg);
    }
}
