/*
 * Turns on Paint fake-bold from every constructor, so the text is thickened by the paint rather
 * than drawn in a bold typeface.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class FakeBoldTextView extends TextView {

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
     * Runs after super, so the TextView's paint already exists.
     */
    private void applyFakeBold() {
        if (getPaint() != null) {
            getPaint().setFakeBoldText(true);
        }
    }
}
