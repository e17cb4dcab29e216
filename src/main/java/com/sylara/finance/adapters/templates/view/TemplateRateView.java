/*
 * Shows a rate either as a chain of styled text pieces or, when no piece has text, as two plain
 * text views side by side. setTexts clears the rich container, adds an empty anchor view, and
 * places each non-empty RichTextModel right of the previous one, all bottom-aligned with the
 * anchor. Visibility is switched so only one of the two displays shows after each call.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.AppIdHolder;
import com.sylara.finance.widget.OneLineTextView;

import home.cards.DensityUtils;
import home.cards.TextViewUtils;

import java.util.List;

public class TemplateRateView extends RelativeLayout {
    private TextView textLeft;
    private TextView textRight;
    private RelativeLayout measureLinearLayout;
    /**
     * These are the names used to look up view ids; pieces append their index to TEMP_RATE_ID, so
     * each position reuses the same id on every call.
     */
    private final String TEMP_RATE_ID = "temp_rate_id";
    private final String TEMP_FIRST_ID = "temp_first_id";



    public TemplateRateView(Context context) {
        super(context);
        init(context);
    }


    public TemplateRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View root = inflate.inflate(R.layout.template_rate_layout, this);

        textLeft = (TextView)root.findViewById(R.id.model_rate_big);
        textRight = (TextView)root.findViewById(R.id.model_rate_small);
        measureLinearLayout = (RelativeLayout)root.findViewById(R.id.model_rich_layout);
    }

    public void setTexts(List<RichTextModel> textModels, String rightBigText, String rightSmallText, int color,
            Typeface tfRateFirst, Typeface tfRateLast) {
        // Defaults to 29 sp for the first part and 15 sp for the last.
        setTexts(textModels, rightBigText, rightSmallText, color, 29, 15, tfRateFirst, tfRateLast);

    }

    public void setTexts(List<RichTextModel> textModels, String rightBigText, String rightSmallText, int color,
            int rateFirstSize, int rateLast, Typeface tfRateFirst, Typeface tfRateLast) {
        boolean isRichText = false;
        // Clearing first matters because ids are reused on every call; stale children would
        // otherwise carry the same ids and rules.
        measureLinearLayout.removeAllViews();
        if (textModels != null && textModels.size() != 0) {
            // The anchor gets no text; it sits at the left edge, and every piece aligns its bottom
            // with it.
            OneLineTextView firstTextView = new OneLineTextView(getContext());
            firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rateFirstSize);
            firstTextView.setTypeface(tfRateFirst);
            int generateViewId = TextViewUtils.getStaticIntValue(TEMP_FIRST_ID, AppIdHolder.IdKeyClass.class);

            firstTextView.setId(generateViewId);
            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            measureLinearLayout.addView(firstTextView, lp1);
            // Id of the last piece added, or -1 while none has been added.
            int refTextId = -1;
            for (int i = 0; i < textModels.size(); i++) {
                RichTextModel rtm = textModels.get(i);
                // Empty pieces are skipped without a view or id, and refTextId is not advanced.
                if (TextUtils.isEmpty(rtm.text)) {
                    continue;
                }
                OneLineTextView tv;
                tv = new OneLineTextView(getContext());

                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, rtm.textSize);
                tv.setTypeface(rtm.typeface);
                tv.setTextColor(rtm.textColor);
                tv.setGravity(Gravity.BOTTOM);
                try {
                    tv.getPaint().setFakeBoldText(rtm.isBold);
                } catch (Exception e) {}

                tv.setText(rtm.text);
                int viewId = TextViewUtils.getStaticIntValue(TEMP_RATE_ID + i, AppIdHolder.IdKeyClass.class);
                tv.setId(viewId);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // padding, given in dp, becomes a bottom margin that lifts the piece above the
                // anchor's bottom edge.
                lp.bottomMargin = DensityUtils.dp2px(getContext(), rtm.padding);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, generateViewId);
                // The first model goes right of the anchor, and later ones go right of the last
                // piece added. If every earlier model was empty, refTextId is still -1 and the
                // piece gets no horizontal rule, so it sits at the container's left edge. Example:
                // models "", "5.2" and "%" put "5.2" at the left and "%" to its right.
                if (i > 0) {
                    if (refTextId != -1) {
                        lp.addRule(RelativeLayout.RIGHT_OF, refTextId);
                    }
                } else {
                    lp.addRule(RelativeLayout.RIGHT_OF, generateViewId);
                }
                measureLinearLayout.addView(tv, lp);
                refTextId = viewId;
                isRichText = true;
            }
        }

        // isRichText is true only if at least one piece was added; otherwise the fallback shows
        // rightBigText and rightSmallText in the given color, sizes and typefaces.
        if (isRichText) {
            measureLinearLayout.setVisibility(VISIBLE);
            textLeft.setVisibility(GONE);
            textRight.setVisibility(GONE);
        } else {
            measureLinearLayout.setVisibility(GONE);
            textLeft.setText(rightBigText);
            textRight.setText(rightSmallText);
            textLeft.setTextColor(color);
            textRight.setTextColor(color);
            textLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, rateFirstSize);
            textRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, rateLast);
            textLeft.setTypeface(tfRateFirst);
            textRight.setTypeface(tfRateLast);
            textLeft.setVisibility(VISIBLE);
            textRight.setVisibility(VISIBLE);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Describes one piece: textSize is in sp, padding is in dp and used as the bottom margin,
     * textColor is a color int passed to setTextColor, and isBold turns on fake bold on the paint.
     */
    public static class RichTextModel {
        public String text;
        public int textColor;
        public int textSize;
        public Typeface typeface;
        public float padding;//dp
        public boolean isBold;
    }

}
