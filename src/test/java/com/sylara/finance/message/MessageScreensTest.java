package com.sylara.finance.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.utils.FinanceRouter;

import java.time.Duration;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /**
     * Opens the screen that the router started, without attaching its window, and waits until its
     * error panel is made visible.
     */
    private static <T extends Activity> T openStarted(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).create().start().resume().get();
        View error = activity.findViewById(R.id.loadingview_retry_error_layout);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void messageCenterShowsTheNetworkErrorWithoutServer() throws Exception {
        FinanceServer.stop();
        FinanceRouter.openMessage(RuntimeEnvironment.getApplication());
        MessageActivity activity = openStarted(MessageActivity.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingview_retry_error_layout).getVisibility());
        assertEquals("网络不给力", ((TextView) activity.findViewById(R.id.error_desc)).getText().toString());
    }

    @Test
    public void messageListShowsItsTitleAndTheNetworkError() throws Exception {
        FinanceServer.stop();
        FinanceRouter.openMessageList(RuntimeEnvironment.getApplication(), 2, "活动消息", "A_Msg_Activity");
        MessageListActivity activity = openStarted(MessageListActivity.class);

        assertEquals("活动消息", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingview_retry_error_layout).getVisibility());
    }
}
