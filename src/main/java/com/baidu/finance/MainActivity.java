/*
 * Main screen with four tab fragments under a bottom tab bar. onCreate picks the start tab from
 * the "tab" extra or saved state. It then wires tab clicks, runs two update checks, registers for
 * EventBus messages, checks the session, and starts message polling, the bubble controller and
 * periodic domain requests. onResume runs a diagnosis thread and refreshes the red dot. It also
 * re-checks the session when the stop time written by FinanceApplication is more than 30 minutes
 * old, then resets that time. onDestroy stops both pollers, unregisters from EventBus and stops
 * the diagnosis service. Static helpers build the launch intents.
 */
package com.baidu.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.common.mtj.core.dp.PollingDpService;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.common.webview.common.HostHelper;
import com.baidu.finance.home.HomeFragment;
import com.baidu.finance.investment.view.InvestmentFragment;
import com.baidu.finance.mine.ui.MineFragment;
import com.baidu.finance.model.MessageRedDot;
import com.baidu.finance.model.UpdateModel;
import com.baidu.finance.pandora.view.BaseFragment;
import com.baidu.finance.routerex.annotation.Module;
import com.baidu.finance.routerex.annotation.Modules;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.ui.FinancialFragment;
import com.baidu.finance.utils.AppConfig;
import com.baidu.finance.utils.MarketUtils;
import com.baidu.finance.utils.SessionChecker;
import com.baidu.finance.utils.TabListenerHost;
import com.baidu.finance.utils.poll.PollingUtils;
import com.baidu.finance.widget.bubblewindow.BubbleController;
import com.baidu.finance.widget.bubblewindow.BubblePopWindow;
import com.baidu.finance.widget.homebar.HomeTabView;

import gpt.ErrorLogger;
import gpt.Analytics;
import gpt.DiagnosisManager;
import gpt.LaunchTimer;
import gpt.PreferenceStore;
import gpt.AppPrefs;
import gpt.ToastUtils;
import gpt.UpdateDialog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Module
@Modules
@Router
public class MainActivity extends BaseActivity implements TabListenerHost {
    /**
     * Index 0 to 3 is the tab position shared with bottomBar, selectTab and the "tab" extra.
     */
    private BaseFragment[] fragments = new BaseFragment[4];
	private HomeTabView bottomBar;
    private int currentPosition;

    private com.baidu.finance.common.update.UpdateChecker updateChecker;
	private Handler mainHandler = new Handler();
    /**
     * Background time, in minutes, after which onResume triggers a session check.
     */
    private int extendTimeoutMinutes = 30;
    private BubbleController bubbleWindow;
    private Handler pollingHandler;
    private boolean fromPush = false;
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * it.
     */
    private long lastBackPressTime = 0L;
    /**
     * Checked by the polling handler before each domain request; stopHostPolling sets it.
     */
    private boolean pollingStopped = false;

    /**
     * Chains to startAtPage with page 0, which chains to startWithPush with fromPush false.
     */
    public static void startAtTab(Context context, int position) {
        startAtPage(context, position, 0);
    }

    public static void startAtPage(Context context, int position, int page) {
        startWithPush(context, position, page, false);
    }

