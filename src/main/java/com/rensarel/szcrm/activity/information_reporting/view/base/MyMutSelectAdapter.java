/*
 * Multi-select filter adapter that greys out rows whose value appears in a separate selection
 * list. When the filter type is 2, row 0 is highlighted as a catch-all entry if the selection
 * holds certain marker values. Every other row is highlighted when its label is a month name and
 * the selection holds that name or its month number. setSelectedItem must be called before rows
 * bind with type 2, and it also hooks the selection list. After that, any add, remove or clear on
 * the selection triggers a full redraw.
 */
package com.rensarel.szcrm.activity.information_reporting.view.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import java.util.Collection;

//多选筛选适配器
public class MyMutSelectAdapter<T> extends MyCustomAdapter<T> {
    /**
     * Selection list compared through contains, which uses equals, against String literals.
     * Matches therefore only happen when the selection holds Strings.
     */
    NotifyList<T> selectedItem;
    /**
     * Only the value 2 turns highlighting on. Any other value, including the default 0, paints
     * every row white.
     */
    int FilterType;

    public MyMutSelectAdapter(Context context, NotifyList<T> Datas, int layout) {
        super(context, Datas, layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, and the background set below then overrides any colour it
        // left.
        super.onBindViewHolder(holder, position);
        if(FilterType==2){
            // Row 0 is highlighted when the selection holds any of three literal markers, whatever
            // the label of row 0 is.
            if (position==0&& (selectedItem.contains("0")|| selectedItem.contains("全部")||selectedItem.contains(""))){
                holder.itemView.setBackgroundColor(Color.LTGRAY);
            }else if(checkContain(getDate().get(position))){
                holder.itemView.setBackgroundColor(Color.LTGRAY);
            }else {
                holder.itemView.setBackgroundColor(Color.WHITE);
            }
        }
        else {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Matches a row label against the selection by month. The Chinese name for the third month
     * matches if the selection holds that same name or the string "3". Each of the twelve months
     * pairs its name with the numbers "1" to "12" in the same way.
     */
    boolean checkContain(T data){
        // The switch runs on toString, so T need not be String, but the label must equal one of
        // these twelve names exactly.
        switch (data.toString()){
            case "一月":
                if(selectedItem.contains("一月")|| selectedItem.contains("1")){
                    return true;
                }
                break;
            case "二月":
                if(selectedItem.contains("二月") || selectedItem.contains("2")){
                    return true;
                }
                break;
            case "三月":
                if(selectedItem.contains("三月") || selectedItem.contains("3")){
                    return true;
                }
                break;
            case "四月":
                if(selectedItem.contains("四月") || selectedItem.contains("4")){
                    return true;
                }
                break;
            case "五月":
                if(selectedItem.contains("五月") || selectedItem.contains("5")){
                    return true;
                }
                break;
            case "六月":
                if(selectedItem.contains("六月") || selectedItem.contains("6")){
                    return true;
                }
                break;
            case "七月":
                if(selectedItem.contains("七月") || selectedItem.contains("7")){
                    return true;
                }
                break;
            case "八月":
                if(selectedItem.contains("八月") || selectedItem.contains("8")){
                    return true;
                }
                break;
            case "九月":
                if(selectedItem.contains("九月") || selectedItem.contains("9")){
                    return true;
                }
                break;
            case "十月":
                if(selectedItem.contains("十月") || selectedItem.contains("10")){
                    return true;
                }
                break;
            case "十一月":
                if(selectedItem.contains("十一月")||selectedItem.contains("11")){
                    return true;
                }
                break;
            case "十二月":
                if(selectedItem.contains("十二月")||selectedItem.contains("12")){
                    return true;
                }
                break;
        }
        // Reached for a label that is not a month name, or for a month whose name and number are
        // both absent from the selection.
        return false;
    }

    /**
     * Only stores the value; rows change on their next bind.
     */
    public void setFilterType(int filterType) {
        FilterType = filterType;
    }

    /**
     * Installs a listener that answers every mutation callback with notifyDataSetChanged.
     * NotifyList calls it before it changes the list, but the redraw binds rows on a later layout
     * pass, which sees the updated selection.
     */
    public void setSelectedItem(NotifyList<T> selectedItem) {
        this.selectedItem = selectedItem;
        this.selectedItem.setListListener(new NotifyListListener<T>() {
            @Override
            public void notifyDataChange(T t) {
                notifyDataSetChanged();
            }

            @Override
            public void notifyDataChange(int index, T element) {
                notifyDataSetChanged();
            }

            @Override
            public void notifyDataChange(Collection<? extends T> c) {
                notifyDataSetChanged();
            }

            @Override
            public void notifyDataChange(int index, Collection<? extends T> c) {
                notifyDataSetChanged();
            }

            @Override
            public void notifyDataRemove(int index) {
                notifyDataSetChanged();
            }

            @Override
            public void notifyDataRemove(Object o) {
                notifyDataSetChanged();
            }

            @Override
            public void notifyDataRemove(Collection<?> c) {
                notifyDataSetChanged();
            }

            @Override
            public void notifyclear() {
                notifyDataSetChanged();
            }
        });
    }
}
