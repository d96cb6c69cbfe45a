/*
 * Contract for a presenter that is bound to one view and later released from it.
 */
package com.rensarel.szcrm.activity.information_reporting.presenter;

import com.rensarel.szcrm.activity.information_reporting.view.base.MvpView;

public interface Presenter<V extends MvpView>
{

    void  attachView(V view);
    void  detachView();


}
