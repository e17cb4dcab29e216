/*
 * Tests binding a card through a channel's card form, for sp_id 2, with the logged-in legacy trade
 * user. open fills the form for a given bank and card number. It waits for the channel's bank
 * list, picks the bank by its index in that list, types the card number and phone, and picks a
 * province. Three paths follow: a card bound with an SMS code; a card whose bank confirms on its
 * own web page, shown in a second activity and reported back as a result; and a card number
 * refused before any code is requested.
 */
package com.baidu.finance.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a card with a channel's bank (JSBondCardActivity), and a bank that confirms on its own page. */
@RunWith(RobolectricTestRunner.class)
public class JSBondCardActivityTest {

    /** As the channel's products page opens it to bind (SupportedProductsHelper, request 86). */
    private static JSBondCardActivity open(String bankName, String cardNo) throws Exception {
        LegacyTradeUser.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JSBondCardActivity.class).putExtra("sp_id", "2");
        JSBondCardActivity activity = Robolectric.buildActivity(JSBondCardActivity.class, intent).setup().get();
        // the banks the channel takes cards of
        AppServer.waitUntil(() -> !JSBondCardActivity.getBankNameList(activity).isEmpty());
        activity.findViewById(R.id.bond_card_select_item).performClick();
        AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(banks).clickOnItem(JSBondCardActivity.getBankNameList(activity).indexOf(bankName));
        ((EditText) activity.findViewById(R.id.bank_card_num)).setText(cardNo);
        ((EditText) activity.findViewById(R.id.phone_num)).setText("13912345678");
        activity.findViewById(R.id.bank_location_province_city).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.province_btn).performClick();
        return activity;
    }

    /**
     * Returns the newest entry of the user's cards array, read from the store at the time of the
     * call.
     */
    private static JsonObject lastCard() {
        return LegacyTradeUser.user().getAsJsonArray("cards").get(LegacyTradeUser.user().getAsJsonArray("cards").size() - 1).getAsJsonObject();
    }

    @Test
    public void aCardIsBoundWithTheSmsCodeSent() throws Exception {
        JSBondCardActivity activity = open("建设银行", "6217000010001234567");
        activity.findViewById(R.id.get_verify_msg).performClick();
        AppServer.waitUntil(() -> LegacyTradeUser.user().has("sms"));
        ((EditText) activity.findViewById(R.id.verify_msg)).setText(LegacyTradeUser.user().getAsJsonObject("sms").get("code").getAsString());
        assertTrue(activity.findViewById(R.id.buy_btn).isEnabled());
        activity.findViewById(R.id.buy_btn).performClick();

        // The user has one card beforehand, so a size of 2 means this bind was stored.
        AppServer.waitUntil(() -> LegacyTradeUser.user().getAsJsonArray("cards").size() == 2);
        assertEquals("1002", lastCard().get("bank_code").getAsString());
        // The province comes from the picker's province button pressed in open.
        assertEquals("北京", lastCard().get("bank_province").getAsString());
        AppServer.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aCardWhoseBankConfirmsOnItsOwnPageIsBoundOnceConfirmed() throws Exception {
        JSBondCardActivity activity = open("中信银行", "6217680010005678901");
        activity.findViewById(R.id.get_verify_msg).performClick();
        // the bank's confirmation page opens with the form the server sent
        Intent started = AppServer.nextStarted();
        assertEquals(JSH5BondCardActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").contains("中信银行确认"));

        JSH5BondCardActivity page = Robolectric.buildActivity(JSH5BondCardActivity.class, started).setup().get();
        WebView web = JSH5BondCardActivity.getWebView(page);
        // the bank's page goes on to the callback address: confirmed
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                started.getStringExtra("callbackUrl") + "?result=1"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Robolectric does not route the page's result back by itself, so the test hands RESULT_OK
        // to the form, which then stores the card.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        AppServer.waitUntil(() -> LegacyTradeUser.user().getAsJsonArray("cards").size() == 2);
        assertEquals("4004", lastCard().get("bank_code").getAsString());
    }

    @Test
    public void aCardNumberTooShortIsRefusedBeforeTheCodeIsAsked() throws Exception {
        JSBondCardActivity activity = open("建设银行", "62170000");
        activity.findViewById(R.id.get_verify_msg).performClick();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        // Idling 200 ms lets any delayed work run, so a missing sms entry shows that no code was
        // requested.
        LegacyTradeUser.idleFor(200);
        assertFalse(LegacyTradeUser.user().has("sms"));
    }
}
