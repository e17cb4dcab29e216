/*
 * Opens CominoWebActivity with a URL and a title passed as extras. An https address is loaded into
 * the WebView that sits as the first child of the web container, with the error view gone. An http
 * address is never loaded; the error view shows and the container is hidden. A title-bar request
 * posted on the default EventBus as MessageEvent code 256 with showShareBtn arguments turns the
 * right title text into a button that opens ShareDialog.
 */
package com.baidu.finance.common.webviewx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.app.component.web.MessageEvent;

import home.cards.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CominoWebActivityTest {

    /**
     * The extra keys are written as literals, so they must match the strings the activity reads or
     * the page opens with no URL or title.
     */
    private CominoWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CominoWebActivity.class);
        intent.putExtra("WEB_URL_KEY", url);
        intent.putExtra("KEY_TITLE", "活动");
        return Robolectric.buildActivity(CominoWebActivity.class, intent).setup().get();
    }

    /**
     * Expects the WebView to be the container's first child; anything else there makes the cast
     * throw.
     */
    private static WebView page(CominoWebActivity activity) {
        return (WebView) ((FrameLayout) activity.findViewById(R.id.webview_container)).getChildAt(0);
    }

    @Test
    public void anAllowedHttpsPageLoadsUnderItsTitle() {
        CominoWebActivity activity = open("https://m.finportal.example/activity.html");
        assertEquals("活动", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("https://m.finportal.example/activity.html", shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.error_net_view).getVisibility());
    }

    @Test
    public void aPlainHttpPageIsNotLoadedAndTheErrorViewShows() {
        CominoWebActivity activity = open("http://m.finportal.example/activity.html");
        // A null last-loaded URL means loadUrl was never called, not even with a blank address.
        assertNull(shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_net_view).getVisibility());
        // Both visibilities are checked so the error view replaces the web area rather than
        // sitting beside it.
        assertEquals(View.GONE, activity.findViewById(R.id.webview_container).getVisibility());
    }

    @Test
    public void tappingTheShareButtonThePageAskedForOpensTheShareView() {
        CominoWebActivity activity = open("https://m.finportal.example/activity.html");
        // The share request carries show, title and linkUrl, nested under the showShareBtn key of
        // the event's args.
        Map<String, Object> share = new HashMap<>();
        share.put("show", true);
        share.put("title", "活动");
        share.put("linkUrl", "https://m.finportal.example/activity.html");
        JavaObject titleBar = new JavaObject();
        titleBar.args = new HashMap<>();
        titleBar.args.put("showShareBtn", share);
        // Posted after setup on the default bus; the click below opens the dialog only if the
        // activity received and applied this request.
        EventBus.getDefault().post(new MessageEvent(256, titleBar));
        activity.findViewById(R.id.title_bar_righttext).performClick();
        // getLatestDialog gives the most recently shown dialog; if none was shown the instanceof
        // test is false and the assertion fails without throwing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
    }
}
