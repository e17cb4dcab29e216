/*
 * Binds each ColumnListBean into a pager card that shows a profit rate, the state of a rush sale
 * and up to two tag chips, and opens the item's detail URL when the card is tapped. A sale is
 * either time-limited, shown with a countdown, or limited by quantity, shown with a progress bar.
 * Tags appear only when no sale is running or before it starts. onBindViewHolder first resets
 * every view a recycled holder may have changed, then shows only what applies to the item. When a
 * countdown ends it calls onBindViewHolder again, so the card moves into its ended state. The
 * shared spmFlag feeds both the tracking id and the tracked action of every click.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.FontManager;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.widget.CommonItemTagView;
import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.baidu.finance.widget.recyclerpager.RecyclerPagerAdapter;
import com.sylara.finance.app.model.ColumnListBean;
import com.finance.module.adapters.utils.AdapterUtils;

import home.cards.StatTracker;
import home.cards.StatUtil;
import home.cards.StatParams;
import home.cards.StatEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/***
 * 活动卡
 */
public class ActivityCardAdapter extends RecyclerPagerAdapter<ColumnListBean, ActivityCardAdapter.ViewHolder> {



    /**
     * May be null; the click handler then tracks with an empty event name, while StatUtil.createId
     * still receives the null flag.
     */
    private StatParams spmFlag;

    public ActivityCardAdapter(@NonNull List<ColumnListBean> collection,StatParams spmFlag){
        super(collection);
        this.spmFlag = spmFlag;

    }

    /**
     * Takes a pooled Message, sets what to 1013 and posts it on the default EventBus. The click
     * handler calls this just before each WebBrowser.start, including the start after a successful
     * login.
     */
    static void sendBubbleEvent(){
        Message message = Message.obtain();
        message.what = 1013;
        EventBus.getDefault().post(message);
    }

