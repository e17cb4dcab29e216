/*
 * Drives the news list screen under Robolectric. One test opens it through its router link, waits
 * for the presenter to fill the first page, then waits for the next page after loadMore. The other
 * cuts every network off and checks that a released pull-to-refresh ends its indicator. Both tests
 * wait by running the paused main looper, and the first also sleeps so work on other threads can
 * finish.
 */
package com.sylara.finance.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.news.NewsInfo;
import com.sylara.finance.routerex.core.Routers;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;

import home.cards.ListItem;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Test
    public void newsListShowsTheNewestPageAndLoadingMoreAppendsTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The route must resolve, and the intent it starts is handed to buildActivity so the
        // activity is created from the intent the router built.
        assertTrue(Routers.open(app, "bdlicai://finance/newslist"));
        Intent started = shadowOf(app).getNextStartedActivity();
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, started).create().start().resume().get();
        // The presenter's list is read once and polled afterwards, so the test relies on pages
        // being added to this same list object.
        List<ListItem> shown = activity.getPresenter().getNewsList();
        waitFor(shown, 20);

        assertEquals("你可能感兴趣", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(20, shown.size());
        assertEquals("央行公开市场操作（第1期）", ((NewsInfo) shown.get(0).data).getTitle());

        activity.getPresenter().loadMore();
        waitFor(shown, 25);
        // The first page holds 20 items and loadMore adds 5, so index 24 holds the 25th title.
        assertEquals(25, shown.size());
        assertEquals("央行公开市场操作（第25期）", ((NewsInfo) shown.get(24).data).getTitle());
    }

    @Test
    public void aPullToRefreshWhileOfflineStopsItsIndicator() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both WiFi and mobile report DISCONNECTED, so the refresh has no network to use.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        PullToRefreshBase<?> list = activity.findViewById(R.id.news_list);
        // the finger lifts past the header: the list shows its refresh indicator and asks the presenter
        Method release = PullToRefreshBase.class.getDeclaredMethod("onReleaseRefresh");
        release.setAccessible(true);
        release.invoke(list);
        // Two seconds of looper time are run so any posted or delayed end of the refresh has fired
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Method refreshing = PullToRefreshBase.class.getDeclaredMethod("isRefreshing");
        refreshing.setAccessible(true);
        assertFalse((Boolean) refreshing.invoke(list));
    }

    /**
     * Each round runs 100 ms of main-looper time and sleeps 100 ms of real time for background
     * loaders. After 100 rounds (about 10 s) it returns without failing, and the size assertions
     * then report the short list.
     */
    private static void waitFor(List<ListItem> shown, int count) throws InterruptedException {
        for (int i = 0; i < 100 && shown.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
