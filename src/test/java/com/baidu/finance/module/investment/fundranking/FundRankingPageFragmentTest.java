/*
 * Hosts FundRankingPageFragment in a SupportActivity for one fund kind and waits for AppServer
 * data to fill its list. The helpers reach the ListView inside the pull-to-refresh widget, read
 * funds through the adapter by position, and read the range label. For kind 1 the first page holds
 * ten of the twelve funds, ranked by the first range's rate, and choosing the second range in the
 * filter popup ranks them again. Kind 9 has no funds, so the loading view stays visible and the
 * list holds only header and footer rows.
 */
package com.baidu.finance.module.investment.fundranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.baidu.finance.model.fund.FundRanking;
import com.sylara.finance.pandora.mvp.fragment.SupportActivity;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FundRankingPageFragmentTest {

    private static FundRankingPageFragment show(String kind) {
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FundRankingPageFragment page = FundRankingPageFragment.newInstance(kind);
        // commitNow attaches the fragment synchronously, so getView() is non-null when show()
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // onSupportVisible() is called directly so the fragment runs its visible-to-user path
        // inside the test.
        page.onSupportVisible();
        return page;
    }

    private static ListView list(FundRankingPageFragment page) {
        // The id names the pull-to-refresh wrapper; getRefreshableView() returns the ListView
        // inside it.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.fundranking_listview)).getRefreshableView();
    }

    private static FundRanking.Data.FundList fund(ListView list, int position) {
        // Adapter positions count the header views too, so callers add getHeaderViewsCount() to
        // the fund index.
        return (FundRanking.Data.FundList) list.getAdapter().getItem(position);
    }

    private static String rangeShown(FundRankingPageFragment page) {
        return ((TextView) page.getView().findViewById(R.id.fundranking_worth_date)).getText().toString();
    }

    @Test
    public void aKindsFundsAreRankedByTheChosenRangesRateTenAPage() throws Exception {
        FundRankingPageFragment page = show("1");
        ListView list = list(page);
        // first is the number of header rows; with one header, the top fund is at position 1 and
        // the tenth at position 10.
        int first = list.getHeaderViewsCount();
        // Polls until the adapter exists and holds at least the headers plus ten funds.
        AppServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= first + 10);
        // twelve funds of kind 1: the first page holds ten, best over the first range (近1月) first
        assertEquals(first + 10, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The rate is compared with a 1e-9 tolerance because it is a double.
        assertEquals("景顺长城新兴", fund(list, first).getFundName());
        assertEquals(4.12, fund(list, first).getProfitRateValue(), 1e-9);
        assertEquals("大成高鑫股票", fund(list, first + 1).getFundName());
        assertEquals("近1月", rangeShown(page));

        // the filter bar's popup offers the ranges; 近1年 ranks them again
        page.getView().findViewById(R.id.fundranking_worth_date).performClick();
        // The popup is found as the most recent one the application shadow saw, not through a
        // reference held by the page.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView ranges = popup.getContentView().findViewById(R.id.fundranking_window_listview);
        assertEquals(2, ranges.getAdapter().getCount());
        // Clicks the popup row at position 1 with id 1, which is the second range.
        ranges.performItemClick(ranges.getAdapter().getView(1, null, ranges), 1, 1);
        // The new ranking is detected when the fund in second place changes, because the list
        // refills asynchronously.
        AppServer.waitUntil(() -> "易方达消费行业".equals(fund(list, first + 1).getFundName()));
        assertEquals("易方达消费行业", fund(list, first + 1).getFundName());
        assertEquals(27.3, fund(list, first + 1).getProfitRateValue(), 1e-9);
    }

    @Test
    public void aKindWithoutFundsSaysThereIsNothing() throws Exception {
        FundRankingPageFragment page = show("9");
        // Waits until the loading view is visible and the adapter holds nothing beyond its header
        // and footer rows.
        AppServer.waitUntil(() -> page.getView().findViewById(R.id.fundranking_loadingview).getVisibility() == android.view.View.VISIBLE
                && list(page).getAdapter().getCount() == list(page).getHeaderViewsCount() + list(page).getFooterViewsCount());
        assertEquals(android.view.View.VISIBLE, page.getView().findViewById(R.id.fundranking_loadingview).getVisibility());
    }
}
