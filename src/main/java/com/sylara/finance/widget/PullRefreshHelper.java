package com.sylara.finance.widget;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.format.DateFormat;

import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;

import java.util.Date;

/**
 * Keeps the pull header's last-updated label at the time the list's data last changed. The list's
 * adapter must be set before the helper is made.
 */
public class PullRefreshHelper {

    private final Activity activity;
    private final PullToRefreshListView refreshListView;
    private boolean enabled;

    public PullRefreshHelper(Activity activity, PullToRefreshListView refreshListView) {
        this.activity = activity;
        this.refreshListView = refreshListView;
        refreshListView.getRefreshableView().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (enabled) {
                    updateLabel();
                }
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void updateLabel() {
        String time = DateFormat.getTimeFormat(activity).format(new Date());
        refreshListView.setLastUpdatedLabel("最后更新：" + time);
    }
}
