/*
 * Shows whether the system allows this app's notifications and sends the user to the app's system
 * settings page to change it. initViews wires the views and click handlers once, while
 * refreshPushState reads the state again on every onResume, so the labels update after the user
 * returns from settings.
 */
package com.sylara.finance.settings;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.common.push.PushHelper;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.widget.titlebar.TitleBar;

/**
 * describe:推送设置
 **/
@Instrumented
public class PushPermissionActivity extends BaseActivity {

    private TitleBar titleBar;
    private RelativeLayout permissionLayout;
    private TextView pushDescText;
    private TextView pushTipText;
    /**
     * Last value read from PushHelper in refreshPushState; only that method reads it.
     */
    private boolean pushEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        initViews();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void initViews() {
        setContentView(R.layout.activity_push_permission);
        titleBar = (TitleBar) findViewById(R.id.permission_title);
        permissionLayout = (RelativeLayout) findViewById(R.id.permission_push_layout);
        pushDescText = (TextView) findViewById(R.id.permission_push_desc);
        pushTipText = (TextView) findViewById(R.id.permission_push_tip);
        titleBar.setLeftImgClickListener(view -> onBackClick(view));
        titleBar.setTitle("推送设置");
        permissionLayout.setOnClickListener(view -> onPermissionLayoutClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The whole row opens the app's detail settings, whatever the current state.
     */
    private void onPermissionLayoutClick(View view) {
        AppUtils.openAppDetailSettings(this);
    }

    /**
     * Enabled: plain tip, and its click handler is removed. Disabled: part of the tip is colored
     * and a click on it also opens the settings.
     */
    private void refreshPushState() {
        pushEnabled = PushHelper.isNotificationEnabled(this);
        if (pushEnabled) {
            pushDescText.setText("已开启");
            pushTipText.setText(getString(R.string.push_permission_setting_opened_tip));
            pushTipText.setOnClickListener(null);
        } else {
            pushDescText.setText("未开启");
            String topText = getString(R.string.push_permission_setting_closed_top);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(topText);
            // Colors the text from index 47 to its end; the closed-state string needs at least 47
            // characters, because setSpan throws when the start is past the text length.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5592fa)), 47, topText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pushTipText.setText(spannableStringBuilder);
            pushTipText.setOnClickListener(view -> onTipClick(view));
        }
    }

    private void onTipClick(View view) {
        AppUtils.openAppDetailSettings(this);
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // Read again here rather than only in onCreate, so changes made in system settings show
        // when the user comes back.
        refreshPushState();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
