/*
 * Tests the "my finance" screen with a user signed in and with nobody signed in. In the signed-in
 * tests the screen loads the user's held products and daily interest from AppServer, and each test
 * waits on LegacyServerWait for the list or the value it checks. The first test follows the
 * insurance product on to its info page and then to the protocol page, building each next screen
 * from the intent the previous one started.
 */
package com.baidu.finance.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.trade.InsuranceProtocol;
import com.sylara.finance.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFinanceTest {

    @Test
    public void heldProductsAreListedAndTheInsuranceOneOpensItsPageThatBuysThroughTheProtocol() throws Exception {
        AppServer.login("alice");
        MyFinance screen = Robolectric.buildActivity(MyFinance.class).setup().get();
        ListView list = screen.findViewById(R.id.purchased_list);
        LegacyServerWait.until(() -> list.getAdapter().getCount() == 2);

        // purchasedProducts is static on MyFinance and holds the same two products the list shows.
        assertEquals(2, MyFinance.purchasedProducts.size());
        // Position 1 is the insurance product; its parcelable must arrive intact in the started
        // intent.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductInsuranceInterestInfoAcitivity.class.getName(), opened.getComponent().getClassName());
        UserAssetQuery.PurchasedProduct product = opened.getParcelableExtra("purchased_product");
        assertEquals("安心保", product.item_name);

        ProductInsuranceInterestInfoAcitivity page =
                Robolectric.buildActivity(ProductInsuranceInterestInfoAcitivity.class, opened).setup().get();
        TextView term = page.findViewById(R.id.interest_in_ten_thousand);
        // The term text is filled in only once the page's own request has been answered.
        LegacyServerWait.until(() -> "365天".equals(term.getText().toString()));
        assertEquals("安心保", ((TextView) page.findViewById(R.id.baidu_finance_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.insurance_info_exception_layout).getVisibility());

        // Buy leads to the insurance protocol with item_id "2", the insurance product's id.
        page.findViewById(R.id.product_detail_buy_btn).performClick();
        Intent protocol = shadowOf(page).getNextStartedActivity();
        assertEquals(InsuranceProtocol.class.getName(), protocol.getComponent().getClassName());
        assertEquals("2", protocol.getStringExtra("item_id"));
    }

    @Test
    public void yesterdaysInterestIsTheNewestDays() throws Exception {
        AppServer.login("alice");
        MyFinance screen = Robolectric.buildActivity(MyFinance.class).setup().get();
        TextView yesterday = screen.findViewById(R.id.yesterday_interest_value);
        // the days come newest first: 1.30 on the 15th, then 1.28 and 1.27
        LegacyServerWait.until(() -> "1.30".equals(yesterday.getText().toString()));

        // Of the days 1.30, 1.28 and 1.27, the head of the list becomes yesterday's value.
        assertEquals("1.30", yesterday.getText().toString());
    }

    @Test
    public void withNobodySignedInOnlyTheExceptionLayoutShows() {
        // With no login, the screen shows its exception layout and hides the entity layout.
        MyFinance screen = Robolectric.buildActivity(MyFinance.class).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_finance_exception_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.my_finance_entity_layout).getVisibility());
    }
}
