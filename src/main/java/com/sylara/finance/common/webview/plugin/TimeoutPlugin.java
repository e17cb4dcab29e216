/*
 * Watches a page load with a 15-second countdown. start arms the timer and cancel stops it; if the
 * countdown runs out while the WebView's progress is below 100, the page is put into an error
 * state with code 3, and an event and a report follow unless the activity is in simple mode. The
 * mTimerFinished flag tracks whether the timer is idle, so start never restarts a running
 * countdown and cancel acts only on a running one.
 */
package com.sylara.finance.common.webview.plugin;

import android.os.CountDownTimer;

import com.sylara.finance.app.common.AppConfig;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.core.FNWebView;
import com.sylara.finance.common.webview.plugin.core.Plugin;
import com.sylara.finance.crab.CrabInfo;

import home.cards.CrashReporter;
import home.cards.StatTracker;

/**
 * 网页加载超时插件
 */
public class TimeoutPlugin extends Plugin {
    /**
     * Timeout length of 15 s. The 1 s tick interval is required by CountDownTimer, but onTick does
     * nothing.
     */
    private static final long MILLISINFUTURE = 15 * 1000;
    private static final long COUNTDOWNINTERVAL = 1000;
    private CountDownTimer mTimer;
    /**
     * True while the timer is idle: never started, finished or cancelled.
     */
    private boolean mTimerFinished;
    private WebActivity mActivity;

    public TimeoutPlugin(WebActivity activity) {
        mActivity = activity;
        mTimer = new CountDownTimer(MILLISINFUTURE, COUNTDOWNINTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timer is marked idle first, so a later start() can arm a new countdown
                // whatever the page check below finds.
                mTimerFinished = true;

                if (mActivity != null && mActivity.getWebPage() != null) {
                    FNWebView wv = mActivity.getWebPage().getWebView();

                    // A page that has reached 100 percent is treated as loaded and left alone.
                    if (wv != null && wv.getProgress() < 100) {
                        mActivity.getWebPage().handleError(wv,
                                3, "网络请求超时，请检查您的网络", "");

                        if (mActivity.isSimple) {
                            return;

                        } else {
                            StatTracker.trackEvent(mActivity, "A_Webview_RequesTimedOut");

                            try {
                                CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                                        .setMessage("【WebView】TimeoutError").setUrl(wv.getUrl())
                                        .setType(CrabInfo.Type.WEB_TIMEOUT_ERROR).build());

                            } catch (Exception e) {
                                // 上传失败
                            }
                        }
                    }
                }
            }
        };
        // Starts in the idle state so that the first start() can arm the timer.
        mTimerFinished = true;
    }

    @Override
    public void onDestroy() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimerFinished = true;
                // Dropping the timer makes every later start and cancel call do nothing.
                mTimer = null;
            }
        } catch (Exception e) {

        }
    }

    public void start() {
        try {
            if (AppConfig.enableWebTimeout) {
                // Nothing happens when AppConfig.enableWebTimeout is off. A second start while a
                // countdown is running is ignored, so the 15 seconds count from the first start,
                // not the latest.
                if (mTimer != null && mTimerFinished) {
                    mTimer.start();
                    mTimerFinished = false;
                }
            }
        } catch (Exception e){

        }
    }

    public void cancel() {
        try {
            if (mTimer != null) {
                if (!mTimerFinished) {
                    mTimer.cancel();
                    mTimerFinished = true;
                }
            }
        } catch (Exception e) {
            // Even if cancelling throws, the timer is marked idle so that a later start can try
            // again.
            mTimerFinished = true;
        }
    }
}
