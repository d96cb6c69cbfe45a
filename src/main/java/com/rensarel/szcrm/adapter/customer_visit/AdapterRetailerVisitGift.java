/*
 * Lists Gift items, each with a name and an editable quantity field. Typing writes the parsed
 * number back into that Gift's sum, so the list itself holds what was entered. With isDetails the
 * fields are disabled. Calling setGetFocus(true) before a refresh makes the next bind of row 0
 * focus its field, select the text and show the soft keyboard, once only.
 */
package com.rensarel.szcrm.adapter.customer_visit;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_visit.Gift;
import com.rensarel.szcrm.utils.StringHelper;

import java.util.ArrayList;

/**
 * 获赠礼品的适配器
 * 
 */
public class AdapterRetailerVisitGift extends BaseAdapter{

	private Context context;
	private ArrayList<Gift> gift_list = new ArrayList<Gift>();
	private boolean isDetails = false;
	private Activity activity;
	/**
	 * One-shot flag that the row-0 bind resets to false.
	 */
	private boolean getFocus = false;
	public AdapterRetailerVisitGift(Context context,ArrayList<Gift> gift_list,boolean isDetails){
		// The context is cast to Activity because its window is used to show the soft keyboard, so
		// it must be an Activity.
		this.activity = (Activity) context;
		this.context = context;
		this.gift_list = gift_list;
		this.isDetails = isDetails;
	}
	
	public void setGetFocus(boolean getFocus) {
		this.getFocus = getFocus;
	}

	@Override
	public int getCount() {
		return (gift_list != null ? gift_list.size():0);
	}

	@Override
	public Object getItem(int position) {
		return gift_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_retailer_visit_gift, null);
			viewHolder.tv_gift_name = (TextView)convertView.findViewById(R.id.tv_gift_name);
			viewHolder.et_num = (EditText)convertView.findViewById(R.id.et_num);
			viewHolder.ll_item_view = (LinearLayout)convertView.findViewById(R.id.ll_item_view);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Fields are only ever disabled here and never re-enabled, so in details mode every row
		// stays read-only.
		if(isDetails)viewHolder.et_num.setEnabled(false);

		//第一项的数量输入框获取焦点并弹出软键盘（只执行一次）
		if(getFocus && position == 0){
			viewHolder.et_num.setFocusable(true);  
			viewHolder.et_num.setFocusableInTouchMode(true); 
			viewHolder.et_num.requestFocus();
			viewHolder.et_num.selectAll();
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			// Reset so that later binds of row 0, such as scrolling back to it, do not take focus
			// again.
			getFocus = false;
		}
		// The old watcher is detached before setText so that filling a recycled field with this
		// row's sum does not write it back through that watcher; each field keeps at most one
		// watcher.
		if(viewHolder.watcher != null){
			viewHolder.et_num.removeTextChangedListener(viewHolder.watcher);
		}
		viewHolder.watcher = new MyTextWatcher(viewHolder.et_num);
		Gift gift = gift_list.get(position);
		viewHolder.tv_gift_name.setText(gift.getGiftName());
		// The int sum is shown as text, so a sum of 3 shows "3".
		viewHolder.et_num.setText(gift.getGiftSum()+"");
		// The watcher finds its Gift through this position tag, so the tag is set before the
		// watcher is attached.
		viewHolder.et_num.setTag(position);
		viewHolder.et_num.addTextChangedListener(viewHolder.watcher);
		
		viewHolder.ll_item_view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returns false, leaving the long click unconsumed.
				return false;
			}
		});

		return convertView;
	}

	class ViewHolder{
		private TextView tv_gift_name;
		private EditText et_num;
		private MyTextWatcher watcher;
		private LinearLayout ll_item_view;
	}
	
	class MyTextWatcher implements TextWatcher{
		EditText et_num;
		
		public MyTextWatcher(EditText et_num) {
			this.et_num = et_num;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The position is read at change time, so a recycled field writes to the Gift it
			// currently shows.
			int position = (Integer) et_num.getTag();
			// Empty text is not saved, so clearing the field keeps the previous sum. Text that is
			// not an integer, or is outside the int range, is not saved either.
			if(StringHelper.isNotEmpty(et_num.getText().toString())){
				try{
					((Gift)getItem(position)).setGiftSum(Integer.parseInt(et_num.getText().toString()));
				}catch(NumberFormatException e){
					// Keep the previous sum.
				}
			}
		}
		
	}
	
}
