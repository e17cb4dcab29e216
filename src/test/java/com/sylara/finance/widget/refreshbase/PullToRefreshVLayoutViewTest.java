/*
 * Checks how PullToRefreshVLayoutView wraps the adapters it is given. Without scroll loading, the
 * DelegateAdapter holds only the given single-row adapter. With scroll loading, a FooterAdapter
 * sits last, and its state returns to RESET after loadMore followed by loadMoreComplete.
 */
package com.sylara.finance.widget.refreshbase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sylara.finance.widget.refreshbase.components.FooterAdapter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshVLayoutViewTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity to use as
     * the views' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private DelegateAdapter showRow(PullToRefreshVLayoutView list) {
        list.setAdapters(Collections.singletonList(DelegateAdapter.simpleAdapter(new TextView(activity))));
        // The refreshable view is a RecyclerView, and its adapter is the DelegateAdapter built
        // from the list passed in.
        return (DelegateAdapter) ((RecyclerView) list.getRefreshableView()).getAdapter();
    }

    @Test
    public void aListWithoutLoadMoreShowsJustItsRows() {
        PullToRefreshVLayoutView list = new PullToRefreshVLayoutView(activity);

        // A count of 1 means the single row only, with no footer row added.
        assertEquals(1, showRow(list).getItemCount());
    }

    @Test
    public void aFinishedLoadMoreTakesTheFooterOutOfLoading() {
        PullToRefreshVLayoutView list = new PullToRefreshVLayoutView(activity);
        list.setScrollLoadEnabled(true);
        DelegateAdapter adapter = showRow(list);
        // The footer is taken as the last adapter, which is where it sits when scroll loading is
        // on.
        FooterAdapter footer = (FooterAdapter) adapter.findAdapterByIndex(adapter.getAdaptersCount() - 1);

        list.loadMore();
        list.loadMoreComplete();

        assertEquals(IPullToRefresh.State.RESET, footer.getState());
    }
}
