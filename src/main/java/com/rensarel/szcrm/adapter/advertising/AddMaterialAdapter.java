/*
 * Drives a checkable list of materials, keeping the picked items in listchekbox. The starting
 * picks come from matrrielInfos. When that is null or empty and selectName is given, a new entry
 * is used instead, carrying that name and an empty material code. Each checkbox click toggles its
 * row's item, and in radio mode a new pick first clears all others. Checked state is tested with
 * List.contains, so it depends on MatrrielInfo's equals. getListChecked hands back the picks with
 * duplicates removed.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.advertising.MatrrielInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddMaterialAdapter extends BaseAdapter {

    private Context context;
    private List<MatrrielInfo> matrrielInfos;
    private List<MatrrielInfo> list;
    private List<MatrrielInfo> listchekbox = new ArrayList<MatrrielInfo>();
    private boolean isRadio;
    private String selectName;

    public AddMaterialAdapter(Context context, List<MatrrielInfo> list, boolean isRadio, List<MatrrielInfo> matrrielInfos, String selectName ) {
        this.context = context;
        this.list = list;
        this.matrrielInfos = matrrielInfos;
        listchekbox = new ArrayList<>();
        this.isRadio = isRadio;
        this.selectName = selectName;
        listchekbox.clear();
        // A non-empty matrrielInfos wins over selectName. With neither present, nothing starts
        // checked.
        if (matrrielInfos != null && matrrielInfos.size() != 0) {
            listchekbox.addAll(matrrielInfos);
        }else if (selectName != null){
            MatrrielInfo info = new MatrrielInfo();
            info.setMatcode("");
            info.setMatname(selectName);
            listchekbox.add(info);
        }
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_adapter_add_material, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txt_name.setText(list.get(position).getMatname());
        // The row's position is stored on the checkbox so the click handler reads the position of
        // the item this recycled view shows at click time.
        viewHolder.checkBox.setTag(position);

        if (listchekbox.contains(list.get(position))) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // A second click on a picked item unpicks it, so in radio mode the list can end up
                // with nothing selected.
                if (listchekbox.contains(list.get(position))) {
                    listchekbox.remove(list.get(position));
                } else {
                    if (isRadio) {
                        // Clearing before adding keeps at most one pick in radio mode.
                        listchekbox.clear();
                    }
                    listchekbox.add(list.get(position));
                }
                // Every row is redrawn so that a checkbox cleared by a radio pick on another row
                // shows as unchecked.
                notifyDataSetChanged();
            }
        });
        if (position % 2 == 0) {
            // Even rows get a light blue-grey background (246, 247, 252) and odd rows white.
            convertView.setBackgroundColor(Color.rgb(246, 247, 252));
        } else {
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        return convertView;
    }

    public List<MatrrielInfo> getListChecked() {
        // The HashSet drops duplicates by equals and hashCode, but it does not keep order, so the
        // picks may come back reordered. The returned list is the adapter's own, so later clicks
        // keep changing it.
        Set<MatrrielInfo> set = new HashSet<MatrrielInfo>(listchekbox);
        listchekbox.clear();
        listchekbox.addAll(set);
        return listchekbox;
    }

    public void setListchekbox(List<MatrrielInfo> listchekbox) {
        // After this call, clicks add to and remove from the caller's list itself.
        this.listchekbox = listchekbox;
    }

    static class ViewHolder {
        private CheckBox checkBox;
        private TextView txt_name;


    }

}
