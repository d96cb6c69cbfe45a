/*
 * Shows one amount row per cigarette spec. A row whose brand is "合计" displays the sum of all the
 * other rows, and row 0 is locked in submit mode. setNewData keeps a snapshot of the amounts as
 * they were set. Each edit writes the typed amount into mData, asks isChange whether the amounts
 * differ from the snapshot so it can label saveButton "保存" or "提交", and then writes the new sum
 * into row 0. xieyiAmount feeds tv_xieyi by position, so it and saveButton must be set before rows
 * bind or edits fire.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigNumBase;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends BaseQuickAdapter<CigSpec, BaseViewHolder> {
    List<CigSpec> mycopydata;
    ArrayList<CigNumBase> xieyiAmount;
    /**
     * Defaults to true. When false, every row's amount field is disabled.
     */
    boolean isSubmitMode = true;

    public DetailAdapter(@Nullable List<CigSpec> data) {
        super(R.layout.item_adapter_monthplan_details, data);
    }

    public void setXieyiAmount(ArrayList<CigNumBase> xieyiAmount) {
        this.xieyiAmount = xieyiAmount;
    }

    public void setSubmitMode(boolean submitMode) {
        isSubmitMode = submitMode;
    }

    @Override
    public void setNewData(@Nullable List<CigSpec> data) {
        super.setNewData(data);
        //做第一个备份
        mycopydata = new ArrayList<>();
        // A blank placeholder at index 0 of the snapshot. isChange never compares it.
        mycopydata.add(new CigSpec());
        for (int i = 0; i < data.size(); i++) {
            CigSpec cigSpec = new CigSpec();
            cigSpec.setAmount(data.get(i).getAmount());
            cigSpec.setBrand(data.get(i).getBrand());//品牌
            cigSpec.setCig(data.get(i).getCig());//ID
            cigSpec.setIndex(data.get(i).getIndex());//序
            cigSpec.setSpec(data.get(i).getSpec());//规格
            mycopydata.add(cigSpec);
        }
    }

    /**
     * Compares snapshot entry i with mData entry i for every i except 0, and stops at the first
     * difference.
     */
    boolean isChange() {
        boolean result = false;
        for (int i = 0; i < mycopydata.size(); i++) {
            if (i !=0&& mycopydata.get(i).getAmount() != mData.get(i).getAmount()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setSaveButton(Button saveButton) {
        this.saveButton = saveButton;
    }

    Button saveButton;

    @Override
    protected void convert(BaseViewHolder helper, CigSpec item) {
        // The "合计" row shows its brand and the live sum from getAmount. Every other row shows its
        // cig name and its own amount.
        helper.setText(R.id.tv_title, item.getBrand().equals("合计")?item.getBrand() : item.getCigName()).setText(R.id.edt_count, item.getBrand().equals("合计")? getAmount()+"": item.getAmount() + "");
        ((TextView) helper.itemView.findViewById(R.id.tv_xieyi)).setText(xieyiAmount.get(helper.getLayoutPosition()).getNum() + "");
        if (isSubmitMode) {
            if (helper.getLayoutPosition() == 0) {
                helper.itemView.findViewById(R.id.edt_count).setEnabled(false);
            } else {
                helper.itemView.findViewById(R.id.edt_count).setEnabled(true);
            }
        } else {
            //编辑模式禁用所有数据
            helper.itemView.findViewById(R.id.edt_count).setEnabled(false);
        }
        EditText editText = helper.itemView.findViewById(R.id.edt_count);
        // The watcher is kept as a tag so that a recycled EditText drops the previous row's
        // watcher. Without this, one field would carry several watchers, and edits would also be
        // written to rows it showed earlier.
        Object oldWatcher = editText.getTag(R.id.edt_count);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or one starting with "." is reset to "0". That setText fires this
                // watcher again, which then stores 0 through the numeric branch.
                if (s.toString().equals("") || s.toString().startsWith(".")) {
                    ((EditText) helper.itemView.findViewById(R.id.edt_count)).setText("0");
                } else {
                    double input = Double.parseDouble(s.toString());
                    int position = helper.getLayoutPosition();
                    mData.get(position).setAmount(input);
                    // The label is chosen after the new amount is stored, so it reflects the
                    // amounts including this keystroke.
                    if (isChange()) {
                        saveButton.setText("保存");
                    } else {
                        saveButton.setText("提交");
                    }
                    // Row 0 receives the sum, which getAmount computes while skipping "合计" rows.
                    // Any exception from refreshing row 0 is ignored, so the stored amount stands.
                    mData.get(0).setAmount(getAmount());
                    try {
                        notifyItemChanged(0);
                    } catch (Exception e) {
                    }
                }
            }


        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.edt_count, watcher);


    }

    /**
     * For rows 合计, 10 and 5.5, the result is 15.5, because the "合计" row itself is never added.
     */
    private double getAmount() {
        double result = 0;
        for (CigSpec cigSpec : mData) {
            if (!cigSpec.getBrand().equals("合计"))
                result += cigSpec.getAmount();
        }
        return result;
    }

}
