package com.rensarel.szcrm.activity.information_reporting.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.presenter.BasePresenter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the screens driven by a presenter. The content view comes from getLayoutId() and
 * mPresenter from getPresenter(), both set in onReady before a subclass's own onReady continues.
 */
public abstract class MvpBaseActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;
    protected TextView left_rightButton;

    public abstract int getLayoutId();

    /**
     * Screens that keep their own presenter leave this null.
     */
    protected P getPresenter() {
        return null;
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(getLayoutId());
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        mPresenter = getPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        left_rightButton = (TextView) findViewById(R.id.left_rightButton);
    }

    /**
     * Shows the second title-bar button with only an icon.
     */
    public void setLeftRightButtonImage(int resId) {
        if (left_rightButton != null) {
            left_rightButton.setText("");
            left_rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            left_rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the current thread for the upstream and delivers on the main thread until the screen
     * is destroyed (used after a debounce on text changes).
     */
    public <T> Observable.Transformer<T, T> applySchedulers_ImmeMain() {
        return observable -> observable.subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
