/*
 * Exercises LoginHelper.lightappInvoke, the entry a wallet light-app page uses to call the app
 * with a JSON request naming a method. Every answer comes back through the listener as a result
 * and a content, which invoke() records as one "result content" string. The tests parse the
 * content after that prefix and cover device info, a cancelled login, a native page jump that also
 * closes the page, and a request with no method that gets neither an answer nor a navigation.
 */
package com.baidu.finance.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.finance.common.login.LoginHelper;
import com.sylara.finance.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LangBridgeTest {

    /**
     * Each listener call adds one entry: the result code, a space, then the content.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Built as a field initializer, so each test gets its own fresh host activity.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    /** A wallet light-app page calls the app through the wallet's listener, as the wallet does. */
    private void invoke(String action) {
        new LoginHelper().lightappInvoke(page, action, (result, content) -> answers.add(result + " " + content));
        // Answers and page starts may be posted to the main looper, so it is drained before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageGetsTheDeviceInfo() throws Exception {
        invoke("{\"method\":\"getDeviceInfo\"}");
        assertEquals(1, answers.size());
        // substring(2) strips a single-digit result and the space, for example "0 {...}" becomes
        // "{...}"; a two-digit result code would leave a digit and break the parse.
        JSONObject answer = new JSONObject(answers.get(0).substring(2));
        assertEquals(0, answer.getInt("result"));
        assertTrue(answer.get("cnt") instanceof JSONObject);
    }

    @Test
    public void aLoginThatTheUserCancelsAnswersFailWithTheReason() throws Exception {
        invoke("{\"method\":\"login\"}");
        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(answers.get(0).substring(2));
        // Result 1 marks failure, and its content is the plain reason text rather than a JSON
        // object.
        assertEquals(1, answer.getInt("result"));
        assertEquals("用户取消操作", answer.getString("cnt"));
    }

    @Test
    public void aNativePageCallOpensTheMatchingTabAndClosesThePage() {
        invoke("{\"method\":\"callNativePage\",\"args\":{\"pageName\":\"finance\",\"selectIndex\":\"1\"}}");
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // pageName "finance" with selectIndex "1" must yield a tab extra of 2; the -1 default
        // makes a missing extra fail instead of passing silently.
        assertEquals(2, main.getIntExtra("tab", -1));
        // The calling page is expected to close itself after starting the main screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCallWithoutAMethodGetsNoAnswer() {
        invoke("{\"args\":{\"pageName\":\"home\"}}");
        assertTrue(answers.isEmpty());
        // A request without a method must start nothing; assertEquals against null is used here
        // instead of assertNull.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
