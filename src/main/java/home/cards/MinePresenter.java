/*
 * Drives the mine tab: builds the list of vlayout adapters for the page, feeds them user, asset
 * and notice data, and turns item taps into login or web pages. initComponents must run first,
 * since every other method reads the state, header bean and adapters it creates. One MineState is
 * shared by the header bean, the adapters and each item, so eye and login changes made here reach
 * all rows, and invalidate redraws them. fetchMineTab's requests deliver on the main thread into
 * onMineTab and loadPolicy, while onMineData rebuilds the adapters from new assets.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.finance.module.adapters.MineNoticeAdapter;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.login.RxPortrait;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.MineBase;
import com.sylara.finance.app.model.MineHeaderBean;
import com.sylara.finance.app.model.MineIncreaseBean;
import com.sylara.finance.app.model.MineItemsBean;
import com.sylara.finance.app.model.MineState;
import com.sylara.finance.app.model.VipBean;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.app.model.mine.MineNotice;
import com.sylara.finance.app.model.mine.MyTab;
import com.sylara.finance.mine.ui.MineFragment;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;
import com.sylara.finance.utils.GreetingManager;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.utils.MineDataManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的页面的presenter：组装页面的各个模块，拉取用户信息、资产和公告，并处理各模块的点击跳转
 */
public class MinePresenter extends BasePresenter<MineFragment> implements MineState.MineStateController {
    /**
     * The app's channel in requests, and the item type of the coupon pack, whose last red dot time
     * RedDotCache keeps.
     */
    private static final String CHANNEL = "2";
    private static final int COUPON_TYPE = 6;
    /**
     * The page position of this tab, as DialogModuleBase knows it.
     */
    private static final int MINE_PAGE = 8;

    /**
     * Shared with the header bean, the adapters and every item, with this presenter as its
     * controller, so its callbacks land in the overridden methods below.
     */
    private MineState mineState;
    /**
     * Holds the current MineData, which toItems reads for each item's asset.
     */
    private MineHeaderBean headerBean;
    /**
     * These two are reused across rebuilds, so values set on them survive refreshAdapters, while
     * the other adapters are made anew on each call.
     */
    private MineHeaderAdapter userInfoAdapter;
    private MineNoticeAdapter tipAdapter;
    /**
     * Set once the policy tip of the current data has been shown; cleared on login changes so the
     * next data shows it again.
     */
    private boolean hasPolicy;

