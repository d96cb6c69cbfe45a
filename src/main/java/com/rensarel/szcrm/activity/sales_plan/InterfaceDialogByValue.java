/*
 * Callback through which a dialog hands its result value to the caller.
 */
package com.rensarel.szcrm.activity.sales_plan;

public interface InterfaceDialogByValue<T> {
    void AgreementValue(T t);
}
