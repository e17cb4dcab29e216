/*
 * Binds one product card row from a TemplateModel: rate text, title, period and amount
 * description, asset-type and safe tags, and a row of extra tags. Most of bindData chooses, from
 * the optional asset limit, between a live countdown or quota bar, a stamp overlay, and the plain
 * tag row. While a countdown runs, its end listener calls bindData again with the same model, so
 * the card re-evaluates once the timer finishes. Views are reset at the start of each bind because
 * holders are recycled across rows.
 */
package com.finance.module.adapters.templates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.LicaiOpenTimeTextView;
import com.sylara.finance.adapters.templates.view.TemplateAssetLimitView;
import com.sylara.finance.adapters.templates.view.TemplateAssetTypeTag;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.adapters.templates.view.TemplateSafeTag;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

import java.util.Locale;

public class TemplateA extends BaseTemplateViewHolder {

    private TextView title;
    private TemplateRateView templateRateView;
    private TextView leftBottomText;
    private TemplateAssetLimitView assetLimitView;
    private TemplateDescriptionView descriptionView;
    private LicaiOpenTimeTextView licaiOpenTimeTextView;
    private TemplateSafeTag templateSafeTag;
    private TemplateAssetTypeTag assetTypeTag;
    private LinearLayout titleLayout;
    private TemplateMeasureLayout tagLayout;

    /**
     * Finds every child view once. bindData uses them all without null checks, so the layout must
     * provide each id.
     */
    public TemplateA(View view) {
        super(view);

        title = (TextView) view.findViewById(R.id.template_title);
        titleLayout = view.findViewById(R.id.template_title_layout);
        templateRateView = view.findViewById(R.id.template_rate_value);
        leftBottomText = view.findViewById(R.id.template_left_bottom_text);
        descriptionView = view.findViewById(R.id.template_describe);
        licaiOpenTimeTextView = view.findViewById(R.id.template_column_open_time);
        assetLimitView = view.findViewById(R.id.template_asset_limit);
        templateSafeTag = view.findViewById(R.id.template_safe_tag);
        assetTypeTag = view.findViewById(R.id.template_asset_tag);
        tagLayout = view.findViewById(R.id.template_tag_layout);
    }

