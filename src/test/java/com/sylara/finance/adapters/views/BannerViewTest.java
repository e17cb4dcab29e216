/*
 * Checks that a banner's automatic page turning stops once it leaves the screen. The banner is
 * attached with two images and the main looper runs six seconds, so it may turn. Then the content
 * is replaced, and eleven more seconds of fake time must leave the current page as it was.
 */
package com.sylara.finance.adapters.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.finance.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Test
    public void aBannerTakenOffTheScreenStopsTurningItsPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        banner.setData(new String[] {"https://main.primary.example/files/a.png", "https://main.primary.example/files/b.png"});
        ViewPager pager = banner.findViewById(R.id.bannerview_viewpager);
        // Six seconds let the banner start and perhaps turn, so the page recorded is the one it
        // reached while attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        int shown = pager.getCurrentItem();

        // Replacing the content view detaches the banner from the window.
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(shown, pager.getCurrentItem());
    }
}
