/*
 * Bridges calls from page JavaScript to native actions and sends the outcomes back to the page.
 * Each MessageEvent reaches callNative, which switches on its numeric type. The handlers cover
 * login, scanning, tab navigation, title bar styling, sharing, opening PDFs, screen recording,
 * fund selection and in-app notices. Results go back through loadUrlForCallBack or
 * loadUrlForDeviceInfo, which build a javascript: callback string and pass it to loadUrl; loadUrl
 * syncs cookies through the activity's cookie plugin before loading. Title bar style fields set by
 * type 4 are read later by the scroll listener. The share-image download state set by type 20 is
 * read by types 4 and 6.
 */
package com.baidu.finance.common.webview.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.baidu.finance.MainActivity;
import com.baidu.finance.R;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.common.qrcode.QRShareActivity;
import com.baidu.finance.common.webview.JavaObject;
import com.baidu.finance.common.webview.MessageEvent;
import com.baidu.finance.common.webview.WebActivity;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.common.webview.bridge.JsDevice;
import com.baidu.finance.common.webview.bridge.JsObj;
import com.baidu.finance.common.webview.common.DeviceInfo;
import com.baidu.finance.common.webview.common.Theme;
import com.baidu.finance.common.webview.common.WebHelper;
import com.baidu.finance.common.webview.core.FNWebView;
import com.baidu.finance.common.webview.plugin.core.Plugin;
import com.baidu.finance.common.webview.system.SystemWebView;
import com.baidu.finance.common.webview.util.WebUtils;
import com.baidu.finance.common.webview.view.WebTitleBar;
import com.baidu.finance.common.zxing.activity.CaptureActivity;
import com.baidu.finance.model.ad.NoticeAd;
import com.baidu.finance.record.RecordActivity;
import com.baidu.finance.record.common.Record;
import com.baidu.finance.share.bean.Share;
import com.baidu.finance.share.licai.FNShare;
import com.baidu.finance.share.licai.LicaiShareBuilder;
import com.baidu.finance.share.licai.QrShare;
import com.baidu.finance.utils.AppLauncher;
import com.baidu.finance.utils.net.NetworkUtil;
import com.baidu.finance.xmodel.MyFundsBean;

import gpt.NoticeInfo;
import gpt.CallbackRouter;
import gpt.PermissionChecker;
import gpt.FileCleaner;
import gpt.FileDecryptor;
import gpt.FileHasher;
import gpt.FundSelector;
import gpt.ImageDownloader;
import gpt.KeyboardUtils;
import gpt.LoadingDialog;
import gpt.PositionMapper;
import gpt.PreferenceStore;
import gpt.ShareCallback;
import gpt.ShareClickListener;
import gpt.ShareDialogBuilder;
import gpt.GuideTracker;
import gpt.ErrorLogger;
import gpt.PageJumper;
import gpt.UrlConstants;
import gpt.Analytics;
import gpt.ReportRequest;
import gpt.DensityUtils;
import gpt.ToastUtils;
import gpt.ConfirmDialog;
import gpt.ExceptionLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Bound to one WebActivity, its FNWebView and its WebTitleBar for its whole life. It keeps
 * per-page state between bridge calls: title bar styling, the share-image download, and the
 * pending recording request.
 */
public class JsEventPlugin extends Plugin {

    /**
     * Public so the hosting activity can hand its permission results to
     * onRequestPermissionsResult, which ignores any other request code.
     */
    public static final int PERMISSION_REQUEST_CODE = 256;
    /**
     * Preference key that stores the URL of the last share image written to disk.
     * downloadShareImage compares it with mImageUrl to decide whether a file already on disk
     * belongs to the current URL.
     */
    private static final String SHARE_IMAGE_URL = "share_img_url";

    /**
     * States of the share-image download. mDownloadStatus starts at 0, which matches none of them,
     * so before a type 20 call the share handlers neither show a toast nor attach a callback.
     */
    private static final int DOWNLOAD_STATUS_SUCCESS = 1;
    private static final int DOWNLOAD_STATUS_FAILURE = 2;
    private static final int DOWNLOAD_STATUS_RUNNING = 3;

    /**
     * Share-image downloader. downloadShareImage replaces it on every call, and showShareImageView
     * and buildShare read its file path. The back-key listener cancels it.
     */
    private ImageDownloader mDownloadManager;
    /**
     * Downloader for encrypted PDFs, which go into the app's internal files directory. A new type
     * 21 request cancels and replaces it.
     */
    private ImageDownloader mFileDownloader;
    /**
     * Created lazily on the first download that needs it and shared by both downloaders. The
     * download callbacks dismiss it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Target of every navigation and finish call. callNative returns at once if this or mWebView
     * is null.
     */
    private WebActivity mActivity;
    private FNWebView mWebView;
    private WebTitleBar mTitleBar;
    private Record mRecord;
    /**
     * URL of the share image last requested by type 20. downloadShareImage and the stored
     * preference compare against it.
     */
    private String mImageUrl;
    /**
     * When true, the scroll listener fades the title bar over mScrollHeight pixels. It is set from
     * the theme in type 4 and cleared by reset.
     */
    private boolean mScroll = false;
    /**
     * Fade distance in pixels, derived from half of theme.scrollHeight. A value of 0 or less turns
     * the fade off even when mScroll is true.
     */
    private int mScrollHeight = 0;
    /**
     * True selects the default button tint for the title bar. A theme with imageTheme other than 0
     * makes it false, and it is passed to every showRefreshBtn, showShareBtn and showAllBtnStatus
     * call.
     */
    private boolean mNormal = true;
    /**
     * Passed to showAllBtnStatus so the right-hand button keeps its kind whenever tints are
     * reapplied. reset does not clear it.
     */
    private int mRightImg = 0; //0 null, 1 refresh, 2 share
    /**
     * Last theme background color, kept only as a record. A type 4 call without a theme clears it
     * to empty.
     */
    private String mBgColor = "";
    /**
     * Whether the title bar shows its bottom divider. Type 4's hideBottomLine sets it, and every
     * showAllBtnStatus call reads it.
     */
    private boolean mBottomLine = true;
    /**
     * Holds one of the DOWNLOAD_STATUS values once a share download has started. Types 4 and 6
     * read it to choose between showing the share image at once, waiting, or retrying.
     */
    private int mDownloadStatus;

