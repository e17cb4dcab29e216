/*
 * Shows an About screen with a title bar and back button, the installed package's version name,
 * and an update-check row whose visibility depends on the install channel. onCreate builds the
 * views once. onResume re-reads the stored "has_update" flag to show or hide the update tip, so
 * the tip follows changes made while the screen was in the background. The static accessors let
 * the separate click and update-check listener classes store and read the ClientUpdateInfo and
 * reach the tip view, so this activity holds the state they share.
 */
package com.baidu.finance.ui.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;
import com.dalvolor.update.model.ClientUpdateInfo;

import unnamed.AboutPageUpdateCheckListener;
import unnamed.BackClickListener;
import unnamed.ChannelConfig;
import unnamed.FeatureFlags;
import unnamed.MoneyUtils;

public class AboutPage extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    private TextView appVersionDesc;
    private TextView versionText;

    private ViewGroup updateCheckView;
    private View updateTipView;

    /**
     * Held for the update-check listener, which reaches it only through getUpdateInfo and
     * setUpdateInfo; nothing in this class reads it directly.
     */
    private ClientUpdateInfo updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_about_layout);
        initTitleBar();
        initVersionViews();
        // Must run in onCreate because refreshUpdateTip, called from onResume, uses the tip view
        // found here.
        initUpdateCheck();
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(R.string.about);

        backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    private void initUpdateCheck() {
        updateTipView = findViewById(R.id.update_tip);
        updateCheckView = (ViewGroup) findViewById(R.id.check_update);
        if (shouldShowUpdateCheck()) {
            updateCheckView.setVisibility(View.VISIBLE);
        } else {
            updateCheckView.setVisibility(View.GONE);
        }
        // The listener is attached even when the row is GONE; a GONE view receives no clicks, so
        // it acts only when the row is shown.
        updateCheckView.setOnClickListener(new AboutPageUpdateCheckListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUpdateTip();
        StatService.onResume(this);
    }

    private void refreshUpdateTip() {
        // A missing key reads as false, so the tip stays hidden until something stores true.
        boolean hasUpdate = FeatureFlags.getBoolean(this,
                "has_update", false);
        if (hasUpdate) {
            updateTipView.setVisibility(View.VISIBLE);
        } else {
            updateTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initVersionViews() {
        versionText = (TextView) findViewById(R.id.current_version);
        versionText.setText(getVersionName());

        appVersionDesc = (TextView) findViewById(R.id.app_version_desc_str);
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName; on
     * NameNotFoundException it prints the trace and returns null, which initVersionViews then
     * passes to setText.
     */
    private String getVersionName() {
        PackageManager pm = this.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Channels listed in the config do not offer the update check
    private boolean shouldShowUpdateCheck() {
        // Starts true, so a null channel, or one not in the list, shows the row; e.g. channel
        // "abc" against a list entry "ABC" matches case-insensitively, and the method returns
        // false.
        boolean shouldShow = true;
        String channelId;
        channelId = MoneyUtils.getChannel(this.getApplicationContext());
        if (channelId != null) {
            final String[] noCheckUpdateChannel = ChannelConfig.NO_UPDATE_CHECK_CHANNELS;
            for (String noCheckUpdate : noCheckUpdateChannel) {
                if (channelId.equalsIgnoreCase(noCheckUpdate)) {
                    shouldShow = false;
                    break;
                }
            }
        }
        return shouldShow;
    }

    public static ClientUpdateInfo getUpdateInfo(AboutPage aboutPage) {
        return aboutPage.updateInfo;
    }

    /**
     * Returns its argument so a caller can assign and use the value in one expression.
     */
    public static ClientUpdateInfo setUpdateInfo(AboutPage aboutPage, ClientUpdateInfo updateInfo) {
        aboutPage.updateInfo = updateInfo;
        return updateInfo;
    }
    
    public static View getUpdateTipView(AboutPage aboutPage){
        return aboutPage.updateTipView;
    }
    
}
