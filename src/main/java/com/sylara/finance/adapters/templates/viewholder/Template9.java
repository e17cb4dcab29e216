/*
 * Binds a novice card with a bold title, rate block, hint and a tag row built from the whole model
 * by the novice tag helper, and picks its background from the item count. Clicks send the bubble
 * event and return false.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.widget.MeasureLinearLayout;

import home.cards.FontManager;

/**
 * 新手保障模板
 *
 */
public class Template9 extends BaseTemplateViewHolder {

    private TextView templateTitle;
    private TemplateRateView templateRate;
    private TextView templateHint;
    private MeasureLinearLayout templateTagLayout;
    private View templateLayout;

    public Template9(View contentView) {
        super(contentView);
        templateTitle = (TextView) contentView.findViewById(R.id.template_title);
        // Any exception from enabling fake bold is swallowed so the remaining views are still
        // looked up.
        try {
            templateTitle.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
        }
        templateRate = (TemplateRateView) contentView.findViewById(R.id.template_rate);
        templateHint = (TextView) contentView.findViewById(R.id.template_hint);
        templateTagLayout = (MeasureLinearLayout) contentView.findViewById(R.id.template_tag_layout);
        templateLayout = contentView.findViewById(R.id.template_i_layout);
    }

    @Override
    public boolean bindData(TemplateModel data, int position, int count, Object args) {
        templateTitle.setText(data.getDisplayName());
        templateRate.setTexts(TemplateUtils.convertSpannableString(data.getRichYield()),
                data.getRateOfReturnFrontPart(),
                data.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(data.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        templateHint.setText(data.getRateOfReturnDesc());
        // Cleared before the novice tags are added because the holder is reused.
        templateTagLayout.removeAllViews();
        TemplateUtils.addNoviceMultiTags(data, itemView.getContext(), templateTagLayout, 9);
        // A single-item list gets the gold novice shadow; with two or more items, or with a count
        // of 0, the card uses the regular shadow background.
        if (count == 1) {
            templateLayout.setBackgroundResource(R.drawable.novice_shadow_gold);
        } else {
            templateLayout.setBackgroundResource(R.drawable.template_shadow_bg);
        }

        return true;
    }

    @Override
    public boolean onClick(View v, TemplateModel data, BaseTemplateViewHolder holder, String requestId) {
        TemplateUtils.sendBubbleEvent();
        return false;
    }
}
