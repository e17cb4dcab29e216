/*
 * Covers the two paths of the account center, chosen by whether the account manager holds a
 * validated account. With one, the window carries FLAG_SECURE and the activity is finishing once
 * the main looper idles, with no toast shown. Without one, it is already finishing right after
 * setup and shows the sign-in-again toast. Both tests open the screen through open(), so the
 * intent that start(context) builds is what each activity receives.
 */
package com.baidu.finance.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterActivityTest {

    /** Opens the account center from a screen, as AccountCenterActivity.start(context) does. */
    private AccountCenterActivity open() {
        // A plain Activity acts as the caller so start() has a real context whose started intent
        // the shadow can record.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountCenterActivity.start(host);
        return Robolectric.buildActivity(AccountCenterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSignedInUserGetsTheSecureAccountPageWhichClosesWhenThePassportIsDone() {
        SapiAccount account = new SapiAccount();
        account.uid = "1";
        account.bduss = "alice";
        // Registering an account with a uid and bduss is the only setup that separates this test
        // from the signed-out one below.
        SapiAccountManager.getInstance().validate(account);

        AccountCenterActivity activity = open();
        // The flag bit is masked out of the window's layout flags; a non-zero result means the
        // secure flag was set during setup.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Finishing is checked only after the queued main-looper work has run, and no toast may
        // have appeared along the way.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASignedInUserItAsksToSignInAgainAndCloses() {
        AccountCenterActivity activity = open();
        // No idling is needed here: the activity is already finishing when setup returns.
        assertTrue(activity.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
