/*
 * Binds one template model into a card row: an optional top tag, a bold slogan hint, a title, a
 * composite rate display and a rate description. The constructor looks up every child view once.
 * Each bindData call on the reused holder sets each of these views again, so a recycled row shows
 * only the new item.
 */
package com.finance.module.adapters.templates;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

public class TemplateJ extends BaseTemplateViewHolder {

    private TextView tempHint;
    private TextView tempTitle;
    private TemplateRateView templateRateView;
    private TextView rateHint;
    private TextView tagView;

    public TemplateJ(View itemView) {
        super(itemView);
        tagView = (TextView) itemView.findViewById(R.id.template_type);
        tempHint = (TextView) itemView.findViewById(R.id.temp_j_hint);
        tempTitle = (TextView) itemView.findViewById(R.id.temp_j_title);
        templateRateView = (TemplateRateView) itemView.findViewById(R.id.temp_rate);
        rateHint = (TextView) itemView.findViewById(R.id.template_rate_hint);

        // The slogan hint is drawn with fake bold on its paint rather than a bold typeface. The
        // guard skips this styling when the view or its paint is missing.
        if (tempHint != null && tempHint.getPaint() != null) {
            tempHint.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void bindData(TemplateModel model, int pos) {
        // When the model is null or the view has no context, whatever was bound before stays on
        // screen.
        if (model == null || itemView.getContext() == null) {
            return;
        }

        // Both branches set visibility, so a recycled row never keeps the previous item's tag.
        // GONE means the tag takes no space when the model has no top description.
        if (!TextUtils.isEmpty(model.getAssetDescOnTop())) {
            tagView.setText(model.getAssetDescOnTop());
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        tempHint.setText(model.getAssetSloganFrontPart());
        tempTitle.setText(model.getDisplayName());
        templateRateView.setTexts(
                TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(),
                FontManager.getBoldFontOther());
        rateHint.setText(model.getRateOfReturnDesc());
    }
}
