/*
 * Tests the list of paid crowdfunding projects. paidOrder writes one paid order straight into a
 * user's cf_orders in the FinanceServer store, and the screen, started after it, reads that order
 * through AppServer. The tests cover a project that has a recorded reward and red envelope, one
 * whose reward is not yet recorded, and a user with no paid order. In each case the test waits on
 * LegacyServerWait for the list or the buy prompt before asserting, and row and title-button
 * clicks are checked through the started intents.
 */
package com.baidu.finance.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.ui.mine.crowd.CrowdAllProjectInterestTransacDetail;
import com.baidu.finance.ui.mine.crowd.CrowdInterestTransDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasedCrowdfundingActivityTest {

    /** Alice's paid order CF1 of two 品鉴套餐 of project CF1001, whose reward and red envelope legacy_mine.json holds. */
    public static void paidOrder() {
        // Package P1, two counts, amount 19800; the second test calls the private overload with
        // its own values.
        paidOrder("alice", "P1", 2, 19800);
    }

    /**
     * Builds one order object with the fields the screen reads and stores it as the user's only
     * crowdfunding order.
     */
    private static void paidOrder(String user, String packageCode, int counts, long amount) {
        JsonObject order = new JsonObject();
        // The order id and project code stay the same whatever the user, so both users' orders
        // point at project CF1001.
        order.addProperty("order_id", "CF1");
        order.addProperty("project_code", "CF1001");
        order.addProperty("package_code", packageCode);
        order.addProperty("counts", counts);
        order.addProperty("amount", amount);
        // The status code and its description are stored together, as one order record carries
        // them.
        order.addProperty("order_status", "3");
        order.addProperty("status_desc", "支付成功");
        order.addProperty("create_time", "2026-12-10 09:58:00");
        order.addProperty("remain_pay_time", "0");
        order.addProperty("pay_channel", "招商银行");
        JsonArray orders = new JsonArray();
        orders.add(order);
        // JsonObject.add replaces an existing cf_orders member, so each call leaves exactly one
        // order for that user.
        FinanceServer.store().user("legacy_crowdfunding", user).add("cf_orders", orders);
    }

    @Test
    public void thePaidProjectsListWithTheirRewardsAndAProjectOpensItsRecords() throws Exception {
        AppServer.login("alice");
        // The order is stored after login and before the screen starts, so the screen's first
        // request already finds it.
        paidOrder();
        // as the crowd order screen and the old home page's crowd entry start it
        PurchasedCrowdfundingActivity screen = Robolectric.buildActivity(PurchasedCrowdfundingActivity.class).setup().visible().get();
        ListView list = screen.findViewById(R.id.purchased_crowdfunding_list);
        LegacyServerWait.until(() -> list.getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("手作陶瓷茶具众筹", ((TextView) row.findViewById(R.id.project_name)).getText().toString());
        // The order's two counts show as the reward total.
        assertEquals("回报2份", ((TextView) row.findViewById(R.id.element_total_num)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.purchased_crowdfunding_txt).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.finance_title_right_btn).getVisibility());

        // the project shared a red envelope: its records with the red envelopes
        row.performClick();
        // The row opens the records screen with the project code as purchased_product_id.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CrowdInterestTransDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("CF1001", opened.getStringExtra("purchased_product_id"));

        // The title's right button opens the all-projects records on page 1 with the project list
        // as a parcelable extra.
        screen.findViewById(R.id.finance_title_right_btn).performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CrowdAllProjectInterestTransacDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("current_page", 0));
        List<PurchasedCrowdAssetQuery.PurchasedProjectInfo> projects = opened.getParcelableArrayListExtra("purchased_product_list");
        // supported_total_amount carries "19800", the amount paidOrder stored, as a string.
        assertEquals("19800", projects.get(0).supported_total_amount);
    }

    @Test
    public void aPaidOrderIsListedWithItsPackagesBeforeAnyRewardIsRecorded() throws Exception {
        // bob's paid order of one 典藏套餐: legacy_mine.json holds no reward of his
        AppServer.login("bob");
        // Package P2, one count, amount 60900, with no reward for this user.
        paidOrder("bob", "P2", 1, 60900);
        PurchasedCrowdfundingActivity screen = Robolectric.buildActivity(PurchasedCrowdfundingActivity.class).setup().visible().get();
        ListView list = screen.findViewById(R.id.purchased_crowdfunding_list);
        LegacyServerWait.until(() -> list.getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("手作陶瓷茶具众筹", ((TextView) row.findViewById(R.id.project_name)).getText().toString());
        // The single count shows as a reward total of one.
        assertEquals("回报1份", ((TextView) row.findViewById(R.id.element_total_num)).getText().toString());
        // A paid order hides the buy prompt even though no reward is recorded.
        assertEquals(View.GONE, screen.findViewById(R.id.purchased_crowdfunding_buy_layout).getVisibility());
    }

    @Test
    public void withNoPaidOrderTheBuyPromptShows() throws Exception {
        AppServer.login("alice");
        // No paidOrder call, so this user has no order to list.
        PurchasedCrowdfundingActivity screen = Robolectric.buildActivity(PurchasedCrowdfundingActivity.class).setup().get();
        LegacyServerWait.until(() -> screen.findViewById(R.id.purchased_crowdfunding_buy_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.purchased_crowdfunding_buy_layout).getVisibility());
        // Without a project the right button that opens all records stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.finance_title_right_btn).getVisibility());
    }
}
