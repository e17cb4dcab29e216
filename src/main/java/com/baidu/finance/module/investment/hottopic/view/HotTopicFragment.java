/*
 * Shows a paged list of topics backed by a presenter: it builds a HotTopicParam from its
 * arguments, requests page 1 on first visibility or pull-down, and the next page on pull-up. The
 * public methods from addTopics onward report results and update the shared param's loaded and
 * hasMore flags. The loaded flag decides whether the next pull-up moves to a new page or repeats
 * the current one.
 */
package com.baidu.finance.module.investment.hottopic.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.baidu.finance.model.HotTopicModel;
import com.baidu.finance.module.investment.hottopic.model.HotTopicParam;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.PullScrollListener;
import com.baidu.finance.widget.refreshbase.PullToRefreshBase;
import com.baidu.finance.widget.refreshbase.PullToRefreshVLayoutView;
import com.baidu.finance.widget.titlebar.TitleBar;
import com.finance.module.adapters.SubTopicAdapter;
import com.finance.module.adapters.TitleAdapter;

import gpt.Analytics;
import gpt.DensityUtils;
import gpt.HotTopicPresenter;
import gpt.R;
import gpt.SpmInfo;
import gpt.SpmParams;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(presenterClass = HotTopicPresenter.class)
public class HotTopicFragment extends PandoraSupportFragment<HotTopicPresenter> {

    private FinanceLoadingView loadingView;
    private TitleBar titleBar;
    private PullToRefreshVLayoutView mainView;

    /**
     * Sections of the list in order: one title section followed by one section per page received,
     * rebuilt on a full load and extended on append.
     */
    List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
    private HotTopicParam param;

    private Activity activity;
    private String spm;

    /**
     * Lets only the first visibility start the initial request, so later visits keep the list
     * already shown.
     */
    private boolean dataRequested = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        param = new HotTopicParam();

        Bundle args = getArguments();
        if (args != null) {
            // 262 matches the param's own default when the bundle has no "p".
            param.setSelectedId(args.getInt("p", 262));
            spm = args.getString("spm");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hot_topic_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = (FinanceLoadingView) view.findViewById(R.id.topic_loading_view);
        // Retry keeps the current page number and asks for a full, non-appended load.
        loadingView.setOnClickRetryListener(() -> {
            param.setMode(HotTopicParam.Mode.DEFAULT);
            getPresenter().requestTopics(param, false);
        });

        titleBar = (TitleBar) view.findViewById(R.id.hot_topic_titlebar);
        titleBar.setTitle("常胜选基法");
        titleBar.setTitleVisible(View.GONE);
        titleBar.setLeftImgClickListener(v -> activity.finish());

        mainView = (PullToRefreshVLayoutView) view.findViewById(R.id.main_view);
        mainView.setScrollLoadEnabled(true);
        mainView.setOnScrollListener(new PullScrollListener() {
            @Override
            public void onScroll(int yScrolled) {
                // Title and subtitle appear once -yScrolled reaches 27dp converted to pixels, and
                // hide again below that.
                if (-yScrolled >= DensityUtils.dip2px(activity, 27f)) {
                    titleBar.setTitleVisible(View.VISIBLE);
                    titleBar.setSubTitleVisible(View.VISIBLE);
                } else {
                    titleBar.setTitleVisible(View.GONE);
                    titleBar.setSubTitleVisible(View.GONE);
                }
            }
        });
        mainView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // Back to page 1 with append off, so addTopics replaces every section.
                param.setPageNo(1);
                param.setMode(HotTopicParam.Mode.DOWN);
                getPresenter().requestTopics(param, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // The page advances only if the last request succeeded; showLoadFailed clears
                // loaded, so after a failure the same page is asked for again. E.g. with page 2
                // loaded, pull-up asks for page 3; if that fails, the next pull-up asks for page 3
                // again.
                if (param.getLoaded()) {
                    int pageNo = param.getPageNo();
                    param.setPageNo(++pageNo);
                }
                param.setMode(HotTopicParam.Mode.UP);
                getPresenter().requestTopics(param, true);
            }
        });
    }

    @Override
    public void onSupportVisible() {
        Analytics.onPageStart(getContext(), "A_ThemedFunds", new SpmParams("6", 0, 0).toString());
        if (!dataRequested) {
            dataRequested = true;
            param.setPageNo(1);
            param.setMode(HotTopicParam.Mode.DEFAULT);
            loadingView.showLoading();
            getPresenter().requestTopics(param, false);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        Analytics.onPageEnd(getContext(), "A_ThemedFunds", new SpmParams("6", 0, 0).toString());
    }

    /**
     * Without append the sections reset to the title alone before the new page is added. The
     * second adapter argument is the section count times 10: 10 for the first page after the
     * title, 20 for the next appended page. Fewer than 10 beans, the page size, ends paging.
     */
    public void addTopics(List<HotTopicModel.HotTopicBean> beans, boolean isAppend) {
        if (!isAppend) {
            adapters.clear();
            adapters.add(new TitleAdapter("常胜选基法", true, 1));
        }

        if (!param.getHasMore()) {
            param.setHasMore(true);
        }
        SubTopicAdapter subTopicAdapter = new SubTopicAdapter(beans, adapters.size() * 10);
        subTopicAdapter.spmFlag = new SpmInfo("A_ThemedFunds_Clks", "6", 1, spm);
        adapters.add(subTopicAdapter);
        mainView.setAdapters(adapters);

        param.setLoaded(true);
        if (beans.size() < 10) {
            showNoMoreData();
        }
    }

    public void showNoMoreData() {
        mainView.setHasMoreData(false);
    }

    public void showLoadFailed() {
        param.setLoaded(false);
        mainView.setLoadDataFailed();
    }

    /**
     * Marks the request done and returns both pull header and footer to rest.
     */
    public void finishLoading() {
        param.setLoaded(true);
        mainView.resetHeader();
        mainView.resetFooter();
    }

    /**
     * Clears both flags, so a following pull-up will not advance the page.
     */
    public void showError(int state) {
        param.setLoaded(false);
        param.setHasMore(false);
        loadingView.showError(state);
    }

    public void hideLoading() {
        loadingView.hide();
    }

}
