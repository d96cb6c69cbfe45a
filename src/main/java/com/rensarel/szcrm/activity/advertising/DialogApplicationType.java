package com.rensarel.szcrm.activity.advertising;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.advertising.MakeTypeInfo;
import com.rensarel.szcrm.bean.advertising.PositionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//申请类型
public class DialogApplicationType<T> implements View.OnClickListener {
    private Dialog dialog;
    private ListView contentListView;
    private MyChoseItemAdapter myChoseItemAdapter;

    private toDo mToDo;
    private Context context;
    private Drawable drawableChecked;
    private Drawable drawableUnChecked;
    private TextView btnSure;
    /**
     * Items to display; the adapter reads its count and rows from here, so its order is the
     * on-screen order.
     */
    private List<T> allData = new ArrayList<T>();
    private String[] processes; //职务
    private String[] makeTypes; //物料类型
    /**
     * Current selection, keyed by the item's code in decimal text ("3" for code 3). Two items with
     * the same code share one entry, and any item that is neither bean type uses key "0".
     */
    private Map<String, T> selectedIndexNow = new HashMap<String, T>();
    /**
     * Reused on each confirm: it is cleared and refilled, and the same list object goes to the
     * callback every time.
     */
    private List<T> selectedIndex = new ArrayList<T>();

    /**
     * @param context 上下文对象
     * @param mToDo   回调
     * @param allData 显示的数据
     */
    @SuppressWarnings("deprecation")
    public DialogApplicationType(Context context, toDo mToDo, List<T> allData) {
        // Both arrays are read at index code minus one, so codes are expected to run from 1 up to
        // the array length; code 3 shows element 2.
        processes = context.getResources().getStringArray(R.array.Mposition); //职务
        makeTypes = context.getResources().getStringArray(R.array.MakeType); //物料类型
        this.context = context;
        this.mToDo = mToDo;
        this.allData = allData;
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // here or the check icon has no size.
        drawableChecked = context.getResources().getDrawable(R.mipmap.img_item_checked_green);
        drawableChecked.setBounds(0, 0, drawableChecked.getMinimumWidth(), drawableChecked.getMinimumHeight());
        drawableUnChecked = context.getResources().getDrawable(R.mipmap.img_item_unchecked);
        drawableUnChecked.setBounds(0, 0, drawableUnChecked.getMinimumWidth(), drawableUnChecked.getMinimumHeight());

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // 获取Dialog布局
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_application_type, null);
        dialog_view.setMinimumWidth(dm.widthPixels); // 设置dialog的宽度为当前手机屏幕的宽度
        dialog.setContentView(dialog_view);
        dialog.setCancelable(true); // dialog能否用back键取消
        dialog.setCanceledOnTouchOutside(true);// dialog可以通过点击dialog外取消
        dialog_view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, FrameLayout.LayoutParams.WRAP_CONTENT));

        contentListView = (ListView) dialog_view.findViewById(R.id.contentListView);
        myChoseItemAdapter = new MyChoseItemAdapter();
        contentListView.setAdapter(myChoseItemAdapter);

        btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
    }

    /**
     * A non-null chosedData replaces the whole selection with exactly those items. A null argument
     * keeps whatever the map holds from earlier taps, including unconfirmed ones.
     */
    public void show(List<T> chosedData) {
        if (null != chosedData) {
            selectedIndexNow.clear();
            // Items of other types are skipped here, so they start unselected.
            Map<String, T> mselectedIndexNow = new HashMap<String, T>();
            for (T t : chosedData) {
                if (t instanceof PositionInfo) {
                    mselectedIndexNow.put("" + ((PositionInfo) t).getPosition(), t);
                } else if (t instanceof MakeTypeInfo) {
                    mselectedIndexNow.put("" + ((MakeTypeInfo) t).getMakeType(), t);
                }
            }
            // The refresh redraws the check icons from the new keys before the dialog appears.
            selectedIndexNow.putAll(mselectedIndexNow);
            myChoseItemAdapter.notifyDataSetChanged();
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure: //确定
                dialog.dismiss();
                selectedIndex.clear();
                // The list follows HashMap iteration order, not display order or tap order.
                Iterator<String> it = selectedIndexNow.keySet().iterator();
                while (it.hasNext()) {
                    selectedIndex.add(selectedIndexNow.get(it.next()));
                }
                mToDo.choseData(selectedIndex);
                break;
        }
    }

    @SuppressWarnings("all")
    class MyChoseItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allData.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chose_text, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // type is final so the row's click listener can capture it; the else branch gives 0
            // and leaves the label untouched.
            T t = allData.get(position);
            final int type;
            if (t instanceof PositionInfo) {
                type = ((PositionInfo) allData.get(position)).getPosition();
                viewHolder.btnPositive.setText(processes[type - 1]);
            } else if (t instanceof MakeTypeInfo) {
                type = ((MakeTypeInfo) allData.get(position)).getMakeType();
                viewHolder.btnPositive.setText(makeTypes[type - 1]);
            } else {
                type = 0;
            }
            // The icon depends only on whether the code is a key, not on which object was stored
            // under it.
            if (selectedIndexNow.containsKey("" + type)) {
                viewHolder.btnPositive.setCompoundDrawables(null, null, drawableChecked, null);
            } else {
                viewHolder.btnPositive.setCompoundDrawables(null, null, drawableUnChecked, null);
            }

            // A new listener is set on every bind, so a recycled row always toggles the code and
            // position it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndexNow.containsKey("" + type)) {
                        selectedIndexNow.remove("" + type);
                    } else {
                        // The stored value is the object from allData, which replaces any object
                        // that show() placed there earlier under the same code.
                        selectedIndexNow.put("" + type, allData.get(position));
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView btnPositive;

            ViewHolder(View view) {
                findId(view);
            }

            void findId(View view) {
                btnPositive = (TextView) view.findViewById(R.id.btnPositive);
            }

        }
    }

    /**
     * Receives the confirmed items; the list may be empty when nothing is ticked.
     */
    public interface toDo<T> {
        void choseData(List<T> type);
    }
}