    /**
     * Every position gets the same card layout, matching the single view type returned below.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_activity_card_c ,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * super.onBindViewHolder runs before anything here. A null item binds nothing, so a recycled
     * holder keeps the content of its last item.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ColumnListBean item = getItem(position);

        if (item != null) {
            // Size 32 and the colour for a rate of 1.0 are reset on every bind, because a recycled
            // holder may still have size 28 from the secondary-rate branch or a sign-based colour
            // from the profit-type branch.
            holder.homeActivityProfitRateValue.setTextSize(32);
            holder.homeActivityProfitRateValue.setTextColor(AdapterUtils.getColorByRiseAndFall(1.0F));

            holder.homeActivityItemTopLabel.setText(item.getRecommendReason());
            holder.homeActivityName.setText(item.getShineItemLabel());
            // Item types 1 and 2 use the profit description, and types 3 and above use the profit
            // rate name. Any other type leaves whatever name text the holder already had.
            if (item.getItemType() == 2 || item.getItemType() == 1) {
                holder.homeActivityProfitRateName.setText(item.getProfitDesc());
            } else if(item.getItemType() >= 3){
                holder.homeActivityProfitRateName.setText(item.getProfitRateName());
            }
            // With a raise-rate item the main value shows the raised rate and the extra label
            // shows the raise itself. Both use the two-digit formatter and keep the colour set
            // above.
            if (item.isRaiseRateFlag()) {
                holder.homeActivityProfitRateAdd.setVisibility(View.VISIBLE);
                float raiseXRateNumerical = item.getRaiseXRateNumerical();
                holder.homeActivityProfitRateValue.setText(AdapterUtils.formatValueByType2Digit(raiseXRateNumerical));
                float raiseRateNumerical = item.getRaiseRateNumerical();
                holder.homeActivityProfitRateAdd.setText(String.format("%%+%s%%", AdapterUtils.formatValueByType2Digit(raiseRateNumerical)));

            } else {
                holder.homeActivityProfitRateAdd.setVisibility(View.GONE);
                // Profit types 0 and 1 format the rate by item type and getLicaiType, and colour
                // it by its sign. Type 2 may show a secondary value. Any other profit type leaves
                // the value text unchanged.
                if (item.getProfitType() == 1 ||
                        item.getProfitType() == 0) {
                    holder.homeActivityProfitRateValue.setText(AdapterUtils.formatValueByType(item.getItemType(), item.getLicaiType(),item.getProfitRateValue()));
                    holder.homeActivityProfitRateValue.setTextColor(AdapterUtils.getColorByRiseAndFall(item.getProfitRateValue()));
                } else if (item.getProfitType() == 2) {
                    // A non-empty secondary value must parse as a float. If parsing fails, the
                    // primary rate is shown at the default size instead.
                    if (TextUtils.isEmpty(item.getSecondaryProfitRateValue())) {
                        holder.homeActivityProfitRateValue.setText(AdapterUtils.formatValueByType(item.getItemType(), item.getLicaiType(),item.getProfitRateValue()));
                    } else {
                        try{
                            // The size drops to 28 before parsing, which is why the catch block
                            // has to restore 32.
                            holder.homeActivityProfitRateValue.setTextSize(28);
                            float s = Float.parseFloat(item.getSecondaryProfitRateValue());
                            holder.homeActivityProfitRateValue.setText(AdapterUtils.formatValueSecondary(item.getProfitRateValue(), s));
                        }catch (Exception e){
                            holder.homeActivityProfitRateValue.setTextSize(32);
                            holder.homeActivityProfitRateValue.setText(AdapterUtils.formatValueByType(item.getItemType(), item.getLicaiType(),item.getProfitRateValue()));
                        }

                    }
                }
            }


            // This context is used to create the tag chip views further down.
            Context context = holder.itemView.getContext();

            // All sale blocks and the tag row start hidden, and both labels get their default
            // text. The branches below then show only what applies, so nothing carries over from a
            // recycled holder.
            holder.homeActivityLimitRoot.setVisibility(View.GONE);
            holder.homeActivityCountdownRoot.setVisibility(View.GONE);
            holder.homeActivityItemLabel.setVisibility(View.GONE);
            holder.homeActivityLimitProgressLabel.setText("限量抢购");
            holder.homeActivityItemCounterLable.setText("限时抢购");
            // The listener is replaced on every bind. When the countdown ends, the same holder and
            // position are bound again, which moves the card into its ended state.
            holder.homeCounterDownText.setOnTimeListener(new CounterDownText.TimeEndListener() {
                @Override
                public void onTimeStart() {}

                @Override
                public void onTimeEnd() {
                    onBindViewHolder(holder, position);
                }
            });
            // The device clock is shifted by the item's offset before it is compared with the sale
            // window. For example, a clock of 1,000,000 and an offset of 5,000 give 1,005,000,
            // which is then compared with the start and end times.
            long fixTime = (System.currentTimeMillis() + item.getFixTime());
            // tags are shown only before the rush sale starts or when there is no rush sale
            boolean shouldShowLabel = false;
            // The comparisons are strict, so a time equal to the start or the end counts as inside
            // the window and starts the countdown.
            if (item.isTimeLimitRobFlag()) {
                long countDownTime = item.getRobEndTime();
                if (fixTime < item.getRobStartTime()) {
                    holder.homeActivityCountdownRoot.setVisibility(View.GONE);
                    shouldShowLabel = true;
                } else if (fixTime > item.getRobEndTime()) {
                    holder.homeActivityCountdownRoot.setVisibility(View.VISIBLE);
                    holder.homeActivityItemCounterLable.setText("抢购已结束");
                } else {
                    holder.homeActivityCountdownRoot.setVisibility(View.VISIBLE);
                    // AdapterUtils.countdownTime gets the end time and the same offset that was
                    // used for fixTime.
                    holder.homeCounterDownText.start(AdapterUtils.countdownTime(countDownTime,item.getFixTime()));
                }
            } else if (item.isLimitRobFlag()) {
                // At exactly 100 percent the limit block is shown with the ended label. The time
                // windows are checked only below 100.
                long limitTotalAmount = item.getLimitTotalAmount();//总额
                long limitSoldTotalAmount = item.getLimitSoldTotalAmount();//已售总额
                // AdapterUtils.getProgress turns the total and sold amounts into a percentage.
                // Only an exact 100 is treated as sold out.
                int progress = AdapterUtils.getProgress(limitTotalAmount, limitSoldTotalAmount);
                if (progress == 100) {
                    holder.homeActivityLimitRoot.setVisibility(View.VISIBLE);
                    holder.homeActivityLimitProgress.setProgress(progress);
                    holder.homeActivityLimitProgressText.setText(String.format(Locale.US, "已售%d%%", progress));
                    holder.homeActivityLimitProgressLabel.setText("抢购已结束");
                } else {
                    // Below 100 the bar and the sold-percent text are set even when the block is
                    // then hidden because the sale has not started.
                    holder.homeActivityLimitProgress.setProgress(progress);
                    holder.homeActivityLimitProgressText.setText(String.format(Locale.US, "已售%d%%", progress));
                    if (fixTime < item.getRobStartTime()) {
                        holder.homeActivityLimitRoot.setVisibility(View.GONE);
                        shouldShowLabel = true;
                    } else if (fixTime > item.getRobEndTime()) {
                        holder.homeActivityLimitRoot.setVisibility(View.VISIBLE);
                        holder.homeActivityLimitProgressLabel.setText("抢购已结束");
                    } else {
                        holder.homeActivityLimitRoot.setVisibility(View.VISIBLE);
                        // The countdown is started here as well, so onTimeEnd rebinds the card at
                        // the sale end and the ended label appears.
                        holder.homeCounterDownText.start(AdapterUtils.countdownTime(item.getRobEndTime(),item.getFixTime()));
                    }
                }
            } else {
                shouldShowLabel = true;

            }
            if (shouldShowLabel) {
                holder.homeActivityItemLabel.setVisibility(View.VISIBLE);
                // Operate tags are collected first, then promote tags. The default tag is used
                // only if both produced nothing.
                List<CommonItemTagView> views = new ArrayList<>(10);
                if (!TextUtils.isEmpty(item.getOperateTag())) {
                    // The split array is cached on the item, so later binds of the same item reuse
                    // it and do not split again.
                    if (item.operateTagArray == null) {
                        item.operateTagArray = item.getOperateTag().split(",");
                    }
                    if (item.operateTagArray != null) {
                        for (String labelRes : item.operateTagArray) {
                            // Empty parts are skipped and the rest are trimmed. For example, "a,
                            // ,b" is split into "a", " " and "b"; " " is not empty and trims to an
                            // empty label, while "a,,b" yields only "a" and "b".
                            if (!TextUtils.isEmpty(labelRes)) {
                                CommonItemTagView commonItemTagView = getCommonItemTagView(context);
                                commonItemTagView.setLabelContent(labelRes.trim());
                                views.add(commonItemTagView);
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(item.getPromote())) {
                    if (item.promoteArray == null) {
                        item.promoteArray = item.getPromote().split(",");
                    }
                    if (item.promoteArray != null) {
                        for (String labelRes : item.promoteArray) {
                            if (!TextUtils.isEmpty(labelRes)) {
                                CommonItemTagView commonItemTagView = getCommonItemTagView(context);
                                // Promote chips and the default chip get explicit WRAP_CONTENT
                                // LinearLayout params. Operate chips keep whatever params
                                // CommonItemTagView gives itself.
                                commonItemTagView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                commonItemTagView.setLabelContent(labelRes.trim());
                                views.add(commonItemTagView);
                            }
                        }
                    }
                }

                // The fallback tag is added only when neither comma list produced a chip.
                if (views.size() == 0 && !TextUtils.isEmpty(item.getDefaultOperateTag())) {
                    CommonItemTagView commonItemTagView = getCommonItemTagView(context);
                    commonItemTagView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    commonItemTagView.setLabelContent(item.getDefaultOperateTag().trim());
                    views.add(commonItemTagView);
                }

                if (views.size() > 0) {
                    holder.homeActivityItemLabel.setVisibility(View.VISIBLE);
                    // Chips from the previous bind are removed before the new ones are added.
                    holder.homeActivityItemLabel.removeAllViews();
                    // At most two chips are shown, in the order collected. With one operate tag
                    // and three promote tags, the operate tag and the first promote tag appear.
                    int maxSize = Math.min(views.size(), 2);
                    for (int i = 0; i < maxSize; i++) {
                        holder.homeActivityItemLabel.addView(views.get(i));
                    }
                } else {
                    // The row is hidden when no tag or fallback tag yielded a chip.
                    holder.homeActivityItemLabel.setVisibility(View.GONE);
                }
            }

            // Each tap first tracks the click, with the id built from spmFlag and the position.
            // When isCanShowDetail is false, the URL opens only if the user is logged in, or after
            // a successful login. A failed login opens nothing. When it is true, the URL opens
            // directly.
            holder.itemView.setOnClickListener(v->{
                String spm = StatUtil.createId(spmFlag,position);

                        StatTracker.track(
                                v.getContext(),
                                new StatEvent.Builder().setAction(spmFlag == null ? "" : spmFlag.key)
                                        .setSpm(spm)
                                        .setUrl(item.getDetailUrl())
                                        .setExtInfo(item.getStrategyId())
                                        .build());

                        // Both login paths return early, so the detail URL is opened only once per
                        // tap.
                        if(!item.isCanShowDetail()){
                            if(LoginManager.isLoggedIn()){
                                sendBubbleEvent();
                                WebBrowser.start(v.getContext(), item.getDetailUrl(), spm, "");
                                return;
                            }

                            LoginManager.login(v.getContext(), new LoginManager.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    sendBubbleEvent();
                                    WebBrowser.start(v.getContext(), item.getDetailUrl(), spm, "");
                                }
                                @Override
                                public void onFail(int errorNo, String errorMsg) {
                                }
                            });
                            return;
                        }else {
                            sendBubbleEvent();
                            WebBrowser.start(v.getContext(), item.getDetailUrl(), spm, "");
                        }
                    }
                    );
        }
    }


    /**
     * Creates a new chip on every call, with fixed background and text colours. Chips are never
     * reused across binds.
     */
    @NonNull
    private CommonItemTagView getCommonItemTagView(Context context) {
        CommonItemTagView commonItemTagView = new CommonItemTagView(context);
        commonItemTagView.setItemTagContentBg(0xFFDEB96F);
        commonItemTagView.setItemTagContentColor(0xFFF9FBFF);
        return commonItemTagView;
    }

