/*
 * Binds the home-page exclusive-asset card: a bold title, the rate and its description, and a
 * button whose background follows the asset state and whose label comes from the model.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.AppLog;
import home.cards.FontManager;

/**
 * 首页专享资产
 */
public class Template13 extends BaseTemplateViewHolder {

    private TextView templateTitle;     // 标题
    private TemplateRateView templateRate; // 百分比
    private TextView templateHint;        // title hint
    private TextView templateButton;      // 按钮

    public Template13(View view) {
        super(view);
        templateTitle = view.findViewById(R.id.template_title);
        // A failure while setting fake bold, such as a missing title view, is logged and
        // construction continues.
        try {
            templateTitle.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        templateRate = view.findViewById(R.id.template_rate);
        templateHint = view.findViewById(R.id.template_hint);
        templateButton = view.findViewById(R.id.temp_button);

    }

    @Override
    public boolean bindData(TemplateModel model, int position, int columnType, Object extra) {

        templateTitle.setText(model.getDisplayName());

        templateRate.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        templateHint.setText(model.getRateOfReturnDesc());

        // State 0 gives the red button and 1 the grey one. Any other state leaves the background
        // unchanged, so it keeps whatever the layout or an earlier bind of this reused holder set.
        if (model.getAssetState() == 0) {
            templateButton.setBackgroundResource(R.drawable.template_button_red);
        } else if (model.getAssetState() == 1) {
            templateButton.setBackgroundResource(R.drawable.template_button_gray);
        }

        // The label is set for every state, including states that change no background.
        templateButton.setText(model.getAssetDescOnButton());

        return true;
    }
}
