package com.sylara.finance.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.routerex.core.Routers;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Test
    public void newsListRouteOpensTheListAndShowsTheErrorWithoutServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/newslist"));
        Intent started = shadowOf(app).getNextStartedActivity();
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, started).create().start().resume().get();
        View error = activity.findViewById(R.id.loadingview_retry_error_layout);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals("你可能感兴趣", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.news_list).getVisibility());
    }
}
