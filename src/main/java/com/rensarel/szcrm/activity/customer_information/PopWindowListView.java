/*
 * Builds a PopupWindow that lists customer search results at the bottom of the screen, with its
 * own inner adapter and row holder. The constructor inflates the layout and configures the popup.
 * It also hooks a scroll listener that reports the first visible row to a SignMark callback
 * whenever that row changes. showPopu sets a title with the search key and result count, limits
 * the list to two rows' height when there are several results, attaches a fresh adapter and shows
 * the popup. Each row shows the name with a type icon, the joined phone numbers and the address,
 * and tapping it starts the detail screen for that customer type.
 */
package com.rensarel.szcrm.activity.customer_information;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_information.CustormerInfo;

import java.util.List;

public class PopWindowListView {

    private View toolsPopupwindow;
    /**
     * These three icons are shared by every row and are reloaded each time an adapter is
     * constructed.
     */
    private Drawable houseDrawable, consumerDrawable, companyDrawable;
    private FragmentTextModeAdapter fragmentTextModeAdapter;
    private TextView title;
    private ListView listView;
    private PopupWindow popupWindow;
    private Context context;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public Context getContext() {
        return context;
    }

    public PopWindowListView(View v, Context context, final SignMark mSignMark) {
        this.context = context;
        view = v;
        toolsPopupwindow = LayoutInflater.from(context).inflate(
                R.layout.pop_window_list_view, null);
        // The popup is created non-focusable and outside touch is turned off, so touches outside
        // it do not dismiss it.
        popupWindow = new PopupWindow(toolsPopupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(false);
        // These let the popup work alongside the soft keyboard, panning the window rather than
        // resizing it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setAnimationStyle(R.style.BottomBarAnim);
        // 获取锚点View的屏幕坐标
        v.getLocationOnScreen(location);

        title = (TextView) toolsPopupwindow.findViewById(R.id.title);
        listView = (ListView) toolsPopupwindow.findViewById(R.id.listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // position starts at -1, so the first scroll callback always reports row 0. After
                // that, the callback fires only when the top row actually changes, for example
                // once when scrolling brings row 2 to the top.
                if (position != firstVisibleItem) {
                    position = firstVisibleItem;
                    if (mSignMark != null) {
                        mSignMark.mSignMark(position);
                    }
                }
            }
        });
    }

    private int[] location = new int[2];
    private View view;
    /**
     * -1 never equals a real first visible index, which forces the first report.
     */
    private int position = -1;

    public void showPopu(String searchKey, List<CustormerInfo> data) {
        // data must be non-null, because its size is read for the title and the height check.
        title.setText("共找到“" + searchKey + "“" + data.size() + "个结果");
        fragmentTextModeAdapter = new FragmentTextModeAdapter(context, data);
        // 动态更改listview UI 显示为只有两条
        if (data.size() > 1) {
            // Only the first row is inflated and measured, with unspecified size in both
            // directions, and that height stands in for every row. For example, a 120 px row with
            // a 2 px divider gives a list height of (120 + 2) × 2 = 244 px, so about two rows show
            // and the rest scroll.
            View listItem = fragmentTextModeAdapter.getView(0, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            int totalHei = (listItem.getMeasuredHeight() + listView.getDividerHeight()) * 2;  //统计两条子项的总高度
            ViewGroup.LayoutParams para = listView.getLayoutParams();
            para.height = totalHei;
        } else {
            // With one result or none, the list wraps its content instead of keeping a height set
            // on an earlier call.
            ViewGroup.LayoutParams para = listView.getLayoutParams();
            para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        listView.setAdapter(fragmentTextModeAdapter);
        // 展示popuwindowstion
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 标记
     */
    interface SignMark {
        /**
         * Receives the index of the first visible row each time it changes.
         */
        void mSignMark(int position);
    }

    class FragmentTextModeAdapter extends BaseAdapter {
        private List<CustormerInfo> data;
        private Context context;

        /**
         * The icons get bounds equal to their minimum size, because setCompoundDrawables draws
         * drawables with the bounds they already have.
         */
        public FragmentTextModeAdapter(Context context, List<CustormerInfo> data) {
            this.context = context;
            this.data = data;
            // 客户类型 2、维护客户 1、POS客户 3、COM客户
            houseDrawable = context.getResources().getDrawable(R.mipmap.img_house);
            houseDrawable.setBounds(0, 0, houseDrawable.getMinimumWidth(), houseDrawable.getMinimumHeight());
            consumerDrawable = context.getResources().getDrawable(R.mipmap.img_consumer);
            consumerDrawable.setBounds(0, 0, consumerDrawable.getMinimumWidth(), consumerDrawable.getMinimumHeight());
            companyDrawable = context.getResources().getDrawable(R.mipmap.img_company);
            companyDrawable.setBounds(0, 0, companyDrawable.getMinimumWidth(), companyDrawable.getMinimumHeight());

        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows read data by position directly, so getItem and getItemId are not used here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row view keeps its holder in the tag, so the three TextViews are looked
            // up only once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_text_mode, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 客户类型 2、维护客户 1、POS客户 3、COM客户
            holder.house.setText(data.get(position).getName());
            // Types 1, 2 and 3 map to the house, consumer and company icons.
            switch (data.get(position).getCustomerType()) {
                case 1:
                    holder.house.setCompoundDrawables(houseDrawable, null, null, null);
                    break;
                case 2:
                    holder.house.setCompoundDrawables(consumerDrawable, null, null, null);
                    break;
                case 3:
                    holder.house.setCompoundDrawables(companyDrawable, null, null, null);
                    break;
            }
            // Phone numbers are joined with ", " and no trailing separator, so [a, b, c] becomes
            // "a, b, c". A null list gives an empty string.
            String strPohon = "";
            if (data.get(position).getTel() != null) {
                for (int i = 0; i < data.get(position).getTel().size(); i++) {
                    if (i != data.get(position).getTel().size() - 1) {
                        strPohon = strPohon + data.get(position).getTel().get(i) + ", ";
                    } else {
                        strPohon = strPohon + data.get(position).getTel().get(i);
                    }
                }
            }
            holder.phone.setText(strPohon);
            holder.adress.setText(data.get(position).getAddress());
            // 跳转
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // 客户类型 2、维护客户 1、POS客户 3、COM客户
                    switch (data.get(position).getCustomerType()) {
                        case 1:
                            intent = new Intent(context, ActivityPosDetailInfo.class);
                            intent.putExtra("customersInfoId", data.get(position).getId());
                            break;
                        case 2:
                            intent = new Intent(context, ActivityCustomerMaintainInfoDetailAndModify.class);
                            intent.putExtra("customersInfoId", data.get(position).getId());
                            break;
                        case 3:
                            intent = new Intent(context, ActivityCompanyInformationDetailAndModify.class);
                            intent.putExtra("customersInfoId", data.get(position).getId());
                            break;
                    }
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            void findId(View view) {
                adress = (TextView) view.findViewById(R.id.adress);
                phone = (TextView) view.findViewById(R.id.phone);
                house = (TextView) view.findViewById(R.id.house);
            }

            ViewHolder(View v) {
                findId(v);
            }

            TextView adress;
            TextView phone;
            TextView house;
        }

    }

}
