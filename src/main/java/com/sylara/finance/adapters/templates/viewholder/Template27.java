/*
 * Binds a ranking card numbered "NO." plus the 1-based position, with a rate, a description, a
 * safety tag, and either a tag row or a limited-sale block with a countdown and progress bar.
 * bindData first stops any running countdown and hides the limit block. It then reads the
 * asset-limit model, comparing the device clock shifted by fixTime against the sale window and the
 * sold progress. From these it decides whether the sale is upcoming, running, ended or sold out.
 * The resulting flags control the tag row and a corner stamp, whose text comes either from the
 * ended state or from the round-stamp model. When a countdown finishes, its listener calls
 * bindData again with the same arguments, and bindUiChange sets the background and bottom padding
 * by whether the item is the last one shown.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateAssetLimitView;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateNumberTag;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.adapters.templates.view.TemplateSafeTag;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.LicaiOpenTimeTextView;

import home.cards.FontManager;
import home.cards.DensityUtils;

import java.util.Locale;

public class Template27 extends BaseTemplateViewHolder {
    /*包括圆角背景、序号图标*/
    private RelativeLayout contentLayout;
    /*包括标题、收益率和期限*/
    private LinearLayout titleLayout;
    /*标题*/
    private TextView title;
    /*收益率*/
    private TemplateRateView templateRateView;
    /*提示信息*/
    private TextView leftBottomText;
    /*期限和额度*/
    private TemplateDescriptionView descriptionView;
    /*活动结束/角标文案*/
    private LicaiOpenTimeTextView licaiOpenTimeTextView;
    /*抢购进度条和倒计时*/
    private TemplateAssetLimitView assetLimitView;
    /*安全标签*/
    private TemplateSafeTag templateSafeTag;
    /*No.标签*/
    private TemplateNumberTag assetTypeTag;
    /*标签列表*/
    private TemplateMeasureLayout tagLayout;
    /*底部分隔线*/
    private View bottomLine;
    
    public Template27(View itemView) {
        super(itemView);
        contentLayout = (RelativeLayout) itemView
                .findViewById(R.id.template_content_layout);
        title = (TextView) itemView.findViewById(R.id.template_title);
        titleLayout = (LinearLayout) itemView
                .findViewById(R.id.template_title_layout);
        templateRateView = (TemplateRateView) itemView
                .findViewById(R.id.template_rate_value);
        leftBottomText = (TextView) itemView
                .findViewById(R.id.template_left_bottom_text);
        descriptionView = (TemplateDescriptionView) itemView
                .findViewById(R.id.template_describe);
        licaiOpenTimeTextView = (LicaiOpenTimeTextView) itemView
                .findViewById(R.id.template_column_open_time);
        assetLimitView = (TemplateAssetLimitView) itemView.findViewById(R.id.template_asset_limit);
        templateSafeTag = (TemplateSafeTag) itemView
                .findViewById(R.id.template_safe_tag);
        assetTypeTag = (TemplateNumberTag) itemView.findViewById(R.id.template_asset_tag);
        tagLayout = (TemplateMeasureLayout) itemView
                .findViewById(R.id.template_tag_layout);
        bottomLine = itemView.findViewById(R.id.template_bottom_line);
    }

    @Override
    public boolean bindData(final TemplateModel templateModel, final int position,
            final int count, final Object dataSource) {
        // Clears tags from the previous bind, because tags are added again only when showTag stays
        // true.
        tagLayout.removeAllViews();
        // Stops a countdown started for a previously bound model so that its end callback cannot
        // rebind stale data. The limit view is hidden here and only the running-sale branches make
        // it visible again.
        assetLimitView.timeLimitCountdown.cancel();
        assetLimitView.setVisibility(View.GONE);

        // Unlike Template25, explicit sizes of 26 and 24 are passed to the rate view.
        templateRateView.setTexts(TemplateUtils.convertSpannableString(templateModel.getRichYield()),
                templateModel.getRateOfReturnFrontPart(),
                templateModel.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(templateModel.getRateOfReturn()),
                26, 24,
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        // The position is 0-based, so position 0 shows "NO.1".
        assetTypeTag.textView.setText("NO." + (position + 1));
        assetTypeTag.setVisibility(View.VISIBLE);
        title.setText(templateModel.getDisplayName());
        descriptionView.setTexts(
                templateModel.getInvestmentPeriodFrontPart(),
                templateModel.getInvestmentPeriodBackPart(),
                templateModel.getInvestmentAmountFrontPart(),
                templateModel.getInvestmentAmountBackPart(),
                FontManager.getBoldFont());
        // These fixed sizes are applied on every bind, whatever parts the model contains.
        descriptionView.setTopSingleBigTextSize(14);
        descriptionView.setTopBigTextSize(18);
        descriptionView.setTopSmallTextSize(11);
        descriptionView.setBottomBigTextSize(17);
        descriptionView.setBottomSmallTextSize(11);
        leftBottomText.setText(templateModel.getRateOfReturnDesc());
        // The stamp is hidden by default and is shown further down only when its text turns out
        // non-empty.
        licaiOpenTimeTextView.setVisibility(View.GONE);
        if (templateModel.isSafe()) {
            templateSafeTag.setVisibility(View.VISIBLE);
        } else {
            templateSafeTag.setVisibility(View.GONE);
        }
        // The defaults are: tag row shown, no time-out stamp, a red stamp if one is shown, and no
        // stamp text.
        boolean showTag = true;
        boolean showTimeOutStamp = false;
        boolean isTimeOutStampRed = true;
        String timeOutStampText = "";
        //抢购进度、抢购倒计时
        if (templateModel.getAssetLimit() != null) {
            TemplateModel.TemplateAssetLimitModel assetLimit = templateModel.getAssetLimit();
            long fixTime = assetLimit.getFixTime();
            // The device time is shifted by the model's fixTime. For example, a fixTime of 5000
            // moves the clock 5 seconds ahead before it is compared with the start and end of the
            // sale.
            long nowTime = System.currentTimeMillis() + fixTime;
            // Time-limited sale. Before the start, the tags are shown. After the end, the stamp
            // reads "活动结束" and the tags still show. Inside the window, the tags are hidden and a
            // countdown to the end time runs.
            if (assetLimit.getAssetLimitType() == 1) {
                // 时间限购
                if (nowTime < assetLimit.getStartTimeOfPanicBuying()) {
                    //未开始
                    showTag = true;
                } else if (nowTime > assetLimit.getEndTimeOfPanicBuying()) {
                    //已结束
                    showTimeOutStamp = true;
                    timeOutStampText = "活动结束";
                } else {
                    showTag = false;
                    assetLimitView.setLimitType(1);
                    // The countdown length is computed from the end time and the same fixTime
                    // offset used for nowTime.
                    assetLimitView.timeLimitCountdown.start(TemplateUtils.countdownTime(assetLimit.getEndTimeOfPanicBuying(), fixTime));
                    assetLimitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
                        @Override
                        public void onTimeStart() {

                        }

                        @Override
                        public void onTimeEnd() {
                            // Rebinding with the same arguments makes nowTime fall past the end
                            // time, so the card changes to its ended state.
                            bindData(templateModel, position, count, dataSource);
                        }
                    });
                    assetLimitView.setVisibility(View.VISIBLE);
                }

            } else if (assetLimit.getAssetLimitType() == 2) {
                // 金额限购
                int limitRate = TemplateUtils.getProgress(assetLimit.getTotalAmountOfPanicBuying(), assetLimit.getSoldAmountOfPanicBuying());
                // A progress of 100 counts as sold out and takes priority over the time window.
                // The stamp is requested with empty text, so its text must come from the round
                // stamp.
                if (limitRate == 100) {
                    //卖完
                    showTag = true;
                    showTimeOutStamp = true;
                    timeOutStampText = "";
                } else {
                    if (nowTime < assetLimit.getStartTimeOfPanicBuying()) {
                        //未开始
                        showTag = true;
                    } else if (nowTime > assetLimit.getEndTimeOfPanicBuying()) {
                        //已结束
                        showTimeOutStamp = true;
                        timeOutStampText = "活动结束";
                        // In an amount-limited sale, the ended stamp is not red, whereas a
                        // time-limited sale keeps it red.
                        isTimeOutStampRed = false;
                    } else {
                        showTag = false;
                        assetLimitView.setLimitType(2);
                        assetLimitView.amountLimitProgress.setProgress(limitRate);
                        // Locale.US keeps the digits ASCII. A rate of 40 gives "已售40%".
                        assetLimitView.amountLimitProgressText.setText(String.format(Locale.US, "已售%d%%", limitRate));
                        assetLimitView.timeLimitCountdown.start(TemplateUtils.countdownTime(assetLimit.getEndTimeOfPanicBuying(), fixTime));
                        assetLimitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
                            @Override
                            public void onTimeStart() {

                            }

                            @Override
                            public void onTimeEnd() {
                                // As with the time limit, rebinding when the countdown ends moves
                                // the card to its ended state.
                                bindData(templateModel, position, count, dataSource);
                            }
                        });
                        assetLimitView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        TemplateModel.RoundStampModel roundStamp = templateModel.getRoundStamp();

        // A stamp is needed either because of the sale state or because the round stamp asks to be
        // shown.
        boolean showStamp = showTimeOutStamp || (roundStamp != null && roundStamp.isShowRoundStamp());


        // The stamp is not red when the sale state turned red off, as for an amount-limited sale
        // that has ended. It is also not red when a shown round stamp reports sold out. Otherwise
        // it is red.
        boolean isIncicorRed = false;
        if (!isTimeOutStampRed) {
            isIncicorRed = false;
        } else if (roundStamp != null && roundStamp.isShowRoundStamp() && roundStamp.isSoldOut()) {
            isIncicorRed = false;
        } else {
            isIncicorRed = true;
        }

        if (showStamp) {
            // When the sale state gave no text, the text is built from the round stamp. A newline
            // joins the upper and lower lines only when both exist. An upper of "A" and a lower of
            // "B" give "A\nB", and a lower of "B" alone gives "B".
            if (TextUtils.isEmpty(timeOutStampText)) {
                StringBuilder builder = new StringBuilder();
                if (roundStamp != null && !TextUtils.isEmpty(roundStamp.getUpperInfo())) {
                    builder.append(roundStamp.getUpperInfo());
                }
                if (roundStamp != null && !TextUtils.isEmpty(roundStamp.getUpperInfo()) && !TextUtils.isEmpty(roundStamp.getLowerInfo())) {
                    builder.append("\n");
                }
                if (roundStamp != null && !TextUtils.isEmpty(roundStamp.getLowerInfo())) {
                    builder.append(roundStamp.getLowerInfo());
                }
                timeOutStampText = builder.toString();
            }
            // If no text results, for example when an item is sold out and has no round-stamp
            // lines, the stamp stays hidden.
            if(!TextUtils.isEmpty(timeOutStampText)){
                licaiOpenTimeTextView.setText(timeOutStampText);
                licaiOpenTimeTextView.setVisibility(View.VISIBLE);
                licaiOpenTimeTextView.setIsRed(isIncicorRed);
            }
        }

        // Tags are added with the value 1, where Template25 passes 25.
        if (showTag) {
           //添加标签
            TemplateUtils.addMultiTags(templateModel.getTags(),
                    tagLayout, 1);
        }
        return true;
    }

    @Override
    public boolean onClick(final View v, final TemplateModel templateModel,
           final BaseTemplateViewHolder viewHolder, final String sellId) {
        // Sends the bubble event, then returns false like the other templates.
        TemplateUtils.sendBubbleEvent();
        return false;
    }

    /**
     * The bottom line is always hidden. Only the final position of the last shown group gets the
     * bottom background and 11dp of bottom padding. Every other item gets the middle background
     * and zero bottom padding. Left, top and right padding are kept as they are.
     */
    @Override
    public void bindUiChange(TemplateModel templateModel, int position, int datasSize, boolean isFirstShow, boolean isLastShow) {
        bottomLine.setVisibility(View.GONE);
        if (isLastShow && position == (datasSize - 1)) {
            contentLayout
                    .setBackgroundResource(R.drawable.adapter_column_tab_item_bottom_bg);
            int bottomPadding = DensityUtils.dp2px(contentLayout.getContext(), 11.0F);
            contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), bottomPadding);
        } else {
            contentLayout
                    .setBackgroundResource(R.drawable.adapter_column_tab_item_middle_bg);
            contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), 0);
        }
    }
}
