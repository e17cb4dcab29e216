/*
 * Binds a product row with a rate block, a description, a right block of slogan and amount text
 * plus tags, and an optional bottom strip with an icon, a type tag and a description. bindData
 * styles the row in two modes. When the template mode is 1005, it draws a shadow background chosen
 * by position and insets the row; otherwise it removes the background and margins. Height is built
 * up in dp from the constants, then converted once and applied. recordEvent logs its own stat
 * event in mode 1005 and defers to the base class otherwise.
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

public class Template18 extends BaseTemplateViewHolder {
    /**
     * These are row heights in dp: HEIGHT without the bottom strip and HEIGHT_WITH_BOTTOM with it.
     * BOTTOM_SHADOW_HEIGHT is added under the last row in mode 1005, and the two side margins
     * apply only in that mode.
     */
    private static final int HEIGHT = 75;
    private static final int HEIGHT_WITH_BOTTOM = 120;
    private static final float MARGIN_LEFT_WITH_SHADOW = 15f;
    private static final float MARGIN_RIGHT_WITH_SHADOW = 15f;
    private static final float BOTTOM_SHADOW_HEIGHT = 8.5f;
    private TemplateRateView rateView;
    private TextView descView;
    private TemplateDescriptionView rightDescView;
    private RelativeLayout templateLayout;
    private LinearLayout bottomLayout;
    private ImageView bottomIcon;
    private TextView bottomText;
    private TextView bottomDesc;

    public Template18(View itemView) {
        super(itemView);
        rateView = itemView.findViewById(R.id.template_rate);
        descView = itemView.findViewById(R.id.template_describe);
        rightDescView = itemView.findViewById(R.id.template_right_desc);
        templateLayout = itemView.findViewById(R.id.template_layout);
        bottomLayout = itemView.findViewById(R.id.template_bottom_layout);
        bottomIcon = itemView.findViewById(R.id.template_bottom_icon);
        bottomText = itemView.findViewById(R.id.template_bottom_text);
        bottomDesc = itemView.findViewById(R.id.template_bottom_desc);

    }

    @Override
    public boolean bindData(TemplateModel model, int position, int dataSize, Object ext) {
        rateView.setTexts(
                TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                24,
                17,
                FontManager.getBoldFontOther(),
                FontManager.getBoldFontOther()
        );
        descView.setText(model.getRateOfReturnDesc());
        // Slogan parts take the first two slots here, where Template14 passes investment period
        // parts.
        rightDescView.setTexts(
                model.getAssetSloganFrontPart(),
                model.getAssetSloganBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                null
        );
        rightDescView.addMultiTags(model);
        // The same params object is changed in place for margins and height below, and
        // requestLayout at the end applies it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) templateLayout.getLayoutParams();
        if (getTemplateMode() == 1005) {
            // With dataSize 4, positions 0 to 2 get the middle background and position 3 gets the
            // bottom one.
            if (position < dataSize - 1) {
                //shadow on top and bottom
                templateLayout.setBackgroundResource(R.drawable.template_shadow_bg_middle);
            } else {
                //shadow on bottom only
                templateLayout.setBackgroundResource(R.drawable.template_shadow_bg_bottom);
            }
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, MARGIN_LEFT_WITH_SHADOW);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, MARGIN_RIGHT_WITH_SHADOW);
        } else {
            // These are cleared explicitly so a holder reused from mode 1005 does not keep its
            // shadow or margins.
            templateLayout.setBackground(null);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        float templateHeight = HEIGHT;
        // The strip shows when either the type tag or the bottom description has text, and each of
        // the two text views is then shown or hidden on its own.
        if (TextUtils.isEmpty(model.getAssetTypeTag())
                && TextUtils.isEmpty(model.getAssetDescOnBottom())) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomIcon.setVisibility(View.VISIBLE);
            GlideRequestsFactory
                    .with(mContext)
                    .load(model.getAssetTypeIconUrl())
                    .placeholder(R.drawable.du_zuhe_icon)
                    .error(R.drawable.du_zuhe_icon)
                    .into(bottomIcon);
            if (!TextUtils.isEmpty(model.getAssetTypeTag())) {
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(model.getAssetTypeTag());
            } else {
                bottomText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getAssetDescOnBottom())) {
                bottomDesc.setVisibility(View.VISIBLE);
                bottomDesc.setText(model.getAssetDescOnBottom());
            } else {
                bottomDesc.setVisibility(View.GONE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            templateHeight = HEIGHT_WITH_BOTTOM;
        }
        // Worked example: in mode 1005, the last row with a bottom description gives 120 + 8.5 =
        // 128.5 dp, and the same row without the strip gives 75 + 8.5 = 83.5 dp. Any row that is
        // not last stays at 75 or 120.
        if (getTemplateMode() == 1005) {
            if (position == dataSize - 1) {
                templateHeight += BOTTOM_SHADOW_HEIGHT;
            }
        }
        layoutParams.height = DensityUtils.dp2px(mContext, templateHeight);
        templateLayout.requestLayout();
        return true;
    }

    @Override
    public String recordEvent(BaseTemplateViewHolder vh, int pos, TemplateModel template) {
        // In mode 1005 the event is built from the template's own URL, tag and extra info. An
        // empty string is used when the extra info is empty or spmFlag is null.
        if (templateMode == 1005) {
            String spm = StatUtil.createId(spmFlag, pos);
            StatTracker.track(mContext, new StatEvent.Builder()
                    .setSpm(spm)
                    .setUrl(template.getJumpUrl())
                    .setAction(spmFlag != null ? spmFlag.key : "")
                    .setTag(template.getMtjEventId())
                    .setExtInfo(TextUtils.isEmpty(template.getDpAppendInfo()) ? "" :
                            template.getDpAppendInfo())
                    .build());
            return spm;
        } else {
            return super.recordEvent(vh, pos, template);
        }
    }
}
