/*
 * A search box made of an EditText with a search button and a clear button, configured from XML
 * attributes in the constructor. Releasing Enter or tapping the search button sends the trimmed
 * text to OnSearchListener.onSearch, and in TYPE_AUTO mode every text change also sends it to
 * onAutoSearch. The clear button shows only while text is present, is updated on text and focus
 * changes, and empties the field when tapped. The text, hint, colour and size setters pass
 * straight through to the inner EditText.
 */
package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.DensityUtil;

public class EditTextSearch extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, View.OnKeyListener {

    /**
     * TYPE_DEFAULT searches only on request; TYPE_AUTO also reports every edit.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_AUTO = 1;

    private EditText edt_search;
    private ImageButton btn_clear;

    private OnSearchListener listener;

    /**
     * The constructor stores attribute index 0 as given, while setType maps anything other than
     * TYPE_AUTO to TYPE_DEFAULT.
     */
    private int mType;

    public EditTextSearch(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_edit_text_search, this, true);

        edt_search = (EditText) findViewById(R.id.edt_search);
        ImageButton btn_search = (ImageButton) findViewById(R.id.btn_search);
        btn_clear = (ImageButton) findViewById(R.id.btn_clear);

        // The indices below are positions in the EditTextSearch styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextSearch);

        try {
            mType = typedArray.getInteger(0, TYPE_DEFAULT);
            String text = typedArray.getString(1);
            if(!TextUtils.isEmpty(text)){
                edt_search.setText(text);
            }
            edt_search.setText(typedArray.getString(1));
            String hint = typedArray.getString(2);
            // An empty or missing hint keeps whatever hint the layout defines.
            if(!TextUtils.isEmpty(hint)){
                edt_search.setHint(hint);
            }
            ColorStateList textColor = typedArray.getColorStateList(4);
            // Each colour attribute falls back to a fixed opaque colour when absent.
            setTextColor(textColor != null ? textColor : ColorStateList.valueOf(0xFF666666));
            ColorStateList textColorHint = typedArray.getColorStateList(4);
            setHintTextColor(textColorHint != null ? textColorHint : ColorStateList.valueOf(0xFFCCCCCC));
            // The size attribute comes back in pixels; when it is absent, 16 is passed through
            // DensityUtil.dip2px instead.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimensionPixelSize(3,
                            DensityUtil.dip2px(context, 16)));
        } finally {
            typedArray.recycle();
        }

        // Listeners are attached after the attribute setup, so the constructor's setText calls
        // reach no listener and trigger no search.
        btn_search.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        edt_search.setOnFocusChangeListener(this);
        edt_search.setOnKeyListener(this);
        edt_search.addTextChangedListener(this);
    }


    /**
     * Any value other than TYPE_AUTO, including unknown ones, selects TYPE_DEFAULT.
     */
    public void setType(int type) {
        switch (type) {
            case TYPE_AUTO:
                mType = TYPE_AUTO;
                break;
            default:
                mType = TYPE_DEFAULT;
        }
    }

    public int getType() {
        return mType;
    }

    public void setText(int resid) {
        setText(getContext().getString(resid));
    }

    public void setText(String text) {
        edt_search.setText(text);
    }

    public String getText() {
        return edt_search.getText().toString();
    }

    public void setHint(int resid) {
        setHint(getContext().getString(resid));
    }

    public void setHint(String hint) {
        edt_search.setHint(hint);
    }

    public String getHint() {
        return edt_search.getHint().toString();
    }

    public void setTextColor(int color) {
        edt_search.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        edt_search.setTextColor(colors);
    }

    public void setHintTextColor(int color) {
        edt_search.setHintTextColor(color);
    }

    public void setHintTextColor(ColorStateList colors) {
        edt_search.setHintTextColor(colors);
    }

    public void setTextSize(int unit, float size) {
        edt_search.setTextSize(unit, size);
    }

    @Override
    public void onClick(View v) {
        // Clearing with setText("") fires afterTextChanged, which hides the clear button and, in
        // auto mode, reports an empty key.
        switch (v.getId()) {
            case R.id.btn_search:
                onSearch();
                break;
            case R.id.btn_clear:
                edt_search.setText("");
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the Enter release triggers a search, so one keypress searches once and not on both
        // down and up. Returning false lets the EditText handle the key as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onSearch();
                }
                break;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the clear button even when text remains; INVISIBLE keeps its space in
        // the layout.
        btn_clear.setVisibility((hasFocus && !TextUtils.isEmpty(getText())) ? VISIBLE : INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Auto search runs on every edit, including programmatic setText calls after construction,
        // and it runs before the clear button is updated.
        if (mType == TYPE_AUTO) {
            onAutoSearch();
        }
        if (TextUtils.isEmpty(s.toString())) {
            btn_clear.setVisibility(INVISIBLE);
        } else {
            btn_clear.setVisibility(VISIBLE);
        }
    }

    /**
     * Keys are trimmed, so "  abc " is reported as "abc"; with no listener set, nothing happens.
     */
    private void onSearch() {
        if (listener != null) {
            listener.onSearch(edt_search.getText().toString().trim());
        }
    }

    private void onAutoSearch() {
        if (listener != null) {
            listener.onAutoSearch(edt_search.getText().toString().trim());
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public interface OnSearchListener {

        /**
         * 手动搜索
         */
        void onSearch(String key);

        /**
         * 自动搜索
         */
        void onAutoSearch(String key);
    }
}
