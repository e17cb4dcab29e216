/*
 * Hosts the app's four-tab main screen. It builds the fragment array, picks the start tab from the
 * launching Intent or from saved state, and sends bottom-bar clicks through switchTab to
 * selectTab. onCreate also starts long-running work: update checks, extra-data loading, a poll
 * handler, a session timer, a domain-refresh heartbeat, screenshot watching and a connectivity
 * receiver; onDestroy stops these. onCreate and onResume share the MemoryConfig value
 * "app_stop_time_for_extend": onResume reloads extra data only when that stamp lies more than
 * refreshMinutes in the past, then resets it to Long.MAX_VALUE. Tab 3's red dot is kept in step by
 * selectTab, refreshRedDot and EventBus messages.
 */
package com.sylara.finance;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.FNVV;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.DomainManager;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.component.web.WebHostHelper;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.MessageRedDot;
import com.sylara.finance.app.model.UpdateModel;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.common.update.UpdateChecker;
import com.sylara.finance.common.update.LegacyUpdateChecker;
import com.sylara.finance.common.webview.common.LocationProvider;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.home.HomeFragment;
import com.sylara.finance.investment.view.InvestmentFragment;
import com.sylara.finance.licai.ui.FinancialFragment;
import com.sylara.finance.mine.ui.MineFragment;
import com.sylara.finance.mycard.util.SafeCardCameraUtils;
import com.sylara.finance.pandora.mvp.view.BaseFragment;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.app.PermissionUtils;
import com.sylara.finance.receiver.NetworkChangeReceiver;
import com.sylara.finance.rocket.utils.SessionTimer;
import com.sylara.finance.routerex.annotation.Module;
import com.sylara.finance.routerex.annotation.Modules;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.utils.Callback2;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.utils.poll.PollScheduler;
import com.sylara.finance.widget.bubblewindow.BubblePopWindow;
import com.sylara.finance.widget.bubblewindow.BubbleTipsManager;
import com.sylara.finance.widget.homebar.HomeTabItem;
import com.sylara.finance.widget.homebar.HomeTabView;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.CrashReporter;
import home.cards.DialogInit;
import home.cards.LogUploadTask;
import home.cards.MemoryConfig;
import home.cards.PollController;
import home.cards.ScreenshotDetector;
import home.cards.ScreenshotDialog;
import home.cards.StatConfigurator;
import home.cards.StatTracker;
import home.cards.StatusBarUtil;
import home.cards.ToastUtils;
import home.cards.UpdateDialog;
import home.cards.UpdateDialogs;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Module
@Modules
@Router
public class MainActivity extends BaseActivity implements Callback2 {
    /**
     * Idle threshold in minutes for onResume. 30 becomes 30 * 60 * 1000 = 1,800,000 ms.
     */
    private int refreshMinutes = 30; // 刷新时间
    private boolean fromPush = false; // 是否从推送消息启动
    /**
     * Starts at 0, so the first back press shows the toast, because currentTime - 0 is far above
     * 2000.
     */
    private long lastBackPressTime = 0;// 上一次按返回键的时间
    private Handler domainHandler; // 域名切换定时器
    /**
     * Checked inside the heartbeat handler, so a message that is already running does not schedule
     * the next one once stopDomainHeartbeat has set it.
     */
    private boolean stopDomainThread = false; // 控制域名心跳线程停止
    private SessionTimer.TimeoutHandler timerHandler;
    private UpdateChecker updateChecker;
    private LegacyUpdateChecker lanuncherUpdateChecker;
    private PollScheduler.PollHandler pollTimer;
    private BubbleTipsManager bubbleController;

    private HomeTabView mTabbar;

    /**
     * Current tab index, kept in 0..3 by clampTab. It indexes fragments directly in
     * onActivityResult and selectTab.
     */
    private int cPosition;

    /**
     * Slot order is fixed by onCreate: home, financial, investment, mine. selectTab casts slot 2
     * to InvestmentFragment, and slot 3 is handled by its instanceof check.
     */
    private BaseFragment[] fragments = new BaseFragment[4];

    /**
     * Bound to the looper of the thread that builds the activity; onNewIntent uses it to defer tab
     * selection.
     */
    private Handler handler = new Handler();

    /**
     * Read only by fund-loading show type 1, which shows the placeholder on the first visit and
     * hides it afterwards.
     */
    private boolean firstFundLoading = true; // 投资占位图 fundloading用于判断是否是第一次加载fragment

