/*
 * Contract for a price-information screen: the presenter hands it a full replacement list on
 * refresh, or the next page plus a last-page flag on load-more.
 */
package com.rensarel.szcrm.activity.information_reporting.view.activityimpl;

import com.rensarel.szcrm.activity.information_reporting.view.base.MvpView;
import com.rensarel.szcrm.bean.information_reporting.PriceCustomBean;

import java.util.ArrayList;

public interface PriceinfoView extends MvpView {
    //刷新
    void Refresh(ArrayList<PriceCustomBean> list);
    //分页loadmore
    void LoadMore(ArrayList<PriceCustomBean> list,boolean isLastPage);
}
