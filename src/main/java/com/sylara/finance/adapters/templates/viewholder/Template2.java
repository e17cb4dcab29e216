/*
 * Binds one TemplateModel onto a fixed card layout of an asset-type tag, title, right-hand tags,
 * rate, description, hint and optional bottom text. bindData first empties both tag containers and
 * hides the bottom text, then rebuilds each part from the model. Because of this, calling it again
 * on the same holder leaves nothing behind from the previous model.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateAssetTypeTag;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.adapters.templates.view.TemplateTag;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.FontManager;

import java.util.List;

public class Template2 extends BaseTemplateViewHolder {
    /**
     * Holds at most one asset-type tag per bind; it is emptied at the start of every bindData.
     */
    private LinearLayout leftTagLayout;
    /**
     * Receives one TemplateTag for each qualifying entry in the model's tag list.
     */
    private TemplateMeasureLayout rightTagLayout;
    private TextView title;
    private TemplateRateView templateRateView;
    private TemplateDescriptionView templateDescription;
    private TextView templateHint;
    private TextView bottomDescription;

    public Template2(View view) {
        super(view);
        leftTagLayout = (LinearLayout) view.findViewById(R.id.template_left_tag_layout);
        rightTagLayout = (TemplateMeasureLayout) view.findViewById(R.id.template_right_tag_layout);
        title = (TextView) view.findViewById(R.id.template_title);
        templateRateView = (TemplateRateView) view.findViewById(R.id.template_rate_layout);
        templateDescription = (TemplateDescriptionView) view.findViewById(R.id.template_description);
        templateHint = (TextView) view.findViewById(R.id.template_rate_hint);
        bottomDescription = (TextView) view.findViewById(R.id.template_bottom_text);
    }

    @Override
    public boolean bindData(final TemplateModel model, final int position, final int objectSize, Object object) {
        Context context = itemView.getContext();

        // bindData can run again on this holder with a different model, so both tag containers are
        // cleared first. Without this, tags from earlier binds would pile up beside the new ones.
        leftTagLayout.removeAllViews();
        rightTagLayout.removeAllViews();

        //隐藏底部描述
        bottomDescription.setVisibility(View.GONE);

        //设置左侧标签
        if (!TextUtils.isEmpty(model.getAssetTypeTag())) {
            leftTagLayout.addView(new TemplateAssetTypeTag(context, model.getAssetTypeTag()));
        }

        //设置标题
        title.setText(model.getDisplayName());

        // A null or empty tag list adds nothing, so the right container stays empty after the
        // clear above.
        if (model.getTags() != null && model.getTags().size() > 0) {
            List<TemplateModel.TemplateTagModel> tags = model.getTags();
            for (int index = 0; index < tags.size(); index++) {
                TemplateModel.TemplateTagModel tag = tags.get(index);
                // Only tags with no prefix and non-empty text are shown. For example, {prefix "",
                // tag "Hot"} is added, while {prefix "New", tag "Hot"} and {prefix "", tag ""} are
                // skipped.
                if (TextUtils.isEmpty(tag.getPrefixTag()) && !TextUtils.isEmpty(tag.getTag())) {
                    rightTagLayout.addView(new TemplateTag(context, 2, tag.getTag()));
                }
            }
        }

        // Rate
        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()), model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());

        // Description
        templateDescription.setTexts(model.getAssetSloganFrontPart(), model.getAssetSloganBackPart(),
                model.getAssetStatusTagFrontPart(), model.getAssetStatusTagBackPart(), FontManager.getRegularFont());

        templateHint.setText(model.getRateOfReturnDesc());

        // The bottom text was hidden at the start of the bind, so it becomes visible only when
        // this model has text. An empty value keeps it hidden instead of showing the previous
        // model's text.
        if (!TextUtils.isEmpty(model.getAssetDescOnBottom())) {
            bottomDescription.setText(model.getAssetDescOnBottom());
            bottomDescription.setVisibility(View.VISIBLE);
        }

        // Every path through this method reports success.
        return true;
    }
}
