/*
 * Opens AccountInfoActivity through startDeliveryAddressManager from a plain activity while
 * "alice" is signed in on AppServer, and waits until the server's name appears. rightTextColor
 * shows whether saving is possible: 0x40ffffff when the form matches what was loaded, 0xff000000
 * once it differs. Saved values are read back from FinanceServer's store record for "legacy_trade"
 * and "alice". The tests cover a successful save, client-side checks that refuse a bad email or a
 * short address before anything reaches the store, and back on a changed form opening a dialog
 * whose positive button saves.
 */
package com.baidu.finance.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.mine.LegacyServerWait;
import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

    private AccountInfoActivity screen;

    @Before
    public void openFromThePersonalPage() throws Exception {
        AppServer.login("alice");
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is reached through its public start method, so the test uses the same intent
        // the personal page would send.
        AccountInfoActivity.startDeliveryAddressManager(personal);
        Intent started = shadowOf(personal).getNextStartedActivity();
        screen = Robolectric.buildActivity(AccountInfoActivity.class, started).setup().get();
        // Contact details load asynchronously; a non-empty name field is the sign that the form
        // has been filled.
        LegacyServerWait.until(() -> ((TextView) screen.findViewById(R.id.user_info_name)).length() > 0);
    }

    private JsonObject stored() {
        // Read fresh on every call so assertions made after a save see the stored record as it is
        // now.
        return FinanceServer.store().user("legacy_trade", "alice");
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void theContactDetailsShowAndAChangedEmailIsSavedOnceTheFormChanged() throws Exception {
        assertEquals("王小明", ((TextView) screen.findViewById(R.id.user_info_name)).getText().toString());
        assertEquals("13800000000", field(R.id.user_info_mobile).getText().toString());
        assertEquals("北京 北京", ((TextView) screen.findViewById(R.id.address_info_area)).getText().toString());
        // 0x40ffffff is ARGB white at alpha 0x40, the color of the save text while nothing has
        // changed.
        assertEquals(0x40ffffff, screen.rightTextColor);

        field(R.id.user_info_email).setText("zhang@example.org");
        // Typing an email turns the save text opaque black, and clearing the field returns it to
        // the faded color, so the color follows whether the form differs from what was loaded.
        assertEquals(0xff000000, screen.rightTextColor);
        field(R.id.user_info_email).setText("");
        assertEquals(0x40ffffff, screen.rightTextColor);

        field(R.id.user_info_email).setText("zhang@example.org");
        field(R.id.address_info_detail).setText("海淀区中关村大街2号");
        save();
        // Waits for the success toast, because the save request completes asynchronously.
        LegacyServerWait.until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("zhang@example.org", stored().getAsJsonObject("contact").get("email").getAsString());
        assertEquals("海淀区中关村大街2号", stored().getAsJsonObject("contact").get("address").getAsString());
        // A field the user did not touch, the mobile number, keeps its stored value after the
        // save.
        assertEquals("13800000000", stored().get("mobile").getAsString());
        // After a successful save the loaded values match the form again, so the save text fades
        // back.
        assertEquals(0x40ffffff, screen.rightTextColor);
    }

    @Test
    public void aWrongEmailOrAShortAddressIsRefusedBeforeAnythingIsSent() throws Exception {
        // An email with no @ is refused at once with a toast; no wait is needed because nothing is
        // sent.
        field(R.id.user_info_email).setText("zhang-at-example");
        save();
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());

        field(R.id.user_info_email).setText("");
        // The email is cleared so that only the two-character address triggers the length check.
        field(R.id.address_info_detail).setText("一号");
        save();
        assertEquals(screen.getString(R.string.account_address_detail_len_tips), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Even after draining the looper the store still holds the original address, so nothing
        // was sent.
        assertEquals("海淀区上地十街10号", stored().getAsJsonObject("contact").get("address").getAsString());
        // The form still differs from what was loaded, so the save text stays active and the
        // screen stays open.
        assertTrue(screen.rightTextColor == 0xff000000);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backOnAChangedFormAsksAndSavesWhenTheUserSaysSo() throws Exception {
        field(R.id.user_info_email).setText("zhang@example.org");
        // A full back press, key down then key up, on a changed form opens a confirm dialog
        // instead of closing the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        // The latest dialog's positive button runs the same save, checked against the store once
        // the success toast shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_with_title_positive_btn).performClick();
        LegacyServerWait.until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("zhang@example.org", stored().getAsJsonObject("contact").get("email").getAsString());
    }

    private void save() {
        // The save button is looked up inside the account_info_title bar, so the right-hand text
        // of another title bar is not picked up.
        screen.findViewById(R.id.account_info_title).findViewById(R.id.title_bar_righttext).performClick();
    }
}
