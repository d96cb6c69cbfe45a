/*
 * Lists week-plan reviews as swipeable rows showing creator, a week label with its date range, the
 * content and an unread badge. Rows come straight from the given list by position. Deleting goes
 * through a confirmation dialog on the hosting BaseActivity, and only after confirmation is
 * MessageDelete called with the row position and the drawer closed. DateConversion turns the start
 * and end timestamps into short month/day text for the week label.
 */
package com.rensarel.szcrm.adapter.message_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.WeekPlanReview;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.widgets.swipeitem.BaseSwipeAdapter;
import com.rensarel.szcrm.widgets.swipeitem.DragEdge;
import com.rensarel.szcrm.widgets.swipeitem.ShowMode;
import com.rensarel.szcrm.widgets.swipeitem.ZSwipeItem;

import java.util.ArrayList;

public class AdapterWeekPlanReview extends BaseSwipeAdapter {

    private Context context;
    private ArrayList<WeekPlanReview> mylist;
    private MessageDelete messageDelete;

    /**
     * The context must be a BaseActivity, because the delete handler casts it to show the dialog.
     */
    public AdapterWeekPlanReview(Context context, ArrayList<WeekPlanReview> list, MessageDelete messageDelete) {
        this.context = context;
        mylist = list;
        this.messageDelete = messageDelete;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    /**
     * Narrowed to WeekPlanReview so fillValues needs no cast.
     */
    @Override
    public WeekPlanReview getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return View.inflate(context, R.layout.item_adapter_leave_that, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
        ImageView delete = (ImageView) convertView.findViewById(R.id.img_delete);
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        TextView time = (TextView) convertView.findViewById(R.id.item_time);
        TextView content = (TextView) convertView.findViewById(R.id.item_content);
        TextView number = (TextView) convertView.findViewById(R.id.item_number);

        WeekPlanReview weekPlanReview = getItem(position);

        name.setText(weekPlanReview.getCreatedBy());

        // Weeks "1" to "5" pick the ordinal label, shown as e.g. "第一周(MM/dd-MM/dd)". Any other
        // value, or a null, leaves the time text unchanged.
        switch (weekPlanReview.getWeeks()) {
            case "1":
                time.setText("第一周(" + DateConversion(weekPlanReview.getWON_STARTDATE()) + "-" + DateConversion(weekPlanReview.getWON_ENDDATE()) + ")");
                break;
            case "2":
                time.setText("第二周(" + DateConversion(weekPlanReview.getWON_STARTDATE()) + "-" + DateConversion(weekPlanReview.getWON_ENDDATE()) + ")");
                break;
            case "3":
                time.setText("第三周(" + DateConversion(weekPlanReview.getWON_STARTDATE()) + "-" + DateConversion(weekPlanReview.getWON_ENDDATE()) + ")");
                break;
            case "4":
                time.setText("第四周(" + DateConversion(weekPlanReview.getWON_STARTDATE()) + "-" + DateConversion(weekPlanReview.getWON_ENDDATE()) + ")");
                break;
            case "5":
                time.setText("第五周(" + DateConversion(weekPlanReview.getWON_STARTDATE()) + "-" + DateConversion(weekPlanReview.getWON_ENDDATE()) + ")");
                break;

        }

        content.setText(weekPlanReview.getContent());

        // The badge shows only for a positive unread count; zero or negative hides it.
        if (weekPlanReview.getUnread() > 0) {
            number.setVisibility(View.VISIBLE);
            number.setText(String.valueOf(weekPlanReview.getUnread()));
        } else {
            number.setVisibility(View.GONE);

        }


        // The outer tap only opens the dialog; the passed null is the dialog's other button
        // listener, and the inner listener runs the delete.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).showTipsTitleAndBtnDialog(context.getString(R.string.prompt),
                        context.getString(R.string.really_want_to_delete),
                        context.getString(R.string.delete), true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the bind-time position; the callback is responsible for
                                // changing the list and refreshing.
                                messageDelete.DeleteItem(position);
                                swipeItem.close();
                            }
                        });
            }
        });

        // Drawer mode and edge are set again on every bind.
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
    }

    /**
     * Passes the timestamp with input pattern yyyy-MM-dd'T'HH:mm:ss and output pattern MM-dd to
     * TimeHelper, then swaps dashes for slashes, so a result of "03-07" becomes "03/07".
     */
    private String DateConversion(String str) {
        String x = TimeHelper.getDateTime(str, "yyyy-MM-dd'T'HH:mm:ss", "MM-dd");
        return x.replaceAll("-", "/");
    }
}
