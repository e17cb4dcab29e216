/*
 * Checks that FinanceRouter.openTip starts TipActivity from the application with a title, subtitle
 * and message, and that the screen shows each of them in its own view.
 */
package com.sylara.finance.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.utils.FinanceRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    @Test
    public void tipShowsTheTitleSubTitleAndMessageItWasOpenedWith() {
        Application app = RuntimeEnvironment.getApplication();
        // The message holds '+', '&' and spaces, and the assertion below needs it back exactly as
        // sent.
        FinanceRouter.openTip(app, "提示", "到账时间", "预计 T+1 日到账 & 可随时查看");
        // The tip is opened from the application rather than an activity, so the intent is read
        // from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        TipActivity activity = Robolectric.buildActivity(TipActivity.class, started).setup().get();

        assertEquals("提示", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("到账时间", ((TextView) activity.findViewById(R.id.common_tip_sub_title)).getText().toString());
        assertEquals("预计 T+1 日到账 & 可随时查看", ((TextView) activity.findViewById(R.id.common_tip_content)).getText().toString());
    }
}
