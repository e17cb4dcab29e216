/*
 * Checks the personal page for a signed-in user, attached to a bare activity. It verifies that the
 * page fills the name and risk-type views from the server's reply and that its risk-evaluation row
 * starts RiskEvaluationActivity.
 */
package com.baidu.finance.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.mine.LegacyServerWait;
import com.sylara.finance.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @Test
    public void theSignedInUserSeesTheirNameAndRiskTypeAndReachesTheirAccountInfo() throws Exception {
        // The user is signed in before the fragment attaches, so the page requests that user's
        // data while it is created.
        AppServer.login("alice");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFragment.clearInstance();
        PersonalFragment page = PersonalFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView name = page.getView().findViewById(R.id.user_name_view);
        // The name arrives only after the server's reply, so the test waits until the view holds
        // text before reading any field.
        LegacyServerWait.until(() -> name.length() > 0);

        assertEquals("王小明", name.getText().toString());
        assertEquals("投资类型：稳健型", ((TextView) page.getView().findViewById(R.id.user_style_view)).getText().toString());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.personal_info_layout).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.risk_evaluation).getVisibility());

        // The host's shadow records the start because the fragment starts the activity through its
        // host.
        page.getView().findViewById(R.id.risk_evaluation).performClick();
        assertEquals(RiskEvaluationActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
