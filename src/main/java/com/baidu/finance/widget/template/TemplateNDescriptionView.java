/*
 * A two-row text block inflated from a layout of the same name as TemplateDescriptionView's. The
 * five-argument setTexts chooses, for each row, between a big and small pair and a single text
 * view, depending on which strings are empty, and uses the default typeface when none is given.
 * The six-argument setTexts runs the same filling, then gives all six text views one color and
 * sets the bottom single text to 11sp.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class TemplateNDescriptionView extends RelativeLayout {
    private TextView topBigText;
    private TextView topSmallText;
    private TextView bottomBigText;
    private TextView bottomSmallText;
    private TextView bottomText;
    private TextView topSingleText;


    public TemplateNDescriptionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TemplateNDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_right_discribtion, this);
        topBigText = (TextView) view.findViewById(R.id.template_right_top_big_text);
        topSmallText = (TextView) view.findViewById(R.id.template_right_top_small_text);
        bottomBigText = (TextView) view.findViewById(R.id.template_right_bottom_big_text);
        bottomSmallText = (TextView) view.findViewById(R.id.template_right_bottom_small_text);
        bottomText = (TextView) view.findViewById(R.id.template_right_bottom_text);
        topSingleText = (TextView) view.findViewById(R.id.template_right_top_single_text);
        // Only the top single text gets the fake bold stroke.
        topSingleText.getPaint().setFakeBoldText(true);
    }

    /**
     * The color is applied after the texts are filled, so it reaches every view, whether it was
     * filled or cleared.
     */
    public void setTexts(String topBigTextStr, String topSmallTextStr, String bottomBigTextStr, String bottomSmallTextStr, Typeface typeface, int textColor) {
        this.setTexts(topBigTextStr,topSmallTextStr,bottomBigTextStr,bottomSmallTextStr,typeface);
        topBigText.setTextColor(textColor);
        topSmallText.setTextColor(textColor);
        bottomBigText.setTextColor(textColor);
        bottomSmallText.setTextColor(textColor);
        bottomText.setTextColor(textColor);
        topSingleText.setTextColor(textColor);
        // Only the bottom single text gets a fixed size here; the other views keep the sizes set
        // in the layout.
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    }

    public void setTexts(String topBigTextStr, String topSmallTextStr, String bottomBigTextStr, String bottomSmallTextStr, Typeface typeface) {
        // A null typeface resets the big texts to the default, so a reused view does not keep an
        // earlier typeface.
        if (typeface != null) {
            topBigText.setTypeface(typeface);
            bottomBigText.setTypeface(typeface);
        } else {
            topBigText.setTypeface(Typeface.DEFAULT);
            bottomBigText.setTypeface(Typeface.DEFAULT);
        }

        // If the small top string is empty, the big one is shown alone in the single view, even
        // when it is empty as well. The pair is used only when both strings are present.
        if (TextUtils.isEmpty(topSmallTextStr)) {
            topSmallText.setText("");
            topBigText.setText("");
            topSingleText.setText(topBigTextStr);
        } else if (TextUtils.isEmpty(topBigTextStr)) {
            topSmallText.setText("");
            topBigText.setText("");
            topSingleText.setText(topSmallTextStr);
        }
        else {
            topSingleText.setText("");
            topBigText.setText(topBigTextStr);
            topSmallText.setText(topSmallTextStr);
        }

        // The bottom row checks the big string first. If it is empty, the small string is shown
        // alone; if only the small one is empty, the big one is. Only with both present do the big
        // and small views get them.
        if (TextUtils.isEmpty(bottomBigTextStr)) {
            bottomBigText.setText("");
            bottomSmallText.setText("");
            bottomText.setText(bottomSmallTextStr);
        } else if( TextUtils.isEmpty(bottomSmallTextStr) ) {
            bottomBigText.setText("");
            bottomSmallText.setText("");
            bottomText.setText(bottomBigTextStr);
        }
        else{
            bottomBigText.setText(bottomBigTextStr);
            bottomSmallText.setText(bottomSmallTextStr);
            bottomText.setText("");
        }
    }

}
