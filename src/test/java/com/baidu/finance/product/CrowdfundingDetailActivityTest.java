/*
 * Robolectric checks of the crowdfunding detail screen, opened by project id and name. The screen
 * first loads the project's settings file and then its detail. Results arrive asynchronously, so
 * AppServer.waitUntil waits for the title or the error view before asserting. One check reads a
 * loaded project's progress, and the other follows a missing project through the error view and
 * its retry.
 */
package com.baidu.finance.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrowdfundingDetailActivityTest {

    /**
     * Opens the screen with the extras it reads: id, name and a "from" value of 1.
     */
    private static CrowdfundingDetailActivity open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdfundingDetailActivity.class);
        intent.putExtra("crowdfunding_id", id);
        intent.putExtra("crowdfunding_name", name);
        intent.putExtra("from", 1);
        return Robolectric.buildActivity(CrowdfundingDetailActivity.class, intent).setup().get();
    }

    /** The project's settings file comes from the plain-HTTP content host, then its detail. */
    @Test
    public void projectShowsItsNameAndProgress() throws Exception {
        CrowdfundingDetailActivity activity = open("CF1001", "手作陶瓷茶具众筹");
        TextView title = activity.findViewById(R.id.crowdfunding_title);
        AppServer.waitUntil(() -> "手作陶瓷茶具众筹".equals(title.getText().toString()));

        assertEquals("手作陶瓷茶具众筹", title.getText().toString());
        // 12,000.00 of 50,000.00 yuan
        assertEquals("众筹中 24%", ((TextView) activity.findViewById(R.id.crowdfunding_state)).getText().toString());
        // 12000 / 50000 × 100 = 24, and the state text and the progress bar show the same
        // percentage. The money is shown with two decimals and no grouping.
        assertEquals(24, ((ProgressBar) activity.findViewById(R.id.crowdfunding_progress)).getProgress());
        assertEquals("12000.00", ((TextView) activity.findViewById(R.id.crowdfunding_money)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.exception_layout).getVisibility());
    }

    /** A project without a settings file shows the error view, whose button tries again (and fails again). */
    @Test
    public void projectWithoutItsSettingsShowsTheRetryView() throws Exception {
        CrowdfundingDetailActivity activity = open("CF9999", "没有的项目");
        // The fixed title and the right button are present before any answer arrives.
        assertEquals("众筹详情", ((TextView) activity.findViewById(R.id.baidu_finance_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finance_title_right_btn).getVisibility());
        View error = activity.findViewById(R.id.exception_layout);
        AppServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Retry hides the error view at once and shows the support button while the new request
        // runs.
        activity.findViewById(R.id.exception_try_again).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(activity.findViewById(R.id.support_btn).isShown());
        // the retry's answer comes back here, not in the next test
        AppServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
    }
}
