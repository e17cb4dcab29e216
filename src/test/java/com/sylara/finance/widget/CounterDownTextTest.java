/*
 * Checks that a CounterDownText whose time runs out while it is detached from the window does not
 * report the end at that moment. It reports the end once, as soon as it is attached again.
 */
package com.sylara.finance.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CounterDownTextTest {

    @Test
    public void aRemovedCountdownEndsOnlyWhenShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CounterDownText countdown = new CounterDownText(activity);
        List<String> ends = new ArrayList<>();
        countdown.setOnTimeListener(new CounterDownText.TimeEndListener() {
            @Override
            public void onTimeStart() {
            }

            @Override
            public void onTimeEnd() {
                ends.add("end");
            }
        });
        root.addView(countdown);
        // A 5000 ms countdown, started while the view is attached.
        countdown.start(5000);

        root.removeView(countdown);
        // Advancing the main looper by 6 seconds passes the 5-second end while the view is
        // detached, and no end is reported.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(0, ends.size());
        // Re-adding the view reports the end right away, without the looper running again, and
        // exactly once.
        root.addView(countdown);
        assertEquals(1, ends.size());
    }
}
