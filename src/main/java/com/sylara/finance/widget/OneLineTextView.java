/*
 * A TextView forced onto one line, with an ellipsis at the end of overflowing text. All three
 * constructors set it up the same way.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行显示、超出部分末尾省略的TextView
 */
public class OneLineTextView extends TextView {
    public OneLineTextView(Context context) {
        super(context);
        initView();
    }

    public OneLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OneLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Drops the font's extra top and bottom padding so the line height hugs the text.
        setIncludeFontPadding(false);
        setSingleLine(true);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
