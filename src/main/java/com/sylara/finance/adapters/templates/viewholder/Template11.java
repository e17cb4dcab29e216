/*
 * Binds a card with a type tag, name, tag row, rate, round stamp, period/amount description and a
 * sales progress bar. Assets whose state is not 0 get a translucent white foreground over the
 * whole card. The progress bar and percentage show the sold share of the limited amount, computed
 * locally from the sold and total amounts. Each bind clears and refills the tag row.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateAssetTypeTag;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.widget.RoundStampTextView;

import home.cards.FontManager;

public class Template11 extends BaseTemplateViewHolder {

    private TemplateAssetTypeTag assetTypeTag;
    private TextView title;
    private TemplateMeasureLayout measureLinearLayout;
    private TemplateRateView templateRateView;
    private TextView templateRateHint;
    private RoundStampTextView roundStampTextView;
    private ProgressBar progressBar;
    private TextView progressPercentage;
    private TemplateDescriptionView templateDescriptionView;

    public Template11(View itemView) {
        super(itemView);

        assetTypeTag = itemView.findViewById(R.id.temp_asset_tag);
        title = itemView.findViewById(R.id.temp_title);
        measureLinearLayout = itemView.findViewById(R.id.temp_measure_layout);
        templateRateView = itemView.findViewById(R.id.temp_rate);
        templateRateHint = itemView.findViewById(R.id.temp_rate_hint);
        roundStampTextView = itemView.findViewById(R.id.temp_stamp);
        progressBar = itemView.findViewById(R.id.temp_progress);
        progressPercentage = itemView.findViewById(R.id.temp_percentage);
        templateDescriptionView = itemView.findViewById(R.id.temp_desc_view);
    }

    @Override
    public boolean bindData(final TemplateModel model, int position, int columnType, Object columnValues) {
        // 资产状态非 0 时蒙上半透明白色前景
        try {
            // The cast assumes the item root is a FrameLayout. Any exception, such as one from a
            // different root type, is swallowed, and the foreground is then left as it was.
            if (model.getAssetState() == 0) {
                ((FrameLayout) itemView).setForeground(mContext.getResources().getDrawable(R.color.transparent));
            } else {
                ((FrameLayout) itemView).setForeground(mContext.getResources().getDrawable(R.color.color_99ffffff));
            }
        } catch (Exception e) {

        }

        if (TextUtils.isEmpty(model.getAssetTypeTag())) {
            assetTypeTag.setVisibility(View.GONE);
        } else {
            assetTypeTag.typeText.setText(model.getAssetTypeTag());
            assetTypeTag.setVisibility(View.VISIBLE);
        }
        title.setText(model.getDisplayName());

        // Cleared first because addMultiTags appends and the holder is reused.
        measureLinearLayout.removeAllViews();
        TemplateUtils.addMultiTags(model.getTags(), measureLinearLayout, 11);

        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()), FontManager.getBoldFontOther(), FontManager.getBoldFontOther());
        templateRateHint.setText(model.getRateOfReturnDesc());

        // The stamp content is handled by TemplateUtils.setRoundStamp with the model's round
        // stamp, which may be null.
        TemplateUtils.setRoundStamp(model.getRoundStamp(), roundStampTextView);

        templateDescriptionView.setTexts(model.getInvestmentPeriodFrontPart(),
                model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                FontManager.getBoldFontOther());

        //设置进度
        int progress = 0;
        // Progress is sold divided by total, clamped to 0..1, then scaled and truncated: 30 sold
        // of 80 gives 0.375, then 37.5, so 37 and the text 37%. Selling above the total shows 100;
        // a negative sold amount shows 0.
        TemplateModel.TemplateAssetLimitModel assetLimit = model.getAssetLimit();
        if (assetLimit != null) {
            // A zero total or missing limit data leaves progress at 0, which also avoids dividing
            // by zero.
            if (assetLimit.getTotalAmountOfPanicBuying() != 0) {
                progress = (int) (Math.max(0f, Math.min(1f,
                        ((float) assetLimit.getSoldAmountOfPanicBuying()) / ((float) assetLimit.getTotalAmountOfPanicBuying()))) * 100);
            }
        }
        // The bar and the percentage text use the same integer, so they always agree.
        progressBar.setProgress((int) progress);
        progressPercentage.setText((int) progress + "%");

        return true;
    }
}
