/*
 * Opens the fund ranking screen through its bdlicai route. It waits for the ranking list fragment
 * of kind "1" to fill from the server. It then checks the two funds listed, in order with their
 * formatted yields, and that the loading view is hidden.
 */
package com.sylara.finance.investment.fundranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.baidu.finance.R;
import com.sylara.finance.app.model.fund.FundRankList;
import com.sylara.finance.routerex.core.Routers;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FundRankingActivityTest {

    @Test
    public void fundRankRouteShowsTheStockFundsRankedByTheirYield() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Routers.open must report the route handled, and the started intent is then read from the
        // application's shadow.
        assertTrue(Routers.open(app, "bdlicai://finance/fundrank?p=1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        FundRankingActivity activity = Robolectric.buildActivity(FundRankingActivity.class, started).setup().get();
        ListAdapter rows = null;
        // Loading is asynchronous. Up to 200 rounds each advance the looper 100 ms and sleep 100
        // ms, about 20 seconds at most, until the kind "1" adapter has rows. If none appear, rows
        // stays null or empty and the assertions below fail.
        for (int i = 0; i < 200 && (rows == null || rows.getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only the fragment whose getKind is "1" is read, even when other ranking
                // fragments are in the manager.
                if (fragment instanceof FundRankingListFragment && "1".equals(((FundRankingListFragment) fragment).getKind())) {
                    PullToRefreshListView list = fragment.getView().findViewById(R.id.fundranking_listview);
                    // the list wraps its adapter once it has a header or footer
                    rows = list.getRefreshableView().getAdapter();
                    if (rows instanceof HeaderViewListAdapter) {
                        rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
                    }
                }
            }
        }

        // Exactly two rows, in this order, with profit rates formatted as signed percentages such
        // as +4.02%.
        assertEquals(2, rows.getCount());
        assertEquals("天远价值精选股票", ((FundRankList.Data.FundList) rows.getItem(0)).getFundName());
        assertEquals("+4.02%", ((FundRankList.Data.FundList) rows.getItem(0)).getProfitRateFmt());
        assertEquals("华信成长股票", ((FundRankList.Data.FundList) rows.getItem(1)).getFundName());
        // isShown is false when the view or any ancestor is not visible, so this passes once
        // loading has hidden the view.
        assertFalse(activity.findViewById(R.id.fundranking_loading_view).isShown());
    }
}
