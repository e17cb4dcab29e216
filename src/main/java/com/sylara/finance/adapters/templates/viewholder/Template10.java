/*
 * Binds a trading-asset card: an optional top description tag, a slogan hint, the product name,
 * the rate and its description.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.FontManager;

/**
 * 交易资产
 */
public class Template10 extends BaseTemplateViewHolder {

    private TextView tagView;
    private TextView tempHint;
    private TextView tempTitle;
    private TemplateRateView templateRateView;
    private TextView rateHint;

    public Template10(View itemView) {
        super(itemView);
        tagView = itemView.findViewById(R.id.template_type);
        tempHint = itemView.findViewById(R.id.temp_j_hint);
        tempTitle = itemView.findViewById(R.id.temp_j_title);
        templateRateView = itemView.findViewById(R.id.temp_rate);
        rateHint = itemView.findViewById(R.id.template_rate_hint);

        // The hint is made fake-bold through its Paint once at creation, so binds never restyle
        // it; the null checks skip this if the view or its paint is missing.
        if (tempHint != null && tempHint.getPaint() != null) {
            tempHint.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public boolean bindData(TemplateModel model, int position, int columnType, Object columnValues) {
        // The top tag is shown only for non-empty text and hidden otherwise, so a recycled holder
        // never keeps the previous item's tag.
        if (!TextUtils.isEmpty(model.getAssetDescOnTop())) {
            tagView.setText(model.getAssetDescOnTop());
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
        tempHint.setText(model.getAssetSloganFrontPart());
        tempTitle.setText(model.getDisplayName());

        // Passes the bold font and its alternative, unlike Template11 and Template12, which pass
        // the alternative font for both.
        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()), FontManager.getBoldFont(), FontManager.getBoldFontOther());
        rateHint.setText(model.getRateOfReturnDesc());
        return true;
    }
}
