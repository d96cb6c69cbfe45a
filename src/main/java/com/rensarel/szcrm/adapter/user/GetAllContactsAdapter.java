/*
 * Shows contacts as list rows with an avatar, a name, a job title and a coloured contact-type tag.
 * The adapter keeps the caller's list rather than a copy, so the caller changes it directly and
 * then refreshes the adapter. getView reuses rows through a ViewHolder tag and sets each element's
 * visibility from the row's data and the adapter's type.
 */
package com.rensarel.szcrm.adapter.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.user.GetAllContacts;

import java.util.ArrayList;

/**
 * 通讯录里所有联系人的Adapter
 */
public class GetAllContactsAdapter extends BaseAdapter {

    private Context context;
    private int type;
    private ArrayList<GetAllContacts> list;

    /**
     * A type of 3 hides job titles on every row; no other type value changes rendering.
     */
    public GetAllContactsAdapter(Context context, ArrayList<GetAllContacts> list, int type) {
        this.list = new ArrayList<>();
        this.context = context;
        this.list = list;
        this.type = type;

    }

    static class ViewHolder {
        private TextView txt_name, txt_job, txt_type;
        private ImageView img;
    }

    @Override
    public int getCount() {
        // A null list shows nothing rather than failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row and cached in the holder tag, and later binds
        // reuse them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_activity_contact_department, null);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_username);
            viewHolder.txt_job = (TextView) convertView.findViewById(R.id.txt_userjob);
            viewHolder.txt_type = (TextView) convertView.findViewById(R.id.txt_usertype);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_imgview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty URL shows the default head image. Otherwise Glide loads the path appended to
        // the APIConstant host and shows the same image as a placeholder while loading.
        if (list.get(position).getUrl().equals("")) {
            viewHolder.img.setImageResource(R.mipmap.img_default_head);
        } else {
            Glide.with(context)
                    .load(APIConstant.RENSAREL_HOST + list.get(position).getUrl())
                    .placeholder(R.mipmap.img_default_head)
                    .into(viewHolder.img);
        }

        // The job title is hidden when missing or empty, or whenever the adapter was built with
        // type 3.
        if (list.get(position).getJobTitle() == null || list.get(position).getJobTitle().equals("") || type == 3) {
            viewHolder.txt_job.setVisibility(View.GONE);
        } else {
            viewHolder.txt_job.setVisibility(View.VISIBLE);
        }

        // The name line hides when empty, but its text is still set below, so a reused row does
        // not keep the previous contact's name.
        if (list.get(position).getFullName() == null || list.get(position).getFullName().equals("")) {
            viewHolder.txt_name.setVisibility(View.GONE);
        } else {
            viewHolder.txt_name.setVisibility(View.VISIBLE);
        }
        viewHolder.txt_name.setText(list.get(position).getFullName());
        viewHolder.txt_job.setText(list.get(position).getJobTitle());

        // Type 0 hides the tag, while 1, 2 and 3 show 核心, 重点 and 一般; 2 and 3 share one background
        // drawable and 1 uses another.
        switch (list.get(position).getContactsType()) {
            case 0:
                viewHolder.txt_type.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.txt_type.setVisibility(View.VISIBLE);
                viewHolder.txt_type.setText("核心");
                viewHolder.txt_type.setBackgroundResource(R.drawable.corner_purblish_red_5);
                break;
            case 2:
                viewHolder.txt_type.setVisibility(View.VISIBLE);
                viewHolder.txt_type.setText("重点");
                viewHolder.txt_type.setBackgroundResource(R.drawable.corner_purblish_yellow_5);
                break;
            case 3:
                viewHolder.txt_type.setVisibility(View.VISIBLE);
                viewHolder.txt_type.setText("一般");
                viewHolder.txt_type.setBackgroundResource(R.drawable.corner_purblish_yellow_5);
                break;
        }

        return convertView;
    }

}
