/*
 * Binds one cell of a two-column grid: title, rate block, rate hint and tags, plus divider lines
 * that showLine sets from the cell's position and the total count. bindData hides the item for a
 * null model; otherwise it fills the views and rebuilds the tag row. showLine looks up the three
 * divider views on each call and sets their visibility and margins.
 */
package com.finance.module.adapters.templates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

import home.cards.DensityUtils;

public class TemplateG extends BaseTemplateViewHolder {

    private TextView templateTitle;

    private TemplateRateView templateRate;

    private TextView templateHint;

    private MeasureLinearLayout templateTagLayout;

    public TemplateG(View itemView) {
        super(itemView);
        this.templateTitle = (TextView) itemView.findViewById(R.id.template_title);
        this.templateRate = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        this.templateHint = (TextView) itemView.findViewById(R.id.template_hint);
        this.templateTagLayout = (MeasureLinearLayout) itemView.findViewById(R.id.template_tag_layout);
        try {
            // The title paint is bolded once; any exception from it is ignored and construction
            // carries on.
            templateTitle.getPaint().setFakeBoldText(true);
        } catch (Exception e) {

        }
    }

    @Override
    public void bindData(TemplateModel model, int surplusCount) {
        if (null == itemView || null == itemView.getContext()) {
            return;
        }

        if (null == model) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        templateTitle.setText(model.getDisplayName());

        templateRate.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());

        templateHint.setText(model.getRateOfReturnDesc());

        templateTagLayout.removeAllViews();
        // Tags are rebuilt after clearing so a reused cell shows only this model's tags; 7 is
        // passed through to addMultiTags.
        TemplateUtils.addMultiTags(model, itemView.getContext(), templateTagLayout, 7);
    }

    @Override
    public void showLine(int index, int childCount, int position, int sum, Context context) {
        View template_top_line = itemView.findViewById(R.id.template_top_line);
        View template_bottom_line = itemView.findViewById(R.id.template_bottom_line);
        View template_right_line = itemView.findViewById(R.id.template_right_line);
        // 每行两列，左列显示右侧分割线
        int surplus = position % 2;
        // Even positions form the left column and show the vertical divider on their right; odd
        // positions hide it. Among even positions only 0 is in the first row, so only it gets the
        // 18dp top margin.
        if (surplus == 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) template_right_line.getLayoutParams();
            if (position > 1) {
                marginLayoutParams.topMargin = 0;
            } else {
                marginLayoutParams.topMargin = DensityUtils.dp2px(context, 18.0F);
            }
            // The left cell of the last row (position >= sum - 2) gets an 18dp bottom margin, so
            // its divider is inset from the bottom. With sum 6, position 4 gets the margin and
            // position 2 does not.
            if (position < sum - 2) {
                marginLayoutParams.bottomMargin = 0;
            } else {
                marginLayoutParams.bottomMargin = DensityUtils.dp2px(context, 18.0F);
            }
            // Setting the params back makes the view apply the changed margins.
            template_right_line.setLayoutParams(marginLayoutParams);
            template_right_line.setVisibility(View.VISIBLE);
        } else {
            template_right_line.setVisibility(View.GONE);
        }

        // When there is more than one row, the first-row cells (positions 0 and 1) show only the
        // top line. Every other cell, and every cell when sum is 2 or less, shows both lines. With
        // sum 4, positions 0 and 1 get the top line only, and 2 and 3 get both.
        if (position < 2 && sum > 2) {
            template_top_line.setVisibility(View.VISIBLE);
            template_bottom_line.setVisibility(View.GONE);
        } else {
            template_top_line.setVisibility(View.VISIBLE);
            template_bottom_line.setVisibility(View.VISIBLE);
        }
    }
}
