/*
 * Swipe list adapter for leave records that may hold LeaveAudited or LeaveNotAudited items, and
 * picks the fields for each row by instanceof. Only audited records in state 2 that belong to the
 * logged-in user reveal a delete button, by widening the swipe layout; every other row sets that
 * width to 0. Pressing delete opens a confirmation dialog. Confirming closes the open swipe rows
 * and posts the record's MarketExplainId to SaveMarketExplain; on success the row is removed by
 * position and the list is refreshed. The user is read once in the constructor.
 */
package com.rensarel.szcrm.adapter.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.attendance_manage.LeaveAudited;
import com.rensarel.szcrm.bean.attendance_manage.LeaveNotAudited;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.LoadingDialog;
import com.rensarel.szcrm.widgets.swipeitem.BaseSwipeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class AdapterAttendanceLeave<T> extends BaseSwipeAdapter implements View.OnClickListener {
    private Activity context;
    private List<T> list;
    private User user;

    public AdapterAttendanceLeave(Activity context) {
        this.context = context;
        this.user = UserUtil.getUser(context);
    }

    public void setListAndRefresh(List<T> list) {
        // Stores whatever getBeans returns for the given list. getCount goes through the same
        // call.
        this.list = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the collection getBeans returns for the current list, then refreshes.
     */
    public void addListAndRefresh(List<T> list) {
        getBeans(this.list).addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so the position must still match the row that was shown when delete was
     * pressed.
     */
    private void removeItemAndRefresh(int position) {
        this.list.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the swipe layout inside each row, which the base adapter uses to find the layout
        // it opens and closes.
        return R.id.item_attendanceLeave;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_adapter_attendance_leave, parent, false);
    }

    @Override
    public int getCount() {
        return getBeans(this.list).size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public void fillValues(int position, View convertView) {
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_department = (TextView) convertView.findViewById(R.id.tv_department);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        ImageView img_state = (ImageView) convertView.findViewById(R.id.img_state);
        View layout_swipe = convertView.findViewById(R.id.layout_swipe);
        Button btn_del = (Button) convertView.findViewById(R.id.btn_del);
        // The width is changed in each branch and applied after them. Width 0 hides the delete
        // panel, and WRAP_CONTENT reveals it.
        ViewGroup.LayoutParams params = layout_swipe.getLayoutParams();
        T t = getItem(position);
        if (t instanceof LeaveAudited) {
            LeaveAudited info = (LeaveAudited) t;
            tv_name.setText(info.getUserName());
            tv_department.setText(info.getDepartment());
            // Keeps the first ten characters of the date; shorter strings are shown whole. getDate
            // must not be null.
            tv_date.setText(info.getDate().length() >= 10 ? info.getDate().substring(0, 10) : info.getDate());
            if (info.getState() == 2) {
                img_state.setVisibility(View.VISIBLE);
                // The delete listener and its position tag are set only for the owner's state-2
                // rows. The tag carries the bound position to onClick.
                if (user.getUserId().equals(info.getUserId())) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    btn_del.setTag(position);
                    btn_del.setOnClickListener(this);
                } else {
                    params.width = 0;
                }
            } else {
                img_state.setVisibility(View.GONE);
                params.width = 0;
            }
        } else if (t instanceof LeaveNotAudited) {
            LeaveNotAudited info = (LeaveNotAudited) t;
            tv_name.setText(info.getUserName());
            tv_department.setText(info.getDepartment());
            // Not-audited rows show characters 5 to 9 of the date, which drops the first five
            // characters.
            tv_date.setText(info.getDate().length() >= 10 ? info.getDate().substring(5, 10) : info.getDate());
            params.width = 0;
        }
        layout_swipe.setLayoutParams(params);
        // Even positions get a white background and odd positions a light grey one, so recycled
        // rows always take the stripe of their current position.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.corner_white_0);
        } else {
            convertView.setBackgroundResource(R.drawable.corner_light_grey_0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                //删除
                final int position = (int) v.getTag();
                onDelClick(position);

                break;

            default:
                break;
        }
    }

    //删除
    public void onDelClick(final int position) {
        // The deletion runs only from the positive button. The negative button is given a null
        // listener.
        new AlertDialog(context).builder().setTitle(context.getString(R.string.delete_leave))
                .setMsg(context.getString(R.string.sure_you_want_to_delete_the_leave)).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes any opened swipe layouts before the request is sent.
                closeAll();
                deleteLeave(position);
            }
        }).setNegativeButton("", null).show();
    }

    private void deleteLeave(final int position) {
        T t = getItem(position);
        String id = "";
        if (t instanceof LeaveAudited) {
            id = ((LeaveAudited) t).getMarketExplainId();
        } else if (t instanceof LeaveNotAudited) {
            id = ((LeaveNotAudited) t).getMarketExplainId();
        }
        // The loading dialog is shown before the request and dismissed in both the success and the
        // failure callback.
        LoadingDialog.getInstance(context).show();
        OkHttpUtils.post().url(APIConstant.SaveMarketExplain).addParams("MarketExplainId", id)
                .build().execute(new MyStringCallback(context, new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                LoadingDialog.getInstance(context).dismiss();
                ToastUtil.showToast(R.string.delete_success);
                // Uses the position captured when the dialog was opened.
                removeItemAndRefresh(position);
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                LoadingDialog.getInstance(context).dismiss();
                ToastUtil.showToast(msg);
            }
        }));

    }


}
