package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 保本标记: a card's capital-guaranteed mark. Its text and look come from the layout that holds
 * it; the card only shows or hides it.
 */
public class TemplateSafeTag extends TextView {

    public TemplateSafeTag(Context context) {
        super(context);
    }

    public TemplateSafeTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
