/*
 * Callbacks for the confirm and reset actions of a multi-select filter, each given the clicked
 * view.
 */
package com.rensarel.szcrm.activity.information_reporting.view.base;

import android.view.View;

public interface MutSelectConfirmInterface {
    void onConfirmClick(View view);
    void onResetClick(View view);
}
