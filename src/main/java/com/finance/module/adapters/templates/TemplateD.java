/*
 * Binds a card with a rate block, a rate hint, a tag row and an entry button whose text comes from
 * the model, with a fixed fallback. The button is made non-clickable once in the constructor.
 * bindData clears and refills the tag row on every bind, and onClick sends the bubble event after
 * the base click handling.
 */
package com.finance.module.adapters.templates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

public class TemplateD extends BaseTemplateViewHolder {

    private TemplateRateView templateRateView;

    private TextView teplateHint;

    private MeasureLinearLayout tagLayout;

    private Button enterButton;

    public TemplateD(View itemView) {
        super(itemView);
        this.templateRateView = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        this.teplateHint = (TextView) itemView.findViewById(R.id.template_rate_hint);
        this.tagLayout = (MeasureLinearLayout) itemView.findViewById(R.id.template_tag_layout);
        this.enterButton = (Button) itemView.findViewById(R.id.template_button);
        // With clicks turned off, the button does not consume taps, so the item's own click
        // handling can react to them.
        enterButton.setClickable(false);
    }

    @Override
    public void bindData(TemplateModel model, int surplusCount) {
        // Returns with the views unchanged when the model or the context is missing.
        if (null == model || null == itemView || null == itemView.getContext()) {
            return;
        }

        final Context context = itemView.getContext();

        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());

        teplateHint.setText(model.getRateOfReturnDesc());

        // Cleared before adding so a recycled holder doesn't accumulate tags; 4 is passed through
        // to TemplateUtils.addMultiTags. Below, an empty or null button text falls back to the
        // fixed label.
        tagLayout.removeAllViews();
        TemplateUtils.addMultiTags(model, context, tagLayout, 4);

        //按钮文案
        enterButton.setText(TextUtils.isEmpty(model.getAssetDescOnButton()) ? "立即转入" : model.getAssetDescOnButton());
    }

    @Override
    public void onClick() {
        // The base click handling runs before the bubble event.
        super.onClick();
        TemplateUtils.sendBubbleEvent();
    }
}
