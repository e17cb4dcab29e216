/*
 * Binds a product card with a rate block, a right-hand description with tags and an optional
 * bottom strip of icon, tag text and description, then sizes and pads the card from its list
 * position. When the template mode is 1005 the card gets shadow backgrounds, 15dp side margins and
 * extra bottom height on the last row, and recordEvent sends the statistics event itself; other
 * modes use zero margins and the base class event. bindData writes margins and height into the
 * existing layout params. bindUiChange separately swaps the background between middle and bottom
 * drawables.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.DensityUtils;
import home.cards.FontManager;
import home.cards.StatEvent;
import home.cards.StatTracker;
import home.cards.StatUtil;

/**
 * 带阴影样式
 */
public class Template28 extends BaseTemplateViewHolder {

    /**
     * Side margins in dp, used only in mode 1005; every other mode resets both margins to 0.
     */
    private final static float MARGIN_LEFT_WITH_SHADOW = 15f;
    private final static float MARGIN_RIGHT_WITH_SHADOW = 15f;
    /**
     * Extra dp added to the last card's height in mode 1005, on top of whichever base height was
     * chosen.
     */
    private final static float BOTTOM_SHADOW_HEIGHT = 8.5f;
    /**
     * Base card heights in dp: 80 for a non-last card without the bottom strip, 120 whenever the
     * strip is shown; a last card without the strip uses a literal 91 instead.
     */
    private final static int HEIGHT = 80;
    private final static int HEIGHT_WITH_BOTTOM = 120;

    private ImageView bottomIcon;
    private TextView bottomText;
    private TextView bottomDesc;
    private TemplateRateView rateView;
    private TextView descView;
    private TemplateDescriptionView rightDescView;
    private LinearLayout bottomLayout;
    private RelativeLayout templateLayout;
    private View bottomLine;