    @Override
    public void bindData(final TemplateModel templateModel, final int size) {
        // An early return here leaves the previous row's content in place, since the resets below
        // have not yet run.
        if (templateModel == null || itemView == null || itemView.getContext() == null) {
            return;
        }

        // Removes the tag views added by addMultiTags on the last bind; without this, tags would
        // pile up on a recycled holder.
        tagLayout.removeAllViews();
        /*
         * 数据重置
         */
        assetLimitView.timeLimitCountdown.cancel();
        assetLimitView.setVisibility(View.GONE);

        Context context = itemView.getContext();

        /*
         * 设置收益
         */
        templateRateView.setTexts(TemplateUtils.convertSpannableString(templateModel.getRichYield()), templateModel.getRateOfReturnFrontPart(), templateModel.getRateOfReturnBackPart(), TemplateUtils.getRateValue(templateModel.getRateOfReturn()), FontManager.getBoldFont(), FontManager.getBoldFont());

        /*
         * 设置底部标签
         */
        if (!TextUtils.isEmpty(templateModel.getAssetTypeTag())) {
            assetTypeTag.typeText.setText(templateModel.getAssetTypeTag());
            assetTypeTag.setVisibility(View.VISIBLE);
        } else {
            assetTypeTag.setVisibility(View.GONE);
        }

        /*
         * 设置标题
         */
        title.setText(templateModel.getDisplayName());

        /*
         * 设置asset详情
         */
        descriptionView.setTexts(templateModel.getInvestmentPeriodFrontPart(), templateModel.getInvestmentPeriodBackPart(), templateModel.getInvestmentAmountFrontPart(), templateModel.getInvestmentAmountBackPart(), FontManager.getBoldFont());
        leftBottomText.setText(templateModel.getRateOfReturnDesc());
        // Hidden by default and shown again below only when a stamp text is chosen.
        licaiOpenTimeTextView.setVisibility(View.GONE);
        if (templateModel.isSafe()) {
            templateSafeTag.setVisibility(View.VISIBLE);
        } else {
            templateSafeTag.setVisibility(View.GONE);
        }

        // Three flags carry the limit decision to the stamp and tag steps. showOtherData asks for
        // the stamp, showAssetDataWithoutLimit for the plain tag row, and sellOut for the non-red
        // stamp style.
        boolean showOtherData = false;
        boolean showAssetDataWithoutLimit = true;
        boolean sellOut = false;
        // Empty means no fixed stamp text yet; the round stamp's lines may fill it later.
        String stampString = "";
        /*
         * 限时抢购
         */
        if (templateModel.getAssetLimit() != null) {
            TemplateModel.TemplateAssetLimitModel assetLimit = templateModel.getAssetLimit();
            // The device clock is shifted by getFixTime, and this shifted value is used for every
            // start and end comparison below.
            long currentTime = System.currentTimeMillis() + assetLimit.getFixTime();
            // Type 1 splits on the shifted time. Before the start, the plain tags show. After the
            // end, a fixed stamp text is set and the tags still show. In between, the countdown
            // runs and the tags are hidden.
            if (assetLimit.getAssetLimitType() == 1) { //时间限制
                if (currentTime < assetLimit.getStartTimeOfPanicBuying()) {
                    //活动未开始
                    showOtherData = false;
                    showAssetDataWithoutLimit = true;
                } else if (currentTime > assetLimit.getEndTimeOfPanicBuying()) {
                    //活动结束
                    stampString = "\u6d3b\u52a8\u7ed3\u675f";
                    showOtherData = true;
                    showAssetDataWithoutLimit = true;
                } else {
                    //正常显示
                    assetLimitView.setLimitType(1);
                    long countdown = TemplateUtils.countdownTime(assetLimit.getEndTimeOfPanicBuying(), assetLimit.getFixTime());
                    // Started fresh on each bind that lands inside the time window.
                    assetLimitView.timeLimitCountdown.start(countdown);
                    assetLimitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
                        public void onTimeStart() {
                        }

                        @Override
                        public void onTimeEnd() {
                            // Rebinding with the same captured model and size re-runs the time
                            // comparison after the countdown has finished.
                            TemplateA.this.bindData(templateModel, size);
                        }
                    });
                    assetLimitView.setVisibility(View.VISIBLE);
                    showOtherData = false;
                    showAssetDataWithoutLimit = false;
                }
            } else if (assetLimit.getAssetLimitType() == 2) { //额度限制
                // Type 2 computes the progress value first. A value of exactly 100 wins over the
                // time checks, so a full quota takes the stamp path even before its start time.
                int progress = TemplateUtils.getProgress(assetLimit.getTotalAmountOfPanicBuying(), assetLimit.getSoldAmountOfPanicBuying());
                if (progress == 100) {
                    //已抢光
                    showOtherData = true;
                    showAssetDataWithoutLimit = true;
                } else if (currentTime < assetLimit.getStartTimeOfPanicBuying()) {
                    //活动未开始
                    showOtherData = false;
                    showAssetDataWithoutLimit = true;
                } else if (currentTime > assetLimit.getEndTimeOfPanicBuying()) {
                    //活动结束
                    stampString = "\u6d3b\u52a8\u7ed3\u675f";
                    showOtherData = true;
                    showAssetDataWithoutLimit = true;
                    // This is the only place sellOut is set, and it later forces the stamp into
                    // its non-red style.
                    sellOut = true;
                } else {
                    //正常显示
                    assetLimitView.setLimitType(2);
                    assetLimitView.amountLimitProgress.setProgress(progress);
                    // Locale.US keeps the number formatting fixed whatever the device locale. %%
                    // emits a literal percent sign, so a progress of 37 ends the text in 37%.
                    assetLimitView.amountLimitProgressText.setText(String.format(Locale.US, "\u5df2\u552e%d%%", progress));
                    long countdown = TemplateUtils.countdownTime(assetLimit.getEndTimeOfPanicBuying(), assetLimit.getFixTime());
                    assetLimitView.timeLimitCountdown.start(countdown);
                    assetLimitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
                        public void onTimeStart() {
                        }

                        @Override
                        public void onTimeEnd() {
                            TemplateA.this.bindData(templateModel, size);
                        }
                    });
                    assetLimitView.setVisibility(View.VISIBLE);
                    showOtherData = false;
                    showAssetDataWithoutLimit = false;
                }
            }
        } else {
            //未设置 asset_limit
            showOtherData = false;
            showAssetDataWithoutLimit = true;
        }

        /*
         * 圆角标签
         */
        boolean showOutdatedInfo = false;
        boolean showOutdatedBtn = false;
        TemplateModel.RoundStampModel roundStampModel = templateModel.getRoundStamp();
        // The stamp is wanted when the limit logic asked for it or when the model's round stamp is
        // switched on.
        if (showOtherData || (roundStampModel != null && roundStampModel.isShowRoundStamp())) {
            showOutdatedInfo = true;
        }
        // The non-red style applies when the quota branch ended the sale, or when the round stamp
        // is shown and marked sold out.
        if (sellOut || (roundStampModel != null && roundStampModel.isShowRoundStamp() && roundStampModel.isSoldOut())) {
            showOutdatedBtn = true;
        }
        if (showOutdatedInfo) {
            // A fixed stamp text from the limit logic takes priority. Otherwise the upper and
            // lower info are joined, with a newline only when both are present: upper alone gives
            // one line, both give two, and neither leaves the text empty.
            if (TextUtils.isEmpty(stampString) && roundStampModel != null) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(roundStampModel.getUpperInfo())) {
                    stringBuilder.append(roundStampModel.getUpperInfo());
                }
                if (!TextUtils.isEmpty(roundStampModel.getUpperInfo()) && !TextUtils.isEmpty(roundStampModel.getLowerInfo())) {
                    stringBuilder.append("\n");
                }
                if (!TextUtils.isEmpty(roundStampModel.getLowerInfo())) {
                    stringBuilder.append(roundStampModel.getLowerInfo());
                }
                stampString = stringBuilder.toString();
            }
        }
        // Empty text keeps the view hidden even when a stamp was requested. The red style is used
        // unless showOutdatedBtn is set.
        if (showOutdatedInfo && !TextUtils.isEmpty(stampString)) {
            licaiOpenTimeTextView.setText(stampString);
            licaiOpenTimeTextView.setVisibility(View.VISIBLE);
            licaiOpenTimeTextView.setIsRed(!showOutdatedBtn);
        }

        // The tag row is skipped while a countdown or quota bar is showing, because those branches
        // clear showAssetDataWithoutLimit.
        if (showAssetDataWithoutLimit) {
            TemplateUtils.addMultiTags(templateModel, context, tagLayout, 1);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        TemplateUtils.sendBubbleEvent();
    }

}
