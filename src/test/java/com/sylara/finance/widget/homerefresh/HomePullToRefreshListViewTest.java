/*
 * Checks that HomePullToRefreshListView, with scroll loading on, asks for the next page a second
 * time once more data is announced. scrollToEnd reports an idle scroll state to the list and lets
 * the main looper run for a second. The callback counts onLoadMore calls in the loads field.
 */
package com.sylara.finance.widget.homerefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePullToRefreshListViewTest {

    /**
     * Number of onLoadMore calls received in this test.
     */
    private int loads;

    private void scrollToEnd(HomePullToRefreshListView list) {
        // The list holds no rows, and an idle scroll state is the only trigger the test sends; the
        // one-second idle lets any delayed load run.
        list.onScrollStateChanged((ListView) list.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void reachingTheEndAgainAfterALoadLoadsTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePullToRefreshListView list = new HomePullToRefreshListView(activity);
        activity.setContentView(list);
        list.setScrollLoadEnabled(true);
        list.setHomeRefreshListener(new HomePullToRefreshBase.RefreshCallback<ListView>() {
            @Override
            public void onRefresh(HomePullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onLoadMore(HomePullToRefreshBase<ListView> refreshView) {
                loads++;
            }

            @Override
            public void onShowAd(HomePullToRefreshBase<ListView> refreshView) {
            }
        });

        scrollToEnd(list);
        // After the first load, setHasMoreData(true) lets the second end-of-list trigger load
        // again; exactly two loads are expected.
        list.setHasMoreData(true);
        scrollToEnd(list);

        assertEquals(2, loads);
    }
}
