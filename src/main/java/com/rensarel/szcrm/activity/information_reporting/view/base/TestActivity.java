package com.rensarel.szcrm.activity.information_reporting.view.base;

import android.os.Bundle;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the information-reporting screens: the content view comes from getLayoutId() and is
 * set (with the theme-coloured status bar) while super.onCreate runs, so subclasses can find
 * their views right after it.
 */
public abstract class TestActivity extends BaseActivity {

    public abstract int getLayoutId();

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(getLayoutId());
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public <T> Observable.Transformer<T, T> applySchedulers_IoMain() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As applySchedulers_IoMain, and unsubscribed when the screen is destroyed.
     */
    public <T> Observable.Transformer<T, T> applySchedulers_IoMain_destory() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindUntilEvent(ActivityEvent.DESTROY));
    }

}
