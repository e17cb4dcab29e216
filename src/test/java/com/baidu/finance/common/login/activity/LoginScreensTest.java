/*
 * Tests two login screens. The test object subscribes itself to the default EventBus, copying each
 * Message it receives, and is unregistered after every test so the process-wide bus keeps no
 * reference to it. The first test starts LoginActivity marked as coming from the account center,
 * idles the main looper, and expects it to finish with RESULT_CANCELED and post exactly one
 * message whose what is 1002 and whose arg1 is the SDK's cancel code. The second opens the
 * external page screen and checks the loaded address, the title shown, and that goBackOrFinish
 * closes the screen.
 */
package com.baidu.finance.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.result.SapiResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Holds the events gathered during one test; JUnit makes a new instance per test, so the list
     * starts empty each time.
     */
    private final List<Message> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Message message) {
        // Message.obtain(message) copies the fields into another Message, so the recorded values
        // stay intact even if the poster recycles the original.
        events.add(Message.obtain(message));
    }

    @After
    public void tearDown() {
        // Runs after each test, including the one that never registered, so the default bus holds
        // nothing from a finished test.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aCancelledLoginFromTheAccountCenterAnswersCancelledAndTellsTheApp() {
        // Registration comes before the activity is built so that an event posted during setup is
        // not missed.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // The business extra marks the login as started from the account center, which is the case
        // whose cancelled answer this test checks.
        intent.putExtra(LoginActivity.EXTRA_PARAM_LOGIN_FROM_BUSINESS, LoginActivity.BUSINESS_FROM_ACCOUNT_CENTER);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The cancellation answer and the event come from work on the main looper, so it is
        // drained before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Exactly one event is required, so a duplicate post fails the test just as a missing one
        // does.
        assertEquals(1, events.size());
        assertEquals(1002, events.get(0).what);
        assertEquals(SapiResult.ERROR_CODE_CANCELED, events.get(0).arg1);
    }

    @Test
    public void anExternalPageShowsItsTitleAndLoadsItsAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadExternalWebViewActivity.class);
        intent.putExtra(LoadExternalWebViewActivity.EXTRA_EXTERNAL_TITLE, "用户协议");
        intent.putExtra(LoadExternalWebViewActivity.EXTRA_EXTERNAL_URL, "https://127.0.0.1/protocol");
        ActivityController<LoadExternalWebViewActivity> controller = Robolectric.buildActivity(LoadExternalWebViewActivity.class, intent).setup();
        LoadExternalWebViewActivity activity = controller.get();

        SapiWebView webView = activity.findViewById(R.id.sapi_webview);
        // The shadow WebView records the last URL passed to loadUrl, so this proves the extra's
        // address was loaded unchanged.
        assertEquals("https://127.0.0.1/protocol", shadowOf(webView).getLastLoadedUrl());
        // The title is looked for anywhere in the title bar's view tree, so the test does not
        // depend on which child shows it.
        assertTrue(findText(activity.findViewById(R.id.sapi_titlebar), "用户协议"));
        // with no page to go back to, the title bar's back closes the screen
        activity.goBackOrFinish();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the given
     * string. contentEquals compares the characters of any CharSequence, so a styled title with
     * the same text still matches. A null view or a non-matching leaf yields false.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
