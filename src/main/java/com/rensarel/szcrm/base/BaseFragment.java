/*
 * Base for fragments that forwards loading, dismiss, exit-dialog and empty-view calls to the
 * hosting activity. Each forward checks the host first, so calls made while detached, or while
 * hosted by an activity that is not a BaseActivity, do nothing.
 */
package com.rensarel.szcrm.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rensarel.szcrm.R;

/**
 * Fragment 基类。标题栏控件由子类从自己的布局中取（header_title、backButton、rightButton、left_rightButton）；
 * 加载框和提示框交给宿主 BaseActivity。
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected TextView title;
    /**
     * Nothing here assigns these fields or attaches listeners; a subclass must set this fragment
     * as backButton's click listener for onClick to close the activity.
     */
    protected View backButton, rightButton, left_rightButton;
    /** The fragment's root view, kept by subclasses that inflate it in onCreateView. */
    protected View fragmentView;

    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton && getActivity() != null) getActivity().finish();
    }

    private BaseActivity host() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void ShowLoading(String msg) {
        if (host() != null) host().showLoading(msg);
    }

    public void dismissDialog() {
        if (host() != null) host().dismissDialog();
    }

    public void showExitDialog(int resId) {
        if (host() != null) host().showExitDialog(resId);
    }

    public void showExitDialog(String msg) {
        if (host() != null) host().showExitDialog(msg);
    }

    public void setEmptyView(AbsListView listView, String style, ViewGroup parent) {
        // Reuses the activity's static helper with the default no-data image, using the host
        // activity as the Context.
        if (getActivity() != null) BaseActivity.emptyView(getActivity(), listView, style, R.mipmap.img_nodata, parent);
    }
}
