/*
 * Follows a pushed message from the receiver to what it opens. The helper hands a message with a
 * given customContent to onMessage and takes the first posted notification. It checks that
 * notification's title and text, then returns the intent its tap would send to
 * NotificationClickReceiver. Tests pass that intent to the receiver and read which activity starts
 * and with which extras, or they tap the prompt shown over an open activity. The last test checks
 * that bind results store or clear the channel id.
 */
package com.sylara.finance.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.sylara.finance.MainActivity;
import com.sylara.finance.common.notification.NotificationClickReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /** Posts a pushed message as the push service hands it over and returns the notification's tap. */
    private static Intent pushAndGetTap(Application app, String customContent) {
        // customContent is spliced into the JSON as raw text, so callers pass a JSON object
        // literal.
        new PushReceiver().onMessage(app, "{\"description\":{\"msgType\":0,\"title\":\"收益到账\","
                + "\"content\":\"昨日收益 1.23 元\",\"customContent\":" + customContent + "}}", null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric starts each test with no notifications, so the first one is the one just
        // posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("收益到账", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("昨日收益 1.23 元", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent is unwrapped to the intent it would send, which goes to
        // NotificationClickReceiver rather than straight to an activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    @Test
    public void aPushedMessageBecomesANotificationWhoseTapOpensItsTab() {
        Application app = RuntimeEnvironment.getApplication();
        // type 2 with tabIndex given as the string "2"; the tap must turn it into the int extra
        // tab.
        Intent tap = pushAndGetTap(app, "{\"pid\":\"p1\",\"type\":\"2\",\"tabIndex\":\"2\"}");

        new NotificationClickReceiver().onReceive(app, tap);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The default 0 is a valid tab, so only a real extra of 2 passes.
        assertEquals(2, started.getIntExtra("tab", 0));
        assertTrue(started.getBooleanExtra("main_push", false));
    }

    @Test
    public void thePromptOverTheOpenScreenAlsoOpensThePushedTab() {
        Application app = RuntimeEnvironment.getApplication();
        // With an activity open, the push also puts a popup prompt over it; idling lets the prompt
        // be posted before it is looked up.
        Robolectric.buildActivity(Activity.class).setup();
        pushAndGetTap(app, "{\"pid\":\"p3\",\"type\":\"2\",\"tabIndex\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        prompt.getContentView().performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("tab", 0));
    }

    @Test
    public void aTapWithABadTypeOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // type web with no tabIndex, which the click receiver must not act on.
        Intent tap = pushAndGetTap(app, "{\"pid\":\"p2\",\"type\":\"web\"}");

        new NotificationClickReceiver().onReceive(app, tap);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aBindKeepsTheChannelIdAndAFailedBindClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Result 0 is a bind that succeeds, and its channel id is kept. The failed bind with 10002
        // then leaves an empty string, not null.
        new PushReceiver().onBind(app, 0, "app1", "user1", "channel-42", "r1");
        assertEquals("channel-42", PushHelper.getChannelId());

        new PushReceiver().onBind(app, 10002, "app1", "user1", null, "r2");
        assertEquals("", PushHelper.getChannelId());
    }
}
