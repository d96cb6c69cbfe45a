/*
 * Shows Baidu map PoiInfo search results as single-line rows made of city plus name, with the
 * first match of the current keyword coloured blue. Taps are reported through the onClickItem
 * callback. List storage, count, item lookup and the shared inflater come from SimpleBaseAdapter.
 * The keyword and the callback are set through setters and read on each getView, so a new keyword
 * shows once rows are rebound.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.StringHelper;

import java.util.List;

/**
 * Desc: 地址搜索结果
 */

public class AddressResultAdapter extends SimpleBaseAdapter<PoiInfo> {
    /**
     * With the empty default, indexOf returns 0 and end is 0, so a zero-length span is set and
     * nothing is visibly highlighted.
     */
    private String keyWords = "";

    public AddressResultAdapter(Context mContext, List<PoiInfo> datas) {
        super(mContext, datas);
    }

    /**
     * @param keyWords the keyWords to set
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    private onClickItem mOnClickItem;

    public void setmOnClickItem(onClickItem onClickItem) {
        this.mOnClickItem = onClickItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.single_text_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvName = (TextView) convertView
                    .findViewById(R.id.tv_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PoiInfo poiInfo = getItem(position);
        if (poiInfo != null) {
            Log.i("所有结果_适配器", poiInfo.city + poiInfo.name);
            String tempStr;
            // Null parts are treated as empty, so a result with a city but no name shows just the
            // city.
            String combined = (poiInfo.city == null ? "" : poiInfo.city) + (poiInfo.name == null ? "" : poiInfo.name);
            // When the combined text counts as empty to StringHelper.isEmpty, a fixed error
            // message is shown instead.
            if (StringHelper.isEmpty(combined)) {
                tempStr = "该条地址信息有误";
            } else {
                tempStr = combined;
            }

            // Only the first match is coloured. For "ShenzhenFutian" and keyword "Fu", start is 8
            // and end is 10, so characters 8 and 9 turn blue. A start of -1 means no match and
            // plain text.
            int start = tempStr.indexOf(keyWords);
            int end = start + keyWords.length();
            if (start >= 0) {
                SpannableStringBuilder styled = new SpannableStringBuilder(tempStr);
                styled.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mTvName.setText(styled);
            } else {
                viewHolder.mTvName.setText(tempStr);
            }
        }

        // The listener is set again on every bind so it refers to this row's poiInfo. With no
        // callback set, taps are ignored.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickItem != null)
                    mOnClickItem.clickItem(poiInfo);
            }
        });
        return convertView;
    }

    public interface onClickItem {
        void clickItem(PoiInfo poiInfo);
    }

    class ViewHolder {
        public TextView mTvName;

    }
}
