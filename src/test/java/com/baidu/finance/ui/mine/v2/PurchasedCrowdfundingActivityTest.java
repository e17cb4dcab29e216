/*
 * Seeds consume finance trades for the signed-in user and checks the purchased crowdfunding list
 * built from them. The first test edits the store's project list and the user's trades before the
 * screen is built, so the screen loads the seeded data when set up. It then reads the paging
 * footer, the header total and the parcel the list hands to the detail screen. The second test
 * seeds no trades and expects only the blank layout.
 */
package com.baidu.finance.ui.mine.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransDetail;
import com.baidu.finance.ui.mine.LegacyServerWait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchasedCrowdfundingActivityTest {

    @Test
    public void sixSupportedProjectsComeInTwoPagesAndAProjectOpensItsTrades() throws Exception {
        AppServer.login("alice");
        // six consume finance projects, one payment of 100 yuan into each
        JsonArray projects = FinanceServer.store().list("legacy_crowdfunding", "consume_projects");
        // Adds four deep copies of the first stored project with codes XF2003 to XF2006. Because
        // of deepCopy, setting the new code leaves the original entry unchanged.
        for (int i = 3; i <= 6; i++) {
            JsonObject copy = projects.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("project_code", "XF200" + i);
            projects.add(copy);
        }
        JsonArray trades = new JsonArray();
        // Creates one trade per project: O1 goes to XF2001 and so on up to O6 to XF2006. The
        // amount "10000" is the 100 yuan of the comment above, so amounts are kept in hundredths
        // of a yuan.
        for (int i = 1; i <= 6; i++) {
            JsonObject trade = new JsonObject();
            trade.addProperty("order_id", "O" + i);
            trade.addProperty("project_code", "XF200" + i);
            trade.addProperty("amount", "10000");
            trade.addProperty("status", "3");
            trade.addProperty("pay_time", "2026-12-0" + i + " 10:00:00");
            trades.add(trade);
        }
        // Stores the six trades under the signed-in user's trades key, before the screen is built.
        FinanceServer.store().user("legacy_crowdfunding", "alice").add("trades", trades);

        // as the old home page's crowd entry opens it
        PurchasedCrowdfundingActivity screen = Robolectric.buildActivity(PurchasedCrowdfundingActivity.class).setup().visible().get();
        ListView list = screen.findViewById(R.id.purchased_crowdfunding_list);
        // the first page of five, and the footer that loads the next one
        LegacyServerWait.until(() -> list.getAdapter() != null && list.getCount() == 6);
        assertEquals(1, list.getFooterViewsCount());
        // Position 5 is the footer, and clicking it asks for the next page.
        list.getAdapter().getView(5, null, list).performClick();
        LegacyServerWait.until(() -> list.getFooterViewsCount() == 0);

        // After the sixth project is added and the footer removed, the count is six again, now all
        // projects.
        assertEquals(6, list.getCount());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("我的项目 共6项", ((TextView) screen.findViewById(R.id.my_crowdfunding_header)).getText().toString());

        list.getAdapter().getView(0, null, list).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConsumeFinanceTransDetail.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the project as a parcelable. Its supported_amount is the raw
        // stored amount, not yuan.
        PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo project = opened.getParcelableExtra("project_info");
        assertEquals("XF2001", project.project_code);
        assertEquals("10000", project.supported_amount);
    }

    @Test
    public void withNoSupportedProjectOnlyTheBlankLayoutShows() throws Exception {
        AppServer.login("alice");
        PurchasedCrowdfundingActivity screen = Robolectric.buildActivity(PurchasedCrowdfundingActivity.class).setup().visible().get();
        // With no trades seeded for the user, only the blank layout is shown.
        LegacyServerWait.until(() -> screen.findViewById(R.id.blank_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.blank_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.crowdfunding_content_layout).getVisibility());
    }
}
