/*
 * Runs a three-mode gesture-lock screen on a 3x3 LockPatternView, with the mode taken from the
 * intent extra in onCreate. Mode -1 checks the stored pattern and then either returns RESULT_OK or
 * uploads a close value. Mode 2 checks the old pattern and then switches itself to mode 1. Mode 1
 * asks for a new pattern twice and uploads it. Pattern callbacks feed onPatternComplete, which
 * compares drawings, counts down remaining tries and calls uploadGesture; that method stores the
 * server-encrypted result in GestureRepository preferences under keys built from the display name.
 * selectedCells is shared by the listener and GestureGridAdapter to draw the preview grid.
 */
package com.sylara.finance.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.EncryptBean;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.lock.LockPatternUtils;
import com.sylara.finance.lock.LockPatternView;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AccountUtils;
import home.cards.AppLog;
import home.cards.CrashReporter;
import home.cards.GestureHelper;
import home.cards.GestureRepository;
import home.cards.ToastUtils;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Instrumented
public class GesturePwdActivity extends BaseActivity {

    /**
     * Intent extra keys; a missing extra is read as -1 in onCreate, so a launch without one
     * behaves as mode -1.
     */
    private static final String EXTRA_LOCK_TYPE = "extra_lock_type";
    private static final String EXTRA_LOCK_REQUEST_CODE = "extra_lock_request_code";
    private TextView forgetButton;
    private TextView skipButton;
    private TitleBar titleBar;
    private TextView tipText;
    private LockPatternView lockPatternView;
    private GestureGridAdapter gridAdapter;
    /**
     * Grid positions (row * 3 + column, 0..8) of the cells in the current stroke, read by
     * GestureGridAdapter to draw the preview.
     */
    private Set<Integer> selectedCells;
    /**
     * Current mode; starts equal to initialLockType but moves from 2 to 1 once the old pattern has
     * been verified.
     */
    private int lockType;
    /**
     * Mode the screen was opened in and never reassigned, so the skip label and result messages
     * still reflect the entry mode after lockType changes.
     */
    private int initialLockType;
    /**
     * Encoded first drawing in mode 1; null or empty means the next drawing counts as the first,
     * otherwise it must match this value.
     */
    private String firstPattern;
    private FinanceLoadingView loadingView;
    private TextView resetButton;
    private int requestCode;
    /**
     * True between showLoading and hideLoading; onBackPressed ignores presses while it is set.
     */
    private boolean submitting = false;

