/*
 * Shows one editable quantity per row in a RecyclerView, where row 0 holds the sum of rows 1
 * onward and is never editable. The constructor takes a serialized snapshot of the incoming list
 * so getModifiedList can later report rows whose number differs from it. Each editable row gets a
 * TextWatcher that normalises typed text, writes the parsed value into the shared list, recomputes
 * row 0's total, refreshes the total field when row 0 is on screen, and calls the activity's
 * TextChangedIsSave callback. The flag is decides whether rows 1 onward can take focus.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.BaseKeyListener;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.ActivityHalfYearAgreementDetails;
import com.rensarel.szcrm.bean.sales_plan.CigNum;
import com.rensarel.szcrm.utils.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 年度计划协议变更 计划详情
 */
public class AdapterHalfYearAgreementDetails extends RecyclerView.Adapter<AdapterHalfYearAgreementDetails.ViewHolder> {

    private ArrayList<CigNum> list;
    private ActivityHalfYearAgreementDetails.TextChangedIsSave textChangedIsSve;
    private Context context;
    /**
     * Snapshot taken by deepCopy at construction; later edits to list do not reach it.
     */
    private ArrayList<CigNum> baseList;  //基础数据
    private RecyclerView recyclerView;
    /**
     * When is is false every row is read-only; when true only row 0 is.
     */
    private boolean is;
    public AdapterHalfYearAgreementDetails(Context context, RecyclerView recyclerView,boolean is,ArrayList<CigNum> list,ActivityHalfYearAgreementDetails.TextChangedIsSave textChangedIsSve){
        this.list=list;
        baseList = deepCopy(list);
        this.recyclerView=recyclerView;
        this.context=context;
        this.textChangedIsSve=textChangedIsSve;
        this.is=is;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_agreement_change_details,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The old watcher is detached before setText, otherwise binding new text into a recycled
        // holder would fire it, write that text back into the list and recompute the total.
        if (holder.watcher != null) {
            holder.edt_count.removeTextChangedListener(holder.watcher);
        }
        if(is){
            if(position==0)
            {
                holder.edt_count.setFocusableInTouchMode(false);
                holder.edt_count.setFocusable(false);
            }else
            {
                holder.edt_count.setFocusable(true);
                holder.edt_count.setFocusableInTouchMode(true);
            }

        }else
        {
            holder.edt_count.setFocusableInTouchMode(false);
            holder.edt_count.setFocusable(false);
        }
        if(position==0){
            // Keeps the row-0 field so watchers can refresh the shown total without a rebind; it
            // points at whichever view last bound position 0.
            this.editText1=holder.edt_count;
           holder.edt_count.setText(setCount(String.valueOf(list.get(0).getNum())));
        }else {
            holder.edt_count.setText(setCount(String.valueOf(list.get(position).getNum())));
        }
        // Digits, dot and minus are accepted; for rows 1 onward this listener is replaced further
        // down, so it stays only on row 0.
        String rangeStr = "0123456789.-";
        holder.edt_count.setKeyListener(DigitsKeyListener.getInstance(rangeStr));
        holder.tv_title.setText(String.valueOf(list.get(position).getCigName()));

        if (position != 0 ) {  //不是第一条数据
            holder.watcher = new TextWatcher() {
                // Starts as the text before the change, so any input that matches no rule below
                // reverts to it.
                private String filtered;  //记录最新的内容

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    filtered = s.toString();

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Traces: empty gives "0", ".5" gives "0.5", "05" gives "5", "1.23" is cut to
                    // "1.2" (one decimal kept), "-" is kept, text StringHelper.isDouble accepts or
                    // "0." is kept, and anything else undoes the keystroke.
                    if(TextUtils.isEmpty(s)){
                        filtered="0";
                    }
                    else if(s.toString().startsWith(".")){   //以"."开头
                        filtered="0"+s.toString();
                    }
                    //修复以0开头的解决办法，去第一个为0的
                    else if(s.length() > 1 && s.charAt(0) == '0' && !s.toString().contains("0.")){
                        filtered = s.subSequence(1,s.length()).toString();
                    }
                    //控制小数点后面的有效位数
                    else if(s.length()>1&&s.toString().contains(".")&&s.subSequence(s.toString().indexOf(".")+1,s.length()).length()>=2){
                        filtered = s.subSequence(0,s.toString().indexOf(".")+2).toString();   //记录当前最新输入的的数据
                    }
                    else if(StringHelper.isDouble(s.toString())||s.toString().equals("0.")){      //该字符串是否是小数
                        filtered = s.toString();
                    }
                    else if(s.toString().equals("-")){    //是负号
                        filtered = s.toString();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String result ;
                    // Replacing the editable re-enters this watcher; on re-entry the text already
                    // equals the filtered value, so the else branch ends the cycle.
                    if (!s.toString().equals(filtered)) {   //筛选之后的数据filtered 与软键盘输入的s不 相等
                        result = s.replace(0, s.length(), filtered).toString();
                        if(result.equals("-")){
                            result = "0";
                        }
                    } else {
                        // A lone minus sign is stored as 0 so Double.parseDouble does not fail on
                        // it.
                        if(s.toString().equals("-")){
                            result = "0";
                        }else{
                            result = s.toString();
                        }
                    }
                    // getAdapterPosition follows the holder's current row instead of the position
                    // captured at bind time.
                    list.get(holder.getAdapterPosition()).setNum(Double.parseDouble(result));   //设置数据
                    list.get(0).setNum(setTotal());   //设置总数
                    //第一条可见时刷新总数显示
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    // The total field is only written while row 0 is the first visible item;
                    // otherwise the next bind of row 0 shows the new total. Row 0 has no watcher,
                    // so this setText triggers no callback.
                    if(editText1!=null&&linearLayoutManager.findFirstVisibleItemPosition()==0){
                        editText1.setText(setCount(""+setTotal()));
                    }
                    textChangedIsSve.TextChangedIsSave();
                }
            };
            holder.edt_count.addTextChangedListener(holder.watcher);
            // Replaces the digits listener for editable rows with one reporting phone input type.
            holder.edt_count.setKeyListener(new BaseKeyListener() {    //设置键盘输入类型
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private EditText editText1;
    /**
     * 设置总数
     */
    private double setTotal(){
        // Starts at index 1 to skip the total row; rows 2.5 and 3 give 5.5.
        double total = 0;
        for(int i=1;i<list.size();i++){
            total=total+list.get(i).getNum();
        }
        return total;
    }

    /**
     * 设置数量数据的显示
     * @param count
     * @return
     */
    private String setCount(String count){
        // Trims a number's text: "12.0" gives "12", "12.35" gives "12.3", and empty input gives
        // "0".
        String total="0";
        if(!TextUtils.isEmpty(count)){
            String temp=count.substring(count.indexOf(".")+1);

            if(!TextUtils.isEmpty(temp)){
                if(Double.valueOf(temp).longValue()==0){
                    total=count.substring(0,count.indexOf("."));
                }
                else{
                    total=count.substring(0,count.indexOf(".")+2);
                }
            }
        }
        return total;
    }



    public ArrayList<CigNum> getList(){
        // Returns the live list, including row 0's total.
        return list;
    }


    /**
     * Compares each spec row with the snapshot at the same index using exact equality. Row 0, the
     * total, is left out.
     */
    public ArrayList<CigNum> getModifiedList(){
        ArrayList<CigNum> resultList = new ArrayList<>();
        for(int i=1;i<getItemCount();i++){
            // Exact double comparison with the snapshot, so a row edited and then set back to its
            // original value is not reported.
            if(list.get(i).getNum()!=baseList.get(i).getNum()){
                resultList.add(list.get(i));
            }
        }
        return resultList;
    }

    //用于完全拷贝list，修改时候
    private <E> ArrayList<E> deepCopy(ArrayList<E> src) {
        // Copies by serializing and reading back, so the list and its elements must be
        // Serializable; any exception yields an empty list.
        ArrayList dest= null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest= (ArrayList) in.readObject();

        } catch (Exception e) {
            e.printStackTrace();
            dest= new ArrayList();
        }
        return dest;
    }

    /**
     * Holds the row's current watcher so onBindViewHolder can detach it before rebinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        EditText edt_count;
        TextWatcher watcher;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            edt_count=(EditText)itemView.findViewById(R.id.edt_count);
            // Every new row starts with phone input type; onBindViewHolder sets the digits filter
            // afterwards.
            edt_count.setKeyListener(new BaseKeyListener() {    //设置键盘输入类型
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
        }
    }
}
