/*
 * Base screen that other activities extend to share login handling, Rx lifecycle events and
 * foreground/background bookkeeping. Login, logout, network and user-change messages arrive on the
 * main thread through the EventBus subscriber and go to overridable hooks. Each lifecycle override
 * wraps the superclass call with tracing and calls a protected hook, which emits the matching
 * event into a BehaviorSubject exposed by lifecycle(), bindUntilEvent and bindToLifecycle.
 * onStartNext and onStopLast use the shared visible-activity count to spot entering and leaving
 * the foreground, and the static startTime links those two moments to time a session.
 */
package com.sylara.finance.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.MainActivity;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.login.RxPortrait;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.common.push.PushHelper;
import com.sylara.finance.crab.Crab;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.pandora.mvp.fragment.SupportActivity;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;
import com.sylara.finance.pandora.rxlifecycle.ActivityLifecycleUtils;
import com.sylara.finance.pandora.rxlifecycle.LifecycleTransformer;
import com.sylara.finance.pandora.rxlifecycle.RxLifecycleUtils;
import com.sylara.finance.settings.GesturePwdActivity;
import com.sylara.finance.utils.FinanceRouter;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.utils.GreetingManager;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.CrashReporter;
import home.cards.DialogQueue;
import home.cards.FavorableCommentLoader;
import home.cards.FingerprintHelper;
import home.cards.GestureHelper;
import home.cards.GestureRepository;
import home.cards.AccountUtils;
import home.cards.MemoryConfig;
import home.cards.StatusBarUtil;
import home.cards.PrivacyRemindManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subjects.BehaviorSubject;

@Instrumented
public class BaseActivity extends SupportActivity {
    /**
     * Key under which onStopLast stores the moment the app last went to the background; public, so
     * other code can read the same MemoryConfig entry.
     */
    public static final String APP_STOP_TIME_FOR_EXTEND = "app_stop_time_for_extend";

    /**
     * Assigned in onCreateNext and null before that, so reLogin, checkGestureLegal and
     * startCheckLock must not run earlier.
     */
    public AccountPatternStore mAccount;

    /**
     * Static, so every instance shares it: written when the first activity becomes visible and
     * read when the last one stops, as epoch milliseconds.
     */
    private static long startTime;

    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a stream bound after
     * onResume still learns the screen is resumed.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Runs on the main thread for each Message posted on the bus while this instance is
     * registered; only the six listed what codes do anything, and a null message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        if (null == msg) return;

