/*
 * Lock screen that must be passed before the app is used again, either by a drawn pattern or by a
 * fingerprint, chosen by the lock type in the start intent. Both successful paths call
 * setResult(RESULT_OK) and finish, and finish always clears FinanceApplication.lockRequired.
 * Running out of pattern attempts or confirming "forget" clears the saved pattern and goes to
 * reLogin, which first resets the fingerprint setting. The screen also shows today's date and a
 * daily sentence read from SharedPreferences; the network fetch only writes that cache, so a new
 * sentence appears on the next onResume. Any other LockActivity found through reflection is
 * finished in onCreate, so one instance remains.
 */
package com.sylara.finance.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.DailySentence;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.pandora.reflect.Reflect;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;

import home.cards.AppLog;
import home.cards.FingerprintHelper;
import home.cards.FingerprintSettingDialog;
import home.cards.FingerprintVerifyDialog;
import home.cards.GestureHelper;
import home.cards.ToastUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 解锁页面
 */
@Instrumented
public class LockActivity extends BaseActivity {

    /**
     * Intent key for the lock type read in onCreate: 0 is gesture, 1 is fingerprint, and any other
     * value leaves both layouts as inflated.
     */
    private final static String INTENT_EXTRA_LOCK_TYPE = "extra_lock_type";
    /**
     * SharedPreferences keys for the last sentence text, the fetch time in milliseconds, and the
     * set of dated sentence entries.
     */
    private final static String DAILY_CONTENT_PRE = "LOCK_DAILY";
    private final static String DAILY_DATE_PRE = "LOCK_DAILY_LOCAL";
    private final static String DAILY_CONTENT_LIST_PRE = "LOCK_DAILY_LIST";

    private View fingerprintLockLayout;     // 指纹解锁入口
    private LockPatternView patternView;
    /**
     * Flat indices row*3+column of the cells in the current drawing, e.g. row 1, column 2 gives 5;
     * emptied when a new drawing starts or the pattern resets.
     */
    private Set<Integer> patternCells;
    private int lockType;                   // 0: 手势, 1: 指纹
    private TextView tipText;
    private View gestureLayout;
    private View fingerprintLayout;
    private TextView dailyMonth;
    private TextView dailyDate;
    private TextView dailyWeek;
    private TextView dailyText;
    private FinanceLoadingView loadingView;
    private FingerprintVerifyDialog fingerprintDialog;
    private FingerprintSettingDialog tipDialog;
    /**
     * True until the first fetchDailySentence call, which is the only call that may skip the
     * network when the cache is fresh.
     */
    private boolean firstLoad = true;

