/*
 * Shows a rate either as a row of separately styled text pieces or, when no piece has text, as a
 * pair of big and small plain text views from the inflated layout. initViews has to run before
 * setTexts, because setTexts uses the three views it looks up; both constructors call it. Each
 * setTexts call empties the rich row and rebuilds it, then makes one of the two displays visible
 * and hides the other.
 */
package com.baidu.finance.widget.template;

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

import com.baidu.finance.ui.UiResources;
import com.baidu.finance.widget.OneLineTextView;

import gpt.DensityUtils;
import gpt.TextViewUtil;

import java.util.List;

public class TemplateRateView extends RelativeLayout {

    /**
     * Plain fallback pair, shown only when the rich row ends up with no items.
     */
    private TextView bigRateView;
    private TextView smallRateView;
    /**
     * Container that setTexts empties and refills with generated views on every call.
     */
    private RelativeLayout richLayout;
    /**
     * Keys passed to TextViewUtil.getResourceId; each rich item appends its list index to
     * rateIdKey, so index 2 gives temp_rate_id2.
     */
    private final String rateIdKey = "temp_rate_id";
    private final String firstIdKey = "temp_first_id";

    public TemplateRateView(Context context) {
        super(context);
        initViews(context);
    }


    public TemplateRateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View mView = LayoutInflater.from(context).inflate(UiResources.LayoutRes.template_rate_layout, this);
        bigRateView = (TextView) mView.findViewById(UiResources.Id.model_rate_big);
        smallRateView = (TextView) mView.findViewById(UiResources.Id.model_rate_small);
        richLayout = (RelativeLayout) mView.findViewById(UiResources.Id.model_rich_layout);
    }

    /**
     * Default sizes: 29 sp for the big part and 15 sp for the small part.
     */
    public void setTexts(List<RateItem> rateItems, String bigRate, String smallRate, int color, Typeface bigFont, Typeface smallFont) {
        setTexts(rateItems, bigRate, 29, smallRate, 15, color, bigFont, smallFont);
    }

    /**
     * Compact variant: 16 sp and 8 sp, with one typeface for both parts.
     */
    public void setSmallTexts(List<RateItem> rateItems, String bigRate, String smallRate, int color, Typeface font) {
        setTexts(rateItems, bigRate, 16, smallRate, 8, color, font, font);
    }

    /**
     * Goes rich only when at least one item has non-empty text; a null or empty list, or one where
     * every text is empty, falls through to the plain views. In the rich path color and smallFont
     * are not read, and bigTextSize and bigFont style only the anchor view.
     */
    public void setTexts(List<RateItem> rateItems, String bigRate, int bigTextSize, String smallRate, int smallTextSize, int color, Typeface bigFont, Typeface smallFont) {
        // Clearing first keeps views from an earlier call from piling up in the row.
        richLayout.removeAllViews();
        boolean richTextValid = false;
        if (rateItems != null && rateItems.size() != 0) {
            // This anchor gets no text; it only gives the bottom edge that every item aligns to
            // and is the left end of the chain.
            OneLineTextView firstView = new OneLineTextView(getContext());
            firstView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigTextSize);
            firstView.setTypeface(bigFont);

            int firstId = TextViewUtil.getResourceId(firstIdKey, UiResources.Id.class);
            firstView.setId(firstId);

            LayoutParams firstParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            firstParams.addRule(ALIGN_PARENT_LEFT);
            richLayout.addView(firstView, firstParams);

            // Id of the last item added, or -1 until one is added; each later item is placed to
            // its right.
            int lastId = -1;
            for (int i = 0; i < rateItems.size(); i++) {
                RateItem item = rateItems.get(i);
                // Skipped items still use up their index, which counts in the id key and in the i
                // > 0 test below.
                if (TextUtils.isEmpty(item.text)) {
                    continue;
                }
                OneLineTextView tview = new OneLineTextView(getContext());
                tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                tview.setTypeface(item.typeface);
                tview.setTextColor(item.color);
                tview.setGravity(Gravity.BOTTOM);

                // Any exception from setting fake bold is swallowed, so the item is still added.
                try {
                    tview.getPaint().setFakeBoldText(item.bold);
                } catch (Exception e) {
                    //ignore
                }

                tview.setText(item.text);

                int tempId = TextViewUtil.getResourceId(rateIdKey + i, UiResources.Id.class);
                tview.setId(tempId);

                LayoutParams tempParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // bottomMargin is given in dp; with ALIGN_BOTTOM a positive value lifts the item
                // above the anchor's bottom edge.
                tempParams.bottomMargin = DensityUtils.dip2px(getContext(), item.bottomMargin);
                tempParams.addRule(ALIGN_BOTTOM, firstId);

                // Item 0 goes right of the anchor and later items go right of the last one added.
                // If item 0 was skipped, the first placed item gets no horizontal rule and starts
                // at the parent's left edge, where the empty anchor sits.
                if (i > 0) {
                    if (lastId != -1) {
                        tempParams.addRule(RIGHT_OF, lastId);
                    }
                } else {
                    tempParams.addRule(RIGHT_OF, firstId);
                }
                lastId = tempId;

                richLayout.addView(tview, tempParams);
                richTextValid = true;
            }
        }
        // Exactly one display ends up visible: the rich row, or the big and small views restyled
        // from the arguments.
        if (richTextValid) {
            richLayout.setVisibility(View.VISIBLE);
            bigRateView.setVisibility(View.GONE);
            smallRateView.setVisibility(View.GONE);
        } else {
            richLayout.setVisibility(View.GONE);
            bigRateView.setText(bigRate);
            smallRateView.setText(smallRate);

            bigRateView.setTextColor(color);
            smallRateView.setTextColor(color);

            bigRateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigTextSize);
            smallRateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);

            bigRateView.setTypeface(bigFont);
            smallRateView.setTypeface(smallFont);

            bigRateView.setVisibility(View.VISIBLE);
            smallRateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Style of one rich piece: textSize in sp, bottomMargin in dp, and bold applied as fake bold
     * on the paint.
     */
    public static class RateItem {
        public String text;
        public int textSize;
        public int color;
        public float bottomMargin;
        public Typeface typeface;
        public boolean bold;
    }
}
