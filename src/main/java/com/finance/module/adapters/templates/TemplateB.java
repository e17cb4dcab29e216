/*
 * Binds one TemplateModel onto a product card: an optional asset-type tag on the left, a row of
 * text tags on the right, the title, the rate block, the slogan and status description, a rate
 * hint and an optional bottom line. The constructor looks up every child view once by id. bindData
 * then clears the two tag containers and hides the bottom text before refilling them, so a
 * recycled holder keeps none of the previous item's tags. Rich yield text passes through
 * TemplateUtils and fonts come from FontManager before reaching the rate view.
 */
package com.finance.module.adapters.templates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.adapters.templates.view.TemplateAssetTypeTag;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.adapters.templates.view.TemplateTag;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

import java.util.List;

public class TemplateB extends BaseTemplateViewHolder {

    private LinearLayout leftTagLayout;  //左侧类型标签
    /**
     * Receives only the tags that have no prefix; see the filter in bindData.
     */
    private TemplateMeasureLayout rightTagLayout;  //右侧标签

    private TextView title;

    private TemplateRateView templateRateView;

    private TemplateDescriptionView templateDescription;

    private TextView templateHint;

    private TextView bottomDescription;

    public TemplateB(View itemView) {
        super(itemView);
        this.leftTagLayout = (LinearLayout) itemView.findViewById(R.id.template_left_tag_layout);
        this.rightTagLayout = (TemplateMeasureLayout) itemView.findViewById(R.id.template_right_tag_layout);

        this.title = (TextView) itemView.findViewById(R.id.template_title);

        this.templateRateView = (TemplateRateView) itemView.findViewById(R.id.template_rate_layout);

        this.templateDescription = (TemplateDescriptionView) itemView.findViewById(R.id.template_description);

        this.templateHint = (TextView) itemView.findViewById(R.id.template_rate_hint);

        this.bottomDescription = (TextView) itemView.findViewById(R.id.template_bottom_text);
    }

    @Override
    public void bindData(TemplateModel model, int surplusCount) {
        // A null model or a view without a context returns before anything is cleared, so the
        // views keep whatever they showed before.
        if (null == model || null == itemView || null == itemView.getContext()) {
            return;
        }

        final Context context = itemView.getContext();

        // Clearing and hiding first makes each bind start from an empty state; without it every
        // rebind of a recycled holder would append another set of tags.
        leftTagLayout.removeAllViews();
        rightTagLayout.removeAllViews();
        bottomDescription.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(model.getAssetTypeTag()))
            leftTagLayout.addView(new TemplateAssetTypeTag(context, model.getAssetTypeTag()));

        title.setText(model.getDisplayName());

        if (null != model.getTags() && model.getTags().size() > 0) {
            List<TemplateModel.TemplateTagModel> tagModels = model.getTags();
            for (int i = 0; i < tagModels.size(); i++) {
                TemplateModel.TemplateTagModel tModel = tagModels.get(i);
                // Only tags with an empty prefix and non-empty text are added, each as a
                // TemplateTag built with the argument 2. For tags [{prefix "", tag "T+0"}, {prefix
                // "P", tag "X"}] only "T+0" is added.
                if (TextUtils.isEmpty(tModel.getPrefixTag()) && !TextUtils.isEmpty(tModel.getTag())) {
                    rightTagLayout.addView(new TemplateTag(context, 2, tModel.getTag()));
                }
            }
        }

        // The rich yield is converted to a spannable by TemplateUtils, and the raw rate is turned
        // into a value by getRateValue, before both reach the rate view with the front and back
        // parts.
        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());

        templateDescription.setTexts(model.getAssetSloganFrontPart(), model.getAssetSloganBackPart(),
                model.getAssetStatusTagFrontPart(), model.getAssetStatusTagBackPart(), FontManager.getBoldFont());

        templateHint.setText(model.getRateOfReturnDesc());

        // The bottom line is shown only when its text is non-empty; otherwise it stays hidden from
        // the reset at the start of bindData.
        if (!TextUtils.isEmpty(model.getAssetDescOnBottom())) {
            bottomDescription.setText(model.getAssetDescOnBottom());
            bottomDescription.setVisibility(View.VISIBLE);
        }
    }
}
