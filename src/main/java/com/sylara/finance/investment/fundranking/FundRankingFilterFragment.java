/*
 * A filter panel that shows a FilterContainer filled from a list of filter groups. Reset clears
 * the container's selection. Confirm asks the hosting FundRankingActivity to apply its filters.
 * Both clicks are dropped while Throttle reports a rate limit, and each one records a stat event.
 * The two visibility callbacks send matching page start and end events under one page name.
 */
package com.sylara.finance.investment.fundranking;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.model.fund.FundRankInit;
import com.sylara.finance.investment.fundranking.view.tag.FilterContainer;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;

import home.cards.StatTracker;
import home.cards.Throttle;

import java.util.List;

@Instrumented
public class FundRankingFilterFragment extends PandoraSupportFragment {

    /**
     * Set in onAttach and used as the context for every stat call; confirm also uses it as the
     * receiver of applyFilters.
     */
    private Activity activity2;
    private FilterContainer filterContainer;
    private TextView resetButton;
    private TextView confirmButton;
    private List<FundRankInit.Data.FilterList> filterList;

    /**
     * Must be called before onViewCreated, because the list is handed to the container only there;
     * a later call reaches the field but not the container.
     */
    public void setFilterList(List<FundRankInit.Data.FilterList> filterList) {
        this.filterList = filterList;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity2 = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        XrayTraceInstrument.enterFragmentLifecycleMethod(this, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_fund_filter, container, false);
        XrayTraceInstrument.exitFragmentLifecycleMethod(this, "onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.filterContainer = (FilterContainer) view.findViewById(R.id.filter_container);
        // The container gets the list once; if setFilterList was never called, it receives null.
        filterContainer.setData(filterList);
        resetButton = (TextView) view.findViewById(R.id.reset_button);
        resetButton.setOnClickListener(this::onResetClick);
        confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onResetClick(View v) {
        if (Throttle.isRateLimited()) {
            return;
        }
        // Reset only clears what is selected in the panel; it sends nothing to the activity.
        StatTracker.trackEvent(activity2, "A_FundRank_ScreenPage_Cancel");
        filterContainer.clearSelection();
    }

    private void onConfirmClick(View v) {
        if (Throttle.isRateLimited()) {
            return;
        }
        // If the host is not a FundRankingActivity, confirm does nothing at all, not even the stat
        // event.
        if (activity2 != null && activity2 instanceof FundRankingActivity) {
            StatTracker.trackEvent(activity2, "A_FundRank_ScreenPage_OK");
            ((FundRankingActivity) activity2).applyFilters(true);
        }
    }

    @Override
    public void onPreInvisible() {
        super.onPreInvisible();
        // Pairs with onPageEnd in onSupportInvisible under the same page name, so the two calls
        // bracket one page span for the stat library.
        StatTracker.onPageStart(activity2, "A_FundRank_ScreenPage");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        StatTracker.onPageEnd(activity2, "A_FundRank_ScreenPage");
    }
}
