/*
 * Binds a product card that can show a flash-sale state, either a countdown to a time window's end
 * or a sold-percentage bar with a countdown. It can also show a round stamp, a safety tag and
 * extra tags. Each bind cancels the countdown and hides the limit and stamp views, then decides
 * from the model and the server-corrected time which of them to show. When a running countdown
 * ends, it calls bindData again with the same arguments, so the card moves to its ended state. The
 * limit view and the extra tags never appear together.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateAssetLimitView;
import com.sylara.finance.adapters.templates.view.TemplateAssetTypeTag;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateMeasureLayout;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.adapters.templates.view.TemplateSafeTag;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.LicaiOpenTimeTextView;

import home.cards.FontManager;

import java.util.Locale;

public class Template23 extends BaseTemplateViewHolder {
    private TextView title;
    private LinearLayout titleLayout;
    private TemplateRateView templateRateView;

    private TextView leftBottomText;
    private TemplateDescriptionView descriptionView;
    private LicaiOpenTimeTextView licaiOpenTimeTextView;
    /**
     * Shared countdown and progress widget. Its timer outlives a single bind, so it is cancelled
     * at the start of each one.
     */
    private TemplateAssetLimitView assetLimitView;
    private TemplateSafeTag templateSafeTag;
    private TemplateAssetTypeTag assetTypeTag;

    private TemplateMeasureLayout tagLayout;

    public Template23(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.template_title);
        titleLayout = (LinearLayout) view.findViewById(R.id.template_title_layout);
        templateRateView = (TemplateRateView) view.findViewById(R.id.template_rate_value);
        leftBottomText = (TextView) view.findViewById(R.id.template_left_bottom_text);
        descriptionView = (TemplateDescriptionView) view.findViewById(R.id.template_describe);
        licaiOpenTimeTextView = (LicaiOpenTimeTextView) view.findViewById(R.id.template_column_open_time);
        assetLimitView = (TemplateAssetLimitView) view.findViewById(R.id.template_asset_limit);
        templateSafeTag = (TemplateSafeTag) view.findViewById(R.id.template_safe_tag);
        assetTypeTag = (TemplateAssetTypeTag) view.findViewById(R.id.template_asset_tag);
        tagLayout = (TemplateMeasureLayout) view.findViewById(R.id.template_tag_layout);
    }

    @Override
    public boolean bindData(final TemplateModel model, final int position, final int objectSize, Object object) {
        final Context context = itemView.getContext();

        // 抢购需要一个定时器，在每次刷新界面的时候，需要先关闭定时器。
        tagLayout.removeAllViews();
        // Stops any timer started by a previous bind. Otherwise its onTimeEnd could re-bind the
        // old model over the current one.
        assetLimitView.timeLimitCountdown.cancel();
        // Hidden here and shown again only when a sale window is currently active.
        assetLimitView.setVisibility(View.GONE);

        // Rate
        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()), model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());

        // 设置类型标签
        if (!TextUtils.isEmpty(model.getAssetTypeTag())) {
            assetTypeTag.typeText.setText(model.getAssetTypeTag());
            assetTypeTag.setVisibility(View.VISIBLE);
        } else {
            assetTypeTag.setVisibility(View.GONE);
        }

        title.setText(model.getDisplayName());

        // 设置描述
        descriptionView.setTexts(model.getInvestmentPeriodFrontPart(), model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(), model.getInvestmentAmountBackPart(), FontManager.getBoldFont());

        leftBottomText.setText(model.getRateOfReturnDesc());
        // Hidden by default. The stamp logic further down shows it only when it has non-empty
        // text.
        licaiOpenTimeTextView.setVisibility(View.GONE);

        // 安全保障标签
        if (model.isSafe()) {
            templateSafeTag.setVisibility(View.VISIBLE);
        } else {
            templateSafeTag.setVisibility(View.GONE);
        }

        // 秒杀标签
        String roundStampValue = "";
        // activeFinish forces the stamp to show, activeSoldOut turns it gray, and needAddTag is
        // cleared whenever the limit view takes the tag row's place.
        boolean activeFinish = false;
        boolean activeSoldOut = false;
        boolean needAddTag = true;
        if (model.getAssetLimit() != null) {
            TemplateModel.TemplateAssetLimitModel templateAssetLimitModel = model.getAssetLimit();
            // The device clock is shifted by the model's fix time to approximate server time. For
            // example, a device time of 1000 with a fixTime of 50 gives 1050, which is then
            // compared with the sale start and end.
            long currentTime = System.currentTimeMillis() + templateAssetLimitModel.getFixTime();
            if (templateAssetLimitModel.getAssetLimitType() == 1) {
                // 时间型
                if (currentTime < templateAssetLimitModel.getStartTimeOfPanicBuying()) {
                    // 活动未开始
                } else if (currentTime > templateAssetLimitModel.getEndTimeOfPanicBuying()) {
                    // 活动结束
                    activeFinish = true;
                    // Past the end of a time-type sale, the stamp gets the fixed ended label. That
                    // label takes priority over the round stamp's own text below.
                    roundStampValue = "活动结束";
                } else {
                    // Inside the sale window: the countdown runs to the end time, adjusted by fix
                    // time, and the tag row is suppressed.
                    assetLimitView.setLimitType(1);
                    assetLimitView.timeLimitCountdown.start(TemplateUtils.countdownTime(templateAssetLimitModel.getEndTimeOfPanicBuying(),
                            templateAssetLimitModel.getFixTime()));
                    // When the countdown ends, the card re-binds itself. Corrected time is then
                    // normally past the end, so the ended branch above is taken.
                    assetLimitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
                        @Override
                        public void onTimeStart() {
                        }

                        @Override
                        public void onTimeEnd() {
                            // 服务器时间到达结束时间后的变化
                            bindData(model, position, objectSize, object);
                        }
                    });
                    assetLimitView.setVisibility(View.VISIBLE);
                    needAddTag = false;
                }
            } else if (templateAssetLimitModel.getAssetLimitType() == 2) {
                // 份额型
                int percentInt = TemplateUtils.getProgress(templateAssetLimitModel.getTotalAmountOfPanicBuying(),
                        templateAssetLimitModel.getSoldAmountOfPanicBuying());
                // A sale at 100% sold sets activeFinish but leaves the label empty. The stamp text
                // is then built from the round stamp model, and it turns gray only if that model
                // says sold out.
                if (percentInt == 100) {
                    activeFinish = true;
                } else if (currentTime < templateAssetLimitModel.getStartTimeOfPanicBuying()) {
                    // 活动未开始
                } else if (currentTime > templateAssetLimitModel.getEndTimeOfPanicBuying()) {
                    // 活动结束
                    activeFinish = true;
                    // Ending a share-type sale by time also counts as sold out, so the stamp below
                    // is drawn gray instead of red.
                    activeSoldOut = true;
                    roundStampValue = "活动结束";
                } else {
                    assetLimitView.setLimitType(2);
                    assetLimitView.amountLimitProgress.setProgress(percentInt);
                    // %% prints a literal percent sign, so 42 renders as "已售42%".
                    assetLimitView.amountLimitProgressText.setText(String.format(Locale.US, "已售%d%%", percentInt));
                    // The share-type view also runs a countdown to the sale end, with the same
                    // re-bind on expiry as the time-type branch.
                    assetLimitView.timeLimitCountdown.start(TemplateUtils.countdownTime(templateAssetLimitModel.getEndTimeOfPanicBuying(),
                            templateAssetLimitModel.getFixTime()));
                    assetLimitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
                        @Override
                        public void onTimeStart() {
                        }

                        @Override
                        public void onTimeEnd() {
                            // 服务器时间到达结束时间后的变化
                            bindData(model, position, objectSize, object);
                        }
                    });
                    assetLimitView.setVisibility(View.VISIBLE);
                    needAddTag = false;
                }
            }
        }

        TemplateModel.RoundStampModel roundStampModel = model.getRoundStamp();
        boolean enableRoundStamp = roundStampModel != null && roundStampModel.isShowRoundStamp();
        // The stamp shows either because a sale just ended or because the model enables it.
        boolean showRoundStamp = activeFinish || enableRoundStamp;
        boolean finishBuy = false;
        // finishBuy is true when the share-type sale ended by time, or when an enabled round stamp
        // is marked sold out. It selects gray over red.
        if (activeSoldOut || (roundStampModel != null && roundStampModel.isShowRoundStamp() && roundStampModel.isSoldOut())) {
            // 已卖完，则显示灰色
            finishBuy = true;
        }

        // 活动结束优先级大于圆章
        if (showRoundStamp) {
            // Only when no ended label was set is the text built from the stamp's upper and lower
            // lines. The newline goes in only if both exist: "A" and "B" give "A\nB", and "A"
            // alone gives "A".
            if (TextUtils.isEmpty(roundStampValue)) {
                StringBuilder sb = new StringBuilder();
                if (roundStampModel != null && !TextUtils.isEmpty(roundStampModel.getUpperInfo())) {
                    sb.append(roundStampModel.getUpperInfo());
                }
                if (roundStampModel != null && !TextUtils.isEmpty(roundStampModel.getUpperInfo()) && !TextUtils.isEmpty
                        (roundStampModel.getLowerInfo())) {
                    sb.append("\n");
                }
                if (roundStampModel != null && !TextUtils.isEmpty(roundStampModel.getLowerInfo())) {
                    sb.append(roundStampModel.getLowerInfo());
                }
                roundStampValue = sb.toString();
            }
            // An empty result leaves the view hidden as set earlier. This can happen when
            // activeFinish is true but the round stamp model is null or blank.
            if (!TextUtils.isEmpty(roundStampValue)) {
                licaiOpenTimeTextView.setText(roundStampValue);
                licaiOpenTimeTextView.setVisibility(View.VISIBLE);
                licaiOpenTimeTextView.setIsRed(!finishBuy);
            }
        }
        // 设置标签
        if (needAddTag) {
            // Tags are added only when no active limit view is showing. The tag row was already
            // cleared at the start of the bind.
            TemplateUtils.addMultiTags(model.getTags(), tagLayout, 23);
        }
        return true;
    }

    @Override
    public boolean onClick(View view, TemplateModel item, BaseTemplateViewHolder templateViewHolder,
                           String spm) {
        // A click only sends the bubble event, then returns false to the caller.
        TemplateUtils.sendBubbleEvent();
        return false;
    }
}
