/*
 * Checks the help answer screen under Robolectric. A helper starts the screen with a title and a
 * URL in its intent. One test reads the title view and the web view's last loaded URL. The other
 * feeds a load error to the page's own WebViewClient, then presses the title bar's right button to
 * reload.
 */
package com.baidu.finance.ui.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QAndAActivityTest {

    private static final String URL = "https://finance.example/help/q1.html";

    /** Starts the answer page as a tapped help question does. */
    private QAndAActivity open() {
        // The screen reads both extras when it starts, so they must be on the intent before
        // buildActivity; setup() then runs the lifecycle through resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QAndAActivity.class);
        intent.putExtra("title", "如何购买");
        intent.putExtra("url", URL);
        return Robolectric.buildActivity(QAndAActivity.class, intent).setup().get();
    }

    @Test
    public void theAnswerPageShowsItsTitleAndLoadsItsUrl() {
        QAndAActivity activity = open();
        assertEquals("如何购买", ((TextView) activity.findViewById(R.id.baidu_finance_title)).getText().toString());
        assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.help_center_webview)).getLastLoadedUrl());
    }

    @Test
    public void aFailedLoadShowsTheTipAndTheReloadButtonLoadsAgain() {
        QAndAActivity activity = open();
        WebView web = activity.findViewById(R.id.help_center_webview);
        // The error goes through the client the screen installed, so the screen's own handler
        // hides the page and shows the tip.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", URL);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_error_tip).getVisibility());

        // Loading a blank page first changes the last loaded URL, so the final assert proves the
        // right button loaded the answer URL again and is not just seeing the earlier load.
        web.loadUrl("about:blank");
        activity.findViewById(R.id.finance_title_right_btn).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview_error_tip).getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }
}
