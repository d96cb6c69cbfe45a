/*
 * Base contract the screen views here extend: show a toast, show an empty state with a message,
 * and handle an account logged in elsewhere.
 */
package com.rensarel.szcrm.activity.information_reporting.view.base;

public interface MvpView {
    void showToast(String msg);
    void showEmpty(String msg);
    void onAccountLoginOtherPlace();
}
