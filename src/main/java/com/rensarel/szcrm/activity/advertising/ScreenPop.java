package com.rensarel.szcrm.activity.advertising;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.TimePickerDialogUtils;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowAdapter;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 查询框弹窗的使用：
 * 1.实现ChosedData接口，该接口用于回调客户选择的数据
 * 2.toDoWhenPopDimiss接口可选使用，用于在弹窗消失后执行后续操作
 * 3.通过构造函数的isMateriel参数区分使用哪一组数据
 */

public class ScreenPop implements View.OnClickListener {

    private PopupWindow popupWindow;
    private Context context;
    private View view;
    private int[] location=new int[2];
    /**
     * Shared by the static range helpers: shortSdf turns a timestamp into a bare day, and longSdf
     * parses that day back with a fixed clock time, which sets the time of day to the start or end
     * of the day.
     */
    private final static SimpleDateFormat shortSdf = new SimpleDateFormat(
            "yyyy-MM-dd");
    private final static SimpleDateFormat longSdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private int position=-1;
    private View toolsPopupwindow;
    //报备类型的数据
    private Map<Integer,String> applicationProcessAllData=new HashMap<>();
    //拍摄步骤的所有数据
    private Map<Integer,String> processStepsAllData=new HashMap<>();
    //提交时间的所有数据
    private Map<Integer,String> commitTimeAllData=new HashMap<>();
    //报备类型选择的位置
    private int applicationProcessIndex=-1;
    //点击确定按钮后存储拍摄步骤的所有选择
    private Map<Integer,String> processStepsData =new HashMap<>();
    /**
     * Each layout has its own adapter, told apart by type 1, 2 or 3, and that type picks which
     * edit state the chips read and change.
     */
    private BaseFlowLayout applicationProcess,processSteps,commitTime;
    private GridViewAdapter applicationProcessAdapter,processStepsAdapter,commitTimeAdapter;
    private TextView btnReset,btnSure;
    private ChosedData mChosedData;
    //生产类型集合
    private List<String> keyProductionType=new ArrayList<>();
    //页面上选择的时间段的位置
    private int commitTimeIndex=-1;
    //开始时间
    private String StartTime="";
    //结束时间
    private String EndTime="";
    //点确定按钮前改变的数据
    private int variableApplicationProcessIndex=-1;
    /**
     * Step chips picked but not yet confirmed, keyed by chip position with the label as value; on
     * sure it replaces processStepsData.
     */
    private Map<Integer,String> variableKeyprocessStepsData=new HashMap<>();
    private int variablecommitTimeIndex=-1;
    private View tranBackground;
    /**
     * All three label maps are keyed 0..n-1 in array order, so an adapter position is also a map
     * key; isMateriel swaps the process and step arrays, and the commit-time labels are the same
     * for both.
     */
    public ScreenPop(View v,Context context,boolean isMateriel,ChosedData mChosedData,final toDoWhenPopDimiss mToDoWhenPopDimiss){
        this.view=v;
        this.context=context;
        String[] stringArray;
        //申请流程
        this.mChosedData=mChosedData;
        if(!isMateriel){
            stringArray=context.getResources().getStringArray(R.array.applicationProcess);

        }else{
            stringArray=context.getResources().getStringArray(R.array.materiel_application_process);
        }
        for(int i=0;i<stringArray.length;i++){
            applicationProcessAllData.put(i,stringArray[i]);
        }
        //拍摄步骤
        if(!isMateriel){
            stringArray=context.getResources().getStringArray(R.array.Process);

        }else{
            stringArray=context.getResources().getStringArray(R.array.materielProcess);
        }
        for(int i=0;i<stringArray.length;i++){
            processStepsAllData.put(i,stringArray[i]);
        }
        //提交时间
        stringArray=context.getResources().getStringArray(R.array.attendance_leave_time_search_condition);
        for(int i=0;i<stringArray.length;i++){
            commitTimeAllData.put(i,stringArray[i]);
        }

        // Inflated with a null parent, so the panel's size comes from the PopupWindow below: full
        // width and only as tall as its content.
        toolsPopupwindow = LayoutInflater.from(context).inflate(R.layout.view_screen_pop,null);
        popupWindow= new PopupWindow(toolsPopupwindow,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Runs on every dismissal, including the dismiss at the end of onClick, so the caller's
        // follow-up action runs after sure, reset and background taps alike.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mToDoWhenPopDimiss!=null){
                    mToDoWhenPopDimiss.toDo();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //动画效果 从上掉下
        popupWindow.setAnimationStyle(R.style.TopBarAnim);

        // Fills location with the anchor's on-screen position as the popup is built; the popup
        // itself is placed by showAsDropDown.
        v.getLocationOnScreen(location);

        applicationProcess= (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.applicationProcess);
        processSteps= (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.processSteps);
        commitTime= (BaseFlowLayout) toolsPopupwindow.findViewById(R.id.commitTime);
        applicationProcessAdapter=new GridViewAdapter(applicationProcessAllData,1);
        applicationProcess.setAdapter(applicationProcessAdapter);
        processStepsAdapter=new GridViewAdapter(processStepsAllData,2);
        processSteps.setAdapter(processStepsAdapter);
        commitTimeAdapter=new GridViewAdapter(commitTimeAllData,3);
        commitTime.setAdapter(commitTimeAdapter);


        btnReset= (TextView) toolsPopupwindow.findViewById(R.id.btnReset);btnReset.setOnClickListener(this);
        btnSure= (TextView) toolsPopupwindow.findViewById(R.id.btnSure);btnSure.setOnClickListener(this);
        // This view has no case of its own in onClick, so a tap on it takes the default branch and
        // drops the unconfirmed edits.
        tranBackground = toolsPopupwindow.findViewById(R.id.tranBackground);
        tranBackground.setOnClickListener(this);
    }

    public String getEndTime() {
        return EndTime;
    }

    //页面加载进行数据初始化
    public void initData(int applicationProcessIndex, Map<Integer, String> processStepsData, int commitTimeIndex, String startTime, String endTime){
        // Restores confirmed state only; the edit copies pick it up the next time showPopu runs.
        // The picker dialog's start and end are not restored here.
        this.EndTime=endTime;
        this.StartTime=startTime;
        this.commitTimeIndex=commitTimeIndex;
        if(commitTimeIndex==2){
            // Requires both strings to hold at least 10 characters (the "yyyy-MM-dd HH:mm:ss"
            // form): the first 10 are the date, and they replace the
            // custom label at index 2 so the chip shows the restored range.
            commitTimeAllData.put(2,startTime.substring(0,10)+"~"+endTime.substring(0,10));
        }
        this.applicationProcessIndex=applicationProcessIndex;
        // A null map keeps the earlier step selection instead of clearing it.
        if(processStepsData!=null){
            this.processStepsData.clear();
            this.processStepsData.putAll(processStepsData);
        }
        // Redraws now, though the chips still show the edit copies until showPopu copies the
        // restored values into them.
        applicationProcessAdapter.notifyDataSetChanged();
        processStepsAdapter.notifyDataSetChanged();
        commitTimeAdapter.notifyDataSetChanged();
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getApplicationProcessIndex() {
        return applicationProcessIndex;
    }

    public Map<Integer, String> getProcessStepsData() {
        return processStepsData;
    }

    public int getCommitTimeIndex() {
        return commitTimeIndex;
    }

    /**
     * Builds one chip per map entry; type 1 and 3 keep a single pick as an index, and type 2 keeps
     * a set of picks in a map.
     */
    class GridViewAdapter extends BaseFlowAdapter {


        private Map<Integer, String> data;
        private int type;
        public GridViewAdapter(Map<Integer,String> data,int type){
            this.data=data;
            this.type=type;
        }


        @Override
        public int getCount() {
            return data!=null?data.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public View getView( final int position, ViewGroup parent) {
            // Inflates a new item on every call and works out its highlight again from the edit
            // state, so notifyDataSetChanged is all that is needed to redraw the picks.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_product_grid, null);
            final ViewHolder viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            viewHolder.label.setText(data.get(position));
            switch (type){
                case 1:
                    if(variableApplicationProcessIndex==position){
                        viewHolder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                    }else{
                        viewHolder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                    }
                    break;
                case 2:
                        // Checks by label, not by key, so two step entries with the same text
                        // would both look picked.
                        if(variableKeyprocessStepsData.containsValue(data.get(position))){
                            viewHolder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                        }else{
                            viewHolder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                        }
                    break;
                case 3:
                        if(variablecommitTimeIndex==position){
                            viewHolder.label.setBackgroundResource(R.drawable.chosed_corner_blue_5);
                        }else{
                            viewHolder.label.setBackgroundResource(R.drawable.corner_button_light_grey_5);
                        }
                    break;
            }


            // Each tap changes only the edit state, and the adapter then redraws the whole group.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type){
                        case 1:
                            // Tapping the picked chip again clears the pick, which sends -1 to the
                            // sure button.
                            if(variableApplicationProcessIndex==position){
                                variableApplicationProcessIndex=-1;
                            }else{
                                variableApplicationProcessIndex=position;
                            }
                            break;
                        case 2:
                            if(variableKeyprocessStepsData.containsValue(data.get(position))){
                                // Removes by position; this works because the key was added by
                                // position in the other branch.
                                variableKeyprocessStepsData.remove(position);
                            }else{
                                variableKeyprocessStepsData.put(position,data.get(position));
                            }
                            break;
                        case 3:
                            if(variablecommitTimeIndex==position){
                                variablecommitTimeIndex=-1;
                            }else if(position==1||position==0){
                                chosechoseType=0;mchosedTime="";mstarTime="";mendTime="";
                                dialogUtil.setStarTime(mstarTime);
                                dialogUtil.setEndTime(mendTime);
                                commitTimeAllData.put(2,"自定义");
                                variablecommitTimeIndex=position;
                            }else{
                                // Chip 2 is not picked here; it is picked only when the dialog's
                                // ok gets a valid range.
                                setTime();
                            }
                            break;
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
        TextView label;
            void findView(View view){
                label = (TextView) view.findViewById(R.id.label);
            }
            ViewHolder(View view){
                findView(view);
            }
    }
}
    /**
     * mstarTime and mendTime hold the days picked in the dialog as yyyy-MM-dd; oldStarTime and
     * oldEndTime keep the last values that cancel falls back to.
     */
    private TimePickerDialogUtils dialogUtil=new TimePickerDialogUtils();
    private int chosechoseType;
    private String mchosedTime;
    private String mstarTime;
    private String mendTime;
    private String oldStarTime="";
    private String oldEndTime="";
    private void setTime(){
        // Each pick reports which end it set: type 0 fills the start and type 1 fills the end.
        dialogUtil.choseTimeSlotDialog(context, true, new TimePickerDialogUtils.choseTime() {
            @Override
            public void hourAndMin(int year, int month, int day, String month1, int type) {
                ScreenPop.this.chosechoseType=type;
                ScreenPop.this.mchosedTime=month1;
                switch (chosechoseType){
                    case 0:
                        mstarTime=mchosedTime;
                        break;
                    case 1:
                        mendTime=mchosedTime;
                        break;
                }
            }
        },new DialogUtils.DialogCallBack() {
            @Override
            public void ok() {
                chosechoseType=0;
                // A missing end day becomes today, zero-padded to yyyy-MM-dd; for example month 3
                // and day 7 become "03" and "07".
                if(TextUtils.isEmpty(mendTime)){
                    Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR); // 获取当前年份
                    int mMonth = c.get(Calendar.MONTH) + 1; // 获取当前月份
                    int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
                    String theMonth=mMonth<10?"0"+mMonth:mMonth+"";
                    String day=mDay<10?"0"+mDay:mDay+"";
                    mendTime=mYear + "-" +theMonth + "-" + day;
                    oldEndTime=mendTime;
                }

                // Saved before the range is checked, so a later cancel restores whatever was just
                // confirmed here.
                oldStarTime=mstarTime;
                oldEndTime=mendTime;


                // 指定显示的日期格式
                SimpleDateFormat CurrentTime=new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    java.util.Date beginTime=CurrentTime.parse(mstarTime);
                    java.util.Date endTime=CurrentTime.parse(mendTime);
                    // Whole days between the two midnights; for example start on the 10th and end
                    // on the 8th of the same month gives -2, which is rejected.
                    long between=(endTime.getTime()-beginTime.getTime())/(24*60*60*1000);
                    if(between<0){
                        ToastUtil.showToast("结束时间不能小于开始时间");

                        // Rolls back to the range chip 2 last showed as "start~end"; if the label
                        // has no such pair, as with the plain custom label, both ends are cleared.
                        String[] split = commitTimeAllData.get(2).split("~");
                        if(split.length!=2){
                            mchosedTime=mstarTime=mendTime="";
                        }else{
                            mchosedTime="";
                            if(!TextUtils.isEmpty(split[0])){
                                mstarTime=split[0];oldStarTime=mstarTime;
                            }
                            if(!TextUtils.isEmpty(split[1])){
                                mendTime=split[1];oldEndTime=mendTime;
                            }
                        }
                        dialogUtil.setStarTime(mstarTime);
                        dialogUtil.setEndTime(mendTime);
                    }else{
                        // A valid range sets StartTime and EndTime right away, without waiting for
                        // sure, and covers the whole of both days; the sure switch has no case for
                        // index 2, so these values are the ones it reports.
                        StartTime=mstarTime+" 00:00:00";
                        EndTime=mendTime+" 23:59:59";
                        dialogUtil.setStarTime(mstarTime);
                        dialogUtil.setEndTime(mendTime);
                        commitTimeAllData.put(2,mstarTime+"~"+mendTime);
                        variablecommitTimeIndex=2;
                        commitTimeAdapter.notifyDataSetChanged();
                    }

                }
                catch (ParseException e)
                {
                    // Parsing fails when a day is empty, for example a start that was never
                    // picked, and then the custom range is cleared completely.
                    StartTime="";
                    EndTime="";
                    // 日期分析异常
                    mchosedTime=mstarTime=mendTime="";
                    chosechoseType=0;
                    commitTimeAllData.put(2,"自定义");
                    commitTimeAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {
                // Undoes this dialog session, putting back the last saved days and rebuilding
                // StartTime and EndTime from them, or empty strings when none were saved.
                dialogUtil.setStarTime(oldStarTime);
                dialogUtil.setEndTime(oldEndTime);
                mstarTime=oldStarTime;
                mendTime=oldEndTime;
                if(!TextUtils.isEmpty(mstarTime)){
                    StartTime=mstarTime+" 00:00:00";
                }else{
                    StartTime="";
                }
                if(!TextUtils.isEmpty(mendTime)){
                    EndTime=mendTime+" 23:59:59";
                }else{
                    EndTime="";
                }
            }
        });
    }
    //按钮点击事件
    @Override
    public void onClick(View view) {
        // Every branch falls through to the dismiss at the end, so any button or background tap
        // closes the panel.
        switch (view.getId()){
            //重置
            case R.id.btnReset:
                // Clears confirmed and edit state together and still calls back, so the caller
                // gets -1, an empty list and empty times.
                applicationProcessIndex=-1;
                commitTimeIndex=-1;
                keyProductionType.clear();
                StartTime="";
                EndTime="";
                //处理存储拍摄步骤数据的集合
                processStepsData.clear();
                variableApplicationProcessIndex=-1;
                variableKeyprocessStepsData.clear();
                chosechoseType=0;mchosedTime="";mstarTime="";mendTime="";
                dialogUtil.setStarTime(mstarTime);
                dialogUtil.setEndTime(mendTime);
                commitTimeAllData.put(2,"自定义");
                variablecommitTimeIndex=-1;
                applicationProcessAdapter.notifyDataSetChanged();
                processStepsAdapter.notifyDataSetChanged();
                commitTimeAdapter.notifyDataSetChanged();
                mChosedData.chosedData(applicationProcessIndex, keyProductionType, StartTime, EndTime);
                break;
            //确定
            case R.id.btnSure:
                //处理生产类型的集合
                keyProductionType.clear();
                // Makes the edit copies the new confirmed state; these values stay in force until
                // the next reset or confirm.
                applicationProcessIndex=variableApplicationProcessIndex;
                commitTimeIndex=variablecommitTimeIndex;
                //处理存储拍摄步骤数据的集合
                processStepsData.clear();
                processStepsData.putAll(variableKeyprocessStepsData);
                Integer key;
                // Turns each picked step key into a code: key 0 becomes "0", and any other key
                // gets a leading "0", so 3 becomes "03" and 12 becomes "012"; the list follows
                // HashMap iteration order.
                Iterator<Integer> iterator = processStepsData.keySet().iterator();
                while(iterator.hasNext()){
                    key = iterator.next();
                    if(key!=0){
                        keyProductionType.add("0" + key);
                    }else{

                        keyProductionType.add(""+key);
                    }
                }

                //处理提交起止时间
                switch (commitTimeIndex){
                    case -1:
                        //未选中
                        StartTime="";
                        EndTime="";
                        break;
                    case 0:
                        //本周
                        StartTime=getCurrentWeekDayStartTime();
                        EndTime=getCurrentWeekDayEndTime();
                        break;
                    case 1:
                        //本月
                        StartTime=getCurrentMonthStartTime();
                        EndTime=getCurrentMonthEndTime();
                        break;
                }
                // For commit index 2 no case above applies, so the range set by the dialog's ok is
                // sent unchanged.
                mChosedData.chosedData(applicationProcessIndex, keyProductionType, StartTime, EndTime);
                break;
            default://点击背景时
                // Throws away the edits so the next showPopu starts again from the confirmed
                // state.
                variableApplicationProcessIndex=-1;
                variableKeyprocessStepsData.clear();
                variablecommitTimeIndex=-1;
                applicationProcessAdapter.notifyDataSetChanged();
                processStepsAdapter.notifyDataSetChanged();
                commitTimeAdapter.notifyDataSetChanged();
                break;
        }
        popupWindow.dismiss();
    }
    /**
     * Gets the confirmed process index (-1 if none), the step codes, and the start and end as
     * yyyy-MM-dd HH:mm:ss, or empty strings.
     */
    public interface ChosedData{
        void chosedData(int applicationProcessIndex, List<String> keyProductionType, String StartTime, String EndTime);
    }
    public interface toDoWhenPopDimiss {
        void toDo();
    }
/**
 * 返回本周开始时间（周一）
 * @return
 */
    public static String getCurrentWeekDayStartTime() {
        Calendar c = Calendar.getInstance();
        try {
            // Calendar numbers Sunday 1 to Saturday 7; Sunday is treated as 8, so stepping back
            // weekday-2 days lands on Monday. For example Wednesday (4) goes back 2 days, and
            // Sunday goes back 6.
            int weekday = c.get(Calendar.DAY_OF_WEEK);
            // 周日属于以周一开始的本周的最后一天
            if (weekday == Calendar.SUNDAY) {
                weekday = 8;
            }
            c.add(Calendar.DATE, - (weekday - 2));
            // The format and parse round trip keeps only the day, giving midnight at the start of
            // Monday; if it fails, the shifted date keeps the current clock time.
            c.setTime(longSdf.parse(shortSdf.format(c.getTime()) + " 00:00:00"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longSdf.format(c.getTime());
    }

    /**
     * 返回本周结束时间（周日）
     * @return
     */
    public static String getCurrentWeekDayEndTime() {
        Calendar c = Calendar.getInstance();
        try {
            int weekday = c.get(c.DAY_OF_WEEK);
            // 周日属于以周一开始的本周的最后一天
            if (weekday == Calendar.SUNDAY) {
                weekday = 8;
            }
            // Moves forward 8-weekday days to Sunday: Wednesday (4) moves 4 days, and Sunday (8)
            // stays where it is.
            c.add(c.DATE, 8 - weekday);
            c.setTime(longSdf.parse(shortSdf.format(c.getTime()) + " 23:59:59"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longSdf.format(c.getTime());
    }

    /**
     * 返回当前月第一天开始时间
     * @return
     */
    public static String getCurrentMonthStartTime() {
        Calendar c = Calendar.getInstance();
        Date now = null;
        try {
            // Moves to day 1 of the current month; the parse in short format drops the clock,
            // giving midnight.
            c.set(Calendar.DATE, 1);
            now = shortSdf.parse(shortSdf.format(c.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longSdf.format(now.getTime());
    }

    /**
     * 返回当前月最后一天结束时间
     * @return
     */
    public static String getCurrentMonthEndTime() {
        Calendar c = Calendar.getInstance();
        Date now = null;
        try {
            // First day of this month, then one month on, then one day back gives the last day;
            // for example in a 30-day month this goes from the 1st to the 1st of the next month
            // and back to the 30th.
            c.set(Calendar.DATE, 1);
            c.add(Calendar.MONTH, 1);
            c.add(Calendar.DATE, -1);
            now = longSdf.parse(shortSdf.format(c.getTime()) + " 23:59:59");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longSdf.format(now.getTime());
    }

    //显示弹窗
    public void showPopu(){


        // Starts each showing from the confirmed state, so edits dropped by a background tap do
        // not show up again.
        variableApplicationProcessIndex=applicationProcessIndex;
        variablecommitTimeIndex=commitTimeIndex;
        variableKeyprocessStepsData.clear();
        variableKeyprocessStepsData.putAll(processStepsData);
        // Anchored right under the constructor's view with no offset; the adapters are then
        // redrawn so the chips show the copied picks.
        popupWindow.showAsDropDown(view,0,0);
        applicationProcessAdapter.notifyDataSetChanged();
        processStepsAdapter.notifyDataSetChanged();
        commitTimeAdapter.notifyDataSetChanged();
    }
}
