/*
 * Tests the old tab page fragment through AppServer, once with a user signed in and once with
 * nobody signed in. show() replaces the shared fragment instance, attaches it to a fresh host
 * synchronously and marks it visible, as its tab host would. The signed-in test waits on
 * LegacyServerWait for each list before clicking through to the screens the page starts, and
 * checks every started intent through the host's shadow.
 */
package com.baidu.finance.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.finance.product.CrowdfundingDetailActivity;
import com.sylara.finance.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiduFinanceFragmentTest {

    /** The old tab page as its tab host shows it: the shared instance, made visible. */
    private static BaiduFinanceFragment show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Clearing before getInstance keeps a fragment from an earlier test from being reused.
        BaiduFinanceFragment.clearInstance();
        BaiduFinanceFragment page = BaiduFinanceFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        return page;
    }

    @Test
    public void theLicaiAndCrowdTabsListTheProductsAndAProjectOpensItsPage() throws Exception {
        // The login happens before show, so the page loads as that user from its first request.
        AppServer.login("alice");
        BaiduFinanceFragment page = show();
        View root = page.getView();
        ListView licai = root.findViewById(R.id.licai_product_list);
        // the products and the footer
        LegacyServerWait.until(() -> licai.getCount() == 6);
        assertEquals(6, licai.getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.total_status).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.log_in_item).getVisibility());
        // croud_status gets its own wait before it is clicked, apart from the product list.
        LegacyServerWait.until(() -> root.findViewById(R.id.croud_status).getVisibility() == View.VISIBLE);

        root.findViewById(R.id.croud_status).performClick();
        assertEquals(PurchasedCrowdfundingActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // The selector swaps the licai list for the crowd list, which then holds a single project.
        root.findViewById(R.id.croud_product_selector).performClick();
        ListView crowd = root.findViewById(R.id.croud_product_list);
        LegacyServerWait.until(() -> crowd.getCount() == 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cf_product_list).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.licai_product_list_item).getVisibility());

        // Clicks position 0 without a row view; the started intent must carry the project code
        // CF1001 under crowdfunding_id.
        crowd.performItemClick(null, 0, 0);
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(CrowdfundingDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("CF1001", opened.getStringExtra("crowdfunding_id"));
    }

    @Test
    public void withNobodySignedInTheLoginRowShowsInsteadOfTheTotals() throws Exception {
        // There is no login before show, so the page takes its signed-out layout.
        BaiduFinanceFragment page = show();

        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.log_in_item).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.unlog_bank).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.total_status).getVisibility());
    }
}
