/*
 * Lists work-log comments as swipeable rows showing the commenter name, creation date, content and
 * unread badge. The adapter indexes the given list by position. Tapping the delete icon calls
 * MessageDelete right away with that position and closes the drawer. DateConversion cuts the
 * creation timestamp down to its yyyy-MM-dd date.
 */
package com.rensarel.szcrm.adapter.message_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.user.WorkLogComments;
import com.rensarel.szcrm.widgets.swipeitem.BaseSwipeAdapter;
import com.rensarel.szcrm.widgets.swipeitem.DragEdge;
import com.rensarel.szcrm.widgets.swipeitem.ShowMode;
import com.rensarel.szcrm.widgets.swipeitem.ZSwipeItem;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterWorkLogCommentsList extends BaseSwipeAdapter {
    private Context context;
    private ArrayList<WorkLogComments> mylist;
    private MessageDelete messageDelete;

    /**
     * The list is held by reference, so removals made by the delete callback show once the list
     * view is refreshed.
     */
    public AdapterWorkLogCommentsList(Context context, ArrayList<WorkLogComments> list, MessageDelete messageDelete) {
        this.context = context;
        mylist = list;
        this.messageDelete = messageDelete;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable across deletes.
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

        name.setText(mylist.get(position).getName());
        // The date text comes from DateConversion, so getCreatedOn must start with a yyyy-MM-dd
        // date.
        time.setText(DateConversion(mylist.get(position).getCreatedOn()));
        content.setText(mylist.get(position).getContent());

        if (mylist.get(position).getUnread() > 0) {
            number.setVisibility(View.VISIBLE);
            // The empty-string concatenation turns the int count into text; passing a bare int to
            // setText would be taken as a resource id.
            number.setText("" + mylist.get(position).getUnread());
        } else {
            number.setVisibility(View.GONE);

        }

        // There is no confirmation here, unlike the week-plan list; the tap deletes at once.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDelete.DeleteItem(position);
                swipeItem.close();
            }
        });

        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
    }


    /**
     * Parsing from position 0 stops after the date fields and ignores any trailing time part, so
     * "yyyy-MM-ddTHH:mm:ss" input comes back as "yyyy-MM-dd".
     */
    public String DateConversion(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date strtodate;
        ParsePosition pos = new ParsePosition(0);
        strtodate = formatter.parse(str, pos);
        return formatter.format(strtodate);
    }
}
