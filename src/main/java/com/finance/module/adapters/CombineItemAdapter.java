/*
 * Shows a list of ColumnListBean products as one section of a vlayout DelegateAdapter, laid out by
 * a single white-background LinearLayoutHelper. getItemViewType picks one of three layouts for
 * each bean, and onCreateViewHolder inflates the matching one, wrapping the data-binding layouts
 * in FinanceItemViewHolder. onBindViewHolder then dispatches on the holder and binding class to
 * the static setFinanceItem or setFundItem, or to FundFofViewHolder.setFundFofData. Both static
 * binders reset and fill every view they touch, draw separator lines by lineType, and install a
 * click listener that tracks a StatEvent built from spmFlag and position, then opens the bean's
 * detail URL. spmFlag is read at bind time, so set it before items are bound.
 */
package com.finance.module.adapters;

import android.annotation.SuppressLint;
import home.cards.FontManager;
import home.cards.StatEvent;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.widget.CommonItemTagView;
import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.app.model.ColumnListBean;
import com.finance.module.adapters.databinding.AdapterFinanceCardBinding;
import com.finance.module.adapters.databinding.AdapterFundCardCBinding;
import com.finance.module.adapters.utils.AdapterUtils;
import com.finance.module.adapters.views.FundFofViewHolder;

