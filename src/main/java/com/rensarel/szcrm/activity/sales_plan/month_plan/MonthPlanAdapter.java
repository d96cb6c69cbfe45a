/*
 * Shows monthly sales plans as rows, each with its own checkbox, and keeps a shared selection list
 * in step with an outside select-all CheckBox. A row can be selected only when its status name is
 * not 结束 and its status, read as an integer, equals the current user's btnqx, also read as an
 * integer. selectAll, jdugeAndAdd and convert all apply that same test. Rows are matched by BCOM
 * plus SubmitTime, not by object identity, so a plan that is loaded again still matches its
 * earlier selection. Each bound row also shows or collapses a 删除/撤回 button, whose clicks go to the
 * listener set with setOnDeleteClickListener along with the row position.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.UserUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 月度计划适配器
 */

public class MonthPlanAdapter extends BaseQuickAdapter<MonthlySalesPlan, BaseViewHolder> {
    /**
     * Entries are added only after an isContainCurrent check, so no two entries share the same
     * BCOM and SubmitTime.
     */
    ArrayList<MonthlySalesPlan> selectPlans = new ArrayList<>();//当前选中的月度计划
    CheckBox checkAll;


    /**
     * The constructor installs a click listener on the given select-all box, so that box must not
     * be null.
     */
    public MonthPlanAdapter(List<MonthlySalesPlan> data, CheckBox cbCheckAll) {
        super(R.layout.item_month_plan, data);
        checkAll = cbCheckAll;
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when the click arrives, so its new checked state
                // decides whether every eligible row is added or the list is cleared.
                if (!checkAll.isChecked()) {
                    selectAll(false);
                } else {
                    selectAll(true);
                }
                // Rebinding every row makes each row checkbox read its state again from
                // selectPlans through isContainCurrent.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 全选或者全不选
     *
     * @param select
     */
    void selectAll(boolean select) {
        // Both btnqx and each status go through Integer.parseInt, so both must be numeric strings;
        // for example, btnqx 01 and status 1 both parse to 1 and match.
        String bxnq = UserUtil.getUser(mContext).getBtnqx();
        if (select) {
            for (int i = 0; i < getData().size(); i++) {
                // Plans that are already selected are skipped, so a second selectAll(true) adds
                // nothing.
                if (!getData().get(i).getStatusName().equals("结束") && Integer.parseInt(bxnq) == Integer.parseInt(getData().get(i).getStatus())
                        && !isContainCurrent(getData().get(i))) {
                    selectPlans.add(getData().get(i));
                }
            }
        } else {
            // Only the list is cleared; the per-item select flag set by the row click handler is
            // left as it was.
            selectPlans.clear();
        }
    }

    public ArrayList<MonthlySalesPlan> getSelectPlans() {
        return selectPlans;
    }

    /**
     * @param item
     * @return 是否含有当前的item
     */
    boolean isContainCurrent(MonthlySalesPlan item) {
        // Matching needs equal BCOM and equal SubmitTime, so two plans from the same BCOM with
        // different submit times count as different.
        boolean contain = false;
        for (int i = 0; i < selectPlans.size(); i++) {
            if (selectPlans.get(i).getBCOM().equals(item.getBCOM()) && selectPlans.get(i).getSubmitTime().equals(item.getSubmitTime())) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * 选中的时候是否需要增加
     *
     * @param item
     */
    void jdugeAndAdd(MonthlySalesPlan item) {
        if (!isContainCurrent(item)) {
            selectPlans.add(item);
        }
        // Counts the selectable rows with the same test selectAll uses, then ticks select-all once
        // the selection reaches that count; for example, with 3 eligible rows, the third tick
        // gives size 3 == 3.
        int count = 0;
        String bxnq = UserUtil.getUser(mContext).getBtnqx();
        for (int i = 0; i < getData().size(); i++) {
            if (!getData().get(i).getStatusName().equals("结束") && Integer.parseInt(bxnq) == Integer.parseInt(getData().get(i).getStatus())) {
                count++;
            }
        }

        if (selectPlans.size() == count) {
            checkAll.setChecked(true);
        }
    }

    /**
     * 取消选中或者删除item的时候是否需要删除
     */
    void jdugeAndDelete(MonthlySalesPlan item) {
        // Removes every entry that matches; stepping i back after each remove stops the element
        // that shifted into slot i from being skipped.
        for (int i = 0; i < selectPlans.size(); i++) {
            if (selectPlans.get(i).getBCOM().equals(item.getBCOM()) && selectPlans.get(i).getSubmitTime().equals(item.getSubmitTime())) {
                selectPlans.remove(i);
                i--;
            }
        }
    }

    @Override
    public void addData(@NonNull Collection<? extends MonthlySalesPlan> newData) {
        // While select-all is on, clearing and then reselecting brings newly appended eligible
        // plans into the selection, so the box stays accurate after paging.
        super.addData(newData);
        if (checkAll.isChecked()) {
            selectAll(false);
            selectAll(true);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final MonthlySalesPlan item) {
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        // A fresh listener is set on each bind, so a click acts on the item now bound to this
        // recycled view.
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompoundButton buttonView = (CompoundButton) v;
                if (buttonView.isChecked()) {
                    item.setSelect(true);
                    jdugeAndAdd(item);
                } else {
                    item.setSelect(false);
                    jdugeAndDelete(item);
                    // Unticking any single row also unticks select-all.
                    checkAll.setChecked(false);
                }

            }
        });

        User user = UserUtil.getUser(mContext);
        String btnqx = user.getBtnqx();
        // beginDelayedTransition exists only from API 19, hence the guard; it animates the
        // visibility and width changes made below inside the row container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(helper.getView(R.id.container));
        }

        if (!item.getStatusName().equals("结束") && Integer.parseInt(item.getStatus()) == Integer.parseInt(btnqx)) {
            cbSelect.setVisibility(View.VISIBLE);
        } else {
            cbSelect.setVisibility(View.GONE);
        }


        // setChecked does not fire the OnClickListener above, so restoring the checked state here
        // adds or removes nothing.
        if (isContainCurrent(item)) {
            cbSelect.setChecked(true);
        } else {
            cbSelect.setChecked(false);
        }

        // Row shading alternates by layout position: position 0 is white, 1 is light gray, 2 is
        // white, and so on.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.itemView.setBackgroundColor(Color.WHITE);
        } else {
            helper.itemView.setBackgroundColor(Color.LTGRAY);
        }


