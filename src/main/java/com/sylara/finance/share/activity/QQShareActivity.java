/*
 * Shares one Share object to QQ once the base class has a Tencent client and QQ or TIM is found
 * installed; onCreate then picks a path from mShare.type. The image path downloads a remote
 * picture through the base downloader and shares the local file. The webpage path sends link,
 * title, summary and an optional image URL in one request. A path that cannot proceed logs and
 * finishes the screen; a path that reaches shareToQQ leaves it open until a QQ result arrives
 * through the base listener.
 */
package com.sylara.finance.share.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import home.cards.AppLog;
import home.cards.AppSettings;
import home.cards.FileDownloader;
import home.cards.ShareNetworkUtils;
import home.cards.ShareUtils;

import java.io.File;

/**
 * QQ Share Activity
 * 
 */
@Instrumented
public class QQShareActivity extends QQBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);

        // QQBaseActivity has already finished when it got no client instance.
        if (tencentApi == null) {
            // Closes the trace span opened above before the early return, as every exit from
            // onCreate does.
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
            return;
        }

        if (!isQQInstalled(this)) {
            AppLog.info("QQShareActivity", "onCreate: QQ or TIM is not installed", new Object[0]);
            finish();
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
            return;
        }

        if (mShare != null) {

            // 0: auto, 1: text, 2: image, 3: webpage
            switch (mShare.type) {
            case 0:
                shareAuto();
                break;
            case 1:
                shareText();
                break;
            case 2:
                shareImage();
                break;
            case 3:
                shareWebpage();
                break;
            // Unknown type values end the screen without sharing anything.
            default:
                finish();
                break;
            }

        } else {
            AppLog.info("QQShareActivity", "onCreate: mShare is null", new Object[0]);
            finish();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * QQ has no text-only path here. A text share, or an auto share that has neither the webpage
     * fields nor an image, only logs and closes.
     */
    private void shareText() {
        AppLog.info("QQShareActivity", "shareText: can not share text", new Object[0]);
        finish();
    }

    private void shareImage() {
        if (TextUtils.isEmpty(mShare.imageUrl)) {
            AppLog.info("QQShareActivity", "shareImage: Share.imageUrl is empty", new Object[0]);
            finish();
            return;
        }

        // A URL that ShareNetworkUtils.isHttpUrl accepts is downloaded first. Each scheme is
        // checked against its own allowance, and a blocked one ends the share rather than falling
        // back. Any other value is taken as a local file path and shared directly.
        if (ShareNetworkUtils.isHttpUrl(mShare.imageUrl)) {
            if (URLUtil.isHttpUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpUrlAllowed(mShare.imageUrl)) {
                AppLog.info("QQShareActivity", "shareImage: http disabled", new Object[0]);
                finish();
                return;
            } else if (URLUtil.isHttpsUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpsUrlAllowed(mShare.imageUrl)) {
                AppLog.info("QQShareActivity", "shareImage: https disabled", new Object[0]);
                finish();
                return;
            }

            // prepareShare shows the loading dialog and creates imageLoader and imageRequest,
            // which the listener below and the enqueue call rely on.
            prepareShare();

            if (imageRequest != null) {
                imageRequest.setListener(new FileDownloader.DownloadListener() {

                    @Override
                    public void onSuccess(File file) {
                        dismissLoadingDialog();
                        // QQ receives the downloaded file's full path on disk, not the original
                        // URL.
                        shareLocalImage(imageRequest.getFullPath());
                    }

                    @Override
                    public void onFailure(Exception error) {
                        dismissLoadingDialog();
                        // The failure listener is static and optional; the screen closes either
                        // way.
                        if(ShareUtils.shareFailedListener != null){
                        	ShareUtils.shareFailedListener.onLoadFailed();
                        }
                        finish();
                    }
                });

                imageLoader.enqueue(imageRequest);
            } else {
                finish();
            }
        } else {
            shareLocalImage(mShare.imageUrl);
        }
    }

    private void shareLocalImage(String imageLocalUrl) {
        // Builds an image-only request for a file on the device; this activity serves as both the
        // calling activity and the result listener.
        Bundle params = new Bundle();
        // req_type 5: image
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imageLocalUrl);
        // appName is the configured app name with the same literal passed to
        // Tencent.createInstance appended.
        params.putString("appName", AppSettings.appName + "YOUR_QQ_APP_ID");

        tencentApi.shareToQQ(this, params, this);
    }

    /**
     * Both linkUrl and title are required; content goes in as the summary even when it is empty or
     * null.
     */
    private void shareWebpage() {
        if (TextUtils.isEmpty(mShare.linkUrl)) {
            AppLog.info("QQShareActivity", "shareWebpage: Share.linkUrl is empty", new Object[0]);
            finish();
            return;
        }

        if (TextUtils.isEmpty(mShare.title)) {
            AppLog.info("QQShareActivity", "shareWebpage: Share.title is empty", new Object[0]);
            finish();
            return;
        }

        Bundle params = new Bundle();
        // req_type 1: default (webpage)
        params.putInt("req_type", 1);
        params.putString("targetUrl", mShare.linkUrl);
        params.putString("title", mShare.title);
        params.putString("summary", mShare.content);
        // The image is optional here. A blocked scheme only logs, and the share proceeds without
        // imageUrl, whereas shareImage aborts in that case. Values that are not http, such as
        // local paths, are passed through unchanged.
        if (!TextUtils.isEmpty(mShare.imageUrl)) {
            if (URLUtil.isHttpUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpUrlAllowed(mShare.imageUrl)) {
                AppLog.info("QQShareActivity", "shareWebpage: http disabled", new Object[0]);
            } else if (URLUtil.isHttpsUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpsUrlAllowed(mShare.imageUrl)) {
                AppLog.info("QQShareActivity", "shareWebpage: https disabled", new Object[0]);
            } else {
                params.putString("imageUrl", mShare.imageUrl);
            }
        }
        params.putString("appName", AppSettings.appName + "YOUR_QQ_APP_ID");

        tencentApi.shareToQQ(this, params, this);
    }

    /**
     * Chooses by which fields are filled, webpage first. For example, linkUrl set, title empty and
     * imageUrl set goes to shareImage. With nothing usable it falls to shareText, which closes the
     * screen.
     */
    private void shareAuto() {
        if (!TextUtils.isEmpty(mShare.linkUrl) && !TextUtils.isEmpty(mShare.title)) {
            shareWebpage();
        } else if (!TextUtils.isEmpty(mShare.imageUrl)) {
            shareImage();
        } else {
            shareText();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

}