import home.cards.StatTracker;
import home.cards.StatUtil;
import home.cards.StatParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CombineItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed unchanged to the binders on each bind. It may be null: the click listeners then send
     * an empty tag and action, but StatUtil.createId still receives the null.
     */
    public StatParams spmFlag;

    /**
     * Equals TOP_LINE | BOTTOM_LINE (0x1 | 0x2). The binders compare lineType with ==, so only
     * these three exact values are handled. Any other value leaves the separator visibility as the
     * recycled view had it.
     */
    public static final int BOTH_LINE = 0x3;

    public static final int BOTTOM_LINE = 0x2;

    public static final int TOP_LINE = 0x1;

    /**
     * Keeps the binding so onBindViewHolder can tell from its class which of the two data-binding
     * layouts was inflated.
     */
    static class FinanceItemViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        public FinanceItemViewHolder(ViewDataBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }


    /**
     * Shared by all instances. It groups thousands with commas and keeps no fraction digits, e.g.
     * 12345 gives "12,345" and 1234.7 gives "1,235".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat(",###");

    /**
     * The caller's list reference is stored as is, so getItemCount and binding always read its
     * current contents.
     */
    private List<ColumnListBean> columnListBeans;

    private LinearLayoutHelper mLayoutHelper;

    private int lineType;

    /**
     * Defaults to TOP_LINE, so each row shows only its top separator.
     */
    public CombineItemAdapter(Context context, List<ColumnListBean> datas) {
        this(context, datas, TOP_LINE);
    }

    public CombineItemAdapter(Context context, List<ColumnListBean> datas, int lineType) {
        // Created once per adapter; onCreateLayoutHelper returns this same instance every time.
        mLayoutHelper = new LinearLayoutHelper();
        mLayoutHelper.setBgColor(Color.WHITE);
        this.columnListBeans = datas;
        this.lineType = lineType;
    }

    @Override
    public int getItemViewType(int position) {
        // 8 is the fallback when the list is null or itemType is 0 or negative. isFof is tested
        // first, so a FOF bean gets 43 whatever its itemType; a non-FOF bean with itemType 5 gets
        // 11.
        int viewType = 8;
        if (null != columnListBeans) {
            ColumnListBean columnItemBean = columnListBeans.get(position);
            if (columnItemBean.isFof()) {
                viewType = 43;
            } else if (columnItemBean.getItemType() == 2 || columnItemBean.getItemType() == 1) {
                viewType = 8;
            } else if (columnItemBean.getItemType() >= 3) {
                viewType = 11;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the methods that index columnListBeans are not
        // reached with a null list.
        return null == columnListBeans ? 0 : columnListBeans.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every viewType other than 43 and 8, including 11, falls through to the fund card C
        // layout.
        if (viewType == 43) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fund_fof, parent, false);
            holder = new FundFofViewHolder(inflate);
        } else if (viewType == 8) {
            AdapterFinanceCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_finance_card, parent, false);
            holder = new FinanceItemViewHolder(binding);
        } else {
            AdapterFundCardCBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_fund_card_c, parent, false);
            holder = new FinanceItemViewHolder(binding);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is non-null here because getItemCount returned more than zero for this
        // position.
        ColumnListBean bean = columnListBeans.get(position);
        if (holder instanceof FinanceItemViewHolder) {
            // Both data-binding layouts share FinanceItemViewHolder, so the binding's class
            // decides which binder runs.
            if (((FinanceItemViewHolder) holder).binding instanceof AdapterFinanceCardBinding) {
                AdapterFinanceCardBinding binding = (AdapterFinanceCardBinding) ((FinanceItemViewHolder) holder).binding;
                // Typefaces are set again on every bind rather than once at creation.
                binding.homeColumnItemProjectCycle.setTypeface(FontManager.getBoldFont());
                binding.homeColumnItemMinPurchaseAmount.setTypeface(FontManager.getBoldFont());
                binding.homeColumnProfitRateAdd.setTypeface(FontManager.getBoldFontAlt());
                binding.homeColumnProfitRateValue.setTypeface(FontManager.getBoldFontAlt());
                setFinanceItem(bean, binding,lineType , position,spmFlag);
            } else if (((FinanceItemViewHolder) holder).binding instanceof AdapterFundCardCBinding) {
                AdapterFundCardCBinding binding = (AdapterFundCardCBinding) ((FinanceItemViewHolder) holder).binding;
                setFundItem(bean, binding,lineType , position,spmFlag);
            }

        } else if (holder instanceof FundFofViewHolder) {
            // Passes whether this is the first row along with the fixed argument 3.
            FundFofViewHolder.setFundFofData(bean, (FundFofViewHolder) holder, 3 , position == 0);
        }
    }
    /**
     * Binds one finance card. It is static and takes every input as a parameter so that the
     * countdown's onTimeEnd can call it again with the same arguments. That redraw re-reads the
     * clock and moves the card into its ended state.
     */
    static void setFinanceItem(final ColumnListBean bean, final AdapterFinanceCardBinding binding, int lineType , int position,StatParams spmFlag) {

        final Context context = binding.getRoot().getContext();
        // TOP_LINE shows only the top line and BOTTOM_LINE shows only the bottom line. BOTH_LINE
        // shows the bottom line on every row and adds the top line only at position 0, so stacked
        // rows get one line between each pair plus one above the first.
        if (lineType == TOP_LINE) {
            binding.homeColumnItemTopLine.setVisibility(View.VISIBLE);
            binding.homeColumnItemBottomLine.setVisibility(View.GONE);
        } else if (lineType == BOTTOM_LINE) {
            binding.homeColumnItemTopLine.setVisibility(View.GONE);
            binding.homeColumnItemBottomLine.setVisibility(View.VISIBLE);
        } else if (lineType == BOTH_LINE) {
            binding.homeColumnItemTopLine.setVisibility(View.GONE);
            binding.homeColumnItemBottomLine.setVisibility(View.VISIBLE);
            if (position == 0) {
                binding.homeColumnItemTopLine.setVisibility(View.VISIBLE);
            }
        }

        // Hidden up front because views are recycled. The time-limit branches below re-show these
        // only when they apply.
        binding.homeColumnLimitLayout.setVisibility(View.GONE);
        binding.homeColumnProfitRateAdd.setVisibility(View.GONE);

        //活动时间tag
        String openTime = "";
        // Each "|" becomes a line break, so "A|B" shows on two lines. Empty or null text hides the
        // view.
        if (!TextUtils.isEmpty(bean.getLicai_tab_desc())) {
            openTime = bean.getLicai_tab_desc().replace("|", "\n");
        }
        if (TextUtils.isEmpty(openTime)) {
            binding.homeColumnOpenTime.setVisibility(View.GONE);
        } else {
            binding.homeColumnOpenTime.setText(openTime);
            binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
        }

        // Statuses 0 and 6 keep the visibility chosen from the text. Status 1 forces the view
        // visible even when the text is empty, and every other status hides it.
        if (bean.getProject_status() == 0 || bean.getProject_status() == 6) {
        } else if (bean.getProject_status() == 1) {
            binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
        } else {
            binding.homeColumnOpenTime.setVisibility(View.GONE);
        }


        // When the countdown ends, the card is rebound with the captured bean, binding, lineType,
        // position and spmFlag.
        CounterDownText.TimeEndListener onTimeListener = new CounterDownText.TimeEndListener() {
            @Override
            public void onTimeStart() {
            }

            @Override
            public void onTimeEnd() {
                setFinanceItem(bean, binding, lineType, position, spmFlag);
            }
        };
        // The listener is attached before either branch below calls start. The countdown layout
        // stays hidden unless an active branch shows it.
        binding.homeColumnCountdown.setOnTimeListener(onTimeListener);
        binding.homeColumnCountdownLayout.setVisibility(View.GONE);
        binding.homeColumnLimitLayout.setVisibility(View.GONE);

        // Set only when a limited-stock item is past its rob end time. Together with status, it
        // selects the greyed style below.
        boolean isSoldOut = false;
        //倒计时进行中时不展示标签
        boolean showLabel = true;
        // The bean's fixTime is added to the device clock, and the result is compared against the
        // rob start and end times. The same fixTime goes to countdownTime, so both use the same
        // reference.
        long absTimeMillis = System.currentTimeMillis() + bean.getFixTime();
        // Status 6 skips both timed branches. The time-limited flag is checked before the limit
        // flag, so a bean with both set takes the time-limited path.
        if (bean.getProject_status() == 6) {
        } else if (bean.isTimeLimitRobFlag()) {
            if (absTimeMillis < bean.getRobStartTime()) {//开售活动时间
                binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
                binding.homeColumnCountdownLayout.setVisibility(View.GONE);
            } else if (absTimeMillis > bean.getRobEndTime()) {//活动结束
                binding.homeColumnCountdownLayout.setVisibility(View.GONE);
                binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
                binding.homeColumnOpenTime.setText("活动结束");
            } else {
                binding.homeColumnOpenTime.setVisibility(View.GONE);
                binding.homeColumnCountdownLayout.setVisibility(View.VISIBLE);
                showLabel = false;
                // A countdown to rob end is running, so labels are suppressed and the open-time
                // text is hidden.
                binding.homeColumnCountdown.start(AdapterUtils.countdownTime(bean.getRobEndTime(), bean.getFixTime()));
            }
        } else if (bean.isLimitRobFlag()) {
            // A percentage from total and sold amounts. Exactly 100 counts as sold out: the
            // progress layout is hidden and the open time shown, but isSoldOut stays false, so the
            // card is not greyed on this path.
            int alreadySalePercent = AdapterUtils.getProgress(bean.getLimitTotalAmount(), bean.getLimitSoldTotalAmount());
            if (alreadySalePercent == 100) { // 售罄
                binding.homeColumnLimitLayout.setVisibility(View.GONE);
                binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
            } else {
                binding.homeColumnLimitProgress.setProgress(alreadySalePercent);
                // Shows the sold percentage, e.g. 45 gives "已售45%". %% is a literal percent sign,
                // and Locale.US keeps ASCII digits.
                binding.homeColumnLimitProgressText.setText(String.format(Locale.US, "已售%d%%", alreadySalePercent));
                if (absTimeMillis < bean.getRobStartTime()) {//开售活动时间
                    binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
                    binding.homeColumnLimitLayout.setVisibility(View.GONE);
                } else if (absTimeMillis > bean.getRobEndTime()) {//活动结束
                    binding.homeColumnLimitLayout.setVisibility(View.GONE);
                    binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
                    binding.homeColumnOpenTime.setText("活动结束");
                    // Only this branch sets isSoldOut. A time-limited bean past its end shows
                    // "活动结束" but is not greyed unless its status is 0 or 6.
                    isSoldOut = true;
                } else {
                    binding.homeColumnOpenTime.setVisibility(View.GONE);
                    binding.homeColumnLimitLayout.setVisibility(View.VISIBLE);
                    showLabel = false;
                    binding.homeColumnCountdown.start(AdapterUtils.countdownTime(bean.getRobEndTime(), bean.getFixTime()));
                }
            }
        }

        // Greyed style: colorStyle 1, half alpha, and non-red open-time text that is forced
        // visible, overriding any hide above. Status 6 with empty tab text therefore still shows
        // an empty open-time view.
        if (bean.getProject_status() == 0 || bean.getProject_status() == 6 || isSoldOut) {
            //已结束
            binding.setColorStyle(1);
            binding.homeColumnItemIcon.setAlpha(0.5f);

            binding.homeColumnOpenTime.setIsRed(false);
            binding.homeColumnOpenTime.setVisibility(View.VISIBLE);

            binding.homeColumnItemLabel.setAlpha(0.5f);
            binding.homeColumnItemRoot.setAlpha(0.5f);

        } else {
            //未结束
            binding.setColorStyle(0);
            binding.homeColumnItemIcon.setAlpha(1f);

            binding.homeColumnItemLabel.setAlpha(1f);
            binding.homeColumnOpenTime.setIsRed(true);
            binding.homeColumnItemRoot.setAlpha(1f);

        }

        // Stays 0 when parsing fails, so the amount then shows "0".
        long minPurchaseAmount = 0;
        binding.homeColumnItemProjectCycle.getPaint().setFakeBoldText(false);
        // Used when neither itemType nor licaiType is 2. The amount string is split at its first
        // dot: the integer part is grouped and the rest appended unchanged, e.g. "10000.50" gives
        // "10,000.50". An empty amount string leaves cycle text, amount and label as the previous
        // bind set them.
        if (bean.getItemType() != 2 && bean.getLicaiType() != 2) {
            String purchaseStart = bean.getMinPurchaseAmount();
            if (!TextUtils.isEmpty(purchaseStart)) {
                int dotIndex = purchaseStart.indexOf(".");
                String front = purchaseStart;
                String back = "";
                if (dotIndex != -1) {
                    front = purchaseStart.substring(0, dotIndex);
                    back = purchaseStart.substring(dotIndex);
                }

                try {
                    minPurchaseAmount = Long.parseLong(front);
                } catch (Exception e) {
                }
                binding.homeColumnItemProjectCycle.getPaint().setFakeBoldText(true);
                String projectDesc = "灵活存取";
                if (null != bean.getPurchaseSellDesc()) {
                    projectDesc = bean.getPurchaseSellDesc();
                }
                binding.homeColumnItemProjectCycle.setText(projectDesc);
                binding.homeColumnItemProjectCycle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                binding.homeColumnItemDeadlineLabel.setVisibility(View.INVISIBLE);

                binding.homeColumnItemMinPurchaseAmount.setText(String.format("%s%s", decimalFormat.format(minPurchaseAmount), back));
                if (!TextUtils.isEmpty(bean.getMinPurchaseAmountDesc())) {
                    binding.homeColumnItemMinAmountLabel.setText(bean.getMinPurchaseAmountDesc());
                }
            }
        } else {
            try {
                minPurchaseAmount = Long.parseLong(bean.getMinPurchaseAmount());
            } catch (Exception e) {
            }

            // This branch treats the amount as an integer in hundredths, and long division drops
            // the remainder, e.g. "123456" gives 1234, shown as "1,234". A decimal or non-numeric
            // string fails Long.parseLong and shows "0".
            binding.homeColumnItemMinPurchaseAmount.setText(decimalFormat.format(minPurchaseAmount / 100));

            if (!TextUtils.isEmpty(bean.getMinPurchaseAmountDesc())) {
                binding.homeColumnItemMinAmountLabel.setText(bean.getMinPurchaseAmountDesc());
            }

            binding.homeColumnItemProjectCycle.setText(bean.getProjectCycle());
            binding.homeColumnItemProjectCycle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);


            // Cycle description and purchase/sell description are joined with no separator. If
            // both are empty, the label is empty but still visible.
            StringBuilder deadlineLabel = new StringBuilder("");
            if (!TextUtils.isEmpty(bean.getProjectCycleDesc())) {
                deadlineLabel.append(bean.getProjectCycleDesc());
            }

            if (!TextUtils.isEmpty(bean.getPurchaseSellDesc())) {
                deadlineLabel.append(bean.getPurchaseSellDesc());
            }
            binding.homeColumnItemDeadlineLabel.setText(deadlineLabel.toString());
            binding.homeColumnItemDeadlineLabel.setVisibility(View.VISIBLE);
        }

        //首购label 信息接着「起购金额」之后展示
        if (!TextUtils.isEmpty(bean.getFirstMinPurchaseAmountLabel())) {
            // Appends to whatever the label currently shows. If minPurchaseAmountDesc was empty,
            // that is the layout's text or text left by a previous bind.
            binding.homeColumnItemMinAmountLabel.setText(String.format("%s%s", binding.homeColumnItemMinAmountLabel.getText(), bean.getFirstMinPurchaseAmountLabel()));
        }


        // Tags are built only when no countdown is running.
        if (showLabel) {
            List<View> tagsView = new ArrayList<>(10);
            if (!TextUtils.isEmpty(bean.getOperateTag())) {
                // The split result is cached on the bean, so rebinding the same bean skips the
                // split. The cache is not refreshed if operateTag later changes. Empty segments
                // such as the middle of "a,,b" still become tags here.
                if(bean.operateTagArray == null) {
                    bean.operateTagArray = bean.getOperateTag().split(",");
                }
                String[] labelArrays = bean.operateTagArray;
                if (null != labelArrays) {
                    for (String s : labelArrays) {
                        CommonItemTagView tagView = new CommonItemTagView(context);
                        tagView.setLabelContent(s);
                        tagsView.add(tagView);
                    }
                }
            }

            if (!TextUtils.isEmpty(bean.getPromote())) {
                if(bean.promoteArray == null){
                    bean.promoteArray = bean.getPromote().split(",");
                }
                String[] labelArrays = bean.promoteArray;
                if (null != labelArrays) {
                    for (String s : labelArrays) {
                        CommonItemTagView tagView = new CommonItemTagView(context);
                        tagView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        tagView.setLabelContent(s);
                        tagView.setShowLabel(true);
                        tagsView.add(tagView);
                    }
                }
            }

            // The coupon tag needs a nonzero return type and both a return value and a rate label.
            // It is marked with the "卡" tag label.
            if (bean.getCouponReturnType() != 0 && !TextUtils.isEmpty(bean.getCouponReturnValue())&& !TextUtils.isEmpty(bean.getCouponRateLabel())) {
                CommonItemTagView tagView = new CommonItemTagView(context);
                tagView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tagView.setLabelContent(bean.getCouponRateLabel());
                tagView.setTagLable("卡");
                tagView.setShowLabel(true);
                tagsView.add(tagView);

            }
            // Old children are removed before adding, so a recycled row never accumulates tags.
            // New CommonItemTagView instances are created on every bind.
            if (tagsView.size() > 0) {
                binding.homeColumnItemLabel.setVisibility(View.VISIBLE);
                binding.homeColumnItemLabel.removeAllViews();
                for (View itemTagView : tagsView) {
                    binding.homeColumnItemLabel.addView(itemTagView);
                }
            } else {
                binding.homeColumnItemLabel.setVisibility(View.GONE);
            }
        } else {
            binding.homeColumnItemLabel.setVisibility(View.GONE);
        }


        // Falls back to itemName when assetTypeDotItemName is empty.
        binding.homeColumnItemName.setText(TextUtils.isEmpty(bean.getAssetTypeDotItemName()) ? bean.getItemName() : bean.getAssetTypeDotItemName());
        binding.homeColumnProfitRateName.setText(bean.getProfitDesc());

        binding.homeColumnProfitRateValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        // Rate precedence: the raise flag shows the X rate plus the raise amount. Otherwise a
        // nonzero coupon type with a value shows the base rate plus that value. Otherwise the
        // profit type chooses the span format.
        if (bean.isRaiseRateFlag()) {
            binding.homeColumnProfitRateAdd.setVisibility(View.VISIBLE);
            float raiseXRate = bean.getRaiseXRateNumerical();

            binding.homeColumnProfitRateValue.setText(AdapterUtils.formatValueByType2Digit(raiseXRate));
            binding.homeColumnProfitRateAdd.setText(String.format("%%+%s%%", AdapterUtils.formatValueByType2Digit(bean.getRaiseRateNumerical())));
        } else {
            if (bean.getCouponReturnType() != 0) {
                if (!TextUtils.isEmpty(bean.getCouponReturnValue())) {
                    binding.homeColumnProfitRateAdd.setVisibility(View.VISIBLE);
                    binding.homeColumnProfitRateValue.setText(AdapterUtils.formatValueByType2Digit(bean.getProfitRateValue()));
                    binding.homeColumnProfitRateAdd.setText(String.format("%%+%s", bean.getCouponReturnValue()));
                } else {
                    binding.homeColumnProfitRateAdd.setVisibility(View.GONE);
                    binding.homeColumnProfitRateValue.setText(AdapterUtils.formatValueByTypeToSpan(bean.getItemType(), bean.getLicaiType(), bean.getProfitRateValue()));
                }
            } else {
                binding.homeColumnProfitRateAdd.setVisibility(View.GONE);
                // Profit types outside 0, 1 and 2 leave the value text as it was. For type 2, an
                // unparsable secondary value is caught and also leaves the previous text.
                if (bean.getProfitType() == 1 || bean.getProfitType() == 0) {
                    binding.homeColumnProfitRateValue.setText(AdapterUtils.formatValueByTypeToSpan(bean.getItemType(), bean.getLicaiType(), bean.getProfitRateValue()));
                } else if (bean.getProfitType() == 2) {
                    binding.homeColumnProfitRateValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                    if (TextUtils.isEmpty(bean.getSecondaryProfitRateValue())) {
                        binding.homeColumnProfitRateValue.setText(AdapterUtils.formatValueByTypeToSpan(bean.getItemType(), bean.getLicaiType(), bean.getProfitRateValue()));
                    } else {
                        try {
                            float f = Float.parseFloat(bean.getSecondaryProfitRateValue());
                            binding.homeColumnProfitRateValue.setText(AdapterUtils.formatValueSecondaryToSpan(bean.getProfitRateValue(), f));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // INVISIBLE, not GONE, keeps the icon's space, so the row layout does not shift between
        // safe and other items.
        if (bean.isSafeItem()) {
            binding.homeColumnItemIcon.setVisibility(View.VISIBLE);
        } else {
            binding.homeColumnItemIcon.setVisibility(View.INVISIBLE);
        }

        // Replaced on every bind, capturing this bean and position. The same spm id is sent to the
        // tracker and passed to WebBrowser.start.
        binding.getRoot().setOnClickListener(v -> {
            String s = StatUtil.createId(spmFlag, position);
            StatTracker.track(v.getContext(), new StatEvent.Builder().setSpm(s).setUrl(bean.getDetailUrl()).setTag(spmFlag != null ? spmFlag.key : "").setAction(spmFlag != null ? spmFlag.key : "").build());
            WebBrowser.start(v.getContext(), bean.getDetailUrl(), s, "");
        });
    }

    /**
     * Binds one fund card C. It uses the same separator rules as setFinanceItem. It then lays out
     * either FOF status and run labels with FOF tags, or plain operate-tag labels with a recommend
     * reason. Last, it shows the name and a rate coloured by getColorByRiseAndFall, and installs
     * the same tracking click handler.
     */
    @SuppressLint("ResourceAsColor")
    public static void setFundItem(final ColumnListBean bean, final AdapterFundCardCBinding binding, int lineType, int position,StatParams spmFlag) {
        if (lineType == TOP_LINE) {
            binding.homeColumnItemTopLine.setVisibility(View.VISIBLE);
            binding.homeColumnItemBottomLine.setVisibility(View.GONE);
        } else if (lineType == BOTTOM_LINE) {
            binding.homeColumnItemTopLine.setVisibility(View.GONE);
            binding.homeColumnItemBottomLine.setVisibility(View.VISIBLE);
        } else if (lineType == BOTH_LINE) {
            binding.homeColumnItemTopLine.setVisibility(View.GONE);
            binding.homeColumnItemBottomLine.setVisibility(View.VISIBLE);
            if (position == 0) {
                binding.homeColumnItemTopLine.setVisibility(View.VISIBLE);
            }
        }

        // Open time is hidden and FOF tags cleared first because the view may be recycled from
        // another bean.
        boolean isFof = bean.isFof();
        binding.homeColumnOpenTime.setVisibility(View.GONE);
        binding.homeColumnItemFunTitleFof.removeAllViews();
        if (isFof) {
            int status = bean.getFofStatus();
            String openTime = bean.getFofRunLabel();
            String timeLimit = "";
            // Status 5 or 10 turns the status label into a time-limit label. Status 15 shows it as
            // red open-time text at full icon alpha, and 20 shows it grey at half alpha. Icon
            // alpha is set only for 15 and 20, so other statuses keep the recycled alpha.
            switch (status) {
                case 5:
                case 10:
                    timeLimit = bean.getFofStatusLabel();
                    break;
                case 15: {
                    binding.homeColumnItemIcon.setAlpha(1.0f);
                    binding.homeColumnOpenTime.setIsRed(true);
                    String statusLabel = "";
                    if (!TextUtils.isEmpty(bean.getFofStatusLabel())) {
                        statusLabel = bean.getFofStatusLabel().replace("|", "\n");
                        binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
                    } else {
                        binding.homeColumnOpenTime.setVisibility(View.GONE);
                    }
                    binding.homeColumnOpenTime.setText(statusLabel);
                    break;
                }
                case 20: {
                    binding.homeColumnItemIcon.setAlpha(0.5f);
                    binding.homeColumnOpenTime.setIsRed(false);
                    String statusLabel = "";
                    if (!TextUtils.isEmpty(bean.getFofStatusLabel())) {
                        statusLabel = bean.getFofStatusLabel().replace("|", "\n");
                        binding.homeColumnOpenTime.setVisibility(View.VISIBLE);
                    } else {
                        binding.homeColumnOpenTime.setVisibility(View.GONE);
                    }
                    binding.homeColumnOpenTime.setText(statusLabel);
                    break;
                }
                default:
            }
            binding.homeColumnItemLabelLayout.removeAllViews();//FOF 回收重置
            // When a time-limit label exists, " | " is prepended to the run label, so "X" and "Y"
            // read "X | Y". The run label view is added even when its text is empty or null.
            if (!TextUtils.isEmpty(timeLimit)) {
                TextView textView = (TextView) LayoutInflater.from(binding.getRoot().getContext()).inflate(R.layout.adapter_fund_label_item, null, false);
                textView.setText(timeLimit);
                // ARGB colour constants; the high byte FF means fully opaque.
                textView.setTextColor(0xFFFA6446);
                binding.homeColumnItemLabelLayout.addView(textView);
                openTime = " | " + openTime;
            }
            TextView textView = (TextView) LayoutInflater.from(binding.getRoot().getContext()).inflate(R.layout.adapter_fund_label_item, null, false);
            textView.setText(openTime);
            textView.setTextColor(0xFF373F52);
            binding.homeColumnItemLabelLayout.addView(textView);

            binding.homeColumnItemFunTitleFof.setVisibility(View.VISIBLE);
            binding.homeColumnItemFunTitle.setVisibility(View.INVISIBLE);

            // Split again on every bind, unlike the cached arrays. Each tag gets a trailing space.
            // Tags are inflated with the label layout as parent only for layout params, but they
            // are added to the FOF title container.
            String operateTag = bean.getOperateTag();
            if (!TextUtils.isEmpty(operateTag)) {
                String[] labelArray = operateTag.split(",");
                for (String label : labelArray) {
                    TextView tagTextView = (TextView) LayoutInflater.from(binding.getRoot().getContext()).
                            inflate(R.layout.adapter_column_item_fof, binding.homeColumnItemLabelLayout, false);
                    tagTextView.setText(String.format("%s ", label));
                    binding.homeColumnItemFunTitleFof.addView(tagTextView);
                }
            }
        } else {
            // Swaps which title container is visible; both use INVISIBLE or VISIBLE so the title
            // row keeps its height.
            binding.homeColumnItemFunTitleFof.setVisibility(View.INVISIBLE);
            binding.homeColumnItemFunTitle.setVisibility(View.VISIBLE);

            binding.homeColumnItemLabelLayout.removeAllViews();//回收重置
            if (!TextUtils.isEmpty(bean.getOperateTag())) {
                // Cached like the finance card arrays. Empty segments are skipped, but i still
                // counts them. So ",a" shows " | a" with a leading separator, and "a,,b" shows "a"
                // then " | b".
                if( bean.fundItemLabelArrays == null) {
                    bean.fundItemLabelArrays = bean.getOperateTag().split(",");
                }
                String[] labelArray = bean.fundItemLabelArrays;
                if (labelArray != null) {
                    int count = labelArray.length;
                    for (int i = 0; i < count; i++) {
                        String label = labelArray[i];
                        if (!TextUtils.isEmpty(label)) {
                            TextView textView = (TextView) LayoutInflater.from(binding.getRoot().getContext()).inflate(R.layout.adapter_fund_label_item, binding.homeColumnItemLabelLayout, false);
                            if (i == 0) {
                                textView.setText(label);
                            } else {
                                textView.setText(String.format(" | %s", label));
                            }
                            binding.homeColumnItemLabelLayout.addView(textView);
                        }
                    }
                }
            }
            // Cleared to an empty string when there is no recommend reason, so no text survives
            // from a recycled bean.
            binding.homeColumnItemFunTitle.setText(!TextUtils.isEmpty(bean.getRecommendReason()) ? bean.getRecommendReason() : "");
        }
        // No fallback to itemName here, unlike setFinanceItem.
        binding.homeColumnItemName.setText(bean.getAssetTypeDotItemName());

        // Prefers profitRateName, then profitDesc. If both are empty, the text from an earlier
        // bind stays.
        if (!TextUtils.isEmpty(bean.getProfitRateName())) {
            binding.homeColumnProfitRateName.setText(bean.getProfitRateName());
        } else if (!TextUtils.isEmpty(bean.getProfitDesc())) {
            binding.homeColumnProfitRateName.setText(bean.getProfitDesc());
        }
        // The colour comes from the rate value itself. This uses the two-argument
        // formatValueByTypeToSpan, without licaiType.
        binding.homeColumnProfitRateValue.setTextColor(AdapterUtils.getColorByRiseAndFall(bean.getProfitRateValue()));
        binding.homeColumnProfitRateValue.setTypeface(FontManager.getBoldFontAlt());
        binding.homeColumnProfitRateValue.setText(AdapterUtils.formatValueByTypeToSpan(bean.getItemType(), bean.getProfitRateValue()));

        // Same tracking and navigation as the finance card: the spm id comes from spmFlag and
        // position, and the tag and action are empty when spmFlag is null.
        binding.getRoot().setOnClickListener(v -> {
            String s = StatUtil.createId(spmFlag, position);
            StatTracker.track(v.getContext(), new StatEvent.Builder().setSpm(s).setUrl(bean.getDetailUrl()).setTag(spmFlag != null ? spmFlag.key : "").setAction(spmFlag != null ? spmFlag.key : "").build());
            WebBrowser.start(v.getContext(), bean.getDetailUrl(), s, "");
        });
    }
}
