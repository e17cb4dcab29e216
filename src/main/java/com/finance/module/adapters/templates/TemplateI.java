/*
 * Binds a card for novice products: title, rate block, rate hint and a tag row built by
 * TemplateUtils.addNoviceMultiTags, with a background chosen by surplusCount. A null model hides
 * the item. Otherwise the item is made visible and every view is refilled. onClick sends the
 * bubble event after the base click handling.
 */
package com.finance.module.adapters.templates;

import android.view.View;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

public class TemplateI extends BaseTemplateViewHolder {

    private TextView templateTitle;

    private TemplateRateView templateRate;

    private TextView templateHint;

    private MeasureLinearLayout templateTagLayout;

    /**
     * Outer container whose background switches on surplusCount.
     */
    private View templateLayout;

    public TemplateI(View itemView) {
        super(itemView);
        this.templateTitle = (TextView) itemView.findViewById(R.id.template_title);
        try {
            // The title paint is bolded once here; any exception is ignored.
            templateTitle.getPaint().setFakeBoldText(true);
        } catch (Exception e) {

        }
        this.templateRate = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        this.templateHint = (TextView) itemView.findViewById(R.id.template_hint);
        this.templateTagLayout = (MeasureLinearLayout) itemView.findViewById(R.id.template_tag_layout);
        this.templateLayout = itemView.findViewById(R.id.template_i_layout);
    }

    @Override
    public void bindData(TemplateModel model, int surplusCount) {
        if (null == itemView || null == itemView.getContext()) {
            return;
        }
        if (null == model) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        templateTitle.setText(model.getDisplayName());

        templateRate.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());

        templateHint.setText(model.getRateOfReturnDesc());

        // The tag row is cleared before the novice tags are added, so a reused card shows only
        // this model's tags; 9 is passed through to TemplateUtils.
        templateTagLayout.removeAllViews();
        TemplateUtils.addNoviceMultiTags(model, itemView.getContext(), templateTagLayout, 9);

        // A surplusCount of exactly 1 selects the gold shadow background; 0, 2 or more select the
        // regular card background.
        if (surplusCount == 1) {
            templateLayout.setBackgroundResource(R.drawable.novice_shadow_gold);
        } else {
            templateLayout.setBackgroundResource(R.drawable.mine_card_bg);
        }

    }

    @Override
    public void onClick() {
        // The base click handling runs first, then the bubble event is sent.
        super.onClick();
        TemplateUtils.sendBubbleEvent();
    }
}
