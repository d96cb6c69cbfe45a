/*
 * A callback that swipe-list adapters call with a row's position to delete it.
 */
package com.rensarel.szcrm.adapter.message_list;

public interface MessageDelete {
    void DeleteItem(int item);
}
