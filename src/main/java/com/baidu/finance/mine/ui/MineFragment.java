/*
 * Runs the "Me" tab: a pull-to-refresh RecyclerView whose DelegateAdapter holds sub-adapters from
 * MineAdapters and the presenter, plus a separate MineHeaderView that scales as the list scrolls.
 * onAttach stores the activity and header height. onCreateView initialises the presenter, and
 * onViewCreated wires the views, registers on EventBus and loads user info; onDestroyView
 * unregisters. Each time the tab becomes visible it rebuilds the adapters when logged in and
 * refreshes. Message codes arriving on the bus, login changes and notices add or remove the header
 * and notice adapters at the top of the list.
 */
package com.baidu.finance.mine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.utils.AppNavigator;
import com.baidu.finance.utils.HostCallback;
import com.baidu.finance.utils.MineAdapters;
import com.baidu.finance.utils.UserUtils;
import com.baidu.finance.widget.homerefresh.HomePullToRefreshBase;
import com.baidu.finance.widget.homerefresh.MinePullToRefreshRecyclerView;
import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.xmodel.MineBase;

import gpt.DensityUtils;
import gpt.ErrorLogger;
import gpt.Analytics;
import gpt.GuideTracker;
import gpt.LoginDialog;
import gpt.MinePresenter;
import gpt.PageJumper;
import com.baidu.finance.R;
import gpt.SpmParams;
import gpt.SplashManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(MinePresenter.class)
public class MineFragment extends PandoraSupportFragment<MinePresenter> {

    private MinePullToRefreshRecyclerView refreshLayout;
    private MineHeaderView headerView;
    private RecyclerView recyclerView;
    private DelegateAdapter adapter;
    private RecyclerView.RecycledViewPool viewPool;

    private Activity activity;
    /**
     * 300dp converted to pixels in onAttach; at density 3 this is 900px.
     */
    private int headerHeight;

    private LoginDialog loginDialog;

    private int scrollY = 0;


    private HomePullToRefreshBase.RefreshListener refreshListener = new HomePullToRefreshBase.RefreshListener() {
        @Override
        public void onRefresh(HomePullToRefreshBase refreshView) {
            // A refresh can finish after the fragment detaches. The null check skips the
            // user-state and presenter refresh then.
            if (getContext() != null) {
                UserUtils.refreshUserState(MineFragment.this.getContext(), false);
                getPresenter().refresh();
            }
        }

        @Override
        public void onLoadMore(HomePullToRefreshBase refreshView) {

        }
    };

