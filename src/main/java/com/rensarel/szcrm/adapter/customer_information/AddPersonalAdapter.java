/*
 * Shows an editable list of CompanyPersonnel records (name, job, phone, remark) and writes each
 * edit straight back into the same list. getView builds a new row on every call, fills the four
 * fields, and enables them according to isCanModify. It then attaches one SetMyTextWatcher per
 * field, carrying a field code and the row position. When editing is allowed, a long press asks
 * for confirmation through the hosting BaseActivity, so the context must be one. Confirming
 * detaches the row's watchers, removes the record and refreshes the list.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_information.CompanyPersonnel;

import java.util.List;

/**
 * 上传终端人员
 */
public class AddPersonalAdapter extends BaseAdapter {
    private Context context;
    private List<CompanyPersonnel> listDatas;
    /**
     * Defaults to false, so fields are read-only and long press does nothing until
     * setCanModify(true) is called.
     */
    private boolean isCanModify;//是否能修改，true能修改，false不能修改

    /**
     * Does not refresh the list; the new state reaches rows only when they are next built, e.g.
     * after notifyDataSetChanged.
     */
    public void setCanModify(boolean canModify) {
        isCanModify = canModify;
    }

    public AddPersonalAdapter(Context context, List<CompanyPersonnel> listDatas) {
        this.context = context;
        this.listDatas = listDatas;
    }

    @Override
    public int getCount() {
        return listDatas != null ? listDatas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values; callers must read listDatas directly for row
        // data.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each call, so the watchers added below
        // belong only to this row's views.
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_personal, null);
        final ViewHolder holder = new ViewHolder(view);
        // The fields are filled before any watcher is attached, so loading the text does not write
        // back into the record.
        holder.importName.setText(listDatas.get(position).getName());
        holder.importName.setEnabled(isCanModify);
        holder.improtPosition.setText(listDatas.get(position).getJob());
        holder.improtPosition.setEnabled(isCanModify);
        holder.improtPhon.setText(listDatas.get(position).getPhone());
        holder.improtPhon.setEnabled(isCanModify);
        holder.improtNote.setText(listDatas.get(position).getRemark());
        holder.improtNote.setEnabled(isCanModify);

        // Field codes 1 to 4 select name, job, phone and remark in afterTextChanged.
        SetMyTextWatcher importNameTextWatcher = new SetMyTextWatcher(1, position);
        holder.importName.addTextChangedListener(importNameTextWatcher);

        SetMyTextWatcher improtPositionTextWatcher = new SetMyTextWatcher(2, position);
        holder.improtPosition.addTextChangedListener(improtPositionTextWatcher);

        SetMyTextWatcher improtPhonTextWatcher = new SetMyTextWatcher(3, position);
        holder.improtPhon.addTextChangedListener(improtPhonTextWatcher);

        SetMyTextWatcher improtNoteTextWatcher = new SetMyTextWatcher(4, position);
        holder.improtNote.addTextChangedListener(improtNoteTextWatcher);

        //listview条目的长按事情
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When editing is off, nothing happens; false is returned either way, so the long
                // press is not consumed.
                if (isCanModify)
                    ((BaseActivity) context).showTipsTitleAndBtnDialog(context.getString(R.string.delete), context.getString(R.string.really_want_to_delete),
                            context.getString(R.string.ok), true, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The watchers hold this row's old index; detaching them
                                    // before removal stops later text changes in these views from
                                    // writing into whichever record then sits at that index.
                                    holder.importName.removeTextChangedListener(importNameTextWatcher);
                                    holder.improtPosition.removeTextChangedListener(improtPositionTextWatcher);
                                    holder.improtPhon.removeTextChangedListener(improtPhonTextWatcher);
                                    holder.improtNote.removeTextChangedListener(improtNoteTextWatcher);
                                    // Removes by index, using the position captured when this row
                                    // was bound.
                                    listDatas.remove(position);
                                    // Rebinding gives the remaining rows new positions and fresh
                                    // watchers.
                                    notifyDataSetChanged();
                                }
                            });
                return false;
            }
        });


        return view;
    }


    /**
     * Built for each new row and not stored as a tag, since rows are never reused here.
     */
    static class ViewHolder {
        EditText importName;
        EditText improtPosition;
        EditText improtPhon;
        EditText improtNote;
        LinearLayout llView;

        void findId(View view) {
            importName = (EditText) view.findViewById(R.id.import_name);
            improtPosition = (EditText) view.findViewById(R.id.improt_position);
            improtPhon = (EditText) view.findViewById(R.id.improt_phon);
            improtNote = (EditText) view.findViewById(R.id.improt_note);
            llView = (LinearLayout) view.findViewById(R.id.llView);
        }

        ViewHolder(View view) {
            findId(view);
        }

    }

    /**
     * Carries a field code and a row index so one class can serve all four fields of every row.
     */
    class SetMyTextWatcher implements TextWatcher {
        int whichEditText;//那个输入框
        int position;//当前编辑框的postion。

        public SetMyTextWatcher(int whichEditText, int position) {
            this.whichEditText = whichEditText;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any code other than 1 to 4 changes nothing. The stored value is trimmed, so " 138 "
            // is saved as "138" while the field still shows the spaces.
            switch (whichEditText) {
                case 1:
                    listDatas.get(position).setName(s.toString().trim());
                    break;
                case 2:
                    listDatas.get(position).setJob(s.toString().trim());
                    break;
                case 3:
                    listDatas.get(position).setPhone(s.toString().trim());
                    break;
                case 4:
                    listDatas.get(position).setRemark(s.toString().trim());
                    break;
            }

        }
    }
}
