/*
 * Binds a model into a card with an asset-type tag, a title, a row of measured tags, a rate
 * display, a round stamp, an investment period and amount description, and a sale progress bar
 * with percentage text. A cover view overlays the card whenever the asset state is non-zero. All
 * views are found once in the constructor. Every bindData call resets each of them, including
 * clearing the tag row, so recycled holders show nothing from an earlier item.
 */
package com.finance.module.adapters.templates;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.RoundStampTextView;
import com.sylara.finance.adapters.templates.view.TemplateAssetTypeTag;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

public class TemplateK extends BaseTemplateViewHolder {

    private TextView progressPercentage;
    private TemplateAssetTypeTag assetTypeTag;
    private TextView title;
    private TemplateMeasureLayout measureLinearLayout;
    private TemplateRateView templateRateView;
    private TextView templateRateHint;
    private RoundStampTextView roundStampTextView;
    private ProgressBar progressBar;
    private TemplateDescriptionView templateDescriptionView;
    private View coverView;

    public TemplateK(View itemView) {
        super(itemView);
        assetTypeTag = (TemplateAssetTypeTag) itemView.findViewById(R.id.temp_asset_tag);
        title = (TextView) itemView.findViewById(R.id.temp_title);
        measureLinearLayout = (TemplateMeasureLayout) itemView.findViewById(R.id.temp_measure_layout);
        templateRateView = (TemplateRateView) itemView.findViewById(R.id.temp_rate);
        templateRateHint = (TextView) itemView.findViewById(R.id.temp_rate_hint);
        roundStampTextView = (RoundStampTextView) itemView.findViewById(R.id.temp_stamp);
        progressBar = (ProgressBar) itemView.findViewById(R.id.temp_progress);
        progressPercentage = (TextView) itemView.findViewById(R.id.temp_percentage);
        templateDescriptionView = (TemplateDescriptionView) itemView.findViewById(R.id.temp_desc_view);
        coverView=itemView.findViewById(R.id.temp_cover);
    }

    @Override
    public void bindData(TemplateModel model, int pos) {
        if (model == null) {
            return;
        }

        // the cover is shown for any asset state other than 0
        if (model.getAssetState() == 0) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(model.getAssetTypeTag())){
            assetTypeTag.setVisibility(View.GONE);
        }else{
            // The tag's text goes into its public typeText child, and the whole tag is shown only
            // when there is text to put there.
            assetTypeTag.typeText.setText(model.getAssetTypeTag());
            assetTypeTag.setVisibility(View.VISIBLE);
        }

        title.setText(model.getDisplayName());
        // Tags from a previous bind are removed first, because addMultiTags only appends this
        // model's tags. Here 11 is passed as its last argument; TemplateL passes 12.
        measureLinearLayout.removeAllViews();
        TemplateUtils.addMultiTags(model, itemView.getContext(), measureLinearLayout, 11);

        templateRateView.setTexts(
                TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFontOther(),
                FontManager.getBoldFontOther());
        templateRateHint.setText(model.getRateOfReturnDesc());

        TemplateUtils.setRoundStamp(model.getRoundStamp(), roundStampTextView);

        templateDescriptionView.setTexts(
                model.getInvestmentPeriodFrontPart(),
                model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                FontManager.getBoldFontOther());

        // Progress starts at 0, so a missing asset limit or a zero total shows an empty bar and
        // "0%" instead of dividing by zero.
        int progress=0;
        if (model.getAssetLimit()!=null){
            TemplateModel.TemplateAssetLimitModel limitModel=model.getAssetLimit();
            if (limitModel.getTotalAmountOfPanicBuying()!=0) {
                // The cast applies to the sold amount before dividing, so the quotient keeps its
                // fraction. For example, 30 sold of 120 gives 0.25 rather than 0.
                float ratio = (float) limitModel.getSoldAmountOfPanicBuying() / limitModel.getTotalAmountOfPanicBuying();
                // Clamping keeps the bar between 0 and 100 percent. For example, 150 sold of 100
                // gives 1.5 and is cut to 1, and a negative ratio becomes 0.
                ratio = Math.max(0, Math.min(1, ratio));
                // The int cast truncates, so 0.25 becomes 25 and 0.999 becomes 99, not 100.
                progress = (int) (ratio * 100);
            }
        }
        progressBar.setProgress(progress);
        progressPercentage.setText(progress+"%");
    }
}
