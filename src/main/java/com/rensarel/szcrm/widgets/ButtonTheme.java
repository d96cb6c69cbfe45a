/*
 * Compound button made of an image and a text label, both inflated from one layout into this
 * RelativeLayout. The constructor applies the styled attributes, and the public setters forward
 * straight to the two child views, so later calls override the XML values.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.DensityUtil;

public class ButtonTheme extends RelativeLayout {
    private ImageView img;
    private TextView tv_content;

    public ButtonTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_button_theme, this, true);
        img = (ImageView) findViewById(R.id.img);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Values are read by index into the R.styleable.ButtonTheme array: 0 is the image
        // resource, 1 the text, 2 the text size in pixels and 3 the text color, so a change in
        // that array's order swaps them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonTheme);
        try {
            String txt = a.getString(1);
            // Empty or absent text keeps whatever text the layout already sets.
            if (!TextUtils.isEmpty(txt)) {
                tv_content.setText(txt);
            }
            setImageResource(a.getResourceId(0, R.mipmap.img_btn_theme));
            ColorStateList colors = a.getColorStateList(3);
            // Without a color attribute the label defaults to opaque white, and the size default
            // below is 18dp converted to pixels.
            colors = colors == null ? ColorStateList.valueOf(0xffffffff) : colors;
            setTextColor(colors);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(2, DensityUtil.dip2px(getContext(), 18)));
        } finally {
            a.recycle();
        }
    }

    public void setImageResource(int resId) {
        img.setImageResource(resId);
    }

    public void setText(String content) {
        // Empty text hides the label with GONE so it takes no layout space.
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
        }
        tv_content.setText(content);
    }

    public String getText() {
        return tv_content.getText().toString();
    }

    public void setTextColor(int color) {
        tv_content.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        tv_content.setTextColor(colors);
    }

    public void setTextSize(int unit, float size) {
        tv_content.setTextSize(unit, size);
    }
}
