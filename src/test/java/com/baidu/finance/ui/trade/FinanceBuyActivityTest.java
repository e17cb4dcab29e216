/*
 * Tests the purchase screen for one product. A helper logs a trade user in, starts the screen with
 * the product's id, name and type, and waits until the bound card's bank name appears. Each test
 * then ticks the protocol and types an amount and a pay password. It reads back the orders and
 * holdings the server recorded, the toast for a refused password, the warning for a too-small
 * amount, or how the password field handles pasted spaces. The server stores amounts in hundredths
 * of the typed yuan.
 */
package com.baidu.finance.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.baidu.finance.ui.mine.TransactionRecord;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinanceBuyActivityTest {

    /** As the product interest page's purchase button starts it (PurchaseClickListener). */
    private static FinanceBuyActivity open() throws Exception {
        LegacyTradeUser.login();
        // A long extra is found only by the long getter, so the product type is passed as 2L.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinanceBuyActivity.class)
                .putExtra("item_id", "201")
                .putExtra("item_name", "光大定期理财")
                .putExtra("item_type", 2L);
        FinanceBuyActivity activity = Robolectric.buildActivity(FinanceBuyActivity.class, intent).setup().get();
        // the user's bound card pays
        AppServer.waitUntil(() -> "工商银行".equals(text(activity, R.id.finance_bank_name)));
        return activity;
    }

    private static String text(FinanceBuyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPurchaseIsRecordedAndItsResultShown() throws Exception {
        FinanceBuyActivity activity = open();
        assertEquals("6222 **** **** 3445", text(activity, R.id.finance_bank_no));

        // The protocol box must be ticked, and an amount and a six-digit password entered, before
        // the buy button enables.
        activity.findViewById(R.id.purchase_guangda_protocol).performClick();
        ((EditText) activity.findViewById(R.id.finance_buy_amount)).setText("2000");
        ((EditText) activity.findViewById(R.id.bfb_password)).setText("123456");
        View buy = activity.findViewById(R.id.buy_btn);
        assertTrue(buy.isEnabled());
        buy.performClick();

        AppServer.waitUntil(() -> LegacyTradeUser.user().getAsJsonArray("orders").size() == 1);
        JsonObject order = LegacyTradeUser.user().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("201", order.get("item_id").getAsString());
        // The 2000 typed becomes 2000 × 100 = 200000, both in the order and in the holding for
        // product 201 under key 1001.
        assertEquals(200000, order.get("amount").getAsLong());
        assertEquals(200000, LegacyTradeUser.user().getAsJsonObject("holdings").getAsJsonObject("201").get("1001").getAsLong());

        // The result screen's intent comes from AppServer.nextStarted, not from the activity's
        // shadow.
        Intent result = AppServer.nextStarted();
        assertEquals(ResultOfBuyTradeActiviy.class.getName(), result.getComponent().getClassName());
        assertEquals("201", result.getStringExtra("item_id"));
        // The default of true makes the assert fail when the extra is missing, so it proves
        // queryTimeOut was sent as false.
        assertFalse(result.getBooleanExtra("queryTimeOut", true));
        // the result's order link opens the product's records
        ResultOfBuyTradeActiviy shown = Robolectric.buildActivity(ResultOfBuyTradeActiviy.class, result).setup().get();
        shown.findViewById(R.id.check_order_detail).performClick();
        Intent records = shadowOf(shown).getNextStartedActivity();
        assertEquals(TransactionRecord.class.getName(), records.getComponent().getClassName());
        assertEquals("201", records.getStringExtra("item_id"));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingIsBought() throws Exception {
        FinanceBuyActivity activity = open();
        activity.findViewById(R.id.purchase_guangda_protocol).performClick();
        ((EditText) activity.findViewById(R.id.finance_buy_amount)).setText("2000");
        ((EditText) activity.findViewById(R.id.bfb_password)).setText("111999");
        // The server refuses the pay password 111999.
        activity.findViewById(R.id.buy_btn).performClick();

        AppServer.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LegacyTradeUser.user().getAsJsonArray("orders").size());
        assertFalse(LegacyTradeUser.user().getAsJsonObject("holdings").has("201"));
        // The button stays enabled after a refusal so the purchase can be tried again.
        assertTrue(activity.findViewById(R.id.buy_btn).isEnabled());
    }

    @Test
    public void anAmountBelowTheProductsMinimumIsRefusedBeforeSending() throws Exception {
        FinanceBuyActivity activity = open();
        activity.findViewById(R.id.purchase_guangda_protocol).performClick();
        // product 201 starts at 1000 yuan
        ((EditText) activity.findViewById(R.id.finance_buy_amount)).setText("500");
        ((EditText) activity.findViewById(R.id.bfb_password)).setText("123456");

        // The warning and the disabled button appear while typing, before any click, which is why
        // no order exists.
        assertEquals("单笔最少购买1000元", text(activity, R.id.amount_warning));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.amount_warning_layout).getVisibility());
        assertFalse(activity.findViewById(R.id.buy_btn).isEnabled());
        assertEquals(0, LegacyTradeUser.user().getAsJsonArray("orders").size());
    }

    @Test
    public void aPastedPasswordLosesItsSpaces() throws Exception {
        FinanceBuyActivity activity = open();
        EditText password = activity.findViewById(R.id.bfb_password);
        // append goes through the field's text handling as a paste would; only the six digits
        // remain once the two spaces are removed.
        password.append("12 34 56");

        assertEquals("123456", password.getText().toString());
    }
}
