package com.rensarel.szcrm.activity.information_reporting.custonmodule;

import android.os.Handler;

import com.rensarel.szcrm.activity.information_reporting.downutil.ProgressListener;

/**
 * Posts upload progress to a handler: Message.what is the percentage and arg1 the row index given
 * at construction. A message is sent only when the percentage changes.
 */
public class DefaultProgressListener implements ProgressListener {
    private final Handler handler;
    private final int index;
    private int lastPercent = -1;

    public DefaultProgressListener(Handler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        int percent = done ? 100 : contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
        if (percent != lastPercent) {
            lastPercent = percent;
            handler.sendMessage(handler.obtainMessage(percent, index, 0));
        }
    }
}
