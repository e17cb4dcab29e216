/*
 * Binds a home-page bank wealth-product card from a TemplateModel: the rate, title, description,
 * type tag and principal-protection tag are filled on every bind. bindData then uses the
 * asset-limit data to choose between a live limit panel (a countdown, plus a sales bar for amount
 * limits) and the normal tag row. Separately, it decides whether the round stamp text appears and
 * whether it is red or grey. While the panel is live, the countdown's end callback rebinds the
 * same model, so the card changes state without an adapter refresh.
 */
package com.sylara.finance.adapters.templates.viewholder;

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

/**
 * 首页银行理财模版
 */
public class Template1 extends BaseTemplateViewHolder {
    private LinearLayout titleLayout;
    private TextView title;                         // 标题
    private TemplateAssetTypeTag assetTypeTag;      // 分类标签
    private TemplateRateView templateRateView;      // 收益率
    private TextView leftBottomText;                // 副标题
    private TemplateDescriptionView descriptionView;
    private LicaiOpenTimeTextView licaiOpenTimeTextView; // 开抢时间文本
    private TemplateAssetLimitView assetLimitView;      // 限量限时抢
    private TemplateSafeTag templateSafeTag;            // 保本标记
    private TemplateMeasureLayout tagLayout; //多个 Tag 容器


    public Template1(View view) {
        super(view);
        title = view.findViewById(R.id.template_title);
        titleLayout = view.findViewById(R.id.template_title_layout);
        templateRateView = view.findViewById(R.id.template_rate_value);
        leftBottomText = view.findViewById(R.id.template_left_bottom_text);
        descriptionView = view.findViewById(R.id.template_describe);
        licaiOpenTimeTextView = view.findViewById(R.id.template_column_open_time);
        assetLimitView = view.findViewById(R.id.template_asset_limit);
        templateSafeTag = view.findViewById(R.id.template_safe_tag);
        assetTypeTag = view.findViewById(R.id.template_asset_tag);
        tagLayout = (TemplateMeasureLayout) view.findViewById(R.id.template_tag_layout);
    }

    /**
     * 直接填充数据
     *
     * @param model        产品的数据模型
     * @param position     位置
     * @param columnType   数据的类型
     * @param columnValues 标记数据
     * @return result
     */
    @Override
    public boolean bindData(final TemplateModel model, final int position, int columnType, Object columnValues) {
        // Holders are reused, so this bind first undoes the previous one. Old tags are removed
        // because addMultiTags appends, and the old countdown is cancelled so its end callback
        // cannot rebind this holder with the previous model.
        tagLayout.removeAllViews();


        // 首先重置各个 UI 标签的显示状态
        assetLimitView.timeLimitCountdown.cancel();
        assetLimitView.setVisibility(View.GONE);

        templateRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(), model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                FontManager.getBoldFont(), FontManager.getBoldFontOther());
        // The type tag is written only for non-empty text and hidden otherwise, so a recycled
        // holder never keeps the previous item's tag.
        if (!TextUtils.isEmpty(model.getAssetTypeTag())) {
            assetTypeTag.typeText.setText(model.getAssetTypeTag());
            assetTypeTag.setVisibility(View.VISIBLE);
        } else {
            assetTypeTag.setVisibility(View.GONE);
        }

        title.setText(model.getDisplayName());
        descriptionView.setTexts(model.getInvestmentPeriodFrontPart(),
                model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                FontManager.getBoldFont());

        leftBottomText.setText(model.getRateOfReturnDesc());

        // 重置开抢时间文本显示
        licaiOpenTimeTextView.setVisibility(View.GONE);

        // 判断是否保本
        if (model.isSafe()) {
            templateSafeTag.setVisibility(View.VISIBLE);
        } else {
            templateSafeTag.setVisibility(View.GONE);
        }


        // 限时限量、情况处理
        // 判断模块展示的状态
        boolean showTags = false;
        // These flags collect the decision from the limit branches below: showTags for the tag
        // row, limitEnd for the stamp text, soldOut for grey instead of red, and assetTitle for a
        // fixed stamp text.
        boolean soldOut = false;
        boolean limitEnd = false;
        boolean showTitle = false;
        String assetTitle = "";

