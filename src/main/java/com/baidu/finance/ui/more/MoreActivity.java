/*
 * Builds the settings page under the More tab: onCreate inflates the layout and runs one init
 * method per row, each finding its views and attaching a listener object that holds this activity
 * and calls back through the static invoke and get accessors. onResume refreshes the gesture-lock
 * rows, the login button text and the update tip from the account and FeatureFlags. A
 * payment-environment scan runs through SafePay with a bitmask built from feature flags, a
 * progress dialog is shown while it runs, and findings reach the user through showThreatDialog and
 * the threat list page. Gesture-lock changes are confirmed in another activity and applied in
 * onActivityResult according to pendingAction.
 */
package com.baidu.finance.ui.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.cms.CmsThreatScanConfig;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.security.cloud.model.ThreatInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.ui.FinanceTabActivity;
import com.baidu.finance.ui.mine.MyFinance;
import com.baidu.finance.safepay.ScanThreatListActivity;
import com.baidu.mobstat.StatService;
import com.baidu.seclab.sps.sdk.SafePay;
import com.baidu.seclab.sps.sdk.SafePayFactory;
import com.baidu.seclab.sps.sdk.ScanNotifier;
import com.sylara.finance.app.component.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import home.cards.TwoButtonDialog;

import unnamed.MoreScanListener;
import unnamed.LogoutConfirmListener;
import unnamed.LogoutCancelListener;
import unnamed.UserFeedbackClickListener;
import unnamed.UserServerClickListener;
import unnamed.AboutClickListener;
import unnamed.HelpCenterClickListener;
import unnamed.ThreatDetailClickListener;
import unnamed.ThreatIgnoreClickListener;
import unnamed.InfoSwitchClickListener;
import unnamed.PushInfosClickListener;
import unnamed.GestureLockSwitchClickListener;
import unnamed.GestureLockModifyClickListener;
import unnamed.ThreatScanClickListener;
import unnamed.ThreatScanConfigListener;
import unnamed.ThreatConfigErrorListener;
import unnamed.LogButtonClickListener;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.ThreatScanTask;
import unnamed.Logger;
import unnamed.FeatureFlags;

/**
 * Implements the four Host interfaces so the threat config listeners and the threat dialog buttons
 * can call back into this activity.
 */
