/*
 * Binds a card with a rate block, hint, tag row and an entry button whose label falls back to a
 * fixed default text when the model gives none. The button never takes taps itself; clicks on the
 * card send the bubble event and return false.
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
import com.sylara.finance.widget.MeasureLinearLayout;

import home.cards.FontManager;

public class Template4 extends BaseTemplateViewHolder {

    private TemplateRateView templateRateView;
    private TextView templateHint;
    private MeasureLinearLayout tagLayout;
    private Button enterButton;

    public Template4(View contentView) {
        super(contentView);
        templateRateView = (TemplateRateView) contentView.findViewById(R.id.template_rate);
        templateHint = (TextView) contentView.findViewById(R.id.template_rate_hint);
        tagLayout = (MeasureLinearLayout) contentView.findViewById(R.id.template_tag_layout);
        enterButton = (Button) contentView.findViewById(R.id.temp_button);
        // Made non-clickable so the button does not consume taps, leaving click handling to the
        // item.
        enterButton.setClickable(false);
    }

    @Override
    public boolean bindData(TemplateModel data, int position, int count, Object args) {
        templateRateView.setTexts(TemplateUtils.convertSpannableString(data.getRichYield()),
                data.getRateOfReturnFrontPart(),
                data.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(data.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        templateHint.setText(data.getRateOfReturnDesc());

        // Cleared before adding because holders are reused; the 4 passed next matches this class's
        // number.
        tagLayout.removeAllViews();
        TemplateUtils.addMultiTags(data.getTags(), tagLayout, 4);

        // A null or empty button text from the model shows the default label instead.
        enterButton.setText(TextUtils.isEmpty(data.getAssetDescOnButton()) ? "立即转入" : data.getAssetDescOnButton());
        return true;
    }

    @Override
    public boolean onClick(View v, TemplateModel data, BaseTemplateViewHolder holder, String requestId) {
        TemplateUtils.sendBubbleEvent();
        return false;
    }

}
