/*
 * Shows a paged list of topic cards in a pull-to-refresh VLayout view and drives loading through
 * HotTopicPresenter. onAttach builds a HotTopicParam from the arguments, and the first
 * onPreInvisible loads page 1. onPullEnded resets to page 1, and onPullStarted advances the page
 * when the last load had data. The presenter's results come back through appendTopics,
 * onLoadFailed, onRefreshComplete, showLoadError and showContent, which update the shared param
 * flags and the views. An optional overlay can cover the screen for a set number of seconds.
 */
package com.sylara.finance.investment.hottopic.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.HotTopicModel;
import com.sylara.finance.investment.hottopic.model.HotTopicParam;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.widget.BaiyingLoadingView;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.PullToRefreshScrollListener;
import com.sylara.finance.widget.refreshbase.PullToRefreshVLayoutView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.DensityUtils;
import home.cards.HotTopicAdapter;
import home.cards.HotTopicPresenter;
import home.cards.StatId;
import home.cards.StatParams;
import home.cards.StatTracker;
import home.cards.TitleAdapter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(HotTopicPresenter.class)
@Instrumented
public class HotTopicFragment extends PandoraSupportFragment<HotTopicPresenter> {

    /**
     * Sections shown by the list, in order: a title adapter, then one HotTopicAdapter per loaded
     * page. The list is rebuilt from scratch when appendTopics runs with isLoad false.
     */
    List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    private TitleBar titleBar;
    private PullToRefreshVLayoutView pullRefreshView;
    private Activity activity;
    private HotTopicParam param;
    /**
     * Set by the first onPreInvisible, so the initial page-1 load runs only once for each fragment
     * instance.
     */
    private boolean loaded = false;
    private FinanceLoadingView topicLoadingView;
    private String spm;
    private boolean shouldDelayLoading;
    private int delaySeconds;
    private BaiyingLoadingView loadingView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        param = new HotTopicParam();
        Bundle args = getArguments();
        if (args != null) {
            // 262 matches the HotTopicParam field default, so a missing "p" leaves the selection
            // unchanged.
            param.setSelectedId(args.getInt("p", 262));
            spm = args.getString("spm");
            shouldDelayLoading = args.getBoolean("wait", false);
            delaySeconds = args.getInt("sec", 3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        XrayTraceInstrument.enterFragmentLifecycleMethod(this, "onCreateView");
        View view = inflater.inflate(R.layout.hot_topic_fragment, container, false);
        XrayTraceInstrument.exitFragmentLifecycleMethod(this, "onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.baiying_loading_view);

        // The overlay appears only when waiting was requested and the extra data binds. It then
        // hides itself after delaySeconds; for example, sec 3 posts the hide after 3000 ms on this
        // thread's looper.
        if (shouldDelayLoading) {
            ExtraDatas.DataBean data = ((FNApplication) FNApplication.app).getExtraData();
            if (data != null && loadingView.bindFundData(data.getFundLoadingMap())) {
                loadingView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(
                        () -> hideLoadingView(),
                        delaySeconds * 1000
                );
            }
        }

        topicLoadingView = view.findViewById(R.id.topic_loading_view);
        topicLoadingView.setOnClickRetryListener(this::retryLoad);
        titleBar = view.findViewById(R.id.hot_topic_titlebar);
        titleBar.setTitle("常胜选基法");
        // The title starts hidden, and the scroll listener below shows it once the list has moved
        // far enough.
        titleBar.setTitleVisible(View.GONE);
        titleBar.setLeftImgClickListener(v -> onBackClick(v));

        pullRefreshView = view.findViewById(R.id.main_view);
        pullRefreshView.setScrollLoadEnabled(true);

        pullRefreshView.setOnScrollListener(new PullToRefreshScrollListener() {
            @Override
            public void onScrolled(int offset) {
                // The offset is negated before the comparison. If 27 dp is 54 px, an offset of -40
                // keeps the title and subtitle hidden, while -60 shows both.
                if (-offset < DensityUtils.dp2px(activity, 27.0F)) {
                    titleBar.setTitleVisible(View.GONE);
                    titleBar.setSubTitleVisible(View.GONE);
                } else {
                    titleBar.setTitleVisible(View.VISIBLE);
                    titleBar.setSubTitleVisible(View.VISIBLE);
                }
            }
        });

        pullRefreshView.setOnRefreshListener(new IPullToRefresh.OnPullEventListener<RecyclerView>() {

            @Override
            public void onPullEnded(PullToRefreshBase<RecyclerView> refreshView) {
                // Starts again from the first page. The presenter gets false here, while the
                // onPullStarted path passes true.
                param.setPageNo(1);
                param.setMode(HotTopicParam.Mode.DOWN);
                getPresenter().loadTopics(param, false);
            }

            @Override
            public void onPullStarted(PullToRefreshBase<RecyclerView> refreshView) {
                // The page advances only if the last response set hasData. After onLoadFailed or
                // showLoadError clears it, the same page is asked for again. For example, once
                // page 2 has loaded the next call asks for 3, and if that fails the next call asks
                // for 3 again.
                if (param.isHasData()) {
                    int newPageNo = param.getPageNo();
                    param.setPageNo(newPageNo + 1);
                }
                param.setMode(HotTopicParam.Mode.UP);
                getPresenter().loadTopics(param, true);
            }

        });

    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private void retryLoad() {
        // A retry keeps the current pageNo, so it repeats whichever page last failed.
        param.setMode(HotTopicParam.Mode.DEFAULT);
        getPresenter().loadTopics(param, false);
    }

    private void onBackClick(View v) {
        activity.finish();
    }

    @Override
    public void onPreInvisible() {
        super.onPreInvisible();
        // Paired with onPageEnd in onSupportInvisible under the same page name and id.
        StatTracker.onPageStart(getContext(), "A_ThemedFunds", new StatId("6", 0, 0).toString());
        if (!loaded) {
            loaded = true;
            param.setPageNo(1);
            param.setMode(HotTopicParam.Mode.DEFAULT);
            topicLoadingView.showLoading();
            getPresenter().loadTopics(param, false);
        } else {
            return;
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        StatTracker.onPageEnd(getContext(), "A_ThemedFunds", new StatId("6", 0, 0).toString());
    }

    /**
     * With isLoad false, the list is rebuilt as a title adapter followed by this page; with isLoad
     * true, the page is added after the existing sections. The second HotTopicAdapter argument is
     * the section count times 10: a first page after the title gets 10, and the next gets 20.
     */
    public void appendTopics(List<HotTopicModel.HotTopicBean> data, boolean isLoad) {
        if (!isLoad) {
            adapters.clear();
            adapters.add(new TitleAdapter("常胜选基法", true, 1));
        }
        if (!param.isRequested()) {
            param.setRequested(true);
        }
        HotTopicAdapter adapter = new HotTopicAdapter(data, adapters.size() * 10);
        adapter.spmFlag = new StatParams("A_ThemedFunds_Clks", "6", 1, spm);
        adapters.add(adapter);
        pullRefreshView.setAdapters(adapters);
        param.setHasData(true);
        // A page shorter than the page size of 10 is taken as the last one, and further scroll
        // loading is turned off.
        if (data.size() < 10) {
            markNoMoreData();
        }
    }

    public void markNoMoreData() {
        pullRefreshView.setHasMoreData(false);
    }

    /**
     * Clearing hasData keeps the next onPullStarted on the same page number.
     */
    public void onLoadFailed() {
        param.setHasData(false);
        pullRefreshView.setLoadDataFailed();
    }

    /**
     * Ends both the pull-refresh and the load-more indicators, and marks data as present so the
     * next load advances the page.
     */
    public void onRefreshComplete() {
        param.setHasData(true);
        pullRefreshView.refreshComplete();
        pullRefreshView.loadMoreComplete();
    }

    /**
     * Clears both flags and switches the inline loading view to the given error state.
     */
    public void showLoadError(int state) {
        param.setHasData(false);
        param.setRequested(false);
        topicLoadingView.showState(state);
    }

    public void showContent() {
        topicLoadingView.hide();
    }
}
