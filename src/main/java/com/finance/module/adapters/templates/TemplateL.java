/*
 * Binds a model into a two-column card. One side holds an asset-type tag, a name, a tag row and
 * the rate; the other holds two description blocks, an operating-status tag and an optional bottom
 * description. After the text is set, bindData reads the width of the value block and moves a
 * right guideline so the right column fits it. The guideline's margin from the layout file is
 * saved in the constructor so later binds can restore it.
 */
package com.finance.module.adapters.templates;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.adapters.templates.view.TemplateAssetTypeTag;
import com.sylara.finance.adapters.templates.view.TemplateLoanDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

import home.cards.DensityUtils;

public class TemplateL extends BaseTemplateViewHolder {

    private TemplateAssetTypeTag templateAssetTypeTag;
    private TextView title;
    private TemplateMeasureLayout measureLinearLayout;
    private TemplateRateView templateRateView;
    private TextView rateHint;
    private TemplateLoanDescriptionView templateLoanDescrtionView;
    private TextView decribeText;
    private TemplateLoanDescriptionView valueView;
    private TextView describeTag;
    private Guideline rightGuideLine;
    /**
     * This is the right margin the guideline had when inflated, read before any bind changes it.
     * It is the fallback for a narrow value block, so a recycled row does not keep a wider margin
     * from an earlier item.
     */
    private int defaultRightMargin;

    private LinearLayout bottomLayout;

    public TemplateL(View itemView) {
        super(itemView);
        templateAssetTypeTag = (TemplateAssetTypeTag) itemView.findViewById(R.id.temp_asset_tag);
        title = (TextView) itemView.findViewById(R.id.temp_name);
        measureLinearLayout = (TemplateMeasureLayout) itemView.findViewById(R.id.template_tag_layout);
        templateRateView = (TemplateRateView) itemView.findViewById(R.id.temp_rate);
        rateHint = (TextView) itemView.findViewById(R.id.temp_rate_hint);
        templateLoanDescrtionView = (TemplateLoanDescriptionView) itemView.findViewById(R.id.temp_desc);
        describeTag = (TextView) itemView.findViewById(R.id.temp_desc_tag);
        decribeText = (TextView) itemView.findViewById(R.id.temp_bottom_desc);
        valueView = (TemplateLoanDescriptionView) itemView.findViewById(R.id.temp_value_desc);
        rightGuideLine = (Guideline) itemView.findViewById(R.id.right_guideline);
        // This cast requires the guideline's layout params to be ConstraintLayout params. Any
        // other kind makes construction throw a ClassCastException.
        defaultRightMargin = ((ConstraintLayout.LayoutParams) rightGuideLine.getLayoutParams()).rightMargin;
        bottomLayout = (LinearLayout) itemView.findViewById(R.id.temp_desc_layout);

    }

    @Override
    public void bindData(TemplateModel model, int pos) {
        if (model == null) {
            return;
        }

        if (!TextUtils.isEmpty(model.getAssetTypeTag())){
            templateAssetTypeTag.typeText.setText(model.getAssetTypeTag());
            templateAssetTypeTag.setVisibility(View.VISIBLE);
        }else{
            templateAssetTypeTag.setVisibility(View.GONE);
        }

        title.setText(model.getDisplayName());
        // Old tags are cleared before adding, since the holder is reused. Here 12 is passed as
        // addMultiTags' last argument.
        measureLinearLayout.removeAllViews();
        TemplateUtils.addMultiTags(model, itemView.getContext(), measureLinearLayout, 12);

        templateRateView.setTexts(
                TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFontOther(),
                FontManager.getBoldFontOther());
        rateHint.setText(model.getRateOfReturnDesc());

        templateLoanDescrtionView.setTexts(
                model.getInvestmentPeriodFrontPart(),
                model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                FontManager.getBoldFontOther());

        // The value block shows the slogan parts and the status-tag parts. Its reported width
        // decides the guideline position below, so it has to be filled before that step.
        valueView.setTexts(
                model.getAssetSloganFrontPart(),
                model.getAssetSloganBackPart(),
                model.getAssetStatusTagFrontPart(),
                model.getAssetStatusTagBackPart(),
                FontManager.getBoldFontOther()
        );



        if (TextUtils.isEmpty(model.getOperatingStatusString())) {
            describeTag.setVisibility(View.GONE);
        } else {
            describeTag.setText(model.getOperatingStatusString());
            describeTag.setVisibility(View.VISIBLE);
        }

        // Only the container is toggled, and the text is set just when the layout is shown. A
        // hidden layout may therefore still hold an earlier item's text.
        if (TextUtils.isEmpty(model.getAssetDescOnBottom())){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
            decribeText.setText(model.getAssetDescOnBottom());
        }

        // 计算左右布局界线位置
        float width = valueView.getMaxWidth();
        // The margin follows the value block when it is wider than 110dp. Otherwise the
        // guideline returns to the margin it had from the layout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rightGuideLine.getLayoutParams();
        // The threshold is 110dp converted to pixels. For example, at 3 pixels per dp it is 330,
        // so a width of 400 sets the right margin to 400, while a width of 300 restores the saved
        // margin.
        if(width > DensityUtils.dp2px(rightGuideLine.getContext(), 110)){
            params.rightMargin = (int) width;
        } else {
            params.rightMargin = defaultRightMargin;
        }
        // Reassigning the params requests a new layout, so the changed margin takes effect.
        rightGuideLine.setLayoutParams(params);
    }
}
