/*
 * Shows a full-width dialog with a QR image generated from the string given to the constructor.
 * Its confirm button opens the retailer visit main screen and then closes the dialog. The
 * constructor stores the context and the QR content before it calls init, because init uses both
 * to build the image and to wire the click listener.
 */
package com.rensarel.szcrm.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.customer_visit.ActivityRetailerVisitMain;
import com.rensarel.szcrm.utils.QRCodeUtil;

import java.io.File;

/**
 * 客户拜访二维码
 */
public class RetailerVisitQRCode extends Dialog implements View.OnClickListener{

    private Context context;

    private String qrCodeUrl;//二维码内容

    public RetailerVisitQRCode(Context context, String qrCodeUrl) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.qrCodeUrl = qrCodeUrl;
        init();
    }

    public void init(){

        DisplayMetrics dm = new DisplayMetrics();
        // Reads the current display size so the content view can be stretched across the whole
        // screen width.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        View view = getLayoutInflater().inflate(R.layout.dialog_retailer_visit_qr_code, (ViewGroup) getWindow()
                .getDecorView(), false);
        view.setMinimumWidth(dm.widthPixels);
        setContentView(view);
        // The root was inflated without being attached, so after setContentView its width is
        // forced to the display width here and its height wraps its content.
        view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, FrameLayout.LayoutParams.WRAP_CONTENT));

        ImageView img_my_qr_code = (ImageView) view.findViewById(R.id.img_my_qr_code);//二维码

        //生成二维码
        String filePath = File.separator + "qr_"+ System.currentTimeMillis() + ".jpg";
        // Renders a 200 by 200 bitmap of the content, passing a name made of the path separator,
        // qr_, the current millisecond clock and .jpg.
        Bitmap myQRCode = QRCodeUtil.createQRImage(qrCodeUrl, 200, 200, null,filePath);
        img_my_qr_code.setImageBitmap(myQRCode);

        Button btn_commit = (Button) view.findViewById(R.id.btn_commit);//确定按钮


        btn_commit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Starts the activity from the context given to the constructor before the dialog
                // is dismissed.
                context.startActivity(new Intent(context, ActivityRetailerVisitMain.class));
                dismiss();
                break;

        }
    }
}