    /**
     * Looks up each child view once per holder. It also sets the bold alternate font on the rate
     * value and the raise label here, not on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View homeActivityRoot;
        private TextView homeActivityProfitRateValue;
        private TextView homeActivityName;
        private TextView homeActivityProfitRateName;
        private final TextView homeActivityItemTopLabel;
        private MeasureLinearLayout homeActivityItemLabel;
        private final View homeActivityCountdownRoot;
        private final CounterDownText homeCounterDownText;
        private final TextView homeActivityItemCounterLable;
        private final View homeActivityLimitRoot;
        private ProgressBar homeActivityLimitProgress;
        private TextView homeActivityLimitProgressText;
        private final TextView homeActivityLimitProgressLabel;
        private final TextView homeActivityProfitRateAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            homeActivityRoot = itemView.findViewById(R.id.home_activity_root);
            homeActivityName = itemView.findViewById(R.id.home_activity_name);
            homeActivityProfitRateName = itemView.findViewById(R.id.home_activity_profit_rate_name);
            homeActivityProfitRateValue = itemView.findViewById(R.id.home_activity_profit_rate_value);
            homeActivityItemLabel = itemView.findViewById(R.id.home_activity_item_label);
            homeActivityProfitRateAdd = itemView.findViewById(R.id.home_activity_profit_rate_add);
            homeActivityProfitRateValue.setTypeface(FontManager.getBoldFontAlt());
            homeActivityProfitRateAdd.setTypeface(FontManager.getBoldFontAlt());
            homeActivityCountdownRoot = itemView.findViewById(R.id.home_activity_item_counterdown_root);
            homeCounterDownText = itemView.findViewById(R.id.common_counter_down_text);
            homeActivityLimitRoot = itemView.findViewById(R.id.home_activity_item_limit_root);
            homeActivityLimitProgress = itemView.findViewById(R.id.home_activity_limit_progress);
            homeActivityLimitProgressText = itemView.findViewById(R.id.home_activity_limit_progress_text);
            homeActivityLimitProgressLabel = itemView.findViewById(R.id.home_activity_limit_label);
            homeActivityItemCounterLable = itemView.findViewById(R.id.home_activity_item_counter_label);
            homeActivityItemTopLabel = itemView.findViewById(R.id.home_activity_item_top_label);
        }
    }

}
