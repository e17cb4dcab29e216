/*
 * Shows a single search row whose click logs a tracked event and opens the fund search page with
 * an id built from a fixed base. onCreateViewHolder also keeps the inflated search layout in
 * mSearchLayout, so setRightMargin can change its right margin later from outside the bind cycle.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;

import home.cards.StatTracker;
import home.cards.DensityUtils;
import home.cards.StatEvent;
import home.cards.StatUtil;
import home.cards.StatId;

public class SearchAdapter extends DelegateAdapter.Adapter<SearchAdapter.SearchHolder> {

    static class SearchHolder extends RecyclerView.ViewHolder {
        private RelativeLayout searchLayout;
        public SearchHolder(View itemView) {
            super(itemView);
            searchLayout = itemView.findViewById(R.id.search_layout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 53;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setBgColor(Color.WHITE);
        return singleLayoutHelper;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search,parent,false);
        // Overwritten on each holder creation, so setRightMargin acts on the layout from the most
        // recent inflation.
        mSearchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        holder.searchLayout.setOnClickListener((v) -> {
            // The base value is wrapped in a StatId together with 1 and 0 and turned into its
            // string form; the same string is used for the event and the opened page.
            String fundSpm = "3";
            fundSpm = StatUtil.toStringOrEmpty(new StatId(fundSpm, 1, 0));
            StatTracker.track(v.getContext(),
                    new StatEvent.Builder()
                            .setSpm(fundSpm)
                            .setUrl("bdlicai://finance/fundsearch")
                            .setTag("A_Invest_SearchIcon")
                            .setAction("A_Invest_SearchIcon")
                            .build());
            WebBrowser.start(v.getContext(), "bdlicai://finance/fundsearch",fundSpm,"A_Invest_SearchIcon");
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private RelativeLayout mSearchLayout;



    /**
     * Does nothing until a holder has been created. The margin is 20dp plus the given pixel value
     * and replaces any earlier value rather than adding to it, so calling it twice with 10 leaves
     * 20dp plus 10px.
     */
    public void setRightMargin(int rightMargin) {
        if (mSearchLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dp2px(mSearchLayout.getContext(), 20.0f) + rightMargin;
            // requestLayout makes the new margin take effect on the next layout pass.
            mSearchLayout.requestLayout();
        }
    }
}
