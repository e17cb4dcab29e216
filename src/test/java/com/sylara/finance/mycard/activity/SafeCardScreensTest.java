/*
 * Walks the screens of the safe card change flow one at a time: choosing a new card and viewing
 * the supported banks, the SMS code screen's help page and secure keyboard, and the hand-held ID
 * card shot in the supplement step. Each screen is opened with its own start or open helper from a
 * plain host activity and built from the intent that host started, so it can be tested without the
 * screens before it. Loads are awaited through ViewTexts.waitFor, and key repeats and other
 * delayed work are driven by idling the main looper.
 */
package com.sylara.finance.mycard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.baidu.finance.R;
import com.sylara.finance.AppServer;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.camera.IdCardCameraActivity;
import com.sylara.finance.mycard.model.SmsBankInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SafeCardScreensTest {

    @Test
    public void chooseCardListsTheUsersOtherCardsWithTheDefaultChosenAndLeadsToTheSupportedBanks() throws Exception {
        AppServer.login("alice");
        Activity safeCard = Robolectric.buildActivity(Activity.class).setup().get();
        SafeCardChooseCardActivity.open(safeCard);
        SafeCardChooseCardActivity choose = Robolectric.buildActivity(SafeCardChooseCardActivity.class,
                shadowOf(safeCard).getNextStartedActivity()).create().start().resume().get();
        assertEquals("更换安全卡", ((TextView) choose.findViewById(R.id.half_action_bar_title)).getText().toString());
        // The list holds the user's cards other than the current safe card, the 工商银行 one.
        assertNotNull(ViewTexts.waitFor(choose.getWindow().getDecorView(), "建设银行储蓄卡"));
        assertNull(ViewTexts.find(choose.getWindow().getDecorView(), "工商银行储蓄卡"));
        // the user's default card comes chosen, so the change may be confirmed at once
        assertTrue(choose.findViewById(R.id.safe_card_choose_confirm_layout).isEnabled());

        // The action bar's right text opens the list of supported banks.
        choose.findViewById(R.id.half_action_bar_right_txt).performClick();
        SafeCardBankListActivity banks = Robolectric.buildActivity(SafeCardBankListActivity.class,
                shadowOf(choose).getNextStartedActivity()).create().start().resume().get();
        assertEquals("查看支持银行卡", ((TextView) banks.findViewById(R.id.half_action_bar_title)).getText().toString());
        assertNotNull(ViewTexts.waitFor(banks.getWindow().getDecorView(), "招商银行"));
    }

    @Test
    public void theSmsCodeScreenOpensItsHelpPageAndComesBack() {
        Activity choose = Robolectric.buildActivity(Activity.class).setup().get();
        SmsBankInfo info = new SmsBankInfo();
        info.setDisplayMobile("138****0000");
        SafeCardSmsActivity.start(choose, info);
        SafeCardSmsActivity sms = Robolectric.buildActivity(SafeCardSmsActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        // The SMS steps live in a ViewAnimator two levels above the call-phone view. Child 0 shows
        // first, and child 1 is what the help tip switches to.
        ViewAnimator steps = (ViewAnimator) sms.findViewById(R.id.safe_card_sms_call_phone).getParent().getParent();
        assertEquals(0, steps.getDisplayedChild());

        sms.findViewById(R.id.safe_card_sms_tip_bottom_right).performClick();
        assertEquals(1, steps.getDisplayedChild());
        sms.findViewById(R.id.safe_card_sms_help_btn_ok).performClick();
        assertEquals(0, steps.getDisplayedChild());
    }

    @Test
    public void theSafeKeyboardTypesTheSmsCodeAndHeldDeleteStopsWhenTheTouchIsCancelled() {
        Activity choose = Robolectric.buildActivity(Activity.class).setup().get();
        SafeCardSmsActivity.start(choose, new SmsBankInfo());
        SafeCardSmsActivity sms = Robolectric.buildActivity(SafeCardSmsActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        EditText code = sms.findViewById(R.id.safe_card_sms_message_vcode_id);
        long time = SystemClock.uptimeMillis();
        // A tap on the code field, DOWN then UP, brings up the secure keyboard as a popup window.
        code.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        code.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 5, 5, 0));
        // The keyboard is the latest popup window the application showed.
        View keys = shadowOf(sms.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[] {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            keys.findViewById(id).performClick();
        }
        // The looper is idled so that any posted key input lands before the length is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, code.length());

        // a scrolling parent takes the gesture while delete is held: one character goes, no more
        View delete = keys.findViewById(R.id.btn_del);
        // DOWN on delete removes one character right away, and holding it would keep repeating.
        delete.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // CANCEL has to stop the repeat the way UP would. Idling a full second gives any leftover
        // repeat time to run, so a length of 4 - 1 = 3 shows that none did.
        delete.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, code.length());
    }

    @Test
    public void theHandHeldIdCardIsShotInTheIdCardCameraAfterItsExample() throws Exception {
        Activity upload = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SafeCardDataSupplementActivity.start(upload, "s1");
        SafeCardDataSupplementActivity supplement = Robolectric.buildActivity(SafeCardDataSupplementActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();

        supplement.findViewById(R.id.safe_card_id_card_hand).performClick();
        ShadowActivity.IntentForResult example = shadowOf(supplement).getNextStartedActivityForResult();
        assertEquals(18, example.requestCode);
        // The example screen is built from the very intent the supplement page started, so its
        // commit button is checked on its own.
        SafeCardDataSupplementExampleActivity shown = Robolectric.buildActivity(SafeCardDataSupplementExampleActivity.class,
                example.intent).setup().get();
        // Commit finishes the example with RESULT_OK, which is the result fed back below.
        shown.findViewById(R.id.safe_card_id_card_example_commit).performClick();
        assertTrue(shown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());

        // the camera opens no sooner than the throttle lets a second tap through
        Thread.sleep(610);
        // Feeding RESULT_OK back is what makes the supplement page open the ID card camera.
        shadowOf(supplement).receiveResult(example.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult camera = shadowOf(supplement).getNextStartedActivityForResult();
        assertEquals(IdCardCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // This extra tells the camera which prompt layout to show, and the hand-held shot asks for
        // the verso one.
        assertEquals(IdCardCameraActivity.LAYOUT_TYPE_ID_CARD_VERSO,
                camera.intent.getIntExtra(IdCardCameraActivity.INTENT_EXTRA_KEY_PROMPT_VIEW_TYPE, 0));
        // Building the camera from that intent checks that it can start with the extras the
        // supplement page gave it.
        IdCardCameraActivity shooting = Robolectric.buildActivity(IdCardCameraActivity.class, camera.intent).setup().get();
        assertEquals(View.VISIBLE, shooting.getWindow().getDecorView().getVisibility());
    }
}
