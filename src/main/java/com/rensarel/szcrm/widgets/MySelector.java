/*
 * Builds a horizontal strip of labeled tabs on a blue background, where tapping a tab flips its
 * arrow icon between open and closed. addItem inflates one tab per non-empty name and records that
 * tab's icon. closeIndicator walks the recorded icons and resets each to the closed, down-pointing
 * state.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;

import java.util.ArrayList;

public class MySelector extends LinearLayout {

    /**
     * Set in init, which every constructor reaches through the three-argument one, so addItem can
     * rely on it.
     */
    private LayoutInflater mInflater;
    /**
     * Icons of the added tabs, in insertion order; it stays null until the first addItem, and that
     * null check also serves as the first-tab test.
     */
    private ArrayList<ImageView> mViews;

    public MySelector(Context context) {
        this(context, null);
    }

    public MySelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
        this.setOrientation(LinearLayout.HORIZONTAL);
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(String name) {
        // A null or empty name adds no tab and leaves mViews untouched.
        if (TextUtils.isEmpty(name))
            return;
        View childView = mInflater.inflate(R.layout.include_selector_item, null);
        // Only the first tab hides its line view, because mViews is created here just once; every
        // later tab keeps its line visible.
        if (mViews == null) {
            mViews = new ArrayList<>();
            childView.findViewById(R.id.line).setVisibility(GONE);
        }
        TextView tv_name = (TextView) childView.findViewById(R.id.tv_name);
        tv_name.setText(name);
        final ImageView img_icon = (ImageView) childView.findViewById(R.id.img_icon);
        childView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag string tracks the icon state: "close" becomes "open" with the up arrow,
                // and any other tag becomes "close" with the down arrow.
                if (img_icon.getTag().equals("close")) {
                    img_icon.setTag("open");
                    img_icon.setImageResource(R.mipmap.arrow_up_back);
                } else {
                    img_icon.setTag("close");
                    img_icon.setImageResource(R.mipmap.arrow_down_back);
                }
            }
        });
        mViews.add(img_icon);
        addView(childView);
    }

    /**
     * Before the first addItem there is nothing to reset, so the call does nothing.
     */
    public void closeIndicator() {
        if (mViews != null) {
            for (ImageView childView : mViews) {
                childView.setTag("close");
                childView.setImageResource(R.mipmap.arrow_down_back);
            }
        }
    }

}
