/*
 * Pull-event listener whose start and end callbacks both do nothing, for code that needs a
 * listener but ignores pulls.
 */
package com.sylara.finance.widget.refreshbase;

import android.view.View;

public class EmptyRefreshListener<V extends View> implements IPullToRefresh.OnPullEventListener<V> {
    @Override
    public void onPullStarted(PullToRefreshBase<V> refreshView) {
      // no-op
    }

    @Override
    public void onPullEnded(PullToRefreshBase<V> refreshView) {

    }
}
