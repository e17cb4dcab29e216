/*
 * A text view that draws its text with a synthetic bold stroke, set on its paint from every
 * constructor so the effect holds however the view is created.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class FakeBoldTextView extends TextView{
    public FakeBoldTextView(Context context) {
        super(context);
        applyFakeBold();
    }

    public FakeBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFakeBold();
    }

    public FakeBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFakeBold();
    }

    /**
     * Fake bold thickens the strokes when the text is drawn, without switching to a bold typeface,
     * so it works with whatever font the view uses.
     */
    private void applyFakeBold() {
        if (null != getPaint()) {
            getPaint().setFakeBoldText(true);
        }
    }
}
