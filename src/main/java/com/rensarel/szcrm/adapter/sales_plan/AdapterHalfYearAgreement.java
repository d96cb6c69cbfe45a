/*
 * Binds half-year agreement records into swipeable rows showing year, company, quantity, step
 * name, submitter and submission date, and keeps a multi-selection driven by a per-row checkbox
 * plus a select-all checkbox handed in by the caller. The adapter is the click listener for both
 * checkboxes, so onClick routes by view id to checkItem or checkAll; each updates listChecked and
 * calls notifyDataSetChanged, and fillValues then redraws every checkbox from listChecked. Delete
 * and recall taps are passed to the ItemOperate callback with the row position. Data pages arrive
 * through setDataAndRefresh, which edits the caller's list in place.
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
import com.rensarel.szcrm.bean.sales_plan.HalfYearInfo;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.widgets.swipeitem.BaseSwipeAdapter;
import com.rensarel.szcrm.widgets.swipeitem.ZSwipeItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年度协议变更
 */
public class AdapterHalfYearAgreement extends BaseSwipeAdapter implements View.OnClickListener{

    /**
     * Held by reference, so the clearing and appending in setDataAndRefresh also change the list
     * the caller passed in.
     */
    private ArrayList<HalfYearInfo> list ;
    private ItemOperate itemOperate;

    private CheckBox checkBox_all; //全选checkBox
    /**
     * Selection is kept by object, so contains and remove depend on HalfYearInfo.equals.
     */
    private List<HalfYearInfo> listChecked; //已经选择的数据

    /**
     * Overwritten for each row parsed in fillValues, isAllChecked and checkAll, so it only holds
     * the step of the row handled last.
     */
    private int DataPermissions ; //数据权限
    /**
     * Set only in fillValues, so isAllChecked and checkAll compare against the value read at the
     * last bind; before any bind it is 0.
     */
    private int UserPermissions ; //用户权限
    private User user;

    private Context context;

