package com.sylara.finance.common.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sylara.finance.app.component.web.WebBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void aWebLinkOpensTheWebScreenWhichLoadsIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowser.start(host, "https://127.0.0.1/notice/5");
        Intent started = shadowOf(host).getNextStartedActivity();
        ResolveInfo target = host.getPackageManager().resolveActivity(started, 0);
        assertEquals(WebActivity.class.getName(), target.activityInfo.name);

        WebActivity activity = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertEquals("https://127.0.0.1/notice/5", activity.getCurrentUrl());
    }
}
