/*
 * Binds sales-plan Replenishment rows into swipeable list items and tracks which rows the current
 * user has ticked. Each bind in fillValues compares the user's getBtnqx value with the row's
 * getZ_step value. When they match, the row gets a checkbox, and the same two values decide
 * whether the swipe menu offers delete or withdraw, both reported through ItemOperate. Row
 * checkboxes and the shared select-all checkbox all route into one onClick, which updates
 * listChecked and resyncs the select-all box. Pages of rows arrive through
 * notifyDataSetChanged(data, pageIndex), and callers read the selection with getListChecked.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.sales_plan.Replenishment;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.widgets.swipeitem.BaseSwipeAdapter;
import com.rensarel.szcrm.widgets.swipeitem.ZSwipeItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 销售计划-年度框销
 * 销售计划-本部补货
 * 销售计划-临时框销
 * 销售计划-季度框销批复流程
 * 销售计划-跨季度框销批复流程
 * 销售计划-跨半年框销批复流程
 */
public class AdapterSalesPlanAgreementChange extends BaseSwipeAdapter implements View.OnClickListener {

    /**
     * Only AcrossHalfYearAgreement changes rendering in fillValues; any other type, including this
     * default, shows the count with its sign and never sets the adjustment text.
     */
    private SalesPlanDataType mDataType = SalesPlanDataType.Agreement;

    private User user;
    private Context context;
    private CheckBox checkBox_all;
    private ItemOperate itemOperate;
    private ArrayList<Replenishment> list;
    /**
     * Selected rows, matched with List.contains and remove, so membership follows Replenishment's
     * equals; neither notifyDataSetChanged(data, pageIndex) nor removeItem clears it.
     */
    private List<Replenishment> listChecked;

    /**
     * Both are assigned in fillValues; isAllChecked and checkAll overwrite DataPermissions as a
     * scratch value and compare against whatever UserPermissions the latest bind left, so they
     * depend on at least one row having been bound.
     */
    private int UserPermissions, DataPermissions;//拥有权限,当前数据权限

    public AdapterSalesPlanAgreementChange(Context context, CheckBox checkBox_all, ItemOperate itemOperate) {
        this.checkBox_all = checkBox_all;
        this.context = context;
        this.itemOperate = itemOperate;
        // The adapter handles select-all clicks itself, so onClick must tell this view apart from
        // the row checkboxes by id.
        this.checkBox_all.setOnClickListener(this);
        list = new ArrayList<>();
        listChecked = new ArrayList<>();
    }

    public void setDataType(SalesPlanDataType dataType) {
        this.mDataType = dataType;
    }

