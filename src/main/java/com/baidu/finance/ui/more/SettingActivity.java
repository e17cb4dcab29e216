/*
 * Builds the settings screen. A grouped section holds the gesture-lock switch, the gesture-lock
 * modify row and a threat-scan switch; after it come login/logout, feedback, customer-service,
 * help-center and about rows. onCreate finds the views and attaches listener classes, which reach
 * this activity through the static accessors and trigger methods. onResume re-derives each section
 * from the inherited mAccount login state and the FeatureFlags store. The grouped section is shown
 * or hidden as a whole by showSettingCell, hideGestureCell and hideThreatScanCell, so the order of
 * the refresh calls decides its final visibility. Results for request code 10001 arrive in
 * onActivityResult.
 */
package com.baidu.finance.ui.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.baidu.finance.model.UserAssetQuery.PurchasedProduct;
import com.baidu.security.cloud.model.ThreatInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.ui.mine.MyFinance;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AboutClickListener;
import unnamed.BackClickListener;
import unnamed.FeatureFlags;
import unnamed.GestureLockModifyClickListener;
import unnamed.HelpCenterClickListener;
import unnamed.LogoutCancelListener;
import unnamed.LogoutConfirmListener;
import unnamed.SettingGestureSwitchListener;
import unnamed.SettingLoginButtonListener;
import unnamed.SettingThreatScanSwitchListener;
import unnamed.ThreatConfigErrorListener;
import unnamed.ThreatScanConfigListener;
import unnamed.UserFeedbackClickListener;
import unnamed.UserServerClickListener;

