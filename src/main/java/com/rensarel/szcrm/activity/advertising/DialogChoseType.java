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
import com.rensarel.szcrm.utils.ToastUtil;

//申请类型
public class DialogChoseType implements View.OnClickListener {
    private Dialog dialog;
    private ListView contentListView;
    private toDo mToDo;
    private Context context;
    private String[] applicationProcess;
    private Drawable drawableChecked;
    private Drawable drawableUnChecked;
    private TextView btnSure;
    /**
     * Working choice shown by the check icons; -1 means no row is ticked.
     */
    private int chosedIndex = -1;
    /**
     * Confirmed choice, restored into chosedIndex on each show().
     */
    private int mchosedIndex = -1;  //默认未选中项

    /**
     * @param context 上下文对象
     * @param mToDo   回调
     */
    @SuppressWarnings("deprecation")
    public DialogChoseType(Context context, toDo mToDo) {
        this.context = context;
        this.mToDo = mToDo;
        applicationProcess = context.getResources().getStringArray(R.array.applicationProcess);
        drawableChecked = context.getResources().getDrawable(R.mipmap.img_item_checked_green);
        // Bounds are required because setCompoundDrawables uses them as the draw size.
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
        contentListView.setAdapter(new MyChoseItemAdapter());
        btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
    }

    public void show() {
        // This runs without notifying the adapter. It relies on the rows being bound when the
        // dialog appears, so they read the restored value.
        chosedIndex = mchosedIndex;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure: //确定
                dialog.dismiss();
                // The confirmed value is stored even when it is -1, so confirming with nothing
                // ticked also clears an earlier confirmed choice.
                mchosedIndex = chosedIndex;
                // The dialog is already dismissed here, so with no choice the user only sees the
                // toast and must open it again.
                if (chosedIndex == -1) {
                    ToastUtil.showToast("请选择申请类型");
                } else {
                    // Passes both the index and its label, for example index 1 with
                    // applicationProcess[1].
                    mToDo.choseData(chosedIndex, applicationProcess[chosedIndex]);
                }
                break;
        }
    }

    class MyChoseItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return applicationProcess.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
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

            // Only one row can match, which keeps the list single-choice.
            if (chosedIndex == position) {
                viewHolder.btnPositive.setCompoundDrawables(null, null, drawableChecked, null);
            } else {
                viewHolder.btnPositive.setCompoundDrawables(null, null, drawableUnChecked, null);
            }
            viewHolder.btnPositive.setText(applicationProcess[position]);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the ticked row clears it to -1; tapping another row moves the tick
                    // there, for example from row 0 to row 2.
                    if (chosedIndex == position) {
                        chosedIndex = -1;
                    } else {
                        chosedIndex = position;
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

    public interface toDo {
        void choseData(int type, String name);
    }
}
