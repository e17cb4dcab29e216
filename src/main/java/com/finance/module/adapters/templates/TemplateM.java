/*
 * Binds a model into a compact card with a bold title, a rate display, a rate hint and a button
 * whose background depends on the asset state. A null model hides the whole row instead of leaving
 * old content. A later non-null bind makes it visible again.
 */
package com.finance.module.adapters.templates;

import android.view.View;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

import home.cards.AppLog;

public class TemplateM extends BaseTemplateViewHolder {

    private TextView templateTitle;
    private TemplateRateView templateRate;
    private TextView templateHint;
    private TextView templateButton;

    public TemplateM(View itemView) {
        super(itemView);
        templateTitle = (TextView) itemView.findViewById(R.id.template_title);
        // Fake bold is applied through the paint. Any exception here is logged rather than thrown,
        // so building the holder does not fail over styling.
        try {
            templateTitle.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        templateRate = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        templateHint = (TextView) itemView.findViewById(R.id.template_hint);
        templateButton = (TextView) itemView.findViewById(R.id.template_button);
    }

    @Override
    public void bindData(TemplateModel model, int pos) {
        if (itemView == null || itemView.getContext() == null) {
            return;
        }

        if (model == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        templateTitle.setText(model.getDisplayName());

        templateRate.setTexts(
                TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(),
                FontManager.getBoldFontOther());
        templateHint.setText(model.getRateOfReturnDesc());
        // Only states 0 and 1 choose a background, red and gray drawables respectively. Any other
        // state leaves the button's background unchanged.
        if (model.getAssetState() == 0) {
            templateButton.setBackgroundResource(R.drawable.template_button_red);
        } else if (model.getAssetState() == 1) {
            templateButton.setBackgroundResource(R.drawable.template_button_gray);
        }
        templateButton.setText(model.getAssetDescOnButton());

    }
}
