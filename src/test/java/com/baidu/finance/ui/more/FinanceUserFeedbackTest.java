/*
 * Submits the feedback form and checks what the store keeps. submit builds a fresh form on each
 * call, fills the text and contact, and taps the title's right button. The first test waits for
 * the form to finish and then reads the stored feedback. The second test reads the validation
 * dialog each submit raised.
 */
package com.baidu.finance.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinanceUserFeedbackTest {

    /** Opens the feedback form as the settings' feedback row does, fills it and taps submit. */
    private FinanceUserFeedback submit(String text, String contact) {
        // Each call builds a new activity. It is returned so the caller can wait on it or check
        // whether it finished.
        FinanceUserFeedback activity = Robolectric.buildActivity(FinanceUserFeedback.class,
                new Intent(RuntimeEnvironment.getApplication(), FinanceUserFeedback.class)).setup().get();
        ((EditText) activity.findViewById(R.id.user_feedback_text)).setText(text);
        ((EditText) activity.findViewById(R.id.user_feedback_contact)).setText(contact);
        activity.findViewById(R.id.finance_title_right_btn).performClick();
        return activity;
    }

    @Test
    public void feedbackIsKeptByTheServerAndTheFormCloses() throws Exception {
        FinanceUserFeedback activity = submit("希望增加基金定投", "user@example.com");
        // Waits at most 500 rounds of 20 ms, about 10 seconds, for the form to close.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonArray kept = FinanceServer.store().list("legacy_more", "feedback");
        // Exactly one entry is kept, with the text and contact exactly as typed.
        assertEquals(1, kept.size());
        JsonObject feedback = kept.get(0).getAsJsonObject();
        assertEquals("希望增加基金定投", feedback.get("content").getAsString());
        assertEquals("user@example.com", feedback.get("contact").getAsString());
    }

    @Test
    public void anEmptyTextOrABadMailAddressIsNotSent() {
        // Two spaces count as no text. The dialog names the text even though the contact is empty
        // too.
        FinanceUserFeedback activity = submit("  ", "");
        assertEquals("请输入反馈内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // This builds a second form, and activity still refers to the first.
        submit("建议", "not-a-mail");
        assertEquals("请输入正确的邮箱地址", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertFalse(activity.isFinishing());
        // Neither submit reached the store.
        assertEquals(0, FinanceServer.store().list("legacy_more", "feedback").size());
    }
}