public class SettingActivity extends BaseActivity implements ThreatScanConfigListener.Host,
        ThreatConfigErrorListener.Host {
    /**
     * Displayed as-is in the customer-service row by initUserServer.
     */
    private static final String USER_SERVER_NUM = "400-0000-000";

    private Context context;
    private ImageView gestureSwitchImage;
    private ViewGroup gestureModifyCell;

    private ViewGroup settingCell;

    //威胁感知
    private ViewGroup threatScanCell;
    private View threatScanLineView;
    private ImageView threatScanSwitchImage;

    //承载手势密码ICON和文字的布局
    private ViewGroup gestureSwitchCell;
    private View gestureLineView;   //手势密码开关下方的分隔线

    private View userFeedbackView;
    private Button logButton;

    private ViewGroup userServerCell;
    private TextView userServerNumText;

    private FinanceDialogWithTitleTwoBtn.Builder logoutDialogBuilder;
    private ViewGroup helpCenterCell;

    /**
     * Set through setPendingGestureAction before a result arrives. onActivityResult reads 1 as
     * switch the lock off and 2 as switch it on; any other value changes nothing.
     */
    private int pendingGestureAction = 0;
    /**
     * Records the last result for request 10001: 0 for RESULT_OK, 1 for RESULT_CANCELED and 2 for
     * RESULT_FIRST_USER.
     */
    private int resultState;
    private View updateTipView;

    /**
     * Returns the value it stored, so a caller can set and use it in one expression.
     */
    public static int setPendingGestureAction(SettingActivity settingActivity, int pendingGestureAction) {
        settingActivity.pendingGestureAction = pendingGestureAction;
        return pendingGestureAction;
    }

    public static ImageView getGestureSwitchImage(SettingActivity settingActivity) {
        return settingActivity.gestureSwitchImage;
    }

    public static ViewGroup getGestureModifyCell(SettingActivity settingActivity) {
        return settingActivity.gestureModifyCell;
    }

    public static View getGestureLineView(SettingActivity settingActivity) {
        return settingActivity.gestureLineView;
    }

    public static void redirectToLogin(SettingActivity settingActivity) {
        settingActivity.toLogin();
    }

    public static ImageView getThreatScanSwitchImage(SettingActivity settingActivity) {
        return settingActivity.threatScanSwitchImage;
    }

    public static View getThreatScanLineView(SettingActivity settingActivity) {
        return settingActivity.threatScanLineView;
    }

    public static void triggerLogoutDialog(SettingActivity settingActivity) {
        settingActivity.showLogoutDialog();
    }

    /**
     * Same effect as redirectToLogin; both end in the inherited toLogin.
     */
    public static void redirectToLoginFromLogout(SettingActivity settingActivity) {
        settingActivity.toLogin();
    }

    public static void triggerLoginButtonRefresh(SettingActivity settingActivity) {
        settingActivity.refreshLoginButton();
    }

    public static void triggerGestureRefresh(SettingActivity settingActivity) {
        settingActivity.refreshGestureState();
    }

    public static void triggerThreatScanRefresh(SettingActivity settingActivity) {
        settingActivity.refreshThreatScanState();
    }

    public static void triggerClearSession(SettingActivity settingActivity) {
        settingActivity.clearUserSession();
    }

    public static FinanceDialogWithTitleTwoBtn.Builder getLogoutDialog(SettingActivity settingActivity) {
        return settingActivity.logoutDialogBuilder;
    }

    /**
     * Static, so the list outlives any one activity and is shared by every instance;
     * initThreatScanViews creates it only when it is null.
     */
    public static List<ThreatInfo> threatInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        context = this;
        initTitleBar();

        // 手势密码
        initGestureViews();
        //威胁感知
        initThreatScanViews();

        initLogoutButton();

        initUserFeedback();
        initUserServer();
        initHelpCenter();
        // initAbout has to run here because refreshUpdateTip, called from onResume, uses the tip
        // view that initAbout finds.
        initAbout();
    }

    private void initTitleBar() {
        TextView titleTextView = (TextView) findViewById(R.id.baidu_finance_title);
        titleTextView.setText(R.string.tab_title_setting);

        ImageView titleLeftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        titleLeftButton.setImageResource(R.drawable.back);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new BackClickListener(
                this));
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initGestureViews() {
        settingCell = (ViewGroup) findViewById(R.id.setting_item_cell_one);

        gestureSwitchImage = (ImageView) findViewById(R.id.gesture_lock_switch_image);
        gestureModifyCell = (ViewGroup) findViewById(R.id.gesture_lock_modify);
        gestureSwitchCell = (ViewGroup) findViewById(R.id.gesture_lock_switch);
        gestureLineView = findViewById(R.id.line_below_gesture_switch);

        // Both listeners receive this activity and can reach its views and refresh methods through
        // the static accessors.
        gestureSwitchImage.setOnClickListener(new SettingGestureSwitchListener(
                this));
        gestureModifyCell.setOnClickListener(new GestureLockModifyClickListener(
                this));
    }

    private void initThreatScanViews() {
        if (threatInfos == null) {
            threatInfos = new ArrayList<ThreatInfo>();
        }
        threatScanCell = (ViewGroup) findViewById(R.id.threat_scan);
        threatScanSwitchImage = (ImageView) findViewById(R.id.threat_scan_switch_image);
        threatScanLineView = findViewById(R.id.line_below_threat_scan);
        // Any one of the four flags shows the threat-scan row and its line and attaches the switch
        // listener; with none set, both are GONE and hideGestureCell may collapse the whole group.
        if (FeatureFlags.getInstance(this).hasFlag("test2") ||
                FeatureFlags.getInstance(this).hasFlag("test3") ||
                FeatureFlags.getInstance(this).hasFlag("test4") ||
                FeatureFlags.getInstance(this).hasFlag("test1")) {

            showSettingCell();

            threatScanCell.setVisibility(View.VISIBLE);
            threatScanLineView.setVisibility(View.VISIBLE);

            threatScanSwitchImage.setOnClickListener(new SettingThreatScanSwitchListener(this));
        } else {
            threatScanCell.setVisibility(View.GONE);
            threatScanLineView.setVisibility(View.GONE);
            hideGestureCell();
        }
        //fetch threat scan config
        CmsManager manager = CmsManager.getInstance();
        // Issued on every onCreate, whether or not the threat-scan row is shown.
        manager.getThreatScanConfig("https://finance.example/content/resource/mobile/threat_scan.cfg", createThreatScanConfigListener(), createThreatScanConfigErrorListener());
    }

    private Response.Listener<CmsThreatScanConfig> createThreatScanConfigListener() {
        return new ThreatScanConfigListener(this);
    }

    private Response.ErrorListener createThreatScanConfigErrorListener() {
        return new ThreatConfigErrorListener(this);
    }

    private void initLogoutButton() {
        logButton = (Button) findViewById(R.id.button_logbutton);
        refreshLoginButton();
        // refreshLoginButton has already run above, so the label is correct before the first click
        // is possible.
        logButton.setOnClickListener(new SettingLoginButtonListener(this));
    }

    private void showLogoutDialog() {
        // The builder is created on first use and then reused, so its title, message and both
        // listeners are set only once per activity.
        if (logoutDialogBuilder == null) {
            logoutDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(context);

            logoutDialogBuilder.setTitle(context.getResources().getString(
                    R.string.logout_dialog_title));
            logoutDialogBuilder.setMessage(context.getResources().getString(
                    R.string.logout_tip));

            logoutDialogBuilder.setCancelable(true);

            logoutDialogBuilder
                    .setPositiveButton(context.getResources().getString(android.R.string.ok));
            logoutDialogBuilder
                    .setPositiveBtnListener(new LogoutConfirmListener(
                            this));
            logoutDialogBuilder
                    .setNegativeButton(context.getResources().getString(android.R.string.cancel));
            logoutDialogBuilder.setNegativeBtnListener(new LogoutCancelListener(
                    this));
        }

        logoutDialogBuilder.show();
    }

    private void initUserFeedback() {
        userFeedbackView = findViewById(R.id.user_feedback);
        userFeedbackView.setOnClickListener(new UserFeedbackClickListener(
                this));
    }

    private void initUserServer() {
        userServerCell = (ViewGroup) findViewById(R.id.user_server);
        userServerNumText = (TextView) findViewById(R.id.user_server_num);
        userServerNumText.setText(USER_SERVER_NUM);
        userServerCell.setOnClickListener(new UserServerClickListener(
                this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGestureState();
        refreshLoginButton();
        // refreshThreatScanState runs after refreshGestureState, so when any threat-scan flag is
        // set, its showSettingCell has the last word on the grouped section.
        refreshThreatScanState();
        refreshUpdateTip();
        StatService.onResume(this);
    }

    private void refreshUpdateTip() {
        // A missing key reads as false, keeping the tip hidden.
        boolean hasUpdate = FeatureFlags.getBoolean(context, "has_update", false);
        if (hasUpdate) {
            updateTipView.setVisibility(View.VISIBLE);
        } else {
            updateTipView.setVisibility(View.GONE);
        }
    }

    private void refreshThreatScanState() {
        if (FeatureFlags.getInstance(this).hasFlag("test2") ||
                FeatureFlags.getInstance(this).hasFlag("test3") ||
                FeatureFlags.getInstance(this).hasFlag("test4") ||
                FeatureFlags.getInstance(this).hasFlag("test1")) {
            showSettingCell();
            threatScanCell.setVisibility(View.VISIBLE);
        }
        // This method only ever shows the row; hiding it is left to initThreatScanViews. The
        // switch image follows the stored enabled state even when the row is hidden.
        if (FeatureFlags.getInstance(this).isThreatScanEnabled()) {
            threatScanSwitchImage.setImageResource(R.drawable.switch_on);
        } else {
            threatScanSwitchImage.setImageResource(R.drawable.switch_off);
        }


        // The line below the threat-scan row depends only on login, not on the flags.
        if (mAccount.isLogin()) {
            threatScanLineView.setVisibility(View.VISIBLE);
        } else {
            threatScanLineView.setVisibility(View.GONE);
        }

    }


    private void refreshGestureState() {
        if (mAccount.isLogin()) {
            showSettingCell();
            gestureSwitchCell.setVisibility(View.VISIBLE);

            // The switch shows on only when the account does not disable gesture lock and the
            // local flag is enabled; e.g. an enabled flag on an account with gesture lock disabled
            // still shows off.
            if (!mAccount.isGestureLockDisabled() && FeatureFlags.getInstance(getApplicationContext()).isGestureLockEnabled()) {
                gestureSwitchImage.setImageResource(R.drawable.switch_on);
                gestureModifyCell.setVisibility(View.VISIBLE);
                gestureLineView.setVisibility(View.VISIBLE);
            } else {
                gestureSwitchImage.setImageResource(R.drawable.switch_off);
                gestureModifyCell.setVisibility(View.GONE);
                gestureLineView.setVisibility(View.GONE);

                // When the account disables gesture lock, the local flag is cleared too, so the
                // switch stays off until it is turned on again.
                if(mAccount.isGestureLockDisabled())
                    FeatureFlags
                    .getInstance(getApplicationContext()).setGestureLockEnabled(false);
            }
        } else {
            gestureLineView.setVisibility(View.GONE);
            gestureSwitchCell.setVisibility(View.GONE);
            gestureModifyCell.setVisibility(View.GONE);
            // With the gesture rows gone, the grouped section collapses unless the threat-scan row
            // is visible.
            hideThreatScanCell();
        }

    }

    private void refreshLoginButton() {
        if (mAccount.isLogin()) {
            logButton.setText(R.string.logout);
        } else {
            logButton.setText(R.string.login);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is handled; inside it, -1, 0 and 1 are the platform's RESULT_OK,
        // RESULT_CANCELED and RESULT_FIRST_USER.
        switch (requestCode) {
        case 10001:
            switch (resultCode) {
            case -1: {
                resultState = 0;
                // On RESULT_OK the pending action is applied to the switch image, the modify row
                // and the stored flag; onResume, which follows onActivityResult, then re-derives
                // the whole gesture section, including its line.
                if (pendingGestureAction == 1) {
                    gestureSwitchImage.setImageResource(R.drawable.switch_off);
                    gestureModifyCell.setVisibility(View.GONE);
                    FeatureFlags
                            .getInstance(getApplicationContext())
                            .setGestureLockEnabled(false);
                } else if (pendingGestureAction == 2) {
                    gestureSwitchImage.setImageResource(R.drawable.switch_on);
                    gestureModifyCell.setVisibility(View.VISIBLE);
                    FeatureFlags
                            .getInstance(getApplicationContext())
                            .setGestureLockEnabled(true);
                }
                
                break;
            }
            case 0: {
                resultState = 1;
                break;
            }
            case 1: {
                resultState = 2;
                break;
            }
            default: {
                break;
            }
            }
            break;
        default: {
            break;
        }
        }

    }

    private void initHelpCenter() {
        helpCenterCell = (ViewGroup) findViewById(R.id.help_cneter);
        helpCenterCell.setOnClickListener(new HelpCenterClickListener(this));
    }

    private void initAbout() {
        updateTipView = findViewById(R.id.update_tip);
        View aboutCell = findViewById(R.id.about);
        aboutCell.setOnClickListener(new AboutClickListener(this));
    }

    /**
     * Resets the session value to 0 and sets the stored value of each product in the shared
     * MyFinance.purchasedProducts list to null.
     */
    private void clearUserSession() {
        FeatureFlags.getInstance(this).setSessionValue(0);
        for (PurchasedProduct p : MyFinance.purchasedProducts) {
            FeatureFlags.getInstance(this).setProductValue(p.item_id, null);
        }
    }

    // 手势密码修改项不可见时隐藏设置分组
    public void hideGestureCell() {
        // Collapses the whole group, threat-scan row included; the null check makes this a no-op
        // if it is called before initGestureViews assigns the field.
        if (gestureModifyCell != null && gestureModifyCell.getVisibility() != View.VISIBLE) {
            settingCell.setVisibility(View.GONE);
        }
    }

    // 威胁感知项不可见时隐藏设置分组
    public void hideThreatScanCell() {
        if (threatScanCell != null && threatScanCell.getVisibility() != View.VISIBLE) {
            settingCell.setVisibility(View.GONE);
        }
    }


    public void showSettingCell() {
        // Touches the view only when it is not already visible, and does nothing before
        // initGestureViews has set settingCell.
        if (settingCell != null && settingCell.getVisibility() != View.VISIBLE) {
            settingCell.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The settings only switch the scan: nothing of the config to keep.
     */
    @Override
    public void onThreatScanConfig(CmsThreatScanConfig config) {
    }

    /**
     * A failed config fetch leaves the screen as it is.
     */
    @Override
    public void onThreatConfigError(VolleyError error) {
    }
}
