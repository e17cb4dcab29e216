/*
 * Horizontal row of a 16dp number badge with a drawable background followed by a bold name, both
 * built in code. The constructors that take an AttributeSet build the children and then read the
 * number and name from styled attributes; the single-argument one only builds the children,
 * leaving the values to setNumber and setName.
 */
package com.sylara.finance.mycard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.AppIdHolder;

import home.cards.DensityUtils;

/**
 * 列表
 *
 */
public class NumberedList extends LinearLayout {

    private TextView numberView;    //数字
    private TextView nameView;      //名字

    public NumberedList(Context context) {
        super(context);
        initViews(context);
    }

    public NumberedList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NumberedList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Must run before any setter because setNumber and setName dereference the two views it
     * creates.
     */
    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        numberView.setIncludeFontPadding(false);
        numberView.setGravity(Gravity.CENTER);
        numberView.setBackgroundDrawable(getResources().getDrawable(R.drawable.safe_card_number_bg));
        LayoutParams numberParams = new LayoutParams(
                DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 16));
        addView(numberView, numberParams);

        nameView = new TextView(context);
        nameView.setTypeface(null, Typeface.BOLD);
        // The name wraps to at most two lines and ends with an ellipsis beyond that.
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(0xff293040);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setIncludeFontPadding(false);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams nameParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(DensityUtils.dp2px(context, 8), 0, 0, 0);
        addView(nameView, nameParams);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        initViews(context);

        // Index 1 of the styleable is read as the number and index 0 as the name; the array is
        // recycled before the setters run since only the strings are needed.
        TypedArray array = context.obtainStyledAttributes(attrs, AppIdHolder.Styleable.NumberedList);
        String number = array.getString(1);
        String name = array.getString(0);
        array.recycle();

        setNumber(number);
        setName(name);
    }

    /**
     * Null or empty input is ignored, so the badge keeps its current text rather than being
     * cleared; setName behaves the same way.
     */
    public void setNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            numberView.setText(number);
        }
    }

    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }
}
