/*
 * Binds a card with a title from the display name, a description from the slogan front part and a
 * tag row. It reuses the rate view to show the investment amount front part instead of a return
 * rate, with the amount back part as the hint below.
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

public class Template8 extends BaseTemplateViewHolder {
    private TextView templateTitle;
    private TextView templateDesc;
    private MeasureLinearLayout tagLayout;
    private TemplateRateView templateRateView;
    private TextView templateRateHint;

    public Template8(View contentView) {
        super(contentView);
        templateTitle = (TextView) contentView.findViewById(R.id.template_title);
        templateDesc = (TextView) contentView.findViewById(R.id.template_desc);
        tagLayout = (MeasureLinearLayout) contentView.findViewById(R.id.template_tag_layout);
        templateRateView = (TemplateRateView) contentView.findViewById(R.id.template_rate);
        templateRateHint = (TextView) contentView.findViewById(R.id.template_rate_hint);
    }

    @Override
    public boolean bindData(TemplateModel data, int position, int count, Object args) {
        // Cleared first because the holder is reused; tags are added again at the end.
        tagLayout.removeAllViews();
        templateTitle.setText(data.getDisplayName());
        templateDesc.setText(data.getAssetSloganFrontPart());
        // Passes an empty back part and a fixed color resource where other templates pass
        // TemplateUtils.getRateValue of the return rate, plus 18 and 11 with the same bold font
        // for both.
        templateRateView.setTexts(TemplateUtils.convertSpannableString(data.getRichYield()),
                data.getInvestmentAmountFrontPart(),
                "",
                itemView.getContext().getResources().getColor(R.color.color_fa9128),
                18, 11, FontManager.getBoldFont(), FontManager.getBoldFont());
        templateRateHint.setText(data.getInvestmentAmountBackPart());
        TemplateUtils.addMultiTags(data.getTags(), tagLayout, 8);
        return true;
    }
}
