/*
 * Base for overlay cut-outs, holding the view whose position they follow.
 */
package com.sylara.finance.widget.guide;

import android.view.View;

public class Highlight {
    protected View view;

    public Highlight(View view){
        this.view = view;
    }
}
