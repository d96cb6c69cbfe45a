/*
 * Wraps a TextView, inflated from a layout, inside a FrameLayout and sets it up from styled XML
 * attributes read by index: text, hint, size, colours, max lines, drawable padding and up to four
 * side drawables loaded through ContextCompat. All setup happens once in the constructor.
 * Afterwards, callers reach the inner TextView through getTextView to change it further.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.DensityUtil;

//通过ContextCompat加载四周图片的TextView
public class DrawableCompatTextView extends FrameLayout {

    /**
     * The TextView from the inflated layout; it is set in the constructor and never replaced.
     */
    private TextView text;

    public DrawableCompatTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this with attachToRoot true makes the inflated layout a child of the frame, so
        // the findViewById call below can find the text view.
        LayoutInflater.from(context).inflate(R.layout.view_drawable_compat_text, this, true);
        text = (TextView) findViewById(R.id.text);
        // The indices used below (0 to 10) are positions in the DrawableCompatTextView styleable
        // array, so they depend on the order in which its attributes are declared.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableCompatTextView);

        try {
            text.setText(typedArray.getString(0));
            text.setHint(typedArray.getString(1));

            // The size attribute comes back in pixels, hence COMPLEX_UNIT_PX; when it is absent,
            // 14 is passed through DensityUtil.dip2px instead.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimensionPixelSize(2,
                            DensityUtil.dip2px(context, 14)));

            ColorStateList textColor = typedArray.getColorStateList(3);
            text.setTextColor(textColor != null ? textColor : ColorStateList.valueOf(0xFF383636));
            ColorStateList textColorHint = typedArray.getColorStateList(4);
            text.setHintTextColor(textColorHint != null ? textColorHint : ColorStateList.valueOf(0xFFCCCCCC));
            // Without the attribute, Integer.MAX_VALUE leaves the line count effectively
            // unlimited.
            text.setMaxLines(typedArray.getInt(5, Integer.MAX_VALUE));
            text.setCompoundDrawablePadding(typedArray.getDimensionPixelSize(6, 0));

            Drawable left = null;
            // -1 marks an absent resource id, and only a present id leads to a drawable lookup;
            // the same pattern repeats for top, right and bottom.
            int rid = typedArray.getResourceId(7, -1);
            if (rid != -1) {
                left = ContextCompat.getDrawable(context, rid);
            }
            if (left != null) {
                // setCompoundDrawables uses the bounds a drawable already has, so each one is
                // sized here from its minimum width and height; a drawable left without bounds
                // would not show.
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            }

            Drawable top = null;
            rid = typedArray.getResourceId(8, -1);
            if (rid != -1) {
                top = ContextCompat.getDrawable(context, rid);
            }
            if (top != null) {
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            }

            Drawable right = null;
            rid = typedArray.getResourceId(9, -1);
            if (rid != -1) {
                right = ContextCompat.getDrawable(context, rid);
            }
            if (right != null) {
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            }


            Drawable bottom = null;
            rid = typedArray.getResourceId(10, -1);
            if (rid != -1) {
                bottom = ContextCompat.getDrawable(context, rid);
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
            }

            // A null entry leaves that side without a drawable.
            text.setCompoundDrawables(left, top, right, bottom);
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup above throws.
            typedArray.recycle();
        }
    }

    public TextView getTextView() {
        return text;
    }

}
