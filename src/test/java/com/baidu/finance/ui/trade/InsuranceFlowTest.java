/*
 * Drives the insurance purchase through its screens under Robolectric: the terms page, opening an
 * account with the insurer, the purchase form, the order confirmation and the result page. Each
 * screen is built from the Intent that the previous screen started, which is read with
 * AppServer.nextStarted, so the extras travel the way the app passes them. Server replies arrive
 * asynchronously, so the tests call AppServer.waitUntil before they check views or the
 * LegacyTradeUser record's insurers and orders arrays. openPurchase marks the user as already
 * holding an account with the insurer, so the purchase tests skip the account step, and order
 * fills the shared form.
 */
package com.baidu.finance.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.baidu.finance.ui.personal.RiskEvaluationActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InsuranceFlowTest {

    /** As the product page starts the insurance purchase (ProductDetailActivity.startInsuranceProtocol). */
    private static Intent protocolIntent(Application app) {
        // SP_ID "3" is the insurer id that later shows up in the user's insurers array, and
        // MIN_AMOUNT "1000" is the floor that the purchase page checks amounts against.
        return new Intent(app, InsuranceProtocol.class)
                .putExtra("item_id", "2")
                .putExtra("item_name", "安心保")
                .putExtra("item_type", 3L)
                .putExtra("MIN_AMOUNT", "1000")
                .putExtra("SUB_TYPE", 0)
                .putExtra("SP_ID", "3");
    }

    @Test
    public void theTermsLeadToOpeningTheInsurersAccountThenToThePurchase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logging in before the activity is built means the terms page sees a signed-in user with
        // an empty insurers list, which makes it go to account opening.
        LegacyTradeUser.login();
        InsuranceProtocol protocol = Robolectric.buildActivity(InsuranceProtocol.class, protocolIntent(app)).setup().get();
        protocol.findViewById(R.id.buy_btn).performClick();
        // no account with the insurer yet: it is opened first
        Intent open = AppServer.nextStarted();
        assertEquals(GuangdaOpenAccount.class.getName(), open.getComponent().getClassName());
        // The item id arriving here shows that the terms page forwards its extras to the account
        // screen.
        assertEquals("2", open.getStringExtra("item_id"));

        GuangdaOpenAccount account = Robolectric.buildActivity(GuangdaOpenAccount.class, open).setup().get();
        // the contact address on record fills the form
        AppServer.waitUntil(() -> "海淀区上地十街10号".equals(((EditText) account.findViewById(R.id.account_detial_address)).getText().toString()));
        assertEquals("北京 北京", ((TextView) account.findViewById(R.id.account_province_and_city)).getText().toString());
        account.findViewById(R.id.buy_btn).performClick();

        // Waiting for exactly one insurer ensures the account opening has finished before the next
        // started Intent is read; otherwise nextStarted could run ahead of the server reply.
        AppServer.waitUntil(() -> LegacyTradeUser.user().getAsJsonArray("insurers").size() == 1);
        assertEquals("3", LegacyTradeUser.user().getAsJsonArray("insurers").get(0).getAsString());
        Intent buy = AppServer.nextStarted();
        assertEquals(FinanceBuyInsuranceProduct.class.getName(), buy.getComponent().getClassName());
        // MIN_AMOUNT from the first Intent reaching the purchase page shows that the extras pass
        // through both earlier screens.
        assertEquals("1000", buy.getStringExtra("MIN_AMOUNT"));
    }

    private static FinanceBuyInsuranceProduct openPurchase(Application app) throws Exception {
        LegacyTradeUser.login();
        // Adding "3", the SP_ID used by protocolIntent, makes the user already hold an account
        // with this insurer, so the purchase page opens directly.
        LegacyTradeUser.user().getAsJsonArray("insurers").add("3");
        // as the account opening page goes on to it (GuangdaOpenAccount.toBuyInsurance)
        Intent intent = new Intent(app, FinanceBuyInsuranceProduct.class).putExtras(protocolIntent(app).getExtras());
        FinanceBuyInsuranceProduct buy = Robolectric.buildActivity(FinanceBuyInsuranceProduct.class, intent).setup().get();
        // The bank name appearing marks the card data as loaded; returning earlier would let
        // callers fill a page that is still loading.
        AppServer.waitUntil(() -> "工商银行".equals(((TextView) buy.findViewById(R.id.finance_bank_name)).getText().toString()));
        return buy;
    }

    /** Orders 2000 with the password and the contact address: its province and city from the picker, then the street. */
    private static void order(FinanceBuyInsuranceProduct buy) {
        ((EditText) buy.findViewById(R.id.finance_buy_amount)).setText("2000");
        ((EditText) buy.findViewById(R.id.bfb_password)).setText("123456");
        buy.findViewById(R.id.purchase_address_info_area).performClick();
        // Tapping the picker dialog's province button fills the area field, which is checked
        // before the street is typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.province_btn).performClick();
        assertEquals("北京 北京市", ((TextView) buy.findViewById(R.id.purchase_address_info_area)).getText().toString());
        ((EditText) buy.findViewById(R.id.purchase_address_info_detail)).setText("海淀区上地十街10号");
        buy.findViewById(R.id.buy_btn).performClick();
    }

    @Test
    public void anInsurancePurchaseIsConfirmedPaidAndRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FinanceBuyInsuranceProduct buy = openPurchase(app);
        order(buy);

        // The purchase button does not order directly but starts the confirmation page with the
        // amount as an extra.
        Intent confirm = AppServer.nextStarted();
        assertEquals(FinanceInsuranceConfirm.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2000", confirm.getStringExtra("AMOUNT"));
        // the order to confirm, with the insured person on record
        FinanceInsuranceConfirm page = Robolectric.buildActivity(FinanceInsuranceConfirm.class, confirm).setup().get();
        assertEquals("2000", ((TextView) page.findViewById(R.id.insurance_purchase_amount)).getText().toString());
        assertEquals("王小明", ((TextView) page.findViewById(R.id.insuranced_person_name)).getText().toString());
        page.findViewById(R.id.buy_btn).performClick();
        // Robolectric does not pass results between separately built activities, so the
        // confirmation's RESULT_OK is delivered to the purchase page by hand, and that delivery is
        // what places the order.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(buy).receiveResult(confirm, shadowOf(page).getResultCode(), new Intent());

        AppServer.waitUntil(() -> LegacyTradeUser.user().getAsJsonArray("orders").size() == 1);
        JsonObject order = LegacyTradeUser.user().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("2", order.get("item_id").getAsString());
        // The order stores 100 times the entered figure: 2000 typed becomes 200000.
        assertEquals(200000, order.get("amount").getAsLong());
        Intent result = AppServer.nextStarted();
        assertEquals(ResultOfBuyTradeActiviy.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void aUserNeverRiskRatedIsOfferedTheRiskTestAndNothingIsOrdered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FinanceBuyInsuranceProduct buy = openPurchase(app);
        // Removing risk_type after the page has loaded means the rating is checked when the order
        // is submitted, not when the page opens.
        LegacyTradeUser.user().remove("risk_type");
        order(buy);

        // The wait also requires the two-button positive view, so a different dialog shown earlier
        // cannot satisfy it.
        AppServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_with_title_positive_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_with_title_positive_btn).performClick();
        Intent risk = AppServer.nextStarted();
        assertEquals(RiskEvaluationActivity.class.getName(), risk.getComponent().getClassName());
        // Taking the risk-test offer leaves the orders array empty.
        assertEquals(0, LegacyTradeUser.user().getAsJsonArray("orders").size());
    }

    @Test
    public void anAmountBelowTheMinimumIsRefusedBeforeSending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FinanceBuyInsuranceProduct buy = openPurchase(app);
        ((EditText) buy.findViewById(R.id.finance_buy_amount)).setText("500");
        ((EditText) buy.findViewById(R.id.bfb_password)).setText("123456");
        ((EditText) buy.findViewById(R.id.purchase_address_info_detail)).setText("海淀区上地十街10号");
        buy.findViewById(R.id.buy_btn).performClick();

        assertEquals("请输入正确的购买金额", ShadowToast.getTextOfLatestToast());
        // The orders array stays empty, so nothing reached the server.
        assertTrue(LegacyTradeUser.user().getAsJsonArray("orders").size() == 0);
    }
}
