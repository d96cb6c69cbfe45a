/*
 * Generic RecyclerView adapter base that inflates one fixed layout for every row and keeps the row
 * data in a public list. Subclasses do the binding. The helpers replace or append data and then
 * redraw the whole list.
 */
package com.rensarel.szcrm.activity.information_reporting.view.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class MyCustomAdapter<T> extends MyBaseAdapter {
    /**
     * Holds the caller's list itself, not a copy. Changes made through the helpers are visible to
     * whoever passed the list in, and the reverse.
     */
    public ArrayList<T> Datas ;
    public ArrayList<T> getDate(){
        return Datas;
    }
    public Context context;
    public int layout;

    public MyCustomAdapter(Context context,ArrayList<T> Datas, int layout) {
        this.Datas = Datas;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(layout,parent,false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated view, and no
        // child views are cached.
        return new RecyclerView.ViewHolder(view){};
    }

    @Override
    public int getItemCount() {
        return getBeans(Datas).size();
    }
    /**
     * A null list counts as empty, so getItemCount returns 0 instead of failing.
     */
    ArrayList<T> getBeans(ArrayList<T> data ){
        return data==null?new ArrayList<T>():data;
    }
    public void setListAndRefresh(ArrayList<T> data){
        // Replaces the held list with the argument, or with a new empty list if the argument is
        // null. Later appends go into that list.
        this.Datas=getBeans(data);
        notifyDataSetChanged();
    }
    public void addListAndRefresh(ArrayList<T> data){
        // Appends into whichever list is held now, so it also grows the list object that was
        // handed to the constructor or to setListAndRefresh.
        Datas.addAll(getBeans(data));
        notifyDataSetChanged();
    }
    public void AddAndRefresh(T data){
        Datas.add(data);
        notifyDataSetChanged();
    }

}
