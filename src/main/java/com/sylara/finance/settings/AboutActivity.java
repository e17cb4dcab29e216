/*
 * Shows the about screen, with a version label and links to the introduction, an update check, and
 * the privacy and protocol pages. The screen registers with EventBus in onCreate and unregisters
 * in onDestroy. Message 1006 and each onResume refresh the update red point from the stored update
 * prefs. Tapping update first hides the red point by clearing the shared enabled flag, then runs
 * whichever checker startingCount selects. Permission results are routed back to the checker that
 * asked for them. Lifecycle methods are wrapped in paired enter/exit trace calls.
 */
package com.sylara.finance.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.PrologueActivity;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.app.AppChannel;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.common.update.UpdateChecker;
import com.sylara.finance.common.update.LegacyUpdateChecker;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AppLog;
import home.cards.StatTracker;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class AboutActivity extends BaseActivity {
    /**
     * Field names don't follow class names: updateHelper holds UpdateChecker and updateDialog
     * holds LegacyUpdateChecker. Both are created lazily and reused.
     */
    private UpdateChecker updateHelper;
    private LegacyUpdateChecker updateDialog;
    /**
     * Assigned in initViews; refreshRedPoint dereferences it, so it must run after initViews.
     */
    private View updateRedPoint;

    public static void start(Context context) {
        // Uses a plain intent with no extras; context must be non-null.
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initViews();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        // Message 1006 triggers a red point refresh; any other message only goes to super.
        if (msg.what == 1006) {
            refreshRedPoint();
        }
    }

    private void refreshRedPoint() {
        // 配置小红点
        String updatestatus = PrefStore.UpdatePrefs.getUpdateStatus();
        int lastestVersion = 0;
        try {
            lastestVersion = Integer.parseInt(PrefStore.UpdatePrefs.getUpdateVersionCode());
        } catch (Exception e) {
            // If parsing fails, lastestVersion stays 0, so current < 0 is false and the point
            // stays hidden.
            AppLog.logException(e);
        }
        int current = AppUtils.getVersionCode(getApplicationContext());
        if ("1".equals(updatestatus) && PrefStore.UpdatePrefs.enabled && current < lastestVersion) {
            //新版本
            updateRedPoint.setVisibility(View.VISIBLE);
        } else {
            updateRedPoint.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // Refreshing on every resume picks up update pref changes made while the screen was
        // hidden.
        refreshRedPoint();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    private void initViews() {
        // The layout must be set first, because every findViewById below depends on it.
        setContentView(R.layout.settings_about_activity);

        updateRedPoint = findViewById(R.id.about_update_redpoint);
        TitleBar titleBar = (TitleBar) findViewById(R.id.about_title);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setLeftImgClickListener(v -> onBackClick(v));
        titleBar.setTitle("关于示例应用");
        // The title text is set but the title is hidden.
        titleBar.setTitleVisible(View.GONE);

        // The label is the "示例应用V" prefix, then the version name, then the channel test label.
        String version = "示例应用V" + AppUtils.getVersionName(this) + AppChannel.getTestLabel();
        ((TextView) findViewById(R.id.about_text)).setText(version);

        // This gives the red point its first state before onResume refreshes it again.
        refreshRedPoint();

        // 应用介绍
        findViewById(R.id.about_introduce).setOnClickListener( v -> openIntroduce(v));
        // 检查新版本
        findViewById(R.id.about_update).setOnClickListener(v -> onUpdateClick(v));
        // 查看隐私协议
        findViewById(R.id.about_privacy).setOnClickListener(v -> openPrivacy(v));
        // 支付隐私保护声明
        findViewById(R.id.about_pay_privacy).setOnClickListener(v -> openPayPrivacy(v));
        // 网站服务协议
        findViewById(R.id.about_protocol).setOnClickListener(v -> openProtocol(v));

    }

    private void onBackClick(View v) {
        finish();
    }

    private void openIntroduce(View v) {
        PrologueActivity.start(this, false);
    }

    private void onUpdateClick(View v) {
        if (updateRedPoint.getVisibility() == View.VISIBLE) {
            // Clearing this static flag keeps the point hidden in every later refresh until the
            // flag is set again; the update check below runs either way.
            PrefStore.UpdatePrefs.enabled = false;
            refreshRedPoint();
        }
        checkUpdate();
    }

    private void openPrivacy(View v) {
        WebBrowser.start(this, PageUrls.secureUrl);
    }

    private void openPayPrivacy(View v) {
        WebBrowser.start(this, PageUrls.agreementUrl);
        // The event is tracked after the page is opened, with a fixed id string.
        StatTracker.trackEventWithId(this, "A_DXMPayPrivacy");
    }

    private void openProtocol(View v) {
        WebBrowser.start(this, PageUrls.protocolUrl);
    }

    private void checkUpdate() {
        try {
            // A startingCount of 0 selects LegacyUpdateChecker, any other value selects UpdateChecker.
            if (FinanceApplication.startingCount == 0) {
                showUpdateDialog();
            } else {
                showNewUpdateDialog();
            }
        } catch (Exception e) {

        }
    }

    private void showUpdateDialog() {
        if (updateDialog == null) {
            // Created once and reused on later taps. onRequestPermissionsResult can only forward
            // results to an instance that exists.
            updateDialog = new LegacyUpdateChecker(this);
        }
        updateDialog.checkUpdate(true, false);
    }

    private void showNewUpdateDialog() {
        if (updateHelper == null) {
            updateHelper = new UpdateChecker(this);
        }
        updateHelper.checkUpdate(true, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first; the forwarding below only adds behaviour for codes 22 and 23.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 22 goes to UpdateChecker and 23 to LegacyUpdateChecker. Each is forwarded only if that
        // checker has been created.
        if (requestCode == 22 && updateHelper != null) {
            updateHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if (requestCode == 23 && updateDialog != null){
            updateDialog.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Same enter/exit trace pairing as the lifecycle methods, around the super call.
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

}
