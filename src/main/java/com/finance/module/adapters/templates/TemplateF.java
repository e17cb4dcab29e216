/*
 * Binds a card showing the asset slogan as a bold title, the status tag, the rate block, a rate
 * hint and a button with fallback text. The constructor looks up the views, turns off clicks on
 * the button and bolds the title paint once. bindData refills every text on each bind and does
 * nothing when the model or the context is missing.
 */
package com.finance.module.adapters.templates;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

public class TemplateF extends BaseTemplateViewHolder {

    private TextView templateTitle;

    private TextView templateTag;

    private TemplateRateView templateRate;

    private TextView templateHint;

    private Button templateButton;

    public TemplateF(View itemView) {
        super(itemView);
        this.templateTitle = (TextView) itemView.findViewById(R.id.template_title);
        this.templateTag = (TextView) itemView.findViewById(R.id.template_tag);
        this.templateRate = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        this.templateHint = (TextView) itemView.findViewById(R.id.template_hint);
        this.templateButton = (Button) itemView.findViewById(R.id.template_button);
        // A button that can't be clicked leaves taps to the card itself.
        templateButton.setClickable(false);
        // Fake bold is set on the title's paint once here, so it applies to every later setText
        // without being repeated in bindData.
        templateTitle.getPaint().setFakeBoldText(true);
    }

    @Override
    public void bindData(TemplateModel templateModel, int surplusCount) {
        if (null == itemView || null == itemView.getContext() || null == templateModel) {
            return;
        }

        // The title shows the slogan's front part, not the display name the other cards use.
        templateTitle.setText(templateModel.getAssetSloganFrontPart());

        templateTag.setText(templateModel.getAssetStatusTagBackPart());

        templateRate.setTexts(TemplateUtils.convertSpannableString(templateModel.getRichYield()),
                templateModel.getRateOfReturnFrontPart(), templateModel.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(templateModel.getRateOfReturn()), FontManager.getBoldFont(), FontManager.getBoldFontOther());

        templateHint.setText(templateModel.getRateOfReturnDesc());

        // An empty or null button text falls back to the fixed label.
        templateButton.setText(TextUtils.isEmpty(templateModel.getAssetDescOnButton()) ? "开启赚钱新姿势" : templateModel.getAssetDescOnButton());
    }
}