    public Template28(View contentView) {
        super(contentView);
        rateView = (TemplateRateView) contentView.findViewById(R.id.template_rate);
        descView = (TextView) contentView.findViewById(R.id.template_describe);
        rightDescView = (TemplateDescriptionView) contentView.findViewById(R.id.template_right_desc);
        templateLayout = (RelativeLayout) contentView.findViewById(R.id.template_layout);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.template_bottom_layout);
        bottomIcon = (ImageView) contentView.findViewById(R.id.template_bottom_icon);
        bottomText = (TextView) contentView.findViewById(R.id.template_bottom_text);
        bottomDesc = (TextView) contentView.findViewById(R.id.template_bottom_desc);
        bottomLine = contentView.findViewById(R.id.template_bottom_line);
    }


    /**
     * Height is picked in two steps: first a base height, from whether the bottom strip shows and
     * whether this is the last row, then the shadow extra for the last row in mode 1005. For
     * example, mode 1005, last row, strip shown gives 120 + 8.5 = 128.5dp; the same row without
     * the strip gives 91 + 8.5 = 99.5dp; a middle row without the strip stays 80dp in any mode.
     */
    @Override
    public boolean bindData(TemplateModel data, final int position, int count, Object args) {
        rateView.setTexts(TemplateUtils.convertSpannableString(data.getRichYield()),
                data.getRateOfReturnFrontPart(),
                data.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(data.getRateOfReturn()),
                26, 15, FontManager.getBoldFontOther(), FontManager.getBoldFontOther());
        descView.setText(data.getRateOfReturnDesc());
        rightDescView.setTexts(data.getAssetSloganFrontPart(),
                data.getAssetSloganBackPart(), data.getInvestmentAmountFrontPart(),
                data.getInvestmentAmountBackPart(), null);
        rightDescView.setTopSingleBigTextSize(15);
        rightDescView.addMultiTags(data);
        // The params object is modified in place rather than replaced, so the requestLayout call
        // at the end is what makes the new margins and height apply.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) templateLayout.getLayoutParams();
        if (getTemplateMode() == 1005) {
            // count is the item total, so only position count - 1 gets the bottom shadow drawable
            // and all earlier rows get the middle one.
            if (position < count - 1) {
                templateLayout.setBackgroundResource(R.drawable.template_shadow_bg_middle);
            } else {
                templateLayout.setBackgroundResource(R.drawable.template_shadow_bg_bottom);
            }
            param.leftMargin = DensityUtils.dp2px(mContext, MARGIN_LEFT_WITH_SHADOW);
            param.rightMargin = DensityUtils.dp2px(mContext, MARGIN_RIGHT_WITH_SHADOW);
        } else {
            param.leftMargin = 0;
            param.rightMargin = 0;
        }
        float height;
        // The strip is hidden only when both the asset type tag and the bottom description are
        // empty; if either has text the strip shows with its icon, and each text view is shown or
        // hidden on its own.
        if (TextUtils.isEmpty(data.getAssetTypeTag()) && TextUtils.isEmpty(data.getAssetDescOnBottom())) {
            bottomLayout.setVisibility(View.GONE);
            if (position < count - 1) {
                height = HEIGHT;
            } else {
                height = 91f;
            }
        } else {
            bottomIcon.setVisibility(View.VISIBLE);
            // The same drawable serves as placeholder and error image, so the icon slot is filled
            // while loading and when the load fails.
            GlideRequestsFactory.with(mContext).load(data.getAssetTypeIconUrl()).placeholder(R.drawable.du_zuhe_icon).error(R.drawable.du_zuhe_icon).into(bottomIcon);
            if (!TextUtils.isEmpty(data.getAssetTypeTag())) {
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(data.getAssetTypeTag());
            } else {
                bottomText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getAssetDescOnBottom())) {
                bottomDesc.setVisibility(View.VISIBLE);
                bottomDesc.setText(data.getAssetDescOnBottom());
            } else {
                bottomDesc.setVisibility(View.GONE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            height = HEIGHT_WITH_BOTTOM;
        }
        // Checked after both base heights are set, so the shadow extra is added whether or not the
        // strip is shown.
        if (getTemplateMode() == 1005 && position == count - 1) {
            height = height + BOTTOM_SHADOW_HEIGHT;
        }
        param.height = DensityUtils.dp2px(mContext, height);
        templateLayout.requestLayout();
        return true;
    }

    /**
     * In mode 1005 the event is built and sent here and its spm id is returned. A null spmFlag
     * gives an empty action, and blank append info is sent as an empty string. Other modes defer
     * to the base class.
     */
    @Override
    public String recordEvent(BaseTemplateViewHolder holder, int position, TemplateModel item) {
        if (templateMode == 1005) {
            String ruleId = StatUtil.createId(spmFlag, position);
            StatTracker.track(mContext, new StatEvent.Builder()
                    .setSpm(ruleId)
                    .setUrl(item.getJumpUrl())
                    .setAction(spmFlag != null ? spmFlag.key : "")
                    .setTag(item.getMtjEventId())
                    .setExtInfo(TextUtils.isEmpty(item.getDpAppendInfo()) ? "" : item.getDpAppendInfo())
                    .build());
            return ruleId;
        } else {
            return super.recordEvent(holder, position, item);
        }
    }

    /**
     * The bottom divider is always hidden. The bottom background is used only for the last
     * position when notSuspendGroup is true, so a card in a suspended group keeps the middle
     * background even at the end. Whichever of this and bindData sets the background later decides
     * it.
     */
    @Override
    public void bindUiChange(TemplateModel data, final int position, int count, boolean isGroup, boolean notSuspendGroup) {
        bottomLine.setVisibility(View.GONE);
        if (!notSuspendGroup || position != count - 1) {
            templateLayout.setBackgroundResource(R.drawable.adapter_column_tab_item_middle_bg);
        } else {
            templateLayout.setBackgroundResource(R.drawable.adapter_column_tab_item_bottom_bg);
        }
    }

}