        // 优先判断限量限时模块显示与否
        TemplateModel.TemplateAssetLimitModel assetLimit = model.getAssetLimit();
        // With no asset-limit data, or a limit type other than 1 or 2, the card simply shows its
        // tags.
        if (assetLimit != null) {
            // fixTime is added to the local clock to approximate server time; for example, local
            // 1000 ms with fixTime 250 gives now 1250, which is then compared with startTime and
            // endTime.
            final long fixTime = assetLimit.getFixTime();
            final long endTime = assetLimit.getEndTimeOfPanicBuying();
            final int type = assetLimit.getAssetLimitType();
            final long startTime = assetLimit.getStartTimeOfPanicBuying();

            // 本地时间加上与服务器的时间差
            long now = System.currentTimeMillis() + assetLimit.getFixTime();

            // Time limit: before the start only the tags show. After the end, the stamp reads
            // 活动结束, in red unless the round stamp marks the item sold out. In between, the
            // countdown panel replaces the tags.
            if (type == 1) {//按时间
                if (now < startTime) {
                    // 显示标签
                    showTags = true;
                } else if (now > endTime) {
                    // 判断是否要显示圆形印章
                    limitEnd = true;
                    showTags = true;
                    assetTitle = "活动结束";
                } else {
                    assetLimitView.setLimitType(1);
                    // The countdown runs towards endTime corrected by fixTime. Its end callback
                    // rebinds the same model and position, so the card is re-evaluated against the
                    // then-current time.
                    assetLimitView.timeLimitCountdown.start(TemplateUtils.countdownTime(endTime, fixTime));
                    assetLimitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {

                        @Override
                        public void onTimeStart() {

                        }

                        @Override
                        public void onTimeEnd() {
                            bindData(model, position, columnType, columnValues);
                        }
                    });
                    assetLimitView.setVisibility(View.VISIBLE);
                }

            } else if (type == 2) {//按量
                // 销售进度百分比
                int progress = TemplateUtils.getProgress(assetLimit.getTotalAmountOfPanicBuying(),
                        assetLimit.getSoldAmountOfPanicBuying());

                // Amount limit: a full sale (progress 100) ends the activity, but assetTitle stays
                // empty, so the stamp text comes from the round stamp's upper and lower info. A
                // passed end time instead shows 活动结束 in grey.
                if (progress == 100) {
                    showTags = true;
                    limitEnd = true;
                } else if (now < startTime) {
                    showTags = true;
                } else if (now > endTime) {
                    showTags = true;
                    limitEnd = true;
                    soldOut = true;
                    assetTitle = "活动结束";
                } else {
                    assetLimitView.setLimitType(2);
                    // The panel shows the sold share as a bar and as text; for example, progress
                    // 37 gives 已售37%. Locale.US keeps the digits ASCII whatever the device locale
                    // is.
                    assetLimitView.amountLimitProgress.setProgress(progress);

                    assetLimitView.amountLimitProgressText.setText(String.format(Locale.US, "已售%d%%", progress));
                    assetLimitView.timeLimitCountdown.start(TemplateUtils.countdownTime(endTime, fixTime));
                    assetLimitView.timeLimitCountdown.setOnTimeListener(new CounterDownText.TimeEndListener() {

                        @Override
                        public void onTimeStart() {

                        }

                        @Override
                        public void onTimeEnd() {
                            bindData(model, position, columnType, columnValues);
                        }
                    });

                    assetLimitView.setVisibility(View.VISIBLE);
                }
            } else {
                // Unknown limit types fall back to the tag row without the limit panel.
                showTags = true;
            }

        } else {
            showTags = true;
        }
        // 判断是否展示印章
        TemplateModel.RoundStampModel roundStamp = model.getRoundStamp();
        // Stamp text is considered when the limit has ended or when the model's round stamp asks
        // to be shown.
        if (limitEnd || (roundStamp != null && roundStamp.isShowRoundStamp())) {
            showTitle = true;
        }

        // 消售完啦，印章显示为灰色
        if (soldOut || (roundStamp != null && roundStamp.isShowRoundStamp() && roundStamp.isSoldOut())) {
            //是否灰色，默认都是红色
            soldOut = true;
        }

        // A fixed assetTitle wins. Otherwise upper and lower info are joined with a newline only
        // when both exist: A and B give two lines, only B gives B. An empty result leaves the text
        // view hidden from the earlier reset.
        if (showTitle) {
            if (TextUtils.isEmpty(assetTitle)) {
                StringBuilder sb = new StringBuilder();
                if (roundStamp != null && !TextUtils.isEmpty(roundStamp.getUpperInfo())) {
                    sb.append(roundStamp.getUpperInfo());
                }
                if (roundStamp != null && !TextUtils.isEmpty(roundStamp.getUpperInfo()) && !TextUtils.isEmpty(roundStamp.getLowerInfo())) {
                    sb.append("\n");
                }

                if (roundStamp != null && !TextUtils.isEmpty(roundStamp.getLowerInfo())) {
                    sb.append(roundStamp.getLowerInfo());
                }
                assetTitle = sb.toString();
            }
            if (!TextUtils.isEmpty(assetTitle)) {
                licaiOpenTimeTextView.setText(assetTitle);
                licaiOpenTimeTextView.setVisibility(View.VISIBLE);
                // Red marks an active stamp; grey (isRed false) marks a sold-out one.
                licaiOpenTimeTextView.setIsRed(!soldOut);
            }
        }

        // 设置标签
        if (showTags) {
            // Tags appear only when no limit panel is live, because both branches that show the
            // panel leave showTags false.
            TemplateUtils.addMultiTags(model.getTags(), tagLayout, 1);
        }

        return true;
    }

    /**
     * 产品的点击事件，发送泡泡事件，不拦截点击
     *
     * @param v          点击的view
     * @param model      产品的数据模型
     * @param viewHolder viewHolder
     */
    @Override
    public boolean onClick(View v, TemplateModel model, BaseTemplateViewHolder viewHolder, String source) {
        //泡泡
        TemplateUtils.sendBubbleEvent();
        return false;
    }


}