        helper.setText(R.id.tv_time, item.getYear() + "/" + item.getMonth())
                .setText(R.id.tv_business_company, item.getSBCOM())
                .setText(R.id.tv_count, item.getAmount() + "")
                .setText(R.id.tv_state, item.getStatusName())
                .setText(R.id.tv_submit_man, item.getSubmitMan())
                .setText(R.id.tv_submit_time, TimeHelper.formatServerTimeShot(item.getSubmitTime()));

        // Long clicks on the time cell are routed to the adapter's child long-click listener.
        helper.addOnLongClickListener(R.id.tv_time);
        //  按钮的逻辑判断
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.tv_delete).getLayoutParams();


        // These checks use exact string equality, not numbers: btnqx must be exactly 01, and
        // status exactly 1 or 2. Only the plan's creator gets the button, labelled 删除 for status 1
        // and 撤回 for status 2. In every other case the label is emptied and the width set to 0 so
        // the button takes no space.
        if (item.getStatus().equals("1") && UserUtil.getUser(mContext).getBtnqx().equals("01")) {
            if (UserUtil.getUser(mContext).getUserId().equals(item.getCreatedBy())) {
                helper.setText(R.id.tv_delete, "删除");
                layoutParams.width = ScreenUtils.dp2px(60, mContext);
            } else {
                helper.setText(R.id.tv_delete, "");
                layoutParams.width = ScreenUtils.dp2px(0, mContext);
            }
        } else if (item.getStatus().equals("2") && UserUtil.getUser(mContext).getBtnqx().equals("01")) {
            if (UserUtil.getUser(mContext).getUserId().equals(item.getCreatedBy())) {
                helper.setText(R.id.tv_delete, "撤回");
                layoutParams.width = ScreenUtils.dp2px(60, mContext);
            } else {
                helper.setText(R.id.tv_delete, "");
                layoutParams.width = ScreenUtils.dp2px(0, mContext);
            }

        } else {
            helper.setText(R.id.tv_delete, "");
            layoutParams.width = ScreenUtils.dp2px(0, mContext);
        }
        // Writes the layout params back so the 60dp or 0dp width takes effect. The tag is
        // refreshed on every bind so that it always holds this row's current position.
        helper.getView(R.id.tv_delete).setLayoutParams(layoutParams);
        /** 设置删除按钮的tag为当前position, 方便按下删除按钮时获取当前position*/
        helper.getView(R.id.tv_delete).setTag(helper.getLayoutPosition());
        /** 设置删除按钮的点击事件, 并做出相应响应   */
        if (!helper.getView(R.id.tv_delete).hasOnClickListeners()) {
            // The listener is attached only once per view and reads the tag when clicked, so a
            // recycled view reports the position it was last bound to. Clicks do nothing while no
            // listener is set.
            helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(v, (Integer) v.getTag());
                    }
                }
            });
        }


    }

    /**
     * 删除点击监听器
     */
    private OnDeleteClickLister mDeleteClickListener;

    public interface OnDeleteClickLister {
        /**
         * 删除按钮点击回调接口
         *
         * @param view     按钮对应视图
         * @param position 当前项索引, 即setTag()中传入的值
         */
        void onDeleteClick(View view, int position);
    }

    /**
     * 供外部调用的设置删除监听器的方法
     *
     * @param listener
     */
    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        // Replaces any earlier listener; passing null turns off delete-button callbacks.
        mDeleteClickListener = listener;
    }

}
