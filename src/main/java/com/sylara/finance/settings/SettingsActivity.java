/*
 * Drives the settings screen. onCreate binds the rows and listeners once, and onResume re-reads
 * login, gesture-pattern, fingerprint and update state to show or hide rows, so changes made on
 * other screens appear on return. Most clicks go through the single onClick switch by view id,
 * while the gesture switch, push, debug and rocket rows use their own lambdas. Fingerprint
 * toggling is two-step: the click handler sets the switch to the opposite of what it reads and
 * opens a verify dialog, and only the dialog callback flips it back and stores the choice.
 * Clear-cache and logout go through two-button confirmation dialogs kept in fields so that
 * onDestroy can dismiss them.
 */
package com.sylara.finance.settings;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.app.AppChannel;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.personal.view.PersonalScrollView;
import com.sylara.finance.rocket.utils.RocketUtils;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.utils.ArmAbiChecker;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.widget.SwitchButton;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AccountUtils;
import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.DensityUtils;
import home.cards.TwoButtonDialog;
import home.cards.FingerprintHelper;
import home.cards.FingerprintSettingDialog;
import home.cards.FingerprintVerifyDialog;
import home.cards.FontManager;
import home.cards.StatTracker;
import home.cards.ToastUtils;

@Router
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout modifyGesturePasswordLayout;
    private SwitchButton gesturePasswordSwitch;
    private TextView exitButton;
    private RelativeLayout fingerprintLayout;
    private LinearLayout accountLayout;
    private View gestureLayout;

    /**
     * Fetched once in onCreate from the application context; updateLoginState checks it for null
     * before use.
     */
    private AccountPatternStore gestureLock;
    private TextView fingerprintRedPoint;
    private TitleBar titleBar;
    /**
     * Pixel scroll offset at which the title bar text appears, computed in onCreate.
     */
    private int scrollThreshold;
    /**
     * Starts as the stored config flag and is cleared on the first fingerprint switch click, after
     * which the dot never returns.
     */
    private boolean showFingerprintRedPoint;
    private SwitchButton fingerprintSwitch;
    /**
     * Created lazily on the first fingerprint switch click and reused afterwards, always with the
     * same callback.
     */
    private FingerprintVerifyDialog fingerprintDialog;
    private FingerprintSettingDialog fingerprintFailDialog;

    private View aboutRedPoint;
    private TwoButtonDialog clearCacheDialog;
    private TwoButtonDialog logoutDialog;

    /**
     * Used only by the disable path of the gesture switch, so onActivityResult ignores any other
     * request.
     */
    private static final int REQUEST_GESTURE_PASSWORD_SETTINGS = 1010;

    private void onBackClicked(View view) {
        finish();
    }

    private void onTitleScroll(int l, int t, int oldl, int oldt) {
        // Example: with a threshold of 57 px, t = 40 hides the title and t = 57 shows it.
        if (t < scrollThreshold) {
            titleBar.setTitleVisible(GONE);
        } else {
            titleBar.setTitleVisible(VISIBLE);
        }
    }

    /**
     * Kept in a field so updateLoginState can detach it and reattach this same instance while
     * syncing the switch.
     */
    private CompoundButton.OnCheckedChangeListener gestureCheckListener =
            (buttonView, isChecked) -> onGestureSwitchChanged(buttonView, isChecked);

    private void onGestureSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        StatTracker.trackEvent(this, "A_Setting_GesturePassrodSwitch");
        if (isChecked) {
            GesturePwdActivity.start(this, 1);
        } else {
            // 关闭时等待结果回调，再刷新开关状态
            GesturePwdActivity.startForResult(this, -1, REQUEST_GESTURE_PASSWORD_SETTINGS);
        }
    }

    @Override
    protected void onStart() {
        // Records a fixed position value with DialogModuleBase on every start, before the base
        // class's onStart runs.
        DialogModuleBase.setCurrentPosition(65664);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the rows as they are until the next
        // onResume refresh.
        if (requestCode == REQUEST_GESTURE_PASSWORD_SETTINGS && resultCode
                == RESULT_OK) {
            updateLoginState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_layout);

        // Defaults to false when the extra is missing, which hides the safe label further down.
        boolean bolExtra = getIntent().getBooleanExtra("ISSAFE", false);

        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleVisible(GONE);
        titleBar.setLeftImgClickListener(v -> onBackClicked(v));

        RelativeLayout account = findViewById(R.id.settings_account_center);

        PersonalScrollView scrollView = findViewById(R.id.scroll_view);
        // Half of 57 dp in pixels; at a density of 2.0 that is 114 px / 2 = 57 px.
        scrollThreshold = DensityUtils.dp2px(this, 57.0F) / 2;
        scrollView.setOnScrollListener((l, t, oldl, oldt) -> onTitleScroll(l, t, oldl, oldt));
        gestureLayout = findViewById(R.id.settings_gesture_layout);
        gesturePasswordSwitch = findViewById(R.id.settings_gesture_password);
        modifyGesturePasswordLayout = findViewById(R.id.settings_modify_gesture_password);
        accountLayout = findViewById(R.id.mine_setting_account_layout);

        findViewById(R.id.settings_praise).setOnClickListener(this);

        View permissionBtn = findViewById(R.id.settings_permission);
        // The permission row is shown and clickable only when the ARM v7 check passes; otherwise
        // it is hidden and gets no listener.
        if (ArmAbiChecker.INSTANCE.supportsArmV7()) {
            permissionBtn.setVisibility(VISIBLE);
            permissionBtn.setOnClickListener(this);
        } else {
            permissionBtn.setVisibility(GONE);
        }

        findViewById(R.id.settings_clearcache).setOnClickListener(this);
        RelativeLayout about = findViewById(R.id.settings_about);

        aboutRedPoint = findViewById(R.id.settings_about_redpoint);

        exitButton = findViewById(R.id.settings_exit);
        fingerprintLayout = findViewById(R.id.settings_fingerprint_layout);
        fingerprintRedPoint = findViewById(R.id.settings_fingerprint_redpoint);
        fingerprintSwitch = findViewById(R.id.settings_fingerprint_switch);

        exitButton.setOnClickListener(this);
        account.setOnClickListener(this);
        about.setOnClickListener(this);
        modifyGesturePasswordLayout.setOnClickListener(this);

        gestureLock = AccountPatternStore.getInstance(getApplicationContext());
        gesturePasswordSwitch.setOnCheckedChangeListener(gestureCheckListener);

        // Defaults to true, so the dot shows until the first switch click writes false to the
        // config.
        showFingerprintRedPoint = CommonConfig.getInstance().getBoolean("SETTING_FIRST_FINGERPRINT_REDPOINT", true);
        fingerprintRedPoint.setTypeface(FontManager.getBoldFontOther());
        fingerprintRedPoint.setVisibility(showFingerprintRedPoint ? VISIBLE : GONE);
        // Dragging is turned off so the click handler in onClick is the only path that changes
        // this switch.
        fingerprintSwitch.setEnableDragSwitch(false);
        fingerprintSwitch.setOnClickListener(this);

        RelativeLayout push = findViewById(R.id.settings_push_switch);
        push.setOnClickListener(v -> openPushSettings(v));

        TextView testView = findViewById(R.id.test);
        testView.setText(AppChannel.getTestLabel());

        // When logging is enabled the label becomes INVISIBLE, so it still keeps its space in the
        // layout.
        if (AppFlags.logEnabled) {
            testView.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.settings_safe_label).setVisibility(bolExtra ? VISIBLE : GONE);

        if (AppFlags.stethoEnabled) {
            View debug = findViewById(R.id.settings_debug);
            debug.setVisibility(VISIBLE);
            debug.setOnClickListener(v -> openDebug(v));
        }

        // Any exception here, such as a failed cast or missing extra data, is swallowed and the
        // rocket entry simply stays hidden.
        try {
            FNApplication dxmApplication = (FNApplication) FNApplication.app;
            // 仅当 rocTimes 等于 Boolean.TRUE 的哈希值时显示 rocket 日志入口
            if (dxmApplication.getExtraData().getRocTimes() == Boolean.TRUE.hashCode()) {
                View rocket = findViewById(R.id.settings_rocket);
                rocket.setVisibility(VISIBLE);
                rocket.setOnClickListener(v -> openRocket(v));
            }
        } catch (Exception e) {
        }
    }

    private void openPushSettings(View view) {
        StatTracker.trackEvent(SettingsActivity.this, "A_Setting_MessagePush");
        Intent intent = new Intent(this, PushPermissionActivity.class);
        startActivity(intent);
    }

    private void openDebug(View view) {
        Intent intent = new Intent("com.baidu.finance.activity.debug");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openRocket(View view) {
        Intent intent = new Intent(this, LogListActivity.class);
        startActivity(intent);
    }

    // 登录状态显示逻辑；
    private void updateLoginState() {
        // Logged-out users get every account, gesture, fingerprint and exit row hidden; logged-in
        // users get them shown, subject to device and pattern checks.
        if (LoginManager.isLoggedIn()) {
            accountLayout.setVisibility(VISIBLE);

            exitButton.setVisibility(VISIBLE);
            // Fingerprint needs API level 23 (M) or higher and an available sensor; the switch
            // reflects the stored preference each time this runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintAvailable(this)) {
                fingerprintSwitch.setChecked(FingerprintHelper.isFingerprintEnabled());
                fingerprintLayout.setVisibility(VISIBLE);
            } else {
                fingerprintLayout.setVisibility(GONE);
            }
            gestureLayout.setVisibility(VISIBLE);
            // The modify row appears only when a non-empty pattern is stored.
            modifyGesturePasswordLayout.setVisibility(gestureLock != null && !TextUtils.isEmpty(gestureLock.getPattern()) ? VISIBLE : GONE);
        } else {
            accountLayout.setVisibility(GONE);
            exitButton.setVisibility(GONE);
            gestureLayout.setVisibility(GONE);
            fingerprintLayout.setVisibility(GONE);
            modifyGesturePasswordLayout.setVisibility(GONE);
        }

        if (gestureLock != null) {
            // 同步开关状态时先移除监听，避免触发跳转
            gesturePasswordSwitch.setOnCheckedChangeListener(null);
            // The switch is checked exactly when a pattern exists.
            gesturePasswordSwitch.setCheckedImmediately(!gestureLock.isPatternEmpty(this));
            gesturePasswordSwitch.setOnCheckedChangeListener(gestureCheckListener);
        }
    }

    public void updateAboutRedPoint() {
        // Decides whether the About row shows an update dot from three stored values plus the
        // installed version code.
        String needUpdate = PrefStore.UpdatePrefs.getUpdateStatus();
        int versionCode = 0;
        try {
            // If the stored code is missing or not a number, versionCode stays 0, so the
            // comparison below cannot pass and the dot stays hidden.
            versionCode = Integer.parseInt(PrefStore.UpdatePrefs.getUpdateVersionCode());
        } catch (Exception e) {
        }

        int appVersionCode = AppUtils.getVersionCode(getApplicationContext());
        // Example: status "1", updates enabled, stored code "120" and installed code 118 show the
        // dot; an installed code of 120 hides it.
        if ("1".equals(needUpdate) && PrefStore.UpdatePrefs.enabled && appVersionCode < versionCode) {
            aboutRedPoint.setVisibility(VISIBLE);
        } else {
            aboutRedPoint.setVisibility(GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because login and gesture state can change on screens opened
        // from here.
        updateLoginState();
        updateAboutRedPoint();
        StatTracker.onPageStart(this, "A_Setting");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatTracker.onPageEnd(this, "A_Setting");
        // Closes a verification dialog that is still open so it is not left showing while the
        // activity is paused.
        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
            fingerprintDialog.dismiss();
        }

        // Passing zero for both animations suppresses the transition when the screen is paused or
        // left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are created only when first shown, hence the null checks; dismiss errors
        // are ignored so teardown continues.
        if (logoutDialog != null) {
            try {
                logoutDialog.dismiss();
            } catch (Exception e) {
            }
        }

        if (clearCacheDialog != null) {
            try {
                clearCacheDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_exit:
                showLogoutDialog();
                break;
            case R.id.settings_account_center:
                StatTracker.trackEvent(this, "A_Setting_AccountCenter");
                AccountUtils.openAccountCenter();
                break;
            case R.id.settings_about:
                StatTracker.trackEvent(this, "A_Setting_About");
                AboutActivity.start(this);
                break;
            case R.id.settings_clearcache:
                showClearCacheDialog();
                break;
            case R.id.settings_praise:
                try {
                    // Any exception from opening the app market, not only a missing market app,
                    // shows the same toast.
                    AppUtils.openMarketDetail(this, getPackageName());
                } catch (Exception e) {
                    ToastUtils.show("您没有安装应用市场");
                }
                break;

            case R.id.settings_modify_gesture_password:
                StatTracker.trackEvent(this, "A_Setting_ModifyGesturePassrod");
                // A logged-out user is sent to login; otherwise the mode depends on whether a
                // pattern is stored (1 when empty, 2 when set).
                if (LoginManager.isLoggedIn()) {
                    if (gestureLock.isPatternEmpty(this)) {
                        GesturePwdActivity.start(this, 1);
                    } else {
                        GesturePwdActivity.start(this, 2);
                    }
                } else {
                    LoginManager.login(this, null);
                }
                break;
            case R.id.settings_fingerprint_switch:
                // Trace: if the switch reads checked, it is set unchecked and verification runs
                // with true; on success onVerified flips it to checked and stores true. The
                // reverse path goes unchecked → checked → verify(false) → unchecked.
                if (fingerprintSwitch.isChecked()) {
                    fingerprintSwitch.setChecked(false);
                    // Only this branch checks for enrolled fingerprints; without any, a settings
                    // dialog is shown instead of verification.
                    if (FingerprintHelper.hasEnrolledFingerprints(this)) {
                        if (fingerprintDialog == null) {
                            fingerprintDialog = new FingerprintVerifyDialog(this);
                            fingerprintDialog.setCallback(fingerprintCallback);
                        }
                        fingerprintDialog.showVerify(true);

                    } else {
                        if (fingerprintFailDialog == null) {
                            fingerprintFailDialog = new FingerprintSettingDialog(this);
                        }
                        fingerprintFailDialog.show();
                    }
                } else {
                    fingerprintSwitch.setChecked(true);
                    if (fingerprintDialog == null) {
                        fingerprintDialog = new FingerprintVerifyDialog(this);
                        fingerprintDialog.setCallback(fingerprintCallback);
                    }
                    fingerprintDialog.showVerify(false);
                }

                // Runs once: the flag, the view and the stored config are all cleared together, so
                // the dot stays gone across restarts.
                if (showFingerprintRedPoint) {
                    showFingerprintRedPoint = false;
                    fingerprintRedPoint.setVisibility(GONE);
                    CommonConfig.getInstance().putBoolean("SETTING_FIRST_FINGERPRINT_REDPOINT", false);
                }
                StatTracker.trackEvent(this, "A_Setting_FingerPrint");
                break;
            case R.id.settings_permission:
                openPermission();
                break;
        }
    }

    private FingerprintVerifyDialog.VerifyCallback fingerprintCallback = new FingerprintVerifyDialog.VerifyCallback() {
        @Override
        public void onVerified() {
            // Flips the switch that the click handler reset, then shows a toast for the new state
            // and persists it.
            fingerprintSwitch.setChecked(!fingerprintSwitch.isChecked());
            ToastUtils.show(fingerprintSwitch.isChecked() ? "指纹解锁开启成功" : "指纹解锁关闭成功");
            FingerprintHelper.setFingerprintEnabled(fingerprintSwitch.isChecked());
        }

        @Override
        public void onFailed() {
            // The switch still holds the pre-change state here, so an unchecked switch means
            // enabling failed and a checked one means disabling failed.
            ToastUtils.show(fingerprintSwitch.isChecked() ? "指纹解锁关闭失败，请稍后再试" : "指纹解锁开启失败，请稍后再试");
        }
    };

    private void openPermission() {
        Intent intent = new Intent(this, PermissionActivity.class);
        // Both the intent flag and the zero transition suppress the animation on opening the
        // permission screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    // 借助临时 WebView 清除网页缓存，最后清理 rocket 缓存并提示
    private void clearCache() {
        // The temporary WebView is attached to a throwaway layout, cleared with disk files
        // included, then detached and destroyed.
        try {
            FrameLayout frameLayout = new FrameLayout(this);
            WebView webView = new WebView(this);
            frameLayout.addView(webView);
            webView.clearCache(true);
            frameLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            // Runs even when the WebView step throws, so the rocket cache is still cleared and the
            // toast still shows.
            RocketUtils.clearAll(this);
            ToastUtils.show("清理完成");
        }
    }

    private void showClearCacheDialog() {
        TwoButtonDialog.DialogBuilder builder = new TwoButtonDialog.DialogBuilder(this);
        builder.setTitle("确定要清除缓存");
        builder.setNegativeText("取消");
        builder.setPositiveText("清除");
        builder.setPositiveClickListener(v -> onClearCacheConfirmed(v));
        // Stored so the confirm handler and onDestroy can dismiss this instance.
        clearCacheDialog = builder.show();
    }

    private void onClearCacheConfirmed(View v) {
        StatTracker.trackEvent(this, "A_Setting_ClearCache");
        // The dialog is closed before clearing, so the toast from clearCache appears with no
        // dialog on top.
        clearCacheDialog.dismiss();
        clearCache();

    }

    View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Dismiss failures are ignored so logout still goes ahead.
                logoutDialog.dismiss();
            } catch (Exception e) {
            }
            AppLog.logWtf("logout", "logout---------------person center exit");
            StatTracker.trackEvent(SettingsActivity.this, "A_Setting_LogOut");
            // Logs out first, then finishes this screen.
            LoginManager.logout();
            SettingsActivity.this.finish();
        }
    };

    private void showLogoutDialog() {
        String valTitle = "确认要退出登录吗?";

        TwoButtonDialog.DialogBuilder builder = new TwoButtonDialog.DialogBuilder(this);
        builder.setTitle(valTitle);
        builder.setNegativeText("取消");
        builder.setPositiveText("确认");
        builder.setPositiveClickListener(logoutListener);
        // Sets a gray text color taken from resources for this dialog only; the clear-cache dialog
        // keeps the builder's default.
        builder.setTextColor(getResources().getColor(R.color.color_666666));

        logoutDialog = builder.show();
    }
}
