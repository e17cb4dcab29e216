/*
 * Shows a pull-to-refresh list of news items that the presenter fills, and opens a tapped item's
 * detail URL in the in-app browser. onCreate wires the views, gives the adapter the presenter's
 * list, shows the loading view and asks the presenter for the first load. The presenter then calls
 * showNews, setEmptyState and stopRefreshing on the main thread, which switch between the list and
 * the loading/error view. Page start and end are reported to StatTracker in onResume and onPause
 * under the same page name.
 */
package com.sylara.finance.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.app.model.news.NewsInfo;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.PullRefreshHelper;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.ListItem;
import home.cards.NewsListViewAdapter;
import home.cards.StatEvent;
import home.cards.StatTracker;

import java.util.List;

@Router
@Instrumented
@RequiresPresenter(NewsListPresenter.class)
public class NewsListActivity extends PandoraFragmentActivity<NewsListPresenter> {

    private PullToRefreshListView refreshListView;
    /**
     * Inner ListView of refreshListView; the adapter and item clicks are attached here, not on the
     * wrapper.
     */
    private ListView newsListView;
    private NewsListViewAdapter newsAdapter;
    private PullRefreshHelper refreshHelper;
    private FinanceLoadingView loadingView;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_list_activity);

        refreshListView = (PullToRefreshListView) findViewById(R.id.news_list);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setNoMoreText("无更多资讯");
        // Pull-ended runs a full refresh from the network, while pull-started reads the next older
        // page from the local cache. Both paths end by calling stopRefreshing.
        refreshListView.setOnRefreshListener(new IPullToRefresh.OnPullEventListener<ListView>() {
            @Override
            public void onPullEnded(PullToRefreshBase<ListView> refreshView) {
                getPresenter().refreshNews();
            }

            @Override
            public void onPullStarted(PullToRefreshBase<ListView> refreshView) {
                getPresenter().loadMore();
            }
        });

        titleBar = (TitleBar) findViewById(R.id.news_list_titlebar);
        setupTitleBar();

        loadingView = (FinanceLoadingView) findViewById(R.id.error_view);
        // Retry uses the same path as a pull refresh, so without a network it only stops the
        // indicator.
        loadingView.setOnClickRetryListener(() -> onRetryClick());

        newsListView = refreshListView.getRefreshableView();
        newsListView.setDividerHeight(0);

        // The adapter gets the list that the presenter fills. showNews passes no data to the
        // adapter and only calls notifyDataSetChanged afterwards.
        newsAdapter = new NewsListViewAdapter(this.getBaseContext(), getPresenter().getNewsList());
        newsListView.setAdapter(newsAdapter);
        newsListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        refreshHelper = new PullRefreshHelper(this, refreshListView);
        refreshHelper.setEnabled(true);

        // The list stays hidden until showNews finds rows in the adapter.
        showLoading();
        getPresenter().loadInitial();
    }

    private void onRetryClick() {
        getPresenter().refreshNews();
    }

    /**
     * position is used directly as an index into the presenter's list. Rows whose data has no
     * detail URL are ignored. The click is tracked before the browser opens.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<ListItem> items = getPresenter().getNewsList();
        if (items == null) {
            return;
        }
        ListItem item = items.get(position);
        // 只处理新闻类型（1）的条目
        if (item.viewType != 1)
            return;
        NewsInfo info = (NewsInfo) items.get(position).data;
        if (info != null && info.getNewsdetailurl() != null) {
            StatTracker.track(this, new StatEvent.Builder()
                .setAction("A_NewsList_Clks")
                .setUrl(info.getNewsdetailurl())
                .build());
            new WebBrowser.Builder(info.getNewsdetailurl())
                    .scrollbar(true)
                    .start(this);
        }
    }

    @Override
    protected void onStart() {
        // Set before super.onStart, so the value is in place before the base class's start
        // handling runs.
        DialogModuleBase.setCurrentPosition(16384);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatTracker.onPageStart(this, "A_InformationList", new String[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatTracker.onPageEnd(this, "A_InformationList", new String[0]);
    }

    /**
     * The more-data flag follows only this batch. A null or empty batch marks the list as
     * finished, even when older items are still shown. The empty view depends on the whole
     * adapter. For example, an empty batch with 30 rows already present keeps the list visible.
     */
    protected void showNews(List<ListItem> news){
        stopRefreshing();
        if(news == null || news.size() == 0) {
            refreshListView.setHasMoreData(false);
        }else{
            refreshListView.setHasMoreData(true);
        }
        newsAdapter.notifyDataSetChanged();
        setEmptyState(newsAdapter.getCount() == 0, 2);
    }

    /**
     * state is passed through to the loading view unchanged; the presenter uses 0 after a failed
     * refresh and showNews uses 2.
     */
    protected void setEmptyState(boolean showEmpty, int state) {
        if (showEmpty) {
            refreshListView.setVisibility(View.GONE);
            loadingView.showState(state);
        } else {
            refreshListView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
    }

    /**
     * Ends both the pull-refresh and the load-more indicator, whichever is running. The null check
     * covers a call before onCreate has set the view.
     */
    public void stopRefreshing() {
        if(refreshListView != null){
            refreshListView.refreshComplete();
            refreshListView.loadMoreComplete();
        }
    }

    private void showLoading() {
        refreshListView.setVisibility(View.GONE);
        loadingView.showLoading();
    }

    /**
     * The left image becomes a back arrow whose click finishes the activity.
     */
    private void setupTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.news_list_titlebar);
        titleBar.setTitle("你可能感兴趣");
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImgClickListener((View)->onBackClick(View));
    }

    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
