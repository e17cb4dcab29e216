/*
 * Checks that the help center lists questions loaded from the server and that a tapped question
 * opens its answer page.
 */
package com.baidu.finance.ui.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.finance.R;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @Test
    public void theQuestionsComeFromTheServerAndATapOpensItsAnswer() throws Exception {
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpCenterActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.questions_list);
        // Waits at most 500 rounds of 20 ms for the adapter to get any question.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());

        // Position 1, the second question, opens QAndAActivity with that question's title and
        // answer address as extras.
        shadowOf(list).performItemClick(1);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(QAndAActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("赎回的钱何时到账？", answer.getStringExtra("title"));
        assertEquals("https://finance.example/help/redeem.html", answer.getStringExtra("url"));
    }
}
