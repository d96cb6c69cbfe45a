/*
 * Callbacks a report-list screen gets from its presenter, in two forms: flat BaseData lists and
 * expandable MultiItemEntity lists. Each form has a refresh call that passes the new list and a
 * load-more call that also passes a flag. Two more hooks show a popup anchored on a view and react
 * to that popup being dismissed.
 */
package com.rensarel.szcrm.activity.information_reporting.view.activityimpl;

import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.BaseData;
import com.rensarel.szcrm.activity.information_reporting.view.base.MvpView;

import java.util.List;

public interface ReportListViews extends MvpView{
    public void RefreshOnLoadMore(List<BaseData> list , boolean b);
    public void RefreshOnRefresh(List<BaseData> list);
    public void ExPandOnLoadMore(List<MultiItemEntity> list , boolean b);
    public void ExPandOnRefresh(List<MultiItemEntity> list);
    public void ShowPopThree(PopupWindow popupWindow , View view);
    public void OnPopDismiss(PopupWindow popWindow , View view);

}
