/*
 * Runs the scheduler's message-check work directly on a created service. It then waits for the
 * unread count it stores in PrefStore to reach the value the logged-in test user has on the local
 * server.
 */
package com.sylara.finance.utils.poll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sylara.finance.AppServer;
import com.sylara.finance.utils.PrefStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchedulerServiceTest {

    @Test
    public void theMessageCheckStoresTheUsersUnreadCount() throws Exception {
        AppServer.login("alice");
        SchedulerService service = Robolectric.buildService(SchedulerService.class).create().get();
        // onHandleWork is called directly with the message-check action instead of enqueuing work.
        service.onHandleWork(new Intent("com.baidu.finance.message_check"));
        // The count arrives asynchronously. The loop advances the main looper by 100 ms and
        // sleeps, up to 100 times, before the final assert.
        for (int i = 0; i < 100 && PrefStore.HomeRedDot.getHomeRedDotNum() != 7; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        assertEquals(7, PrefStore.HomeRedDot.getHomeRedDotNum());
    }
}
