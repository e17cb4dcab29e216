/*
 * A plain text view that FlexLayout and FlexTitleLayout pick out by type as the child to resize;
 * it also stores an integer view type, 1 by default, which this view itself does not use.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 
 * Title:FlexTextView <br>
 */
public class FlexTextView extends TextView {
    private int viewType = 1;
    public FlexTextView(Context context) {
        super(context);
    }
    public FlexTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public void setViewType(int type) {
        viewType = type;
    }

    public int getViewType() {
        return viewType;
    }
}
