/*
 * Drives the first half-screen debug activity by clicking the first child of its container, then
 * follows the recorded intent into the second half-screen activity and checks that its container
 * holds exactly one child. Robolectric only records the started intent and does not launch it, so
 * the second activity is built by hand from that intent.
 */
package com.baidu.finance.common.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugHalfActivity1Test {

    @Test
    public void tappingTheCardOpensTheSecondHalfScreen() {
        DebugHalfActivity1 activity = Robolectric.buildActivity(DebugHalfActivity1.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.half_screen_container);
        // The card is taken to be the container's first child; an empty container would make
        // getChildAt(0) return null and the click would throw.
        container.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugHalfActivity2.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands the second activity the same extras the first
        // one sent.
        DebugHalfActivity2 second = Robolectric.buildActivity(DebugHalfActivity2.class, next).setup().get();
        ViewGroup secondContainer = second.findViewById(R.id.half_screen_container);
        assertEquals(1, secondContainer.getChildCount());
    }
}
