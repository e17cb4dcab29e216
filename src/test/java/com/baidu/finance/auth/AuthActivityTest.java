/*
 * Tests the certification screen and the card binding screen against the tests' app server, with
 * the user logged in before each screen is built. openAuth and openBond bring a screen to the
 * state the tests start from, and use AppServer.waitUntil for the server's asynchronous answers.
 * The tests then fill fields and press the action button. They check the intent that was started
 * and the user's record read back from the server's store. For certification, a user the wallet
 * knows is asked only the payment password. A new user's ID number is refused first for its
 * length, then for its check digit.
 */
package com.baidu.finance.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.LegacyTradeUser;
import com.baidu.finance.R;
import com.sylara.finance.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /** As the buy page's "certify first" dialog starts it (BondDialogPositiveListener). */
    private static AuthActivity openAuth(String user) throws Exception {
        // The user is logged in before setup because the form the server returns depends on the
        // user, as the two certification tests show.
        AppServer.login(user);
        // item_id and sp_id go in here. The first test checks that item_id 201 reaches the card
        // binding screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("item_id", "201").putExtra("sp_id", "2");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        // the form the server asks for
        AppServer.waitUntil(() -> AuthActivity.getWhoOptions(activity) != null);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aUserTheWalletKnowsSetsThePasswordIsCertifiedAndGoesOnToBindACard() throws Exception {
        AuthActivity activity = openAuth(LegacyTradeUser.USER);
        // the wallet knows the user's name and ID: only the payment password is asked
        assertEquals(View.GONE, activity.findViewById(R.id.auth_safe_question).getVisibility());
        type(activity, R.id.verify_auth_pay_pwd_edit, "135790");
        View next = activity.findViewById(R.id.buy_btn);
        assertTrue(next.isEnabled());
        next.performClick();

        Intent bind = AppServer.nextStarted();
        assertEquals(BondCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("auth", bind.getStringExtra("from"));
        assertEquals("201", bind.getStringExtra("item_id"));
    }

    @Test
    public void aNewUserIsCertifiedWithAValidIdNumberAndAWrongLengthOrCheckDigitIsRefused() throws Exception {
        // a user the wallet does not know answers the whole form, with a security question
        AuthActivity activity = openAuth("bob");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.auth_safe_question).getVisibility());
        type(activity, R.id.auth_user_name_edit, "李四");
        // A ten-digit ID is refused by the app's own toast, whose text comes from a string
        // resource. The record gets no id_no.
        type(activity, R.id.auth_user_id_edit, "1101011990");
        type(activity, R.id.auth_pay_pwd_edit, "135790");
        activity.findViewById(R.id.auth_safe_question).performClick();
        // The province button on the picker dialog answers the security question, and the answer
        // is then typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.province_btn).performClick();
        type(activity, R.id.auth_safe_answer_edit, "北京");
        activity.findViewById(R.id.buy_btn).performClick();

        assertEquals(activity.getString(R.string.user_identofy_card_not_right_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(LegacyTradeUser.user("bob").has("id_no"));

        // the server checks the last digit: this one should be 4
        type(activity, R.id.auth_user_id_edit, "440305199206174027");
        activity.findViewById(R.id.buy_btn).performClick();
        // The server's refusal comes back asynchronously, so the test waits for its toast text
        // instead of asserting at once.
        AppServer.waitUntil(() -> "身份证号有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("身份证号有误", ShadowToast.getTextOfLatestToast());
        assertFalse(LegacyTradeUser.user("bob").has("id_no"));

        // A full-length number the server accepts: the record then stores id_no and display_name
        // from the form.
        type(activity, R.id.auth_user_id_edit, "110101199001011237");
        activity.findViewById(R.id.buy_btn).performClick();
        Intent bind = AppServer.nextStarted();
        assertEquals(BondCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("110101199001011237", LegacyTradeUser.user("bob").get("id_no").getAsString());
        assertEquals("李四", LegacyTradeUser.user("bob").get("display_name").getAsString());
    }

    /** As the bank card page's "add a card" starts it (request 101). */
    private static BondCardActivity openBond() throws Exception {
        LegacyTradeUser.login();
        BondCardActivity activity = Robolectric.buildActivity(BondCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BondCardActivity.class)).setup().get();
        // Waits on the activity's bankInfoValid flag before opening the bank picker.
        AppServer.waitUntil(() -> activity.bankInfoValid);
        // the bank: 建设银行 from the banks offered
        activity.findViewById(R.id.bond_card_select_item).performClick();
        AlertDialog banks = ShadowAlertDialog.getLatestAlertDialog();
        int position = -1;
        // Scans every row and keeps the last one whose label contains the bank name. position
        // stays -1 if no row matches.
        for (int i = 0; i < banks.getListView().getAdapter().getCount(); i++) {
            if (banks.getListView().getAdapter().getItem(i).toString().contains("建设银行")) {
                position = i;
            }
        }
        shadowOf(banks).clickOnItem(position);
        assertEquals("建设银行", ((TextView) activity.findViewById(R.id.bank_select)).getText().toString());
        ((EditText) activity.findViewById(R.id.bank_card_num)).setText("6217000010001234567");
        ((EditText) activity.findViewById(R.id.phone_num)).setText("13912345678");
        activity.findViewById(R.id.bank_location_province_city).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.province_btn).performClick();
        // the SMS code is asked for this card and phone
        activity.findViewById(R.id.get_verify_msg).performClick();
        // The code request is asynchronous. The user record gets an sms entry once the server has
        // handled it.
        AppServer.waitUntil(() -> LegacyTradeUser.user().has("sms"));
        return activity;
    }

    @Test
    public void aCardIsBoundWithTheSmsCodeSent() throws Exception {
        BondCardActivity activity = openBond();
        // the code the server sent (the stand-in's: the card number's last six digits)
        ((EditText) activity.findViewById(R.id.verify_msg)).setText(LegacyTradeUser.user().getAsJsonObject("sms").get("code").getAsString());
        assertTrue(activity.findViewById(R.id.buy_btn).isEnabled());
        activity.findViewById(R.id.buy_btn).performClick();

        // The user starts with one card, so a second entry in cards means the bind was stored.
        // Index 1 is the new card.
        AppServer.waitUntil(() -> LegacyTradeUser.user().getAsJsonArray("cards").size() == 2);
        assertEquals("1002", LegacyTradeUser.user().getAsJsonArray("cards").get(1).getAsJsonObject().get("bank_code").getAsString());
        assertEquals("6217000010001234567", LegacyTradeUser.user().getAsJsonArray("cards").get(1).getAsJsonObject().get("account_no").getAsString());
        // the screen closes once the answer is back
        AppServer.waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aWrongSmsCodeBindsNothing() throws Exception {
        BondCardActivity activity = openBond();
        ((EditText) activity.findViewById(R.id.verify_msg)).setText("000000");
        activity.findViewById(R.id.buy_btn).performClick();

        // A set alertDialog shows that the refusal came back. Idling 500 ms then lets delayed
        // posts run before the test checks that nothing changed.
        AppServer.waitUntil(() -> activity.alertDialog != null);
        LegacyTradeUser.idleFor(500);
        // Still only the user's original card.
        assertEquals(1, LegacyTradeUser.user().getAsJsonArray("cards").size());
        assertFalse(activity.isFinishing());
    }
}