    /**
     * Opens the screen in the given mode without expecting a result; a failure to start is logged,
     * not thrown.
     */
    public static void start(Context context, int type) {
        try {
            Intent intent = new Intent(context, GesturePwdActivity.class);
            intent.putExtra(EXTRA_LOCK_TYPE, type);
            context.startActivity(intent);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * The request code is passed to startActivityForResult and also stored as an extra, because
     * onBackPressed and onPatternComplete branch on request code 1010.
     */
    public static void startForResult(Activity context, int type, int requestCode) {
        try {
            Intent intent = new Intent(context, GesturePwdActivity.class);
            intent.putExtra(EXTRA_LOCK_TYPE, type);
            intent.putExtra(EXTRA_LOCK_REQUEST_CODE, requestCode);
            context.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Swallows any exception from finishing, so callers such as the upload callback cannot crash
     * on it.
     */
    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception ignored) {
            // ignored
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); //禁止截屏以及任务列表中显示App缩略图
        setContentView(R.layout.activity_gesture_pwd);
        lockType = this.getIntent().getIntExtra(EXTRA_LOCK_TYPE, -1);
        // Stays -1 when the screen was opened through start.
        requestCode = this.getIntent().getIntExtra(EXTRA_LOCK_REQUEST_CODE, -1);
        initialLockType = lockType;
        selectedCells = new HashSet<Integer>();
        loadingView = (FinanceLoadingView) findViewById(com.baidu.finance.R.id.lock_loading);
        skipButton = (TextView) findViewById(R.id.skip_lock);
        forgetButton = (TextView) findViewById(R.id.forget_lock);
        titleBar = (TitleBar) findViewById(com.baidu.finance.R.id.lock_titlebar);
        titleBar.setLeftImgClickListener(view -> onTitleBackClick(view));

        tipText = (TextView) findViewById(R.id.tip_text);
        skipButton.setOnClickListener(view -> onSkipClick(view));
        forgetButton.setOnClickListener(view -> onForgetClick(view));
        // The adapter must exist before the pattern listener below can call notifyDataSetChanged.
        GridView tipGrid = (GridView) this.findViewById(R.id.tip_grid);
        gridAdapter = new GestureGridAdapter();
        tipGrid.setAdapter(gridAdapter);
        resetButton = (TextView) findViewById(R.id.reset_lock);
        resetButton.setOnClickListener(view -> onResetClick(view));
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        // Set once here for the entry mode; updateTips runs again whenever the mode or stage
        // changes.
        updateTitle();
        updateTips();
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
                selectedCells.clear();
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                if (pattern == null || pattern.isEmpty()) {
                    return;
                }
                // A one-cell pattern means a new stroke began, so cells left from the previous
                // stroke are dropped from the preview.
                if (pattern.size() == 1) {
                    selectedCells.clear();
                }
                LockPatternView.Cell cell = pattern.get(pattern.size() - 1);
                // Maps the newest cell to a grid position, e.g. row 2, column 1 gives 2 * 3 + 1 =
                // 7.
                selectedCells.add(cell.getRow() * 3 + cell.getColumn());
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                onPatternComplete(pattern);
            }
        });
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void onTitleBackClick(View view) {
        this.onBackPressed();
    }

