/*
 * Binds a product card that, when the model carries a purchase limit, can show a limit widget
 * (time-limited or quantity-limited) in place of the ordinary tags. bindData shifts the device
 * time by the model's fixTime and compares the result with the sale start and end times to choose
 * a countdown, an ended state, or no widget. Ordinary tags from TemplateUtils.addMultiTags appear
 * only when no limit widget was added. A running countdown calls bindData again with the same
 * arguments when it ends, so the card redraws itself once the countdown finishes. surplusCount
 * chooses the card's height and background.
 */
package com.finance.module.adapters.templates;

import android.view.View;
import android.widget.TextView;

import home.cards.FontManager;
import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.sylara.finance.adapters.templates.view.TemplateAssetLimitView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

import home.cards.DensityUtils;

import java.util.Locale;

public class TemplateC extends BaseTemplateViewHolder {

    private TextView templateTop;

    private TextView templateTitle;

    private TemplateRateView templateRate;

    private TextView templateHint;

    /**
     * Holds either the limit widget or the ordinary tags; it is cleared on every bind so only one
     * of them is present.
     */
    private MeasureLinearLayout templateTagLayout;

    /**
     * Outer container whose background, and in the multi-item case height, depend on surplusCount.
     */
    private View templateLayout;

    public TemplateC(View itemView) {
        super(itemView);
        this.templateTop = (TextView) itemView.findViewById(R.id.template_top);
        this.templateTitle = (TextView) itemView.findViewById(R.id.template_title);
        this.templateRate = (TemplateRateView) itemView.findViewById(R.id.template_rate);
        this.templateHint = (TextView) itemView.findViewById(R.id.template_hint);
        this.templateTagLayout = (MeasureLinearLayout) itemView.findViewById(R.id.template_tag_layout);
        this.templateLayout = itemView.findViewById(R.id.template_c_layout);
    }