public class MoreActivity extends BaseActivity implements ThreatScanConfigListener.Host,
        ThreatConfigErrorListener.Host, ThreatDetailClickListener.Host, ThreatIgnoreClickListener.Host {
    private Context context;

    /**
     * Created lazily in scanThreats on the first scan and reused by later scans.
     */
    private SafePay threatScanner;

    private ThreatScanTask threatScanTask;

    private TextView userServerNum;

    private TextView titleView;

    private ViewGroup userServer;

    private View userFeedback;

    private ViewGroup about;

    private View updateTip;

    private ViewGroup helpCenter;

    private ViewGroup gestureLockSwitch;

    private ViewGroup gestureLockModify;

    private ViewGroup pushInfos;

    private Button logButton;

    private ImageView gestureLockSwitchImage;

    private Dialog scanDialog;

    private TwoButtonDialog threatDialog;

    private View lineBelowGestureSwitch;

    private View lineBelowGestureMod;

    /**
     * Static, so it is shared by every instance of this activity; initThreatScan creates it once
     * if it is null, and onThreatDetailClick copies it into the intent for the threat list page.
     */
    public static List<ThreatInfo> threatInfos;

    private ImageView infoSwitchImage;

    private TwoButtonDialog logoutDialog;

    /**
     * Read once in initSwitch from FeatureFlags; only the switch icon is set from it there.
     */
    private boolean infoSwitchOn; // 接受消息提醒开关 on or off

    /**
     * Set from outside through setPendingAction before the gesture check starts, then read in
     * onActivityResult for request code 1 to decide whether to turn the lock off or on.
     */
    private int pendingAction = 0;  // 0: 无 1：关闭手势 2：打开手势

    /**
     * Written only in onActivityResult, for request code 1.
     */
    private int dialogResult;  // 手势验证的结果 0：成功 1：取消 2：结果码为1

    /**
     * These static accessors give the listener classes, which live outside this class, access to
     * private fields and methods of a given instance.
     */
    public static void invokeLogout(MoreActivity activity) {
        activity.logout();
    }

    public static ImageView getInfoSwitchImage(MoreActivity activity) {
        return activity.infoSwitchImage;
    }

    public static ImageView getGestureLockSwitchImage(MoreActivity activity) {
        return activity.gestureLockSwitchImage;
    }

    public static ViewGroup getGestureLockModify(MoreActivity activity) {
        return activity.gestureLockModify;
    }

    public static View getLineBelowGestureMod(MoreActivity activity) {
        return activity.lineBelowGestureMod;
    }

    public static void setPendingAction(MoreActivity activity, int pendingAction) {
        activity.pendingAction = pendingAction;
    }

    public static TwoButtonDialog getLogoutDialog(MoreActivity activity) {
        return activity.logoutDialog;
    }

    public static Context getActivityContext(MoreActivity activity) {
        return activity.context;
    }

    public static Dialog getScanDialog(MoreActivity activity) {
        return activity.scanDialog;
    }

    public static TwoButtonDialog getThreatDialog(MoreActivity activity) {
        return activity.threatDialog;
    }

    public static void setThreatScanTask(MoreActivity activity, ThreatScanTask threatScanTask) {
        activity.threatScanTask = threatScanTask;
    }

    public static ThreatScanTask getThreatScanTask(MoreActivity activity) {
        return activity.threatScanTask;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_more_layout);
        context = this;
        titleView = (TextView) findViewById(R.id.baidu_finance_title);
        titleView.setText(R.string.tab_title_more);
        initSwitch();
        initGestureLock();
        initThreatScan();
        initLogButton();
        initUserFeedback();
        initUserServer();
        initAbout();
        initHelpCenter();
        initPushInfos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Picks the on or off icon to match the stored setting; the view stays reachable through
     * getInfoSwitchImage.
     */
    private void initSwitch() {
        infoSwitchOn = FeatureFlags.getInstance(getApplicationContext()).isInfoSwitchOn();
        infoSwitchImage = (ImageView) findViewById(R.id.info_switch_image);
        // 根据当前选项的开关加载相应的图标
        if (infoSwitchOn) {
            infoSwitchImage.setImageResource(R.drawable.switch_on);
        } else {
            infoSwitchImage.setImageResource(R.drawable.switch_off);
        }
        infoSwitchImage.setOnClickListener(new InfoSwitchClickListener(this));
    }

    private void initPushInfos() {
        pushInfos = (ViewGroup) findViewById(R.id.push_infos);
        pushInfos.setOnClickListener(new PushInfosClickListener(this));
    }

    /**
     * Only finds the views and wires the clicks; which gesture rows are visible is left to
     * updateGestureLock, called from onResume.
     */
    private void initGestureLock() {
        gestureLockSwitchImage = (ImageView) findViewById(R.id.gesture_lock_switch_image);
        gestureLockModify = (ViewGroup) findViewById(R.id.gesture_lock_modify);
        gestureLockSwitch = (ViewGroup) findViewById(R.id.gesture_lock_switch);
        lineBelowGestureSwitch = findViewById(R.id.line_below_gesture_switch);
        lineBelowGestureMod = findViewById(R.id.line_below_gesture_mod);

        gestureLockSwitchImage.setOnClickListener(new GestureLockSwitchClickListener(this));

        gestureLockModify.setOnClickListener(new GestureLockModifyClickListener(this));
    }

    /**
     * The scan row and its divider are shown when at least one of the flags test2, test3 or test4
     * is enabled and hidden otherwise, but the click listener is attached either way. The config
     * request is sent on every creation, and its outcome arrives in onThreatScanConfig or
     * onThreatConfigError.
     */
    private void initThreatScan() {

        if (threatInfos == null) {
            threatInfos = new ArrayList<ThreatInfo>();
        }
        ViewGroup threatScan = (ViewGroup) findViewById(R.id.threat_scan);
        if (!FeatureFlags.getInstance(MoreActivity.this).isEnabled("test2") && !FeatureFlags.getInstance(MoreActivity.this).isEnabled("test3") && !FeatureFlags.getInstance(MoreActivity.this).isEnabled("test4")) {
            threatScan.setVisibility(View.GONE);
            findViewById(R.id.line_below_threat_scan).setVisibility(View.GONE);
        } else {
            threatScan.setVisibility(View.VISIBLE);
            findViewById(R.id.line_below_threat_scan).setVisibility(View.VISIBLE);
        }
        threatScan.setOnClickListener(new ThreatScanClickListener(this));

        // 获取风险提示信息
        CmsManager.getInstance().getThreatScanConfig(
                "http://licai.example/content/resource/mobile/threat_scan.cfg", getThreatScanListener(),
                getThreatScanErrorListener());
    }

    /**
     * Passes this activity as the Host, so the config response lands in onThreatScanConfig.
     */
    private Response.Listener<CmsThreatScanConfig> getThreatScanListener() {
        return new ThreatScanConfigListener(this);
    }

    /**
     * Passes this activity as the Host, so a failed request lands in onThreatConfigError.
     */
    private Response.ErrorListener getThreatScanErrorListener() {
        return new ThreatConfigErrorListener(this);
    }

    /**
     * updateLogButton runs here so the text is right before the first onResume, which calls it
     * again.
     */
    private void initLogButton() {
        logButton = (Button) findViewById(R.id.button_logbutton);
        updateLogButton();
        logButton.setOnClickListener(new LogButtonClickListener(this));
    }

    /**
     * 对外公用方法，显示退出登录对话框
     */
    public static void invokeShowLogoutDialog(MoreActivity activity) {
        activity.showLogoutDialog();
    }

    /**
     * The dialog is built on first use and the same instance is shown on later calls; its buttons
     * call LogoutConfirmListener and LogoutCancelListener, and the dialog is reachable through
     * getLogoutDialog.
     */
    private void showLogoutDialog() {
        if (null == logoutDialog) {
            logoutDialog = new TwoButtonDialog(context);
            logoutDialog.setTitle(getResources().getString(R.string.logout_dialog_title));
            logoutDialog.setMessage(getResources().getString(R.string.logout_tip));
            logoutDialog.setCancelable(true);
            logoutDialog.setPositiveText(getResources().getString(android.R.string.ok));
            logoutDialog.setPositiveListener(new LogoutConfirmListener(this));
            logoutDialog.setNegativeText(context.getResources().getString(android.R.string.cancel));
            logoutDialog.setNegativeListener(new LogoutCancelListener(this));
        }
        logoutDialog.show();
    }

    private void initUserFeedback() {
        userFeedback = findViewById(R.id.user_feedback);
        userFeedback.setOnClickListener(new UserFeedbackClickListener(this));
    }

    /**
     * The service number text is set here in code rather than taken from the layout.
     */
    private void initUserServer() {
        userServer = (ViewGroup) findViewById(R.id.user_server);
        userServerNum = (TextView) findViewById(R.id.user_server_num);
        userServerNum.setText("400-000-0000");
        userServer.setOnClickListener(new UserServerClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateGestureLock();
        updateLogButton();
        updateUpdateTip();
        StatService.onResume(this);
    }

    private void updateUpdateTip() {
        // updateTip is found in initAbout, so this relies on onCreate having run; with no stored
        // has_update value the default false hides the tip.
        boolean hasUpdate = FeatureFlags.getBoolean(context, "has_update", false);
        updateTip.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
    }

    /**
     * 对外公用方法，更新锁屏状态
     */
    public static void invokeUpdateGestureLock(MoreActivity activity) {
        activity.updateGestureLock();
    }

    private void updateGestureLock() {
        // When logged out, all four gesture views are hidden. When logged in, the switch row shows
        // and reads on only if the account does not disable the lock and the FeatureFlags setting
        // is on. Otherwise it reads off and the modify row hides, and if the account disables the
        // lock the local setting is also turned off so the two agree.
        if (mAccount.isLoggedIn()) {
            gestureLockSwitch.setVisibility(View.VISIBLE);
            lineBelowGestureSwitch.setVisibility(View.VISIBLE);

            if (!mAccount.isGestureLockDisabled() && FeatureFlags.getInstance(getApplicationContext()).isGestureLockEnabled()) {
                gestureLockSwitchImage.setImageResource(R.drawable.switch_on);
                gestureLockModify.setVisibility(View.VISIBLE);
                lineBelowGestureMod.setVisibility(View.VISIBLE);
            } else {
                gestureLockSwitchImage.setImageResource(R.drawable.switch_off);
                gestureLockModify.setVisibility(View.GONE);
                lineBelowGestureMod.setVisibility(View.GONE);
                if (mAccount.isGestureLockDisabled()) {
                    FeatureFlags.getInstance(getApplicationContext()).setGestureLockEnabled(false);
                }
            }
        } else {
            lineBelowGestureSwitch.setVisibility(View.GONE);
            gestureLockSwitch.setVisibility(View.GONE);
            lineBelowGestureMod.setVisibility(View.GONE);
            gestureLockModify.setVisibility(View.GONE);
        }
    }

    /**
     * 对外公用方法，更新登陆状态
     */
    public static void invokeUpdateLogButton(MoreActivity activity) {
        activity.updateLogButton();
    }

    /**
     * The button doubles as login and logout, so its text follows the current login state.
     */
    private void updateLogButton() {
        if (mAccount.isLoggedIn()) {
            logButton.setText(R.string.logout);
        } else {
            logButton.setText(R.string.login);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            // 手势验证
            switch (resultCode) {
            case Activity.RESULT_OK:
                dialogResult = 0;
                if (pendingAction == 1) {
                    // 关闭手势
                    gestureLockSwitchImage.setImageResource(R.drawable.switch_off);
                    gestureLockModify.setVisibility(View.GONE);
                    lineBelowGestureMod.setVisibility(View.GONE);
                    FeatureFlags.getInstance(getApplicationContext()).setGestureLockEnabled(false);
                } else if (pendingAction == 2) {
                    // 开启手势
                    gestureLockSwitchImage.setImageResource(R.drawable.switch_on);
                    gestureLockModify.setVisibility(View.VISIBLE);
                    lineBelowGestureMod.setVisibility(View.VISIBLE);
                    FeatureFlags.getInstance(getApplicationContext()).setGestureLockEnabled(true);
                }
                break;
            case Activity.RESULT_CANCELED:
                // 取消
                dialogResult = 1;
                break;
            case Activity.RESULT_FIRST_USER:
                dialogResult = 2;
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Also finds updateTip, which updateUpdateTip needs when onResume runs.
     */
    private void initAbout() {
        updateTip = findViewById(R.id.update_tip);
        about = (ViewGroup) findViewById(R.id.about);
        about.setOnClickListener(new AboutClickListener(this));
    }

    private void initHelpCenter() {
        helpCenter = (ViewGroup) findViewById(R.id.help_cneter);
        helpCenter.setOnClickListener(new HelpCenterClickListener(this));
    }

    /**
     * Returns true only when the state equals MEDIA_MOUNTED, so a read-only mount gives false.
     */
    public boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /** 对外方法，清除登陆信息 */
    public static void invokeClearLoginData(MoreActivity activity) {
        activity.clearLoginData();
    }

    /**
     * Resets the session value to 0, clears the stored value for each product in
     * MyFinance.purchasedProducts by its item_id, then returns the My Finance tab to its normal
     * look.
     */
    private void clearLoginData() {
        FeatureFlags.getInstance(MoreActivity.this).setSessionValue(0);
        for (UserAssetQuery.PurchasedProduct product : MyFinance.purchasedProducts) {
            FeatureFlags.getInstance(MoreActivity.this).setProductValue(product.item_id, null);
        }
        FinanceTabActivity.setMyFinanceTabNormal();
    }

    private void logout() {
        LoginManager.logout();
    }

    /** 对外方法，开始扫描 */
    public static void invokeStartScan(MoreActivity activity) {
        activity.startScan();
    }

    /**
     * scanThreats runs first with includingGoogle false, so the test1 bit is never set from here;
     * a new ThreatScanTask then replaces the field read through getThreatScanTask.
     */
    private void startScan() {
        scanThreats(false);
        threatScanTask = new ThreatScanTask(this);
    }

    /**
     * Builds a bitmask from flags: test2 adds 1, test3 adds 2, test4 adds 4, and test1 adds 8 only
     * when includingGoogle is true. With test2 and test4 enabled the mask is 1 | 4 = 5, and that
     * value is what setMaxThreads receives.
     */
    private void scanThreats(boolean includingGoogle) {
        if (threatScanner == null) {
            threatScanner = SafePayFactory.getSafePay(getApplicationContext());
        }

        int thtests = 0;
        if (FeatureFlags.getInstance(MoreActivity.this).isEnabled("test3"))
            thtests |= 2;
        if (FeatureFlags.getInstance(MoreActivity.this).isEnabled("test2"))
            thtests |= 1;
        if (FeatureFlags.getInstance(MoreActivity.this).isEnabled("test4"))
            thtests |= 4;

        if (FeatureFlags.getInstance(MoreActivity.this).isEnabled("test1") && includingGoogle) {
            thtests |= 8;
        }

        // 支付环境扫描的总开关
        if (FeatureFlags.getInstance(MoreActivity.this).isThreatScanEnabled() && (thtests != 0)) {
            // Reached only when the master scan switch is on and at least one bit is set; with a
            // mask of 0 no scan starts and no dialog appears.
            threatScanner.setMaxThreads(thtests);
            Logger.debug("scan", "on statrt");

            threatScanner.scan(scanListener);
            // A dialog still showing from an earlier scan is dismissed before the field is
            // replaced, so it is not left on screen with no reference to close it.
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
            scanDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.scaning_pay_enviroment), null,
                    false);
            scanDialog.show();
        }
    }

    /**
     * Initialized during construction, before onCreate, and passed to threatScanner.scan as the
     * notifier for each scan.
     */
    private ScanNotifier scanListener = new MoreScanListener(this);

    /** 显示风险预警 */
    public static void invokeShowThreatDialog(MoreActivity activity, Context context, List threatInfos) {
        activity.showThreatDialog(context, threatInfos);
    }

    /**
     * Built once, like the logout dialog, so the detail listener keeps the context from the first
     * call. show is skipped for a null context, and any exception from show is caught and printed
     * instead of ending the activity.
     */
    private void showThreatDialog(Context context, final List<ThreatInfo> threatInfos) {
        if (null == threatDialog) {
            threatDialog = new TwoButtonDialog(context);
            threatDialog.setTitle(getResources().getString(R.string.scan_tips));
            threatDialog.setMessage(getResources().getString(R.string.scan_pay_has_threat));
            threatDialog.setCancelable(true);
            threatDialog.setPositiveText(getResources().getString(R.string.scan_pay_show_detail));
            threatDialog.setPositiveListener(new ThreatDetailClickListener(this, context));
            threatDialog.setNegativeText(context.getResources().getString(R.string.scan_pay_ignore));
            threatDialog.setNegativeListener(new ThreatIgnoreClickListener(this));
        }
        try {
            if (context != null) {
                threatDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scan shows its findings whatever the config says: nothing to keep.
     */
    @Override
    public void onThreatScanConfig(CmsThreatScanConfig config) {
    }

    /**
     * A failed config request is ignored; the page works without the config.
     */
    @Override
    public void onThreatConfigError(VolleyError error) {
    }

    /**
     * The threat list page shows what the scan found.
     */
    @Override
    public void onThreatDetailClick(Context context, List<ThreatInfo> threats) {
        // The dialog is dismissed before the list opens. The extra is built from the static
        // threatInfos, not from the threats argument, and is copied into a new ArrayList because
        // putParcelableArrayListExtra takes an ArrayList.
        threatDialog.dismiss();
        Intent intent = new Intent(context, ScanThreatListActivity.class);
        intent.putParcelableArrayListExtra("THREAT_INFO", new ArrayList<ThreatInfo>(threatInfos));
        context.startActivity(intent);
    }

    /**
     * Ignoring only closes the dialog; threatInfos is left unchanged.
     */
    @Override
    public void onThreatIgnoreClick() {
        threatDialog.dismiss();
    }
}