    public AdapterHalfYearAgreement(Context context, ArrayList<HalfYearInfo> list, CheckBox checkBox_all, ItemOperate itemOperate) {
        this.checkBox_all = checkBox_all;
        this.context= context;
        this.itemOperate = itemOperate;
        this.list = list;

        // Because the adapter is the listener, taps on the select-all box reach onClick under
        // R.id.checkBox_all.
        this.checkBox_all.setOnClickListener(this);
        this.listChecked  = new ArrayList<>();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View generateView( int position,ViewGroup parent) {
        return View.inflate(context, R.layout.item_adapter_sales_plan_agreement_change, null);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HalfYearInfo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);

        CheckBox checkBox  = (CheckBox) convertView.findViewById(R.id.checkBox);

        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);  //申请年份
        TextView tv_business_company = (TextView) convertView.findViewById(R.id.tv_business_company); //公司
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);                 //数量
        TextView tv_process_state = (TextView) convertView.findViewById(R.id.tv_process_state); //流程状态
        TextView tv_apply_person = (TextView) convertView.findViewById(R.id.tv_apply_person);      //申请人
        TextView tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);        //申请时间

        ImageView img_delete = (ImageView) convertView.findViewById(R.id.img_delete);       //删除icon
        Button btn_back = (Button) convertView.findViewById(R.id.btn_back);  //撤回

        final HalfYearInfo data = list.get(position);

        // Re-read on every bind; Integer.parseInt throws NumberFormatException if btnqx or the
        // row's step is not an integer.
        user = UserUtil.getUser(context);
        UserPermissions = Integer.parseInt(user.getBtnqx());
        DataPermissions = Integer.parseInt(data.getStep());

        if(data.isAudit()){   //可以点选
            checkBox.setVisibility(View.VISIBLE);
            checkBox_all.setVisibility(View.VISIBLE);
            // Checked state comes from listChecked rather than the recycled view, so reused rows
            // show the current selection; the select-all box appears as soon as any auditable row
            // is bound.
            checkBox.setChecked(listChecked.contains(data));
            //checkBox的点击事件
            checkBox.setTag(position);
            checkBox.setOnClickListener(this);
        }
        else{
            // INVISIBLE keeps the checkbox's layout space.
            checkBox.setVisibility(View.INVISIBLE);
        }
        //删除, 撤回
        if (DataPermissions == 1 && UserPermissions == 1 && user.getUserId().equals(data.getCreatedBy())) {
            // Delete needs step 1, button permission 1 and the current user as creator; this
            // branch is tested first, so such rows never show recall even if isRecall is true.
            img_delete.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.GONE);
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is passed on, then the swipe item is
                    // closed.
                    itemOperate.deleteItem(position);
                    swipeItem.close();
                }
            });
        } else if (data.isRecall() && user.getUserId().equals(data.getCreatedBy())) {
            // Recall is offered only to the creator of a recallable record that failed the delete
            // test.
            img_delete.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);

            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOperate.backItem(position);
                    swipeItem.close();
                }
            });
        } else {
            // Neither action: both controls are hidden so a recycled row does not keep the last
            // row's buttons.
            img_delete.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
        }

        tv_time.setText(data.getHalfYearName());
        tv_business_company.setText(data.getCompanyName());
        tv_num.setText(String.valueOf(data.getNum()));
        tv_process_state.setText(data.getStepName());
        tv_apply_person.setText(data.getSubmittedBy());
        tv_apply_time.setText(TimeFormatConversion(data.getSubmissionTime()));   // 把"2015-12-26"转换成"2015/12/26"

        // Even positions get the light grey background and odd ones white.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.corner_light_grey_0);
        } else {
            convertView.setBackgroundResource(R.drawable.corner_white_0);
        }
    }

    public List<HalfYearInfo> getListChecked(){
        // Returns the live selection list, so callers see later changes.
        return listChecked;
    }
    public void EmptyListChecked(){
        // Clears the selection without notifying, so checkboxes redraw only on the next
        // notifyDataSetChanged.
        listChecked.clear();
    }

    /**
     * 判断是否全部选中
     * @return
     */
    private boolean isAllChecked(){
        // Only rows whose step equals UserPermissions count; others are ignored, and an empty list
        // yields true.
        for(HalfYearInfo data:list){

            DataPermissions = Integer.parseInt(data.getStep());

            if(UserPermissions == DataPermissions ){        //只要数据权限和用户权限相等

                if(!listChecked.contains(data)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 选择某行
     * @param position
     */
    private void checkItem(int position){
        HalfYearInfo data = list.get(position);
        // Toggles the row: selected rows are removed, others added.
        if(listChecked.contains(data)){
            listChecked.remove(data);
        }
        else{
            listChecked.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 全选或者全不选
     * @return
     */
    private boolean checkAll(){
        // Example: three rows with step equal to the user's permission, two selected, so not all
        // are checked; the else branch adds the third and returns true. A second tap removes all
        // three and returns false.
        if(isAllChecked()){//如果已经全部选择
            for(HalfYearInfo data:list) {
                DataPermissions = Integer.parseInt(data.getStep());
                if (UserPermissions == DataPermissions){
                    if (listChecked.contains(data))
                        listChecked.remove(data);
                }
            }
            notifyDataSetChanged();
            return false;
        }
        else{
            for(HalfYearInfo data:list) {
                DataPermissions = Integer.parseInt(data.getStep());
                if (UserPermissions == DataPermissions){
                    if (!listChecked.contains(data))
                        listChecked.add(data);
                }

            }
            notifyDataSetChanged();
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBox_all:
                // The result of checkAll sets the select-all box, keeping it in step with the
                // selection.
                checkBox_all.setChecked(checkAll());
                break;
            case R.id.checkBox:
                int position = (Integer) v.getTag();
                checkItem(position);
                // After a single toggle the select-all box is recomputed from the whole list.
                checkBox_all.setChecked(isAllChecked());
                break;
        }
    }

    /**
     * 日期格式转化
     * @param time
     * @return  "2015/01/01"
     */
    private String TimeFormatConversion(String time) {

        // Stays empty when parsing fails, so the row shows a blank date.
        String str = "";
        try {

            Calendar c = Calendar.getInstance();
            // SimpleDateFormat is lenient by default, so an out-of-range month such as
            // "2015-13-01" rolls over to "2016/01/01".
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            str = sdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 设置数据
     * @param dateList
     * @param pageIndex
     */
    public void setDataAndRefresh(List<HalfYearInfo> dateList, int pageIndex){
        // Page 1 replaces the content; any other page index appends.
        if(pageIndex==1)
            list.clear();
        list.addAll(dateList);
        notifyDataSetChanged();
    }
}
