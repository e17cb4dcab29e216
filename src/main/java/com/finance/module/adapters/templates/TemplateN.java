/*
 * Binds a model into a card with a rate display, a rate description, a right-hand period and
 * amount description, a round state stamp, and an optional bottom line with a description. Whether
 * there is a bottom description sets the card height and decides whether the stamp is pinned to
 * its parent's bottom. A null model hides the row, and a non-null one shows it again.
 */
package com.finance.module.adapters.templates;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.RoundStampTextView;
import com.baidu.finance.widget.template.TemplateNDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

import home.cards.DensityUtils;

public class TemplateN extends BaseTemplateViewHolder {

    private RelativeLayout templateLayout;
    private TemplateRateView templateRateView;
    private TextView templateDescribe;
    private TemplateNDescriptionView templateRightDesc;
    private RoundStampTextView templateState;
    private View templateBottomLine;
    private TextView templateBottomDesc;

    public TemplateN(View itemView) {
        super(itemView);
        templateLayout = (RelativeLayout) itemView.findViewById(R.id.template_n_layout);
        templateRateView = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        templateDescribe = (TextView) itemView.findViewById(R.id.template_describe);
        templateRightDesc = (TemplateNDescriptionView) itemView.findViewById(R.id.template_right_desc);
        templateState = (RoundStampTextView) itemView.findViewById(R.id.template_state);
        templateBottomLine = itemView.findViewById(R.id.template_bottom_line);
        templateBottomDesc = (TextView) itemView.findViewById(R.id.template_bottom_desc);
    }

    @Override
    public void bindData(TemplateModel model, int pos) {
        if (itemView == null || itemView.getContext() == null){
            return;
        }

        if (model == null){
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        // This overload takes two extra numbers, 24 and 17, ahead of the two fonts. The other
        // templates call the shorter form.
        templateRateView.setTexts(
                TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                24,
                17,
                FontManager.getBoldFontOther(),
                FontManager.getBoldFontOther());
        templateDescribe.setText(model.getRateOfReturnDesc());

        // No typeface is passed here. The text color is resolved from a color resource through the
        // item's context.
        templateRightDesc.setTexts(
                model.getInvestmentPeriodFrontPart(),
                model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                null, itemView.getContext().getResources().getColor(R.color.color_5d667a));

        TemplateUtils.setRoundStamp(model.getRoundStamp(), templateState);
        // This cast requires the stamp's parent to be a RelativeLayout. The stamp's params are
        // edited in place below.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templateState.getLayoutParams();

        // Without a bottom description, the line and text are GONE, the card is 91.5dp tall, and
        // the stamp is aligned to the parent's bottom. With one, the card grows to 129dp and that
        // rule is cleared.
        if (TextUtils.isEmpty(model.getAssetDescOnBottom())){
            templateBottomLine.setVisibility(View.GONE);
            templateBottomDesc.setVisibility(View.GONE);
            templateLayout.getLayoutParams().height = DensityUtils.dp2px(itemView.getContext(), 91.5f);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
            templateBottomLine.setVisibility(View.VISIBLE);
            templateBottomDesc.setText(model.getAssetDescOnBottom());
            templateBottomDesc.setVisibility(View.VISIBLE);
            templateLayout.getLayoutParams().height = DensityUtils.dp2px(itemView.getContext(), 129);
            // Passing 0 as the subject removes the ALIGN_PARENT_BOTTOM rule. This matters because
            // the reused holder may have added it in an earlier bind.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
    }
}
