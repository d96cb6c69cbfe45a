/*
 * ArrayList that tells one optional listener about add, addAll, remove, removeAll and clear. Each
 * override calls the matching listener method and then performs the real change. The listener
 * therefore runs while the list still holds its old contents. set, retainAll and removal through
 * an iterator are not overridden and change the list without any callback.
 */
package com.rensarel.szcrm.activity.information_reporting.view.base;

import java.util.ArrayList;
import java.util.Collection;

public class NotifyList<E> extends ArrayList<E> {
    NotifyListListener<E> listListener;
    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null turns
     * notifications off.
     */
    public void setListListener(NotifyListListener<E> listListener){
        this.listListener=listListener;
    }

    @Override
    public boolean add(E object) {
        // The callback runs before super.add, so it fires even if the insert is then rejected,
        // such as add at an index out of range.
        if(listListener!=null){
            listListener.notifyDataChange(object);
        }
        return super.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if(listListener!=null){
            listListener.notifyDataChange(c);
        }
        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        if(listListener!=null){
            listListener.notifyDataChange(index,c);
        }
        return super.addAll(index, c);
    }

    @Override
    public void add(int index, E element) {
        if(listListener!=null){
            listListener.notifyDataChange(index, element);
        }
        super.add(index, element);
    }

    @Override
    public boolean remove(Object object) {
        // Fires even when the object is not in the list and nothing ends up removed.
        if(listListener!=null){
            listListener.notifyDataRemove(object);
        }
        return super.remove(object);
    }

    @Override
    public E remove(int index) {
        if(listListener!=null){
            // Fires before the index is checked, so an out-of-range index still notifies and then
            // throws.
            listListener.notifyDataRemove(index);
        }
        return super.remove(index);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        if(listListener!=null){
            listListener.notifyDataRemove(c);
        }
        return super.removeAll(c);
    }

    @Override
    public void clear() {
        if(listListener!=null){
            // The listener learns of the clear while the old elements are still present.
            listListener.notifyclear();
        }
        super.clear();
    }
}
