package com.baidu.finance.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrowdfundingDetailActivityTest {

    /**
     * The project's settings come from the content host, which this machine cannot reach: without
     * them the page shows its error view and its retry button, and keeps its title.
     */
    @Test
    public void projectWithoutItsSettingsShowsTheRetryView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdfundingDetailActivity.class);
        intent.putExtra("crowdfunding_id", "CF1001");
        intent.putExtra("crowdfunding_name", "手作陶瓷茶具众筹");
        intent.putExtra("from", 1);
        CrowdfundingDetailActivity activity = Robolectric.buildActivity(CrowdfundingDetailActivity.class, intent).setup().get();
        assertEquals("众筹详情", ((TextView) activity.findViewById(R.id.baidu_finance_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finance_title_right_btn).getVisibility());
        View error = activity.findViewById(R.id.exception_layout);
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, error.getVisibility());

        activity.findViewById(R.id.exception_try_again).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(activity.findViewById(R.id.support_btn).isShown());
    }
}
