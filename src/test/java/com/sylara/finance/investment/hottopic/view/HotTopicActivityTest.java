package com.sylara.finance.investment.hottopic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.routerex.core.Routers;

import java.time.Duration;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotTopicActivityTest {

    @Test
    public void hotTopicRouteLoadsTheTopicsAndShowsTheErrorWithoutServer() throws Exception {
        FinanceServer.stop();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/hottopic?p=262"));
        Intent started = shadowOf(app).getNextStartedActivity();
        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        // without a server the request fails, and a first load shows the error state
        View error = activity.findViewById(R.id.loadingview_retry_error_layout);
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
