/*
 * Opens the reward screen through its router link as a signed-in user and checks that the balance
 * from the server appears. It then checks that each of the two buttons opens the in-app web
 * browser with its own page title.
 */
package com.sylara.finance.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.finance.R;
import com.sylara.finance.AppServer;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.routerex.core.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Test
    public void rewardShowsTheUsersBalanceAndLeadsToWithdrawAndDetails() throws Exception {
        // The login comes before the route is opened, so the screen is created with a signed-in
        // user.
        AppServer.login("alice");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/reward"));
        Intent started = shadowOf(app).getNextStartedActivity();
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, started).setup().get();

        // the balance in fen of data/mine.json
        assertNotNull(ViewTexts.waitFor(activity.findViewById(R.id.balance_money), "520.00"));
        // ViewTexts.waitFor gives a non-null result once the view shows the text, so the clicks
        // below happen only after the balance is on screen.
        activity.findViewById(R.id.reward_withdraw).performClick();
        // Each click is read back from the activity's own started-intent queue, and the web title
        // extra tells the two pages apart.
        assertEquals("提现", shadowOf(activity).getNextStartedActivity().getStringExtra(WebBrowser.WEB_TITLE_KEY));
        // the next tap after the web page's throttle has passed
        Thread.sleep(610);
        activity.findViewById(R.id.reward_balance_detail).performClick();
        assertEquals("余额明细", shadowOf(activity).getNextStartedActivity().getStringExtra(WebBrowser.WEB_TITLE_KEY));
    }
}
