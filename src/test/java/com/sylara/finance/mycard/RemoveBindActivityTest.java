/*
 * Covers the screen that unbinds a bank card once the payment password is entered. The first test
 * checks the local length check and the network error with the server stopped; the others send a
 * right and a wrong password to the running server. unbindWith signs alice in, opens the screen
 * for her 0105 card as the detail page does, types the password and taps finish. cards() then
 * reads alice's saved cards straight from the server store to see whether the unbind took effect.
 * The assertions take alice to start with two cards, 0102 and 0105.
 */
package com.sylara.finance.mycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.JsonArray;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoveBindActivityTest {

    @Test
    public void aLongPasswordIsCheckedThenTheUnbindReportsTheNetworkError() throws Exception {
        FinanceServer.stop();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // With both flags false the short password layout stays hidden, as asserted below, so
        // input goes through the long password field.
        RemoveBindActivity.open(card, "0102", "6222020000000000", "sp1", false, false);
        RemoveBindActivity activity = Robolectric.buildActivity(RemoveBindActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.removebind_shortpass_layout).getVisibility());
        EditText pass = activity.findViewById(R.id.removebind_pass_edit);
        View finish = activity.findViewById(R.id.removebind_longpass_finish_btn);

        // Five characters are rejected locally with the length toast.
        pass.setText("12345");
        finish.performClick();
        assertEquals(activity.getString(R.string.mycard_removebind_pass_beyone), ShadowToast.getTextOfLatestToast());

        // Six characters pass the local check, so a request goes out and fails because no server
        // is running.
        pass.setText("123456");
        finish.performClick();
        String net = activity.getString(R.string.mycard_removebind_error_net);
        // The failed request reports back on its own time. Each round advances the main looper 50
        // ms and sleeps 10 ms of real time, for at most 100 rounds.
        for (int i = 0; i < 100 && !net.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(net, ShadowToast.getTextOfLatestToast());
    }

    /** Alice's 建设银行 card, as its detail page opens the unbind screen, with the long password typed. */
    private static RemoveBindActivity unbindWith(String password) {
        AppServer.login("alice");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        RemoveBindActivity.open(card, "0105", "6217000000000001", "sp1", false, false);
        RemoveBindActivity activity = Robolectric.buildActivity(RemoveBindActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.removebind_pass_edit)).setText(password);
        activity.findViewById(R.id.removebind_longpass_finish_btn).performClick();
        return activity;
    }

    private static JsonArray cards() {
        // Reads alice's bank_card record in the server store, whose cards array is her persisted
        // list of bound cards.
        return FinanceServer.store().user("bank_card", "alice").getAsJsonArray("cards");
    }

    @Test
    public void theRightPasswordUnbindsTheCard() throws Exception {
        RemoveBindActivity activity = unbindWith("123456");
        AppServer.waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.mycard_removebind_success), ShadowToast.getTextOfLatestToast());
        // Of alice's two cards, only 0102 remains once 0105 is unbound.
        assertEquals(1, cards().size());
        assertEquals("0102", cards().get(0).getAsJsonObject().get("bankCode").getAsString());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        RemoveBindActivity activity = unbindWith("654321");
        AppServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal comes as a dialog carrying the server's message, and the screen stays open
        // for another try.
        assertEquals("支付密码错误", ((TextView) refused.findViewById(R.id.dialog_content)).getText().toString());
        assertFalse(activity.isFinishing());
        // Nothing was unbound, so both cards remain.
        assertEquals(2, cards().size());
    }
}
