/*
 * Shows material application records with district, user, a month-day date and status, and tracks
 * which rows the user has ticked. Data arrives through SetData, which swaps the list and redraws,
 * while the constructor only sets up an empty selection. Ticking a checkbox toggles that row's
 * element in listChecked and reports the whole list to the CheckBoxIsChanged callback.
 * getListChecked returns that same list object. Only rows whose state counts as not submitted show
 * a checkbox.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.advertising.ActivityPropagandaMaterial;
import com.rensarel.szcrm.bean.advertising.MatrrielapplyInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PropagandaMaterialAdapter extends BaseAdapter {
    //传递过来的数据源
    private List<MatrrielapplyInfo> list;
    private Context context;
    private ActivityPropagandaMaterial.CheckBoxIsChanged checkBoxIsChanged;
    //选中的Item
    private List<MatrrielapplyInfo> listChecked;
    /**
     * 设置数据
     */
    public void SetData(List<MatrrielapplyInfo> matrrie_Infos) {
        // Only the reference is replaced; listChecked keeps what it held, and later rows count as
        // ticked when contains finds an equal element.
        this.list = matrrie_Infos;
        notifyDataSetChanged();
    }

    /**
     * @param checkBoxIsChanged 来源选中比数
     */
    public PropagandaMaterialAdapter(Context context, ActivityPropagandaMaterial.CheckBoxIsChanged checkBoxIsChanged) {
        this.context = context;
        this.checkBoxIsChanged = checkBoxIsChanged;
        // Created once and never reassigned, so the object passed to the callback and returned by
        // getListChecked is always the same one.
        listChecked=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects SetData to have supplied a list; only getCount treats a null list as empty.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder is filled here and saved as the tag, so recycled rows reuse the looked-up
            // views.
            convertView = View.inflate(context, R.layout.item_adapter_propaganda_material, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            viewHolder.txt_quxian = (TextView) convertView.findViewById(R.id.txt_quxian);
            viewHolder.txt_mingzi = (TextView) convertView.findViewById(R.id.txt_mingzi);
            viewHolder.txt_riqi = (TextView) convertView.findViewById(R.id.txt_riqi);
            viewHolder.txt_zhuangtai = (TextView) convertView.findViewById(R.id.txt_zhuangtai);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //区县判空
        if (list.get(position).getCityname() == null || list.get(position).getCityname().equals("null") || list.get(position).getCityname().equals("")) {
            viewHolder.txt_quxian.setText("");
        } else {
            viewHolder.txt_quxian.setText(list.get(position).getCityname());
        }
        // Stores the position on the checkbox so the listener reads the row's current position
        // from the view itself when it fires.
        viewHolder.checkBox.setTag(position);
        //复用的View上旧的监听不能被setChecked触发
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        //已选中的Item
        if (listChecked.contains(list.get(position))) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        //名字
        viewHolder.txt_mingzi.setText(list.get(position).getUsername());
        //时间
        viewHolder.txt_riqi.setText(TimeFormatConversion(list.get(position).getTime()));
        //状态
        viewHolder.txt_zhuangtai.setText(list.get(position).getState());
        // Null, empty, the text "null" and code "01" all count as not submitted and get a red
        // label and a visible checkbox. Codes "02" and "03" show the caption in blue, and every
        // other state shows it in black; both of those branches hide the checkbox. Each branch
        // replaces the raw state text set just above.
        if (list.get(position).getState() == null || list.get(position).getState().equals("") || list.get(position).getState().equals("null")||list.get(position).getState().equals("01")) {
            viewHolder.txt_zhuangtai.setText("未提交");
            viewHolder.txt_zhuangtai.setTextColor(Color.parseColor("#FF3030"));
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else if (  list.get(position).getState().equals("02") ||list.get(position).getState().equals("03")) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.txt_zhuangtai.setTextColor(Color.parseColor("#48C3F2"));
            viewHolder.txt_zhuangtai.setText(list.get(position).getStateCaption());//更换为中文
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.txt_zhuangtai.setTextColor(Color.parseColor("#000000"));
            viewHolder.txt_zhuangtai.setText(list.get(position).getStateCaption());//更换为中文
        }
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles membership instead of reading isChecked; since setChecked ran while no
                // listener was attached, restoring the state adds no extra toggle.
                int position=(Integer) buttonView.getTag();
                if (listChecked.contains(list.get(position))) {
                    listChecked.remove(list.get(position));
                } else {
                    listChecked.add(list.get(position));
                }
                // The callback receives the live selection list itself.
                checkBoxIsChanged.CheckBox(listChecked);
            }
        });
        return convertView;
    }

    /**
     * 获取选中的Item
     */
    public List<MatrrielapplyInfo> getListChecked() {
        return listChecked;
    }

    static class ViewHolder {
        private CheckBox checkBox;
        private TextView txt_quxian;
        private TextView txt_mingzi;
        private TextView txt_riqi;
        private TextView txt_zhuangtai;
    }

    /**
     * Parses time with the pattern yy-MM-dd and reformats it as MM-dd, so only month and day
     * remain. Text the parser rejects yields an empty string after the stack trace is printed.
     * Both formats use the default time zone and locale.
     */
    public String TimeFormatConversion(String time) {
        //  时间格式设置
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String ZMaterialType = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yy-MM-dd").parse(time));
            ZMaterialType = sdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ZMaterialType;
    }
}
