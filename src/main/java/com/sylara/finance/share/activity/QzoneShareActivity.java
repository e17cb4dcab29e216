/*
 * Shares one Share object to QZone, using the Tencent client and downloader that QQBaseActivity
 * sets up, once QQ or TIM is found installed. Types 1 and 2 post a mood through publishToQzone,
 * type 3 posts a webpage through shareToQzone, and type 0 picks between them by which fields are
 * filled. A remote mood image is downloaded first and its local path is published, while a webpage
 * share passes the image URL itself. A screen that cannot proceed logs and finishes; one that
 * sends a request waits for the result through the base listener.
 */
package com.sylara.finance.share.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import home.cards.AppLog;
import home.cards.FileDownloader;
import home.cards.ShareNetworkUtils;
import home.cards.ShareUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * QZone Share Activity
 * 
 */
@Instrumented
public class QzoneShareActivity extends QQBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);

        // QQBaseActivity has already finished when it got no client instance.
        if (tencentApi == null) {
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
            return;
        }

        if (!isQQInstalled(this)) {
            AppLog.info("QzoneShareActivity", "onCreate: QQ or TIM is not installed", new Object[0]);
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
            // Text and image shares both become mood posts; shareMood reads mShare.type again to
            // decide which fields to include.
            case 1:
            case 2:
                shareMood();
                break;
            case 3:
                shareWebpage();
                break;
            default:
                finish();
                break;
            }

        } else {
            AppLog.info("QzoneShareActivity", "onCreate: mShare is null", new Object[0]);
            finish();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * params is final because the download listener below completes the request after the download
     * finishes. The type decides the content: 1 sends only the summary, 2 only the image, and 0,
     * reached through shareAuto, sends both.
     */
    private void shareMood() {
        final Bundle params = new Bundle();
        // req_type 3: publish mood
        params.putInt("req_type", 3);
        if (mShare.type == 0 || mShare.type == 1) {
            params.putString("summary", mShare.content);
        }

        // An empty imageUrl does not abort: the mood is published with whatever summary was added,
        // which for type 2 is none.
        if (mShare.type == 0 || mShare.type == 2) {
            if (!TextUtils.isEmpty(mShare.imageUrl)) {
                // A remote URL is checked per scheme, and a blocked one ends the share; an allowed
                // one is downloaded before publishing. Any other value is treated as a local path
                // and published directly.
                if (ShareNetworkUtils.isHttpUrl(mShare.imageUrl)) {
                    if (URLUtil.isHttpUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpUrlAllowed(mShare.imageUrl)) {
                        AppLog.info("QzoneShareActivity", "shareMood: http disabled", new Object[0]);
                        finish();
                        return;
                    } else if (URLUtil.isHttpsUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpsUrlAllowed(mShare.imageUrl)) {
                        AppLog.info("QzoneShareActivity", "shareMood: https disabled", new Object[0]);
                        finish();
                        return;
                    }

                    prepareShare();

                    if (imageRequest != null) {
                        imageRequest.setListener(new FileDownloader.DownloadListener() {

                            @Override
                            public void onSuccess(File file) {
                                dismissLoadingDialog();
                                // The file's full path on disk takes the place of the remote URL
                                // in the request.
                                publishMoodWithImage(params, imageRequest.getFullPath());
                            }

                            @Override
                            public void onFailure(Exception error) {
                                dismissLoadingDialog();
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
                    publishMoodWithImage(params, mShare.imageUrl);
                }
            } else {
                tencentApi.publishToQzone(this, params, this);
            }
        } else {
            tencentApi.publishToQzone(this, params, this);
        }
    }

    /**
     * QZone takes images as a string list under imageUrl; this sends a list holding exactly one
     * path.
     */
    private void publishMoodWithImage(Bundle params, String imageLocalUrl) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageLocalUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencentApi.publishToQzone(this, params, this);
    }

    /**
     * Unlike the QQ webpage share, linkUrl, title and imageUrl are all required. A blocked image
     * scheme also ends the share here instead of dropping the image.
     */
    private void shareWebpage() {
        if (TextUtils.isEmpty(mShare.linkUrl)) {
            AppLog.info("QzoneShareActivity", "shareWebpage: Share.linkUrl is empty", new Object[0]);
            finish();
            return;
        }

        if (TextUtils.isEmpty(mShare.title)) {
            AppLog.info("QzoneShareActivity", "shareWebpage: Share.title is empty", new Object[0]);
            finish();
            return;
        }

        if (TextUtils.isEmpty(mShare.imageUrl)) {
            AppLog.info("QzoneShareActivity", "shareWebpage: Share.imageUrl is empty", new Object[0]);
            finish();
            return;
        }

        Bundle params = new Bundle();
        // req_type 1: image and text (webpage)
        params.putInt("req_type", 1);
        params.putString("targetUrl", mShare.linkUrl);
        params.putString("title", mShare.title);
        params.putString("summary", mShare.content);

        // The image URL itself goes into the list with no download, so a local path would pass
        // through unchanged.
        if (URLUtil.isHttpUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpUrlAllowed(mShare.imageUrl)) {
            AppLog.info("QzoneShareActivity", "shareWebpage: http disabled", new Object[0]);
            finish();
        } else if (URLUtil.isHttpsUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpsUrlAllowed(mShare.imageUrl)) {
            AppLog.info("QzoneShareActivity", "shareWebpage: https disabled", new Object[0]);
            finish();
        } else {
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(mShare.imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);

            tencentApi.shareToQzone(this, params, this);
        }

    }

    /**
     * The webpage share runs only when link, title and image are all set; otherwise shareMood runs
     * with type 0 and so includes the content and any image. For example, a link and title with no
     * image still become a mood post.
     */
    private void shareAuto() {
        if (!TextUtils.isEmpty(mShare.linkUrl) && !TextUtils.isEmpty(mShare.title) && !TextUtils.isEmpty(mShare.imageUrl)) {
            shareWebpage();
        } else {
            shareMood();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

}
