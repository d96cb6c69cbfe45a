/*
 * Progress bar that animates toward each new value instead of jumping to it: setProgress stores a
 * target and schedules a 17 ms timer task that moves the shown value by up to 2 per tick.
 * setProgress and the task both synchronize on the view, so setting a new target never interleaves
 * with a running tick, and each new call cancels the previous task.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class AnimProgress extends ProgressBar {
    private int curProgress;
    private int tarProgress;
    private Timer timer;
    private TimerTask task;
    private int step;
    private boolean underAnimation;

    public AnimProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (progress == curProgress) {
            return;
        }
        if(timer==null){
            timer=new Timer();
        }
        if (underAnimation) {
            if (task != null)
                task.cancel();
        }

        // Step is reset to 2 because a task nearing its target shrinks it to the remaining
        // distance. Example from 0 to 5: ticks show 2, then 4, then step becomes 1 to reach 5, and
        // the next tick finds no distance and cancels.
        step = 2;
        tarProgress = progress;
        underAnimation = true;
        task = new TimerTask() {
            @Override
            public void run() {
                synchronized (AnimProgress.this) {
                int dis = Math.abs(tarProgress - curProgress);
                if (step > dis) {
                    step = dis;
                }
                if (tarProgress > curProgress) {
                    curProgress += step;
                    AnimProgress.super.setProgress(curProgress);
                } else if (tarProgress < curProgress) {
                    curProgress -= step;
                    AnimProgress.super.setProgress(curProgress);
                } else {
                    underAnimation = false;
                    cancel();
                }
                Log.e("----timer", "timer-------" + underAnimation);
                }
            }
        };
        timer.schedule(task, 17, 17);
    }


    @Override
    protected void onDetachedFromWindow() {
        if (task != null)
            task.cancel();
        if(timer!=null) {
            timer.cancel();
            // Nulled because a cancelled Timer cannot schedule again, so the next setProgress
            // builds a new one.
            timer = null;
        }
        super.onDetachedFromWindow();
    }

}
