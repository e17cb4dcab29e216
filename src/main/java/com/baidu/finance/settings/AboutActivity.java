/*
 * Shows the about screen: version text, links to the introduction and privacy pages, and an update
 * row with a red point. The red point depends on the shared AppConfig.updateConfig. It is
 * recomputed when the screen is built, on every resume, on message 1006 and after the update row
 * is tapped. Because the flag lives in the shared config, clearing it here also affects the about
 * red point in SettingsActivity.
 */
package com.baidu.finance.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.PrologueActivity;
import com.baidu.finance.R;
import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.common.update.UpdateChecker;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.utils.AppConfig;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.AppInfo;
import gpt.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

public class AboutActivity extends BaseActivity {
	private UpdateChecker updateChecker;
	private View redPoint;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.a().a(this);
		setupViews();
	}

	@Override
	public void onEventMainThread(Message msg) {
		super.onEventMainThread(msg);
		switch (msg.what) {
			// Only this message code changes the screen; every other code is passed to the base
			// class and ignored here.
			case 1006:
				refreshRedPoint();
				break;

			default:
				break;
		}
	}

	// Shows the update red point only when updates are switched on and a newer version exists
	private void refreshRedPoint() {
		String switchValue = AppConfig.updateConfig.getSwitchValue();
		int versionCode = 0;
		// If the latest version string is missing or not a number, versionCode stays 0, so the red
		// point stays hidden for any non-negative installed version.
		try {
			versionCode = Integer.parseInt(AppConfig.updateConfig.getLatestVersionCode());
		} catch (Exception e) {
		}
		int currentVersionCode = KeyboardUtils.getVersionCode(getApplicationContext());
		// Example: switch "1", flag on, installed 120, latest "125" gives 120 < 125, so visible. A
		// latest of "120" hides it.
		if ("1".equals(switchValue) && AppConfig.updateConfig.redPointEnabled && currentVersionCode < versionCode) {
			redPoint.setVisibility(View.VISIBLE);
		} else {
			redPoint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshRedPoint();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.a().b(this);
	}

	private void setupViews() {
		setContentView(R.layout.settings_about_activity);

		redPoint = findViewById(R.id.about_update_redpoint);

		TitleBar tb = (TitleBar) findViewById(R.id.about_title);
		tb.setLeftImgVisibility(View.VISIBLE);
		tb.setLeftImageResource(R.drawable.titlebar_back);
		tb.setLeftImgClickListener(v -> finish());
		tb.setTitle("关于示例金融");

		String about = "示例金融V" + AppInfo.getVersionName() + AppInfo.getBuildInfo();
		TextView aboutText = (TextView) findViewById(R.id.about_text);
		aboutText.setText(about);

		RelativeLayout introduce = (RelativeLayout) findViewById(R.id.about_introduce);
		introduce.setOnClickListener(v -> {
			PrologueActivity.launch(AboutActivity.this, false);
		});

		RelativeLayout aboutUpdate = (RelativeLayout) findViewById(R.id.about_update);
		aboutUpdate.setOnClickListener(v -> {
			// Tapping while the point is shown clears the shared flag, so the point stays hidden
			// until something sets redPointEnabled again.
			if (redPoint.getVisibility() == View.VISIBLE) {
				AppConfig.updateConfig.redPointEnabled = false;
				refreshRedPoint();
			}
			// The checker is created on the first tap and reused for later taps.
			if (updateChecker == null) {
				updateChecker = new UpdateChecker(AboutActivity.this);
			}
			updateChecker.check(true, false);
		});

		TextView tv = (TextView) findViewById(R.id.about_privacy_text);
		tv.setOnClickListener(v -> WebBrowser.start(AboutActivity.this,
				"https://www.portal.example/duty/wise/wise_secretright.html"));
		// This first call sets the point before the first onResume, which then computes it again.
		refreshRedPoint();

	}
}
