/*
 * Follows a user from the message center into one message type's list and back, and checks that
 * opening the list clears that type's unread count. FinanceRouter.openMessage and a row click each
 * start an activity. openStarted takes the application's next started intent, checks its target
 * class and builds that activity from it. The read mark lands some time after the list opens, so
 * the last step keeps reopening the center until the red point is gone.
 */
package com.sylara.finance.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.AppServer;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.utils.FinanceRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    private static <T extends Activity> T openStarted(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Checking the target first turns a wrong route into a plain failure instead of building
        // the wrong screen.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).create().start().resume().get();
    }

    /** The message center row of a type, once shown. */
    private static View row(Activity center, String name) throws InterruptedException {
        TextView title = ViewTexts.waitFor(center.getWindow().getDecorView(), name);
        assertNotNull(name, title);
        // The title's parent is the whole row, so the red point, the description and the clickable
        // layout are all looked up from it.
        return (View) title.getParent();
    }

    @Test
    public void openingAMessageListMarksItReadAndItsUnreadCountDrops() throws Exception {
        AppServer.login("alice");
        FinanceRouter.openMessage(RuntimeEnvironment.getApplication());
        MessageActivity center = openStarted(MessageActivity.class);
        View activities = row(center, "活动消息");
        assertEquals("3", ((TextView) activities.findViewById(R.id.message_item_red_point)).getText().toString());
        assertEquals("邀请好友得红包", ((TextView) activities.findViewById(R.id.message_item_desc)).getText().toString());

        activities.findViewById(R.id.message_center_item_layout).performClick();
        MessageListActivity list = openStarted(MessageListActivity.class);
        assertEquals("活动消息", ((TextView) list.findViewById(R.id.title_bar_title)).getText().toString());
        assertNotNull(ViewTexts.waitFor(list.getWindow().getDecorView(), "新用户首笔投资享0.5%加息"));

        // the read mark goes out as the list opens; a center opened after it lands shows none
        View reopened = null;
        // Up to ten fresh centers are opened. The loop stops as soon as one shows the red point
        // hidden, and the assertion below fails if none does.
        for (int i = 0; i < 10 && (reopened == null || reopened.findViewById(R.id.message_item_red_point).getVisibility() != View.GONE); i++) {
            FinanceRouter.openMessage(RuntimeEnvironment.getApplication());
            reopened = row(openStarted(MessageActivity.class), "活动消息");
        }
        assertEquals(View.GONE, reopened.findViewById(R.id.message_item_red_point).getVisibility());
    }
}
