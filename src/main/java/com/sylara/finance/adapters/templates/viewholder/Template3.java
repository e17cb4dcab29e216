/*
 * Binds a card with a top line, title, rate block and hint, and fills one tag row with either a
 * purchase-limit view or the model's ordinary tags. The limit view depends on the limit type and
 * on the current time shifted by the model's fix time. During an active window it shows a
 * countdown whose end triggers a full rebind, so the card re-evaluates itself into its ended
 * state. Cases that show no limit view set a flag that makes the ordinary tags appear instead.
 * Clicks send the bubble event and return false.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateAssetLimitView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.MeasureLinearLayout;

import home.cards.FontManager;

import java.util.Locale;

public class Template3 extends BaseTemplateViewHolder {

    private TextView templateTop;
    private TextView templateTitle;
    private TemplateRateView templateRate;
    private TextView templateHint;
    private MeasureLinearLayout templateTagLayout;


    public Template3(View contentView) {
        super(contentView);
        templateTop = (TextView)contentView.findViewById(R.id.template_top);
        templateTitle = (TextView) contentView.findViewById(R.id.template_title);
        templateRate = (TemplateRateView) contentView.findViewById(R.id.template_rate);
        templateHint = (TextView) contentView.findViewById(R.id.template_hint);
        templateTagLayout = (MeasureLinearLayout) contentView.findViewById(R.id.template_tag_layout);
    }

    @Override
    public boolean bindData(final TemplateModel data, final int position, final int count, final Object args) {
        templateTop.setText(data.getAssetDescOnTop());
        templateTitle.setText(data.getDisplayName());
        templateRate.setTexts(TemplateUtils.convertSpannableString(data.getRichYield()),
                data.getRateOfReturnFrontPart(),
                data.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(data.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        templateHint.setText(data.getRateOfReturnDesc());
        // Cleared first because bindData runs again for recycled holders and from the countdown's
        // end callback; without this, limit views and tags would pile up.
        templateTagLayout.removeAllViews();
        // Set in every case that adds no limit view, so exactly one of a limit view or the
        // ordinary tags fills the row.
        boolean handled = false;
        if (data.getAssetLimit() != null) {
            final TemplateModel.TemplateAssetLimitModel limitModel = data.getAssetLimit();
            // Local clock plus the model's fix time gives the moment compared against the start
            // and end times below.
            long curTime = System.currentTimeMillis() + limitModel.getFixTime();
            // Type 1 is time-limited: before the start shows tags, start through end shows a
            // running countdown, and after the end shows the ended text. A curTime equal to the
            // end time still counts as active because that check uses <=.
            if (limitModel.getAssetLimitType() == 1) {   // 抢购限制
                // 未到抢购开始时间
                if (curTime < limitModel.getStartTimeOfPanicBuying()) {
                    handled = true;
                    // 抢购中
                } else if (curTime <= limitModel.getEndTimeOfPanicBuying()) {
                    final TemplateAssetLimitView limitView = new TemplateAssetLimitView(itemView.getContext());
                    limitView.setLimitType(1);
                    // The countdown length comes from TemplateUtils.countdownTime, given the end
                    // time and the same fix time.
                    limitView.timeLimitCountdown.start(TemplateUtils.countdownTime(limitModel.getEndTimeOfPanicBuying(), limitModel.getFixTime()));
                    limitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {

                        @Override
                        public void onTimeStart() {

                        }

                        // Rebinding with the captured arguments recomputes curTime, so once the
                        // end has passed, the ended branch replaces this view.
                        @Override
                        public void onTimeEnd() {
                            bindData(data, position, count, args);
                        }
                    });
                    templateTagLayout.addView(limitView);
                    // 抢购结束
                } else {
                    final TemplateAssetLimitView limitView = new TemplateAssetLimitView(itemView.getContext());
                    limitView.setLimitType(1);
                    limitView.timeLimitDesc.setText("抢购结束");
                    limitView.timeLimitCountdown.start(TemplateUtils.countdownTime(limitModel.getEndTimeOfPanicBuying(), limitModel.getFixTime()));
                    templateTagLayout.addView(limitView);
                }
            } else if (limitModel.getAssetLimitType() == 2) {   // 总量限制
                // Percentage sold from the total and sold amounts; a full 100 skips the limit view
                // regardless of the times and shows the tags instead.
                int percentSale = TemplateUtils.getProgress(limitModel.getTotalAmountOfPanicBuying(), limitModel.getSoldAmountOfPanicBuying());
                if (percentSale == 100) {
                    handled = true;
                } else if (curTime < limitModel.getStartTimeOfPanicBuying()) { // 未到抢购开始时间
                    handled = true;
                } else if (curTime <= limitModel.getEndTimeOfPanicBuying()) {    // 抢购中
                    final TemplateAssetLimitView limitView = new TemplateAssetLimitView(itemView.getContext());
                    limitView.setLimitType(2);
                    limitView.amountLimitProgress.setProgress(percentSale);
                    // Locale.US keeps the digits plain; for example, percentSale 42 gives 已售42%.
                    limitView.amountLimitProgressText.setText(String.format(Locale.US, "已售%d%%", percentSale));
                    limitView.timeLimitCountdown.start(TemplateUtils.countdownTime(limitModel.getEndTimeOfPanicBuying(), limitModel.getFixTime()));
                    limitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {

                        @Override
                        public void onTimeStart() {

                        }

                        @Override
                        public void onTimeEnd() {
                            bindData(data, position, count, args);
                        }
                    });
                    templateTagLayout.addView(limitView);
                } else {  // 抢购结束
                    // Unlike the active branch, the ended type 2 view starts no countdown and
                    // shows the ended label beside the final progress.
                    final TemplateAssetLimitView limitView = new TemplateAssetLimitView(itemView.getContext());
                    limitView.setLimitType(2);
                    limitView.amountLimitLabel.setText("抢购结束");
                    limitView.amountLimitProgress.setProgress(percentSale);
                    limitView.amountLimitProgressText.setText(String.format(Locale.US, "已售%d%%", percentSale));
                    templateTagLayout.addView(limitView);
                }
            } else {
                // Any other limit type falls back to the ordinary tags, the same as a missing
                // limit model.
                handled = true;
            }
        } else {
            handled = true;
        }
        // The 3 matches this class's number, as each sibling template passes its own.
        if(handled) TemplateUtils.addMultiTags(data.getTags(), templateTagLayout, 3);
        return true;
    }

    @Override
    public boolean onClick(View v, TemplateModel data, BaseTemplateViewHolder holder, String requestId) {
        TemplateUtils.sendBubbleEvent();
        return false;
    }
}
