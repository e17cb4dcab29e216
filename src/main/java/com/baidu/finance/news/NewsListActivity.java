/*
 * Shows a pull-to-refresh list of news items backed by the presenter's list. Pulling down calls
 * refresh, scrolling to the bottom calls loadMore, and the retry button on the error view calls
 * refresh again. showNews, given each page of results, ends the refresh animation, updates the
 * footer's more-data state and switches between the list and the error view depending on whether
 * the adapter has any rows. Tapping a news row logs a click event and opens the item's detail URL
 * in the in-app browser, while page start and end are reported to analytics in onResume and
 * onPause.
 */
package com.baidu.finance.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.news.NewsInfo;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.widget.ScrollHelper;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.PullToRefreshBase;
import com.baidu.finance.widget.refreshbase.widget.PullToRefreshListView;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.Analytics;
import gpt.ListItem;
import gpt.NewsAdapter;
import gpt.ReportRequest;

import java.util.List;

@RequiresPresenter(NewsListPresenter.class)
@Router
public class NewsListActivity extends PandoraFragmentActivity<NewsListPresenter> {

    private PullToRefreshListView refreshListView;
    private TitleBar mTitleBar;

    private ListView listView;
    private NewsAdapter adapter;
    private FinanceLoadingView mLoadingView;
    private ScrollHelper mScrollHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_list_activity);

        // 下拉刷新view
        refreshListView = (PullToRefreshListView) findViewById(R.id.news_list);
        // Scroll loading lets reaching the bottom of the list fire onPullUpToRefresh, which feeds
        // loadMore.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setNoMoreText("无更多资讯");
        refreshListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().loadMore();
            }
        });

        // 初始化titleBar
        mTitleBar = (TitleBar) findViewById(R.id.news_list_titlebar);
        initTitleBar();

        // 加载失败的view
        mLoadingView = (FinanceLoadingView) findViewById(R.id.error_view);
        mLoadingView.setOnClickRetryListener(() -> getPresenter().refresh());

        // 新闻列表
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        // The adapter reads the presenter's list, and showNews only notifies it, so new rows
        // appear only if that same list is the one later filled with results.
        adapter = new NewsAdapter(getBaseContext(), getPresenter().getNewsList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            List<ListItem> infoList = getPresenter().getNewsList();
            // 类型为1的条目是新闻
            if (infoList != null && infoList.get(position).type == 1) {
                NewsInfo info = (NewsInfo) infoList.get(position).data;
                // Rows without a detail URL do nothing, so no click event is logged for them
                // either.
                if (info != null && info.getNewsdetailurl() != null) {
                    Analytics.onEvent(NewsListActivity.this, new ReportRequest.Builder().setEventId("A_NewsList_Clks").setUrl(info.getNewsdetailurl()).build());
                    new WebBrowser.Builder(info.getNewsdetailurl()).scrollbar(true).start(NewsListActivity.this);
                }
            }
        });

        mScrollHelper = new ScrollHelper(this, refreshListView);
        mScrollHelper.setEnabled(true);

        // The list stays hidden behind the loading state until setErrorState switches it, and load
        // is started last so every view field is already assigned when results come back.
        showLoadingView();
        getPresenter().load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page id, so each visible stretch of the
        // page is reported once.
        Analytics.onPageStart(this, "A_InformationList", new String[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "A_InformationList");
    }

    /**
     * 把新闻展示在列表页上
     */
    protected void showNews(List<ListItem> goodsInfos) {
        stopRefresh();

        //返回数据为空，提示无更多资讯
        if (goodsInfos == null || goodsInfos.size() == 0) {
            refreshListView.setHasMoreData(false);
        } else {
            refreshListView.setHasMoreData(true);
        }
        adapter.notifyDataSetChanged();
        // The error view depends on the adapter's total count, not on this page: an empty later
        // page after earlier results keeps the list shown, while an empty first load hides it and
        // puts the loading view into state 2.
        setErrorState(adapter.getCount() == 0, 2);
    }

    /**
     * 设置错误页面状态
     */
    protected void setErrorState(boolean isShow, int state) {
        // True hides the list and puts the loading view into the given state; false shows the list
        // and hides the loading view.
        if (isShow) {
            refreshListView.setVisibility(View.GONE);
            mLoadingView.setState(state);
        } else {
            refreshListView.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        }
    }

    //停止刷新
    public void stopRefresh() {
        // The null check lets this be called before onCreate has assigned the view without
        // failing.
        if (refreshListView != null) {
            refreshListView.resetHeader();
            refreshListView.resetFooter();
        }
    }

    private void showLoadingView() {
        refreshListView.setVisibility(View.GONE);
        mLoadingView.showLoading();
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.news_list_titlebar);
        mTitleBar.setTitle("你可能感兴趣");

        //左边图标
        mTitleBar.setLeftImgVisibility(View.VISIBLE);
        mTitleBar.setLeftImageResource(R.drawable.titlebar_back);
        mTitleBar.setLeftImgVisibility(View.VISIBLE);
        // The back icon just closes this activity.
        mTitleBar.setLeftImgClickListener(view -> finish());
    }
}
