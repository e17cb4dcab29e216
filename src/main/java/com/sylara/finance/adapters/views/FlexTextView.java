/*
 * Marks the child that FlexLayout and FlexTitleLayout resize; it is a plain TextView plus an
 * integer viewType that defaults to 1 and is only stored and returned here.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 动态适配的比如 <title>xxxxx</title>  tag-title
 * 根据 title + 内部其他view（而不是flexTextView）的宽和整个flexLayout的宽 决定 "xxxxx"区域的具体宽度
 * title : "xxxxx"区域的宽度
 * tag: 其他在窗口的宽度
 */

public class FlexTextView extends TextView {

    private int viewType = 1;

    public FlexTextView(Context context) {
        super(context);
    }

    public FlexTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