        switch (msg.what) {
            case 1001:
                loginSuccess();
                break;
            case 1002:
                // msg.obj is turned into text with String.valueOf, so a missing object reaches
                // loginFail as the string null rather than as a null reference.
                loginFail(msg.arg1, String.valueOf(msg.obj));
                break;
            case 1007:
                loginOutSuccess();
                break;
            case 1011:
                networkState(true);
                break;
            case 1012:
                networkState(false);
                break;
            case 1016:
                changeUser();
                break;
            default:
                break;
        }
    }

    /**
     * Drops cached home data and greeting state; loginOutSuccess makes the same two calls.
     */
    private void changeUser() {
        HomeDataManager.clearMineData();
        GreetingManager.resetGreeting();
    }

    /**
     * Any exception from launching is swallowed without logging, so the caller sees no error and
     * no result ever comes back.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle options) {
        try {
            // Below Jelly Bean the launch is skipped entirely, with nothing logged, so no activity
            // starts on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                super.startActivityForResult(intent, requestCode, options);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the two result variants, these launch methods log the failure through AppLog before
     * dropping it.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * 退出登录成功动作
     */
    protected void loginOutSuccess() {
        GestureHelper.clearMemoryCache();
        // Registers push with the current channel id, the same call loginSuccess makes, so
        // registration is refreshed on both logout and login.
        PushHelper.registerPush(getApplicationContext(), PushHelper.getChannelId());
        HomeDataManager.clearMineData();
        GreetingManager.resetGreeting();
        // Empties the shared dialog queue, as loginSuccess also does.
        DialogQueue.getInstance().clearQueue();
    }

    /**
     * 登录成功动作
     */
    protected void loginSuccess() {
        GestureRepository.uploadIfNeeded(this);
        RxPortrait.clearCachedPortrait();
        PushHelper.registerPush(getApplicationContext(), PushHelper.getChannelId());

        // The queue is emptied before PrivacyRemindManager.checkAndShow runs, so anything that
        // call queues survives the clear.
        DialogQueue.getInstance().clearQueue();
        PrivacyRemindManager.checkAndShow(this);

        // Fingerprint setup is considered only on Android M or later and only when the device
        // reports fingerprint support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintAvailable(this)) {
            // Writes the flag only when the user has neither enabled nor disabled fingerprint, and
            // writes it as false, so an unset choice becomes an explicit off before the guide
            // check.
            if (!FingerprintHelper.isFingerprintEnabled() && !FingerprintHelper.isFingerprintDisabled()) FingerprintHelper.setFingerprintEnabled(false);
            FingerprintHelper.showHomeGuideIfNeeded(this);
        }
        FavorableCommentLoader.fetch(this);
        // Building and sending the report are wrapped so that a failure in either never breaks the
        // rest of the login handling.
        try {
            CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                    .setCode(10000)
                    .setMessage("【登录】登录成功")
                    .setType(CrabInfo.Type.LOGIN_SUCC)
                    .build();
            CrashReporter.report(crabInfo);
        } catch (Exception ignored) {
        }
    }

    /**
     * 登录失败动作
     */
    protected void loginFail(int errCode, String errMsg) {
        // Code -301 is not reported, but the cached portrait is cleared for every code, reported
        // or not.
        if (errCode != -301) {
            try {
                // Capacity 2 matches the two entries put below.
                HashMap<String, String> extras = new HashMap<String, String>(2);
                extras.put("errCode", "" + errCode);
                extras.put("errMsg", errMsg);

                CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                        .setCode(errCode)
                        .setMessage("【登录】登录异常")
                        .setType(CrabInfo.Type.LOGIN_ERROR)
                        .setExtras(extras)
                        .build();
                CrashReporter.report(crabInfo);
            } catch (Exception ignored) {
            }
        }
        RxPortrait.clearCachedPortrait();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, -1);
        // Runs after super.onCreate; an override that skips super never emits CREATE and leaves
        // mAccount null for the methods that use it.
        onCreateNext();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    protected void onCreateNext() {
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        mAccount = AccountPatternStore.getInstance(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        // Runs before super.onDestroy, so DESTROY reaches bound streams while the activity is
        // still intact.
        onDestroyLast();
        super.onDestroy();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    protected void onDestroyLast() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Not this screen as host: a screen being destroyed shows no queued dialog.
        DialogQueue.getInstance().onActivityResumed(getApplicationContext());
    }

    /**
     * Logs out, sets result 1 and finishes this screen right after starting login, so the
     * callbacks run on a finishing activity. With isLogoutStatus true, success leads to the
     * gesture check and failure goes home only when a bduss value exists; otherwise both outcomes
     * go home.
     */
    protected void reLogin(boolean isLogoutStatus) {
        mAccount.logout();
        setResult(1);
        if (isLogoutStatus) {
            // ReLoginCallback reaches the activity only through a SoftReference, while the
            // anonymous callback below keeps a strong reference to this activity.
            LoginManager.login(this, new ReLoginCallback(BaseActivity.this));
        } else {
            LoginManager.login(BaseActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    goHome();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    goHome();
                }
            });
        }

        finish();
    }

    /**
     * 检查是否合法。
     *
     * @return true为非法，false为合法。
     */
    protected boolean checkGestureLegal() {
        // Legal only when the account prefs file exists and the pattern index is from 1 to 5;
        // index 0 or 6, for example, fails. Failing clears the saved pattern, logs out, sets
        // result 1 and finishes.
        if (mAccount.hasAccountPrefsFile(this) && mAccount.getPatternIndex() <= 5 && mAccount.getPatternIndex() > 0)
            return false;
        mAccount.savePattern("");
        mAccount.logout();
        setResult(1);
        finish();
        return true;
    }


    private static class ReLoginCallback implements LoginManager.LoginCallback {
        private SoftReference<BaseActivity> activityRef;

        public ReLoginCallback(BaseActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void onSuccess() {
            // get() returns null once the referent has been collected, so each callback checks
            // first and then does nothing.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().startCheckLock();
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().onLoginFailer();

        }
    }

    private void onLoginFailer() {
        // A null or empty bduss ends here without navigating anywhere.
        if (TextUtils.isEmpty(AccountUtils.getBduss())) {
            return;
        }
        goHome();
    }

    private void startCheckLock() {
        // Opens gesture setup with request code 10001 only for a logged-in account with no saved
        // pattern; its result returns through onActivityResult.
        if (!mAccount.isLoggedIn())
            return;
        if (mAccount.isPatternEmpty(this)) {
            GesturePwdActivity.startForResult(this, 1, 10001);
        }
    }

    @Override
    protected void onStart() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStart");
        super.onStart();
        onStartNext();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStart");
    }

    protected void onStartNext() {
        lifecycleSubject.onNext(ActivityEvent.START);
        if (FinanceApplication.visibleActivityCount == 1) { // APP从后台恢复到前台
            // onStopLast reads this to measure how long the app stayed in the foreground.
            startTime = System.currentTimeMillis();
            if (LoginManager.isLoggedIn()) FavorableCommentLoader.fetch(this);
            PushHelper.syncPushState(getApplicationContext());
        }
        // Hands this activity to the dialog queue on every start, not only when the app returns to
        // the foreground.
        DialogQueue.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        onResumeNext();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    protected void onResumeNext() {
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used by startCheckLock: result 10 logs out, result 1 goes home,
        // and any other result does nothing.
        if (requestCode == 10001) {
            if (resultCode == 10) {
                mAccount.logout();
            }
            if (resultCode == 1) {
                goHome();
            }
        }
    }

    /**
     * Brings the main screen forward with clear-top and single-top, then finishes stacked
     * activities in iteration order until the first MainActivity; if none is found, every listed
     * activity is finished.
     */
    private void goHome() {
        FinanceRouter.openMainWithFlags(BaseActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 依次关闭页面，遇到首页为止
        try{
            for(Activity activity : FinanceApplication.activityStack){
                if(activity instanceof MainActivity) return;
                activity.finish();
            }
        }catch (Exception e){
            // Any exception while walking the stack is logged and ends the loop early.
            AppLog.logException(e);
        }
    }

    /**
     * Activity销毁判断
     *
     * @return true/false
     */
    @SuppressLint("NewApi")
    public boolean isFinished() {
        boolean isFinished = false;
        try {
            isFinished = (isFinishing() || isRestricted());
            // 判断Activity是否已经销毁，如果没有达到Activity的最低要求,直接return。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // 如果Activity的版本大于4.2 那么Activity已经销毁的条件需要加上, return true当Activity已经销毁的时候;false 没有销毁
                isFinished = isFinished || isDestroyed();
            }
        } catch (Exception xcp) {
            AppLog.logException(xcp);
            // A failure in the checks counts as finished, so callers lean towards skipping work on
            // this screen.
            isFinished = true;
        }
        return isFinished;
    }

    /**
     * Returns an {@linkplain Observable} of the
     * {@link ActivityEvent Activity lifecycle events} for this activity.
     */
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // asObservable hides the subject, so callers can watch events but cannot push new ones.
        return lifecycleSubject.asObservable();
    }

    /**
     * Binds a {@linkplain ActivityEvent Activity lifecycle event}
     * to an {@link Observable} using the {@link ActivityEvent Activity lifecycle events}
     * for this activity.
     * <p>
     * Use this if you wish to bind to a particular activity lifecycle event. Otherwise,
     * prefer {@link #bindToLifecycle()}.
     *
     * @see RxLifecycleUtils#bindUntilEvent
     */
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The transformer ends a stream when lifecycleSubject emits the given event, for example
        // PAUSE cuts it off at the next pause.
        return RxLifecycleUtils.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Binds an {@linkplain Observable} to the {@link ActivityEvent Activity lifecycle events}
     * for this activity. This method deduces the appropriate lifecycle event
     * to unbind.
     * <p>
     * The determination of the exact event is logic intensive. Prefer {@link #bindUntilEvent(ActivityEvent)} with
     * an explicitly provided {@link ActivityEvent}
     *
     * @see ActivityLifecycleUtils#bindActivity
     */
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return ActivityLifecycleUtils.bindActivity(lifecycleSubject);
    }


    @Override
    @CallSuper
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        // PAUSE is emitted before super.onPause and onPauseNext runs after it, so every pause also
        // resets the dialog position to 0.
        onPauseLast();
        super.onPause();
        onPauseNext();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    protected void onPauseLast() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    protected void onPauseNext() {
        DialogModuleBase.setCurrentPosition(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch recording runs before normal dispatch for every event, and the result from super
        // is returned unchanged.
        dispatchTouchEventLast(ev);
        return super.dispatchTouchEvent(ev);
    }

    protected void dispatchTouchEventLast(MotionEvent ev) {
        Crab.recordTouchEvent(ev, this);
        Crab.recordTouchView(ev, this);
    }

    @Override
    @CallSuper
    protected void onStop() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStop");
        // STOP is emitted before super.onStop, so bound streams end while the activity is still in
        // its started state.
        onStopLast();
        super.onStop();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStop");
    }

    protected void onStopLast() {
        lifecycleSubject.onNext(ActivityEvent.STOP);

        if (1 == FinanceApplication.visibleActivityCount) { // APP退后到后台
            MemoryConfig.putLong("APP_STOP_TIME", System.currentTimeMillis());
            CommonConfig.getInstance().putBoolean("BUBBLE_BACKGROUND", true);

            long curTime = System.currentTimeMillis();
            // 更新APP到后台的时间戳
            MemoryConfig.putLong(APP_STOP_TIME_FOR_EXTEND, curTime);
            // Default -1 keeps the prompt logic off unless a threshold in seconds has been stored.
            int safeTime = MemoryConfig.getInt("FAVORABLE_COMMENT_TIME", -1);
            // Whole seconds since startTime; a start at 1,000,000 ms and a stop at 1,095,000 ms
            // gives 95. If startTime was never set it is 0, so the span equals the current epoch
            // time in seconds.
            long actualSafeTime = (curTime - startTime) / 1000; // 实际安全时间

            // 启动好评询问
            if (safeTime >= 0 && actualSafeTime > safeTime) {
                int count = CommonConfig.getInstance().getInt("FAVORABLE_COMMENT_COUNT", 0);
                CommonConfig.getInstance().putInt("FAVORABLE_COMMENT_COUNT", ++count);
                CommonConfig.getInstance().putBoolean("FAVORABLE_COMMENT_SHOWED", false);
            }
        }
    }

    /**
     * Empty hook called with true for message 1011 and false for 1012; override it to react to
     * network changes.
     */
    protected void networkState(boolean available) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

}
