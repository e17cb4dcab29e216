/*
 * Checks that reports sent while SettingsActivity starts reach the in-process server: an error
 * naming the missing fingerprint hardware when a user is logged in, and a stat log carrying the
 * screen's tag. received polls the server's kept lists while advancing the main looper.
 */
package home.cards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sylara.finance.AppServer;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.settings.SettingsActivity;

import finance.server.FinanceServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** Waits up to twenty seconds for the server to have kept a request in the list that holds the text. */
    private static boolean received(String list, String text) throws InterruptedException {
        // 400 rounds of 100 ms on the looper clock plus a real sleep of 50 ms each: about 400 × 50
        // ms = 20 s of real waiting, while the looper clock moves on 40 s.
        for (int i = 0; i < 400; i++) {
            JsonArray kept = FinanceServer.store().list("app", list);
            for (JsonElement each : kept) {
                // Matches on the element's serialized JSON text, so the text may sit in any field
                // or value of the request.
                if (each.toString().contains(text)) {
                    return true;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void aPhoneWithoutAFingerprintSensorIsReportedToTheServer() throws Exception {
        AppServer.login("u1001");
        // The user is logged in and the lock flag cleared before the screen is built, as in the
        // other tests.
        FinanceApplication.lockRequired = false;
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(received("errors", "没有指纹识别的硬件"));
    }

    @Test
    public void theStatLogOfAScreenReachesTheServer() throws Exception {
        // No login here; the stat log is expected without one.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // The tag must be followed by an ampersand, so it is matched as a whole parameter and not
        // as the prefix of a longer tag.
        assertTrue(received("logs", "event_tag=A_Setting&"));
    }
}
