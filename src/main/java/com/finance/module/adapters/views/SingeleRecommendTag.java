/*
 * ConstraintLayout showing one recommendation tag, whose text is fixed by the name given to the
 * constructor.
 */
package com.finance.module.adapters.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.finance.module.adapters.R;

public class SingeleRecommendTag extends ConstraintLayout {

    private TextView textView;

    public SingeleRecommendTag(Context context,String name) {
        super(context);
        init(context,name);
    }

    private void init(Context context,String str) {
        // Passing this as the root attaches the inflated layout to this view, so findViewById
        // searches the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_single_recommend_tag, this);
        textView = view.findViewById(R.id.adapter_recommend_tag);
        textView.setText(str);
    }
}
