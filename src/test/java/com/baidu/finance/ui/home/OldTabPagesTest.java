/*
 * Robolectric tests of the old home page, the announcement fragment and the poster carousel. Each
 * test drives the real screen and, where data comes from AppServer, blocks on LegacyServerWait
 * until the answer has reached the screen before asserting. The home-page tests build activities
 * with Robolectric controllers, and one of them keeps a destroyed page around so it can call it
 * later. The poster tests share two helpers: posters builds a measured and laid-out
 * FocusImageViewGroup that records each reported index, and swipe dispatches hand-timed motion
 * events.
 */
package com.baidu.finance.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsHotImageConfig;
import com.baidu.finance.ui.announce.AnnounceFragment;
import com.baidu.finance.ui.mine.LegacyServerWait;
import com.sylara.finance.app.component.web.WebBrowser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OldTabPagesTest {

    @Test
    public void theOldHomePageShowsTheHotProductWithItsRatesAndItsDots() throws Exception {
        // hotItem is static, so it outlives each activity; clearing it makes the assertions depend
        // on this page's own load rather than on a value an earlier test left behind.
        FinanceHomePage.hotItem = null;
        FinanceHomePage page = Robolectric.buildActivity(FinanceHomePage.class).setup().get();
        TextView title = page.findViewById(R.id.product_title);
        TextView rate = page.findViewById(R.id.seven_day_rate);
        // The wait also rejects a rate of "--" or an empty rate, so it ends only once both the
        // product title and its rate have been filled in.
        LegacyServerWait.until(() -> !TextUtils.isEmpty(title.getText()) && !"--".contentEquals(rate.getText())
                && rate.length() > 0);

        assertEquals("活期理财", title.getText().toString());
        assertEquals("随存随取，每日计息", ((TextView) page.findViewById(R.id.product_property_description)).getText().toString());
        assertEquals("3.850%", rate.getText().toString());
        assertEquals("11.0倍", ((TextView) page.findViewById(R.id.demand_rate_times)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.entity_layout).getVisibility());

        // After updateIndicators(1, 4), indicator_3 must be visible and indicator_4 gone; the two
        // assertions pin which indicator views that call leaves shown.
        page.updateIndicators(1, 4);
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator_3).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.indicator_4).getVisibility());
    }

    @Test
    public void aFailedAnswerToAClosedOldHomePageLeavesTheNewPagesLoadingDialogShowing() throws Exception {
        // The first page runs through pause, stop and destroy before the second is built, so the
        // callback sent to it later reaches a dead activity.
        ActivityController<FinanceHomePage> closed = Robolectric.buildActivity(FinanceHomePage.class).setup();
        closed.pause().stop().destroy();
        FinanceHomePage page = Robolectric.buildActivity(FinanceHomePage.class).setup().get();
        // The retry on the live page opens a loading dialog, and getLatestDialog picks it up
        // because it is the newest dialog.
        page.onRetryClick();
        Dialog loading = ShadowDialog.getLatestDialog();

        // The error is delivered straight to the destroyed page; the live page's dialog has to
        // stay up afterwards, and only the live page's own answer may close it.
        closed.get().onRateError(new VolleyError(), 0);
        assertTrue(loading.isShowing());
        // the new page's own answer closes it
        LegacyServerWait.until(() -> !loading.isShowing());
    }

    @Test
    public void theAnnouncementPageShowsTheAnnouncementsForThisVersionAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // AnnounceFragment hands out a shared instance; clearing it first gives this test a new
        // fragment instead of one attached to an earlier host.
        AnnounceFragment.clearInstance();
        AnnounceFragment page = AnnounceFragment.getInstance();
        // commitNow attaches the fragment synchronously, so getView below is already available.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Marks the page as visible to the user, as a tab host would when its tab is chosen.
        page.setUserVisibleHint(true);
        ListView list = page.getView().findViewById(R.id.announcement_list);
        // The wait accepts any row, and the exact count of one is then checked by an assertion.
        LegacyServerWait.until(() -> list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        // getView(0, null, list) builds the first row straight from the adapter, without a layout
        // pass of the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("系统升级公告", ((TextView) row.findViewById(R.id.announce_item_title)).getText().toString());
        // Clicking the row must start the web browser screen with the notice address under
        // WEB_URL_KEY.
        row.performClick();
        assertEquals("https://main.primary.example/notice/1",
                shadowOf(host).getNextStartedActivity().getStringExtra(WebBrowser.WEB_URL_KEY));
    }

    @Test
    public void aQuickSwipeAfterASlowStartFlipsThePosterToTheNextOne() {
        // A one-element array lets the listener lambda in posters write the reported index; -1
        // means nothing has been reported yet.
        int[] shown = {-1};
        FocusImageViewGroup posters = posters(1, shown);

        // the slow move takes over the gesture; the quick ones after it reach only onTouchEvent
        swipe(posters, MotionEvent.ACTION_DOWN, 800, 0);
        // The pointer goes down at x 800 and moves only 20 px in 1000 ms, a slow start; the next
        // moves cover 280 px and 200 px in 20 ms each, so the swipe ends 550 px to the left.
        swipe(posters, MotionEvent.ACTION_MOVE, 780, 1000);
        swipe(posters, MotionEvent.ACTION_MOVE, 500, 1020);
        // computeScroll is called here as a frame would call it between two moves.
        posters.computeScroll();
        swipe(posters, MotionEvent.ACTION_MOVE, 300, 1040);
        swipe(posters, MotionEvent.ACTION_UP, 250, 1050);

        // The 550 px leftward swipe must leave the listener holding index 1.
        assertEquals(1, shown[0]);
    }

    @Test
    public void askingForTheCurrentPosterOnTheFourthOfFiveKeepsItAndTheTimerGoesOnToTheFifth() {
        int[] shown = {-1};
        FocusImageViewGroup posters = posters(5, shown);
        // Three rounds of moveToNext should leave five posters on index 3, the fourth.
        for (int i = 0; i < 3; i++) {
            posters.moveToNext();
            // idleFor advances the main looper's clock by one second and runs whatever was posted
            // in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the first call ends the animation, the second settles on its page
            posters.computeScroll();
            posters.computeScroll();
        }
        assertEquals(3, shown[0]);

        // The result is ignored: merely asking for the current screen must not move or reset the
        // carousel, so the next moveToNext reports 4.
        posters.getCurrentScreen();
        posters.moveToNext();
        assertEquals(4, shown[0]);
    }

    /** Laid-out posters holding count images, reporting each shown index into shown[0]. */
    private static FocusImageViewGroup posters(int count, int[] shown) {
        // Built on the application context, with no activity behind it.
        FocusImageViewGroup posters = new FocusImageViewGroup(RuntimeEnvironment.getApplication());
        // Runs before any image is added.
        posters.checkInitViews();
        for (int i = 0; i < count; i++) {
            CmsHotImageConfig.Item item = new CmsHotImageConfig.Item();
            // Each item gets its own name, p0, p1 and so on.
            item.img_name = "p" + i;
            // A 10 by 10 bitmap is enough, since no test looks at the image content.
            posters.setHotImage(item, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }
        // The listener receives an index and a total; only the index is kept.
        posters.setCurrFocusImagePos((index, total) -> shown[0] = index);
        // An exact 1080 by 400 measure and layout give the group a real size, against which the
        // swipe distances apply.
        posters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        posters.layout(0, 0, 1080, 400);
        return posters;
    }

    private static void swipe(View view, int action, float x, long time) {
        // Every event shares down time 0, and y stays at 200, so the gesture is purely horizontal;
        // only time and x change between calls.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 200, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }
}
