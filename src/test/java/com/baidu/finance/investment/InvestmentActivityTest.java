/*
 * Builds InvestmentActivity and checks that its content root holds a single FrameLayout.
 */
package com.baidu.finance.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvestmentActivityTest {

    @Test
    public void theOldInvestmentPageShowsItsContainer() {
        InvestmentActivity page = Robolectric.buildActivity(InvestmentActivity.class).setup().get();
        // android.R.id.content is the platform frame that receives the view from setContentView,
        // so its one child is the activity's layout root.
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
