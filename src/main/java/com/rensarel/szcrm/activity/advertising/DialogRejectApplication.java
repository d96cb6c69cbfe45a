package com.rensarel.szcrm.activity.advertising;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.advertising.ProgressListAdapter;
import com.rensarel.szcrm.bean.advertising.MatrrielapplyTrackInfo;

import java.util.List;

/**
 * 驳回申请的Dialog
 */
public class DialogRejectApplication implements View.OnClickListener {
    private Dialog dialog;

    private ImageView btnClose;

    private Spinner spinner;

    private EditText leaveMessage;

    private CheckBox checkBox;

    private TextView btnSure;

    /**
     * Zero-based position of the chosen spinner entry; it stays 0 until the selection listener
     * runs.
     */
    private int step;

    private boolean IsSms;

    private String content;

    private boolean isAd;

    private String nextStep;

    private Context context;

    private ListView list_process;

    private ProgressListAdapter adapter;

    private List<MatrrielapplyTrackInfo> list_infos;

    private ArrayAdapter<CharSequence> spinnerAdapter;

    private toDo mtoDo;

    /**
     * Hands the track entries to the progress adapter, then re-measures the list, so the height
     * matches the new rows.
     */
    public void SetData(List<MatrrielapplyTrackInfo> list_infos) {
        this.list_infos = list_infos;
        adapter.setData(list_infos);
        countHight();
    }

    public DialogRejectApplication(Context context, String nextStep, boolean isAd, toDo mtoDo) {
        this.context = context;
        this.mtoDo = mtoDo;
        this.nextStep = nextStep;
        this.isAd = isAd;
        dialog = new Dialog(context, R.style.AlertDialogStyle);

        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_reject_application, null);

        dialog_view.setMinimumWidth(dm.widthPixels);
        dialog.setContentView(dialog_view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog_view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnClose = (ImageView) dialog_view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        spinner = (Spinner) dialog_view.findViewById(R.id.spinner2);

        // Ad flow: "1" uses rejectStep1 and "2" uses rejectStep3. Other flow: "02" uses
        // rejectStep1 and "03" uses rejectStep2. Any other code sets no adapter, so the spinner
        // has no choices.
        if (isAd) {
            if (nextStep.equals("1")) {
                spinnerAdapter = ArrayAdapter.createFromResource(context, R.array.rejectStep1, R.layout.spinner_item);
            } else if (nextStep.equals("2")) {
                spinnerAdapter = ArrayAdapter.createFromResource(context, R.array.rejectStep3, R.layout.spinner_item);
            }
        } else {
            if (nextStep.equals("02")) {
                spinnerAdapter = ArrayAdapter.createFromResource(context, R.array.rejectStep1, R.layout.spinner_item);
            } else if (nextStep.equals("03")) {
                spinnerAdapter = ArrayAdapter.createFromResource(context, R.array.rejectStep2, R.layout.spinner_item);
            }
        }
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is kept, so the meaning of step depends on which string array
                // was loaded above.
                step = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        leaveMessage = (EditText) dialog_view.findViewById(R.id.leaveMessage);
        checkBox = (CheckBox) dialog_view.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state is cached here and read only when the user confirms.
                IsSms = isChecked;

            }
        });
        btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);

        list_process = (ListView) dialog_view.findViewById(R.id.list_process);
        adapter = new ProgressListAdapter(context);
        list_process.setAdapter(adapter);
    }

    public void show() {
        dialog.show();
    }


    /**
     * Measures every row and adds up their heights plus dividers, but caps the result at twice the
     * height of the last row measured. For example, three 50px rows with 1px dividers give 150 + 2
     * = 152, capped at 100; one row gives min(50, 100) = 50; no rows give 0.
     */
    private void countHight() {
        ListAdapter listAdapter = list_process.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int zongde = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, list_process);
                listItem.measure(0, 0);  //计算子项View 的宽高
                zongde = listItem.getMeasuredHeight();
                totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
            }
            int max = zongde * 2;

            ViewGroup.LayoutParams params = list_process.getLayoutParams();
            params.height = Math.min(totalHeight
                    + (list_process.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)), max);
            list_process.setLayoutParams(params);
        }
    }

    /**
     * Receives the spinner position, the trimmed message (possibly empty) and whether SMS was
     * checked.
     */
    public interface toDo {
        void sureToDo(int id, String content, boolean Selected);
    }

    ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                content = leaveMessage.getText().toString().trim();
                // The callback runs before dismissal, while the dialog's views are still showing.
                mtoDo.sureToDo(step, content, IsSms);
                dialog.dismiss();
                break;
            case R.id.btnClose:
                dialog.dismiss();
                break;
        }
    }


}
