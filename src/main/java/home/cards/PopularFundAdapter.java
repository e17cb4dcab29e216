/*
 * Binds a list of PopularFundBean rows in a linear layout padded 20dp per side. Each row has a
 * name, a description, a colored return value with its type label, and either an add or a remove
 * button. isSelfFund decides which button shows. Both buttons forward the fund code and an unbuilt
 * tracking event to MyFundsActions rather than changing the list here. A row tap opens the detail
 * URL and tracks it only when that URL is non-empty. Every tracking id is a StatId built from the
 * source string, the fixed value 2 and the 1-based row position.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopularFundBean;
import com.sylara.finance.base.MarginDelegateAdapter;

import java.util.List;

public class PopularFundAdapter extends MarginDelegateAdapter {
    /**
     * Held as given, not copied; getItemCount returns 0 when it is null.
     */
    private List<PopularFundBean> funds;
    private Context context;
    private MyFundsActions actionListener;
    private String source;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((PopularFundViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public PopularFundAdapter(List<PopularFundBean> funds, Context context
            , MyFundsActions actionListener, String source) {
        this.funds = funds;
        this.context = context;
        this.actionListener = actionListener;
        this.source = source;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        if (context != null) {
            helper.setPadding(DensityUtils.dp2px(context, 20.0F), 0, DensityUtils.dp2px(context, 20.0F), 0);
        }
        return helper;
    }

    @Override
    public int getItemCount() {
        return funds == null ? 0 : funds.size();
    }

    @NonNull
    public PopularFundViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myfund_hot, parent, false);
        return new PopularFundViewHolder(item);
    }

    public void bindItem(@NonNull PopularFundViewHolder holder, int position) {
        // Binding is skipped for a null list, a position past its end or a null entry, and for a
        // holder without a view or context.
        if (funds == null || funds.size() <= position || funds.get(position) == null)
            return;
        if (holder.itemView == null || holder.itemView.getContext() == null)
            return;
        final Context context = holder.itemView.getContext();
        final PopularFundBean bean = funds.get(position);
        // Reset to 14sp on each bind so that a size fitted for an earlier row on this recycled
        // holder is not reused.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Uses the same width rule as the own-fund rows: screen width minus two 20dp paddings
        // minus 190dp. That gives 1080 - 120 - 570 = 390 pixels when dp2px yields 60 and 570.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20.0F) * 2
                - DensityUtils.dp2px(context, 190.0F);
        String fundName = bean.getFundName();
        TextViewUtils.fitTextSizeMin(holder.title, width
                , fundName, 12);
        holder.title.setText(fundName);
        holder.hint.setText(bean.getFundDesc());

        holder.rate.setText(bean.getProfitRateValue());
        int flag = bean.getProfitRateValueFlag();
        // A positive flag picks color_brand_red, a negative flag color_73bf93 and zero
        // color_868e9e.
        if (flag > 0) {
            holder.rate.setTextColor(context.getResources().getColor(R.color.color_brand_red));
        } else if (flag < 0) {
            holder.rate.setTextColor(context.getResources().getColor(R.color.color_73bf93));
        } else {
            holder.rate.setTextColor(context.getResources().getColor(R.color.color_868e9e));
        }

        holder.rate.setText(bean.getProfitRateValue());
        holder.rateHint.setText(bean.getProfitRateTypeDesc());

        // Exactly one of the two buttons is visible. Both visibilities are set on each bind, so a
        // recycled holder never keeps another row's state.
        if (!bean.isSelfFund()) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.delButton.setVisibility(View.GONE);
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.delButton.setVisibility(View.VISIBLE);
        }

        // Each listener captures this bind's position and bean, so the event slot is position + 1:
        // row 0 reports slot 1.
        holder.addButton.setOnClickListener(view -> onAddHotFund(position, bean, view));
        holder.delButton.setOnClickListener(view -> onRemoveHotFund(position, bean, view));
        holder.itemView.setOnClickListener(view -> onItemClicked(bean, position, view));
    }

    private void onAddHotFund(int position, PopularFundBean bean, View view) {
        StatEvent.Builder builder = new StatEvent.Builder().setSpmFromId(new StatId(source, 2, position + 1))
                .setAction("A_Invest_FundList_AddHotFunds")
                .setTag("A_Invest_FundList_AddHotFunds")
                .setUrl(bean.getDetailUrl());
        // This path only builds the event, and whether it is ever sent is left to the listener.
        actionListener.onAddFund(bean.getFundCode(), builder);
    }

    private void onRemoveHotFund(int position, PopularFundBean bean, View view) {
        StatEvent.Builder builder = new StatEvent.Builder().setSpmFromId(new StatId(source, 2, position + 1))
                .setAction("A_Invest_FundList_DeleteHotFunds")
                .setTag("A_Invest_FundList_DeleteHotFunds")
                .setUrl(bean.getDetailUrl());
        actionListener.onRemoveFund(bean.getFundCode(), builder);
    }

    private void onItemClicked(PopularFundBean bean, int position, View view) {
        // Without a detail URL the tap does nothing, not even tracking.
        if (!TextUtils.isEmpty(bean.getDetailUrl())) {
            new WebBrowser.Builder(bean.getDetailUrl()).start(view.getContext());

            StatTracker.track(view.getContext(), new StatEvent.Builder().setSpmFromId(new StatId(source, 2, position + 1))
                    .setAction("")
                    .setTag("A_Invest_FundList_HotFundsDetail")
                    .setUrl(bean.getDetailUrl())
                    .setExtInfo(bean.getDpAppendInfo())
                    .build());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The constant view type 66 differs from the types used by the other adapters here.
        return 66;
    }

    class PopularFundViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView hint;
        public TextView rate;
        public TextView rateHint;
        public LinearLayout addButton;
        public LinearLayout delButton;

        public PopularFundViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.myfund_hot_title);
            hint = (TextView) itemView.findViewById(R.id.myfund_hot_title_hint);
            rate = (TextView) itemView.findViewById(R.id.myfund_hot_rate);
            rateHint = (TextView) itemView.findViewById(R.id.myfund_hot_rate_hint);
            addButton = (LinearLayout) itemView.findViewById(R.id.myfund_hot_add_button);
            delButton = (LinearLayout) itemView.findViewById(R.id.myfund_hot_del_button);
            // Only the rate uses the alternate bold font. The title gets fake bold on its paint,
            // with any exception ignored.
            rate.setTypeface(FontManager.getBoldFontAlt());
            try {
                title.getPaint().setFakeBoldText(true);
            } catch (Exception e) {
            }
        }

    }

}
