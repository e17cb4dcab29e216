/*
 * Lays out one horizontal row of a small number badge followed by a bold name, centred vertically.
 * Both TextViews are built in code by initViews; the XML constructors then read a number and a
 * name from the NumberedList styleable, while the context-only constructor leaves both empty until
 * setNumber or setName is called.
 */
package com.baidu.finance.mycard.view;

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

import com.baidu.finance.AppResources;
import com.baidu.finance.R;

import gpt.DensityUtils;

public class NumberedList extends LinearLayout {

    /**
     * Created in initViews and written afterwards only through setNumber and setName.
     */
    private TextView numberView, nameView;

    public NumberedList(Context context) {
        super(context);
        initViews(context);
    }

    public NumberedList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumberedList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // A 16 dp square badge with white 13 sp text centred on its drawable background.
        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        numberView.setIncludeFontPadding(false);
        numberView.setGravity(Gravity.CENTER);
        numberView.setBackgroundDrawable(getResources().getDrawable(R.drawable.safe_card_number_bg));
        LinearLayout.LayoutParams lp = new LayoutParams(
                DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16));
        addView(numberView, lp);

        // The name wraps to at most two lines, ending in an ellipsis, and sits 8 dp to the right
        // of the badge.
        nameView = new TextView(context);
        nameView.setTypeface(null, Typeface.BOLD);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(0xFF293040);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setIncludeFontPadding(false);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtils.dpToPx(context, 8), 0, 0, 0);
        addView(nameView, lp);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        initViews(context);

        // The first styleable entry is read as the number and the second as the name; both are
        // copied into Strings first, so recycling before the setters run is fine.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.NumberedList);
        String number = a.getString(0);
        String name = a.getString(1);
        a.recycle();

        setNumber(number);
        setName(name);
    }

    public void setNumber(String number) {
        // Null or empty input is ignored, so this cannot clear a number already shown; setName
        // follows the same rule.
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
