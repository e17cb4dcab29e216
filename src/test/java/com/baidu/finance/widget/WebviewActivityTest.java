/*
 * Tests the in-app web page screens. WebviewActivity shows its title and loads the given page.
 * When it is opened for a result, it intercepts only the callback address, finishes, and returns
 * the address's score parameter as data. Its error tip survives the page-finished callback that
 * follows a load error, and an address that is not a web page starts no screen.
 * SafeWebviewActivity uses back to step through the WebView history before closing.
 */
package com.baidu.finance.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void aPageOpenedForAResultShowsItsTitleAndAnswersTheScoreItsCallbackCarries() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are the title, the page to load, the callback address, a prompt text and
        // request code 101.
        WebviewActivity.startWebViewActivityForResult(host, "风险评测", "https://www.finance-app.example/risk",
                "https://www.finance-app.example/risk/done", "放弃评测？", 101);
        Intent started = shadowOf(host).getNextStartedActivity();
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();

        assertEquals("风险评测", ((TextView) activity.findViewById(R.id.baidu_finance_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.help_center_webview);
        assertEquals("https://www.finance-app.example/risk", shadowOf(webView).getLastLoadedUrl());

        // Another page of the same site is left to the WebView (false), and the screen stays open.
        assertFalse(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://www.finance-app.example/risk/page2"));
        assertFalse(activity.isFinishing());

        // An address starting with the callback is intercepted (true). The screen finishes with
        // RESULT_OK and puts the score parameter, 85 here, as a CharSequence under "data".
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://www.finance-app.example/risk/done?score=85"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("85", shadowOf(activity).getResultIntent().getCharSequenceExtra("data").toString());
    }

    @Test
    public void aPageThatFailsToLoadKeepsItsErrorTipAfterTheLoadEnds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.startWebViewActivity(host, "帮助", "https://www.finance-app.example/help");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.help_center_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // the order in which a WebView reports a page it cannot reach
        client.onPageStarted(webView, "https://www.finance-app.example/help", null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "https://www.finance-app.example/help");
        client.onPageFinished(webView, "https://www.finance-app.example/help");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_error_tip).getVisibility());
    }

    @Test
    public void backOnTheSafePageWalksBackThroughItsPagesBeforeClosing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SafeWebviewActivity.startWebViewActivity(host, "帮助", "https://www.finportal.example/help");
        SafeWebviewActivity activity = Robolectric.buildActivity(SafeWebviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.help_center_webview);
        // the user follows a link to a second page
        shadowOf(webView).pushEntryToHistory("https://www.finportal.example/help");
        shadowOf(webView).pushEntryToHistory("https://www.finportal.example/help/2");

        // The first back goes back one page and keeps the screen; the second finds no history left
        // and finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAddressThatIsNoWebPageOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A javascript: address is rejected before any Intent is sent, so the host starts nothing.
        WebviewActivity.startWebViewActivity(host, "帮助", "javascript:alert(1)");
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
