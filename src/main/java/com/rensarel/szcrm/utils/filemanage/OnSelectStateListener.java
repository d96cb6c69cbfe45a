/*
 * Reports a new boolean selection state together with the item it applies to.
 */
package com.rensarel.szcrm.utils.filemanage;

public interface OnSelectStateListener<T> {

  void OnSelectStateChanged(boolean state, T file);
}
