/*
 * Base for the app's activities. It routes EventBus Message events by their what code to
 * overridable hooks for login, logout and network state. It also pushes each lifecycle callback
 * into lifecycleSubject as an ActivityEvent, so Rx streams can be bound to the activity's
 * lifecycle. It drives the gesture lock too: onCreate fetches the GestureLockManager that
 * onResume, login success and lock results consult, and LockActivity is launched with request code
 * 10001, whose result onActivityResult handles. Activity launches are wrapped so a failing start
 * does not crash the caller.
 */
package com.baidu.finance.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import com.baidu.finance.FinanceApplication;
import com.baidu.finance.lock.GestureLockManager;
import com.baidu.finance.lock.LockActivity;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.pandora.fragment.SupportActivity;
import com.baidu.finance.rxlifecycle.ActivityEvent;
import com.baidu.finance.rxlifecycle.LifecycleTransformer;
import com.baidu.finance.rxlifecycle.RxLifecycle;
import com.baidu.finance.rxlifecycle.LifecycleHelper;
import com.baidu.finance.utils.AppNavigator;

import gpt.CrabReporter;
import gpt.AccountActions;
import gpt.ExceptionLogger;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.d;

public class BaseActivity extends SupportActivity {

    public BroadcastReceiver receiver;

    protected void loginSuccess() {
    }

    protected void loginFail(int code, String msg) {
    }

    /**
     * Runs on the main thread. A null message or any code not listed is ignored. The login-fail
     * hook gets arg1 as the code and obj as text, so a null obj arrives as the string "null".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        if (message == null) {
            return;
        }
        switch (message.what) {
            case 1001:
                loginSuccess();
                break;
            case 1002:
                loginFail(message.arg1, String.valueOf(message.obj));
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
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Below Jelly Bean the launch is skipped entirely. On any version, an exception from the
     * launch is dropped without logging, unlike in startActivity.
     */
    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle options) {
        try {


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                super.startActivityForResult(intent, requestCode, options);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Failures such as a missing target activity are logged and swallowed instead of propagating
     * to the caller.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

    }

    protected void loginOutSuccess() {

    }

    public GestureLockManager mAccount;

    /**
     * mAccount must be set here because onResume, startCheckLock and onActivityResult all
     * dereference it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        mAccount = GestureLockManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // DESTROY is pushed before super so streams bound to it end while the activity is still
        // intact; PAUSE and STOP follow the same order, while CREATE, START and RESUME are pushed
        // after super.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();

    }

    public void startLockActivityForResult(int intenType) {
        LockActivity.startLockForResult(this, intenType, 10001);
    }

    /**
     * Holds the activity through a SoftReference so a pending login does not keep it alive; once
     * it has been collected, both callbacks do nothing.
     */
    private static class LoginResultCallback implements LoginManager.LoginCallback {
        private SoftReference<BaseActivity> activityRef;

        public LoginResultCallback(BaseActivity activity) {
            activityRef = new SoftReference<BaseActivity>(activity);
        }

        @Override
        public void onSuccess() {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().startCheckLock();
            }
        }

        @Override
        public void onFail(int code, String msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onLoginFailer();
            }
        }
    }

    /**
     * Each call makes a new callback bound to this activity, so success runs startCheckLock and
     * failure runs onLoginFailer.
     */
    protected void toLogin(boolean isFriendly) {
        LoginManager.login(this, new LoginResultCallback(this));
    }

    /**
     * Only navigates when a session id already exists; with no session the user stays on the
     * current activity.
     */
    private void onLoginFailer() {
        if (!TextUtils.isEmpty(
                AccountActions.getSessionId())) {
            //已经登录,登录失败直接进入首页
            goHome();
        }
    }


    /**
     * After a login, lock type 1 is shown only when the lock is enabled and already verified, the
     * reverse of the verified check in onResume.
     */
    private void startCheckLock() {
        if (mAccount.isEnabled() && mAccount.isVerified(this)) {
            startLockActivityForResult(1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        CrabReporter.onPageResume(this);
        // Skipped inside LockActivity itself so showing the lock does not relaunch it on its own
        // resume; this path uses lock type 0.
        if (mAccount.isEnabled() && !mAccount.isVerified(this) && !(this instanceof LockActivity) && FinanceApplication.isFirstStart) {
            startLockActivityForResult(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 matches the request code used by startLockActivityForResult; result 10 clears the
        // lock manager and result 1 navigates home.
        if (requestCode == 10001) {
            if (resultCode == 10) {
                mAccount.clear();
            }
            if (resultCode == 1) {
                goHome();
            }
        }
    }

    public void goHome() {
        AppNavigator.open(this, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * isDestroyed is consulted only on API 17 and up, and any exception during the check counts as
     * finished, so callers skip UI work rather than risk it.
     */
    @SuppressLint("NewApi")
    public boolean isFinished() {
        try {
            return isFinishing()
                    || isRestricted()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && isDestroyed());
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        return true;
    }

    private final rx.subjects.a<ActivityEvent> lifecycleSubject = rx.subjects.a.j();

    @NonNull
    public final d<ActivityEvent> lifecycle() {
        return lifecycleSubject.d();
    }

    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return LifecycleHelper.bindToLifecycle(lifecycleSubject);
    }

    /**
     * Untyped overload; a non-ActivityEvent argument fails the cast with ClassCastException.
     */
    @NonNull
    public LifecycleTransformer bindUntilEvent(@NonNull Object event) {
        return bindUntilEvent((ActivityEvent) event);
    }

    @CallSuper
    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        CrabReporter.onPagePause(this);
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    protected void networkState(boolean isConnected) {

    }
}
