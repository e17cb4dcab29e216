/*
 * Fills one product card from a TemplateModel: a rate view, a title, a two-part recommendation
 * block, a period and amount description, an optional button and a tag row. The constructor looks
 * up every child view once, and bindData writes to them on each bind. The shared
 * SpannableStringBuilder is cleared and rebuilt from the two recommendation text parts on every
 * bind. onClick takes no action and returns false.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.wallet.base.iddetect.utils.Utils;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.FontManager;

public class Template25 extends BaseTemplateViewHolder {
    /*标题*/
    private TextView title;
    /*收益率*/
    private TemplateRateView templateRateView;
    /*提示信息*/
    private TextView leftBottomText;
    /*期限和额度*/
    private TemplateDescriptionView descriptionView;
    /*标签列表*/
    private TemplateMeasureLayout tagLayout;
    /*推荐语标题*/
    private TextView recommendTitle;
    /*推荐语描述*/
    private TextView recommendDesc;
    /*推荐text1*/
    private TextView recommendText1;
    /*推荐text2*/
    private TextView recommendText2;
    /**
     * The constructor makes this button non-clickable, so a tap on it is not consumed by the
     * button and reaches the item view instead.
     */
    private Button tempButton;
    
    /**
     * Reused for every bind. bindData clears it before appending, so text from the previously
     * bound model does not pile up in a recycled holder.
     */
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    
    public Template25(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.template_title);
        templateRateView = (TemplateRateView) itemView
                .findViewById(R.id.template_rate_value);
        leftBottomText = (TextView) itemView
                .findViewById(R.id.template_left_bottom_text);
        descriptionView = (TemplateDescriptionView) itemView
                .findViewById(R.id.template_describe);
        tagLayout = (TemplateMeasureLayout) itemView
                .findViewById(R.id.template_tag_layout);
        recommendTitle = (TextView) itemView.findViewById(R.id.recommend_title);
        recommendDesc = (TextView) itemView.findViewById(R.id.recommend_desc);
        recommendText1 = (TextView) itemView.findViewById(R.id.recommend_text1);
        recommendText2 = (TextView) itemView.findViewById(R.id.recommend_text2);
        tempButton= ((Button) itemView.findViewById(R.id.temp_button));
        tempButton.setClickable(false);
    }

    @Override
    public boolean bindData(TemplateModel templateModel, int position,
            int itemsSize, Object dataSource) {
        // Removes the tags left by the previous bind before addMultiTags adds this model's tags at
        // the end. Without this step, tags from earlier items would build up in the row.
        tagLayout.removeAllViews();
        // The rate view receives the rich yield converted to a spannable, the front and back text
        // parts, a numeric rate from TemplateUtils.getRateValue, and two bold fonts.
        templateRateView.setTexts(TemplateUtils.convertSpannableString(templateModel.getRichYield()), templateModel.getRateOfReturnFrontPart(),
                templateModel.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(templateModel.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        title.setText(templateModel.getDisplayName());
        recommendTitle.setText(templateModel.getCommonTitle());
        // 推荐语描述加粗
        recommendDesc.setText(templateModel.getCommonDesc());
        // Fake bold is set on the view's own paint on every bind. Any exception is swallowed, so
        // the rest of the bind still runs.
        try {
            recommendDesc.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
        }
        recommendText1.setText(templateModel.getCommonText1());
        String textFront = templateModel.getCommonTextFrontPart();
        String textBack = templateModel.getCommonTextBackPart();
        // Empties the shared builder before the two recommendation parts are appended in order.
        builder.clear();
        // 拼接推荐text2的前后两部分
        if (!TextUtils.isEmpty(textFront)) {
            // The front part gets a 15dip size (the true flag makes AbsoluteSizeSpan use dip), a
            // colour and bold style over its full length. For example, a front part of "5.2" and a
            // back part of "%" render as "5.2%", with the number at 15dip and the sign at 13dip.
            SpannableString spannableString = new SpannableString(textFront);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(15, true);
            spannableString.setSpan(span, 0, textFront.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    -568504);
            spannableString.setSpan(foregroundColorSpan, 0, textFront.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan builder2 = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(builder2, 0, textFront.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        if (!TextUtils.isEmpty(textBack)) {
            // The back part uses the same colour and bold style as the front part, but a smaller
            // 13dip size.
            SpannableString spannableString = new SpannableString(textBack);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
            spannableString.setSpan(span, 0, textBack.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    -568504);
            spannableString.setSpan(foregroundColorSpan, 0, textBack.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan builder2 = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(builder2, 0, textBack.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }

        // When both parts are empty, an explicit empty string replaces any text left by a previous
        // bind.
        if (builder.length() > 0) {
            recommendText2.setText(builder);
        } else {
            recommendText2.setText("");
        }

        descriptionView
                .setTexts(templateModel.getInvestmentPeriodFrontPart(),
                        templateModel.getInvestmentPeriodBackPart(),
                        templateModel.getInvestmentAmountFrontPart(),
                        templateModel.getInvestmentAmountBackPart(),
                        FontManager.getBoldFont());
        // The top colours and sizes are applied only when both period parts are non-empty.
        if (!TextUtils.isEmpty(templateModel.getInvestmentPeriodFrontPart())
                && !TextUtils.isEmpty(templateModel
                        .getInvestmentPeriodBackPart())) {
            descriptionView.setTopBigTextColor(-15590350);
            descriptionView.setTopBigTextSize(23);
            descriptionView.setTopSmallTextColor(-15590350);
            descriptionView.setTopSmallTextSize(18);
        }
        // This case applies only when the amount front part is empty and the back part is present.
        // The single small bottom text is then styled, and its top margin is set to 3.5dp
        // converted to pixels.
        if (TextUtils.isEmpty(templateModel.getInvestmentAmountFrontPart())
                && !TextUtils.isEmpty(templateModel
                        .getInvestmentAmountBackPart())) {
            descriptionView.setBottomSingleSmallTextSize(11);
            descriptionView.setBottomSingleSmallTextColor(-7958882);
            descriptionView.fixBottomMarginTopSize(
                    Utils.dip2px(mContext, 3.5f));
        }
        leftBottomText.setText(templateModel.getRateOfReturnDesc());
        // The button is shown only when the model supplies text for it. Otherwise it is removed
        // from the layout with GONE.
        if (!TextUtils.isEmpty(templateModel.getAssetDescOnButton())) {
            tempButton.setVisibility(View.VISIBLE);
            tempButton.setText(templateModel.getAssetDescOnButton());
        }else {
            tempButton.setVisibility(View.GONE);
        }
        // Adds this model's tags to the row that was emptied at the start of the bind, passing 25,
        // where Template27 passes 1.
        TemplateUtils.addMultiTags(templateModel.getTags(),
                tagLayout, 25);
        return true;
    }

    /**
     * Takes no action for any click and returns false.
     */
    @Override
    public boolean onClick(View v, TemplateModel templateModel,
            BaseTemplateViewHolder viewHolder, String sellId) {
        return false;
    }
}