    /**
     * Id of the ZSwipeItem inside each inflated row, the same view fillValues looks up to close
     * the menu after delete or withdraw.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_item;
    }

    /**
     * Inflates without a parent, so the root's layout params are not resolved against the list.
     */
    @Override
    public View generateView(int position, ViewGroup parent) {
        return View.inflate(context, R.layout.item_adapter_sales_plan_agreement_change, null);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Replenishment getItem(int i) {
        return list.get(i);
    }

    /**
     * Ids are plain positions, so they shift when rows are removed or a first page replaces the
     * list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_adjusting_instruction = (TextView) convertView.findViewById(R.id.tv_adjusting_instruction);
        TextView tv_business_company = (TextView) convertView.findViewById(R.id.tv_business_company);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        TextView tv_process_state = (TextView) convertView.findViewById(R.id.tv_process_state);
        TextView tv_apply_person = (TextView) convertView.findViewById(R.id.tv_apply_person);
        TextView tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
        ImageView img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
        Button btn_back = (Button) convertView.findViewById(R.id.btn_back);
        //来自数据
        Replenishment data = list.get(position);
        // The logged-in user is reread on every bind, and its getBtnqx value becomes the shared
        // UserPermissions that the select-all logic reuses later.
        user = UserUtil.getUser(context);
        //判断是否拥有审核权限
        UserPermissions = StringHelper.parseToInt(user.getBtnqx(), 0);
        //审核状态z_step
        DataPermissions = StringHelper.parseToInt(data.getZ_step(), 0);

        // A row is selectable only when the user's value equals its z_step; the select-all box is
        // shown once such a row is bound and is not hidden again here.
        if (UserPermissions == DataPermissions) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox_all.setVisibility(View.VISIBLE);
            // The tick comes from listChecked rather than the view, so a reused view shows the
            // right state; the tag carries the position that onClick needs.
            checkBox.setChecked(listChecked.contains(data));
            checkBox.setTag(position);
            checkBox.setOnClickListener(this);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
        }
        // Delete is offered only for z_step 1 rows created by this user, and withdraw only for
        // z_step 2 rows created by this user when their getBtnqx is 1; every other row shows
        // neither action.
        if (DataPermissions == 1 && data.getCreateId().equals(user.getUserId())) {//如果数据状态为待审核
            //删除操作权限为登录人所申请的数据
            btn_back.setVisibility(View.GONE);
            img_delete.setVisibility(View.VISIBLE);
            // The adapter does not drop the row itself; it passes the bound position to the
            // callback and closes the swipe menu.
            img_delete.setOnClickListener(view -> {
                itemOperate.deleteItem(position);
                swipeItem.close();
            });
        } else if (DataPermissions == 2 && UserPermissions == 1 && data.getCreateId().equals(user.getUserId())) {//如果数据状态为审核中并且拥有权利为普通用户时候才能撤回
            //撤回操作权限为登录人所申请的数据
            img_delete.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
            btn_back.setOnClickListener(view -> {
                itemOperate.backItem(position);
                swipeItem.close();
            });
        } else {
            img_delete.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
        }

        // Rows with a year show it; rows without one fall back to the month.
        if(data.getYear()==null){
            tv_time.setText(data.getMonth());
        }else{
            tv_time.setText(data.getYear());
        }
        tv_business_company.setText(data.getCompany());
        tv_process_state.setText(data.getS_step());
        tv_apply_person.setText(data.getName());
        tv_apply_time.setText(TimeFormatConversion(data.getTime()));
        String count = data.getCount();
        // Truncates to one digit after the point rather than rounding: in "12.345" the point is at
        // index 2, so substring(0, 4) gives "12.3".
        if (data.getCount().contains(".")) {
            count = count.substring(0, data.getCount().indexOf(".") + 2);
        }
        //处理跨半年销售计划数量
        if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
            if (count.startsWith("+") || count.startsWith("-")) {
                count = count.substring(1, count.length());
            }
            tv_adjusting_instruction.setVisibility(View.VISIBLE);
            tv_adjusting_instruction.setText(data.getDirection());
        }
        tv_num.setText(count);
        // Even positions get the light grey background and odd ones white, giving alternating
        // stripes.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.corner_light_grey_0);
        } else {
            convertView.setBackgroundResource(R.drawable.corner_white_0);
        }
    }

    /**
     * Returns the live selection list, not a copy, so changes the caller makes affect which rows
     * show as ticked.
     */
    public List<Replenishment> getListChecked() {
        return listChecked;
    }

    /**
     * Clears the selection without refreshing, so ticks already on screen stay until the next
     * notifyDataSetChanged.
     */
    public void EmptyListChecked() {
        listChecked.clear();
    }

    /**
     * 判断有权限的数据是否已全部选中
     */
    private boolean isAllChecked() {
        // True when every row whose z_step matches UserPermissions is in listChecked; an empty
        // list, or one with no matching rows, also yields true.
        for (Replenishment data : list) {
            DataPermissions = StringHelper.parseToInt(data.getZ_step(), 0);
            if (UserPermissions == DataPermissions) {//有权限
                if (!listChecked.contains(data)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Toggles one row's membership in listChecked and refreshes all rows so the ticks match.
     */
    private void checkItem(int position) {
        Replenishment data = list.get(position);
        if (listChecked.contains(data)) {
            listChecked.remove(data);
        } else {
            listChecked.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Works as a toggle. If every eligible row is already selected, it deselects them and returns
     * false; otherwise it adds the missing ones and returns true. Selected rows that do not match
     * UserPermissions are left alone, and the return value becomes the select-all box's checked
     * state.
     */
    private boolean checkAll() {
        if (isAllChecked()) {
            for (Replenishment data : list) {
                DataPermissions = StringHelper.parseToInt(data.getZ_step(), 0);
                if (UserPermissions == DataPermissions) {//有权限
                    if (listChecked.contains(data)) {
                        listChecked.remove(data);
                    }
                }
            }
            notifyDataSetChanged();
            return false;
        } else {
            for (Replenishment data : list) {
                DataPermissions = StringHelper.parseToInt(data.getZ_step(), 0);
                if (UserPermissions == DataPermissions) {//有权限
                    if (!listChecked.contains(data)) {
                        listChecked.add(data);
                    }
                }
            }
            notifyDataSetChanged();
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // After a row click, select-all is recomputed, so it unticks as soon as one eligible row
        // is cleared and ticks once the last one is chosen.
        switch (v.getId()) {
            case R.id.checkBox_all:
                checkBox_all.setChecked(checkAll());
                break;
            case R.id.checkBox:
                int position = (int) v.getTag();
                checkItem(position);
                checkBox_all.setChecked(isAllChecked());
                break;
        }
    }

    /**
     * Page 1 replaces the rows and any other page index appends them; in both cases the incoming
     * data passes through getBeans first.
     */
    public void notifyDataSetChanged(ArrayList<Replenishment> data, int pageIndex) {
        if (pageIndex == 1) {
            list.clear();//清除旧数据
        }
        list.addAll(getBeans(data));//添加新数据
        super.notifyDataSetChanged();
    }

    /**
     * Later rows shift down by one, and the refresh rebinds their tags and click handlers to the
     * new positions.
     */
    public void removeItem(int position) {
        list.remove(position);
        super.notifyDataSetChanged();
    }

    /**
     * 日期格式转换（2017-05-11 => 2017/05/11）
     *
     * @param timeStr
     */
    private String TimeFormatConversion(String timeStr) {
        // Parsing reads only the leading date, so "2017-05-11 10:20:30" still gives "2017/05/11".
        // Lenient parsing rolls "2017-13-01" over to "2018/01/01". Text that cannot be parsed from
        // the start gives the empty string after the stack trace is printed.
        String str = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(timeStr));//转换Date
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            str = sdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
