/*
 * Exercises the card-signing SMS check under Robolectric. The screen is started for a logged-in
 * trade user with an order parsed from a server-style JSON answer. One test follows the success
 * path: request a code, type the code the fake server stored, pass the confirm screen, and get the
 * code back as the result. The other sends a phone number the server refuses and lets the
 * countdown reset the button. Both read the server's user record through LegacyTradeUser.
 */
package com.baidu.finance.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.baidu.finance.model.InsuranceProductOrderQueryResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The SMS check of a card that must be signed with its bank before an insurance order. */
@RunWith(RobolectricTestRunner.class)
public class BondCardVerifyActivityTest {

    /** As the insurance purchase opens it (FinanceBuyInsuranceProduct.openBondCardVerify). */
    private static BondCardVerifyActivity open(Application app, String phone) {
        // Login comes first so the server has a user record to hold the sms entry the tests read.
        LegacyTradeUser.login();
        // the order's details as the server's answer gives them
        InsuranceProductOrderQueryResult order = new Gson().fromJson("{\"ret\":\"0\",\"sp_id\":\"3\"}",
                InsuranceProductOrderQueryResult.class);
        // The screen reads these extras on creation; the order goes in as parsed, carrying only
        // ret and sp_id.
        Intent intent = new Intent(app, BondCardVerifyActivity.class)
                .putExtra("CARD_NO", "6222020200112233445")
                .putExtra("PHONE_NO", phone)
                .putExtra("BANK_CODE", "1001")
                .putExtra("CONFIRM_INFO", order)
                .putExtra("BANK_NAME", "工商银行")
                .putExtra("BANK_NO", "6222 **** **** 3445")
                .putExtra("AMOUNT", "2000");
        return Robolectric.buildActivity(BondCardVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void theCodeSentByTheBankGoesBackWithTheConfirmedOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BondCardVerifyActivity verify = open(app, "13800000000");
        Button getCode = (Button) verify.findViewById(R.id.get_verify_msg);
        getCode.performClick();
        // the code is sent to the card's phone; the button counts down meanwhile
        AppServer.waitUntil(() -> LegacyTradeUser.user().has("sms"));
        assertEquals("13800000000", LegacyTradeUser.user().getAsJsonObject("sms").get("mobile").getAsString());
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));

        // Buying stays disabled until a code has been entered.
        assertFalse(verify.findViewById(R.id.buy_btn).isEnabled());
        String code = LegacyTradeUser.user().getAsJsonObject("sms").get("code").getAsString();
        ((EditText) verify.findViewById(R.id.verify_msg)).setText(code);
        verify.findViewById(R.id.buy_btn).performClick();

        Intent confirm = shadowOf(verify).getNextStartedActivity();
        assertEquals(FinanceInsuranceConfirm.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2000", confirm.getStringExtra("AMOUNT"));
        // RESULT_OK from the confirm screen makes the verify screen finish with RESULT_OK and hand
        // the typed code back under VCODE.
        shadowOf(verify).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals(code, shadowOf(verify).getResultIntent().getStringExtra("VCODE"));
    }

    @Test
    public void aCodeRefusedForAWrongPhoneCanBeAskedForAgain() throws Exception {
        // A seven-digit phone number, which the server refuses.
        BondCardVerifyActivity verify = open(RuntimeEnvironment.getApplication(), "1380000");
        Button getCode = (Button) verify.findViewById(R.id.get_verify_msg);
        getCode.performClick();
        AppServer.waitUntil(() -> "银行卡号或手机号有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("银行卡号或手机号有误", ShadowToast.getTextOfLatestToast());
        // the countdown stops at its next step
        LegacyTradeUser.idleFor(1000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        // Nothing was stored because the server refused the request.
        assertFalse(LegacyTradeUser.user().has("sms"));
    }
}
