/*
 * Robolectric checks of the product detail screen as the product list opens it. The screen fills
 * its name and summary from the intent, loads the seven-day rate from the server, and recomputes
 * the expected income as amount and days are typed. Each income check first waits for the rate, so
 * the figures depend only on the typed fields.
 */
package com.baidu.finance.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /** As the product list starts it (ProductListItemClickListener). */
    private static ProductDetailActivity open(String itemId, String name, String summary, long type) {
        // The type goes in as a long and the sold-out flag as the string "0", the types the screen
        // reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("item_id", itemId)
                .putExtra("item_name", name)
                .putExtra("item_summary", summary)
                .putExtra("item_type", type)
                .putExtra("sold_out_flag", "0");
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    private static String text(ProductDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProductShowsItsSevenDayRateAndTheIncomeOfTheAmountTyped() throws Exception {
        ProductDetailActivity activity = open("1", "活期理财", "随存随取，每日计息", 1);
        assertEquals("活期理财", text(activity, R.id.product_type_info_name));
        assertEquals("随存随取，每日计息", text(activity, R.id.product_type_info_summary));

        // the latest seven-day rate of product 1 in the server's data: 3.85 %
        AppServer.waitUntil(() -> text(activity, R.id.product_detail_seven_value).startsWith("3.85"));
        LegacyTradeUser.idleFor(3000);
        // Only the first four characters are compared, because the field may show more digits than
        // "3.85".
        assertEquals("3.85", text(activity, R.id.product_detail_seven_value).substring(0, 4));

        ((EditText) activity.findViewById(R.id.buy_amount_edit_text)).setText("10000");
        ((EditText) activity.findViewById(R.id.buy_days_edit_text)).setText("365");
        // simple daily interest over a 365-day year: 10000 × 365 × 3.85 % / 365, and at the
        // bank's 0.35 %
        assertEquals("385.00", text(activity, R.id.expect_income));
        // At the bank's rate, 10000 × 365 × 0.35 % / 365 = 35.00.
        assertEquals("35.00", text(activity, R.id.expect_income_from_bank));
    }

    @Test
    public void anAmountThatIsNoNumberEarnsNothing() throws Exception {
        ProductDetailActivity activity = open("1", "活期理财", "随存随取，每日计息", 1);
        // Waiting for the rate first means the 0.00 below comes from the bad amount and not from a
        // rate that has not loaded.
        AppServer.waitUntil(() -> text(activity, R.id.product_detail_seven_value).startsWith("3.85"));

        ((EditText) activity.findViewById(R.id.buy_amount_edit_text)).setText("12a");
        ((EditText) activity.findViewById(R.id.buy_days_edit_text)).setText("30");
        // "12a" does not parse as a number, and the screen shows zero income instead of failing.
        assertEquals("0.00", text(activity, R.id.expect_income));
    }
}
