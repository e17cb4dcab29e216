/*
 * Runs the gesture-pattern screen that verifies, sets, changes or turns off the lock, chosen by
 * the lock-type extra read in onCreate. Each finished drawing goes from the LockPatternView
 * listener to handlePattern. For verify, change or close, handlePattern compares the encoded key
 * with mAccount's stored key; for set, it collects the pattern twice. A verified change switches
 * lockType to 1 and reuses the set flow. A confirmed new key, or the alternate value on the 1010
 * close path, goes to the encryptData service, and the returned data is stored in LockPrefs.
 * pressedDots is shared by the pattern callbacks and PatternGridAdapter, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.baidu.finance.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.FinanceApplication;
import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.common.login.RxPortrait;
import com.baidu.finance.crab.CrabInfo;
import com.baidu.finance.model.DailySentence;
import com.baidu.finance.reflect.Reflector;
import com.baidu.finance.rxlifecycle.ActivityEvent;
import com.baidu.finance.widget.CircleImageView;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.titlebar.TitleBar;
import com.baidu.finance.xmodel.EncryptBean;

import gpt.AccountActions;
import gpt.ConfirmDialog;
import gpt.CrabReporter;
import gpt.ErrorLogger;
import gpt.ExceptionLogger;
import gpt.LockKeys;
import gpt.LockPrefs;
import gpt.MainThreadScheduler;
import gpt.R;
import gpt.ToastUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.e;
import rx.j;
import rx.schedulers.Schedulers;

/**
 * 手势密码解锁/设置/重设页面
 */
