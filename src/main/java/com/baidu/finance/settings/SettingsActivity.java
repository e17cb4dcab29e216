/*
 * Settings screen. It shows account, gesture-lock, push, about and logout rows. Views are bound
 * once in onCreate. refreshViews and refreshAboutRedPoint re-sync them on every onResume, and
 * refreshViews runs again when the lock flow returns request 1010 with RESULT_OK. The gesture
 * switch starts LockActivity flows, and the push switch stores its state under "push_conf" and
 * turns push on or off. Logout goes through a confirm dialog whose positive button logs out and
 * closes the screen.
 */
package com.baidu.finance.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.common.push.PushManager;
import com.baidu.finance.lock.GestureLockManager;
import com.baidu.finance.lock.LockActivity;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.utils.AppConfig;
import com.baidu.finance.widget.SwitchButton;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.AccountActions;
import gpt.Analytics;
import gpt.AppInfo;
import gpt.ConfirmDialog;
import gpt.ErrorLogger;
import gpt.KeyboardUtils;
import gpt.PreferenceStore;

@Router
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout accountCenterLayout;
	private View gestureLayout;
	private SwitchButton gestureSwitch;
	private RelativeLayout modifyGestureLayout;
	private SwitchButton pushSwitch;
	private View aboutRedPoint;
	private RelativeLayout aboutLayout;
	private Button exitButton;

	private GestureLockManager lockManager;
	private TitleBar titleBar;
	private TextView testText;
	private ConfirmDialog dialog;
	private ConfirmDialog logoutDialog;
	private LinearLayout accountLayout;

	/**
	 * Kept in a field so refreshViews can detach it and put it back. Checking starts LockActivity
	 * with mode 1. Unchecking starts it for a result with request code 1010, which
	 * onActivityResult handles.
	 */
	private CompoundButton.OnCheckedChangeListener gestureSwitchListener = (view, isChecked) -> {
		Analytics.trackEvent(SettingsActivity.this, "A_Setting_GesturePassrodSwitch");

		if (isChecked) {
			LockActivity.startLock(SettingsActivity.this, 1);
		} else {
			LockActivity.startLockForResult(SettingsActivity.this, -1, 1010);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dismiss failures are swallowed so that teardown continues.
		if (logoutDialog != null) {
			try {
				logoutDialog.dismiss();
			} catch (Exception e) {
			}
		}
		if (dialog != null) {
			try {
			    dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and a 1010 result that is not OK, leave the views as they are.
		if (resultCode == RESULT_OK && requestCode == 1010) {
			refreshViews();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);
		// Defaults to false, so the safe label at the bottom is shown only when the caller passes
		// ISSAFE as true.
		boolean isSafe = getIntent().getBooleanExtra("ISSAFE", false);
		
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftImgClickListener(v -> finish());
		accountCenterLayout = (RelativeLayout) findViewById(R.id.settings_account_center);
		gestureLayout = findViewById(R.id.settings_gesture_layout);
		gestureSwitch = (SwitchButton) findViewById(R.id.settings_gesture_password);

		modifyGestureLayout = (RelativeLayout) findViewById(R.id.settings_modify_gestrue_password);
		pushSwitch = (SwitchButton) findViewById(R.id.settings_push_switch);
		accountLayout = (LinearLayout) findViewById(R.id.mine_setting_account_layout);
		
		aboutLayout = (RelativeLayout) findViewById(R.id.settings_about);
		aboutRedPoint = findViewById(R.id.settings_about_redpoint);
		exitButton = (Button) findViewById(R.id.settings_exit);
		exitButton.setOnClickListener(this);
		
		accountCenterLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		modifyGestureLayout.setOnClickListener(this);

		lockManager = GestureLockManager.getInstance(getApplicationContext());

		// Attached before any refresh; refreshViews later removes and re-adds this same listener.
		gestureSwitch.setOnCheckedChangeListener(gestureSwitchListener);

		// A missing preference reads as true. The switch is set before its listener is attached,
		// so the initial state does not call enablePush or disablePush.
		boolean isPushOn = PreferenceStore.getInstance().getBoolean("push_conf", true);
		pushSwitch.setCheckedImmediately(isPushOn);
		pushSwitch.setOnCheckedChangeListener((view, isChecked) -> {
			Analytics.trackEvent(SettingsActivity.this, "A_Setting_MessagePush");
			PreferenceStore.getInstance().putBoolean("push_conf", isChecked);
			if (isChecked) {
				PushManager.enablePush(getApplicationContext());
			} else {
				PushManager.disablePush(getApplicationContext());
			}
		});

		testText = (TextView) findViewById(R.id.test);
		testText.setText(AppInfo.getBuildInfo());
		// The build-info view gets its text but stays invisible.
		testText.setVisibility(View.INVISIBLE);
		findViewById(R.id.settings_safe_label).setVisibility(isSafe ? View.VISIBLE : View.GONE);
	}

	/**
	 * Logged out, every account and gesture row and the exit button are hidden. Logged in, the
	 * modify-gesture row shows only when getGesturePassword returns a non-empty string.
	 */
	private void refreshViews() {
		if (LoginManager.isLoggedIn()) {
			accountLayout.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.VISIBLE);
			gestureLayout.setVisibility(View.VISIBLE);
			modifyGestureLayout.setVisibility(
					!TextUtils.isEmpty(lockManager.getGesturePassword()) ? View.VISIBLE : View.GONE);
		} else {
			accountLayout.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
			gestureLayout.setVisibility(View.GONE);
			modifyGestureLayout.setVisibility(View.GONE);
		}
		if (lockManager != null) {
			// Detach the listener so that syncing the switch state does not start a lock flow
			gestureSwitch.setOnCheckedChangeListener(null);
			gestureSwitch.setCheckedImmediately(!lockManager.hasGesturePassword(SettingsActivity.this));
			gestureSwitch.setOnCheckedChangeListener(gestureSwitchListener);
		}
	}

	/**
	 * Uses the same rule as AboutActivity's red point: switch "1", redPointEnabled set, and the
	 * installed version lower than the parsed latest one. A latest value that cannot be parsed
	 * counts as 0, which hides the point.
	 */
	public void refreshAboutRedPoint() {
		String switchValue = AppConfig.updateConfig.getSwitchValue();
		int versionCode = 0;
		try {
			versionCode = Integer.parseInt(AppConfig.updateConfig.getLatestVersionCode());
		} catch (Exception e) {
		}
		int currentVersionCode = KeyboardUtils.getVersionCode(getApplicationContext());
		if ("1".equals(switchValue) && AppConfig.updateConfig.redPointEnabled && currentVersionCode < versionCode) {
			aboutRedPoint.setVisibility(View.VISIBLE);
		} else {
			aboutRedPoint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so login, logout or lock changes made on other screens show up
		// here.
		refreshViews();
		refreshAboutRedPoint();
		Analytics.trackPageStart(this, "A_Setting");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.trackPageEnd(this, "A_Setting");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.settings_account_center:
				Analytics.trackEvent(SettingsActivity.this, "A_Setting_AccountCenter");
				AccountActions.openAccountCenter();
				break;

			case R.id.settings_modify_gestrue_password:
				Analytics.trackEvent(SettingsActivity.this, "A_Setting_ModifyGesturePassrod");
				// When logged in, this starts lock mode 1 if a gesture password exists and mode 2
				// if not. When logged out, it opens login instead.
				if (LoginManager.isLoggedIn()) {
					if (lockManager.hasGesturePassword(SettingsActivity.this)) {
						LockActivity.startLock(SettingsActivity.this, 1);
					} else {
						LockActivity.startLock(SettingsActivity.this, 2);
					}
				} else {
					LoginManager.login(SettingsActivity.this, null);
				}
				break;

			case R.id.settings_about:
				Analytics.trackEvent(SettingsActivity.this, "A_Setting_About");
				AboutActivity.launch(SettingsActivity.this);
				break;

			case R.id.settings_exit:
				showLogoutDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Dismisses the dialog first, ignoring failures, then logs, tracks the event, logs out and
	 * closes the screen.
	 */
	View.OnClickListener logoutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				logoutDialog.dismiss();
			} catch (Exception e) {
			}
			ErrorLogger.logInfo("logout", "logout---------------person center exit");
			Analytics.trackEvent(SettingsActivity.this, "A_Setting_LogOut");
			LoginManager.logout();
			finish();
		}
	};

	/**
	 * Builds a new dialog on each tap. logoutDialog then holds only the latest one, and that is
	 * the one onDestroy dismisses.
	 */
	private void showLogoutDialog() {
		ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
		builder.setMessage("确认要退出登录吗?");
		builder.setNegativeButton("取消");
		builder.setPositiveButton("确认");
		builder.setPositiveListener(logoutListener);
		builder.setPositiveColor(getResources().getColor(R.color.color_666666));
		logoutDialog = builder.build();
		logoutDialog.show();
	}
}
