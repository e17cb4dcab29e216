/*
 * Binds a card for an operated product: a rate block with two fixed 14 values, the title, the rate
 * hint, the status text and the operating period, plus two status elements driven by the model's
 * operating status. bindData hides the extra tag and the open-time stamp first. It then shows at
 * most one of them according to getOperatingStatus. setRoundStamp fills the stamp only when the
 * model asks for it and has text. A null model hides the whole item.
 */
package com.finance.module.adapters.templates;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.LicaiOpenTimeTextView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

public class TemplateE extends BaseTemplateViewHolder {

    /**
     * 收益率
     */
    private TemplateRateView templateRateView;

    /**
     * 名称
     */
    private TextView templateTitle;

    /**
     * 收益率描述
     */
    private TextView templateHint;

    /**
     * 资产状态
     */
    private TextView templateTag;

    /**
     * Shown only for operating status 5 or 10, with the model's status string as its text.
     */
    private TextView templateFofTag;

    /**
     * 操作周期
     */
    private TextView templatePeriod;

    /**
     * Two-line stamp, used for operating status 15 (red) or 20 (not red) when setRoundStamp finds
     * text for it.
     */
    private LicaiOpenTimeTextView openTimeTextView;

    public TemplateE(View itemView) {
        super(itemView);
        this.templateRateView = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        this.templateTitle = (TextView) itemView.findViewById(R.id.template_title);
        this.templateHint = (TextView) itemView.findViewById(R.id.template_rate_hint);
        this.templateTag = (TextView) itemView.findViewById(R.id.template_describe);
        this.templateFofTag = (TextView) itemView.findViewById(R.id.template_fof_tag);
        this.templatePeriod = (TextView) itemView.findViewById(R.id.template_period);
        this.openTimeTextView = (LicaiOpenTimeTextView) itemView.findViewById(R.id.template_state);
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

        // Unlike most cards, this call passes two explicit 14 values and the same bold font twice.
        // TemplateRateView decides how those values are applied.
        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()),
                14, 14, FontManager.getBoldFont(), FontManager.getBoldFont());

        templateTitle.setText(model.getDisplayName());

        templateHint.setText(model.getRateOfReturnDesc());

        templateTag.setText(model.getAssetStatusTagBackPart());

        templatePeriod.setText(model.getOperatingTime());

        // Both status elements are hidden before the switch so a recycled holder never keeps the
        // previous item's status. Any status other than 5, 10, 15 or 20 leaves both hidden.
        templateFofTag.setVisibility(View.GONE);

        openTimeTextView.setVisibility(View.GONE);

        TemplateModel.RoundStampModel stampModel = model.getRoundStamp();
        switch (model.getOperatingStatus()) {
            case 5:
            case 10:
                templateFofTag.setText(model.getOperatingStatusString());
                templateFofTag.setVisibility(View.VISIBLE);
                break;
            case 15:
                // The colour flag is set before setRoundStamp, so it is in place even when the
                // stamp stays hidden.
                openTimeTextView.setIsRed(true);
                setRoundStamp(stampModel);
                break;
            case 20:
                openTimeTextView.setIsRed(false);
                setRoundStamp(stampModel);
                break;
        }
    }

    /**
     * Shows the stamp only when the model is non-null, is flagged for display, and has at least
     * one of its two lines. The text is the upper line, a newline, then the lower line.
     */
    private void setRoundStamp(TemplateModel.RoundStampModel stampModel) {
        if (null == stampModel || !stampModel.isShowRoundStamp()) {
            return;
        }
        if (TextUtils.isEmpty(stampModel.getUpperInfo()) && TextUtils.isEmpty(stampModel.getLowerInfo())) {
            return;
        }
        openTimeTextView.setText(stampModel.getUpperInfo() + "\n" + stampModel.getLowerInfo());
        openTimeTextView.setVisibility(View.VISIBLE);
    }
}
