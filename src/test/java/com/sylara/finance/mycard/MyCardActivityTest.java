package com.sylara.finance.mycard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;

import java.time.Duration;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    @Test
    public void theBankCardPageShowsTheNetworkErrorWithoutServer() throws Exception {
        FinanceServer.stop();
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        View error = activity.findViewById(R.id.viewpager).findViewById(R.id.loadingview_retry_error_layout);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络不给力", ((TextView) error.findViewById(R.id.error_desc)).getText().toString());
    }
}
