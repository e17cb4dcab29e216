/*
 * Covers three settings actions that go through a confirm dialog or another screen. Clearing the
 * cache removes the downloaded page directory only after OK, and logging out after OK ends the
 * session and finishes settings. The about screen's guide entry opens the prologue, which in that
 * case ignores back and closes itself on its start button without starting anything.
 */
package com.sylara.finance.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.PrologueActivity;
import com.sylara.finance.app.component.login.LoginManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActionsTest {

    @Test
    public void clearingTheCacheDeletesTheDownloadedPagesAfterConfirming() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File page = new File(settings.getFilesDir(), "rocket/home/index.html");
        // A file two levels deep under rocket stands for a downloaded page. The assertion after OK
        // checks that the whole rocket directory is gone, not just this file.
        assertTrue(page.getParentFile().mkdirs() && page.createNewFile());

        settings.findViewById(R.id.settings_clearcache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel must leave the file in place. The second click shows a new dialog, so each
        // confirmation is a fresh dialog read from getLatestDialog.
        confirm.findViewById(R.id.dialog_btn_cancel).performClick();
        assertTrue(page.exists());
        settings.findViewById(R.id.settings_clearcache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(new File(settings.getFilesDir(), "rocket").exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutAfterConfirmingEndsTheSessionAndClosesSettings() {
        SapiAccount account = new SapiAccount();
        account.uid = "1001";
        account.displayname = "licai_user";
        // As in the fingerprint tests, clearing lockRequired puts the user past the start's lock
        // check, so the login lasts until the logout under test.
        SapiAccountManager.getInstance().validate(account);
        FinanceApplication.lockRequired = false;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.settings_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(LoginManager.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutReplaysTheGuideWhichThenReturnsToAbout() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_introduce).performClick();
        Intent guide = shadowOf(about).getNextStartedActivity();
        assertEquals(PrologueActivity.class.getName(), guide.getComponent().getClassName());

        PrologueActivity prologue = Robolectric.buildActivity(PrologueActivity.class, guide).setup().get();
        // Back is swallowed here, so the guide can only be left through its start button. The null
        // next activity shows that the button returns to about by finishing, not by starting
        // another screen.
        prologue.onBackPressed();
        assertFalse(prologue.isFinishing());
        prologue.findViewById(R.id.prologue_start_btn).performClick();
        assertTrue(prologue.isFinishing());
        assertNull(shadowOf(prologue).getNextStartedActivity());
    }
}