    /**
     * Runs before the fragment's layout exists, so it only creates the fixed parts of the page.
     */
    public void initComponents() {
        // Created first because the header bean and header adapter both take it.
        mineState = new MineState(this);
        mineState.setLogin(LoginManager.isLoggedIn());
        // The eye setting is stored per user and defaults to open when nothing is stored.
        mineState.setEye(CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("mine_eye_open"), true));
        headerBean = new MineHeaderBean(mineState);
        // Starts from the MineData HomeDataManager already holds, so the first draw can show
        // assets before onMineData runs.
        headerBean.setMineData(HomeDataManager.mineData);
        userInfoAdapter = new MineHeaderAdapter(mineState, Color.WHITE);
        tipAdapter = new MineNoticeAdapter();
    }

    public MineHeaderAdapter getUserInfoAdapter() {
        return userInfoAdapter;
    }

    public MineNoticeAdapter getTipAdapter() {
        return tipAdapter;
    }

    public void setHasPolicy(boolean hasPolicy) {
        this.hasPolicy = hasPolicy;
    }

    /**
     * Logging out also calls logout on the header adapter; logging in only updates the state.
     */
    public void setLoginState(boolean login) {
        mineState.setLogin(login);
        if (!login) {
            userInfoAdapter.logout();
        }
    }

    public void refreshLoginState() {
        setLoginState(LoginManager.isLoggedIn());
        // The fragment may be gone, so the state is updated even when nothing is redrawn.
        if (getView() != null) {
            getView().updateLoginAdapter();
        }
    }

    /**
     * Rows from top: the user, the tip (logged in only), the assets, the card, coupon and reward
     * grade, one block per item group, and the customer service row.
     */
    public void refreshAdapters() {
        // Needs both the fragment and its context; without either, the current list is left as it
        // is.
        MineFragment view = getView();
        Context context = getContext();
        if (view == null || context == null) {
            return;
        }
        // Adapters are added in display order, and the whole list replaces the fragment's list on
        // each call.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(userInfoAdapter);
        if (LoginManager.isLoggedIn()) {
            adapters.add(tipAdapter);
        }
        // Loading the item layout also builds the default grade items.
        List<MineIncreaseBean> increases = MineDataManager.loadIncreaseList();
        adapters.add(new MineAssetsAdapter(headerBean, Color.WHITE));
        adapters.add(new MineSingleGradeAdapter(toItems(MineDataManager.defaultIncreaseList), context, Color.WHITE));
        // SparseArray.valueAt walks keys in ascending order, so blocks appear sorted by group key.
        SparseArray<ExtraDatas.DataBean.MyGroupInfo> groups = MineDataManager.groupInfos;
        for (int i = 0; i < groups.size(); i++) {
            ExtraDatas.DataBean.MyGroupInfo group = groups.valueAt(i);
            List<MineIncreaseBean> groupIncreases = new ArrayList<>();
            // Each item goes only to the group whose number equals its group value; an item
            // matching no group is not shown, and a group with no items adds no block.
            for (MineIncreaseBean increase : increases) {
                if (increase.getGroup() == group.getNo()) {
                    groupIncreases.add(increase);
                }
            }
            if (groupIncreases.isEmpty()) {
                continue;
            }
            List<MineItemsBean> items = toItems(groupIncreases);
            // Type 1 groups are two-column cards; an odd count is filled up with the gray card.
            if (group.getType() == 1) {
                // Example: three items give an odd count, so a fourth is added and the cards fill
                // two full rows.
                if (items.size() % 2 != 0) {
                    items.add(MineDataManager.createMoreItem(mineState));
                }
                adapters.add(new MineCardAdapter(items, context, Color.WHITE));
            } else {
                adapters.add(new MineItemAdapter(context, items, Color.WHITE));
            }
        }
        adapters.add(new MineBottomAdapter(context, mineState, Color.WHITE));
        view.updateAdapters(adapters);
    }

    /**
     * Joins each item with the user's asset of the same type, which carries its amount, red dot
     * and tip.
     */
    private List<MineItemsBean> toItems(List<MineIncreaseBean> increases) {
        List<MineItemsBean> items = new ArrayList<>();
        if (increases == null) {
            return items;
        }
        // Read once per call, so every item in this batch sees the same asset data.
        MineData mineData = headerBean.getMineData();
        for (MineIncreaseBean increase : increases) {
            MineItemsBean item = new MineItemsBean(mineState);
            item.setType(increase.getType());
            item.setTitle(increase.getTitle());
            item.setIcon(increase.getIcon());
            item.setUrl(increase.getUrl());
            item.setMtj(increase.getMtj());
            item.setNeedLogin(increase.isNeedLogin());
            item.setFlag(increase.isFlag());
            item.setContent(increase.getContent());
            // Null content becomes an empty SpannableString, so the spanned text is never null.
            item.setSpannedContent(new SpannableString(increase.getContent() == null ? "" : increase.getContent()));
            item.setContentSource(increase.getContentSource());
            item.setGroup(increase.getGroup());
            item.setSeat(increase.getSeat());
            // Group and seat are copied a second time as the record values.
            item.setGroupRecord(increase.getGroup());
            item.setSeatRecord(increase.getSeat());
            if (mineData != null && mineData.getOtherAssets() != null) {
                for (MineBase.OtherAssetsBean assets : mineData.getOtherAssets()) {
                    // Every asset of a matching type is applied in turn, so when two match, the
                    // last one wins.
                    if (assets != null && assets.getType() == increase.getType()) {
                        // The HTML amount is parsed once and kept on the asset bean, so later
                        // rebuilds reuse it.
                        if (assets.getSpannedAmount() == null && assets.getAmount() != null) {
                            assets.setSpannedAmount(Html.fromHtml(assets.getAmount()));
                        }
                        item.setAssetsBean(assets);
                    }
                }
            }
            items.add(item);
        }
        return items;
    }

    /**
     * The assets arrived (from the cache first, then from the server).
     */
    public void onMineData(MineData mineData) {
        // Stored before redrawing, since toItems reads it during refreshAdapters.
        headerBean.setMineData(mineData);
        refreshAdapters();
        // The flag is set before loading, so a repeat call with data does not show the policy
        // again; a null MineData leaves it unset.
        if (!hasPolicy && mineData != null) {
            hasPolicy = true;
            // Passes null notices and isTipsType false, so only the policy is handed over.
            loadPolicy(null, mineData.getBfbEffectivePolicyContent(), false);
        }
    }

    /**
     * Hands new notices (isTipsType true) or a new policy to NoticeManager and shows the tip it
     * picks; null arguments keep what it had.
     */
    public void loadPolicy(List<MineNotice.MineNoticeData> notices, MineData.BfbEffectivePolicyContentBean policy,
                           boolean isTipsType) {
        // NoticeManager is only consulted while the fragment exists; otherwise the notices and
        // policy are dropped.
        if (getView() != null) {
            getView().showAnnouncement(NoticeManager.selectNoticeTip(notices, policy, isTipsType));
        }
    }

    /**
     * A closed notice is stored so it is not offered again, and the next tip takes its place.
     */
    public void loadNoticePolicy(MineNotice.MineNoticeData notice) {
        // Saved even when the fragment is gone, so the closed notice stays hidden later.
        NoticeManager.saveNotice(notice);
        if (getView() != null) {
            getView().showAnnouncement(NoticeManager.getNoticeTip());
        }
    }

    public void showHoldErrorTip() {
        // Shown through the notice adapter, which is only in the list while logged in.
        tipAdapter.setNotice("资产信息暂时无法获取，请稍后再试", null);
    }

    public void reloadMine() {
        // Redraws from the current data first, so the page is filled while the requests run.
        refreshAdapters();
        fetchMineTab();
    }

    /**
     * Loads the user's name, level and vip, the notices and the assets. Logged out, only the page
     * is redrawn and the pull-to-refresh ends.
     */
    public void fetchMineTab() {
        final MineFragment view = getView();
        if (view == null) {
            return;
        }
        if (!LoginManager.isLoggedIn()) {
            view.finishRefresh();
            return;
        }
        // Starts the asset load in HomeDataManager; its result is not consumed in this method.
        HomeDataManager.loadMineData();
        // The saved coupon red dot time, read under a key built from the user id, and the red
        // point list go with the request. Both requests stop at the fragment's DESTROY, run on the
        // io scheduler, deliver on the main thread, and only log failures.
        ApiFactory.INSTANCE.getBaseApiService()
                .getMineTab(CommonConfig.getInstance().getString(AccountUtils.getUid() + "mine_red_single_cache" + COUPON_TYPE, ""),
                        CHANNEL, MineDataManager.getMineRedPoints())
                .compose(view.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMineTab, AppLog::logException);
        // Independent of the tab request; the notice list goes to loadPolicy as tips, with no
        // policy.
        ApiFactory.INSTANCE.getBaseApiService()
                .getNotice("android", String.valueOf(MINE_PAGE))
                .compose(view.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notice -> loadPolicy(notice.getData(), null, true), AppLog::logException);
    }

    private void onMineTab(MyTab myTab) {
        // A null reply or any ret other than "0" changes nothing.
        if (myTab == null || !"0".equals(myTab.getRet())) {
            return;
        }
        // The shown name is the greeting GreetingManager builds from the display name and the auth
        // status.
        userInfoAdapter.setUserName(GreetingManager.getGreetingForLevel(myTab.getDisplayName(), myTab.getAuthStatus()));
        userInfoAdapter.setMember(myTab.getMember());
        final VipBean vip = myTab.getVip();
        Context context = getContext();
        // The vip badge is set only when the reply asks for it and a context remains; the icon
        // loads asynchronously, and the header gets it with the vip's open url once it is ready.
        if (myTab.isShowVip() && vip != null && context != null) {
            Glide.with(context).load(vip.getIconUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    userInfoAdapter.setVip(resource, vip.getOpenUrl());
                }
            });
        }
    }

    public void loadPortrait() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The bitmap reaches the header adapter in onNext; errors are only logged and completion
        // does nothing.
        RxPortrait.loadPortrait(context, new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logException(e);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                userInfoAdapter.setPortrait(bitmap);
            }
        });
    }

    @Override
    public void invalidate() {
        if (getView() != null) {
            // Only notifies the adapters to redraw; the list itself is not rebuilt.
            getView().notifyAdapter();
        }
    }

    @Override
    public void changeEyeState() {
        // Flips the value, stores it under the same per-user key initComponents reads, then
        // redraws.
        mineState.setEye(!mineState.isEye());
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("mine_eye_open"), mineState.isEye());
        invalidate();
    }

    /**
     * Opens an item's page, logging in first when it needs a login and the user is logged out; the
     * item's event id is tracked.
     */
    @Override
    public void changeLoginState(int index, boolean login, final String nickUrl, String nickname, String accountTip,
                                 int min, int type, boolean hide) {
        // Without an activity nothing happens, not even tracking.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(nickname)) {
            // The nickname argument serves as the tracked event id.
            StatTracker.trackEvent(activity, nickname);
        }
        // A tap on a login item while logged out starts the login, and the page opens only after
        // success; a failed login does nothing.
        if (login && !LoginManager.isLoggedIn()) {
            LoginManager.login(activity, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (!TextUtils.isEmpty(nickUrl)) {
                        WebBrowser.start(activity, nickUrl);
                    }
                }

                @Override
                public void onFail(int resultCode, String msg) {
                }
            });
        } else if (!TextUtils.isEmpty(nickUrl)) {
            // When logged in, or for items that need no login, the url opens directly; an empty
            // url opens nothing.
            WebBrowser.start(activity, nickUrl);
        }
    }
}
