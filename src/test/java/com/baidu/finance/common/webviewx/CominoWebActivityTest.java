package com.baidu.finance.common.webviewx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CominoWebActivityTest {

    private CominoWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CominoWebActivity.class);
        intent.putExtra("WEB_URL_KEY", url);
        intent.putExtra("KEY_TITLE", "活动");
        return Robolectric.buildActivity(CominoWebActivity.class, intent).setup().get();
    }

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
        assertNull(shadowOf(page(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_net_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview_container).getVisibility());
    }
}
