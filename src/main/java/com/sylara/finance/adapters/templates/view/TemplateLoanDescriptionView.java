/*
 * Shows four texts in two rows, each with a big text on the left and a small text on the right,
 * inflated from template_loan_description. setTexts fills the views and getMaxWidth measures the
 * text they currently hold, so it reflects the last call to setTexts. When construction gets a
 * null context no views exist, and both methods return early.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * 描述
 * id=temp_top_left
 * id=temp_top_right
 * id=temp_bottom_left
 * id=temp_bottom_right
 */
public class TemplateLoanDescriptionView extends RelativeLayout {

    private TextView topBigTextView;
    private TextView topSmallTextView;
    private TextView bottomBigTextView;
    private TextView bottomSmallTextView;

    /**
     * init is called here as well, so the text views are inflated.
     */
    public TemplateLoanDescriptionView(Context context) {
        super(context);
        init(context);
    }


    public TemplateLoanDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateLoanDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A null context returns before inflation and leaves every text view null; the public methods
     * check topBigTextView for this case.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        LayoutInflater inflate = LayoutInflater.from(context);
        View root = inflate.inflate(R.layout.template_loan_description, this);

        topBigTextView = (TextView) root.findViewById(R.id.temp_top_left);
        topSmallTextView = (TextView) root.findViewById(R.id.temp_top_right);
        bottomBigTextView = (TextView) root.findViewById(R.id.temp_bottom_left);
        bottomSmallTextView = (TextView) root.findViewById(R.id.temp_bottom_right);

    }

    public void setTexts(String topBigText, String topSmallText, String bottomBigText, String bottomSmallText, Typeface typeface) {
        // topBigTextView is null when init did not run because of a null
        // context. In that case the call does nothing.
        if (topBigTextView == null) {
            return;
        }
        topBigTextView.setTypeface(typeface);
        bottomBigTextView.setTypeface(typeface);

        // Null or empty input becomes an empty string, so no view keeps text from an earlier call.
        topBigTextView.setText(TextUtils.isEmpty(topBigText) ? "" : topBigText);
        topSmallTextView.setText(TextUtils.isEmpty(topSmallText) ? "" : topSmallText);
        bottomBigTextView.setText(TextUtils.isEmpty(bottomBigText) ? "" : bottomBigText);
        bottomSmallTextView.setText(TextUtils.isEmpty(bottomSmallText) ? "" : bottomSmallText);
    }


    /**
     * 获取最大的textview的长度
     */
    public float getMaxWidth() {
        // Returns 0 when no views were inflated.
        if (topBigTextView == null) {
            return 0;
        }
        // Each row's width is the sum of its two texts as drawn by each view's own paint, so sizes
        // and typefaces set earlier count, and the wider row wins. Example: top 40 px plus 20 px
        // gives 60, bottom 30 plus 35 gives 65, so 65 is returned. Padding and gaps between views
        // are not included.
        float maxWidth = topBigTextView.getPaint().measureText(topBigTextView.getText().toString())
                + topSmallTextView.getPaint().measureText(topSmallTextView.getText().toString());
        maxWidth = Math.max(maxWidth, bottomBigTextView.getPaint().measureText(bottomBigTextView.getText().toString())
                + bottomSmallTextView.getPaint().measureText(bottomSmallTextView.getText().toString()));

        return maxWidth;
    }
}
