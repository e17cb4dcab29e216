/*
 * TextView fixed to a single line with an end ellipsis and no extra font padding, set up the same
 * way by every constructor.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 独有特性：单行且末尾省略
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
        // Removes the extra space TextView reserves above and below the glyphs, so the height
        // follows the font's ascent and descent.
        setIncludeFontPadding(false);
        setSingleLine(true);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
