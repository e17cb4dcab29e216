/*
 * Tests the screen that changes where a held product's redemptions go, with a user logged in
 * before each test. open starts the screen with redeem_way "1" and the given item_id. ways reads
 * that user's withdraw_types straight from the FinanceServer store, so each test checks what the
 * confirm button wrote there, or that it wrote nothing.
 */
package com.baidu.finance.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.R;
import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyRedeemWaysTest {

    @Before
    public void logIn() {
        // Runs before each test, so every screen opened here sends its requests as this user.
        AppServer.login("alice");
    }

    private ModifyRedeemWays open(String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyRedeemWays.class)
                .putExtra("redeem_way", "1").putExtra("item_id", itemId);
        return Robolectric.buildActivity(ModifyRedeemWays.class, intent).setup().get();
    }

    private JsonObject ways() {
        // Gives null while the user has no withdraw_types entry yet, which the second test relies
        // on.
        return FinanceServer.store().user("legacy_mine", "alice").getAsJsonObject("withdraw_types");
    }

    @Test
    public void redemptionsTurnedToTheFundAreKeptAndTheScreenCloses() throws Exception {
        ModifyRedeemWays screen = open("1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.redeem_to_bank_hook).getVisibility());
        // Choosing the fund option moves the hook from the bank row to the fund row.
        screen.findViewById(R.id.redeem_to_fund_item).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.redeem_to_bank_hook).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.redeem_to_fund_hook).getVisibility());
        screen.findViewById(R.id.redeem_confirm_button).performClick();
        // The screen finishes only after the server has answered the confirm.
        LegacyServerWait.until(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Item "1" now maps to "2" in the store, the value the fund choice writes.
        assertEquals("2", ways().get("1").getAsString());
    }

    @Test
    public void aProductThatIsNotHeldKeepsNoWayAndTheScreenStays() throws Exception {
        // Item "9" is not among the user's held products.
        ModifyRedeemWays screen = open("9");
        screen.findViewById(R.id.redeem_to_fund_item).performClick();
        screen.findViewById(R.id.redeem_confirm_button).performClick();
        // The refusal arrives as a toast, and the screen stays open.
        LegacyServerWait.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("未持有该产品", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Nothing was written, so withdraw_types is still absent.
        assertNull(ways());
    }
}
