/*
 * Binds a card that shows an investment amount instead of a rate. The amount's front part goes
 * into the rate view with an empty back part and a fixed colour, and its back part goes into the
 * hint. bindData also sets the display name with an eight-em limit and the slogan's front part,
 * and rebuilds the tag row.
 */
package com.finance.module.adapters.templates;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

public class TemplateH extends BaseTemplateViewHolder {

    private TextView templateTitle;

    private TextView templateDesc;

    private MeasureLinearLayout tagLayout;

    private TemplateRateView templateRateView;

    private TextView templateRateHint;
    public TemplateH(View itemView) {
        super(itemView);
        this.templateTitle = (TextView) itemView.findViewById(R.id.template_title);
        this.templateDesc = (TextView) itemView.findViewById(R.id.template_desc);
        this.tagLayout = (MeasureLinearLayout) itemView.findViewById(R.id.template_tag_layout);
        this.templateRateView = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        this.templateRateHint = (TextView) itemView.findViewById(R.id.template_rate_hint);
    }

    @Override
    public void bindData(TemplateModel model, int surplusCount) {
        // Only the model and itemView are checked; the colour lookup below needs itemView to have
        // a context.
        if (null == model || null == itemView) {
            return;
        }
        // Cleared first so the tags added at the end of bindData are the only ones shown.
        tagLayout.removeAllViews();

        templateTitle.setText(model.getDisplayName());
        // Titles wider than 8 ems are cut off and end with an ellipsis.
        templateTitle.setMaxEms(8);
        templateTitle.setEllipsize(TextUtils.TruncateAt.END);

        templateDesc.setText(model.getAssetSloganFrontPart());

        // Where the other cards pass TemplateUtils.getRateValue, this call passes a colour
        // resolved from R.color.color_fa9128. The empty string is the back part.
        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getInvestmentAmountFrontPart(),"", itemView.getContext().getResources().getColor(R.color.color_fa9128),
                FontManager.getBoldFont(), FontManager.getBoldFont());

        templateRateHint.setText(model.getInvestmentAmountBackPart());

        // 8 is passed through to addMultiTags.
        TemplateUtils.addMultiTags(model, itemView.getContext(), tagLayout, 8);
    }
}
