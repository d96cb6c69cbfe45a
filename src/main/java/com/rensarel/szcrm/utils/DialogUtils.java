/*
 * Builds and shows the app's dialogs: a dimmed fullscreen base dialog, a list picker, an
 * hour-and-minute wheel picker, a two-button prompt, a text-input prompt and a logout alert. The
 * two prompts are built on getDialog, wire each button to dismiss first and then report through
 * DialogCallBack or DialogEditTextCallBack, and show themselves, while getDialog and getListDialog
 * return an unshown dialog. The time picker reports the chosen time through chosedHourAndMin
 * whenever a wheel stops.
 */
package com.rensarel.szcrm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.timepicker.OnWheelScrollListener;
import com.rensarel.szcrm.widgets.timepicker.WheelView;
import com.rensarel.szcrm.widgets.timepicker.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * dialog工具类
 */

public class DialogUtils {

    /**
     * Shared base for the prompt dialogs: dimAmount sets how dark the content behind becomes, from
     * 0 for none to 1 for black, and applies because FLAG_DIM_BEHIND is added. The window is made
     * fullscreen, the given view becomes the content, and the dialog is returned unshown.
     */
    public static Dialog getDialog(Context context, float dimAmount, View mView) {
        Dialog dialog = new Dialog(context, R.style.genaralDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(mView);
        return dialog;
    }

    /**
     * Returns an unshown list dialog 80% of the screen wide, e.g. 864 px on a 1080 px display,
     * with height wrapping the list. A tap reports the row position to callback but does not
     * dismiss, so the caller must dismiss it.
     */
    public static Dialog getListDialog(Activity context, BaseAdapter adapter, int layout, int listViewId, DialogListCallback
            callback) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The decor view is passed only so the root's layout parameters are resolved; attachToRoot
        // false keeps the view detached until setContentView.
        View layoutDesk = LayoutInflater.from(context).inflate(layout, (ViewGroup) context.getWindow().getDecorView(), false);
        ListView listView = (ListView) layoutDesk.findViewById(listViewId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                callback.onItemClick(i);
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(layoutDesk, params);
        return dialog;
    }

     /**
      * Shows a non-cancelable time picker preset to the current time. The time reaches
      * mchosedHourAndMin at once and again whenever either wheel stops; button1 only dismisses,
      * button2 dismisses then calls dialogCallBack.ok(), so the caller keeps the last reported
      * time and acts on it in ok(). cancel() is never called.
      */
     public static void getTimePicker(Context ctx, final chosedHourAndMin mchosedHourAndMin, final DialogCallBack dialogCallBack) {
        final View dialog_view = LayoutInflater.from(ctx).inflate(R.layout.dialog_chose_time, null);
        //将布局设置给Dialog
        final Dialog dialog = new Dialog(ctx, R.style.AlertDialogStyle);
        dialog.setContentView(dialog_view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final WheelView hourView = (WheelView) dialog_view.findViewById(R.id.hour);
        final WheelView minView = (WheelView) dialog_view.findViewById(R.id.min);

        TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
        TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                setMchosedHourAndMin(mchosedHourAndMin, hourView, minView);
            }
        };
         Calendar calendar = Calendar.getInstance();
         int hour = calendar.get(Calendar.HOUR_OF_DAY);
         int minute = calendar.get(Calendar.MINUTE);
        // The adapters start at 0, so a wheel's item index equals its hour or minute, which
        // setMchosedHourAndMin relies on; cyclic wheels wrap from 23 to 0 and from 59 to 0.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(ctx, 0, 23, "%02d");
        numericWheelAdapter1.setLabel("时");
        hourView.setViewAdapter(numericWheelAdapter1);
        hourView.setCyclic(true);
        hourView.addScrollingListener(scrollListener);
        hourView.setVisibleItems(7);
        hourView.setCurrentItem(hour);


        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(ctx, 0, 59, "%02d");
        numericWheelAdapter2.setLabel("分");
        minView.setViewAdapter(numericWheelAdapter2);
        minView.setCyclic(true);
        minView.addScrollingListener(scrollListener);
        minView.setVisibleItems(7);
        minView.setCurrentItem(minute);

        // Reports the preset time so the callback holds a value even if the user confirms without
        // scrolling.
        setMchosedHourAndMin(mchosedHourAndMin, hourView, minView);

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                dialogCallBack.ok();
            }
        });
        dialog.show();
    }

    /**
     * 选择时间小时和分钟的回调接口
     */
    public interface chosedHourAndMin {
        void hourAndMin(int hour, int minute, String chosedTime);
    }

     /**
      * Reads both wheel indices and zero-pads them into "HH:mm", e.g. hour 9 and minute 5 give
      * "09:05", 14 and 30 give "14:30". A null callback is skipped, so getTimePicker works without
      * a listener.
      */
     private static void setMchosedHourAndMin(chosedHourAndMin mchosedHourAndMin, WheelView hourView, WheelView minView) {
        if (mchosedHourAndMin != null) {
            String str_hour = "";
            String str_min = "";
            int hour = hourView.getCurrentItem();
            int minute = minView.getCurrentItem();

            if (hour < 10) {
                str_hour = "0" + hour;
            } else {
                str_hour = hour + "";
            }
            if (minute < 10) {
                str_min = "0" + minute;
            } else {
                str_min = minute + "";
            }
            str_hour += ":" + str_min;
            mchosedHourAndMin.hourAndMin(hour, minute, str_hour);
        }
    }

    /**
     * 两个按钮的提示Dialog
     *
     * @param mContext
     * @param msg
     */
    public static void getTwoButtonWarningGeneralDialog(Context mContext, Float dimAmount, boolean isHide_button, String button1msg, String button2msg, String msg, final DialogCallBack dialogCallBack) {
        // msg goes through Html.fromHtml, so markup in it is rendered and a literal '<' or '&'
        // must be escaped. Back or an outside tap dismisses the dialog without calling cancel() or
        // ok(). A null dimAmount throws NullPointerException when unboxed for getDialog.
        final View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_button, null);
        final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_dialog_prompt_message = (TextView) dialog_view.findViewById(R.id.tv_dialog_prompt_message);
        tv_dialog_prompt_message.setText(Html.fromHtml(msg));

        View ll_button1_line = dialog_view.findViewById(R.id.ll_button1_line);
        TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
        button1.setText(button1msg);

        TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);
        button2.setText(button2msg);

        // With one button, button1 and its divider are hidden and button2 takes the bottom
        // background; with two, button1 and button2 take the left-bottom and right-bottom
        // backgrounds.
        if (isHide_button) {
            ll_button1_line.setVisibility(View.GONE);
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button2.setBackgroundResource(R.drawable.btn_white_grey_selector_bottom);
        } else {
            ll_button1_line.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button1.setVisibility(View.VISIBLE);
            button1.setBackgroundResource(R.drawable.btn_white_grey_selector_left_bottom);
            button2.setBackgroundResource(R.drawable.btn_white_grey_selector_right_bottom);
        }

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                dialogCallBack.cancel();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                dialogCallBack.ok();
            }
        });

        dialog.show();
    }


    /****
     * 可编辑的dialog
     *
     * @param mContext
     * @param dimAmount
     * @param isHide_button
     * @param inputType     -1 不设置输入类型，否则为 InputType 的值
     * @param maxLength     -1 不限制长度
     * @param title
     * @param msg
     * @param dialogEditTextCallBack
     */
    public static void getGeneralShowEditTextContentDialog(Context mContext, Float dimAmount, boolean isHide_button, int inputType, int maxLength, String title, String msg, String button1msg, String button2msg, final DialogEditTextCallBack dialogEditTextCallBack) {
        // Back and outside taps cannot close this dialog; both buttons pass the current text to
        // the callback, cancel included.
        final View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edittext, null);
        final Dialog dialog = getDialog(mContext, dimAmount, dialog_view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);

        final EditText et_dialog_prompt_message = (EditText) dialog_view.findViewById(R.id.et_dialog_prompt_message);
        // Turns null into "" so the contains checks below cannot throw NullPointerException.
        if (TextUtils.isEmpty(msg)) msg = "";
        // A msg mentioning the login password switches to masked text input; an explicit inputType
        // replaces that, since it is applied afterwards.
        if (msg.contains("登录密码")) {
            et_dialog_prompt_message.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        et_dialog_prompt_message.setHintTextColor(mContext.getResources().getColor(R.color.grey));
        if (inputType != -1) {
            et_dialog_prompt_message.setInputType(inputType);
        }

        // A msg containing the please_input_content string becomes the hint; any other msg is
        // prefilled as editable text with the cursor at its end.
        if (msg.contains(mContext.getString(R.string.please_input_content))) {
            et_dialog_prompt_message.setHint(msg);
        } else {
            et_dialog_prompt_message.setText(msg);
            Editable etext = et_dialog_prompt_message.getText();
            Selection.setSelection(etext, etext.length());
        }

        //限制输入最多字数
        if (maxLength != -1) {
            // setFilters replaces any filters from the layout, so this length limit becomes the
            // only one.
            et_dialog_prompt_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
        button1.setText(button1msg);

        TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);
        button2.setText(button2msg);

        // Only button1 is hidden; no backgrounds change here, so button2 keeps its layout styling.
        if (isHide_button) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
        }

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                dialogEditTextCallBack.cancel(et_dialog_prompt_message.getText().toString());
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                dialogEditTextCallBack.ok(et_dialog_prompt_message.getText().toString());
            }
        });
        dialog.show();
    }

    /**
     * 退出登录的dialog
     *
     * @param context
     */
    public static void getLogoutDialog(final Context context) {
        // Shows an alert with the login_info_error message whose OK button calls LoginHelper
        // logout; the builder leaves it cancelable, so back closes it without logging out.
        new AlertDialog.Builder(context)
                .setMessage(R.string.login_info_error)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialogInterface, int which) {
                        LoginHelper.getInstance().with(context).logout();
                    }
                }).create().show();
    }

    /**
     * Result of the two-button and time-picker dialogs: cancel() for button1, ok() for button2;
     * the time picker calls only ok().
     */
    public interface DialogCallBack {
        /**
         * 按钮一
         */
        void cancel();

        /**
         * 按钮二
         */
        void ok();
    }

    /**
     * Like DialogCallBack, but both methods receive the EditText content at the moment of the tap.
     */
    public interface DialogEditTextCallBack {
        /**
         * 按钮一
         */
        void cancel(String str);

        /**
         * 按钮二
         */
        void ok(String str);
    }

    /**
     * Receives the zero-based adapter position of the tapped row in getListDialog.
     */
    public interface DialogListCallback {
        /**
         * 点击条目
         */
        void onItemClick(int position);

    }
}
