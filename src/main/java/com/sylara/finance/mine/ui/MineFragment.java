/*
 * Shows a tab page as a pull-to-refresh RecyclerView laid out by vlayout, whose DelegateAdapter
 * starts empty and is filled with sub-adapters that the presenter supplies through updateAdapters.
 * Lifecycle order matters: onAttach stores the host activity, onCreateView asks the presenter to
 * init its components, and onViewCreated builds the list, creates the floating ad manager and
 * registers on EventBus, which onDestroyView undoes. Scrolling switches the status-bar look and
 * shows or hides the floating ad. Visibility callbacks reload ads, popups and tab data. EventBus
 * Messages, dispatched by their what code, reset the header skin, login and policy state or rebind
 * data.
 */
package com.sylara.finance.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.sylara.finance.adapters.templates.TimerCallBack;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;
import com.sylara.finance.dialogtemplates.PopupLoader;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.suspendad.SuspendAdManager;
import com.sylara.finance.utils.Callback2;
import com.sylara.finance.utils.GreetingManager;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.widget.homerefresh.HomePullToRefreshBase;
import com.sylara.finance.widget.homerefresh.MinePullToRefreshRecyclerView;

import home.cards.AppLog;
import home.cards.ChatLauncher;
import home.cards.DensityUtils;
import home.cards.DialogQueue;
import home.cards.NoticeManager;
import home.cards.MinePresenter;
import home.cards.SkinConfigCache;
import home.cards.SkinFiles;
import home.cards.StatId;
import home.cards.StatTracker;
import home.cards.StatusBarUtil;
import home.cards.TextViewUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(MinePresenter.class)
@Instrumented
public class MineFragment extends PandoraSupportFragment<MinePresenter> implements TimerCallBack {
    /**
     * Host activity saved in onAttach; used for stats, launching pages and the Callback2
     * notification, and null-checked before most of those uses.
     */
    private Activity activity;
    private RelativeLayout mineLayout;
    private MinePullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private DelegateAdapter adapter;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private VirtualLayoutManager layoutManager;
    private SuspendAdManager suspendAdManager;
    private View statusBar;

