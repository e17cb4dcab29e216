/*
 * Load-more footer view whose progress bar and status text follow the pull-to-refresh state. Each
 * state change first hides both views, then the matching hook shows what that state needs. A tap
 * while in LOADING_FAILED reports to an OnReloadDataListener, so the owner can retry.
 */
package com.sylara.finance.widget.refreshbase.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.LoadingLayout;

import home.cards.R;

/**
 * 库内footer
 * 上拉加载
 */
public class FooterLoadingLayout extends LoadingLayout {

    private ProgressBar progressBar;

    private TextView stateTextView;

    private OnReloadDataListener reloadListener;

    /**
     * Text shown in NO_MORE_DATA; starts as the string resource and can be replaced by
     * setNoMoreText.
     */
    private String noMoreText;

    public FooterLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        stateTextView = (TextView) findViewById(R.id.state_textview);
        noMoreText = context.getString(R.string.pull_to_refresh_no_more_data);
        // Starts in RESET, whose handler sets the pull label while the text stays hidden.
        setState(IPullToRefresh.State.RESET);
        setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View v) {
        // Taps in any state other than LOADING_FAILED are ignored.
        if (reloadListener != null && getState() == IPullToRefresh.State.LOADING_FAILED) {
            reloadListener.onReloadData();
        }
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return View.inflate(getContext(), R.layout.pullrefresh_load_footer, null);
    }

    public void setOnReloadDataListener(OnReloadDataListener listener) {
        this.reloadListener = listener;
    }

    public interface OnReloadDataListener {
        void onReloadData();
    }

    @Override
    public int getContentSize() {
        View view = findViewById(R.id.pull_to_load_footer_content);
        if (view != null) {
            return view.getHeight();
        }

        // Fallback of 40 dp before the content view is found, e.g. 120 px at density 3.
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        stateTextView.setTextColor(color);
    }

    @Override
    protected void onStateChanged(IPullToRefresh.State curState, IPullToRefresh.State oldState) {
        // Clears both views before the base handling, so a state leaves nothing visible unless its
        // hook shows it.
        progressBar.setVisibility(View.GONE);
        stateTextView.setVisibility(View.INVISIBLE);
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // Sets the label without making it visible, so the RESET footer shows no text.
        stateTextView.setText(R.string.pull_to_refresh_from_bottom_pull_label);
    }

    @Override
    protected void onPullToRefresh() {
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(R.string.pull_to_refresh_from_bottom_pull_label);
    }

    @Override
    protected void onReleaseToRefresh() {
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(R.string.pull_to_refresh_from_bottom_release_label);
    }

    @Override
    public void onRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
    }

    @Override
    protected void onNoMoreData() {
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(noMoreText);
    }

    public void setNoMoreText(String text){
        // A null text keeps the current one; the new text appears on the next NO_MORE_DATA.
        if (text != null){
            noMoreText = text;
        }
    }

    @Override
    protected void onLoadingFailed() {
        stateTextView.setVisibility(View.VISIBLE);
        stateTextView.setText(R.string.pull_to_refresh_loading_failed);
    }
}
