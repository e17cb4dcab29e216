/*
 * Tests redemption from a held product under Robolectric. A helper logs a trade user in, starts
 * the sell screen for product 1, and waits until both the paying card and the beneficiary card
 * show their bank. The held amount is read from the server's user record in hundredths, so the
 * starting 1500000 shows as 15,000.00. The tests redeem within the holding, ask for more than it,
 * and type a five-digit password.
 */
package com.baidu.finance.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinanceSellActivityTest {

    /** As the product interest page's redeem button starts it (SoldOutClickListener). */
    private static FinanceSellActivity open() throws Exception {
        LegacyTradeUser.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinanceSellActivity.class)
                .putExtra("item_id", "1")
                .putExtra("item_name", "活期理财")
                .putExtra("item_income", "0");
        FinanceSellActivity activity = Robolectric.buildActivity(FinanceSellActivity.class, intent).setup().get();
        // Both layouts hold a view with the same id, so each bank name is looked up inside its own
        // layout rather than through the activity.
        View source = activity.findViewById(R.id.paying_bank_card_layout);
        View target = activity.findViewById(R.id.beneficiary_bank_layout);
        // the holding of product 1 (paid from the 工商银行 card) and the card it goes back to
        AppServer.waitUntil(() -> "工商银行".equals(text(source, R.id.finance_bank_name))
                && "工商银行".equals(text(target, R.id.finance_bank_name)));
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads the holding of product 1 under key 1001, in hundredths.
     */
    private static long held() {
        return LegacyTradeUser.user().getAsJsonObject("holdings").getAsJsonObject("1").get("1001").getAsLong();
    }

    @Test
    public void aRedemptionTakesTheAmountFromTheHolding() throws Exception {
        FinanceSellActivity activity = open();
        // The account line starts with the held amount; trimming and splitting on spaces keeps
        // only that first token.
        assertEquals("15,000.00", text(activity.findViewById(R.id.paying_bank_card_layout), R.id.bank_account)
                .trim().split(" ")[0]);
        assertEquals("北京", text(activity.findViewById(android.R.id.content), R.id.bank_location_province));

        ((EditText) activity.findViewById(R.id.finance_buy_amount)).setText("5000");
        ((EditText) activity.findViewById(R.id.bfb_password)).setText("123456");
        assertTrue(activity.findViewById(R.id.buy_btn).isEnabled());
        activity.findViewById(R.id.buy_btn).performClick();

        // 5000 × 100 = 500000 comes off the holding: 1500000 − 500000 = 1000000.
        AppServer.waitUntil(() -> held() == 1000000);
        assertEquals(1000000, held());
        // The recorded order has type 2, the type this redemption produces.
        assertEquals("2", LegacyTradeUser.user().getAsJsonArray("orders").get(0).getAsJsonObject().get("type").getAsString());
        // the redemption's state arrives: its success dialog names the product
        AppServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.finance_trade_success_product_name_tip) != null);
        // The wait also requires the product-name view inside the dialog, so a dialog without it
        // does not end the wait.
        Dialog success = ShadowDialog.getLatestDialog();
        assertNotNull(success.findViewById(R.id.finance_trade_success_product_name_tip));
    }

    @Test
    public void moreThanTheHoldingIsRefusedAndTheHoldingStays() throws Exception {
        FinanceSellActivity activity = open();
        ((EditText) activity.findViewById(R.id.finance_buy_amount)).setText("20000");
        ((EditText) activity.findViewById(R.id.bfb_password)).setText("123456");
        // 20000 is more than the 15,000.00 held, so the server refuses and the holding stays at
        // 1500000.
        activity.findViewById(R.id.buy_btn).performClick();

        AppServer.waitUntil(() -> "可赎回金额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("可赎回金额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1500000, held());
    }

    @Test
    public void aPasswordShorterThanSixKeepsTheButtonOff() throws Exception {
        FinanceSellActivity activity = open();
        ((EditText) activity.findViewById(R.id.finance_buy_amount)).setText("100");
        ((EditText) activity.findViewById(R.id.bfb_password)).setText("12345");
        // With an amount of 100 that fits within the holding, the five-digit password is what
        // keeps the button off.
        assertFalse(activity.findViewById(R.id.buy_btn).isEnabled());
    }
}