public class LockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Drawing widget; its display mode is also read by PatternGridAdapter to choose the
     * wrong-state icon for pressed preview dots.
     */
    private LockPatternView patternView;

    /**
     * Small 3x3 preview grid, redrawn from pressedDots on every notifyDataSetChanged call.
     */
    private PatternGridAdapter dotAdapter;

    /**
     * 正在加载状态
     */
    private boolean loading = false;


    /**
     * Status line: error color for short, wrong, mismatched or failed patterns, default color for
     * prompts.
     */
    private TextView tipText;
    /**
     * skipButton is shown only in set mode, resetButton only after a first valid pattern in set
     * mode, and forgetButton in verify, change and close modes.
     */
    private TextView skipButton;
    private TextView resetButton;
    private TextView forgetButton;
    /**
     * 手势密码的操作类型
     * <ul>
     * <li>0表示验证</li>
     * <li>1表示设置</li>
     * <li>2表示修改</li>
     * <li>-1表示关闭</li>
     * </ul>
     */
    private int lockType;
    /**
     * Snapshot of the type from the intent; after a verified change turns lockType into 1, this
     * still reads 2, which drives the cancel label and getLockTypeLabel.
     */
    private int originalLockType;

    /**
     * updateHeaderVisibility shows dailyHead only in verify mode (0) and commonHead for the other
     * known types.
     */
    private View commonHead;
    private View dailyHead;

    /**
     * Starts true and is assigned only inside loadDailySentence's own branch; while it is true,
     * the request is sent without the six-hour check.
     */
    private boolean dailyPending = true;
    private TextView dailyDateView;
    private TextView dailyTextView;
    /**
     * Filled by loadPortrait only if the user is still logged in when the bitmap arrives.
     */
    private CircleImageView portraitView;

    /**
     * 第一次输入的手势密码
     */
    private String firstPattern;

    /**
     * 当前已绘制过的九宫格相关值
     */
    private Set<Integer> pressedDots;

    /**
     * -1 when the caller gave no request code; 1010 changes both the close-mode success path in
     * handlePattern and back handling.
     */
    private int requestCode;
    /**
     * Built lazily on the first forget click and reused afterwards.
     */
    private ConfirmDialog.DialogBuilder forgetDialog;
    /**
     * Shown and hidden together with the loading flag, which onBackPressed checks.
     */
    private FinanceLoadingView loadingView;
    private TitleBar titleBar;

    /**
     * Exceptions from super.finish are swallowed, and isFirstStart is cleared even when
     * super.finish throws an Exception.
     */
    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception e) {
        }
        FinanceApplication.isFirstStart = false;
    }

    /**
     * Starts the screen without expecting a result; if building or starting the intent throws,
     * nothing happens.
     */
    public static void startLock(Activity activity, int type) {
        try {
            Intent intent = new Intent(activity, LockActivity.class);
            intent.putExtra("extra_lock_type", type);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The request code goes into the extra as well as into startActivityForResult, because
     * onCreate reads it from the extra to decide the 1010 behavior.
     */
    public static void startLockForResult(Activity activity, int type, int requestCode) {
        try {
            Intent intent = new Intent(activity, LockActivity.class);
            intent.putExtra("extra_lock_type", type);
            intent.putExtra("extra_lock_request_code", requestCode);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while a
        // pattern is drawn.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_lock);
        // Runs first so that only this instance of the lock screen stays alive.
        finishOtherLockActivities();
        // A missing extra yields -1, the close flow.
        lockType = getIntent().getIntExtra("extra_lock_type", -1);
        requestCode = getIntent().getIntExtra("extra_lock_request_code", -1);
        originalLockType = lockType;
        pressedDots = new HashSet<>();

        loadingView = (FinanceLoadingView) findViewById(R.id.lock_loading);
        skipButton = (TextView) findViewById(R.id.skip_lock);
        forgetButton = (TextView) findViewById(R.id.forget_lock);
        titleBar = (TitleBar) findViewById(R.id.lock_titlebar);
        titleBar.setLeftImgVisibility(View.GONE);
        titleBar.setLeftImgClickListener(view -> onBackPressed());
        tipText = (TextView) findViewById(R.id.tip_text);
        skipButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);

        GridView dotGrid = (GridView) findViewById(R.id.tip_grid);
        dotAdapter = new PatternGridAdapter();
        dotGrid.setAdapter(dotAdapter);

        resetButton = (TextView) findViewById(R.id.reset_lock);
        resetButton.setOnClickListener(this);

        commonHead = findViewById(R.id.common_head_layout);
        dailyHead = findViewById(R.id.daily_head_layout);
        dailyDateView = (TextView) findViewById(R.id.daily_date);
        dailyTextView = (TextView) findViewById(R.id.daily_text);
        portraitView = (CircleImageView) findViewById(R.id.daily_portrait);

        patternView = (LockPatternView) findViewById(R.id.lpv_lock);

        // These read lockType and the views found above, so they must come after the findViewById
        // calls; updateTipState may already call finish in verify or close mode.
        updateHeaderVisibility();
        updateTipState();
        loadPortrait();

        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCleared() {
                // A cleared drawing empties the preview grid as well.
                pressedDots.clear();
                dotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPatternCellPressed(List<LockPatternView.Cell> list) {
                if (null != list && !list.isEmpty()) {
                    // A one-cell list means a new drawing has started, so dots left from the
                    // previous attempt are dropped first.
                    if (list.size() == 1) {
                        pressedDots.clear();
                    }

                    LockPatternView.Cell cell = list.get(list.size() - 1);
                    // Maps the cell to a preview position 0..8, e.g. row 1, column 2 gives 1*3+2 =
                    // 5, matching the adapter's position order.
                    pressedDots.add(cell.row * 3 + cell.column);

                    dotAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> list) {
                handlePattern(list);
            }

        });

    }

    /**
     * hideLoading resets the back-button block in case a request was left pending; verify mode
     * shows the cached sentence at once, then refreshes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideLoading();
        if (lockType == 0) {
            showDailySentence();
            loadDailySentence();
        }
    }

    /**
     * 获取每日一签并缓存
     */
    private void loadDailySentence() {
        // When the check runs, it skips the request if the last save was under six hours ago.
        if (!dailyPending) {
            dailyPending = false;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            long oldTime = pref.getLong("LOCK_DAILY_LOCAL", 0);
            // Whole hours since the stored LOCK_DAILY_LOCAL time, e.g. saved 5.5 hours ago gives
            // 5, which is below 6, so no request.
            long hours = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - oldTime);
            // Daily接口6小时请求一次
            if (hours < 6) {
                return;
            }
        }

        // Bound to DESTROY so callbacks stop with the activity; work runs on the io scheduler and
        // results arrive on the main thread.
        ApiFactory.INSTANCE.getBaseApiService().getDailySentence().a(bindUntilEvent(ActivityEvent.DESTROY))
                .b(Schedulers.io()).a(MainThreadScheduler.get(), true).a(new e<DailySentence>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                // A failed request still writes the default sentence, so the cache keys are
                // updated either way.
                saveDailySentence(defaultSentence());
            }

            @Override
            public void onNext(DailySentence response) {
                handleSentence(response);
            }

            private void handleSentence(DailySentence response) {
                if (null == response) {
                    saveDailySentence(defaultSentence());
                } else {
                    saveDailySentence(response);
                }
            }
        });

    }

    /**
     * Starts from LOCK_DAILY, or the built-in sentence when that key is absent. An entry in
     * LOCK_DAILY_LIST containing today's yyyyMMdd overrides it, and any exception yields the
     * built-in sentence.
     */
    private DailySentence readCachedSentence() {
        DailySentence result;
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String sentence = pref.getString("LOCK_DAILY", "须臾年华，莫负韶光。");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String date = sdf.format(new Date());
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
            Set<String> set = sf.getStringSet("LOCK_DAILY_LIST", null);
            if (null != set) {
                for (String perItem : set) {
                    if (!TextUtils.isEmpty(perItem) && perItem.contains(date)) {
                        // Takes the text before the first colon, so an entry of the form sentence,
                        // colon, then text that contains today's date yields just the sentence.
                        sentence = perItem.split(":")[0];
                        break;
                    }
                }
            }
            result = new DailySentence(sentence);
        } catch (Exception e) {
            result = new DailySentence("须臾年华，莫负韶光。");
        }

        return result;
    }

    /**
     * Writes the copy text, the sentence's time and its info set in one commit; readCachedSentence
     * and the six-hour throttle read them back. A null sentence writes nothing, and a missing copy
     * stores an empty string.
     */
    private void saveDailySentence(DailySentence sentence) {
        try {
            if (null != sentence) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor edit = pref.edit();
                String content = "";
                if (null != sentence.getDailyInfo() && !TextUtils.isEmpty(sentence.getDailyInfo().getCopy())) {
                    content = sentence.getDailyInfo().getCopy();
                }
                edit.putString("LOCK_DAILY", content);
                edit.putLong("LOCK_DAILY_LOCAL", sentence.getTime());
                edit.putStringSet("LOCK_DAILY_LIST", sentence.getDailyInfoSet());
                edit.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns a new object on each call, built from the same fixed sentence used as the read
     * fallback.
     */
    private DailySentence defaultSentence() {
        return new DailySentence("须臾年华，莫负韶光。");
    }

    /**
     * Errors are ignored, leaving the portrait view unchanged.
     */
    private void loadPortrait() {
        RxPortrait.fetchPortrait(this, new j<Bitmap>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Bitmap bitmap) {
                hanleBitmap(bitmap);
            }

            /**
             * 处理结果
             *
             * @param bitmap
             */
            private void hanleBitmap(Bitmap bitmap) {
                // The login state is checked again on arrival, because the user may have logged
                // out while the fetch ran.
                if (LoginManager.isLogin()) {
                    portraitView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 每日一签显示
     */
    private void showDailySentence() {
        DailySentence sentence = readCachedSentence();
        // An invalid cached sentence is replaced by the default before display.
        if (!sentence.isValid()) {
            sentence = defaultSentence();
        }

        Date now = new Date();
        try {
            // %td always gives a two-digit day, so the day fills indices 0-1, the space is at 2
            // and the month starts at 3, e.g. "05 Mar." gets 27dp on "05" and 16dp on "Mar.".
            String day = String.format("%td", now);
            // Locale.US keeps the month abbreviation in English whatever the device locale.
            String month = String.format(Locale.US, "%tb", now);
            SpannableString dateString =
                    new SpannableString(day + " " + month + ".");
            dateString.setSpan(new AbsoluteSizeSpan(27, true), 0, 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // day
            dateString.setSpan(new AbsoluteSizeSpan(16, true), 3, dateString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // month
            dailyDateView.setText(dateString);
            dailyTextView.setText(sentence.getDaily());
        } catch (Exception e) {

        }
    }

    /**
     * 关闭其他手势密码页面，确保屏幕上只有一个手势密码页面. 先拿到ActivityThread.currentActivityThread()对象，
     * 拿到mActivities 从中拿到活动的Activity, 将手势密码类型的finish掉。用try-catch进行保护。
     */
    private void finishOtherLockActivities() {
        // mActivities is a HashMap on some platform versions and an ArrayMap on others, so both
        // shapes are handled. Each record's private activity field is read by reflection, and any
        // Throwable, such as a missing field, stops the sweep silently.
        try {
            Object currentActivityThread = Reflector.onClass("android.app.ActivityThread")
                    .call("currentActivityThread").get();
            Object activitys = Reflector.onObject(currentActivityThread).field("mActivities").get();
            if (activitys instanceof HashMap<?, ?>) {
                Collection<?> values = ((HashMap<?, ?>) activitys).values();
                for (Object activityRecord : values) {
                    Field activityField;

                    activityField = activityRecord.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);

                    // This instance is skipped so that only the older lock screens close.
                    if (activity != this && activity instanceof LockActivity) {
                        activity.finish();
                    }
                }
            } else if (activitys instanceof ArrayMap<?, ?> && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Same sweep as the HashMap branch, for platforms that store the records in an
                // ArrayMap.
                Collection<?> values = ((ArrayMap<?, ?>) activitys).values();
                for (Object activityRecord : values) {
                    Field activityField;
                    activityField = activityRecord.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    if (activity != this && activity instanceof LockActivity) {
                        activity.finish();
                    }
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * -1 and 1 share the set title; any other value leaves the headers and title bar as inflated.
     */
    private void updateHeaderVisibility() {
        if (lockType == 0) {
            commonHead.setVisibility(View.GONE);
            dailyHead.setVisibility(View.VISIBLE);
        } else if (lockType == -1) {
            commonHead.setVisibility(View.VISIBLE);
            dailyHead.setVisibility(View.GONE);
            titleBar.setTitle(getResources().getString(R.string.set_lock));
            titleBar.setLeftImgVisibility(View.VISIBLE);
        } else if (lockType == 1) {
            commonHead.setVisibility(View.VISIBLE);
            dailyHead.setVisibility(View.GONE);
            titleBar.setTitle(getResources().getString(R.string.set_lock));
            titleBar.setLeftImgVisibility(View.VISIBLE);
        } else if (lockType == 2) {
            commonHead.setVisibility(View.VISIBLE);
            dailyHead.setVisibility(View.GONE);
            titleBar.setTitle(getResources().getString(R.string.modify_lock));
            titleBar.setLeftImgVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the prompt and button visibility for the current lockType; in verify or close mode it
     * may also end the screen with RESULT_FIRST_USER.
     */
    private void updateTipState() {
        if (lockType == 0 || lockType == -1) {
            // A retry count of 1 to 4 shows the remaining attempts in error color, e.g. 3 shows
            // the wrong-pattern text with 3.
            if (mAccount.getRetryCount() < 5 && mAccount.getRetryCount() > 0) {
                tipText.setText(getString(R.string.wrong_pattern, mAccount.getRetryCount()));
                tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
            }
            // An invalid account is cleared and saved before leaving, so the caller gets
            // RESULT_FIRST_USER.
            if (!mAccount.isValid()) {
                mAccount.setAccount("");
                mAccount.save();
                setResult(Activity.RESULT_FIRST_USER);
                finish();
            }

            // A count outside 1..5 is treated like an exhausted or broken state: the account is
            // cleared and the screen finishes.
            if (mAccount.getRetryCount() > 5 || mAccount.getRetryCount() <= 0) {
                mAccount.setAccount("");
                mAccount.save();
                setResult(Activity.RESULT_FIRST_USER);
                finish();
            }
            // A count of exactly 5 keeps the screen open with the default draw prompt.
            if (mAccount.getRetryCount() >= 5 || mAccount.getRetryCount() <= 0) {
                tipText.setText(R.string.draw_lock);
                tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_default));
            }

            skipButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
            forgetButton.setVisibility(View.VISIBLE);

        } else if (lockType == 1) {
            tipText.setText(R.string.draw_lock);
            tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_default));

            // 从修改进入设置时，跳过 改为取消
            if (originalLockType == 2) {
                ((TextView) skipButton).setText("取消");
            } else {
                // Entered directly in set mode, so the button keeps its skip text.
                skipButton.setText(R.string.skip);
            }
            // Only skip is offered until a first pattern is drawn; handlePattern then swaps it for
            // reset.
            skipButton.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.GONE);
            forgetButton.setVisibility(View.GONE);

        } else if (lockType == 2) {

            if (mAccount.getRetryCount() < 5) {
                tipText.setText(getString(R.string.wrong_pattern, mAccount.getRetryCount()));
                tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
            }

            tipText.setText(R.string.draw_old_lock);
            tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_default));

            // Change mode first verifies the old pattern, so only the forget option is offered.
            skipButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
            forgetButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_lock) {
            showForgetDialog();
        } else if (id == R.id.skip_lock) {
            // Skip or cancel returns RESULT_CANCELED without saving anything.
            setResult(Activity.RESULT_CANCELED);
            finish();

        } else if (id == R.id.reset_lock) {
            // 进行一次重置操作
            tipText.setText(R.string.draw_lock);
            tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_default));
            // Clearing firstPattern makes the next drawing start the set flow over as a first
            // pattern.
            patternView.clearPattern();


            pressedDots.clear();
            dotAdapter.notifyDataSetChanged();
            firstPattern = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Ignored while a submit request is in flight.
        if (loading) {
            return;
        }
        if (lockType == 1 || lockType == 2) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (lockType == -1) {
            // In close mode, only a 1010 caller has the screen finished by back.
            if (requestCode == 1010) {
                finish();
            }
            setResult(RESULT_CANCELED);
        } else {
            // 验证状态时屏蔽back，退到后台
            moveTaskToBack(true);
        }
    }

    /**
     * 处理传递过来的pattern
     */
    private void handlePattern(final List<LockPatternView.Cell> chosenPattern) {
        // Verify, close and change all compare against the stored key; only set mode (1) takes the
        // else branch.
        if (lockType == -1 || lockType == 0 || lockType == 2) {// 检验手势
            // The key is encoded before the length check, but it is compared only for patterns of
            // four or more cells.
            final String key = PatternEncoder.encode(chosenPattern);
            // Patterns under four cells are rejected without touching the retry count.
            if (chosenPattern.size() < 4) {
                tipText.setText(R.string.draw_too_short);
                tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
                patternView.clearPattern();

                pressedDots.clear();
                dotAdapter.notifyDataSetChanged();
            } else if (key.equals(mAccount.getPatternKey())) {
                if (lockType == 0 || lockType == -1) {
                    // A correct pattern restores the full five attempts.
                    GestureLockManager.setRemainingAttempts(5);
                    // A 1010 caller sends LockKeys.alternateValue of the display name instead of
                    // the pattern key, with shouldStart true, so the response is stored under the
                    // alternate key.
                    if (requestCode == 1010) {
                        String displayName = AccountActions.getDisplayName();
                        submitGesturePassword(displayName, LockKeys.alternateValue(displayName), this, true);
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                } else if (lockType == 2) {// 分两步校验，校验成功跳转到set但是要注意是修改提示
                    // Old pattern verified: switching lockType to 1 moves into the set flow, and
                    // updateTipState labels skip as cancel because originalLockType is still 2.
                    GestureLockManager.setRemainingAttempts(5);
                    lockType = 1;
                    updateTipState();
                    patternView.clearPattern();

                    pressedDots.clear();
                    dotAdapter.notifyDataSetChanged();
                    firstPattern = null;
                    tipText.setText(R.string.draw_lock);
                    tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_default));

                }
            } else {
                // Wrong mode lasts 1000 ms; the delayed runnable below clears the preview after
                // the same delay so both reset together.
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong, true, 1000);

                // Redrawn now so pressed dots take the wrong icon while the widget is in wrong
                // mode.
                dotAdapter.notifyDataSetChanged();

                patternView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pressedDots.clear();
                        dotAdapter.notifyDataSetChanged();
                    }
                }, 1000);

                // Each miss lowers the count by one, e.g. 3 shows and stores 2. A count of 1 or
                // less, or above 5, clears the account, returns RESULT_FIRST_USER and goes to
                // login.
                int retry = mAccount.getRetryCount();
                if (retry > 1 && retry <= 5) {
                    tipText.setText(getString(R.string.wrong_pattern, retry - 1));
                    tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
                    GestureLockManager.setRemainingAttempts(retry - 1);
                } else {// 等于1或者0这个时候登出并且提醒
                    Toast.makeText(this, R.string.unlock_times_up, Toast.LENGTH_SHORT).show();
                    mAccount.setAccount("");
                    mAccount.save();
                    setResult(Activity.RESULT_FIRST_USER);
                    toLogin(true);
                    finish();
                }

            }

        } else {
            // Set flow: the first valid drawing is stored in firstPattern, and the second must
            // match it exactly.
            final String currentKey = PatternEncoder.encode(chosenPattern);
            // this part occurs when draw a new pattern

            if (TextUtils.isEmpty(firstPattern)) {
                // 检查是否符合要求
                if (chosenPattern.size() < 4) {
                    // Too short: firstPattern stays null, so the next drawing is again treated as
                    // the first.
                    tipText.setText(R.string.draw_too_short);
                    tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
                    patternView.clearPattern();

                    pressedDots.clear();
                    dotAdapter.notifyDataSetChanged();
                    firstPattern = null;
                } else {
                    // From here on, reset is the way to discard this first pattern and start over.
                    firstPattern = currentKey;
                    tipText.setText(R.string.draw_lock_again);
                    tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_default));
                    patternView.clearPattern();

                    pressedDots.clear();
                    dotAdapter.notifyDataSetChanged();

                    skipButton.setVisibility(View.GONE);
                    resetButton.setVisibility(View.VISIBLE);
                    forgetButton.setVisibility(View.GONE);
                }

            } else {
                if (currentKey.equals(firstPattern)) {// 两次成功
                    String displayName = AccountActions.getDisplayName();
                    // Matching second drawing is submitted with shouldStart false, so the response
                    // is stored under the pattern key.
                    submitGesturePassword(displayName, currentKey, this, false);
                } else {// 两次失败
                    // firstPattern is kept on a mismatch, so the user only redraws the
                    // confirmation.
                    tipText.setText(R.string.not_same);
                    tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
                    patternView.clearPattern();

                    pressedDots.clear();
                    dotAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * The dialog is not cancelable; confirming clears the account, returns RESULT_FIRST_USER and
     * goes to login, and cancel only dismisses it.
     */
    private void showForgetDialog() {
        if (null == forgetDialog) {
            forgetDialog = new ConfirmDialog.DialogBuilder(this);
            forgetDialog.setTitle("提示");
            forgetDialog.setMessage(getResources().getString(R.string.forget_lock_to_logout));
            forgetDialog.setCancelable(false);
            forgetDialog.setPositiveText(getResources().getString(android.R.string.ok));
            forgetDialog.setPositiveListener(view -> {
                mAccount.setAccount("");
                mAccount.save();
                setResult(Activity.RESULT_FIRST_USER);
                toLogin(true);
                finish();
            });
            forgetDialog.setNegativeText(getResources().getString(android.R.string.cancel));
            forgetDialog.setNegativeListener(view -> {
                if (null != forgetDialog) {
                    forgetDialog.dismiss();
                }
            });
        }
        forgetDialog.show();
    }

    /**
     * Closes the lock screen after logout unless it is already finishing.
     */
    @Override
    protected void loginOutSuccess() {
        super.loginOutSuccess();
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Requires a logged-in user, a display name and a key. Otherwise it reports the problem,
     * resets login and finishes. On success, the response data replaces one stored entry and
     * removes the other.
     */
    private void submitGesturePassword(String userName, String key, final Context context, final boolean shouldStart) {
        if (LoginManager.isLogin() && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(key)) {
            // Sets loading so back presses are ignored until a callback hides it.
            showLoading();
            // Bound to STOP, so leaving the screen drops the response; onResume then clears the
            // loading state.
            ApiFactory.INSTANCE.getBaseApiService().encryptData(URLEncoder.encode(key)).d(3, TimeUnit.SECONDS)
                    .a(bindUntilEvent(ActivityEvent.STOP)).b(Schedulers.io()).a(MainThreadScheduler.get())
                    .b(new j<EncryptBean>() {
                @Override
                public void onCompleted() {
                }

                // Reports the failure, then showRetryError clears firstPattern, so the set flow
                // restarts from the first drawing.
                @Override
                public void onError(Throwable e) {
                    try {
                        CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                                .setMessage("【LOG ERROR】上传手势密码变更时接口返回错误")
                                .setType(CrabInfo.Type.GESTURE_ERROR)
                                .setThrowable(e).build());
                    } catch (Exception e1) {
                        ExceptionLogger.log(e1);
                    }
                    hideLoading();

                    showRetryError();
                    ToastUtils.show(String.format("手势密码%s失败", getLockTypeLabel()));
                }

                @Override
                public void onNext(EncryptBean encryptBean) {
                    hideLoading();

                    // Success needs ret "0" and non-empty data; anything else goes to the retry
                    // error.
                    if ("0".equals(encryptBean.getRet()) && !TextUtils.isEmpty(encryptBean.data)) {
                        try {

                            // The alternate and pattern entries are kept exclusive for the user:
                            // writing one removes the other.
                            if (shouldStart) {
                                LockPrefs.get(context).edit()
                                        .putString(LockKeys.alternateKey(userName), encryptBean.data).commit();
                                LockPrefs.get(context).edit().remove(LockKeys.patternKey(userName)).commit();
                            } else {
                                LockPrefs.get(context).edit()
                                        .putString(LockKeys.patternKey(userName), encryptBean.data).commit();
                                LockPrefs.get(context).edit().remove(LockKeys.alternateKey(userName)).commit();
                            }

                            // After a stored change, the attempt count is restored to 5 and the
                            // caller gets RESULT_OK.
                            GestureLockManager.setRemainingAttempts(5);
                            setResult(Activity.RESULT_OK);
                            ToastUtils.show(String.format("手势密码%s成功", getLockTypeLabel()));
                            finish();
                        } catch (Exception e) {
                            try {
                                CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                                        .setMessage("【LOG ERROR】上传手势密码成功存储失败").setThrowable(e)
                                        .setType(CrabInfo.Type.GESTURE_ERROR).build());
                            } catch (Exception e1) {
                                ExceptionLogger.log(e1);
                            }
                            // A failed local write is reported like a server failure, and the user
                            // must draw again.
                            showRetryError();
                            ToastUtils.show(String.format("手势密码%s失败", getLockTypeLabel()));
                            ErrorLogger.log(e);
                        }


                    } else {
                        showRetryError();
                        ToastUtils.show(String.format("手势密码%s失败", getLockTypeLabel()));
                    }
                }

            });
        } else {
            // Reached when the login or input checks fail; the user is sent back through login
            // instead of retrying.
            try {
                CrabReporter.report(new CrabInfo.Builder(getClass().getName())
                        .setMessage("【LOG ERROR】上传手势密码变更时displayname为空")
                        .setType(CrabInfo.Type.GESTURE_ERROR).build());
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
            ToastUtils.show("用户状态校验失败");
            // 重置登录现状
            LoginManager.resetLogin();
            finish();
        }
    }

    /**
     * 显示加载效果
     */
    private void showLoading() {
        loadingView.show();
        // onBackPressed reads this flag to block leaving mid-request.
        loading = true;
    }

    /**
     * 隐藏加载效果
     */
    private void hideLoading() {
        loadingView.hide();
        loading = false;
    }

    /**
     * Clears firstPattern, the drawing and the preview, so any retry starts from the first
     * pattern.
     */
    private void showRetryError() {
        tipText.setText(String.format("手势密码%s失败,请稍候再试", getLockTypeLabel()));
        firstPattern = null;
        tipText.setTextColor(getResources().getColor(R.color.lock_color_tip_error));
        patternView.clearPattern();

        pressedDots.clear();
        dotAdapter.notifyDataSetChanged();
    }

    /**
     * Based on originalLockType, so a change that became set is still labeled as a modify; 0 and
     * unknown values get the set label.
     */
    private String getLockTypeLabel() {

        if (originalLockType == -1) {
            return getResources().getString(R.string.lock_close);
        }
        if (originalLockType == 1) {
            return getResources().getString(R.string.lock_set);
        }
        if (originalLockType == 2) {
            return getResources().getString(R.string.lock_modify);
        }
        return getResources().getString(R.string.lock_set);
    }

    /**
     * Always nine cells in row-major order; getItem returns null because each view depends only on
     * its position and pressedDots.
     */
    class PatternGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 9;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled views are reused as-is; new ones get a fixed 15dp cell.
            View convert = view;
            if (convert == null) {
                convert = new ImageView(LockActivity.this);
                ((ImageView) convert).setScaleType(ImageView.ScaleType.CENTER);
                int size =
                        getResources().getDimensionPixelSize(R.dimen.lock_dimen_15dp);
                convert.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }

            // A pressed dot shows the wrong icon while the pattern widget is in wrong mode, and
            // the pressed icon otherwise.
            if (pressedDots.contains(Integer.valueOf(i))) {
                if (patternView.getDisplayMode() == LockPatternView.DisplayMode.Wrong) {
                    ((ImageView) convert).setImageResource(R.drawable.lock_grid_wrong);
                } else {
                    ((ImageView) convert).setImageResource(R.drawable.lock_grid_pressed);
                }
            } else {
                ((ImageView) convert).setImageResource(R.drawable.lock_grid_default);
            }

            return convert;
        }
    }

}
