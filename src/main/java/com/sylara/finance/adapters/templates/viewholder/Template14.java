/*
 * Binds one product row: a rate block with its description, a right-hand block with period and
 * amount text, a round stamp, and an optional bottom description line. The constructor looks up
 * every child view once. bindData then writes into those cached views each time the holder is
 * bound. Whether the bottom description is present decides both the row height and where the stamp
 * sits, so the layout params of the row and of the stamp are changed together.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.widget.RoundStampTextView;

import home.cards.DensityUtils;
import home.cards.FontManager;

public class Template14 extends BaseTemplateViewHolder {
    private TemplateDescriptionView templateRightDesc;
    private RoundStampTextView templateState;
    private TemplateRateView templateRateView;
    private TextView templateDescribe;
    private RelativeLayout templateLayout;
    private View templateBottomLine;
    private TextView templateBottomDesc;

    public Template14(View itemView) {
        super(itemView);
        templateLayout = itemView.findViewById(R.id.template_layout);
        templateRateView = itemView.findViewById(R.id.template_rate);
        templateDescribe = itemView.findViewById(R.id.template_describe);
        templateRightDesc = itemView.findViewById(R.id.template_right_desc);
        templateState = itemView.findViewById(R.id.template_state);
        templateBottomLine = itemView.findViewById(R.id.template_bottom_line);
        templateBottomDesc = itemView.findViewById(R.id.template_bottom_desc);
    }

    @Override
    public boolean bindData(TemplateModel model, int position, int dataSize, Object ext) {
        Context context = itemView.getContext();
        // Template17 passes 14 and 14 in these two integer slots, while this row uses 24 and 17,
        // with the same bold font for both text parts.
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
        templateRightDesc.setTexts(
                model.getInvestmentPeriodFrontPart(),
                model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                null);
        templateRightDesc.setSmallTextColor(context.getResources().getColor(R.color.color_5d667a));
        templateRightDesc.getBottomSingleSmallTextView().setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 11.0f);
        TemplateUtils.setRoundStamp(model.getRoundStamp(), templateState);
        RelativeLayout.LayoutParams templateStateRLP =
                (RelativeLayout.LayoutParams) templateState.getLayoutParams();
        // An empty or null bottom description collapses the row to 91.5 dp and pins the stamp to
        // the parent's bottom. A non-empty one shows the divider and the text, grows the row to
        // 129 dp and drops that rule.
        if (TextUtils.isEmpty(model.getAssetDescOnBottom())) {
            templateBottomLine.setVisibility(View.GONE);
            templateBottomDesc.setVisibility(View.GONE);
            templateLayout.getLayoutParams().height = DensityUtils.dp2px(context, 91.5f);
            templateStateRLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            templateBottomLine.setVisibility(View.VISIBLE);
            templateBottomDesc.setText(model.getAssetDescOnBottom());
            templateBottomDesc.setVisibility(View.VISIBLE);
            templateLayout.getLayoutParams().height = DensityUtils.dp2px(context, 129f);
            // Passing 0 as the subject removes ALIGN_PARENT_BOTTOM. Without this, a stamp pinned
            // while bound to an earlier model that had no bottom text would stay at the bottom
            // after the holder is reused.
            templateStateRLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        return true;
    }
}
