/*
 * Shows the image from the "URI" extra in a CropImageView, passing 300 and 300 to setDrawable.
 * When the right button is pressed, it returns whatever TakePhoto.saveMyBitmap gives for the
 * cropped image under the "bitmap" extra with RESULT_OK, then finishes.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.jakewharton.rxbinding.view.RxView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.utils.TakePhoto;
import com.rensarel.szcrm.widgets.CropImageView;

import rx.functions.Action1;

public class ActivityCrop extends TestActivity {

    CropImageView mView;
@Override
public int getLayoutId() {
    return R.layout.activity_crop;
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mView is looked up before initViews runs, because initViews uses it.
        mView= (CropImageView) findViewById(R.id.cropimage);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("裁剪");
        Uri uri=getIntent().getParcelableExtra("URI");
        mView.setDrawable(new BitmapDrawable(TakePhoto.getBitmapFromURI(this,uri)),300,300);
        RxView.clicks(rightButton)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent=new Intent();
                        intent.putExtra("bitmap",TakePhoto.saveMyBitmap(mView.getCropImage()));
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
    }
}
