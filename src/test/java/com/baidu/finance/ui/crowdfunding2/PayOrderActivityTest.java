/*
 * Drives PayOrderActivity against the store's seeded bank cards and the signed-in user's trades.
 * payment() opens the screen for project XF2001 and waits until the amount field is enabled; pay()
 * then fills in the amount and the pay password and taps buy. A successful payment records a trade
 * in fen and starts PayResultActivity. When the default card needs an SMS check,
 * BankCardVerifyActivity runs first, and its result is handed back before the payment continues.
 */
package com.baidu.finance.ui.crowdfunding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import finance.server.FinanceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying into a consumer-finance project: the user's card and the project's limits, the order,
 * its payment (with the card's SMS check when the bank wants one) and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

    @Before
    public void signIn() {
        AppServer.login("alice");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waiting for the amount field to be enabled is what lets callers read the card and limit
     * texts right after this returns.
     */
    private static PayOrderActivity payment() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class);
        intent.putExtra("project_code", "XF2001");
        intent.putExtra("project_name", "电影季消费理财");
        intent.putExtra("package_code", "XP1");
        intent.putExtra("project_cycle", "90");
        PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        EditText amount = activity.findViewById(R.id.pay_amount);
        waitFor(amount::isEnabled);
        return activity;
    }

    /**
     * The amount is typed in yuan; the stored trade holds it in fen.
     */
    private static void pay(PayOrderActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.pay_amount)).setText(amount);
        ((EditText) activity.findViewById(R.id.bfb_password)).setText("123456");
        activity.findViewById(R.id.buy_btn).performClick();
    }

    @Test
    public void paymentIntoTheProjectBecomesTheUsersTradeAndItsResultShows() throws Exception {
        PayOrderActivity activity = payment();
        assertEquals("招商银行 尾号5678", ((TextView) activity.findViewById(R.id.bank_card_info)).getText().toString());
        // The limits are shown in yuan, 100 to 50000.
        assertEquals("起投金额100元，最多50000元", ((TextView) activity.findViewById(R.id.amount_warning)).getText().toString());
        pay(activity, "300");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JsonObject trade = FinanceServer.store().user("legacy_crowdfunding", "alice").getAsJsonArray("trades").get(0).getAsJsonObject();
        // 300 yuan × 100 = 30000 fen, the same string that is passed on to the result screen.
        assertEquals("30000", trade.get("amount").getAsString());
        assertEquals("招商银行尾号5678", trade.get("pay_channel").getAsString());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0", result.getStringExtra("pay_result"));
        assertEquals("30000", result.getStringExtra("amount"));
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("支付成功", ((TextView) shown.findViewById(R.id.result_sign)).getText().toString());
    }

    @Test
    public void amountBelowTheProjectsMinimumIsRefused() throws Exception {
        PayOrderActivity activity = payment();
        // 50 yuan is below the 100-yuan minimum. The toast is read right after the click without
        // waiting, so this check is made on the screen itself.
        pay(activity, "50");
        assertEquals("投钱金额小于起购金额", ShadowToast.getTextOfLatestToast());
        // The trades array must already exist in the store before any payment, since its size is
        // read without a null check.
        assertEquals(0, FinanceServer.store().user("legacy_crowdfunding", "alice").getAsJsonArray("trades").size());
    }

    @Test
    public void cardThatSignsBySmsIsCheckedWithTheCodeSentToIt() throws Exception {
        // The is_default_pay flags in the store's card list decide which card the screen loads, so
        // only the ICBC card is marked as default.
        for (JsonElement card : FinanceServer.store().list("legacy_crowdfunding", "bank_cards")) {
            String bank = card.getAsJsonObject().get("bank_code").getAsString();
            card.getAsJsonObject().addProperty("is_default_pay", "ICBC".equals(bank) ? "1" : "0");
        }
        PayOrderActivity activity = payment();
        pay(activity, "200");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent verifyIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankCardVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        // The verify screen receives the phone number registered with the ICBC card.
        assertEquals("13800002222", verifyIntent.getStringExtra("PHONE_NO"));

        BankCardVerifyActivity verify = Robolectric.buildActivity(BankCardVerifyActivity.class, verifyIntent).setup().get();
        verify.findViewById(R.id.get_verify_msg).performClick();
        JsonObject user = FinanceServer.store().user("legacy_crowdfunding", "alice");
        // Requesting a code writes sms_code into the user's record and disables the request
        // button, which lets the test read the code and type it in.
        waitFor(() -> user.has("sms_code") && !verify.findViewById(R.id.get_verify_msg).isEnabled());
        ((EditText) verify.findViewById(R.id.verify_msg)).setText(user.get("sms_code").getAsString());
        verify.findViewById(R.id.buy_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // The two activities are built separately, so the verify result is handed to the payment
        // screen by hand. The payment screen then completes the payment and opens the result
        // screen.
        shadowOf(activity).receiveResult(verifyIntent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The trade's pay_channel now comes from the ICBC card: the bank name plus its last four
        // digits.
        assertEquals("工商银行尾号4321", user.getAsJsonArray("trades").get(0).getAsJsonObject().get("pay_channel").getAsString());
    }
}
