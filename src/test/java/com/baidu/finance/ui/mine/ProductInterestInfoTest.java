/*
 * Tests the info screen of one held product. The test builds the product with Gson from JSON and
 * passes it, with its id, rate and ten-thousand interest, in an intent. It waits on
 * LegacyServerWait for the sold_out view, checks the title, rate and trade buttons, then follows
 * the interest row to the records screen.
 */
package com.baidu.finance.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.UserAssetQuery;
import com.google.gson.Gson;
import com.sylara.finance.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductInterestInfoTest {

    @Test
    public void aHeldProductShowsItsAmountsAndTradeButtonsAndLeadsToItsRecords() throws Exception {
        AppServer.login("alice");
        // item_type 1 and the amounts are strings, matching the fields of PurchasedProduct.
        UserAssetQuery.PurchasedProduct product = new Gson().fromJson("{\"item_id\":\"1\",\"item_name\":\"活期理财\","
                + "\"item_type\":1,\"asset\":\"1500000\",\"total_income\":\"5000\",\"newest_income\":\"105\","
                + "\"newest_income_date\":\"2026-12-15\"}", UserAssetQuery.PurchasedProduct.class);
        // as "my finance" opens a held product
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInterestInfo.class)
                .putExtra("purchased_product", product).putExtra("item_id", "1")
                .putExtra("purchased_product_rate", "3.850").putExtra("interest_in_ten_thousands", "1.0512");
        // Built from the intent alone, with no list screen before it.
        ProductInterestInfo screen = Robolectric.buildActivity(ProductInterestInfo.class, intent).setup().get();
        // sold_out turns visible only after the server has answered.
        LegacyServerWait.until(() -> screen.findViewById(R.id.sold_out).getVisibility() == View.VISIBLE);

        assertEquals("活期理财", ((TextView) screen.findViewById(R.id.baidu_finance_title)).getText().toString());
        // The rate shows exactly as the extra passed it, "3.850", with no further formatting.
        assertEquals("3.850", ((TextView) screen.findViewById(R.id.rate)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.purchase).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sold_out).getVisibility());

        screen.findViewById(R.id.interest_layout).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterestTransactionDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("purchased_product_id"));
        // The -1 default makes a missing extra fail the check, since the screen must pass type 0.
        assertEquals(0, details.getIntExtra("purchased_product_type", -1));
    }
}
