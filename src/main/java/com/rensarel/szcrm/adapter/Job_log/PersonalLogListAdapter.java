/*
 * Builds the rows of one person's work-log list, each showing the entry's creation date as month
 * and day, plus a read-state marker. The creation time goes through
 * TimeHelper.formatTimeMonthAndDay and is shown with its slashes turned into dashes. A state code
 * of 0 shows the unread image; any other code, or none, leaves a white background. Tapping a row
 * hands its position back to the hosting ActivityPersonalLogList through toNextActivity.
 */
package com.rensarel.szcrm.adapter.Job_log;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityPersonalLogList;
import com.rensarel.szcrm.bean.Job_log.WorkLogInfo;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.List;

/**
 * PersonalLogListAdapter 个人工作日志列表的adapter
 */

public class PersonalLogListAdapter extends BaseAdapter {

    private Context context;
    private List<WorkLogInfo> listDatas;

    public PersonalLogListAdapter(Context context, List<WorkLogInfo> listDatas){
        this.context=context;
        this.listDatas=listDatas;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return listDatas!=null?listDatas.size():0;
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
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_personal_log_list,null);
            viewHolder=new ViewHolder(convertView);
            // The holder is kept as the view's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        if (position%2==0){
            viewHolder.itemView.setBackgroundResource(R.color.white);
        }else{
            viewHolder.itemView.setBackgroundResource(R.color.list_bg_double);
        }
        String time=TimeHelper.formatTimeMonthAndDay(listDatas.get(position).getCreatedOn());
        int month=0,day=0;
        // Month and day keep their 0 defaults unless the formatted time splits into exactly two
        // parts on "/".
        String[] strings=time.split("\\/");
        if (strings!=null&&strings.length==2){
            if (Integer.valueOf(strings[0].charAt(0))==0){
                month=Integer.valueOf(strings[0].charAt(1));
            }else{
                month=Integer.valueOf(strings[0]);
            }
             if (Integer.valueOf(strings[1].charAt(0))==0){
                day=Integer.valueOf(strings[1].charAt(1));
            }else{
                day=Integer.valueOf(strings[1]);
            }
        }
        // For example, a formatted value of "03/15" is displayed as "03-15".
        viewHolder.time.setText(time.replace("/","-"));
        String stateCode=listDatas.get(position).getStateCode();
        // A null or empty code is handled like any non-zero code: white background and no unread
        // marker. A present code is parsed with Integer.valueOf, so it has to be numeric text.
        if (!TextUtils.isEmpty(stateCode)){
            if (Integer.valueOf(stateCode)==0){
                viewHolder.readingState.setBackgroundResource(R.mipmap.img_not_have_read);

            }else{
                viewHolder.readingState.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }else {
            viewHolder.readingState.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The listener is rebuilt on every bind so it carries the position this recycled view
        // currently shows.
        convertView.setOnClickListener(new MyOnClickItem(position,month,day));


        return convertView;
    }

    static class  ViewHolder{
        TextView readingState,time;
        RelativeLayout itemView;


        ViewHolder(View view){
            findId(view);
        }

        void findId(View view){
            readingState=(TextView) view.findViewById(R.id.readingState);
            time=(TextView) view.findViewById(R.id.time);
            itemView=(RelativeLayout) view.findViewById(R.id.itemView);

        }
    }
    /**
     * Month and day are stored, but the click only uses position.
     */
    class  MyOnClickItem implements View.OnClickListener{
        int position,month=0,day=0;

        public MyOnClickItem(int position, int month,int day) {
            this.position=position;
            this.month=month;
            this.day=day;
        }

        /**
         * The cast requires the adapter's context to be an ActivityPersonalLogList; any other
         * context makes the tap throw ClassCastException.
         */
        @Override
        public void onClick(View view) {
           ((ActivityPersonalLogList)context).toNextActivity(position);

        }
    }
}
