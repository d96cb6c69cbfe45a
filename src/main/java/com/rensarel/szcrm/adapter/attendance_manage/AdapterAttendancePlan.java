/*
 * Shows a swipeable list of plans (department, user name, date) and deletes one after the user
 * confirms in a dialog. fillValues binds each row and stores the row position as a tag on that
 * row's delete button. The shared click listener reads the tag back, and onDelClick asks for
 * confirmation. delPlan then posts the plan's id to the server, and only its success callback
 * removes the row locally and redraws the list. The role given through setRole decides, on every
 * bind, whether the swipe area has any width, so it should be set before rows are bound.
 */
package com.rensarel.szcrm.adapter.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.MarkePlan;
import com.rensarel.szcrm.bean.common.UserRole;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.swipeitem.BaseSwipeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class AdapterAttendancePlan extends BaseSwipeAdapter  {
    /**
     * Backing data for the rows. It is replaced by setListAndRefresh and shrunk only by
     * removeItemAndRefresh.
     */
    private List<MarkePlan> list;
    private BaseActivity context;

    /**
     * Read on each bind; until setRole is called it is null and is passed as null to
     * UserUtil.isCommonUser.
     */
    private UserRole role;

    /**
     * One listener is shared by every row's delete button; the row is identified by the tag set in
     * fillValues.
     */
    private View.OnClickListener onDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the boxed position, so toString and parse recover it, e.g. tag 3 gives
            // "3" and then 3; a tag that cannot be parsed gives -1, which onDelClick ignores.
            int position = StringHelper.parseToInt(v.getTag().toString(),-1);
            onDelClick(position);
        }
    };

    public AdapterAttendancePlan(BaseActivity context) {
        this.context = context;
    }

    public void setRole(UserRole role) {
        this.role = role;
    }

    /**
     * (外部)添加或更新标记计划
     * @param list 标记计划
     */
    public void setListAndRefresh(List<MarkePlan> list) {
        // The list is stored as returned by getBeans, and notifyDataSetChanged makes the list view
        // ask for its rows again.
        this.list = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * (外部)增加标记计划
     * @param list 标记计划
     */
    public void addListAndRefresh(List<MarkePlan> list) {
        // New plans are appended to the list getBeans returns for the current field, then every
        // visible row is rebound.
        getBeans(this.list).addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 删除标记计划
     * @param position 位置
     */
    private void removeItemAndRefresh(int position) {
        // Only called from the delete success callback, so a row disappears locally only after the
        // server has answered with success.
        list.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.item_attendancePlan;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated against the parent without attaching, so the row gets the list's layout params
        // and the list view attaches it itself.
        return LayoutInflater.from(context).inflate(R.layout.item_adapter_attendance_plan, parent, false);
    }

    @Override
    public void fillValues(int position, View convertView) {
        Button btn_del = (Button) convertView.findViewById(R.id.btn_del);
        TextView tv_department = (TextView) convertView.findViewById(R.id.tv_department);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);

        // The swipe area's width is reset on every bind, because row views are reused and would
        // otherwise keep the width chosen for an earlier bind.
        View layout_swipe = convertView.findViewById(R.id.layout_swipe);

        //更改布局
        ViewGroup.LayoutParams params = layout_swipe.getLayoutParams();
        // Common users get a zero-width swipe area, so the delete button has no room to show;
        // every other role gets WRAP_CONTENT.
        if (UserUtil.isCommonUser(role)){
            params.width = 0;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layout_swipe.setLayoutParams(params);


        MarkePlan plan = getItem(position);
        tv_department.setText(plan.getDepartment());
        tv_name.setText(plan.getUserName());
        tv_date.setText(plan.getDate());

        // The position is saved on the button so the shared onDelClick listener knows which row
        // was tapped.
        btn_del.setTag(position);
        btn_del.setOnClickListener(onDelClick);


        // Even rows are white and odd rows light grey, e.g. positions 0, 1, 2 give white, grey,
        // white; set on each bind because reused rows keep their old background.
        convertView.setBackgroundResource(position%2 == 0 ? R.drawable.corner_white_0 : R.drawable.corner_light_grey_0);
    }



    @Override
    public int getCount() {
        // Counted through getBeans(list) rather than list directly.
        return getBeans(list).size();
    }

    @Override
    public MarkePlan getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so an id moves to another plan once an earlier
        // row is removed.
        return i;
    }

    /**
     * 删除回调
     * @param position 位置
     */
    public void onDelClick(final int position) {
        // -1 is the value produced for an unreadable tag; nothing is shown for it.
        if (position != -1) {
            new AlertDialog(context).builder().setTitle(context.getString(R.string.delete_plan))
                    .setMsg(context.getString(R.string.sure_you_want_to_delete_the_plan))
                    .setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Open swipe rows are closed before the request starts, so none is
                            // left open over the list that is about to change.
                            closeAll();
                            delPlan(position);
                        }
                    })
                    .setNegativeButton("", null)
                    .show();
        }
    }

    /**
     * 删除计划
     * @param position 位置
     */
    private void delPlan(final int position) {
        // A loading dialog covers the request; both the success and the failure callback dismiss
        // it.
        context.showLoading("");
        MyStringCallback callback = new MyStringCallback(context, new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int currentPage) {
                context.dismissDialog();
                ToastUtil.showToast(context.getString(R.string.delete_success));

                // The position captured when delPlan was called is the one removed here.
                removeItemAndRefresh(position);
            }

            @Override
            public void onFailure(String items, int total, String msg, int currentPage) {
                context.dismissDialog();
                // On failure the list is left unchanged and the server's message is shown.
                ToastUtil.showToast(msg);
            }
        });
        // Only the plan id is sent; it is read from the row at the captured position before the
        // request starts.
        OkHttpUtils.post().url(APIConstant.SaveMarketPlan)
                .addParams("MarketPlanId", getItem(position).getMarketPlanId())
                .build().execute(callback);
    }
}
