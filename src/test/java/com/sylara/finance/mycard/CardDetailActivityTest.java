/*
 * Covers the bank card detail screen: what it shows for a card, how its unbind button treats the
 * safe card compared with another card, and that it closes when opened without a card. open builds
 * the card model from JSON and launches it through CardDetailActivity.launch, so the page receives
 * exactly that card. unbind waits for the card's product limits before tapping, then waits for the
 * dialog that holds the expected text. Products and dialogs arrive after the screen is up, which
 * is why both helpers wait.
 */
package com.sylara.finance.mycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.Gson;
import com.sylara.finance.AppServer;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {

    /** The detail of one of alice's savings cards, as the card list opens it. */
    private static CardDetailActivity open(String bankCode, String bankName, String cardNo) {
        // The values are spliced into the JSON unescaped, so they must not contain quotes or
        // backslashes. cardNo needs at least four characters, and its last four become the
        // displayed number: 6217000000000001 gives 0001.
        BankCardInfoModel card = new Gson().fromJson("{\"bank_code\":\"" + bankCode + "\",\"bank_name\":\"" + bankName + "\","
                + "\"card_type_name\":\"储蓄卡\",\"encrypted_bank_card_no\":\"" + cardNo + "\","
                + "\"display_bank_card_no\":\"" + cardNo.substring(cardNo.length() - 4) + "\"}", BankCardInfoModel.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardDetailActivity.launch(host, card);
        return Robolectric.buildActivity(CardDetailActivity.class, shadowOf(host).getNextStartedActivity())
                .create().start().resume().get();
    }

    /** Taps the page's unbind button once the card's one product is shown; returns the dialog's text view. */
    private static TextView unbind(CardDetailActivity activity, String product, String shown) throws Exception {
        assertNotNull(ViewTexts.waitFor(activity.findViewById(R.id.card_limit_layout), product));
        activity.findViewById(R.id.btn_unbind).performClick();
        // getLatestDialog is null until a dialog shows, and an older dialog may still be the
        // latest one, so the condition checks both that a dialog exists and that it holds the
        // text.
        AppServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown) != null);
        return ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
    }

    @Test
    public void cardDetailShowsTheCardItWasOpenedWithAndTheLimitsOfItsProducts() throws Exception {
        AppServer.login("alice");
        CardDetailActivity activity = open("0105", "建设银行", "6217000000000001");

        // The name joins bank_name and card_type_name with nothing in between.
        assertEquals("建设银行储蓄卡", ((TextView) activity.findViewById(R.id.card_name)).getText().toString());
        // the card's one product, its limits given in fen
        assertNotNull(ViewTexts.waitFor(activity.findViewById(R.id.card_limit_layout), "基金"));
        // The limits are shown in yuan, with a thousands separator and 万 for ten thousand.
        assertNotNull(ViewTexts.find(activity.findViewById(R.id.card_limit_layout), "单笔限额5,000元，单日限额10万元"));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingview).getVisibility());
    }

    @Test
    public void theSafeCardsUnbindSaysWhyItStaysAndAnotherCardsGoesOnToThePassword() throws Exception {
        AppServer.login("alice");
        // Card 0102 is alice's safe card, so its dialog explains that it cannot be unbound.
        assertNotNull(unbind(open("0102", "工商银行", "6222020000000000"), "理财", "安全卡不能解绑，如需解绑请先更换安全卡"));

        CardDetailActivity other = open("0105", "建设银行", "6217000000000001");
        unbind(other, "基金", "解绑后将无法正常购买云帆财富");
        // The dialog's password button opens RemoveBindActivity instead of unbinding on the spot.
        ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证密码解绑").performClick();
        Intent password = shadowOf(other).getNextStartedActivity();
        assertEquals(RemoveBindActivity.class.getName(), password.getComponent().getClassName());
    }

    @Test
    public void cardDetailWithoutACardCloses() {
        // An empty intent carries no card, so create alone is enough for the screen to finish
        // itself.
        CardDetailActivity activity = Robolectric.buildActivity(CardDetailActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
    }
}