    private IPullToRefresh.PullStatusListener pullStatusListener = new IPullToRefresh.PullStatusListener() {


        @Override
        public void onPullMove(float offset) {
            // An upward pull (negative offset) hides the separate header view; zero or a downward
            // pull shows it.
            if (offset < 0) {
                headerView.setIsVisible(false);
            } else {
                headerView.setIsVisible(true);
            }
            RelativeLayout.LayoutParams layoutParams = (new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (headerHeight - 3 * offset)));
        }
    };

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getPresenter().init();
        return inflater.inflate(R.layout.mine_fragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so no bus event reaches handlers that use
        // views already torn down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        this.activity = act;
        this.headerHeight = DensityUtils.dp2px(act, 300);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = ((MinePullToRefreshRecyclerView) view.findViewById(R.id.mine_refresh));
        headerView = (MineHeaderView) view.findViewById(R.id.mine_header);

        refreshLayout.setHomeRefreshListener(refreshListener);
        refreshLayout.setOnPullStatusListener(pullStatusListener);

        refreshLayout.setPullRefreshEnabled(true);

        VirtualLayoutManager manager = new VirtualLayoutManager(getActivity());
        recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
        recyclerView.addOnScrollListener(scrollListener);
        viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Done before the adapter is set, so no animation runs on the first or any later full-list
        // change.
        disableItemAnimations(recyclerView);
        recyclerView.setLayoutManager(manager);
        adapter = new DelegateAdapter(manager, true);
        recyclerView.setAdapter(adapter);
        // Registered only after all view fields are assigned, because the event handlers use
        // headerView and adapter.
        EventBus.getDefault().register(this);
        getPresenter().loadUserInfo();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        GuideTracker.getInstance().clear();
        // A logged-in user sees locally built adapters at once. The presenter's loadAdapters and
        // refresh then run for every user.
        if (LoginManager.isLoggedIn()) {
            setAdapters(MineAdapters.buildAdapters());
        }
        getPresenter().loadAdapters();
        getPresenter().refresh();
        AppNavigator.applyStatusBar(this.activity);
        Analytics.onPageStart(activity, "A_Me", new SpmParams("4", 0, 0).toString());
    }

    @Override
    public void onSupportInvisible() {
        // The host is told before the super call and before the page-end event.
        notifyHostDisplay();
        super.onSupportInvisible();
        Analytics.onPageEnd(activity, "A_Me", new SpmParams("4", 0, 0).toString());
    }

    @Override
    public void onVisibleHook() {
        super.onVisibleHook();
        // The view may not exist yet when this hook runs, so the scroll only happens once
        // recyclerView is set.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onEnterAnimationEnd() {
        super.onEnterAnimationEnd();
        if (UserUtils.cachedNotice != null) {

        }
    }

    /**
     * A null or empty list is ignored, which keeps the current content instead of clearing the
     * screen.
     */
    public void setAdapters(List<DelegateAdapter.Adapter> adapters) {
        if (adapters != null && adapters.size() > 0) {
            adapter.clear();
            adapter.addAdapters(adapters);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Zero durations and no change animations stop full notifyDataSetChanged calls from animating
     * rows. A null animator or one that is not a SimpleItemAnimator throws, which skips the
     * remaining steps without failing.
     */
    public void disableItemAnimations(RecyclerView recyclerView) {
        try {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
        }
    }

    public boolean isDialogShowing() {
        if (loginDialog != null && loginDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void setUserName(String userName) {
        // Both the standalone header view and the presenter's header adapter are updated so they
        // show the same name.
        headerView.setDisplayName(userName);
        if (getPresenter() != null && getPresenter().getMineHeader() != null) {
            getPresenter().getMineHeader().setDisplayName(userName);
        }
    }

    public void dispatchVisibility(boolean visible) {
        if (refreshLayout != null) {
            // Turning pull-to-refresh off while the tab is not visible keeps pull gestures from
            // starting refreshes there.
            refreshLayout.setPullRefreshEnabled(visible);
        }
    }

    public MineHeaderView getHeaderView() {
        return headerView;
    }

    /**
     * Logged out: the header view is hidden and the header and notice adapters are removed. Logged
     * in: they are added only when index 0 is not already the header, which stops them being
     * inserted twice. Notice goes in at 0 first and header at 0 after it, so the final order is
     * header then notice. notifyDataSetChanged runs even if that block throws.
     */
    public void updateLoginAdapters() {
        if (adapter != null) {
            try {
                if (!LoginManager.isLoggedIn()) {
                    headerView.setIsVisible(false);
                    adapter.removeAdapter(getPresenter().getMineHeader());
                    adapter.removeAdapter(getPresenter().getNoticeView());
                } else {
                    DelegateAdapter.Adapter adp = adapter.findAdapterByIndex(0);
                    if (adp != getPresenter().getMineHeader()) {
                        adapter.addAdapter(0, getPresenter().getNoticeView());
                        adapter.addAdapter(0, getPresenter().getMineHeader());
                        headerView.setIsVisible(true);
                    }
                }
            } catch (Exception e) {
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void finishRefresh() {
        refreshLayout.onRefreshComplete();
    }

    private void notifyHostDisplay() {
        if (activity != null) {
            // Only a host that implements HostCallback is told about the display change; other
            // hosts are skipped.
            if (activity instanceof HostCallback) {
                ((HostCallback) activity).onDisplayChanged();
            }
        }
    }

    /**
     * Insurance notices open a fixed page on click and get no close action. For other notices,
     * type 2 gets a close action, and both its close and click clear the notice, report its id and
     * log an event. Any other type only opens its URL. A null notice clears the notice view. The
     * scroll listener is then called directly, which recomputes the header scale after the
     * notice's height change without a real scroll.
     */
    public void showNotice(final SplashManager.Notice notice) {
        View.OnClickListener closeListener = null;
        if (notice != null) {
            View.OnClickListener clickListener = null;
            if (notice.isInsure() == true) {  //是否为保险公告
                clickListener = view -> {
                    if (activity != null) {
                        Analytics.onEvent(activity, "A_Me_SafeAnnounce");
                        PageJumper.jump(activity, "https://www.wallet.example/static/baoxian/page/insure.html?enter_type=licai");
                    }
                };
            } else {
                if (notice.getType() == 2) {
                    closeListener = (View.OnClickListener) view -> {
                        getPresenter().getNoticeView().setNotice("", null);
                        getPresenter().onNoticeClicked(notice.getId());
                        Analytics.onEvent(activity, "A_Me_AnnounceAd");
                    };
                }
                clickListener = view -> {
                    if (activity != null) {
                        WebBrowser.start(activity, notice.getUrl(), "消息详情");
                    }
                    if (notice.getType() == 2) {
                        getPresenter().getNoticeView().setNotice("", null);
                        Analytics.onEvent(activity, "A_Me_AnnounceAd");
                        getPresenter().onNoticeClicked(notice.getId());
                    }
                };
            }
            getPresenter().getNoticeView().setNotice(notice.getText(), clickListener, notice.getType() != 2, closeListener);
        } else {
            getPresenter().getNoticeView().setNotice("", null);
        }
        scrollListener.onScrolled(recyclerView, 0, 0);
    }

    /**
     * Runs on the main thread. A null message is ignored and unknown codes do nothing. Codes 1007
     * and 1016 both clear login state and user info, and only 1007 also hides the header. Code
     * 1010 ends the refresh before handing over the cached data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(Message message) {
        super.onEvent(message);
        if (message == null) {
            return;
        }
        switch (message.what) {
            case 1001:
                getPresenter().setHeaderVisible(true);
                break;
            case 1017:
                getPresenter().refreshUser();
                break;
            case 1007:
                getPresenter().setLoggedIn(false);
                getPresenter().setHeaderVisible(false);
                getPresenter().resetUserInfo(null, null, false);
                break;
            case 1009:
                getPresenter().loadUserInfo();
                break;
            case 1010:
                finishRefresh();
                getPresenter().setMineBase((MineBase) UserUtils.cachedMineData);
                break;
            case 1015:
                setAdapters(MineAdapters.buildAdapters());
                break;
            case 1016:
                getPresenter().setLoggedIn(false);
                getPresenter().resetUserInfo(null, null, false);
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the header view's scale from the list position on every scroll, and also when
     * showNotice calls it directly.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private ScrollTracker tracker = new ScrollTracker();

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            VirtualLayoutManager vm = (VirtualLayoutManager) rv.getLayoutManager();

            int mScrollPosition = vm.findFirstVisibleItemPosition();
            ErrorLogger.log("mScrollPosition" + mScrollPosition);

            // The scale is 0.6 once the first item has scrolled away, and 1 when there are no
            // items (position below 0).
            float y = 0.6f;

            if (mScrollPosition < 0) {
                y = 1f;
            }

            // While the first item is visible, the scale is 1 - (screenY - min) / height. For
            // example, screenY 400, min 100 and height 600 give 1 - 300/600 = 0.5.
            if (mScrollPosition == 0 && getPresenter() != null && getPresenter().getMineHeader() != null) {
                int[] location = new int[2];
                rv.getLocationOnScreen(location);
                float min = getPresenter().getMineHeader().getScrollingDistance();
                float height = getPresenter().getMineHeader().getHeight();
                // A header with zero height, not yet laid out, gets full scale, so the formula
                // never divides by zero.
                if (height == 0f) {
                    y = 1f;
                } else {
                    y = 1 - (location[1] - min) / height;
                }
            }

            headerView.setScale(y);
        }
    };
}
