/*
 * Callback that receives the group position whose arrow was tapped in ChildExpandAdapter.
 */
package com.rensarel.szcrm.adapter.user;

public interface ContractionAndExpansion {
    void isContraction(int i);
}