    /**
     * Pull-down refresh reloads extra data and the template map, then asks the presenter for fresh
     * tab data; finishRefresh is called later from the 1010 case in onEvent.
     */
    private HomePullToRefreshBase.RefreshCallback refreshListener = new HomePullToRefreshBase.RefreshCallback() {
        @Override
        public void onRefresh(HomePullToRefreshBase refreshView) {
            // getContext() is null once the fragment is detached, so nothing is loaded then.
            if (getContext() == null) {
                return;
            }
            HomeDataManager.loadExtraData(getContext());
            PowerTemplateManager.updateShowTemplateMap();
            getPresenter().fetchMineTab();
            // The manager only exists after onViewCreated, so a refresh before that skips the ad.
            if (suspendAdManager != null) {
                suspendAdManager.loadAd(MineFragment.this);
            }
            // 拉取弹层
            PopupLoader.fetchAndShow(getContext());
        }

        @Override
        public void onLoadMore(HomePullToRefreshBase refreshView) {
        }

        @Override
        public void onShowAd(HomePullToRefreshBase refreshView) {
        }
    };
    /**
     * Scroll moves update the status bar only while the fragment is visible; scroll state changes
     * toggle the floating ad.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private MineInterpolator interpolator = new MineInterpolator();

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isVisible()) {
                updateStatusBar();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 and 1 are RecyclerView's SCROLL_STATE_IDLE and SCROLL_STATE_DRAGGING, so the ad
            // hides at rest and shows while dragged; settling (2) leaves it unchanged.
            if (newState == 0) {
                suspendAdManager.hide();
            } else if (newState == 1) {
                suspendAdManager.show();
            }
        }
    };

    /**
     * Compares the list's offset from its start with 5dp: at or past it, passes true to
     * setLightStatusBar and shows the status_bar view; below it, passes false and hides the view
     * with GONE. Example: at density 3 the threshold is 15 px, so an offset of 14 px takes the
     * false branch.
     */
    private void updateStatusBar() {
        // Any exception from the layout manager or the status-bar utility is caught and dropped,
        // so scroll callbacks do not propagate it.
        try {
            if (null != layoutManager) {
                if (layoutManager.getOffsetToStart() >= DensityUtils.dp2px(getContext(), 5.0F)) {
                    StatusBarUtil.setLightStatusBar(getContext(), true);
                    if (statusBar != null) {
                        statusBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    StatusBarUtil.setLightStatusBar(getContext(), false);
                    if (statusBar != null) {
                        statusBar.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Attaches an empty Bundle so getArguments() returns non-null.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initComponents runs on every view creation, before the layout is inflated.
        getPresenter().initComponents();
        View view = inflater.inflate(R.layout.mine_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusBar = view.findViewById(R.id.status_bar);
        // Sizes the placeholder to the system status bar height, so when updateStatusBar shows it,
        // it covers exactly that strip.
        statusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        mineLayout = view.findViewById(R.id.mine_layout);
        refreshLayout = view.findViewById(R.id.mine_refresh);
        refreshLayout.setHomeRefreshListener(refreshListener);
        refreshLayout.setPullRefreshEnabled(true);
        layoutManager = new VirtualLayoutManager(getActivity());
        // vlayout builds its layout background views through this factory, giving stretched
        // ImageViews.
        layoutManager.setLayoutViewFactory(MineFragment::createImageView);
        recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
        recyclerView.addOnScrollListener(scrollListener);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        TextViewUtils.disableItemAnimations(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no sub-adapters; content arrives through updateAdapters and
        // updateLoginAdapter.
        adapter = new DelegateAdapter(layoutManager, true);

        recyclerView.setAdapter(adapter);
        // Registered only after the adapter exists, since onEvent handlers rebind it.
        EventBus.getDefault().register(this);

        // The scroll listener and visibility callbacks use this manager without a null check, so
        // it must be created here, before scrolling starts.
        suspendAdManager = new SuspendAdManager(4, mineLayout);
        updateHeaderBackground();
    }

    /**
     * Static so it can serve as a method reference for the layout view factory; FIT_XY stretches
     * the image to the view's bounds.
     */
    private static View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }


    /**
     * The first call only sets the inherited lazyLoad flag; later calls also refresh templates,
     * adapters, the greeting, login state and tab data. Every call sets the dialog position,
     * resumes the dialog queue, starts page stats and reloads the ad and popups.
     */
    @Override
    public void onPreInvisible() {
        super.onPreInvisible();
        updateStatusBar();
        // Example: first call, lazyLoad is false, so it becomes true and the refresh block is
        // skipped; the second call runs the block.
        if (lazyLoad) {
            PowerTemplateManager.updateShowTemplateMap();

            getPresenter().refreshAdapters();
            if (LoginManager.isLoggedIn()) {
                setTitle(GreetingManager.getGreeting());
            }
            getPresenter().refreshLoginState();
            getPresenter().fetchMineTab();
        } else {
            lazyLoad = true;
        }
        DialogModuleBase.setCurrentPosition(8);
        DialogQueue.getInstance().onActivityResumed(getActivity());
        // Starts the page timing that onSupportInvisible ends with the same page name and id.
        StatTracker.onPageStart(activity, "A_Me", new StatId("4", 0, 0).toString());
        suspendAdManager.loadAd(this);
        PopupLoader.fetchAndShow(getContext());
    }

    @Override
    public void onSupportInvisible() {
        // The host activity is called before the base class handles the invisible transition.
        notifyHostActivity();
        super.onSupportInvisible();
        StatTracker.onPageEnd(activity, "A_Me", new StatId("4", 0, 0).toString());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(0);
    }

    /**
     * A null or empty list is ignored and the current content stays; otherwise all sub-adapters
     * are replaced and the whole list rebinds.
     */
    public void updateAdapters(List<DelegateAdapter.Adapter> adapters) {
        if (adapters == null || adapters.size() <= 0) {
            return;
        }
        adapter.clear();
        adapter.addAdapters(adapters);
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the greeting as the user name shown by the presenter's user info adapter; does
     * nothing if the presenter or that adapter is absent.
     */
    public void setTitle(String greeting) {
        if (getPresenter() != null && getPresenter().getUserInfoAdapter() != null) {
            getPresenter().getUserInfoAdapter().setUserName(greeting);
        }
    }

    public void setSupportVisible(boolean visible) {
        if (refreshLayout != null) {
            refreshLayout.setPullRefreshEnabled(visible);
        }
    }

    /**
     * Keeps the tip adapter at index 1 only while logged in: logged out removes it, logged in
     * inserts it unless index 1 already holds it, so repeated calls add no duplicate. Exceptions
     * are logged, and the full rebind still runs.
     */
    public void updateLoginAdapter() {
        if (adapter != null) {
            try {
                if (!LoginManager.isLoggedIn()) {
                    adapter.removeAdapter(getPresenter().getTipAdapter());
                } else if (adapter.findAdapterByIndex(1) != getPresenter().getTipAdapter()) {
                    adapter.addAdapter(1, getPresenter().getTipAdapter());
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void finishRefresh() {
        refreshLayout.refresh();
    }

    /**
     * Only hosts that implement Callback2 are notified.
     */
    private void notifyHostActivity() {
        if (activity != null && activity instanceof Callback2) {
            ((Callback2) activity).call();
        }
    }

    /**
     * Builds the notice listeners from the tip: a closable tip opens the insurance page on click;
     * a non-closable type 2 tip gets a dismiss listener plus a click that opens its URL; any other
     * non-closable tip gets only the URL click. A null tip clears the notice with no listener.
     */
    public void showAnnouncement(NoticeManager.NoticeTip tip) {
        View.OnClickListener onClickListener = null;

        if (null != tip) {
            View.OnClickListener clickListener = null;
            if (tip.isClosable()) {
                //公告打底
                clickListener = (v) -> {
                    onSafeAnnounceClick(v);
                };
            } else {
                if (tip.getType() == 2) {
                    onClickListener = (v) -> {
                        onAnnounceDismissClick(tip, v);
                    };
                }
                clickListener = (v) -> {
                    onAnnounceClick(tip, v);
                };
            }

            // The third argument is false only for type 2 tips, the only ones given a dismiss
            // listener.
            getPresenter().getTipAdapter().setNotice(tip.getTitle(), clickListener, tip.getType() != 2, onClickListener);
        } else {
            getPresenter().getTipAdapter().setNotice("", null);
        }
        // Calls onScrolled with zero deltas so the status-bar state is recomputed for the changed
        // content, when visible.
        scrollListener.onScrolled(recyclerView, 0, 0);
    }

    /**
     * With no activity, neither the event is tracked nor the page opened.
     */
    private void onSafeAnnounceClick(View v) {
        if (activity != null) {
            StatTracker.trackEvent(activity, "A_Me_SafeAnnounce");
            ChatLauncher.launch(activity, PageUrls.insureUrl);
        }
    }

    /**
     * Clears the notice, passes its notice data to the presenter's loadNoticePolicy and tracks the
     * event.
     */
    private void onAnnounceDismissClick(NoticeManager.NoticeTip tip, View v) {
        getPresenter().getTipAdapter().setNotice("", null);
        getPresenter().loadNoticePolicy(tip.getNotice());
        StatTracker.trackEvent(activity, "A_Me_AnnounceAd");
    }

    /**
     * The URL opens whenever an activity is present; type 2 tips then also clear the notice, track
     * and load the policy, as the dismiss path does.
     */
    private void onAnnounceClick(NoticeManager.NoticeTip tip, View v) {
        if (null != activity) {
            WebBrowser.start(activity, tip.getUrl(), "消息详情");
        }
        if (tip.getType() == 2) {
            getPresenter().getTipAdapter().setNotice("", null);
            StatTracker.trackEvent(activity, "A_Me_AnnounceAd");
            getPresenter().loadNoticePolicy(tip.getNotice());
        }
    }

    /**
     * Delivered on the main thread; null messages and unlisted codes are ignored after the base
     * class sees them.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        super.onEvent(message);
        if (message != null) {
            switch (message.what) {
                // finishRefresh runs before the presenter receives the shared mine data.
                case 1010:
                    finishRefresh();
                    getPresenter().onMineData(HomeDataManager.mineData);
                    break;
                // Reloads extra data, resets the header skin, clears the policy flag and login
                // state, then reloads the tab.
                case 1007:
                    if (getContext() != null) {
                        HomeDataManager.loadExtraData(getContext());
                    }
                    HomeDataManager.clearHeaderSkin();
                    // Clearing first drops the cached skin config and blanks the background, so
                    // updateHeaderBackground paints only what the reload finds.
                    clearHeaderBackground();
                    updateHeaderBackground();
                    getPresenter().setHasPolicy(false);
                    getPresenter().setLoginState(false);
                    getPresenter().loadPolicy(null, null, false);
                    getPresenter().reloadMine();
                    break;
                case 1014:
                    getPresenter().showHoldErrorTip();
                    break;
                // Same header skin reset as 1007, but sets the login state to true and does not
                // reload the tab.
                case 1001:
                    HomeDataManager.clearHeaderSkin();
                    clearHeaderBackground();
                    updateHeaderBackground();
                    getPresenter().setLoginState(true);
                    break;
                case 1015:
                    setTitle(GreetingManager.getGreeting());
                    break;
                // Resets policy state and reloads without touching the login state or the skin.
                case 1016:
                    getPresenter().setHasPolicy(false);
                    getPresenter().loadPolicy(null, null, false);
                    getPresenter().reloadMine();
                    break;
                case 1017:
                    getPresenter().loadPortrait();
                    break;
                // Rebuilds adapters and repaints the header background.
                case 1009:
                    getPresenter().refreshAdapters();
                    updateHeaderBackground();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only becoming visible does work; hiding is ignored.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        if (visible) {
            suspendAdManager.loadAd(this);
            PopupLoader.fetchAndShow(getContext());
        }
    }


    /**
     * TimerCallBack hook: rebinds the whole list when the adapter exists.
     */
    @Override
    public void notifyAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * The first header_bg entry is used when the array has at least one entry. With none, file
     * stays null and the background is cleared. Exceptions, including a missing
     * context, are swallowed.
     */
    private void updateHeaderBackground() {
        try {
            if (refreshLayout != null) {
                MyHeaderSkinAssets adjustImgFile = HomeDataManager.loadHeaderSkin(getContext().getApplicationContext());
                File file = null;
                if (adjustImgFile != null && adjustImgFile.header_bg != null && adjustImgFile.header_bg.length > 0) {
                    file = new File(SkinFiles.getSkinFilePath("header", adjustImgFile.header_bg[0]));
                }
                refreshLayout.setBgImgAllowNull(file);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Clears the cached header skin config and sets a null background; callers in onEvent follow
     * it with updateHeaderBackground.
     */
    private void clearHeaderBackground() {
        SkinConfigCache.clearHeaderSkinConfig();
        if (null != refreshLayout) {
            refreshLayout.setBgImgAllowNull(null);
        }
    }

    /**
     * Same full rebind as notifyAdapter, null-safe.
     */
    public void refreshAdapterData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