    /**
     * Wires the web view's scroll events to the title bar fade and makes the back key cancel any
     * running download.
     */
    public JsEventPlugin(WebActivity activity, FNWebView webView, WebTitleBar titleBar) {
        mActivity = activity;
        mWebView = webView;
        mTitleBar = titleBar;
        mWebView.setWebScrollListener(onWebScrollListener);
        // Runs for every key event on the web view. Only the back key has an effect here.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && mDownloadManager != null) {
                mDownloadManager.cancel();
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && mFileDownloader != null) {
                mFileDownloader.cancel();
            }
            // Returning false leaves the event unconsumed, so the web view and activity still
            // perform their normal back handling after the downloads are cancelled.
            return false;
        });
    }

    /**
     * Restores the title bar style flags to plain defaults when the page's hash changes (type 15).
     * mRightImg and mBgColor are left as they are.
     */
    public void reset() {
        mBottomLine = true;
        mNormal = true;
        mScroll = false;
        mScrollHeight = 0;
    }

    /**
     * Dispatches one bridge message. The type picks the action, data.args carries its parameters,
     * and data.callbackName names the page function that receives the result. A type with no case
     * here is ignored, and a null event object stops the call before any work.
     */
    public void callNative(MessageEvent event) {
        if (mActivity == null || mWebView == null) {
            return;
        }
        JavaObject data = event.object;
        if (data == null) {
            return;
        }
        // Origin of the calling page, or empty. It is passed to each callback so syncCookie can
        // sync cookies for that page; with an empty origin, callbacks load without a cookie sync.
        String url = "";
        if (!TextUtils.isEmpty(data.url)) {
            url = data.url;
        }
        switch (event.type) {
            // Starts login. On success it calls back with 0 only when a callback name is present;
            // on failure it calls back with -1 without checking the name.
            case 1: {
                //返回登录态
                final String originUrl = url;
                LoginManager.login(mActivity, new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        if (!TextUtils.isEmpty(data.callbackName)) {
                            loadUrlForCallBack(data.callbackName, originUrl, 0);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        loadUrlForCallBack(data.callbackName, originUrl, -1);
                    }
                });
                break;
            }
            // Opens the scanner. A scan result is passed to the page as the callback value with
            // code 0, and a failure sends -1 with no value.
            case 2: {
                final String originUrl = url;
                CaptureActivity.startWithCallback(mActivity, new CaptureActivity.ScanCallback() {
                    @Override
                    public boolean onSuccess(String result) {
                        loadUrlForCallBack(data.callbackName, originUrl, 0, result);
                        return false;
                    }

                    public void onFail(int error, String msg) {
                        loadUrlForCallBack(data.callbackName, originUrl, -1);
                    }
                });
                break;
            }
            // Switches the main screen to a tab, then finishes this web activity. The activity
            // finishes even when args are missing or pageName is unknown, which leaves the user on
            // whatever screen is below.
            case 3: {
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("pageName")) {
                        String id = JavaObject.convertString(data.args.get("pageName"));
                        switch (id) {
                            // Tab indexes used here: "mine" goes to 3, "home" to 0, and "finance"
                            // to 1 or 2 depending on selectIndex.
                            case "mine":
                                MainActivity.startAtTab(mActivity, 3);
                                break;
                            case "home":
                                MainActivity.startAtTab(mActivity, 0);
                                break;
                            case "finance":
                                // selectIndex "0" opens tab 1 and "1" opens tab 2. A non-numeric
                                // value such as "x" falls into the catch and opens tab 1, a
                                // missing key also opens tab 1, and any other number such as "5"
                                // opens no tab.
                                if (data.args.containsKey("selectIndex")) {
                                    try {
                                        int index = Integer.parseInt(JavaObject.convertString(data.args.get("selectIndex")));
                                        if (index == 0) {
                                            MainActivity.startAtTab(mActivity, 1);
                                        } else if (index == 1) {
                                            MainActivity.startAtTab(mActivity, 2);
                                        }
                                    } catch (Exception e) {
                                        MainActivity.startAtTab(mActivity, 1);
                                    }
                                } else {
                                    MainActivity.startAtTab(mActivity, 1);
                                }
                                break;
                        }
                    }
                }
                mActivity.finish();
                break;
            }
            // Configures the title bar for the current page. Each key is applied only when
            // present, except that the right text, the back URL and (when theme is absent) the
            // style flags are reset on every call.
            case 4: {
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("title")) {
                        // An empty title clears the bar's title instead of setting an empty
                        // string.
                        String value = JavaObject.convertString(data.args.get("title"));
                        if (TextUtils.isEmpty(value)) {
                            mActivity.setEmptyTitle();
                        } else {
                            mActivity.setH5Title(value);
                        }
                    }

                    if (data.args.containsKey("subTitle")) {
                        mTitleBar.setSubTitle(JavaObject.convertString(data.args.get("subTitle")));
                    }

                    // The flag may arrive as a Boolean or a String, and any case of "true" counts.
                    // A value of any other type becomes "" and hides the button.
                    if (data.args.containsKey("showRefreshBtn")) {
                        String value1 = "";
                        if (data.args.get("showRefreshBtn") instanceof Boolean) {
                            value1 = String.valueOf(data.args.get("showRefreshBtn"));
                        } else if (data.args.get("showRefreshBtn") instanceof String) {
                            value1 = JavaObject.convertString(data.args.get("showRefreshBtn"));
                        }
                        if (value1.equalsIgnoreCase("true")) {
                            mRightImg = 1;
                            mTitleBar.showRefreshBtn(mNormal, v -> mActivity.reload());
                        } else {
                            mTitleBar.hideRefreshBtn();
                        }
                    }

                    // Clears the right-hand text and its listener first, so an action from an
                    // earlier page never survives a call that omits rightTitle.
                    mTitleBar.setRightTextClickListener(null);
                    mTitleBar.setRightText("");
                    if (data.args.containsKey("rightTitle")) {
                        final String value = JavaObject.convertString(data.args.get("rightTitle"));
                        mTitleBar.setRightText(value);

                        // A right title without a URL is hidden, and the refresh flag is applied
                        // again in that branch.
                        final String btnUrl = JavaObject.convertString(data.args.get("rightTitleUrl"));
                        if (!TextUtils.isEmpty(btnUrl)) {
                            // The click re-reads rightTitleUrl from data.args at click time, so it
                            // uses the args map as it is when the user taps.
                            mTitleBar.setRightTextClickListener(v -> {
                                // Two specific right-button labels log their own analytics event
                                // before navigation; other labels only navigate.
                                if ("收益说明".equals(value)) {
                                    Analytics.trackEvent(mActivity, "A_BalanceProfit");
                                }
                                if ("到账说明".equals(value)) {
                                    Analytics.trackEvent(mActivity, "A_BalanceRolloutType");
                                }
                                // loadUrl is given a null origin here, so syncCookie syncs cookies
                                // for the target URL itself because it is not a javascript: URL.
                                loadUrl(JavaObject.convertString(data.args.get("rightTitleUrl")), null);
                            });
                        } else {
                            mTitleBar.setRightTextVisibility(View.GONE);
                            if (data.args.containsKey("showRefreshBtn")) {
                                String value1 = "";
                                if (data.args.get("showRefreshBtn") instanceof Boolean) {
                                    value1 = String.valueOf(data.args.get("showRefreshBtn"));
                                } else if (data.args.get("showRefreshBtn") instanceof String) {
                                    value1 = JavaObject.convertString(data.args.get("showRefreshBtn"));
                                }
                                if (value1.equalsIgnoreCase("true")) {
                                    mRightImg = 1;
                                    mTitleBar.showRefreshBtn(mNormal, v -> mActivity.reload());
                                } else {
                                    mTitleBar.hideRefreshBtn();
                                }
                            }

                        }
                    }

                    // A missing backUrl explicitly clears the activity's back URL, so a back
                    // target from an earlier page does not linger.
                    if (data.args.containsKey("backUrl")) {
                        mActivity.setBackUrl(JavaObject.convertString(data.args.get("backUrl")));
                    } else {
                        mActivity.setBackUrl(null);
                    }

                    if (data.args.containsKey("showShareBtn")) {
                        // The share button config is a map shaped like FNShare. A null or empty
                        // map leaves the current share button unchanged, and a parsed config with
                        // show false hides it.
                        Map<String, Object> map = JavaObject.convertMap(data.args.get("showShareBtn"));
                        if (map != null) {
                            try {
                                if (!map.isEmpty()) {
                                    FNShare fnShare = (FNShare) JavaObject.convertMapToBean(map, FNShare.class, QrShare.class);
                                    if (fnShare != null && fnShare.show) {
                                        mRightImg = 2;
                                        // shareType "0" shares a link, which needs no download.
                                        // shareType "1" shares the image fetched by type 20 and
                                        // depends on mDownloadStatus.
                                        if ("0".equals(fnShare.shareType)) {
                                            mTitleBar.showShareBtn(mNormal, v -> showShareView(data, fnShare, true));
                                        } else if ("1".equals(fnShare.shareType)) {
                                            if (mDownloadStatus == DOWNLOAD_STATUS_SUCCESS) {
                                                mTitleBar.showShareBtn(mNormal, v -> showShareImageView(data, fnShare));
                                            } else {
                                                // While the download runs the user is only told it
                                                // is in progress. After a failure the download is
                                                // restarted, and that restart sets the status back
                                                // to running.
                                                if (mDownloadStatus == DOWNLOAD_STATUS_RUNNING) {
                                                    ToastUtils.show("分享图片生成中");
                                                } else if (mDownloadStatus == DOWNLOAD_STATUS_FAILURE){
                                                    ToastUtils.show("分享图片还未生成，稍后再试");
                                                    downloadShareImage();
                                                }
                                                // Replaces the downloader's callback so the share
                                                // button appears once the pending download succeeds.
                                                // This callback also sets the status and dismisses
                                                // the dialog, because it supersedes the one set in
                                                // downloadShareImage.
                                                if (mDownloadManager != null) {
                                                    mDownloadManager.setCallback(new ImageDownloader.DownloadCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
                                                            mLoadingDialog.dismiss();
                                                            mTitleBar.showShareBtn(mNormal, v -> showShareImageView(data,
                                                                    fnShare));
                                                        }

                                                        @Override
                                                        public void onFailure() {
                                                            mDownloadStatus = DOWNLOAD_STATUS_FAILURE;
                                                            mLoadingDialog.dismiss();
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    } else {
                                        mTitleBar.hideShareBtn();
                                    }
                                }
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }

                    // Only stores the flag. The divider changes the next time showAllBtnStatus
                    // runs, either in the theme block below or in the scroll listener.
                    if (data.args.containsKey("hideBottomLine")) {
                        String value1 = "";
                        if (data.args.get("hideBottomLine") instanceof Boolean) {
                            value1 = String.valueOf(data.args.get("hideBottomLine"));
                        } else if (data.args.get("hideBottomLine") instanceof String) {
                            value1 = JavaObject.convertString(data.args.get("hideBottomLine"));
                        }

                        // Accepts the same Boolean-or-String forms as showRefreshBtn. Any value
                        // other than a case-insensitive "true" keeps the divider.
                        if (value1.equalsIgnoreCase("true")) {
                            mBottomLine = false;
                        } else {
                            mBottomLine = true;
                        }
                    }

                    if (data.args.containsKey("theme")) {
                        // Theme map shaped like Theme. It sets background, icon tint, text colors
                        // and the scroll fade.
                        Map<String, Object> map = JavaObject.convertMap(data.args.get("theme"));
                        if (map != null) {
                            try {
                                if (!map.isEmpty()) {
                                    Theme theme = (Theme) JavaObject.convertMapToBean(map, Theme.class, null);
                                    if (theme != null) {
                                        mBgColor = theme.bgColor;
                                        mTitleBar.setTitlebarBgColor(theme.bgColor);

                                        int imageTheme = JavaObject.convertInteger(theme.imageTheme);
                                        // imageTheme 0 keeps the normal tint; any other integer
                                        // switches every button to the alternate tint.
                                        mNormal = imageTheme == 0;
                                        mTitleBar.showAllBtnStatus(mNormal, mBottomLine, mRightImg);

                                        mTitleBar.setTitleTextColor(theme.textColor);
                                        mTitleBar.setRightTextColor(theme.rightTextColor);

                                        mScroll = theme.isScroll;
                                        // The page gives scrollHeight at twice the dp value used
                                        // here. For example, scrollHeight 200 becomes 100.0 dp
                                        // before conversion to pixels.
                                        mScrollHeight = DensityUtils.dpToPx(mActivity, (float) (theme.scrollHeight / 2.0));

                                        // With a positive fade distance the bar starts with the
                                        // title text invisible and the background at full alpha;
                                        // the scroll listener then adjusts both as the page moves.
                                        if (mScroll) {
                                            if (mScrollHeight > 0) {
                                                mTitleBar.setTitleTextColorAlpha(0);
                                                mTitleBar.setBackgroundAlpha(255);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                mNormal = true;
                                mScroll = false;
                                ErrorLogger.log(e);
                            }
                        }
                    } else {
                        mNormal = true;
                        mScroll = false;
                        mBgColor = "";
                    }
                }
                break;
            }
            case 5: {
                // Opens a page for a result and forwards the returned string with code 0, or -1 on
                // failure.
                final String originUrl = url;
                PageJumper.openForResult(mActivity, new PageJumper.Callback() {
                    @Override
                    public void onResult(String value) {
                        loadUrlForCallBack(data.callbackName, originUrl, 0, value);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        loadUrlForCallBack(data.callbackName, originUrl, -1);
                    }
                });
                break;
            }
            // Shares immediately instead of installing a title bar button. The flow matches the
            // showShareBtn branch of type 4, but passes isNative false so the share sheet keeps
            // every channel.
            case 6: {
                try {
                    if (data.args != null && !data.args.isEmpty()) {
                        FNShare fnShare = (FNShare) JavaObject.convertMapToBean(data.args, FNShare.class, QrShare.class);
                        if (fnShare != null) {
                            if ("0".equals(fnShare.shareType)) {
                                showShareView(data, fnShare, false);
                            } else if ("1".equals(fnShare.shareType)) {
                                // The share image is opened only when the download has already
                                // succeeded. Otherwise the sheet is deferred to the download
                                // callback attached below.
                                if (mDownloadStatus == DOWNLOAD_STATUS_SUCCESS) {
                                    showShareImageView(data, fnShare);
                                } else {
                                    if (mDownloadStatus == DOWNLOAD_STATUS_RUNNING) {
                                        ToastUtils.show("分享图片生成中");
                                    } else if (mDownloadStatus == DOWNLOAD_STATUS_FAILURE){
                                        ToastUtils.show("分享图片还未生成，稍后再试");
                                        downloadShareImage();
                                    }
                                    // If a download is in progress, or was just restarted after a
                                    // failure, its callback is replaced so the image share sheet
                                    // opens as soon as it succeeds.
                                    if (mDownloadManager != null) {
                                        mDownloadManager.setCallback(new ImageDownloader.DownloadCallback() {
                                            @Override
                                            public void onSuccess() {
                                                mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
                                                mLoadingDialog.dismiss();
                                                showShareImageView(data, fnShare);
                                            }

                                            @Override
                                            public void onFailure() {
                                                mDownloadStatus = DOWNLOAD_STATUS_FAILURE;
                                                mLoadingDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                break;
            }
            case 7: {
                // Sends a freshly built DeviceInfo to the page through the device-info callback
                // shape, always with code 0.
                loadUrlForDeviceInfo(data.callbackName, url, DeviceInfo.createDeviceInfo());
                break;
            }
            case 8: {
                // opacity stays -1 when the key is missing or is not a float, for example "abc".
                // color stays "" when absent. Both are still passed to setBgAlpha.
                if (data.args != null && !data.args.isEmpty()) {
                    float opacity = -1;
                    if (data.args.containsKey("opacity")) {
                        String value = JavaObject.convertString(data.args.get("opacity"));
                        try {
                            opacity = Float.parseFloat(value);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }

                    String color = "";
                    if (data.args.containsKey("color")) {
                        color = JavaObject.convertString(data.args.get("color"));
                    }
                    mTitleBar.setBgAlpha(opacity, color);
                }
                break;
            }
            case 9: {
                // Without a network connection only a toast is shown. Otherwise the fixed
                // insurance page opens, after a login first if the user is signed out.
                if (!NetworkUtil.isNetworkConnected(mActivity)) {
                    ToastUtils.show(mActivity, R.string.network_error);
                } else {
                    if (!LoginManager.isLoggedIn()) {
                        LoginManager.login(mActivity, new LoginManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                PageJumper.open(mActivity, "https://pay.example/static/baoxian/page/insure.html?enter_type=licai");
                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                // A failed login shows the login message and opens nothing.
                                ToastUtils.show(mActivity, message);
                            }
                        });
                    } else {
                        PageJumper.open(mActivity, "https://pay.example/static/baoxian/page/insure.html?enter_type=licai");
                    }
                }
                break;
            }
            case 11: {
                // Passes only the callback name to CallbackRouter, along with the activity. No
                // callback is loaded from here.
                CallbackRouter.handle(data.callbackName, mActivity);
                break;
            }
            case 12: {
                // A Boolean result true calls back with 0 and false with -1. A missing or
                // non-Boolean result, such as the string "true", sends no callback.
                if (data.args != null) {
                    Object value = data.args.get("result");
                    if (value instanceof Boolean) {
                        boolean result = (boolean) value;
                        if (result) {
                            loadUrlForCallBack(data.callbackName, url, 0);
                        } else {
                            loadUrlForCallBack(data.callbackName, url, -1);
                        }
                    }
                }
                break;
            }
            case 13: {
                // Opens args.url natively. login, given as Boolean or String "true", makes a
                // signed-out user log in first. The page's callback is invoked only on that login
                // path, with 0 before the page opens or -1 on failure.
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("url")) {
                        try {
                            String btnUrl = JavaObject.convertString(data.args.get("url"));
                            if (!TextUtils.isEmpty(btnUrl)) {
                                String value1 = "";
                                if (data.args.get("login") instanceof Boolean) {
                                    value1 = String.valueOf(data.args.get("login"));
                                } else if (data.args.get("login") instanceof String) {
                                    value1 = JavaObject.convertString(data.args.get("login"));
                                }
                                if (value1.equalsIgnoreCase("true")) {
                                    if (!LoginManager.isLoggedIn()) {
                                        final String tempUrl = btnUrl;
                                        final String originUrl = url;
                                        LoginManager.login(mActivity, new LoginManager.LoginCallback() {
                                            @Override
                                            public void onSuccess() {
                                                loadUrlForCallBack(data.callbackName, originUrl, 0);
                                                PageJumper.open(mActivity, tempUrl);
                                            }

                                            @Override
                                            public void onFail(int error, String msg) {
                                                loadUrlForCallBack(data.callbackName, originUrl, -1);
                                            }
                                        });
                                    } else {
                                        PageJumper.open(mActivity, btnUrl);
                                    }
                                } else {
                                    PageJumper.open(mActivity, btnUrl);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }
            case 14: {
                if (mActivity != null) {
                    // Delegates to the activity's own back handling rather than finishing it.
                    mActivity.back();
                }
                break;
            }
            case 15: {
                // Runs after the page changes its hash. Empty URLs and URLs that WebHelper
                // recognises as the H5 error page are ignored.
                if (!TextUtils.isEmpty(url)) {
                    if (!WebHelper.isContainsH5ErrorPage(url)) {
                        mActivity.onHashChange();
                        // A URL containing fullWebView=1, for example "page.html#x?fullWebView=1",
                        // switches to the full-screen layout; anything else uses the common
                        // layout.
                        if (url.contains("fullWebView=1")) {
                            mActivity.loadFullScreenLayout();
                        } else {
                            mActivity.loadCommonLayout();
                        }
                        // The title and the style flags are reset after the layout change, so the
                        // new page starts unstyled until it sends its own type 4 message.
                        mActivity.resetTitle();
                        reset();
                    }
                }
                break;
            }
            case 17: {
                // Passes the options string to PageJumper and returns its result. A non-empty
                // result goes back with code 0 and an empty one with -1. Nothing is sent if the
                // web view has gone.
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("options")) {
                        String value3 = JavaObject.convertString(data.args.get("options"));
                        if (!TextUtils.isEmpty(value3)) {
                            final String originUrl = url;
                            PageJumper.openWithOptions(mActivity, value3, new PageJumper.ResultCallback() {
                                @Override
                                public void onResult(String value) {
                                    if (mWebView != null) {
                                        if (!TextUtils.isEmpty(value)) {
                                            loadUrlForCallBack(data.callbackName, originUrl, 0,
                                                    value);
                                        } else {
                                            loadUrlForCallBack(data.callbackName, originUrl,
                                                    -1);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case 18: {
                // Same contract as the options handler above, but the options are shown through
                // openWithSheet.
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("options")) {
                        String value2 = JavaObject.convertString(data.args.get("options"));
                        if (!TextUtils.isEmpty(value2)) {
                            final String originUrl = url;
                            PageJumper.openWithSheet(mActivity, value2, new PageJumper.ResultCallback() {
                                @Override
                                public void onResult(String value) {
                                    if (mWebView != null) {
                                        if (!TextUtils.isEmpty(value)) {
                                            loadUrlForCallBack(data.callbackName, originUrl, 0,
                                                    value);
                                        } else {
                                            loadUrlForCallBack(data.callbackName, originUrl,
                                                    -1);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case 16: {
                // Same request and result handling as the options handler for type 17.
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("options")) {
                        String value1 = JavaObject.convertString(data.args.get("options"));
                        if (!TextUtils.isEmpty(value1)) {
                            final String originUrl = url;
                            PageJumper.openWithOptions((Context) mActivity, value1, (PageJumper.ResultCallback) new PageJumper.ResultCallback() {
                                @Override
                                public void onResult(String value) {
                                    if (mWebView != null) {
                                        if (!TextUtils.isEmpty(value)) {
                                            loadUrlForCallBack(data.callbackName, originUrl, 0,
                                                    value);
                                        } else {
                                            loadUrlForCallBack(data.callbackName, originUrl,
                                                    -1);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case 19: {
                // Finishes the activity directly, unlike type 14, which goes through back().
                if (mActivity != null) {
                    mActivity.finish();
                }
                break;
            }
            case 20: {
                // Remembers the share image URL and starts fetching it. An empty URL stops before
                // downloading, but mImageUrl is still overwritten with the empty value.
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("shareImageUrl")) {
                        mImageUrl = JavaObject.convertString(data.args.get("shareImageUrl"));
                        if (TextUtils.isEmpty(mImageUrl)) {
                            break;
                        }
                        downloadShareImage();
                    }
                }
                break;
            }
            // Opens a PDF and calls back with 0 on success. Other codes: -3 no network, -2 missing
            // pdfUrl or missing key, -1 download failure or MD5 mismatch, -4 decryption failure or
            // an error while hashing.
            case 21: {
                if (!NetworkUtil.isNetworkConnected(mActivity)) {
                    showFileError();
                    loadUrlForCallBack(data.callbackName, url, -3);
                    break;
                }
                if (data.args == null || data.args.isEmpty()) {
                    showFileError();
                    loadUrlForCallBack(data.callbackName, url, -2);
                    break;
                }
                if (!data.args.containsKey("pdfUrl")) {
                    showFileError();
                    loadUrlForCallBack(data.callbackName, url, -2);
                    break;
                }
                final String fileUrl = JavaObject.convertString(data.args.get("pdfUrl"));
                if (TextUtils.isEmpty(fileUrl)) {
                    showFileError();
                    loadUrlForCallBack(data.callbackName, url, -2);
                    break;
                }
                final String fileTitle = JavaObject.convertString(data.args.get("title"));
                final String md5 = JavaObject.convertString(data.args.get("md5"));
                // Only a real Boolean true selects the encrypted path. A string "true" is treated
                // as false and opens the URL directly.
                boolean isEncrypt = false;
                if (data.args.get("isEncrypt") instanceof Boolean) {
                    isEncrypt = (boolean) data.args.get("isEncrypt");
                }
                if (isEncrypt) {
                    // The dialog is non-cancelable, so it stays up until a download callback or
                    // showFileError dismisses it.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(mActivity);
                    }
                    mLoadingDialog.setMessage("正在加载");
                    mLoadingDialog.setCancelable(false);
                    mLoadingDialog.show();
                    // Cancels any earlier PDF download so two downloads never race to report to
                    // the page.
                    if (mFileDownloader != null) {
                        mFileDownloader.cancel();
                    }
                    //文档下载到应用内部
                    mFileDownloader = new ImageDownloader(fileUrl, mActivity.getFilesDir());
                    final String originUrl = url;
                    final String finalTitle = fileTitle;
                    mFileDownloader.setCallback(new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            // The key is read when the download completes; an empty key ends with
                            // -2 after the file has already been downloaded.
                            String key = JavaObject.convertString(data.args.get("key"));
                            if (!TextUtils.isEmpty(key)) {
                                //如果文档加密，则进行解密
                                String destPath = mFileDownloader.getDirectory() + File.separatorChar + "decrypt.pdf";
                                boolean dResult = FileDecryptor.decrypt(key,
                                        JavaObject.convertString(data.args.get("iv")),
                                        mFileDownloader.getFilePath(), destPath);
                                if (dResult) {
                                    //删除加密文件
                                    FileCleaner.clean(mFileDownloader.getFilePath());
                                    //md5校验
                                    try {
                                        // An empty md5 argument skips verification. A non-empty
                                        // one must equal FileHasher's digest of the decrypted
                                        // file, or the page gets -1 and the viewer is not opened.
                                        if (!TextUtils.isEmpty(md5) && !md5.equals(FileHasher.md5(destPath))) {
                                            showFileError();
                                            loadUrlForCallBack(data.callbackName, originUrl, -1);
                                        } else {
                                            mLoadingDialog.dismiss();
                                            // Without a title the downloader's file name is used
                                            // for the viewer title.
                                            WebBrowser.start(mActivity, destPath, TextUtils.isEmpty(finalTitle) ? mFileDownloader.getFileName() : finalTitle);
                                            loadUrlForCallBack(data.callbackName, originUrl, 0);
                                        }
                                    } catch (Exception e) {
                                        showFileError();
                                        loadUrlForCallBack(data.callbackName, originUrl, -4);
                                        ErrorLogger.log(e);
                                    }
                                } else {
                                    showFileError();
                                    loadUrlForCallBack(data.callbackName, originUrl, -4);
                                }
                            } else {
                                showFileError();
                                loadUrlForCallBack(data.callbackName, originUrl, -2);
                            }
                        }

                        @Override
                        public void onFailure() {
                            showFileError();
                            loadUrlForCallBack(data.callbackName, originUrl, -1);
                        }
                    });
                    mFileDownloader.start();
                } else {
                    WebBrowser.start(mActivity, fileUrl, TextUtils.isEmpty(fileTitle) ? fileUrl.substring(fileUrl.lastIndexOf('/') + 1) : fileTitle);
                    loadUrlForCallBack(data.callbackName, url, 0);
                }
                break;
            }
            case 22: {
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("selectedFund")) {
                        try {
                            // The two percent flags are converted to integers before the map
                            // becomes a MyFundsBean, so string or floating values from JavaScript
                            // fit the bean's fields.
                            Map<String, Object> params = JavaObject.convertMap(data.args.get("selectedFund"));
                            if (params.containsKey("navPercentFlag")) {
                                params.put("navPercentFlag", JavaObject.convertInteger(params.get("navPercentFlag")));
                            }
                            if (params.containsKey("incomePercentFlag")) {
                                params.put("incomePercentFlag", JavaObject.convertInteger(params.get("incomePercentFlag")));
                            }
                            // Dispatch code 1 carries the full selected fund; any conversion error
                            // is logged and nothing is dispatched.
                            FundSelector.dispatch(1, (MyFundsBean) JavaObject.convertMapToBean(params, MyFundsBean.class, null));
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
                break;
            }
            case 23: {
                if (data.args != null && !data.args.isEmpty()) {
                    if (data.args.containsKey("fundCode")) {
                        try {
                            String fundCode = JavaObject.convertString(data.args.get("fundCode"));
                            // Only the fund code is filled in; the bean goes out with dispatch
                            // code 2.
                            MyFundsBean bean = new MyFundsBean();
                            bean.setFundCode(fundCode);
                            FundSelector.dispatch(2, bean);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
                break;
            }
            case 24: {
                if (data.args != null && !data.args.isEmpty()) {
                    try {
                        // Stores the request in mRecord before the IDs are parsed. A non-numeric
                        // hallId or businessId then reaches the catch with mRecord set, which
                        // reports "-5" to the page.
                        Record record = (Record) JavaObject.convertMapToBean(data.args, Record.class, null);
                        if (record != null) {
                            record.callbackName = data.callbackName;
                            mRecord = record;
                            record.hId = Integer.parseInt(record.hallId);
                            record.bId = Integer.parseInt(record.businessId);
                            record("A_Record_Request", "A_Record_Request");
                            // A null array means both camera and microphone are granted. Otherwise
                            // the missing ones are requested, and recording resumes in
                            // onRequestPermissionsResult.
                            String[] permissions = PermissionChecker.missingPermissions(mActivity,
                                    "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
                            if (permissions != null) {
                                ActivityCompat.requestPermissions(mActivity, permissions, PERMISSION_REQUEST_CODE);
                            } else {
                                startRecord(mActivity, record);
                            }
                        }
                    } catch (Exception e) {
                        if (mRecord != null) {
                            record("A_Record_ParamFail", "A_Record_ParamFail");
                            // Failure codes go through callbackToH5 as strings, so the page
                            // receives them as the callback value of a type 25 event and not as
                            // the error code.
                            callbackToH5("-5", mRecord.callbackName);
                        }
                        ErrorLogger.log(e);
                    }
                }
                break;
            }
            case 28: {
                // Reads the top of the page element with id 'viewer'. The value is treated as dp,
                // converted to pixels, and given to the web view as its scroll distance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript("javascript:document.getElementById('viewer').getBoundingClientRect().top", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            ErrorLogger.log((Object) ("jsvalue: " + value));
                            if (!TextUtils.isEmpty(value)) {
                                // evaluateJavascript reports a missing element as the string
                                // "null", which is skipped. A non-numeric value is logged by the
                                // catch.
                                if (!"null".equals(value)) {
                                    try {
                                        int position = DensityUtils.dpToPx(mActivity, Float.parseFloat(value));
                                        mWebView.setScrollDistance(position);
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Below KitKat the script is only run, with no value returned, so the scroll
                    // distance stays unchanged.
                    mWebView.loadUrl("javascript:document.getElementById('viewer').getBoundingClientRect().top");
                }
                break;
            }
            case 25: {
                // Delivers a result string to the page with code 0. callbackToH5 produces events
                // of exactly this shape, and an empty args map sends nothing.
                if (data.args != null) {
                    if (!data.args.isEmpty()) {
                        loadUrlForCallBack(data.callbackName, url, 0, JavaObject.convertString(data.args.get("result")));
                    }
                }
                break;
            }
            case 26: {
                // A non-empty marketName opens the app market for that package and ignores url.
                // Otherwise a non-empty url opens in the in-app browser.
                if (data.args != null && !data.args.isEmpty()) {
                    try {
                        String webUrl = "";
                        if (data.args.containsKey("url")) {
                            webUrl = JavaObject.convertString(data.args.get("url"));
                        }
                        if (data.args.containsKey("marketName")) {
                            String packageName = JavaObject.convertString(data.args.get("marketName"));
                            if (TextUtils.isEmpty(packageName)) {
                                if (!TextUtils.isEmpty(webUrl)) {
                                    WebBrowser.start(mActivity, webUrl);
                                }
                            } else {
                                AppLauncher.openMarket(mActivity, packageName);
                            }
                        } else {
                            if (!TextUtils.isEmpty(webUrl)) {
                                WebBrowser.start(mActivity, webUrl);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
                break;
            }
            case 27: {
                // Each item in the data list becomes a notice with top priority. Its popUpPosition
                // is shifted down by one before PositionMapper maps it, so a position of 1 is
                // mapped from 0.
                if (data.args != null && !data.args.isEmpty()) {
                    try {
                        if (data.args.containsKey("data")) {
                            List<Map<String, Object>> params = JavaObject.convertList(data.args.get("data"));
                            if (params != null) {
                                for (int i = 0; i < params.size(); i++) {
                                    // An item that fails to convert stops the loop in the catch;
                                    // notices added before it stay queued with the tracker.
                                    Map<String, Object> m = (Map<String, Object>) params.get(i);
                                    NoticeAd.NoticeAdBean bean = (NoticeAd.NoticeAdBean) JavaObject.convertMapToComplexBean(m, NoticeAd.NoticeAdBean.class, null);
                                    bean.showPriority = 1;
                                    bean.showPosition = PositionMapper.map(bean.getPopUpPosition() - 1);
                                    NoticeInfo info = new NoticeInfo();
                                    info.setNotice(bean);
                                    GuideTracker.getInstance().addNotice(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.logMessage(e.toString());
                        ExceptionLogger.log(e);
                    }
                }
                break;
            }
        }
    }

    /**
     * Shared by every type 21 failure path: it closes the loading dialog if one exists, then shows
     * the PDF error toast.
     */
    private void showFileError() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.show(R.string.pdf_error_message);
    }

    /**
     * Rechecks the permissions instead of reading the grant arrays, so it resumes only when both
     * camera and microphone are now granted. On a denial it reports "-4", logs the failure and
     * offers the app settings.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            String[] permissions = PermissionChecker.missingPermissions(activity,
                    "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
            if (permissions == null) {
                // Uses mActivity rather than the activity argument. startRecord does nothing when
                // mRecord is null.
                startRecord(mActivity, mRecord);
            } else {
                if (mRecord != null) {
                    callbackToH5("-4", mRecord.callbackName);
                }
                record("A_Record_AuthFail", "A_Record_AuthFail");
                showDetailsDialog(activity);
            }
        }
    }

    /**
     * Opens the recorder only with a network connection and a logged-in user. Otherwise the page
     * gets "-6" without network or "-7" when signed out.
     */
    private void startRecord(Context context, Record record) {
        if (record != null) {
            if (!NetworkUtil.isNetworkConnected(context)) {
                callbackToH5("-6", record.callbackName);
            } else {
                if (!LoginManager.isLoggedIn()) {
                    callbackToH5("-7", record.callbackName);
                } else {
                    RecordActivity.start(context, record);
                }
            }
        }
    }

    /**
     * Does not load the callback directly; it posts a type 25 event carrying the code as
     * args.result on the default EventBus. Nothing is posted if the code or callback name is
     * empty.
     */
    private void callbackToH5(String code, String callbackName) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(callbackName)) {
            JavaObject object = new JavaObject();
            object.callbackName = callbackName;
            object.args = new HashMap<>();
            object.args.put("result", code);
            MessageEvent event = new MessageEvent(25, object);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Explains that camera and microphone access is needed. The positive button opens this app's
     * system settings page, and the negative button only closes the dialog.
     */
    private static void showDetailsDialog(Activity activity) {
        try {
            final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
            builder.setMessage("请在手机的设置中，允许示例应用访问你的相机和录音。")
                    .enableButtons()
                    .setNegativeText("取消")
                    .setPositiveText("去设置")
                    .setPositiveListener(v -> KeyboardUtils.openAppSettings(activity, activity.getPackageName()))
                    .setNegativeListener(v -> builder.dismiss())
                    .show();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Reports an analytics event tagged with the current record's callbackID and itemId. When
     * there is no record, or a field is empty, "-1" and "-2" are sent instead. Reporting errors
     * are ignored so they never affect the recording flow.
     */
    private void record(String pageName, String eventId) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>(2);
            params.put("callbackID", (mRecord != null && !TextUtils.isEmpty(mRecord.callbackID))
                    ? mRecord.callbackID : "-1");
            params.put("itemId", (mRecord != null && !TextUtils.isEmpty(mRecord.itemId))
                    ? mRecord.itemId : "-2");
            Analytics.report(mActivity, new ReportRequest.Builder()
                    .setEventName(eventId).setPageName(pageName)
                    .setParams(params).build());
        } catch (Exception ign) {
        }
    }

    /**
     * Wraps the device info in a JsDevice with code 0 and message "succ", and loads the resulting
     * callback with the page URL as origin.
     */
    private void loadUrlForDeviceInfo(String callbackName, String url, DeviceInfo deviceInfo) {
        String funcString = WebHelper.buildCallbackFunc(callbackName, new JsDevice(
                0, "succ", deviceInfo));
        loadUrl(funcString, url);
    }

    /**
     * Builds the page callback: code 0 pairs with "succ" and any other code with "fail". Only the
     * first extra value is sent, and null when none is given. For example, (name, url, -1) sends
     * code -1, "fail" and null.
     */
    private void loadUrlForCallBack(String callbackName, String url, int errorCode, String... value) {
        String funcString = WebHelper.buildCallbackFunc(callbackName, new JsObj(errorCode,
                errorCode == 0 ? "succ" : "fail", (value != null && value.length > 0) ? value[0] : null));
        loadUrl(funcString, url);
    }

    /**
     * Loads a page URL or a javascript: callback on the web view. Calls from other threads are
     * posted to the web view so loading happens on the main thread. Cookies are synced first, and
     * any exception is dropped.
     */
    private void loadUrl(final String url, final String originUrl) {
        if (mWebView != null) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    if (KeyboardUtils.isMainThread()) {
                        syncCookie(url, originUrl);
                        mWebView.loadUrl(url);
                    } else {
                        mWebView.post(() -> {
                            syncCookie(url, originUrl);
                            mWebView.loadUrl(url);
                        });
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Keeps cookies consistent between the page and native code before a load. For a javascript:
     * callback the calling page's URL is used, and the sync is skipped when that origin is empty.
     * For a normal URL, the URL itself is used.
     */
    private void syncCookie(String url, String originUrl) {
        if (mActivity != null) {
            CookiePlugin plugin = (CookiePlugin) mActivity.getPlugin("COOKIE_PLUGIN");
            if (plugin != null) {
                if (url.startsWith("javascript:")) {
                    if (!TextUtils.isEmpty(originUrl)) {
                        plugin.syncCookieFromH5(originUrl);
                        plugin.setCookiesForH5(originUrl);
                    }
                } else {
                    plugin.syncCookieFromH5(url);
                    plugin.setCookiesForH5(url);
                }
            }
        }
    }

    /**
     * Sets the status to running before anything else, so share requests arriving meanwhile know
     * to wait. Any earlier download is cancelled and replaced by one for mImageUrl in the app's
     * external "Share" directory.
     */
    private void downloadShareImage() {
        mDownloadStatus = DOWNLOAD_STATUS_RUNNING;
        if (mDownloadManager != null) {
            mDownloadManager.cancel();
        }
        mDownloadManager = new ImageDownloader(mImageUrl);
        mDownloadManager.setDestination(mActivity.getExternalFilesDir("Share"));
        // The file path is known before start, which lets an existing file be checked before any
        // network transfer.
        File file = new File(mDownloadManager.getFilePath());
        if (file.exists()) {
            // A file already on disk counts as done only if it was saved for this same URL.
            // Otherwise the URL is recorded, the dialog is shown, and the download result decides
            // the status.
            if (PreferenceStore.getInstance().getString(SHARE_IMAGE_URL, "").equals(mImageUrl)) {
                mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
            } else {
                PreferenceStore.getInstance().putString(SHARE_IMAGE_URL, mImageUrl);
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(mActivity);
                }
                mLoadingDialog.show();
                mDownloadManager.setCallback(new ImageDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure() {
                        mDownloadStatus = DOWNLOAD_STATUS_FAILURE;
                        mLoadingDialog.dismiss();
                    }
                });
            }
        } else {
            PreferenceStore.getInstance().putString(SHARE_IMAGE_URL, mImageUrl);
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mActivity);
            }
            mLoadingDialog.show();
            mDownloadManager.setCallback(new ImageDownloader.DownloadCallback() {
                @Override
                public void onSuccess() {
                    mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
                    mLoadingDialog.dismiss();
                }

                @Override
                public void onFailure() {
                    mDownloadStatus = DOWNLOAD_STATUS_FAILURE;
                    mLoadingDialog.dismiss();
                }
            });
        }
        // Started in every branch, including when the existing file was accepted as done.
        mDownloadManager.start();
    }

    /**
     * Opens the link share sheet. For a title bar button (isNative true), the channels whose click
     * actions open the insurance page, copy the page link and reload the page are left out.
     */
    private void showShareView(JavaObject data, FNShare fnShare, boolean isNative) {
        ShareDialogBuilder builder = new ShareDialogBuilder(mActivity)
                .setShare(buildShare(fnShare, false))
                .setChannels(buildChannels(fnShare))
                .setCallback(buildShareCallback(data))
                .setClickListener(buildOnShareClickListener(fnShare));
        if (isNative) {
            builder.setExcludedChannels(new int[]{1001, 7, 1002});
        }
        builder.show();
    }

    /**
     * Decodes the downloaded share image and opens the image share sheet placed below the title
     * bar. An undecodable file shows nothing, and the input stream is closed in every case.
     */
    private void showShareImageView(final JavaObject data, final FNShare fnShare) {
        FileInputStream fileInputStream = null;
        try {
            if (mDownloadManager == null) {
                return;
            }
            fileInputStream = new FileInputStream(mDownloadManager.getFilePath());
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            if (bitmap != null) {
                new LicaiShareBuilder(mActivity)
                        .setShare(buildShare(fnShare, true))
                        .setChannels(buildChannels(fnShare))
                        .setBitmap(bitmap)
                        .setCallback(buildShareCallback(data))
                        .setClickListener(buildOnShareClickListener(fnShare))
                        .setBottom(mTitleBar.getBottom())
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /**
     * Share type 2 is an image share that uses the local downloaded file path, or "" if no
     * download exists. Type 0 is a link share that uses the page-supplied image URL.
     */
    private Share buildShare(FNShare fnShare, boolean isImage) {
        Share.Builder builder = new Share.Builder()
                .setType(isImage ? 2 : 0)
                .setTitle(fnShare.title)
                .setContent(fnShare.content)
                .setLinkUrl(fnShare.linkUrl);
        if (isImage) {
            builder.setImageUrl(mDownloadManager == null ? "" : mDownloadManager.getFilePath());
        } else {
            builder.setImageUrl(fnShare.imageUrl);
        }
        Share share = builder.build();
        return share;
    }

    /**
     * FNShare type "2" adds channels 6 and 1003, which the click listener handles as SMS and QR
     * sharing; other types offer channels 1, 2 and 5.
     */
    private int[] buildChannels(FNShare fnShare) {
        return "2".equals(fnShare.type) ?
                new int[]{1, 2, 5, 6, 1003} :
                new int[]{1, 2, 5};
    }

    /**
     * Reports the share outcome to the page that asked for it: success sends 0 with "succ", while
     * failure and cancel both send -1 with "error". Only success and failure show a toast. These
     * calls go straight to the web view without the cookie sync done by loadUrl.
     */
    private ShareCallback buildShareCallback(final JavaObject data) {
        return new ShareCallback() {
            @Override
            public void onSuccess() {
                try {
                    if (mWebView != null) {
                        mWebView.loadUrl(WebHelper.buildCallbackFunc(data.callbackName, new JsObj(0, "succ", "")));
                    }
                    ToastUtils.show("分享成功");
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onFail() {
                try {
                    if (mWebView != null) {
                        mWebView.loadUrl(WebHelper.buildCallbackFunc(data.callbackName, new JsObj(-1, "error", "")));
                    }
                    ToastUtils.show("分享失败");
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onCancel() {
                try {
                    if (mWebView != null) {
                        mWebView.loadUrl(WebHelper.buildCallbackFunc(data.callbackName, new JsObj(-1, "error", "")));
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        };
    }

    /**
     * Returns true for channels it handles natively. Unknown channels, or handlers that throw,
     * return false, which leaves the channel to the share component.
     */
    private ShareClickListener buildOnShareClickListener(final FNShare fnShare) {
        return new ShareClickListener() {
            @Override
            public boolean onClick(int channel) {
                switch (channel) {
                    case 1001:
                        try {
                            if (LoginManager.isLoggedIn()) {
                                PageJumper.open(mActivity, UrlConstants.INSURE_PAGE);
                            } else {
                                // A failed login here is silently ignored and opens nothing.
                                LoginManager.login(mActivity, new LoginManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        PageJumper.open(mActivity, UrlConstants.INSURE_PAGE);
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            return false;
                        }
                        break;
                    case 7:
                        try {
                            WebUtils.copyLink(mActivity, mActivity.getUrl());
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            return false;
                        }
                        break;
                    case 1002:
                        try {
                            mActivity.reload();
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            return false;
                        }
                        break;
                    case 6:
                        try {
                            WebUtils.sendSMS(mActivity, fnShare.smsContent);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            return false;
                        }
                        break;
                    case 1003:
                        try {
                            QRShareActivity.start(mActivity, fnShare.qrShare);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        };
    }

    /**
     * Fades the title bar as the page scrolls, where l is the vertical scroll offset. In
     * full-screen mode the title height is the fade distance. Otherwise the theme's mScrollHeight
     * is used, and only when mScroll is set and the height is positive.
     */
    private SystemWebView.OnWebScrollListener onWebScrollListener = new SystemWebView.OnWebScrollListener() {
        @Override
        public void onScroll(int l) {
            if (mActivity.mFullMode) {
                int titleHeight = mTitleBar.getTitleHeight();
                // For example, titleHeight 100 and l 30 give a ratio of 0.7 and an alpha of 76.
                // Once l reaches the title height the ratio is 0 or less, and the bar switches to
                // scroll mode.
                float txtRatio = ((float) (titleHeight - l) / titleHeight);
                if (txtRatio > 0) {
                    mTitleBar.setScrollMode(false);
                    mTitleBar.setBackgroundColor(Color.TRANSPARENT);
                    int alpha = (int) ((1 - txtRatio) * 255);
                    if (alpha >= 255) {
                        mTitleBar.setTitleTextColorAlpha(alpha);
                    } else {
                        mTitleBar.setTitleTextColorAlpha(0);
                    }
                    // While the bar is transparent over the page, buttons use the alternate tint
                    // regardless of mNormal; the normal tint returns once the fade distance is
                    // passed.
                    mTitleBar.showAllBtnStatus(false, mBottomLine, mRightImg);
                } else {
                    mTitleBar.setScrollMode(true);
                    mTitleBar.setTitleTextColorAlpha(255);
                    mTitleBar.resetTitlebarBgColor();
                    mTitleBar.showAllBtnStatus(true, mBottomLine, mRightImg);
                }
            } else {
                if (mScroll) {
                    if (mScrollHeight > 0) {
                        // For example, mScrollHeight 200 and l 50 give a ratio of 0.75 and an
                        // alpha of 63, so the background alpha becomes 192. Past the fade distance
                        // the background alpha is 0 and the title text is fully opaque.
                        float ratio = ((float) (mScrollHeight - l) / mScrollHeight);
                        if (ratio > 0) {
                            int alpha = (int) ((1 - ratio) * 255);
                            if (alpha >= 255) {
                                mTitleBar.setTitleTextColorAlpha(alpha);
                            } else {
                                mTitleBar.setTitleTextColorAlpha(0);
                            }
                            mTitleBar.setBackgroundAlpha(255 - alpha);

                            mTitleBar.showAllBtnStatus(mNormal, mBottomLine, mRightImg);
                        } else {
                            mTitleBar.setTitleTextColorAlpha(255);
                            mTitleBar.setBackgroundAlpha(0);

                            mTitleBar.showAllBtnStatus(true, mBottomLine, mRightImg);
                        }
                    }
                }
            }
        }
    };
}
