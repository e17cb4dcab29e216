/*
 * Shows one recommended fund as a single card: reason, tag, rate with a rise/fall colour, hint and
 * button text, all read from a fund bean set at construction. Every text goes through
 * AdapterUtils.getTextWithDefaultValue. Tapping anywhere on the card logs a tracking event and
 * opens the fund's detail URL.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.FontManager;
import home.cards.StatParams;
import home.cards.StatEvent;
import home.cards.DensityUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.model.fund.Fund;
import com.sylara.finance.app.component.web.WebBrowser;
import home.cards.ScreenUtils;
import com.finance.module.adapters.utils.AdapterUtils;

import home.cards.StatTracker;
import home.cards.StatUtil;

/**
 * 投资推荐单推荐样式
 *
 */
public class InvestmentSingleRecommendAdapter extends DelegateAdapter.Adapter<InvestmentSingleRecommendAdapter.ViewHolder> {
    /**
     * Tracking context supplied by the owner. When null, the event's tag and action are empty
     * strings.
     */
    public StatParams spmFlag;


    private LinearLayoutHelper linearLayoutHelper;
    /**
     * Public and read on every bind, so replacing it changes what the next bind shows.
     */
    public Fund.Data.Columns.FundList investmentSingleRecommendBean;

    public InvestmentSingleRecommendAdapter(Fund.Data.Columns.FundList mInvestmentSingleRecommendBean, Context context, boolean addMarginTop) {
        this.investmentSingleRecommendBean = mInvestmentSingleRecommendBean;
        linearLayoutHelper = new LinearLayoutHelper();
        int margin = DensityUtils.dp2px(context, 15);
        // The top margin is 0 when addMarginTop is true and 15dp when it is false. Side margins
        // are half of 15dp after pixel conversion, using integer division: if 15dp converts to
        // 45px, each side gets 22px.
        int marginTop = DensityUtils.dp2px(context, addMarginTop ? 0 : 15);
        linearLayoutHelper.setMargin(margin / 2, marginTop, margin / 2, 0);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_invsetment_recommend_adapter, parent, false);
        return new ViewHolder(adapterView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Returns before any text is set when the holder or its item view is missing.
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.recommendTitle.setText(AdapterUtils.getTextWithDefaultValue(investmentSingleRecommendBean.getRecommendReason()));

        holder.recommendTag.setText(
                 AdapterUtils.getTextWithDefaultValue(investmentSingleRecommendBean.getFundTag())
        );
        holder.recommendHint.setText(
                AdapterUtils.getTextWithDefaultValue(investmentSingleRecommendBean.getProfitRateTypeDesc())
        );
        holder.recommendRate.setTypeface(FontManager.getBoldFontAlt());
        holder.recommendRate.setText(AdapterUtils.getTextWithDefaultValue(investmentSingleRecommendBean.getProfitRateValue()));
        // The rate colour comes from the bean's separate rise/fall flag, not from the displayed
        // text.
        holder.recommendRate.setTextColor(AdapterUtils.getColorByRiseAndFall(investmentSingleRecommendBean.getProfitRateValueFlag()));
        holder.recommendButton.setText(
                AdapterUtils.getTextWithDefaultValue(investmentSingleRecommendBean.getButtonDesc())
        );
        // With the button not clickable, taps on it are not consumed by the button and reach the
        // item view's listener, so the whole card acts as one target.
        holder.recommendButton.setClickable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only guard here is a non-null context. The spm id built from spmFlag and the
                // position goes both to the tracker and to the browser.
                if (v.getContext() != null) {
                    String spm = StatUtil.createId(spmFlag, position);

                    StatTracker.track(v.getContext(), new StatEvent.Builder().setSpm(spm).setUrl(investmentSingleRecommendBean.getDetailUrl()).setTag(spmFlag != null ? spmFlag.key : "").setAction(spmFlag != null ? spmFlag.key : "").build());
                    WebBrowser.start(v.getContext(), investmentSingleRecommendBean.getDetailUrl(), spm, "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one card, since the adapter holds exactly one bean.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 42;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView recommendTitle;
        public TextView recommendTag;
        public TextView recommendRate;
        public TextView recommendHint;
        public Button recommendButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder. The casts expect the layout's ids to name
            // TextViews and a Button.
            recommendTitle = (TextView) itemView.findViewById(R.id.investment_recommend_title);
            recommendTag = (TextView) itemView.findViewById(R.id.investment_recommend_tag);
            recommendRate = (TextView) itemView.findViewById(R.id.investment_recommend_rate);
            recommendHint = (TextView) itemView.findViewById(R.id.investment_recommend_hint);
            recommendButton = (Button) itemView.findViewById(R.id.investment_recommend_button);
        }
    }
}