    @Override
    public void bindData(final TemplateModel templateModel, final int surplusCount) {
        if (null == itemView || null == itemView.getContext()) {
            return;
        }
        // A missing model hides the whole item instead of leaving stale content; every path after
        // this sets the item visible again first.
        if (null == templateModel) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        // With more than one item (surplusCount > 1) the card gets a fixed height of 169dp,
        // converted to pixels, and the horizontal background. Otherwise it keeps its layout height
        // and uses the single-card background. The height change is skipped while the container
        // has no layout params.
        if (surplusCount > 1) {
            if (null != templateLayout.getLayoutParams())
                templateLayout.getLayoutParams().height = DensityUtils.dp2px(itemView.getContext(), 169.0F);
            templateLayout.setBackgroundResource(R.drawable.template_horizontal_bg);
        } else {
            templateLayout.setBackgroundResource(R.drawable.adapter_template_c_bg);
        }

        templateTop.setText(templateModel.getAssetDescOnTop());

        templateTitle.setText(templateModel.getDisplayName());

        templateRate.setTexts(TemplateUtils.convertSpannableString(templateModel.getRichYield()),
                templateModel.getRateOfReturnFrontPart(), templateModel.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(templateModel.getRateOfReturn()), FontManager.getBoldFont(), FontManager.getBoldFontOther());

        templateHint.setText(templateModel.getRateOfReturnDesc());

        // Cleared before either the limit widget or the tags are added; otherwise a rebind
        // triggered by a finished countdown would stack a second widget onto the first.
        templateTagLayout.removeAllViews();

        // 是否展示普通标签
        boolean isShowTag = true;

        //优先展示限购信息
        if (null != templateModel.getAssetLimit()) {
            final TemplateModel.TemplateAssetLimitModel assetLimit = templateModel.getAssetLimit();

            // fixTime is added to the device clock to get the time checked against the sale
            // window. A clock of 1,000 and a fixTime of 50 give 1,050; for start 1,000 and end
            // 2,000 this falls in the countdown branch.
            final long requestTime = System.currentTimeMillis() + assetLimit.getFixTime();

            // Type 1 is the time-limited sale. Before the start time neither inner branch runs,
            // isShowTag stays true, and the ordinary tags appear instead.
            if (assetLimit.getAssetLimitType() == 1) {
                //限时
                //判断是否在开售时
                if (requestTime >= assetLimit.getStartTimeOfPanicBuying()) {
                    // Past the end time the widget shows the ended text and still starts its
                    // countdown from the end time. No listener is attached here, so no rebind
                    // follows.
                    if (requestTime > assetLimit.getEndTimeOfPanicBuying()) {
                        //已结束
                        isShowTag = false;

                        TemplateAssetLimitView view = new TemplateAssetLimitView(itemView.getContext());
                        view.setLimitType(1);
                        view.timeLimitDesc.setText("抢购结束");
                        view.timeLimitCountdown.start(TemplateUtils.countdownTime(assetLimit.getEndTimeOfPanicBuying(), assetLimit.getFixTime()));
                        templateTagLayout.addView(view);
                    } else {
                        //结束时间倒计时
                        isShowTag = false;

                        TemplateAssetLimitView view = new TemplateAssetLimitView(itemView.getContext());
                        view.setLimitType(1);
                        view.timeLimitCountdown.start(TemplateUtils.countdownTime(assetLimit.getEndTimeOfPanicBuying(), assetLimit.getFixTime()));
                        // When the countdown finishes, bindData runs again with the captured model
                        // and count. Once the end time has passed, that call takes the ended
                        // branch above.
                        view.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
                            public void onTimeStart() {
                            }

                            @Override
                            public void onTimeEnd() {
                                //倒计时结束重新刷新
                                bindData(templateModel, surplusCount);
                            }
                        });
                        templateTagLayout.addView(view);
                    }
                }

            } else if (assetLimit.getAssetLimitType() == 2) {
                //限量抢购
                int progress = TemplateUtils.getProgress(assetLimit.getTotalAmountOfPanicBuying(), assetLimit.getSoldAmountOfPanicBuying());
                //售罄判断
                if (progress == 100) {
                    //售罄不作额度显示
                } else {
                    //未到开售时间
                    if (requestTime < assetLimit.getStartTimeOfPanicBuying()) {
                        //未开始不作额度显示
                    } else if (requestTime > assetLimit.getEndTimeOfPanicBuying()) {
                        //已结束
                        isShowTag = false;

                        // Type 2 is the quantity-limited sale. A widget is added only when the
                        // sold progress is below 100 and the adjusted time is at or past the
                        // start. Sold out or not yet started leaves isShowTag true, so the
                        // ordinary tags show. Past the end, the widget shows the ended label and
                        // the sold percentage without a countdown.
                        TemplateAssetLimitView view = new TemplateAssetLimitView(itemView.getContext());
                        view.setLimitType(2);
                        view.amountLimitLabel.setText("抢购结束");
                        view.amountLimitProgress.setProgress(progress);
                        // Locale.US fixes the digit format, and %d%% renders progress 42 as 42
                        // followed by a literal percent sign.
                        view.amountLimitProgressText.setText(String.format(Locale.US, "已售%d%%", progress));
                        templateTagLayout.addView(view);
                    } else {
                        //结束时间倒计时
                        isShowTag = false;

                        // Inside the window the widget shows both the sold percentage and a
                        // countdown to the end time.
                        TemplateAssetLimitView view = new TemplateAssetLimitView(itemView.getContext());
                        view.setLimitType(2);
                        view.amountLimitProgress.setProgress(progress);
                        view.amountLimitProgressText.setText(String.format(Locale.US, "已售%d%%", progress));
                        view.timeLimitCountdown.start(TemplateUtils.countdownTime(assetLimit.getEndTimeOfPanicBuying(), assetLimit.getFixTime()));
                        // As in the time-limited case, the finished countdown rebinds the card so
                        // it can move to the ended state.
                        view.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
                            public void onTimeStart() {
                            }

                            @Override
                            public void onTimeEnd() {
                                //倒计时结束重新刷新
                                bindData(templateModel, surplusCount);
                            }
                        });
                        templateTagLayout.addView(view);
                    }
                }
            }
        }

        // The ordinary tags are the fallback whenever no limit widget was added: a null limit,
        // type 1 before the start, type 2 sold out or not started, or any other type value. The
        // value 3 is passed through to TemplateUtils.
        if (isShowTag) {
            //没有显示限购标签
            TemplateUtils.addMultiTags(templateModel, itemView.getContext(), templateTagLayout, 3);
        }
    }

    @Override
    public void onClick() {
        // The base click handling runs first, then the bubble event is sent through TemplateUtils.
        super.onClick();
        TemplateUtils.sendBubbleEvent();
    }
}
