/*
 * Shows one text row per bottom navigation entry. On bind, the row takes the entry's description
 * and a click listener. A click with a non-empty detail URL tracks a stat event under an spm id
 * built from spmFlag and the row position. It then opens that URL in the in-app browser with the
 * same id.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.StatParams;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.pandora.utils.str.StringUtil;

import home.cards.StatTracker;
import home.cards.StatEvent;
import home.cards.StatUtil;

import java.util.List;

public class FinancialBottomAdapter extends DelegateAdapter.Adapter<FinancialBottomAdapter.FinancialBottomViewHolder> {
    /**
     * Read when a row is clicked, not when it is bound. A null value gives an empty tag and
     * action.
     */
    public StatParams spmFlag;
    private List<FinancialModel.BottomNavigationBean> bottomNavigationBeanList;
    private LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
    private Context context;

    public FinancialBottomAdapter(Context context, List<FinancialModel.BottomNavigationBean> bottomNavigationBeanList) {
        this.bottomNavigationBeanList = bottomNavigationBeanList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return 32;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public FinancialBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_financial_bottom, parent, false);
        return new FinancialBottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FinancialBottomViewHolder holder, int position) {
        // An out-of-range position or a null entry skips binding. The row is left with empty text
        // and no listener for that bind.
        holder.setHolderText("");
        // Recycled holders keep the previous listener, so clearing it stops a reused row from
        // opening the previous entry's URL.
        holder.itemView.setOnClickListener(null);
        // The list is non-null here, because a null list makes getItemCount 0 and no bind happens.
        if (position < bottomNavigationBeanList.size()) {
            FinancialModel.BottomNavigationBean beanItem = bottomNavigationBeanList.get(position);
            if (beanItem != null) {
                holder.setHolderText(beanItem.getDescX());
                // The lambda captures this bind's position and entry.
                holder.itemView.setOnClickListener((v) -> {
                    // An empty detail URL makes the click a no-op, with no tracking and no page
                    // opened.
                    if (!StringUtil.isEmpty(beanItem.getDetailUrl())) {
                        String spm = StatUtil.createId(spmFlag, position);

                        StatTracker.track(context, new StatEvent.Builder()
                                .setSpm(spm).setUrl(beanItem.getDetailUrl()).setTag(spmFlag != null ? spmFlag.key : "")
                                .setAction(spmFlag != null ? spmFlag.key : "").build());
                        // The browser gets the same spm as the tracked event, so the click and the
                        // opened page share one id.
                        WebBrowser.start(context, beanItem.getDetailUrl(), spm, spmFlag != null ? spmFlag.key : "");
                    }
                });
            }


        }
    }

    @Override
    public int getItemCount() {
        return bottomNavigationBeanList == null ? 0 : bottomNavigationBeanList.size();
    }

    public static class FinancialBottomViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public FinancialBottomViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.adapter_bottom_text);
        }

        public void setHolderText(String text) {
            textView.setText(text);
        }
    }
}
