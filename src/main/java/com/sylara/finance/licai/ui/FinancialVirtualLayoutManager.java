package com.sylara.finance.licai.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

import home.cards.Refreshable;

/**
 * Layout manager of the 理财 list. Each completed layout is reported to the page, which then
 * rebuilds its floating tabs against the laid-out sections.
 */
public class FinancialVirtualLayoutManager extends VirtualLayoutManager {

    private Refreshable refreshCallback;

    public FinancialVirtualLayoutManager(Context context) {
        super(context);
    }

    public void setRefreshCallback(Refreshable refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (refreshCallback != null) {
            refreshCallback.refresh();
        }
    }
}
