/*
 * A two-row text block inflated from a layout resource, with a big and small pair plus a single
 * text view on each row. setTexts fills it. When both strings of a row are present, they go to the
 * pair and the single view is cleared. When either string is empty, the other one is shown alone
 * in the single view and the pair is cleared. The given typeface goes to both big text views.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

public class TemplateDescriptionView extends RelativeLayout {
    private TextView topBigText;
    private TextView topSmallText;
    private TextView bottomBigText;
    private TextView bottomSmallText;
    private TextView bottomText;
    private TextView topSingleText;

    public TemplateDescriptionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TemplateDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups below search this view.
        View view = LayoutInflater.from(context).inflate(UiResources.LayoutRes.template_right_discribtion, this);
        topBigText = (TextView) view.findViewById(UiResources.Id.template_right_top_big_text);
        topSmallText = (TextView) view.findViewById(UiResources.Id.template_right_top_small_text);
        bottomBigText = (TextView) view.findViewById(UiResources.Id.template_right_bottom_big_text);
        bottomSmallText = (TextView) view.findViewById(UiResources.Id.template_right_bottom_small_text);
        bottomText = (TextView) view.findViewById(UiResources.Id.template_right_bottom_text);
        topSingleText = (TextView) view.findViewById(UiResources.Id.template_right_top_single_text);
        // Only the top single text gets the fake bold stroke.
        topSingleText.getPaint().setFakeBoldText(true);
    }

    public void setTexts(String topBigTextStr, String topSmallTextStr, String bottomBigTextStr, String bottomSmallTextStr, Typeface typeface) {
        // The typeface is applied unchanged, including null; the small and single views keep their
        // own typeface.
        topBigText.setTypeface(typeface);
        bottomBigText.setTypeface(typeface);
        // The top row checks the small string first. If it is empty, the big string is shown
        // alone, and when both are empty the single view just gets the empty big string.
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

        // The bottom row checks the big string first, the opposite order to the top row. When both
        // are empty, the single bottom view gets the empty small string.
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
