package com.sylara.finance.investment.fundranking;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FundRankingActivityTest {

    @Test
    public void fundRankRouteOpensTheRankingAndShowsTheErrorWithoutServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/fundrank?p=1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        FundRankingActivity activity = Robolectric.buildActivity(FundRankingActivity.class, started).create().start().resume().get();
        View error = activity.findViewById(R.id.loadingview_retry_error_layout);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fundranking_loading_view).getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
