/*
 * Binds a card with a bold title from the slogan front part, a status tag from the status tag back
 * part, a rate block, a hint and a button whose label defaults to fixed text. It has no tag row
 * and does not override click handling.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.FontManager;

public class Template6 extends BaseTemplateViewHolder {

    private TextView templateTitle;
    private TextView templateTag;
    private TemplateRateView templateRate;
    private TextView templateHint;
    private Button templateButton;

    public Template6(View contentView) {
        super(contentView);
        templateTitle = (TextView) contentView.findViewById(R.id.template_title);
        templateTag = (TextView) contentView.findViewById(R.id.template_tag);
        templateRate = (TemplateRateView) contentView.findViewById(R.id.template_rate);
        templateHint = (TextView) contentView.findViewById(R.id.template_hint);
        templateButton = (Button) contentView.findViewById(R.id.temp_button);
        // Non-clickable so taps on the button are not consumed by it and reach the item.
        templateButton.setClickable(false);
        // Fake bold is set once on the paint here and persists across rebinds, since bindData only
        // changes text.
        templateTitle.getPaint().setFakeBoldText(true);
	}

    @Override
    public boolean bindData(TemplateModel data, int position, int count, Object args) {
        templateTitle.setText(data.getAssetSloganFrontPart());
        templateTag.setText(data.getAssetStatusTagBackPart());
        templateRate.setTexts(TemplateUtils.convertSpannableString(data.getRichYield()),
                data.getRateOfReturnFrontPart(),
                data.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(data.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        templateHint.setText(data.getRateOfReturnDesc());
        // A null or empty button text from the model falls back to the default label.
        templateButton.setText(TextUtils.isEmpty(data.getAssetDescOnButton()) ? "开启赚钱新姿势" : data.getAssetDescOnButton());
        return true;
    }
}