    private void onSkipClick(View view) {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * Goes through a confirmation dialog; only confirming empties the saved pattern and calls
     * reLogin(true).
     */
    private void onForgetClick(View view) {
        GestureHelper.showLogoutDialog(this, view2 -> onForgetConfirmed(view2));
    }

    private void onForgetConfirmed(View view) {
        // 退出登陆 && 进入登陆
        mAccount.savePattern("");
        reLogin(true);
    }

    /**
     * Restarts the two-step entry: clearing firstPattern makes the next drawing count as the first
     * again.
     */
    private void onResetClick(View view) {
        updateTips();
        lockPatternView.clearPattern();
        selectedCells.clear();
        gridAdapter.notifyDataSetChanged();
        firstPattern = null;
    }

    /**
     * Modes -1 and 1 share the set title; any value other than -1, 1 or 2 leaves the title
     * unchanged.
     */
    private void updateTitle() {
        if (lockType == -1 || lockType == 1) {
            titleBar.setTitle(this.getResources().getString(R.string.set_lock));
        } else if (lockType == 2) {
            titleBar.setTitle(this.getResources().getString(R.string.modify_lock));
        }
    }

    /**
     * Sets the prompt and which of skip, reset and forget are visible; mode 1 shows skip, while
     * modes -1 and 2 show forget.
     */
    private void updateTips() {
        if (lockType == -1) {
            // 检测是否合法手势
            if (checkGestureLegal()) {
                return;
            }
            tipText.setText(com.baidu.finance.R.string.draw_lock);
            tipText.setTextColor(this.getResources().getColor(R.color.lock_color_tip_default));
            skipButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
            forgetButton.setVisibility(View.VISIBLE);
        } else if (lockType == 1) {
            tipText.setText(com.baidu.finance.R.string.draw_lock);
            tipText.setTextColor(this.getResources().getColor(R.color.lock_color_tip_default));
            if (initialLockType == 2) {
                // Used when the new pattern is being set after the old one was verified; a direct
                // mode-1 launch shows the skip string instead.
                skipButton.setText("取消");
            } else {
                skipButton.setText(R.string.skip);
            }
            skipButton.setVisibility(View.VISIBLE);
            resetButton.setVisibility(View.GONE);
            forgetButton.setVisibility(View.GONE);
        } else if (lockType == 2) {
            tipText.setText(com.baidu.finance.R.string.draw_old_lock);
            tipText.setTextColor(this.getResources().getColor(R.color.lock_color_tip_default));
            skipButton.setVisibility(View.GONE);
            resetButton.setVisibility(View.GONE);
            forgetButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // The upload is bound to ActivityEvent.STOP, so a request cut off by stopping ends without
        // callbacks; clearing here keeps submitting from staying true and blocking back presses.
        hideLoading();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    public void onBackPressed() {
        if (submitting) {
            return;
        }
        if (lockType == 2 || lockType == 1) {
            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
        } else if (lockType == -1) {
            if (this.requestCode == 1010) {
                this.finish();
            }
            this.setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Both verification (modes -1 and 2) and entry (mode 1) reject drawings of fewer than four
     * cells through showTooShort before any comparison or upload.
     */
    private void onPatternComplete(List<LockPatternView.Cell> pattern) {
        if (lockType == -1 || lockType == 2) {
            String pwdLock = LockPatternUtils.encode(pattern);
            if (pattern.size() < 4) {
                showTooShort();
            } else if (pwdLock.equals(mAccount.getPattern())) {
                if (lockType == -1) {
                    // A correct pattern restores the try counter to 5.
                    AccountPatternStore.setPatternIndex(5);
                    // For request code 1010 the value uploaded in close mode is built by
                    // GestureHelper.buildCloseKey from the display name, not from the drawing;
                    // other callers just get RESULT_OK.
                    if (requestCode == 1010) {
                        // 向服务器上传手势密码
                        String name = AccountUtils.getDisplayName();
                        uploadGesture(name, GestureHelper.buildCloseKey(name), true);
                    } else {
                        this.setResult(Activity.RESULT_OK);
                        this.finish();
                    }
                } else if (lockType == 2) {
                    AccountPatternStore.setPatternIndex(5);
                    // Switches to entering a new pattern: tips update for mode 1 and the preview
                    // and firstPattern are reset.
                    lockType = 1;
                    updateTips();
                    lockPatternView.clearPattern();
                    selectedCells.clear();
                    gridAdapter.notifyDataSetChanged();
                    firstPattern = null;
                }
            } else {
                // Shows the wrong state for 1000 ms and clears the preview after the same delay,
                // so the adapter draws wrong-state cells until then.
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong, true, 1000);
                gridAdapter.notifyDataSetChanged();
                lockPatternView.postDelayed(() -> clearPattern(), 1000);

                // Read from mAccount, written through AccountPatternStore. Values 2..5 are
                // decremented, shown and stored, e.g. 5 shows 4 and stores 4; anything else gives
                // a toast, an emptied pattern and a forced login. Starting from 5, four wrong
                // drawings are allowed and the fifth logs out.
                int retryCount = mAccount.getPatternIndex();

                if (retryCount > 1 && retryCount <= 5) {
                    tipText.setText(getString(R.string.wrong_pattern, retryCount - 1));
                    tipText.setTextColor(this.getResources().getColor(R.color.lock_color_tip_error));

                    AccountPatternStore.setPatternIndex(retryCount - 1);
                } else {
                    ToastUtils.show(getString(R.string.unlock_times_up));
                    mAccount.savePattern("");
                    reLogin(true);
                }
            }
        } else {
            String pwd = LockPatternUtils.encode(pattern);
            // A valid first drawing is saved in firstPattern and the screen asks for it again,
            // hiding skip and showing reset.
            if (TextUtils.isEmpty(firstPattern)) {
                if (pattern.size() < 4) {
                    showTooShort();
                    firstPattern = null;
                } else {
                    firstPattern = pwd;
                    tipText.setText(com.baidu.finance.R.string.draw_lock_again);
                    tipText.setTextColor(this.getResources().getColor(R.color.lock_color_tip_default));
                    lockPatternView.clearPattern();
                    selectedCells.clear();
                    gridAdapter.notifyDataSetChanged();
                    skipButton.setVisibility(View.GONE);
                    resetButton.setVisibility(View.VISIBLE);
                    forgetButton.setVisibility(View.GONE);
                }
            } else {
                // A matching second drawing is uploaded with closeMode false; a mismatch keeps
                // firstPattern, so the user retries only the second drawing.
                if (pwd.equals(firstPattern)) {
                    uploadGesture(AccountUtils.getDisplayName(), pwd, false); // 向服务器上传手势密码
                } else {
                    tipText.setText(com.baidu.finance.R.string.not_same);
                    tipText.setTextColor(this.getResources().getColor(R.color.lock_color_tip_error));
                    lockPatternView.clearPattern();
                    selectedCells.clear();
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs after the 1000 ms wrong-pattern delay, clearing the preview grid.
     */
    private void clearPattern() {
        selectedCells.clear();
        gridAdapter.notifyDataSetChanged();
    }

    private void showTooShort() {
        tipText.setText(com.baidu.finance.R.string.draw_too_short);
        tipText.setTextColor(this.getResources().getColor(R.color.lock_color_tip_error));
        lockPatternView.clearPattern();
        selectedCells.clear();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loginOutSuccess() {
        super.loginOutSuccess();
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Sends pwd, URL-encoded with the platform default charset, to encryptData with a 3-second
     * timeout; the request runs on the io scheduler and results arrive on the main thread.
     * closeMode picks which preference key receives the encrypted data and which key is removed.
     */
    private void uploadGesture(final String displayName, final String pwd, final boolean closeMode) {
        // When not logged in, or the name or value is empty, the state is reported, the user is
        // logged out and the screen closes without a request.
        if (!LoginManager.isLoggedIn() || TextUtils.isEmpty(displayName) || TextUtils.isEmpty(pwd)) {
            try {
                CrashReporter.report(new CrabInfo.Builder(GesturePwdActivity.this.getClass().getName())
                        .setMessage("【LOG ERROR】上传手势密码变更时displayname为空")
                        .setType(CrabInfo.Type.GESTURE_ERROR)
                        .build());
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
            ToastUtils.show("用户状态校验失败");
            AppLog.appendToFile("login  logout  uploadModifiedGesture");
            LoginManager.logout();
            finish();
            return;
        }
        // Sets submitting, so back presses are ignored until hideLoading runs.
        showLoading();
        ApiFactory.INSTANCE.getBaseApiService().encryptData(URLEncoder.encode(pwd)).timeout(3, TimeUnit.SECONDS)
                .compose(this.<EncryptBean>bindUntilEvent(ActivityEvent.STOP))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                                    .setMessage("【LOG ERROR】上传手势密码变更时接口返回错误")
                                    .setType(CrabInfo.Type.GESTURE_ERROR)
                                    .setCause(e)
                                    .build());
                        } catch (Exception ex) {
                            AppLog.logException(ex);
                        }
                        hideLoading();
                        showUploadFailed();
                        ToastUtils.show(String.format("手势密码%s失败", getLockTypeName()));
                    }

                    @Override
                    public void onNext(Object o) {
                        onEncrypted((EncryptBean) o);
                    }

                    public void onEncrypted(final EncryptBean bean) {
                        hideLoading();
                        // Success needs ret "0" and non-empty data; anything else is handled like
                        // a failed upload.
                        if (!"0".equals(bean.getRet()) || TextUtils.isEmpty(bean.data)) {
                            showUploadFailed();
                            ToastUtils.show(String.format("手势密码%s失败", getLockTypeName()));
                        } else {
                            try {
                                // Close mode stores the encrypted value under the cache key and
                                // removes the password key; set and modify do the reverse, so
                                // after success exactly one of the two keys holds a value for this
                                // display name.
                                if (closeMode) {
                                    GestureRepository.getPreferences(GesturePwdActivity.this)
                                            .edit()
                                            .putString(
                                                    GestureHelper.buildCacheKey(displayName), bean.data)
                                            .commit()
                                    ;
                                    GestureRepository.getPreferences(GesturePwdActivity.this)
                                            .edit()
                                            .remove(
                                                    GestureHelper.buildPasswordKey(displayName))
                                            .commit();
                                } else {
                                    GestureRepository.getPreferences(GesturePwdActivity.this)
                                            .edit()
                                            .putString(
                                                    GestureHelper.buildPasswordKey(displayName), bean.data)
                                            .commit();
                                    GestureRepository.getPreferences(GesturePwdActivity.this)
                                            .edit()
                                            .remove(
                                                    GestureHelper.buildCacheKey(displayName))
                                            .commit();
                                }
                                //重置猜手势次数
                                AccountPatternStore.setPatternIndex(5);
                                setResult(Activity.RESULT_OK);
                                ToastUtils.show(String.format("手势密码%s成功", getLockTypeName()));
                                GesturePwdActivity.this.finish();
                            } catch (Exception e) {
                                try {
                                    CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                                            .setMessage("【LOG ERROR】上传手势密码成功存储失败")
                                            .setCause(e)
                                            .setType(CrabInfo.Type.GESTURE_ERROR)
                                            .build());
                                } catch (Exception ex) {
                                    AppLog.logException(ex);
                                }
                                showUploadFailed();
                                ToastUtils.show(String.format("手势密码%s失败", getLockTypeName()));
                                AppLog.logException(e);
                            }
                        }
                    }
                });
    }

    private void showLoading() {
        loadingView.showLoading();
        submitting = true;
    }

    private void hideLoading() {
        loadingView.hide();
        submitting = false;
    }

    /**
     * Shared failure reset: error tip, cleared pattern and preview, and firstPattern set to null
     * so mode 1 starts over.
     */
    private void showUploadFailed() {
        tipText.setText(String.format("手势密码%s失败,请稍候再试", getLockTypeName()));
        firstPattern = null;
        tipText.setTextColor(this.getResources().getColor(R.color.lock_color_tip_error));
        lockPatternView.clearPattern();
        selectedCells.clear();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Based on initialLockType so messages name the mode the screen was opened in; unknown values
     * fall back to the set label.
     */
    private String getLockTypeName() {
        if (initialLockType == -1) {
            return getResources().getString(R.string.lock_close);
        } else if (initialLockType == 1) {
            return getResources().getString(R.string.lock_set);
        } else if (initialLockType == 2) {
            return getResources().getString(R.string.lock_modify);
        }
        return getResources().getString(R.string.lock_set);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    /**
     * Adapter for the 3x3 preview; its positions 0..8 match the row * 3 + column values stored in
     * selectedCells.
     */
    class GestureGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 9;
        }

        @Override
        public Object getItem(int position) {
            // Holds no item data; getView reads selectedCells directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled ImageView when one is given; otherwise it creates a square one
            // sized by lock_dimen_15dp.
            View parentView = convertView;
            if (parentView == null) {
                ImageView imageView = new ImageView(GesturePwdActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                int size = GesturePwdActivity.this.getResources().getDimensionPixelSize(R.dimen.lock_dimen_15dp);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                parentView = imageView;
            }

            // Selected cells use the wrong image while the pattern view is in Wrong mode and the
            // pressed image otherwise; unselected cells use the default.
            if (selectedCells.contains(position)) {
                if (lockPatternView.getDisplayMode() == LockPatternView.DisplayMode.Wrong) {
                    ((ImageView) parentView).setImageResource(R.drawable.lock_grid_wrong);
                } else {
                    ((ImageView) parentView).setImageResource(R.drawable.lock_grid_pressed);
                }
            } else {
                ((ImageView) parentView).setImageResource(R.drawable.lock_grid_default);
            }

            return parentView;
        }
    }
}
