/*
 * An adapter that shows items as checkable text rows in a RecyclerView, optionally followed by one
 * footer row placed after the data. Rows are bound through getItem, and every row shares one click
 * listener. In radio mode that listener moves a single selected position; in multi mode it edits a
 * checked list. Each click then redraws every row, and a radio click also broadcasts the clicked
 * item cast to HalfYear, so radio lists are assumed to hold HalfYear items. The page count stored
 * by LoadMore is read by the popup window to decide whether to ask for more data.
 */
package com.rensarel.szcrm.widgets.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.bean.user.User;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPopupAdapter<T extends RecyclerPopupAdapter.RecyclerPopupExtra> extends RecyclerView.Adapter {
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    protected Context context;
    protected List<T> list;
    protected List<T> listChecked;
    private User user ;
    private boolean isRadio = false;
    /**
     * Starts at 0, so in radio mode the first row shows as checked until another position is
     * chosen.
     */
    private int listCheckedPosition;
    private double totalpage;//加载更多时使用的总页数
    private View mFooterView;

    public RecyclerPopupAdapter(Context context, List<T> list, boolean isRadio) {
        this.context = context;
        this.list = getBeans(list);
        this.isRadio = isRadio;
        listChecked = new ArrayList<>();
    }

    @Override
    public RecyclerPopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerPopupViewHolder holder;
        // The footer holder gets no listener, so its ctv stays null and onBindViewHolder skips it.
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            holder = new ListHolder(mFooterView, null);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_adapter_popup_recycler, parent, false);
            holder = new ListHolder(view, onCheckClick);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T t = getItem(position);
        RecyclerPopupViewHolder mHolder = (RecyclerPopupViewHolder) holder;
        // The null check guards the footer row, whose item from getItem is null.
        if (mHolder.ctv != null) {
            mHolder.ctv.setTag(position);
            mHolder.ctv.setText(t.getData());

            if (!isRadio) {
                // Multi mode matches rows by equals() on the item, while radio mode matches by
                // position.
                mHolder.ctv.setChecked(listChecked.contains(t));
            } else {
                mHolder.ctv.setChecked(listCheckedPosition == position);
            }
        }

    }


    @Override
    public int getItemCount() {
        // The footer takes one extra row after the data: 5 items plus a footer gives 6 rows, with
        // the footer at position 5.
        return mFooterView != null ? list.size() + 1 : list.size();
    }

    protected T getItem(int position) {
        // The footer position has no backing item, so it yields null.
        if (mFooterView != null && position == (list.size())) {
            return null;
        }
        return list.get(position);
    }

    private View.OnClickListener onCheckClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds the adapter position set in onBindViewHolder.
            int pos = (int) v.getTag();
            T t = getItem(pos);

            if (isRadio) {
                setListCheckedPosition(pos);
                notifyDataSetChanged();
                //刷新头部
                Intent mIntent = new Intent("ActivityIndustrialAgreementReportUpdate");
                HalfYear halfYear = (HalfYear) t;
                mIntent.putExtra("data",halfYear);
                mIntent.putExtra("pos",pos);
                context.sendBroadcast(mIntent);
            } else if (listChecked.contains(t)) {
                listChecked.remove(t);
            } else if (pos == 0) {
                listChecked.clear();
                listChecked.add(t);
            } else {
                if (listChecked.contains(getItem(0))) {
                    listChecked.remove(getItem(0));
                }
                listChecked.add(t);
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Radio mode returns a new one-item list. Multi mode returns the live list, so changes a
     * caller makes to it change the selection.
     */
    public List<T> getListChecked() {
        if (isRadio) {
            List<T> tlist = new ArrayList<>();
            tlist.add(getItem(listCheckedPosition));
            return tlist;
        }
        return listChecked;
    }

    public void setListChecked(List<T> listChecked) {
        this.listChecked = listChecked;
    }

    public void setListCheckedPosition(int listCheckedPosition) {
        this.listCheckedPosition = listCheckedPosition;
    }

    /**
     * Only the multi-mode list is cleared; the radio position stays where it was.
     */
    public void Reset() {
        listChecked.clear();
        notifyDataSetChanged();
    }

    public void checkItem(T t) {
        if (isRadio) {
            // indexOf gives -1 for an item that is absent, and then no row shows as checked.
            listCheckedPosition = list.indexOf(t);
        } else {
            // Nothing checks whether the item is already present, so the same item can be added
            // twice.
            listChecked.add(t);
        }
        notifyDataSetChanged();
    }


    public void checkItem(int pos){
        if (isRadio) {
            listCheckedPosition =  pos;
        } else {
            listChecked.add(getItem(pos));
        }
        notifyDataSetChanged();
    }

    public interface RecyclerPopupExtra {
        String getData();
    }

    /**
     * A null list becomes an empty one, so the size() and get() calls need no null checks.
     */
    private <E> List<E> getBeans(List<E> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    class ListHolder extends RecyclerPopupViewHolder {

        public ListHolder(View itemView, View.OnClickListener onCheckClick) {
            super(itemView, onCheckClick);
            if (itemView == mFooterView) {

            }
        }
    }
    /**
     * 加载更多时使用
     *
     * @param total    总行数
     * @param PageSize 每次加载显示的行数
     */
    public void LoadMore(int total, int PageSize) {
        // Float division keeps partial pages: total 45 with PageSize 10 gives 4.5 pages.
        totalpage = (float) total / PageSize;
    }

    /**
     * 加载更多时使用
     *
     * @return 总页数
     */
    public double GetTotalpage() {
        return totalpage;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer, so count minus one is the footer's position.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer's position, past the data, reports TYPE_FOOTER.
        return mFooterView != null && position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }
}