    public static void startWithPush(Context context, int position, int page, boolean fromPush) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", position);
        intent.putExtra("page", page);
        // The "main_push" extra and the NEW_TASK flag are added only for a push launch.
        if (fromPush) {
            intent.putExtra("main_push", fromPush);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startClearTop(Context context, int position, boolean firstFlag) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", position);
        // CLEAR_TOP is added only when firstFlag is true.
        if (firstFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void loginSuccess() {
        super.loginSuccess();
        SessionChecker.check(this, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        Intent intent = getIntent();
        LaunchTimer.record();
        int tab = 0;
        // The intent extra wins over saved state, and the default is tab 0. A relaunch whose
        // intent lacks "tab" uses the saved "current_position" instead.
        if (null != intent && intent.hasExtra("tab")) {
            tab = intent.getIntExtra("tab", 0);
        } else if (null != savedInstanceState) {
            tab = savedInstanceState.getInt("current_position");
        }

        if (null != intent && intent.hasExtra("main_push")) {
            fromPush = intent.getBooleanExtra("main_push", false);
        }

        fragments[0] = HomeFragment.newInstance();
        fragments[1] = FinancialFragment.newInstance();
        fragments[2] = InvestmentFragment.newInstance();
        fragments[3] = MineFragment.newInstance();

        // Loads all four fragments into main_layout and shows the one at index tab.
        loadMultipleRootFragment(R.id.main_layout, tab, fragments);
        currentPosition = tab;
        if (FinanceApplication.isFirstStart) {
            FinanceApplication.isFirstStart = true;
        }

        bottomBar = (HomeTabView) findViewById(R.id.bottom_bar);
        bottomBar.setSelection(tab, false);
        // User clicks go through selectTabWithBubble with clicked set to true, so the bubble
        // controller is told about each click.
        bottomBar.setOnItemClickListener((itemView, position) -> selectTabWithBubble(position, true));


        if (updateChecker == null) {
            updateChecker = new com.baidu.finance.common.update.UpdateChecker(this);
        }
        // Failures of this checker are swallowed; checkForUpdate below makes a separate update
        // request through the API.
        try {
            updateChecker.check(false, true);
        } catch (Exception e) {
        }

        checkForUpdate();

        // Needed for onEventMainThread to receive messages; onDestroy undoes it.
        EventBus.getDefault().register(MainActivity.this);

        SessionChecker.check(this, false);

        // Long.MAX_VALUE makes the elapsed time in onResume negative, so no session check fires
        // until FinanceApplication writes a real stop time.
        AppPrefs.putLong("app_stop_time_for_extend", Long.MAX_VALUE);
        startMessagePolling();

        bubbleWindow = new BubbleController(this);
        bubbleWindow.attach((BubblePopWindow) findViewById(R.id.main_bubble_view));
        bubbleWindow.start();

        // Period in seconds taken from preferences, with 300 when none is stored.
        startHostPolling(PreferenceStore.getInstance().getInt("com.baidu.finance.domain_config_period", 300));
    }


    /**
     * position must be 0 to 3 or the array access throws. Selecting the tab already shown calls
     * onTabReselected on its fragment, and the new position is also stored under
     * "main_currentpos".
     */
    public void selectTab(int position) {
        bottomBar.setSelection(position, false);

        BaseFragment to = fragments[position];
        if (currentPosition == position) {
            to.onTabReselected();
        }
        currentPosition = position;
        ErrorLogger.debug("pos======set");
        AppPrefs.putInt("main_currentpos", currentPosition);
        showFragment(R.id.main_layout, to);
    }

    private void selectTabWithBubble(int tab, boolean clicked) {
        selectTab(tab);
        if (clicked) {
            bubbleWindow.onTabClicked();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (null != intent) {
            final int tab = intent.getIntExtra("tab", 0);
            // Posted to the handler, so the tab switch runs on a later pass of the main loop
            // rather than inside this callback.
            mainHandler.post(() -> selectTab(tab));
        }
    }

    @Override
    protected void loginOutSuccess() {
        super.loginOutSuccess();
        if (bubbleWindow != null) {
            bubbleWindow.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // bubbleWindow is always created in onCreate, which runs before the first onResume.
        bubbleWindow.onResume();

        HostHelper.requestDomain();

        // 启动MTJ诊断线程
        new Thread(new com.baidu.finance.common.mtj.core.dp.DiagnosisTask(DiagnosisManager.config, this)).start();

        if (fromPush) {
            Analytics.onEventStart(this, "A_Push_OpenApp", new String[0]);
        }

        // Example: a stop at time T and a resume at T plus 31 minutes gives 1,860,000 ms, which is
        // more than 30*60*1000 = 1,800,000, so the session is checked.
        if (System.currentTimeMillis() - AppPrefs.getLong("app_stop_time_for_extend", Long.MAX_VALUE) > extendTimeoutMinutes * 60 * 1000) {
            SessionChecker.check(this, false);
        }
        // Reset so that a later resume without a fresh background stop does not check again.
        AppPrefs.putLong("app_stop_time_for_extend", Long.MAX_VALUE);

        fetchRedDot();
    }

    /**
     * Only ret "0" counts as success. update_type "1" shows a forced dialog, "2" an optional one,
     * and any other type shows nothing. Failures are ignored.
     */
    private void checkForUpdate() {
        ApiFactory.INSTANCE.getBaseApiService().update().enqueue(new Callback<UpdateModel>() {
            @Override
            public void onResponse(Call<UpdateModel> call, Response<UpdateModel> response) {
                final UpdateModel updateModel = response.body();
                if (updateModel != null && "0".equals(updateModel.getRet())) {
                    if (updateModel.getUpdate_type().equals("1") || updateModel.getUpdate_type().equals("2")) {
                        boolean needForceUpdate = updateModel.getUpdate_type().equals("1");
                        UpdateDialog.show(MainActivity.this, needForceUpdate, updateModel.getUpdate_notice_title(), updateModel.getUpdate_notice_content(), v -> {
                            // With a market name, the app store is tried first and the download
                            // URL opens in the web view if that throws. Without one, the URL opens
                            // directly.
                            if (!TextUtils.isEmpty(updateModel.getMarketName())) {
                                try {
                                    MarketUtils.openMarket(MainActivity.this, updateModel.getMarketName());
                                } catch (Exception e) {
                                    WebBrowser.start(MainActivity.this, updateModel.getUpdate_url_android());
                                }
                            } else {
                                WebBrowser.start(MainActivity.this, updateModel.getUpdate_url_android());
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

    // 下面是获取红点
    private void fetchRedDot() {
        // Stores the unread count in AppConfig.redDot and posts a Message with what 1003 and the
        // data on EventBus. A null response, body or data does nothing, and exceptions and
        // failures are swallowed.
        ApiFactory.INSTANCE.getBaseApiService().getHomeRedDot().enqueue(new Callback<MessageRedDot>() {
            @Override
            public void onResponse(Call<MessageRedDot> call, Response<MessageRedDot> response) {
                try {
                    if (null == response || null == response.body()) {
                        return;
                    } else {
                        MessageRedDot messageRedDot = response.body();
                        if (null != messageRedDot.getData()) {
                            AppConfig.redDot.setCount(messageRedDot.getData().getNum());
                            Message msg = Message.obtain();
                            msg.what = 1003;
                            msg.obj = messageRedDot.getData();
                            EventBus.getDefault().post(msg);
                        }

                    }

                } catch (Exception e) {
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

        // Pairs with the onEventStart in onResume; both run only when the activity was opened from
        // a push.
        if (fromPush) {
            Analytics.onEventEnd(this, "A_Push_OpenApp");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopMessagePolling();

        EventBus.getDefault().unregister(MainActivity.this);
        // Sets the stop flag and drops pending messages so no further domain request is scheduled.
        stopHostPolling();
        try {
            // 销毁诊断服务
            PollingDpService.stopped = true;
            Intent intent = new Intent(this, PollingDpService.class);
            stopService(intent);
        } catch (Exception e) {
        }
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
        if (null != savedInstanceState) {
            // Read as Object and null-checked, so a bundle without the key leaves currentPosition
            // unchanged.
            Object tab = savedInstanceState.get("current_position");
            if (null != tab) {
                currentPosition = (int) tab;
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void restoreTabClickListener() {
        // Reinstalls the same click handler that onCreate sets.
        bottomBar.setOnItemClickListener((itemView, position) -> selectTabWithBubble(position, true));
    }

    @Override
    public void onBackPressed() {
        try {
            long currentTime = System.currentTimeMillis();

            // Double-press exit. A press at 10,000 ms shows the toast; one at 11,500 ms is 1,500
            // ms later, not over 2000, so the activity finishes.
            if ((currentTime - lastBackPressTime) > 2000) {
                ToastUtils.show("再按一次退出程序");
                lastBackPressTime = currentTime;
            } else {
                finish();
                FinanceApplication.isExitConfirmed = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        if (msg == null) {
            return;
        }
        // Only 1013 is handled here, by refreshing the bubble; every message has already gone to
        // the superclass.
        switch (msg.what) {
            case 1013:
                if (null != bubbleWindow) {
                    bubbleWindow.refresh();
                }
                break;
        }
    }

    public void startMessagePolling() {
        PollingUtils.startPolling(this, 300, "com.baidu.finance.message_check");
    }

    public void stopMessagePolling() {
        PollingUtils.stopPolling(this, "com.baidu.finance.message_check");
    }

    /**
     * The first domain request comes one period after start. Each handled message makes a request
     * and schedules the next, so 300 gives a request every 300,000 ms. The handler is bound to the
     * calling thread's looper, which is the main looper when called from onCreate.
     */
    public void startHostPolling(final int periodSeconds) {
        pollingStopped = false;
        pollingHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (this) {
                    // After stopHostPolling sets the flag, a message already being handled neither
                    // requests nor re-arms.
                    if (!pollingStopped) {
                        super.handleMessage(msg);
                        HostHelper.requestDomain();
                        pollingHandler.sendMessageDelayed(obtainMessage(1), periodSeconds * 1000);
                    }
                }
            }
        };
        // 启动，
        Message msg = new Message();
        msg.what = 1;
        pollingHandler.sendMessageDelayed(msg, periodSeconds * 1000);
    }

    @Override
    protected void networkState(boolean connected) {
        super.networkState(connected);
        // A restored connection starts a new diagnosis thread, just as onResume does.
        if (connected) {
            new Thread(new com.baidu.finance.common.mtj.core.dp.DiagnosisTask(DiagnosisManager.config, this)).start();
        }
    }

    public void stopHostPolling() {
        pollingStopped = true;
        if (null != pollingHandler) {
            pollingHandler.removeCallbacksAndMessages(null);
        }
    }
}
