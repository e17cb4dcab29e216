/*
 * Binds the user's own fund list, one row per MyFundsBean, in a linear layout padded 20dp on each
 * side. Each row shows the name and code, the net value with an optional date, two percentages
 * colored by the sign of their flags, and the creation time. A tap opens the fund's detail URL
 * when one is present and records a tracking event. A long press computes an anchor point on
 * screen and asks MyFundsActions to show a delete menu. navDate comes from the same per-user
 * config key the title header reads, so both use the same date as the current one.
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
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.base.MarginDelegateAdapter;

import java.util.List;

public class MyFundsAdapter extends MarginDelegateAdapter {
    /**
     * The list is held as given, not copied. getItemCount reads its size each time, so changes
     * made by its owner show only after the adapter is notified.
     */
    private List<MyFundsBean> funds;
    private MyFundsActions actions;
    private Context context;

    private String pageSource;
    private String navDate;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MyFundViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MyFundsAdapter(List<MyFundsBean> funds, Context context, MyFundsActions actions, String pageSource) {
        this.funds = funds;
        this.actions = actions;
        this.context = context;
        this.pageSource = pageSource;
        navDate = CommonConfig.getInstance().getString(LoginManager.prefixWithUid("value_time"), "");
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
        // A null list gives zero rows rather than an exception.
        return this.funds == null ? 0 : this.funds.size();
    }

    @NonNull
    public MyFundViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myfund, parent, false);
        return new MyFundViewHolder(item);
    }

    public void bindItem(@NonNull MyFundViewHolder holder, final int position) {

        // Binding is skipped for a null list, a position past its end or a null entry.
        if (funds == null || funds.size() <= position || funds.get(position) == null)
            return;
        if (holder.itemView == null || holder.itemView.getContext() == null)
            return;
        final Context context = holder.itemView.getContext();
        final MyFundsBean bean = funds.get(position);
        // Text size goes back to 14sp on every bind, so a size set on this recycled holder by an
        // earlier row does not carry into the fitting below.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The title width is the screen width less two 20dp paddings and a further 190dp. For
        // example, when dp2px yields 60 and 570 on a 1080-pixel screen, the width is 1080 - 120 -
        // 570 = 390 pixels, and 12 is passed as the minimum size.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20.0F) * 2
                - DensityUtils.dp2px(context, 190.0F);
        String fundName = bean.getFundName();
        TextViewUtils.fitTextSizeMin(holder.title, width, fundName,
                12);
        holder.title.setText(fundName);
        holder.hint.setText(bean.getFundCode());

        // the date is only shown when it differs from the stored valuation date
        StringBuilder rateValueBuilder = new StringBuilder();
        if (!navDate.equals(bean.getNavTime())) {
            rateValueBuilder.append(bean.getNavTime()).append(" ");
        }
        rateValueBuilder.append(bean.getNav());
        holder.rateValue.setText(rateValueBuilder.toString());

        // A positive flag picks color_brand_red, a negative flag color_73bf93 and zero
        // color_868e9e; the income flag below follows the same rule.
        int navFlag = bean.getNavPercentFlag();
        if (navFlag > 0) {
            holder.ratePercent.setTextColor(context.getResources().getColor(R.color.color_brand_red));
        } else if (navFlag < 0) {
            holder.ratePercent.setTextColor(context.getResources().getColor(R.color.color_73bf93));
        } else {
            holder.ratePercent.setTextColor(context.getResources().getColor(R.color.color_868e9e));
        }

        holder.ratePercent.setText(bean.getNavPercent());
        int incomeFlag = bean.getIncomePercentFlag();
        if (incomeFlag > 0) {
            holder.rate.setTextColor(context.getResources().getColor(R.color.color_brand_red));
        } else if (incomeFlag < 0) {
            holder.rate.setTextColor(context.getResources().getColor(R.color.color_73bf93));
        } else {
            holder.rate.setTextColor(context.getResources().getColor(R.color.color_868e9e));
        }
        holder.rate.setText(bean.getIncomePercent());
        String createTime = bean.getCreateTime();
        holder.createTime.setText(createTime);

        // The lambda captures this bind's bean and position, and the position also builds the
        // tracking id.
        holder.itemView.setOnClickListener(view -> onFundClicked(bean, context, position, view));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    int[] screenLocation = new int[2];
                    holder.itemView.getLocationOnScreen(screenLocation);
                    // The x coordinate moves to the row's horizontal center while y stays at the
                    // row's top edge, so a 1000-pixel-wide row at (0, 300) anchors at (500, 300).
                    screenLocation[0] = screenLocation[0] + holder.itemView.getWidth() / 2;
                    screenLocation[1] = screenLocation[1];
                    // The event builder is handed over unbuilt, with a 1-based slot: position 0
                    // becomes slot 1.
                    StatEvent.Builder builder = new StatEvent.Builder().setSpmFromId(new StatId(pageSource, 1, position + 1))
                            .setUrl(bean.getDetailUrl())
                            .setTag("A_Invest_FundList_Delete")
                            .setAction("A_Invest_FundList_Delete");
                    actions.showDeleteMenu(bean.getFundCode(), screenLocation, builder);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                // Returning true consumes the long press even if building the menu threw, so the
                // normal click does not also fire.
                return true;
            }
        });
    }


    private void onFundClicked(MyFundsBean bean, Context context, int position, View view) {
        if (!TextUtils.isEmpty(bean.getDetailUrl())) {
            new WebBrowser.Builder(bean.getDetailUrl()).start(context);
        }
        // Tracking runs whether or not a detail URL exists and carries the bean's append info as
        // extra data.
        StatTracker.track(view.getContext(),
                new StatEvent.Builder().setSpmFromId(new StatId(pageSource, 1, position + 1))
                        .setUrl(bean.getDetailUrl())
                        .setTag("A_Invest_FundList_ToDetail")
                        .setAction("")
                        .setExtInfo(bean.getDpAppendInfo())
                        .build());
    }

    @Override
    public int getItemViewType(int position) {
        return 63;
    }

    class MyFundViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView hint;
        public TextView rateValue;
        public TextView ratePercent;
        public TextView rate;
        public TextView createTime;

        public MyFundViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.myfund_title);
            hint = (TextView) itemView.findViewById(R.id.myfund_hint);
            rateValue = (TextView) itemView.findViewById(R.id.myfund_rate_value);
            ratePercent = (TextView) itemView.findViewById(R.id.myfund_rate_percentage);
            rate = (TextView) itemView.findViewById(R.id.myfund_rate);
            createTime = (TextView) itemView.findViewById(R.id.myfund_create_time);

            // Typefaces are set once when the holder is created, not on each bind.
            rateValue.setTypeface(FontManager.getRegularFont());
            createTime.setTypeface(FontManager.getRegularFont());
            ratePercent.setTypeface(FontManager.getBoldFontAlt());
            rate.setTypeface(FontManager.getBoldFontAlt());

            hint.setTypeface(FontManager.getBoldFontOther());
            try {
                title.getPaint().setFakeBoldText(true);
            } catch (Exception e) {
            }
        }

    }

}
