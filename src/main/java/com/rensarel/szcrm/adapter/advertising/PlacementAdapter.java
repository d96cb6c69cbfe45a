/*
 * Binds a list of either PositionInfo or MakeTypeInfo objects to rows that show a name and a
 * count, with optional minus and plus buttons. getView fills each row from the element at its
 * position. It then gives fresh MyOnClickListener instances the row's number field and that
 * position. A click reads the current count from the same list, changes it by one and writes the
 * new value to both the model object and the number field, so the list passed to the constructor
 * holds the edited counts afterwards. The isCanEdxit flag is fixed at construction and decides
 * whether the buttons show.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.advertising.MakeTypeInfo;
import com.rensarel.szcrm.bean.advertising.PositionInfo;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.List;

/**
 * 展示位置和制作类型的adapter
 *
 */
public class PlacementAdapter<T> extends BaseAdapter {

    /**
     * The constructor stores the caller's list reference and does not copy it, so counts written
     * by the click listeners show up in the caller's own list; getCount treats null as an empty
     * list.
     */
    private List<T> applicationTypeSelected;
    private Context context;
    /**
     * 是否可以编辑，不可编辑时隐藏加减号
     */
    private boolean isCanEdxit;

    public PlacementAdapter(Context context, List<T> applicationTypeSelected, boolean isCanEdxit) {
        this.context = context;
        this.applicationTypeSelected = applicationTypeSelected;
        this.isCanEdxit = isCanEdxit;
    }

    @Override
    public int getCount() {
        return applicationTypeSelected != null ? applicationTypeSelected.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is stored as the row's tag, so a recycled row reuses its looked-up child
            // views instead of calling findViewById again.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_placement, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String str;//展示位置或者制作类型
        // The element's runtime class picks the branch: PositionInfo shows getZPosition and
        // MakeTypeInfo shows getZMakeType, and both show getCount turned into text by string
        // concatenation.
        T value = applicationTypeSelected.get(position);
        if (value instanceof PositionInfo) {
            str = ((PositionInfo) value).getZPosition();
            viewHolder.name.setText(str);
            viewHolder.number.setText((((PositionInfo) value).getCount()) + "");
        } else if (value instanceof MakeTypeInfo) {
            str = ((MakeTypeInfo) value).getZMakeType();
            viewHolder.name.setText(str);
            viewHolder.number.setText((((MakeTypeInfo) value).getCount()) + "");
        }
        if(isCanEdxit){
            viewHolder.btnReduce.setVisibility(View.VISIBLE);
            viewHolder.btnPlus.setVisibility(View.VISIBLE);
        }else {
            // Only the read-only branch sets the count's text color, here to text_grey.
            viewHolder.number.setTextColor(context.getResources().getColor(R.color.text_grey));
            viewHolder.btnReduce.setVisibility(View.GONE);
            viewHolder.btnPlus.setVisibility(View.GONE);
        }
        // New listeners are attached on every bind, so a recycled row's buttons act on the
        // position it now shows rather than the one it was first created for; they are attached
        // even when the buttons are hidden.
        viewHolder.btnReduce.setOnClickListener(new MyOnClickListener(viewHolder.number, position, false));
        viewHolder.btnPlus.setOnClickListener(new MyOnClickListener(viewHolder.number, position, true));
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rlSalesAreas;//展示位置的item的布局
        ImageView btnReduce;
        EditText number;
        ImageView btnPlus;
        TextView name;

        ViewHolder(View view) {
            findId(view);
        }

        void findId(View view) {
            rlSalesAreas = (RelativeLayout) view.findViewById(R.id.rlSalesAreas);
            btnPlus = (ImageView) view.findViewById(R.id.btnPlus);
            number = (EditText) view.findViewById(R.id.number);
            btnReduce = (ImageView) view.findViewById(R.id.btnReduce);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * item中的加减号
     */
    class MyOnClickListener implements View.OnClickListener {
        /**
         * The number field of the row this listener was bound with; it is updated directly, so the
         * row shows the new count without a list refresh.
         */
        EditText numberView;
        int position;
        boolean isPlus;

        public MyOnClickListener(EditText number, int position, boolean isPlus) {
            numberView = number;
            this.position = position;
            this.isPlus = isPlus;
        }

        @Override
        public void onClick(View v) {

            // The element is read from the list on each click, so the step starts from the
            // currently stored count, not the value shown at bind time.
            T value = applicationTypeSelected.get(position);
            if (value instanceof PositionInfo) {
                int number = ((PositionInfo) value).getCount();
                // Plus adds one unconditionally, while minus acts only when the count is above 1:
                // a count of 3 becomes 2, and a count of 1 stays 1 and shows a toast, so these
                // buttons never lower a count below 1.
                if (isPlus) {
                    ++number;
                    numberView.setText(number + "");
                    ((PositionInfo) applicationTypeSelected.get(position)).setCount(number);
                } else if (number > 1) {
                    --number;
                    numberView.setText(number + "");
                    ((PositionInfo) applicationTypeSelected.get(position)).setCount(number);
                } else {
                    ToastUtil.showToast("最小值不能小于1");
                }
            } else if (value instanceof MakeTypeInfo) {
                int number = ((MakeTypeInfo) value).getCount();
                if (isPlus) {
                    ++number;
                    numberView.setText(number + "");
                    ((MakeTypeInfo) applicationTypeSelected.get(position)).setCount(number);
                } else if (number > 1) {
                    --number;
                    numberView.setText(number + "");
                    ((MakeTypeInfo) applicationTypeSelected.get(position)).setCount(number);
                } else {
                    ToastUtil.showToast("最小值不能小于1");
                }
            }

        }

    }
}
