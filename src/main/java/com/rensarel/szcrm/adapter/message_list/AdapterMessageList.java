/*
 * Lists leave messages as swipeable rows whose right-edge drawer holds a delete icon. The adapter
 * reads the list it is given directly, and both count and item follow it by position. Tapping
 * delete hands the row position to the MessageDelete callback and closes the drawer; the callback
 * owns the actual removal. The unread-count badge is always hidden for these rows.
 */
package com.rensarel.szcrm.adapter.message_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.attendance_manage.LeaveMessage;
import com.rensarel.szcrm.widgets.swipeitem.BaseSwipeAdapter;
import com.rensarel.szcrm.widgets.swipeitem.DragEdge;
import com.rensarel.szcrm.widgets.swipeitem.ShowMode;
import com.rensarel.szcrm.widgets.swipeitem.ZSwipeItem;

import java.util.List;

public class AdapterMessageList extends BaseSwipeAdapter {
    private List<LeaveMessage> mList;
    private Context context;
    private MessageDelete messageDelete;

    /**
     * The list reference is kept as given, so later changes to it show on the next redraw.
     */
    public AdapterMessageList(Context context, List<LeaveMessage> list, MessageDelete messageDelete) {
        this.context = context;
        mList = list;
        this.messageDelete = messageDelete;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across removals.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, which must exist in item_adapter_leave_that.
        return R.id.swipe_item;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated without a parent, so layout params from the item root are not applied against
        // the list.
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

        name.setText(mList.get(position).getUserName());
        time.setText(mList.get(position).getDate());
        content.setText(mList.get(position).getRemark());
        // Leave messages carry no unread count, so the badge is hidden on each bind.
        number.setVisibility(View.GONE);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, with no confirmation step.
                messageDelete.DeleteItem(position);
                swipeItem.close();
            }
        });

        // The drawer is pulled out from the right edge; this is set on each bind so the setting
        // holds for every row.
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
    }
}
