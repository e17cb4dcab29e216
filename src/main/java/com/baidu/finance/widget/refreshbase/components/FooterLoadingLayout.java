/*
 * Shows the load-more footer's state as a progress bar and a label inside an inflated layout.
 * onStateChanged hides both views before passing control to the base class. The per-state hooks
 * below then show what each state needs: the spinner only while refreshing, and the label with
 * state-specific text. A tap asks for a reload only in LOADING_FAILED, through the listener set by
 * the owner.
 */
package com.baidu.finance.widget.refreshbase.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources.Id;
import com.baidu.finance.ui.UiResources.LayoutRes;
import com.baidu.finance.ui.UiResources.StringRes;
import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.LoadingLayout;

public class FooterLoadingLayout extends LoadingLayout {

    /**
     * Called when the user taps the footer while it is in LOADING_FAILED.
     */
    public interface OnReloadDataListener {
        void onReloadData();
    }

    private ProgressBar progressBar;

    private TextView stateTextView;

    private String noMoreText;

    private OnReloadDataListener reloadListener;

    public FooterLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The views are looked up before setState(RESET), so the state hooks find them non-null. The
     * no-more text starts as a string resource until setNoMoreText replaces it.
     */
    private void initViews(Context context) {
        progressBar = findViewById(Id.progressbar);
        stateTextView = findViewById(Id.state_textview);
        noMoreText = context.getString(StringRes.pull_to_refresh_no_more_data);
        setState(IPullToRefresh.State.RESET);
        // Taps in any other state, or with no listener set, do nothing.
        setOnClickListener(v -> {
            if (reloadListener != null && getState() == IPullToRefresh.State.LOADING_FAILED) {
                reloadListener.onReloadData();
            }
        });
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return View.inflate(getContext(), LayoutRes.pullrefresh_load_footer, null);
    }

    public void setOnReloadDataListener(OnReloadDataListener listener) {
        this.reloadListener = listener;
    }

    @Override
    public int getContentSize() {
        // Before layout the content view reports height 0. The 40dp fallback applies only when the
        // view is missing, for example 80 px at density 2.0.
        View view = findViewById(Id.pull_to_load_footer_content);
        if (view != null) {
            return view.getHeight();
        }
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        stateTextView.setTextColor(color);
    }

    @Override
    protected void onStateChanged(IPullToRefresh.State curState, IPullToRefresh.State oldState) {
        progressBar.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the label's space reserved in the layout.
        stateTextView.setVisibility(View.INVISIBLE);
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // Visibility is left as it was, so the label text changes while the label may still be
        // hidden.
        stateTextView.setText(StringRes.pull_to_refresh_from_bottom_pull_label);
    }

    @Override
    protected void onPullToRefresh() {
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(StringRes.pull_to_refresh_from_bottom_pull_label);
    }

    @Override
    protected void onReleaseToRefresh() {
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(StringRes.pull_to_refresh_from_bottom_release_label);
    }

    @Override
    public void onRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(StringRes.pull_to_refresh_from_bottom_refreshing_label);
    }

    @Override
    protected void onNoMoreData() {
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(noMoreText);
    }

    public void setNoMoreText(String noMoreText) {
        // Null is ignored and the earlier text is kept. The new text is shown the next time
        // onNoMoreData runs.
        if (noMoreText != null) {
            this.noMoreText = noMoreText;
        }
    }

    @Override
    protected void onLoadingFailed() {
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(StringRes.pull_to_refresh_loading_failed);
    }
}
