/*
 * Shows a promotional image popup on the home screen and decides each show from rules stored in
 * CommonConfig and MemoryConfig. show() runs canShowAd and only displays the dialog when that
 * passes. It then records the show through dataUmeng, which updates the same state that the next
 * canShowAd check reads. Tapping the image follows the ad's inner jump link, and any dismissal
 * clears the current DialogQueue entry.
 */
package com.baidu.finance.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.ad.HomeAd;
import com.sylara.finance.pandora.utils.str.StringUtil;

import home.cards.CommonConfig;
import home.cards.DialogQueue;
import home.cards.InnerJumpHandler;
import home.cards.MemoryConfig;
import home.cards.StatTracker;

import java.util.Calendar;

/**
 * 启动活动弹窗
 */

public class AdDialog extends Dialog implements DialogInterface.OnDismissListener {

    private Drawable image;
    Activity activity;
    HomeAd.RetInfoBean adInfo;
    /**
     * CommonConfig keys. The ad id key is prefixed per user through LoginManager, while the
     * last-show-time key is shared by all users.
     */
    private final String dialogIdKey = "DIALOG_ID";
    private final String lastShowTimeKey = "DIALOG_LAST_SHOW_TIME";

    public AdDialog(Drawable drawable, Activity context, HomeAd.RetInfoBean retInfoBean) {
        super(context);
        adInfo = retInfoBean;
        this.activity = context;
        image = drawable;
    }

    /**
     * 是否显示广告
     */
    private boolean shouldShowAfterBackground() {
        // Once the flag is true it stays true until dataUmeng resets it after a show. Otherwise
        // the ad qualifies when the app has been stopped longer than back_time seconds. With the
        // default of 43200 s and APP_STOP_TIME recorded at T, the check passes only when now is
        // later than T plus 43,200,000 ms. With no stop time stored, the default Long.MAX_VALUE
        // makes the check false.
        boolean value = CommonConfig.getInstance().getBoolean(AdKeys.BACKGROUND_SHOW_FLAG, false);
        if (!value) {
            value = System.currentTimeMillis()
                    - (CommonConfig.getInstance().getInt("back_time", 43200) * 1000) > MemoryConfig.getLong("APP_STOP_TIME",
                    Long.MAX_VALUE);
            CommonConfig.getInstance().putBoolean(AdKeys.BACKGROUND_SHOW_FLAG, value);
        }
        return value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the dialog's default window background with an empty drawable.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        initViews();
        // Registered here, so the listener exists only after the dialog has been created by its
        // first show.
        this.setOnDismissListener(this);

    }

    @Override
    public void show() {
        // Any exception from the checks or from showing is swallowed, and the dialog stays hidden.
        try {
            if (canShowAd()) {
                super.show();
                dataUmeng();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断id是否相同
     */
    private boolean isAdAlreadyShown() {
        String lastAdId = CommonConfig.getInstance().getString(LoginManager.prefixWithUid(dialogIdKey), "");
        // A null ad id never matches, so such an ad counts as not yet shown.
        if (lastAdId.equals(adInfo.getAdId())) {
            return true;
        }
        return false;
    }

    /**
     * 弹窗显示相关的统计
     */
    private void dataUmeng() {
        // Resetting the stop time to Long.MAX_VALUE makes the background rule fail until a new
        // stop time is stored. Clearing the flag forces that rule to be worked out again.
        MemoryConfig.putLong("APP_STOP_TIME", Long.MAX_VALUE);
        StatTracker.trackEvent(getContext(), "A_AD_HOME_SHOW");
        CommonConfig.getInstance().putString(LoginManager.prefixWithUid(dialogIdKey), adInfo.getAdId());
        CommonConfig.getInstance().putLong(lastShowTimeKey, System.currentTimeMillis());
        CommonConfig.getInstance().putBoolean(AdKeys.BACKGROUND_SHOW_FLAG, false);
    }

    private void initViews() {
        setContentView(R.layout.ad_dialog_layout);
        ImageView adClose = (ImageView) findViewById(R.id.dialog_ad_close);
        adClose.setOnClickListener(v -> dismiss());
        ImageView adImageView = (ImageView) findViewById(R.id.dialog_ad_image);
        // Taps on the image do nothing unless the ad has a non-empty inner jump URL. The dialog
        // closes only after the jump has been handed off.
        adImageView.setOnClickListener(v -> {
            if (adInfo != null && adInfo.getAdInnerJump() != null
                    && !StringUtil.isEmpty(adInfo.getAdInnerJump().getInnerJumpUrl())) {
                InnerJumpHandler.handleInnerJump(activity, adInfo.getAdInnerJump(), 0, true);
                dismiss();
            }
        });
        adImageView.setImageDrawable(image);
    }

    /**
     * 是否满足弹窗展示条件
     */
    private boolean canShowAd() {
        // Checks run in order and the first decisive one wins. main_currentpos has to be 0, and
        // the ad has to exist, be marked shown, be unexpired and not use channel "2". Style "1" is
        // decided only by the background rule, even for an ad already seen; otherwise an unseen ad
        // id is shown.
        if (MemoryConfig.getInt("main_currentpos", 0) != 0) {
            return false;
        }
        if (adInfo == null) {
            return false;
        }
        if (!adInfo.isShow()) {
            return false;
        }
        if (adInfo.getEndTime() < System.currentTimeMillis()) {
            return false;
        }
        if ("2".equals(adInfo.getAdShowChannel())) {
            return false;
        }
        if ("1".equals(adInfo.getAdShowStyle())) {
            return shouldShowAfterBackground();
        }
        if (!isAdAlreadyShown()) {
            return true;
        }
        // For an ad already seen, style "3" never repeats and style "2" repeats once per calendar
        // day; every other style stays hidden.
        if ("3".equals(adInfo.getAdShowStyle())) {
            return false;
        }
        if ("2".equals(adInfo.getAdShowStyle())) {
            // With no stored time the value 0 maps to 1970, so the dates differ and the ad is
            // shown.
            long lastShowTime = CommonConfig.getInstance().getLong(lastShowTimeKey, 0l);
            Calendar last = Calendar.getInstance();
            last.setTimeInMillis(lastShowTime);
            long currentShowTime = System.currentTimeMillis();
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(currentShowTime);
            // Compares calendar dates in the default time zone, not 24-hour spans: an ad shown at
            // 23:50 may show again at 00:05 the next day.
            if (current.get(Calendar.YEAR) != last.get(Calendar.YEAR)
                    || current.get(Calendar.MONTH) != last.get(Calendar.MONTH)
                    || current.get(Calendar.DAY_OF_MONTH) != last.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogQueue.getInstance().clearCurrent();
    }
}
