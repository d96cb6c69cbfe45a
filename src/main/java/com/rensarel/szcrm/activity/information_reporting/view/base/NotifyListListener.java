/*
 * One callback per NotifyList mutator, with overloads that mirror the add, addAll, remove,
 * removeAll and clear signatures. Each is called before the list changes.
 */
package com.rensarel.szcrm.activity.information_reporting.view.base;

import java.util.Collection;

public interface NotifyListListener<T> {
    void notifyDataChange(T t);
    void notifyDataChange(int index,T element);
    void notifyDataChange(Collection<? extends T> c);
    void notifyDataChange(int index,Collection<? extends T> c);
    void notifyDataRemove(int index);
    void notifyDataRemove(Object object);
    void notifyDataRemove(Collection<?> object);
    void notifyclear();
}
