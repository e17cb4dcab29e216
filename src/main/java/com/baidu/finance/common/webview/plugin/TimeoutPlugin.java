/*
 * Flags a page load as timed out when the web view's progress is still below 100 fifteen seconds
 * after start(). It then logs an analytics event, passes the error to the activity's handleError
 * and sends a crash report. start(), cancel() and the timer's onFinish share mTimerFinished, so a
 * running countdown is not restarted and an idle one is not cancelled; onDestroy() drops the
 * timer.
 */
package com.baidu.finance.common.webview.plugin;

import android.os.CountDownTimer;

import com.baidu.finance.common.webview.core.FNWebActivity;
import com.baidu.finance.common.webview.core.FNWebView;
import com.baidu.finance.common.webview.plugin.core.Plugin;
import com.baidu.finance.crab.CrabInfo;

import gpt.Analytics;
import gpt.CrabReporter;

public class TimeoutPlugin extends Plugin {

    private static final long COUNTDOWNINTERVAL = 1000; // 1s
    private static final long MILLISINFUTURE = 15000; // 15s

    private FNWebActivity mActivity;

    private FNWebView mWebView;

    private CountDownTimer mTimer;

    /**
     * True means no countdown is running. It starts true so that the first start() can run.
     */
    private boolean mTimerFinished = true;

    public TimeoutPlugin(FNWebActivity activity, FNWebView webView) {
        mActivity = activity;
        mWebView = webView;
        mTimer = new CountDownTimer(MILLISINFUTURE, COUNTDOWNINTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mTimerFinished = true;
                // Only an unfinished load counts. For example, at 15 s a progress of 80 triggers
                // the error with code 3, while 100 does nothing.
                if (mActivity != null
                        && mWebView != null
                        && mWebView.getProgress() < 100) {
                    Analytics.logEvent(mActivity, "A_Webview_RequesTimedOut");
                    mActivity.handleError(mWebView, 3,
                            "网络请求超时，请检查您的网络", "");
                    try {
                        CrabReporter
                                .report(new CrabInfo.Builder(getClass().getName())
                                        .setMessage("【WebView】TimeoutError")
                                        .setUrl(mWebView.getUrl())
                                        .setType(CrabInfo.Type.WEB_TIMEOUT_ERROR).build());
                    } catch (Exception e) {
                        // 吞崩溃
                    }
                }
            }
        };
        mTimerFinished = true;
    }

    public void start() {

        try {
            // Calling start() while a countdown runs does nothing, so the 15 s window keeps its
            // original start time.
            if (mTimer != null && mTimerFinished) {
                mTimer.start();
                mTimerFinished = false;
            }
        } catch (Exception e) {
            // 吞崩溃
        }
    }

    public void cancel() {
        try {
            // Even when cancel throws, the flag is reset so that a later start() is not blocked.
            if (mTimer != null && !mTimerFinished) {
                mTimer.cancel();
                mTimerFinished = true;
            }
        } catch (Exception e) {
            // 吞崩溃
            mTimerFinished = true;
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
                // Clearing the timer makes later start() and cancel() calls do nothing.
                mTimer = null;
            }
        } catch (Exception ex) {
            // 吞异常
        }
    }
}
