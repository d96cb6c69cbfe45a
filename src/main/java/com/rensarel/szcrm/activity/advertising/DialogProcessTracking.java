/*
 * Shows approval-tracking entries in a screen-wide dialog whose list scrolls once there are more
 * than three entries. The constructor builds the dialog, wires the close button and attaches the
 * inner adapter, which reads the outer data list and context. Each show call replaces that list's
 * contents, refreshes the adapter, sizes the list from a measured first row, then opens the
 * dialog. The close button only dismisses it.
 */
package com.rensarel.szcrm.activity.advertising;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.advertising.AdMakeTrackInfo;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批详情的Dialog
 */
public class DialogProcessTracking implements View.OnClickListener {
    private Dialog dialog;

    private ImageButton btnCancel;

    private ListView listView;

    private Context context;

    private DialogProcessTrackingAdapter dialogProcessTrackingAdapter;

    /**
     * Owned list the adapter reads in getCount and getView; show copies the caller's entries into
     * it instead of keeping the caller's list.
     */
    private List<AdMakeTrackInfo> data = new ArrayList<>();


    public DialogProcessTracking(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.AlertDialogStyle);

        DisplayMetrics dm = new DisplayMetrics();
        // The default display's metrics supply the screen width used to stretch the dialog
        // content.
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_process_tracking_ad, null);

        dialog_view.setMinimumWidth(dm.widthPixels);
        dialog.setContentView(dialog_view);
        dialog.setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog_view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnCancel = (ImageButton) dialog_view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        listView = (ListView) dialog_view.findViewById(R.id.listView);
        dialogProcessTrackingAdapter = new DialogProcessTrackingAdapter();
        listView.setAdapter(dialogProcessTrackingAdapter);
    }

    public void show(List<AdMakeTrackInfo> data) {
        // Clearing first keeps repeated show calls from piling up rows; a null or empty argument
        // leaves the list empty.
        this.data.clear();
        if (data != null && data.size() > 0) {
            this.data.addAll(data);
        }
        dialogProcessTrackingAdapter.notifyDataSetChanged();
        // Only the first row is measured, with unspecified specs, and every row is assumed to be
        // as tall; for example, a 60px row and a 2px divider give (60 + 2) * 3 = 186px, so three
        // rows show and the rest scroll.
        if (data != null && data.size() > 3) { // 这里是控制dialog中listview的最多显示多少个item，剩下的通过滑动listview来显示
            View listItem = dialogProcessTrackingAdapter.getView(0, null, listView);
            listItem.measure(0, 0);
            int totalHei = (listItem.getMeasuredHeight() + listView.getDividerHeight()) * 3; // 3代表的dialog里面显示item的个数
            listView.getLayoutParams().height = totalHei;
        } else {
            // Three or fewer entries let the list wrap its content, undoing any fixed height set
            // by an earlier call.
            listView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The height is set before showing so the first layout already uses it.
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dialog.dismiss();
                break;
        }

    }

    class DialogProcessTrackingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // The adapter never uses item or id lookups; rows are built straight from the outer
            // data list by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_process_tracking, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.approver.setText(data.get(position).getStep());
            // Shows the name, two spaces, then the time formatted by TimeHelper.
            viewHolder.nameAndTime.setText(data.get(position).getName() + "  " + TimeHelper.formatServerTimeShot(data.get(position).getTime()));
            // A null or empty content string shows a fixed placeholder message instead of a blank
            // line.
            if (TextUtils.isEmpty(data.get(position).getContent())) {
                viewHolder.message.setText("暂无留言");
            } else {
                viewHolder.message.setText(data.get(position).getContent());
            }

            return convertView;
        }

        class ViewHolder {
            TextView message, nameAndTime, approver;

            void findId(View view) {
                message = (TextView) view.findViewById(R.id.message);
                nameAndTime = (TextView) view.findViewById(R.id.nameAndTime);
                approver = (TextView) view.findViewById(R.id.approver);
            }

            ViewHolder(View view) {
                findId(view);
            }

        }
    }


}
