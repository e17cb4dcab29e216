/*
 * Filter panel shown over the fund ranking screen. The activity hands it the filter groups through
 * setFilterData before showing it, and onViewCreated passes them to a FilterContainer for display.
 * Reset clears the container's selections. Confirm calls the host's refreshFilter(true), which
 * reads the select flags back from the same tag objects. Analytics events bracket the panel's
 * visible time.
 */
package com.baidu.finance.module.investment.fundranking;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.model.fund.FundRankInit;
import com.baidu.finance.module.investment.fundranking.view.tag.FilterContainer;
import com.baidu.finance.pandora.view.PandoraSupportFragment;

import gpt.Analytics;
import gpt.CameraStateUtils;
import gpt.R;

import java.util.List;

public class FundRankingFilterFragment extends PandoraSupportFragment {
    /**
     * Host saved in onAttach, used for analytics and for the confirm callback.
     */
    private Activity activity;

    private List<FundRankInit.Data.FilterList> filterData;
    private FilterContainer filterContainer;
    private TextView resetButton, confirmButton;

    /**
     * Must be called before the view is created, because onViewCreated hands whatever is stored
     * here to the container.
     */
    public void setFilterData(List<FundRankInit.Data.FilterList> filterData) {
        this.filterData = filterData;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_filter, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterContainer = (FilterContainer) view.findViewById(R.id.filter_container);
        filterContainer.setData(filterData);

        resetButton = (TextView) view.findViewById(R.id.reset_button);
        resetButton.setOnClickListener((View v) -> {
            // Both buttons do nothing while CameraStateUtils.isBusy() returns true.
            if (!CameraStateUtils.isBusy()) {
                Analytics.track(activity, "A_FundRank_ScreenPage_Cancel");
                filterContainer.clearSelections();
            }
        });

        confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener((View v) -> {
            if (!CameraStateUtils.isBusy()) {

                // Confirm has an effect only when the host is FundRankingActivity; otherwise the
                // click is ignored.
                if (activity != null && activity instanceof FundRankingActivity) {
                    Analytics.track(activity, "A_FundRank_ScreenPage_OK");
                    ((FundRankingActivity) activity).refreshFilter(true);
                }
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Paired with trackEnd in onSupportInvisible under the same event name.
        Analytics.track(activity, "A_FundRank_ScreenPage");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Analytics.trackEnd(activity, "A_FundRank_ScreenPage");
    }
}
