/*
 * Shows a single row whose add button opens a fixed search route through WebBrowser. The same tap
 * records an add-fund tracking event that carries the source string passed to the constructor.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.base.MarginDelegateAdapter;

public class NoFundAdapter extends MarginDelegateAdapter {

    /**
     * Used only as the page part of the StatId, with the fixed values 0 and 2 for its other two
     * fields.
     */
    private String source;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NoFundViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public NoFundAdapter(String source) {
        this.source = source;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    public NoFundViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myfund_nofund, parent, false);
        return new NoFundViewHolder(item);
    }

    public void bindItem(@NonNull NoFundViewHolder holder, int position) {

        // The listener is set on every bind and captures the holder, so the row's context is read
        // at tap time.
        holder.addButton.setOnClickListener(view -> onAddClicked(holder, view));
    }

    private void onAddClicked(NoFundViewHolder holder, View view) {
        // Neither the route nor the event fires when the row's context is null.
        if (holder.itemView.getContext() != null) {
            WebBrowser.start(holder.itemView.getContext(), "bdlicai://finance/fundsearch");
            // The event is built in full here and sent with StatTracker, while the list adapters
            // pass unbuilt builders to MyFundsActions instead.
            StatTracker.track(view.getContext(), new StatEvent.Builder().setSpmFromId(new StatId(source, 0, 2))
                    .setAction("A_Invest_FundList_Add")
                    .setTag("A_Invest_FundList_Add")
                    .build());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 68;
    }

    class NoFundViewHolder extends RecyclerView.ViewHolder {

        public TextView addButton;

        public NoFundViewHolder(View itemView) {
            super(itemView);
            addButton = (TextView) itemView.findViewById(R.id.myfund_no_addfund);
        }

    }

}