    /**
     * Started for result with request code 10001, so the caller sees RESULT_OK under that code
     * after a successful unlock; a failure to start is logged, not thrown.
     */
    public static void start(Activity context, int lockType) {
        try {
            Intent intent = new Intent(context, LockActivity.class);
            intent.putExtra(INTENT_EXTRA_LOCK_TYPE, lockType);
            context.startActivityForResult(intent, 10001);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    @Override
    public void finish() {
        // Exceptions from super.finish are swallowed so that the flag below is cleared even when
        // finishing fails.
        try {
            super.finish();
        } catch (Exception ignore) {
        }

        FinanceApplication.lockRequired = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        /** 不允许截屏 */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_lock);
        // 保证只会有一个解锁界面
        closeOtherLockActivities();
        // Falls back to gesture mode (0) when the extra is missing.
        lockType = getIntent().getIntExtra(INTENT_EXTRA_LOCK_TYPE, 0);
        patternCells = new HashSet<>();
        loadingView = (FinanceLoadingView) findViewById(R.id.lock_loading);
        fingerprintLockLayout = findViewById(R.id.fingerprint_lock_layout);
        tipText = (TextView) findViewById(R.id.tip_text);
        findViewById(R.id.fingerprint_lock).setOnClickListener(v -> onFingerprintClick(v));
        findViewById(R.id.forget_lock).setOnClickListener(v -> onForgetClick(v));

        // dailies
        dailyMonth = (TextView) findViewById(R.id.daily_month);
        dailyDate = (TextView) findViewById(R.id.daily_date);
        dailyWeek = (TextView) findViewById(R.id.daily_week);
        dailyText = (TextView) findViewById(R.id.daily_text);

        // switch view
        gestureLayout = findViewById(R.id.gesture_layout);
        fingerprintLayout = findViewById(R.id.fingerprint_layout);
        findViewById(R.id.fingerprint_image).setOnClickListener(v -> onFingerprintImageClick(v));
        findViewById(R.id.fingerprint_login).setOnClickListener(v -> onFingerprintLoginClick(v));

        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        // Must run after the layouts above are found, since it only toggles their visibility.
        updateLockMode();
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
                patternCells.clear();
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                if (pattern == null || pattern.isEmpty()) {
                    return;
                }

                // A single-cell pattern means a new drawing has begun, so cells from the previous
                // try are dropped.
                if (pattern.size() == 1) {
                    patternCells.clear();
                }

                LockPatternView.Cell cell = pattern.get(pattern.size() - 1);
                // Only the newest cell is added per callback and the set ignores repeats, e.g.
                // cell (2, 0) adds 6.
                patternCells.add(cell.getRow() * 3 + cell.getColumn());
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                onPatternComplete(pattern);
            }
        });
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void onFingerprintClick(View view) {
        showFingerprintAuth();
    }

    private void onForgetClick(View view) {
        GestureHelper.showLogoutDialog(this, v -> onForgetConfirmed(v));
    }

    private void onForgetConfirmed(View view) {
        // Forgetting wipes the saved pattern first; reLogin(true) then also resets the fingerprint
        // state.
        mAccount.savePattern("");
        reLogin(true);
    }

    private void onFingerprintImageClick(View view) {
        showFingerprintAuth();
    }

    private void onFingerprintLoginClick(View view) {
        reLogin(false);
    }

    private void updateLockMode() {
        // Gesture mode hides the fingerprint layout. When checkGestureLegal() returns true the
        // fingerprint entry keeps its inflated visibility; otherwise it shows only on API 23+ with
        // fingerprint unlock enabled.
        if (lockType == 0) {
            fingerprintLayout.setVisibility(View.GONE);
            gestureLayout.setVisibility(View.VISIBLE);

            if (checkGestureLegal()) {
                return;
            }

            // 设置了指纹刷
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintEnabled()) {
                fingerprintLockLayout.setVisibility(View.VISIBLE);
            } else { // 无指纹刷
                fingerprintLockLayout.setVisibility(View.GONE);
            }
        } else if (lockType == 1) {
            gestureLayout.setVisibility(View.GONE);
            fingerprintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // Each resume hides the loading view, redraws the date and cached sentence, and may fetch;
        // on API 23+ with fingerprint unlock enabled the prompt opens on its own.
        loadingView.hide();
        refreshDailyView();
        fetchDailySentence();

        // 指纹自动解锁
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintEnabled()) {
            showFingerprintAuth();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();
        DialogModuleBase.setCurrentPosition(0, true);
        // An open fingerprint dialog is dismissed on pause so it does not stay up while the screen
        // is not in front; onResume prompts again when fingerprint unlock is enabled.
        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
            fingerprintDialog.dismiss();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    private void fetchDailySentence() {
        // Only the first call checks the cache age. toHours truncates, so a timestamp 5 h 59 min
        // old counts as 5 and skips the request, while 6 h or more, or a missing timestamp (0),
        // fetches. Later calls, from each following onResume, always fetch.
        if (firstLoad) {
            firstLoad = false;
            // 判断本地是否已经是六小时以内的数据
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            long localTime = prefs.getLong(DAILY_DATE_PRE, 0);
            long now = System.currentTimeMillis();
            long diff = TimeUnit.MILLISECONDS.toHours(now - localTime);
            if (diff < 6) {
                return;
            }
        }

        // Bound to DESTROY so the subscription ends with the activity; errors are ignored and a
        // non-null result is only cached, not shown.
        ApiFactory.INSTANCE.getBaseApiService().getDailySentence()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<DailySentence>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DailySentence sentence) {
                        handleSentence(sentence);
                    }

                    private void handleSentence(DailySentence sentence) {
                        if (sentence != null) {
                            cacheSentence(sentence);
                        }
                    }
                });
    }

    private DailySentence getCachedSentence() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Starts from the last saved text, or the default sentence when none is saved. A set
            // entry containing today's date as yyyyMMdd replaces it with its text before the first
            // colon; the first match found wins and the set has no fixed order. Any exception
            // falls back to the default sentence.
            String lastSaved = prefs.getString(DAILY_CONTENT_PRE, "须臾年华，莫负韶光。");
            String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            Set<String> contents = prefs.getStringSet(DAILY_CONTENT_LIST_PRE, null);
            if (contents != null) {
                for (String item : contents) {
                    if (!TextUtils.isEmpty(item) && item.contains(currentDate)) {
                        lastSaved = item.split(":")[0];
                        break;
                    }
                }
            }
            return new DailySentence(lastSaved);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }

        return new DailySentence("须臾年华，莫负韶光。");
    }

    private void cacheSentence(DailySentence sentence) {
        if (sentence != null) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = prefs.edit();
                // A missing info or empty copy is stored as an empty string; the time and entry
                // set are stored with it, and apply writes asynchronously.
                editor.putString(DAILY_CONTENT_PRE, sentence.getDailyInfo() == null
                        || TextUtils.isEmpty(sentence.getDailyInfo().getCopy()) ? "" : sentence.getDailyInfo().getCopy());
                editor.putLong(DAILY_DATE_PRE, sentence.getTime());
                editor.putStringSet(DAILY_CONTENT_LIST_PRE, sentence.getDailyInfoSet());
                editor.apply();
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
    }

    private void refreshDailyView() {
        DailySentence sentence = getCachedSentence();
        // Falls back to the default sentence when isValid() rejects the cached one, so the text
        // view is never left with it.
        if (!sentence.isValid()) {
            sentence = new DailySentence("须臾年华，莫负韶光。");
        }

        Date today = new Date();
        try {
            // Month abbreviation and year use US English, while day number and weekday use Chinese
            // formatting. A formatting failure is logged and leaves the old date texts, and the
            // sentence is still set below.
            dailyMonth.setText(new SimpleDateFormat("MMM.yyyy", Locale.US).format(today));
            dailyDate.setText(new SimpleDateFormat("dd", Locale.CHINA).format(today));
            dailyWeek.setText(new SimpleDateFormat("EEEE", Locale.CHINA).format(today));
        } catch (Exception e) {
            AppLog.logException(e);
        }
        dailyText.setText(sentence.getDaily());
    }

    @SuppressLint("NewApi")
    private void closeOtherLockActivities() {
        try {
            // Reads ActivityThread.mActivities by reflection; the field may be a HashMap or an
            // ArrayMap, and both are walked. From each record the "activity" field is read, and
            // every LockActivity other than this one is finished. The ArrayMap path runs only on
            // API 19+, where android.util.ArrayMap exists. Any reflection failure is logged and
            // leaves the other instances running.
            Object activityThread = Reflect.on("android.app.ActivityThread")
                    .call("currentActivityThread").get();
            Object mActivities = Reflect.on(activityThread).field("mActivities").get();
            if (mActivities instanceof HashMap) {
                for (Object activityRecord : ((HashMap) mActivities).values()) {
                    Field activityField = activityRecord.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    if (activity != this && activity instanceof LockActivity) {
                        activity.finish();
                    }
                }
            } else if (mActivities instanceof ArrayMap) {
                ArrayMap activityMaps = (ArrayMap) mActivities;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    for (Object activityRecord : activityMaps.values()) {
                        Field activityField = activityRecord.getClass().getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Activity activity = (Activity) activityField.get(activityRecord);
                        if (activity != this && activity instanceof LockActivity) {
                            activity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void showFingerprintAuth() {
        // Without enrolled fingerprints the setting dialog appears instead. The verify dialog and
        // its callback are built once and reused: success sets RESULT_OK and finishes, while too
        // many failures dismiss it with a toast.
        if (FingerprintHelper.hasEnrolledFingerprints(this)) {
            if (fingerprintDialog == null) {
                fingerprintDialog = new FingerprintVerifyDialog(this);
                fingerprintDialog.setCallback(new FingerprintVerifyDialog.VerifyCallback() {
                    @Override
                    public void onVerified() {
                        fingerprintDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        fingerprintDialog.dismiss();
                        ToastUtils.show("验证次数过多，请稍后再试");
                    }
                });
            }

            fingerprintDialog.showMessage("请验证指纹以解锁示例应用");
        } else {
            if (tipDialog == null) {
                tipDialog = new FingerprintSettingDialog(this);
            }

            tipDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so Back cannot dismiss
        // the lock.
        moveTaskToBack(true);
    }

    private void onPatternComplete(List<LockPatternView.Cell> pattern) {
        // Patterns are checked only in gesture mode.
        if (lockType != 0) {
            return;
        }

        String encodePattern = LockPatternUtils.encode(pattern);
        // Fewer than 4 cells is rejected and cleared at once without counting as an attempt.
        if (pattern.size() < 4) {
            tipText.setText(R.string.draw_too_short);
            tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
            patternView.clearPattern();
            patternCells.clear();
        } else if (encodePattern.equals(mAccount.getPattern())) {
            AccountPatternStore.setPatternIndex(5);
            // 解锁成功后，重置一下指纹刷状态
            resetFingerprintState();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // A wrong pattern is shown as wrong for 1000 ms, and the cells are cleared after the
            // same delay. With a count of 5 a miss shows 4 and stores 4; counts from 5 down to 2
            // each warn and store one less. A count of 1, or any value outside 2 to 5, clears the
            // saved pattern and forces re-login.
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong, true, 1000);
            patternView.postDelayed(() -> resetPattern(), 1000);
            int unlockTimes = mAccount.getPatternIndex();
            if (unlockTimes > 1 && unlockTimes <= 5) {
                tipText.setText(getString(R.string.wrong_pattern, unlockTimes - 1));
                tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
                AccountPatternStore.setPatternIndex(unlockTimes - 1);
            } else {
                ToastUtils.show(getString(R.string.unlock_times_up));

                // 清除之前的密码
                mAccount.savePattern("");

                reLogin(true);
            }
        }
    }

    private void resetPattern() {
        patternCells.clear();
    }

    @Override
    protected void reLogin(boolean hideSkip) {
        // Fingerprint state is reset before the base re-login runs.
        resetFingerprintState();
        super.reLogin(hideSkip);
    }

    private void resetFingerprintState() {
        // If fingerprint unlock is on but no fingerprint is enrolled any more, it is switched off,
        // which is the setting the automatic prompt in onResume checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintEnabled()) {
            if (!FingerprintHelper.hasEnrolledFingerprints(this)) {
                FingerprintHelper.setFingerprintEnabled(false);
            }
        }
    }

    @Override
    protected void loginOutSuccess() {
        super.loginOutSuccess();
        // Closes the lock after sign-out unless it is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