    public static void startWithTab(Context context, int tab) {
        // Delegates with page 0, and the launch does not count as from push.
        startWithTabAndPage(context, tab, 0);
    }

    public static void startWithTabAndPage(Context context, int tab, int page) {
        startWithTabPagePush(context, tab, page, false);
    }

    /**
     * @param fromPush 是否来自push
     */
    public static void startWithTabPagePush(Context context, int tab, int page, boolean fromPush) {
        // The tab is not clamped here; onCreate and onNewIntent clamp it when they read it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("page", page);
        // "main_push" and FLAG_ACTIVITY_NEW_TASK are added only for push launches, so onCreate
        // leaves fromPush false for every other caller.
        if (fromPush) {
            intent.putExtra("main_push", fromPush);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param isDifferentApp true 时以 FLAG_ACTIVITY_CLEAR_TOP 启动
     */
    public static void startWithTabClearTop(Context context, int tab,boolean isDifferentApp) {
        // Unlike startWithTabPagePush, this adds no "page" extra.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        if(isDifferentApp){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void loginSuccess() {
        super.loginSuccess();
        // Reloads extra data after the base login handling, so a fresh login gets per-user data.
        HomeDataManager.loadExtraData(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        StatusBarUtil.apply(this);
        FNVV.INSTANCE.init(this);
        Intent newIntent = getIntent();
        DialogInit.init();

        int selectedPosition = 0;
        // An Intent "tab" extra wins over the saved "current_position"; with neither, tab 0 is
        // used.
        if (newIntent != null && newIntent.hasExtra("tab")) { // 从intent中获取tabposition
            selectedPosition = newIntent.getIntExtra("tab", 0);
        } else { // 如果intent中没有取到，从恢复状态中获取
            if (savedInstanceState != null) {
                selectedPosition = savedInstanceState.getInt("current_position");
            }
        }

        // Out-of-range values fall back to 0. For example, a tab extra of 7 becomes 0.
        selectedPosition = clampTab(selectedPosition);

        if (newIntent != null && newIntent.hasExtra("main_push")) {
            fromPush = newIntent.getBooleanExtra("main_push", false);
        }

        // 初始化首页的四个fragment
        fragments[0] = HomeFragment.newInstance();
        fragments[1] = FinancialFragment.newInstance();
        fragments[2] = InvestmentFragment.newInstance();
        fragments[3] = MineFragment.newInstance();

        // All four fragments are handed over together with the selected index. cPosition is set
        // after this, so a later tap on the same tab counts as a re-selection in selectTab.
        loadMultipleRootFragment(R.id.main_layout, selectedPosition, fragments);
        cPosition = selectedPosition;

        mTabbar = (HomeTabView) findViewById(R.id.bottom_bar);
        mTabbar.setSelection(selectedPosition, false);
        // Tab clicks pass recreate = true, so the bubble controller hears about each user tab
        // change.
        mTabbar.setOnItemClickListener((item, position) -> switchTab(position, true));

        // 服务器域名初始化
        DomainManager.init(this);
        // 更新相关
        loadUpdatePlatform();
        checkUpdateByPlatform();
        // 版本更新
        checkForUpdate();

        EventBus.getDefault().register(this);
        HomeDataManager.loadExtraData(this);

        // Long.MAX_VALUE makes now - stamp negative, so onResume right after creation does not
        // reload extra data a second time.
        MemoryConfig.putLong("app_stop_time_for_extend", Long.MAX_VALUE);
        // 启动轮询定时器
        startPolling();

        timerHandler = new SessionTimer.TimeoutHandler(this);
        // Starts the session timer with message 256; onDestroy clears its queue.
        timerHandler.sendEmptyMessage(256);

        bubbleController = new BubbleTipsManager(this);
        // The popup view is attached before restoreState, so restored bubble state has a view to
        // show in.
        bubbleController.setPopWindow((BubblePopWindow) findViewById(R.id.main_bubble_view));
        bubbleController.restoreState();

        // The period is read in seconds, with a default of 300; startDomainHeartbeat multiplies it
        // by 1000.
        int duration = CommonConfig.getInstance().getInt("com.baidu.finance.domain_config_period", 5 * 60);
        // 开启心跳
        startDomainHeartbeat(duration);

        reportAppLaunch();
        // 添加截图监听
        subscribeAndShowDialog();
        // 注册网络监听的receiver
        registerNetworkReceiver();
        // 清除照片缓存
        SafeCardCameraUtils.clearSourceCache(this);
        // 获取sdk初始化所需要的权限
        requestLaunchPermissions();
    }

    /**
     * Takes position directly as an array index, so values outside 0..3 would throw; onNewIntent
     * clamps before calling. Selecting the current tab again calls onSupportVisible, and for
     * MineFragment also refreshes its adapter. Tab 3 clears its red dot. Tab 2 sets the fund
     * placeholder, but only when switching in from another tab.
     */
    public void selectTab(int position) {
        MainActivity.this.mTabbar.setSelection(position, false);
        BaseFragment fragment = fragments[position];
        boolean active = false;
        // 刷新fragment
        if (cPosition == position) {
            active = true;
            fragments[position].onSupportVisible();
            if (fragment instanceof MineFragment) {
                ((MineFragment) fragment).refreshAdapterData();
            }
        }
        cPosition = position;
        // Keeps the dialog module's notion of the visible tab in step on every selection,
        // including re-selections.
        DialogModuleBase.setCurrentPosition(DialogModuleBase.transferShowPosition(cPosition));
        showFragment(R.id.main_layout, fragment);

        // 个人中心小红点刷新,点击后消失
        if (position == 3) {
            ExtraDatas.DataBean extraData = ((FNApplication) FNApplication.app).getExtraData();
            if (extraData != null && extraData.isShowMyRedHotTip()) {
                // The bar's last child is taken to be the Mine tab item.
                HomeTabItem view = (HomeTabItem) mTabbar.getChildAt(mTabbar.getChildCount() - 1);
                if (view.isPointVisible()) {
                    view.setPointVisible(false);
                    // 缓存此时红点的过期时间，供判断是否显示红点
                    CommonConfig.getInstance().putLong(LoginManager.prefixWithUid("BANKCARD_MINE_RED_DOT_TIME"),
                            extraData.getRedHotExpireTime());
                }
            }
        } else if (position == 2) {
            if (active) {
                // Re-selecting the investment tab leaves its placeholder state untouched.
                return;
            }
            try {
                // extraData is not null-checked here. A null value or a failing cast ends in the
                // catch, where it is logged.
                ExtraDatas.DataBean extraData = ((FNApplication) FNApplication.app).getExtraData();
                ExtraDatas.DataBean.FundLoadingMap fundLoadingMap = extraData.getFundLoadingMap();
                // With no map, or a loading time of 0 seconds or less, the fragment is not
                // touched. Type 0 shows the placeholder on every switch-in, and other types do
                // nothing.
                if (fundLoadingMap != null && fundLoadingMap.getFundLoadingSec() > 0) {
                    if (fundLoadingMap.getFundLoadingShowType() == 0) {
                        ((InvestmentFragment) fragment).setSupportVisible(true);
                    } else if (fundLoadingMap.getFundLoadingShowType() == 1) { // 仅首次展示
                        if (firstFundLoading) {
                            firstFundLoading = false;
                            ((InvestmentFragment) fragment).setSupportVisible(true);
                        } else {
                            ((InvestmentFragment) fragment).setSupportVisible(false);
                        }
                    }
                }
            } catch (Exception exception) {
                AppLog.logException(exception);
            }
        }
    }

    /**
     * 切换tab,若传recreate，则同时通知气泡提示tab已切换
     *
     * @param position
     * @param recreate
     */
    private void switchTab(int position, boolean recreate) {
        selectTab(position);
        if (recreate) {
            bubbleController.onTabChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent, so later getIntent calls see the new extras.
        setIntent(intent);
        if (intent != null
                && intent.hasExtra("tab")) {
            final int position = clampTab(intent.getIntExtra("tab", 0));
            // Runs selectTab as a later message on the handler's looper instead of inside
            // onNewIntent.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectTabLater(position);
                }
            });
        }
    }

    private void selectTabLater(int position) {
        selectTab(position);
    }

    /**
     * 启动报告
     */
    private void reportAppLaunch() {
        try {
            // Clears "main_cuid" before the launch report is built.
            if (CommonConfig.getInstance().contains("main_cuid")) {
                CommonConfig.getInstance().remove("main_cuid");
            }
            // Sends a launch record with code 10001. Any exception is swallowed, so this reporting
            // cannot abort onCreate.
            CrabInfo info = new CrabInfo.Builder(MainActivity.this.getClass().getName())
                    .setCode(10001)
                    .setMessage("【启动】进入首页")
                    .setType(CrabInfo.Type.LAUNCH_APP).build();
            CrashReporter.report(info);
        } catch (Exception e) {
        }

    }

    /**
     * 请求SDK初始化所需权限
     */
    public boolean requestLaunchPermissions() {
        // Passes request code 21, five permissions and startBackgroundInit as a callback to
        // PermissionUtils, which decides when the callback runs. onRequestPermissionsResult passes
        // code 21 only to super.
        return PermissionUtils.checkAndRequest(this, 21,
                () -> startBackgroundInit(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});
    }

    private void startBackgroundInit() {
        // Any exception from init or from the loop ends the thread with nothing logged.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // LocationProvider runs on a thread that has its own looper, so handlers
                    // it creates can bind to it. Looper.loop blocks and keeps the thread alive
                    // until the looper quits.
                    Looper.prepare();
                    LocationProvider.init(MainActivity.this.getApplicationContext());
                    Looper.loop();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    protected void loginOutSuccess() {
        super.loginOutSuccess();
        // Guarded because logout can arrive when the bubble controller was never created.
        if (bubbleController != null) {
            bubbleController.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No null check: onCreate always creates bubbleController before any onResume.
        bubbleController.showBubble();
        // 请求域名
        WebHostHelper.requestDomain();
        // Starts a fresh upload thread on every resume.
        new Thread(new LogUploadTask(StatConfigurator.statInfo, this)).start();
        if (fromPush) {
            StatTracker.onPageStart(this, "A_Push_OpenApp", new String[0]);
        }
        // 判断是否超过闲置时间，请求extradata数据
        if (System.currentTimeMillis() - MemoryConfig.getLong("app_stop_time_for_extend", Long.MAX_VALUE) > refreshMinutes * 60 * 1000) {
            HomeDataManager.loadExtraData(this);
        }

        // The reset stops repeated resumes from reloading until a new stamp is stored.
        MemoryConfig.putLong("app_stop_time_for_extend", Long.MAX_VALUE);

        // The home red-dot count is requested again on every resume.
        fetchHomeRedDot();
    }

    /**
     * 更新方式选择
     */
    private void checkUpdateByPlatform() {
        // A stored UPDATE_PLATFORM of 0, which is also the default, selects LegacyUpdateChecker. Any
        // other value selects UpdateChecker.
        if (FinanceApplication.startingCount == 0) {
            startLegacyUpdateChecker();
        } else {
            startUpdateChecker();
        }
    }

    private void startUpdateChecker() {
        try {
            // Created lazily once and reused. Construction and check errors are logged, not
            // thrown.
            if (updateChecker == null) {
                updateChecker = new UpdateChecker(this);
            }
            updateChecker.checkUpdate(false, true);
        } catch (Exception e) {
            AppLog.errorMessage(e.toString());
        }
    }

    private void startLegacyUpdateChecker() {
        try {
            // Same lazy reuse as startUpdateChecker. Permission results for code 23 go to this
            // instance.
            if (lanuncherUpdateChecker == null) {
                lanuncherUpdateChecker = new LegacyUpdateChecker(this);
            }
            lanuncherUpdateChecker.checkUpdate(false, true);
        } catch (Exception e) {
            AppLog.errorMessage(e.toString());
        }
    }

    private void loadUpdatePlatform() {
        try {
            // If reading the config throws, startingCount keeps its previous value.
            FinanceApplication.startingCount = CommonConfig
                    .getInstance()
                    .getInt("UPDATE_PLATFORM", 0);

        } catch (Exception e) {

        }
    }

    /**
     * 更新app
     */
    private void checkForUpdate() {
        // Retrofit's enqueue runs the callbacks on Android's main thread, so showing the dialog
        // here is on the UI thread.
        ApiFactory.INSTANCE.getBaseApiService().update().enqueue(new Callback<UpdateModel>() {
            @Override
            public void onResponse(Call<UpdateModel> call, Response<UpdateModel> response) {
                UpdateModel model = response.body();

                // Only ret "0" with update type "1" (optional) or "2" (forced) shows a dialog;
                // check is true only for "1".
                if (model != null && "0".equals(model.getRet())) {
                    if (model.getUpdate_type().equals("1") || model.getUpdate_type().equals("2")) {
                        // 1:选择更新，2:强制更新
                        boolean check = model.getUpdate_type().equals("1");
                        UpdateDialogs.showUpdateDialog(MainActivity.this, check, model.getUpdate_notice_title(),
                                model.getUpdate_notice_content(),
                                new UpdateDialog.ClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A non-empty market name tries the app market first and
                                        // falls back to the browser URL if that throws. An empty
                                        // name goes straight to the browser.
                                        if (!TextUtils.isEmpty(model.getMarketName())) {
                                            try {
                                                // 跳转至应用市场
                                                AppUtils.openMarketDetail(MainActivity.this, model.getMarketName());
                                            } catch (Exception e) {
                                                // 跳转至浏览器
                                                WebBrowser.start(MainActivity.this, model.getUpdate_url_android());
                                            }
                                        } else {
                                            // 跳转至浏览器
                                            WebBrowser.start(MainActivity.this, model.getUpdate_url_android());
                                        }
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateModel> call, Throwable t) {

            }
        });
    }

    /**
     * 获取首页小红点数目
     */
    private void fetchHomeRedDot() {
        ApiFactory.INSTANCE.getBaseApiService().getHomeRedDot().enqueue(new Callback<MessageRedDot>() {
            @Override
            public void onResponse(Call<MessageRedDot> call, Response<MessageRedDot> response) {

                try {
                    // Only a body with non-null data is used. The count is saved to PrefStore,
                    // then posted over EventBus as Message 1003 with the data bean as obj.
                    if (response != null && response.body() != null) {
                        MessageRedDot model = response.body();
                        if (model.getData() != null) {
                            PrefStore.HomeRedDot.setHomeRedDotNum(model.getData().getNum());
                            Message message = Message.obtain();
                            message.what = 1003;
                            message.obj = model.getData();
                            EventBus.getDefault().post(message);
                        }

                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call<MessageRedDot> call, Throwable t) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume began for push launches.
        if (fromPush) {
            StatTracker.onPageEnd(this, "A_Push_OpenApp", new String[0]);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the background timestamp, then tears down the work started in onCreate.
        FinanceApplication.lastBackgroundTime = 0;
        stopPolling();
        EventBus.getDefault().unregister(this);
        stopDomainHeartbeat();
        unregisterNetworkReceiver();
        try {
            // The null check and the reset make a second pass a no-op, and stopPollService runs
            // only while the timer exists.
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
                timerHandler = null;
                PollController.stopPollService(this);
            }
        } catch (Exception e) {
        }
        HomeDataManager.clearHeaderSkin();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate and overrides cPosition with the saved "current_position" when
        // present.
        if (savedInstanceState != null) {
            Object object = savedInstanceState.get("current_position");
            if (object != null) {
                cPosition = (int) object;
            }
        }
    }

    public int getCurrentTab() {
        return cPosition;
    }

    @Override
    public void call() {
        // Installs the same listener as onCreate, with recreate = true.
        mTabbar.setOnItemClickListener((item, position) -> switchTab(position, true));
    }

    /**
     * 安全退出逻辑
     */
    @Override
    public void onBackPressed() {
        try {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10,000 ms shows the toast. A press at 11,500 ms (1,500 ≤ 2000)
            // finishes and clears pendingCheck. A press at 12,500 ms instead shows the toast again
            // and restarts the window.
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtils.show("再按一次退出程序");
                lastBackPressTime = currentTime;
            } else {
                finish();
                FinanceApplication.pendingCheck = false;
            }
        } catch (Exception e) {
            //这里异常不做处理。
        }
    }

    /**
     * EventBus注册Method
     *
     * @param message
     */
    @Override
    public void onEventMainThread(Message message) {
        super.onEventMainThread(message);
        if (message != null) {
            // Code 1009 refreshes the Mine red dot and 1013 asks the bubble to hide by type; other
            // codes get only the base handling.
            switch (message.what) {
                case 1009:
                    refreshRedDot();
                    break;

                case 1013:
                    if (bubbleController != null) {
                        bubbleController.hideIfAlterType();
                    }
                    break;

            }
        }
    }

    private void refreshRedDot() {
        // While the Mine tab is showing, the dot is left alone; selectTab manages it there.
        if (cPosition == 3) {
            return;
        }
        ExtraDatas.DataBean extraData = ((FNApplication) FNApplication.app).getExtraData();
        if (extraData != null) {
            HomeTabItem view = (HomeTabItem) mTabbar.getChildAt(mTabbar.getChildCount() - 1);
            long time = CommonConfig.getInstance().getLong(LoginManager.prefixWithUid("BANKCARD_MINE_RED_DOT_TIME"), 0L);
            // The stored time defaults to 0L, so a positive expiry with the flag set shows the dot
            // until selectTab stores that same expiry.
            if (extraData.isShowMyRedHotTip() && extraData.getRedHotExpireTime() > 0 && extraData.getRedHotExpireTime() != time) {
                view.setPointVisible(true);
            } else {
                view.setPointVisible(false);
            }
        }
    }

    /**
     * 启动定时器
     */
    public void startPolling() {
        // A new poll handler is built with argument 300L and started with message 256; stopPolling
        // undoes it.
        pollTimer = new PollScheduler.PollHandler(this, 300L);
        pollTimer.sendEmptyMessage(256);
    }

    /**
     * 停止定时器
     */
    public void stopPolling() {
        // The null check makes repeat calls no-ops after the first stop.
        if (pollTimer != null) {
            pollTimer.removeCallbacksAndMessages(null);
            pollTimer = null;
            PollScheduler.stopPolling(this);
        }
    }

    /**
     * 开启域名切换回调
     */
    public void startDomainHeartbeat(final int duration) {
        stopDomainThread = false;
        // Bound to the calling thread's looper; onCreate calls this on the main thread, so each
        // refresh runs there. Every message requests domains and reposts what = 1 after duration *
        // 1000 ms, for example 300 s giving 300,000 ms.
        domainHandler = new Handler(Looper.myLooper()) {

            @Override
            public void handleMessage(Message msg) {
                synchronized (this) {
                    if (stopDomainThread) {
                        return;
                    }
                    // 开启网络请求，获取最新的域名
                    super.handleMessage(msg);
                    WebHostHelper.requestDomain();
                    MainActivity.this.domainHandler.sendMessageDelayed(obtainMessage(1), duration * 1000);
                }
            }
        };
        Message msg = new Message();
        msg.what = 1;
        // The first refresh waits one full period; onResume makes the immediate domain request.
        domainHandler.sendMessageDelayed(msg, duration * 1000);
    }

    @Override
    protected void networkState(boolean isConnected) {
        super.networkState(isConnected);
        if (isConnected) {
            // Uploads pending logs each time connectivity returns.
            new Thread(new LogUploadTask(StatConfigurator.statInfo, this)).start();
        }
    }


    /**
     * 停止域名切换回调
     */
    public void stopDomainHeartbeat() {
        // The flag stops a handler that is already running from rescheduling. Removing messages
        // drops the pending ones.
        stopDomainThread = true;
        if (domainHandler != null) {
            domainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments[cPosition] != null) {
            // For request code 200, result code 1 turns lazy loading off for the current tab; any
            // other result turns it on.
            if (requestCode == 200) {
                fragments[cPosition].setLazyLoad(resultCode != 1);
            }

        }
    }

    private ScreenshotDialog promptDialog;

    private void subscribeAndShowDialog() {
        Observable<String> observable = ScreenshotDetector.observeScreenshots(this);
        // The subscription ends at DESTROY. Detection is subscribed on the io scheduler, and paths
        // arrive on the main thread.
        observable.compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                    }

                    @Override
                    public void onNext(String path) {
                        // A new path dismisses the shown dialog and opens a preview for the new
                        // image. The same path again keeps the current dialog, so no duplicate
                        // appears. Errors are ignored.
                        if (promptDialog != null && !path.equals(promptDialog.getImagePath())) {
                            promptDialog.dismiss();
                        }
                        if (promptDialog == null || !path.equals(promptDialog.getImagePath())) {
                            promptDialog = new ScreenshotDialog(FinanceApplication.initSdks(), path);
                            promptDialog.showPreview();
                        }
                    }
                });
    }

    private NetworkChangeReceiver networkChangeReceiver;

    // 注册监听网络变化的Receiver
    private void registerNetworkReceiver() {
        // Registered once in onCreate; unregisterNetworkReceiver nulls the field so a second call
        // does not unregister twice.
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    // 取消监听网络变化的Receiver
    private void unregisterNetworkReceiver() {
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 22 goes to UpdateChecker and 23 to LegacyUpdateChecker, each only if it was
        // created. Other codes, 21 included, go only to super.
        if (requestCode == 22) {
            if (updateChecker != null)
                updateChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == 23) {
            if (lanuncherUpdateChecker != null) {
                lanuncherUpdateChecker.onPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    private int clampTab(int position) {
        // Keeps tab indexes within the four fragment slots. For example, -1 or 4 becomes 0, and 2
        // stays 2.
        return (position < 0 || position > 3) ? 0 : position;
    }

}
