package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.szcrm.R;

import java.util.List;

public class DropDownPopupWindow<T> {
    private Context context;
    private MyAdapter adapter;
    private PopupWindow popupWindow;
    private ListView listView;
    private List<T> listData;
    /**
     * Filled with the anchor's on-screen x and y in the constructor.
     */
    private int[] location = new int[2];
    private View toolsPopupwindow;
    private View view;
    private View tranBackground;
    /**
     * Index from the latest showPopu call while the popup is open; -1 means none.
     */
    private int positionIndex = -1;
    private toDoChose mToDoChose;
    private boolean outSideTouchable;
    private toDoWhenPopDimiss mToDoWhenPopDimiss;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }



    /**
     * A list item with a display name, key and payload; the adapter reads only its name, for the
     * row text.
     */
    public class Datas<T> {
        private String name;
        private String key;
        private int a;
        private T t;

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getA() {
            return a;
        }

        public void setA(int a) {
            this.a = a;
        }
    }

    /**
     * v is the anchor that showPopu drops the popup below; the popup spans the full width and
     * wraps its height.
     */
    public DropDownPopupWindow(final View v, Context context, boolean outSideTouchable) {
        this.view = v;
        this.context = context;
        this.outSideTouchable = outSideTouchable;
        toolsPopupwindow = LayoutInflater.from(context).inflate(R.layout.pop_drop_down, null);
        popupWindow = new PopupWindow(toolsPopupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Every dismissal path (row tap, background tap, outside touch, dissPop or a repeated
        // index) ends here and runs the dismiss callback if one is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mToDoWhenPopDimiss != null) {
                    mToDoWhenPopDimiss.toDo();
                }
            }
        });

        // The one constructor flag controls both outside-touch dismissal and focusability.
        popupWindow.setOutsideTouchable(outSideTouchable);
        popupWindow.setFocusable(outSideTouchable);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.TopBarAnim);
        v.getLocationOnScreen(location);
        tranBackground = toolsPopupwindow.findViewById(R.id.tranBackground);
        // Taps on the transparent area of the popup layout close the popup.
        tranBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView = (ListView) toolsPopupwindow.findViewById(R.id.listView);

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public toDoChose getmToDoChose() {
        return mToDoChose;
    }

    public void setmToDoChose(toDoChose mToDoChose) {
        this.mToDoChose = mToDoChose;
    }

    public toDoWhenPopDimiss getmToDoWhenPopDimiss() {
        return mToDoWhenPopDimiss;
    }

    public void setmToDoWhenPopDimiss(toDoWhenPopDimiss mToDoWhenPopDimiss) {
        this.mToDoWhenPopDimiss = mToDoWhenPopDimiss;
    }

    /**
     * listDatas replaces the adapter's data, and choseIndex identifies this request. For example,
     * showPopu(list, 2) while hidden opens the popup with positionIndex 2. Calling it again with 2
     * closes the popup, while calling it with 3 keeps it open and redraws the rows.
     */
    public void showPopu(List<T> listDatas, int choseIndex) {
        listData = listDatas;
        // For more than 6 items, the list height is capped at 6 rows. Only the first row is
        // measured, so all rows are assumed to be the same height. Example: a 40px row plus a 1px
        // divider gives (40 + 1) × 6 = 246px. For 6 items or fewer, the height wraps its content.
        if (listDatas.size() > 6) {
            // 超过6项时列表高度限制为6项
            View temp = adapter.getView(0, null, listView);
            // A MeasureSpec of 0 is UNSPECIFIED, so the row reports its natural height.
            temp.measure(0, 0);
            int totalHei = temp.getMeasuredHeight();

            totalHei += listView.getDividerHeight();

            totalHei = totalHei * 6;
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = totalHei;
        } else {
            // Resetting to WRAP_CONTENT undoes a cap left by an earlier, longer list.
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (popupWindow.isShowing()) {
            // A different index while open refreshes the rows in place; the same index closes the
            // popup and clears the stored index.
            if (positionIndex != choseIndex) {
                positionIndex = choseIndex;
                adapter.notifyDataSetChanged();
            } else {
                positionIndex = -1;
                popupWindow.dismiss();
            }
        } else {
            positionIndex = choseIndex;
            // Zero offsets place the popup directly under the anchor's bottom-left corner.
            popupWindow.showAsDropDown(view, 0, 0);
        }


    }
    /**
     * Closes the popup; the dismiss listener still runs.
     */
    public void dissPop(){
        popupWindow.dismiss();
    }

    /**
     * 监听弹窗关闭
     */
    public interface toDoWhenPopDimiss {
        void toDo();
    }


    /**
     * 监听点击
     */
    public interface toDoChose {
        void choseIndex(int index);
    }

    /**
     * Caches the row's TextView on the row via setTag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView textView;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null data gives an empty list.
            return listData != null ? listData.size() : 0;
        }

        @Override
        public T getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Rows are inflated only when the list passes no view to reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.view_text, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            T t = listData.get(position);
            // Only Datas items set the row text; items of other types leave the TextView
            // unchanged.
            if (t instanceof Datas) {
                Datas datatype = (Datas) t;
                holder.textView.setText(datatype.getName());
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mToDoChose != null) {
                        mToDoChose.choseIndex(position);
                        popupWindow.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

}
