/*
 * Binds a card with a Glide-loaded image, rate, a description built from slogan and
 * investment-amount parts, and a hint. Both image branches use the same placeholder and error
 * drawable, so a missing or failed image shows that drawable.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.FontManager;

public class Template24 extends BaseTemplateViewHolder {
    private ImageView templateImageView;
    private TemplateRateView templateRateView;
    private TemplateDescriptionView templateDescription;
    private TextView templateHint;

    public Template24(View view) {
        super(view);
        templateImageView = (ImageView) view.findViewById(R.id.template_image);
        templateRateView = (TemplateRateView) view.findViewById(R.id.template_rate_layout);
        templateDescription = (TemplateDescriptionView) view.findViewById(R.id.template_description);
        templateHint = (TextView) view.findViewById(R.id.template_rate_hint);
    }

    @Override
    public boolean bindData(@NonNull final TemplateModel model, final int position, final int objectSize, Object object) {
        Context context = itemView.getContext();

        // Starting a new request into the same ImageView replaces any request from an earlier
        // bind.
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            GlideRequestsFactory.with(context).load(model.getImageUrl()).placeholder(R.drawable.hot_fund_default)
                    .error(R.drawable.hot_fund_default).into(templateImageView);
        } else {
            // A null model still goes through Glide, so the view is reset to the default drawable
            // instead of keeping the previous model's image.
            GlideRequestsFactory.with(context).load((String) null).placeholder(R.drawable.hot_fund_default)
                    .error(R.drawable.hot_fund_default).into(templateImageView);
        }

        // Rate
        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()), model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());

        // Description
        templateDescription.setTexts(model.getAssetSloganFrontPart(), model.getAssetSloganBackPart(),
                model.getInvestmentAmountFrontPart(), model.getInvestmentAmountBackPart(), FontManager.getBoldFont());

        templateHint.setText(model.getRateOfReturnDesc());

        // Always reports success; nothing in this bind is checked for failure.
        return true;
    }
}
