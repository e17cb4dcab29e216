/*
 * Binds a grid cell with a bold title, rate block, hint and tag row, and draws its divider lines
 * from its position. showLine treats positions as a two-column grid: even positions are left cells
 * with a right divider. That divider gets 18dp insets in the first and last rows.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.widget.MeasureLinearLayout;

import home.cards.DensityUtils;
import home.cards.FontManager;

public class Template7 extends BaseTemplateViewHolder {

    private TextView templateTitle;
    private TemplateRateView templateRate;
    private TextView templateHint;
    private MeasureLinearLayout templateTagLayout;


    public Template7(View contentView) {
        super(contentView);
        templateTitle = (TextView) contentView.findViewById(R.id.template_title);
        templateRate = (TemplateRateView) contentView.findViewById(R.id.template_rate);
        templateHint = (TextView) contentView.findViewById(R.id.template_hint);
        templateTagLayout = (MeasureLinearLayout) contentView.findViewById(R.id.template_tag_layout);
        // Any exception from enabling fake bold is swallowed so construction continues.
        try {
            templateTitle.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean bindData(TemplateModel data, int position, int count, Object args) {
        templateTitle.setText(data.getDisplayName());
        templateRate.setTexts(TemplateUtils.convertSpannableString(data.getRichYield()),
                data.getRateOfReturnFrontPart(),
                data.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(data.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        templateHint.setText(data.getRateOfReturnDesc());
        // Cleared before the tags are re-added because the holder is reused; the 7 passed matches
        // this class's number.
        templateTagLayout.removeAllViews();
        TemplateUtils.addMultiTags(data.getTags(), templateTagLayout, 7);
        return true;
    }

    @Override
    public void showLine(int spanCount, int position, int itemCount, int gridPosition) {
        View topLineView = itemView.findViewById(R.id.template_top_line);
        View bottomLineView = itemView.findViewById(R.id.template_bottom_line);
        View lineView = itemView.findViewById(R.id.template_right_line);
        // Only even positions show the right divider. Its top inset is 18dp only for position 0,
        // and its bottom inset is 18dp only in the last two positions. For example, itemCount 6 at
        // position 4 gives top 0 and bottom 18dp, while itemCount 2 at position 0 gives 18dp on
        // both.
        if (position % 2 == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
            if (position > 1) {
                params.topMargin = 0;
            } else {
                params.topMargin = DensityUtils.dp2px(itemView.getContext(), 18);
            }
            if (position < itemCount - 2) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = DensityUtils.dp2px(itemView.getContext(), 18);
            }
            // setLayoutParams is called so the changed margins are laid out again.
            lineView.setLayoutParams(params);
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        // The top line always shows; the bottom line is hidden only for the first two positions
        // when more than two items exist, so a grid of one or two items shows both lines on every
        // cell.
        if (position < 2 && itemCount > 2) {
            topLineView.setVisibility(View.VISIBLE);
            bottomLineView.setVisibility(View.GONE);
        } else {
            topLineView.setVisibility(View.VISIBLE);
            bottomLineView.setVisibility(View.VISIBLE);
        }
    }

}
