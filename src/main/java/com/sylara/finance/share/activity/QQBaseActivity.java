/*
 * Base for the QQ and QZone share screens: onCreate creates the Tencent client, and the activity
 * itself is the IUiListener for every request its subclasses send. For a remote image, a subclass
 * calls prepareShare, then sets a listener on imageRequest and enqueues it on imageLoader;
 * onDestroy cancels through that same downloader. onActivityResult passes the two share request
 * codes to Tencent.onActivityResultData, which reaches onComplete, onError or onCancel. Each of
 * these notifies the static ShareUtils.shareListener if it is set, then finishes.
 */
package com.sylara.finance.share.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import home.cards.FileDownloader;
import home.cards.ShareNetworkUtils;
import home.cards.ShareUtils;

import java.util.List;

/**
 * QQ/QZone Share Activity Base
 * 
 */
@Instrumented
public class QQBaseActivity extends ShareBaseActivity implements IUiListener {

    protected Tencent tencentApi;
    protected FileDownloader imageLoader;
    protected FileDownloader.DownloadTask imageRequest;

    /**
     * Scans all installed packages for either of the two package names below and returns true on
     * the first match; a null or empty list gives false.
     */
    public static boolean isQQInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String packageName = installedPackages.get(i).packageName;
                if ("com.tencent.mobileqq".equals(packageName) || "com.tencent.tim".equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // Without a client no share can be sent, so the screen closes. Subclass onCreate still
        // runs after this returns, which is why the subclasses test tencentApi again.
        if (tencentApi == null) {
            finish();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * Shows the loading dialog, then creates a new downloader and a task that saves
     * mShare.imageUrl under the external files directory named Share. Callers attach the listener
     * and enqueue the task themselves.
     */
    protected void prepareShare() {
        mLoadingDialog.show();
        ShareNetworkUtils.clearShareCache(this);
        imageLoader = new FileDownloader();
        imageRequest = new FileDownloader.DownloadTask().setUrl(mShare.imageUrl)
                .setDirectory(getExternalFilesDir("Share"));
    }

    @Override
    public void onComplete(Object response) {
        if (ShareUtils.shareListener != null) {
            ShareUtils.shareListener.onSuccess();
        }
        finish();
    }

    @Override
    public void onError(UiError e) {
        if (ShareUtils.shareListener != null) {
            ShareUtils.shareListener.onFail();
        }
        finish();
    }

    @Override
    public void onCancel() {
        if (ShareUtils.shareListener != null) {
            ShareUtils.shareListener.onCancel();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10103: QQ share, 10104: QZone share
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        // imageLoader is null unless prepareShare ran, so screens that never downloaded anything
        // skip the cancel.
        if (imageLoader != null) {
            imageLoader.cancelAll();
        }
        super.onDestroy();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
