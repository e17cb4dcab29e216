/*
 * Tests the risk-level screen for a signed-in user. Before each test the screen is started through
 * RiskEvaluationActivity.start from a plain activity, and the test waits until the stored level is
 * shown. A helper answers the questionnaire: it confirms the dialog and returns a score as the
 * "data" extra of the web view's result. The server store's risk_type field is then read back to
 * see whether the level changed.
 */
package com.baidu.finance.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.mine.LegacyServerWait;
import com.baidu.finance.widget.WebviewActivity;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RiskEvaluationActivityTest {

    private ActivityController<RiskEvaluationActivity> controller;
    private RiskEvaluationActivity screen;

    @Before
    public void openWithTheLevelUnknown() throws Exception {
        AppServer.login("alice");
        Activity personal = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is built from the intent that start() fired, so whatever extras start() puts
        // there reach the screen as they would in the app.
        RiskEvaluationActivity.start(personal, -1);
        controller = Robolectric.buildActivity(RiskEvaluationActivity.class, shadowOf(personal).getNextStartedActivity());
        screen = controller.setup().get();
        // The shown level comes from a server reply, so setup is not complete until the risk-type
        // view has text.
        LegacyServerWait.until(() -> ((TextView) screen.findViewById(R.id.risk_type)).length() > 0);
    }

    private String riskType() {
        return ((TextView) screen.findViewById(R.id.risk_type)).getText().toString();
    }

    private void answerQuestionnaire(String score) throws Exception {
        screen.findViewById(R.id.evaluate_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_with_title_positive_btn).performClick();
        Intent questionnaire = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), questionnaire.getComponent().getClassName());
        // The score travels as a string; the screen receives it through onActivityResult for the
        // questionnaire's request.
        shadowOf(screen).receiveResult(questionnaire, Activity.RESULT_OK, new Intent().putExtra("data", score));
    }

    @Test
    public void theLevelKeptForTheUserShowsAndANewScoreReEvaluatesIt() throws Exception {
        assertEquals("稳健型", riskType());

        answerQuestionnaire("85");
        LegacyServerWait.until(() -> "进取型".equals(riskType()));

        assertEquals("进取型", riskType());
        // After a score of 85 the stored code moves from 2, the level kept for the user, to 7.
        assertEquals("7", FinanceServer.store().user("legacy_trade", "alice").get("risk_type").getAsString());
    }

    @Test
    public void aScoreOutOfRangeLeavesTheLevel() throws Exception {
        // A score of 120 is rejected; the toast, the unchanged label and the stored code 2
        // together show the level was left alone.
        answerQuestionnaire("120");
        LegacyServerWait.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("评测分数不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("稳健型", riskType());
        assertEquals("2", FinanceServer.store().user("legacy_trade", "alice").get("risk_type").getAsString());
    }
}
