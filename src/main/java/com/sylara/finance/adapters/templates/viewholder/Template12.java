/*
 * Binds a loan-style card: type tag, name, tag row and rate, plus a period/amount description and
 * a second description pair built from slogan and status-tag halves. It also shows an operating
 * status tag and an optional bottom description. After the texts are set, it moves two guide
 * views: the left one to 42% of the screen width, and the right one by the larger of 110dp and the
 * value view's maximum width. The right margin is read only after valueView has received its texts
 * in the same bind.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateAssetTypeTag;
import com.sylara.finance.adapters.templates.view.TemplateLoanDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.DensityUtils;
import home.cards.FontManager;
import home.cards.ScreenUtils;

public class Template12 extends BaseTemplateViewHolder {
    private TemplateAssetTypeTag templateAssetTypeTag;
    private TextView title;
    private TemplateMeasureLayout measureLinearLayout;
    private TemplateRateView templateRateView;
    private TextView rateHint;
    private TemplateLoanDescriptionView mTemplateLoanDescriptionView;
    private TextView describeTag;
    private TextView describeText;
    private TemplateLoanDescriptionView valueView;
    private View leftGuideLine;
    private View rightGuideLine;
    private LinearLayout bottomLayout;

    public Template12(View itemView) {
        super(itemView);
        templateAssetTypeTag = itemView.findViewById(R.id.temp_asset_tag);
        title = itemView.findViewById(R.id.temp_name);
        measureLinearLayout = itemView.findViewById(R.id.template_tag_layout);
        templateRateView = itemView.findViewById(R.id.temp_rate);
        rateHint = itemView.findViewById(R.id.temp_rate_hint);
        mTemplateLoanDescriptionView = itemView.findViewById(R.id.temp_desc);
        describeTag = itemView.findViewById(R.id.temp_desc_tag);
        describeText = itemView.findViewById(R.id.temp_bottom_desc);
        valueView = itemView.findViewById(R.id.temp_value_desc);
        leftGuideLine = itemView.findViewById(R.id.left_guideline);
        rightGuideLine = itemView.findViewById(R.id.right_guideline);
        bottomLayout = itemView.findViewById(R.id.temp_desc_layout);
    }

    @Override
    public boolean bindData(TemplateModel model, int position, int columnType, Object columnValues) {
        // The type tag text is written only when non-empty; otherwise the tag hides.
        if (!TextUtils.isEmpty(model.getAssetTypeTag())) {
            templateAssetTypeTag.typeText.setText(model.getAssetTypeTag());
            templateAssetTypeTag.setVisibility(View.VISIBLE);
        } else {
            templateAssetTypeTag.setVisibility(View.GONE);
        }
        title.setText(model.getDisplayName());
        // Cleared first because addMultiTags appends and the holder is reused; 12 is passed where
        // Template11 passes 11.
        measureLinearLayout.removeAllViews();
        TemplateUtils.addMultiTags(model.getTags(), measureLinearLayout, 12);
        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()), FontManager.getBoldFontOther(), FontManager.getBoldFontOther());
        rateHint.setText(model.getRateOfReturnDesc());

        mTemplateLoanDescriptionView.setTexts(model.getInvestmentPeriodFrontPart(),
                model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                FontManager.getBoldFontOther());

        // valueView uses the same description view type, here for the slogan and status-tag halves
        // instead of period and amount.
        valueView.setTexts(model.getAssetSloganFrontPart(), model.getAssetSloganBackPart(),
                model.getAssetStatusTagFrontPart(), model.getAssetStatusTagBackPart(),
                FontManager.getBoldFontOther());

        // The status tag and the bottom block hide when their text is empty, so a reused holder
        // shows none of the previous item's values.
        if (TextUtils.isEmpty(model.getOperatingStatusString())) {
            describeTag.setVisibility(View.GONE);
        } else {
            describeTag.setText(model.getOperatingStatusString());
            describeTag.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(model.getAssetDescOnBottom())) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            describeText.setText(model.getAssetDescOnBottom());
        }


        //动态调整布局
        ViewGroup.MarginLayoutParams leftGuideLineLayoutParams = (ViewGroup.MarginLayoutParams) leftGuideLine.getLayoutParams();
        // The left margin is 42% of the screen width, truncated: a 1080 px screen gives 453 px.
        leftGuideLineLayoutParams.leftMargin = (int) (ScreenUtils.getScreenWidth(leftGuideLine.getContext()) * 0.42);

        // The maximum width is truncated to int and compared with 110dp converted to pixels.
        int width = (int) valueView.getMaxWidth();
        int referenceWidth = DensityUtils.dp2px(rightGuideLine.getContext(), 110.0F);
        ViewGroup.MarginLayoutParams rightGuideLineLayoutParams = (ViewGroup.MarginLayoutParams) rightGuideLine.getLayoutParams();
        // The larger value wins: with 110dp at 330 px, a width of 250 gives 330 and a width of 400
        // gives 400. Setting the params again applies the new margin.
        rightGuideLineLayoutParams.rightMargin = width <= referenceWidth ? referenceWidth : width;
        rightGuideLine.setLayoutParams(rightGuideLineLayoutParams);

        return true;
    }
}
