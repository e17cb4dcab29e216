/*
 * Turns JavaScript bridge messages from a web page into native actions for a WebActivity, and
 * answers the page by loading a built callback script into its web view. callNative first checks
 * that a message belongs to the activity's current web view, unless the bundle marks it as type
 * 4096. It then installs scroll and back-key listeners and switches on the message type to handle
 * title bar setup, login, scanning, navigation, sharing, PDF opening, fund updates, recording and
 * notice dialogs. The title bar message writes the styling fields that the scroll listener reads,
 * and reset restores them. The share image is downloaded ahead by message 20 and tracked in
 * mDownloadStatus. A recording request waits for a permission result, with request code 256, that
 * must be passed to onRequestPermissionsResult.
 */
package com.sylara.finance.common.webview.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.sylara.finance.MainActivity;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.app.component.web.MessageEvent;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.app.model.ad.NoticeAd;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.common.qrcode.QRShareActivity;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.common.DeviceInfo;
import com.sylara.finance.common.webview.common.Theme;
import com.sylara.finance.common.webview.common.WebHelper;
import com.sylara.finance.common.webview.core.FNWebPage;
import com.sylara.finance.common.webview.core.FNWebView;
import com.sylara.finance.common.webview.plugin.CookiePlugin;
import com.sylara.finance.common.webview.system.SystemWebView;
import com.sylara.finance.common.webview.view.WebTitleBar;
import com.sylara.finance.common.zxing.activity.CaptureActivity;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.app.PermissionUtils;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.record.RecordActivity;
import com.sylara.finance.record.RecordUtils;
import com.sylara.finance.record.common.Record;
import com.sylara.finance.routerex.core.Routers;
import com.sylara.finance.share.bean.FNShare;
import com.sylara.finance.share.bean.QrShare;
import com.sylara.finance.share.bean.Share;

import home.cards.AesUtils;
import home.cards.AppLog;
import home.cards.ChatLauncher;
import home.cards.CommonConfig;
import home.cards.ConfirmDialog;
import home.cards.CouponRequest;
import home.cards.DensityUtils;
import home.cards.DialogQueue;
import home.cards.FileDownloader;
import home.cards.FileUtils;
import home.cards.MessageLoadingDialog;
import home.cards.Md5Utils;
import home.cards.MyFundsManager;
import home.cards.NoticeDialogModule;
import home.cards.ShareDialog;
import home.cards.ShareItemInterceptor;
import home.cards.ShareListener;
import home.cards.ShareNetworkUtils;
import home.cards.StatEvent;
import home.cards.StatTracker;
import home.cards.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves one WebActivity and keeps title bar styling, download and recording state
 * across messages, so its handlers depend on the order in which the page sends them.
 */
@Instrumented
public class JsBridgeEvent {

  /**
   * CommonConfig key holding the URL of the last share image written to disk; downloadShareImage
   * compares it with mImageUrl to decide whether the existing file can be reused.
   */
  private static final String SHARE_IMAGE_URL = "share_img_url";
  /**
   * Target of every action; callNative and the scroll listener return at once when it is null.
   */
  private WebActivity mActivity;
  /**
   * Set from theme.isScroll by message 4; together with mScrollHeight it turns on the fade of the
   * title bar while scrolling when the page is not in full mode.
   */
  private boolean mScroll = false;
  /**
   * Scroll distance in pixels over which the title bar fades in, from half of theme.scrollHeight
   * taken as dp; zero turns the fade off.
   */
  private int mScrollHeight = 0;
  /**
   * True when the theme's imageTheme is 0, or when there is no theme or it fails to parse; passed
   * to the title bar as the button and colour status.
   */
  boolean mNormal = true;
  /**
   * Which right-hand button the title bar shows: 1 after the refresh button is shown, 2 after the
   * share button is shown; passed to showAllBtnStatus on every scroll update, and reset leaves it
   * unchanged.
   */
  private int mRightImg = 0;
  /**
   * Last theme background colour; cleared to empty when a title bar message carries no theme.
   */
  private String mBgColor = "";
  /**
   * False when the page asked to hide the title bar's bottom line; passed along so scroll updates
   * keep that choice.
   */
  private boolean mBottomLine = true;
  private boolean mHiddenBackButton = false;
  /**
   * Task for the current share image; share paths that find the image not ready replace its
   * listener so that they react when the download ends.
   */
  private FileDownloader.DownloadTask mShareImageDownloadTask;

  /**
   * Downloader for share images, created on first use; the back key cancels its tasks.
   */
  private FileDownloader mDownloadManager;
  /**
   * Downloader for encrypted PDFs, created on first use; cancelled before each new PDF and on the
   * back key.
   */
  private FileDownloader mFileDownloader;
  private String mImageUrl;
  /**
   * Share image state: 0 until any download starts, then one of the three constants below.
   */
  int mDownloadStatus;
  private static final int DOWNLOAD_STATUS_SUCCESS = 1;
  private static final int DOWNLOAD_STATUS_FAILURE = 2;
  private static final int DOWNLOAD_STATUS_RUNNING = 3;
  /**
   * Guard against opening a second PDF while one is in progress; set when message 21 starts and
   * cleared on success or by showFileError.
   */
  private boolean mIsPdfOpening;
  /**
   * Created lazily and reused for each encrypted PDF load; dismissed by showFileError or after a
   * successful open.
   */
  private MessageLoadingDialog mLoadingDialog;
  /**
   * Last recording request, kept so onRequestPermissionsResult can resume it and so error reports
   * can use its ids.
   */
  private Record mRecord;

  /**
   * The activity must be set before any message arrives, since every path reads it.
   */
  public JsBridgeEvent(WebActivity activity) {
    mActivity = activity;
  }

  /**
   * Fades the title bar with the scroll offset. In full mode the fade spans the title bar height.
   * For example, a height of 100 with scrollY 40 gives progress 0.6, alpha 102 and a hidden title;
   * once scrollY reaches 100, progress is 0 or less and the bar switches to scroll mode with an
   * opaque title. Outside full mode it fades only when a theme enabled scrolling.
   */
  private SystemWebView.OnWebScrollListener onWebScrollListener = new SystemWebView.OnWebScrollListener() {
    @Override
    public void onScroll(int scrollY) {
      if (mActivity == null) return;

      FNWebPage page = mActivity.getWebPage();
      if (page == null) return;
      WebTitleBar titleBar = page.getTitleBar();
      if (titleBar == null) return;

      if (page.isFullMode()) {
        int height = titleBar.getTitleHeight();
        // Fraction of the fade distance not yet scrolled: 1 at the top of the page, 0 or below
        // once the user has scrolled past the distance.
        float progress = (float) (height - scrollY) / (float) height;
        if (progress > 0) {
          titleBar.setScrollMode(false);
          titleBar.setBackgroundColor(Color.TRANSPARENT);
          // Title text alpha is applied only when this value reaches 255; for any smaller value
          // the title text stays fully transparent.
          int alpha = (int) ((1 - progress) * 255);
          if(alpha >= 255){
            titleBar.setTitleTextColorAlpha(alpha);
          } else{
            titleBar.setTitleTextColorAlpha(0);
          }
          // While fading, buttons use the non-normal style so they stay visible on the transparent
          // bar.
          titleBar.showAllBtnStatus(false, mBottomLine, mRightImg);
        } else {
          titleBar.setScrollMode(true);
          titleBar.setTitleTextColorAlpha(255);
          titleBar.resetTitlebarBgColor();
          titleBar.showAllBtnStatus(true, mBottomLine, mRightImg);
        }
      } else {
        if (mScroll && mScrollHeight > 0) {
          // For example, with mScrollHeight 200 and scrollY 50, progress is 0.75, alpha is 63 and
          // the background alpha is set to 192.
          float progress = (float) (mScrollHeight - scrollY) / (float) mScrollHeight;
          if (progress > 0) {
            titleBar.setScrollMode(false);
            int alpha = (int) ((1 - progress) * 255);
            if(alpha >= 255){
              titleBar.setTitleTextColorAlpha(alpha);
            } else{
              titleBar.setTitleTextColorAlpha(0);
            }
            titleBar.setBackgroundAlpha(255 - alpha);
            titleBar.showAllBtnStatus(mNormal, mBottomLine, mRightImg);
            titleBar.setColorStatus(mNormal);
          } else {
            // Past the fade distance the bar returns to normal colours and a fully transparent
            // background alpha.
            titleBar.setScrollMode(true);
            titleBar.setTitleTextColorAlpha(255);
            titleBar.setBackgroundAlpha(0);
            titleBar.showAllBtnStatus(true, mBottomLine, mRightImg);
            titleBar.setColorStatus(true);
          }
        }
      }
    }
  };

  /**
   * Called after a hash change (message 15) so a new in-page route starts with a bottom line,
   * normal colours and no scroll fade; mRightImg and mBgColor keep their values.
   */
  public void reset() {
    mBottomLine = true;
    mNormal = true;
    mScroll = false;
    mScrollHeight = 0;
  }

  /**
   * Handles one bridge message. Results go back to the page through loadUrlForCallBack, using the
   * event's callbackName and with the event URL used for cookie syncing. Asynchronous actions
   * (login, scan, chat, downloads) call back later from their listeners. The method returns
   * silently when the activity, page, title bar or web view is missing.
   */
  public void callNative(MessageEvent messageEvent) {
    if (mActivity == null) return;
    JavaObject event = messageEvent.object;
    if (event == null) return;

    FNWebPage page = mActivity.getWebPage();
    if (page == null || page.getWebView() == null) return;
    WebTitleBar titleBar = page.getTitleBar();
    if (titleBar == null) return;
    FNWebView webView = page.getWebView();
    if (webView == null) return;
    Bundle bundle = messageEvent.data;
    // Messages posted natively (type 4096) are not bound to a particular web view
    if (bundle == null || bundle.getInt("MESSAGE_TYPE") != 4096) {
      // Page messages must come from the web view now shown, so a message from another page in the
      // stack is ignored.
      if (event.webview == null) return;
      if (!((FNWebView) event.webview).equals(webView)) return;
    }

    // Both listeners are set again on every message; the key listener returns false so the back
    // key is still handled as usual after the download tasks are cancelled.
    webView.setWebScrollListener(onWebScrollListener);
    webView.setOnKeyListener((view, keyCode, keyEvent) -> {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (mDownloadManager != null) {
          mDownloadManager.cancelAll();
        }
        if (mFileDownloader != null) {
          mFileDownloader.cancelAll();
        }
      }
      return false;
    });

    // Empty when the event has no URL; loadUrl then skips cookie syncing for script callbacks.
    String callbackUrl = "";
    if (!TextUtils.isEmpty(event.url)) {
      callbackUrl = event.url;
    }

    switch (messageEvent.type) {
      // Both types step the activity back by one page.
      case 14:
      case 29:
        if (null != mActivity) {
          mActivity.go(-1);
        }
        break;

      // Login request. On success the login cookie is set and code 0 is returned only if the page
      // gave a callback name; on failure the login error code and message are passed through.
      case 1:
        final String callBackUrl = callbackUrl;
        LoginManager.login(mActivity, new LoginManager.LoginCallback() {
          @Override
          public void onSuccess() {
            if (!TextUtils.isEmpty(event.callbackName)) {
              CookiePlugin.setLoginCookie(webView, callBackUrl);
              loadUrlForCallBack(webView, event.callbackName, callBackUrl, 0);
            }
          }

          @Override
          public void onFail(int errorCode, String errorMessage) {
            loadUrlForCallBack(webView, event.callbackName, callBackUrl, errorCode, errorMessage);
          }
        });
        break;

      // QR scan; the scanned text goes back with code 0, and a failure always returns -1 whatever
      // error the scanner gives.
      case 2:
        final String callBackUrl1 = callbackUrl;
        CaptureActivity.startWithCallback(mActivity, new CaptureActivity.ScanCallback() {
          @Override
          public boolean onSuccess(String result) {
            loadUrlForCallBack(webView, event.callbackName, callBackUrl1, 0, result);
            return false;
          }

          public void onFail(int errorCode, String errorMessage) {
            loadUrlForCallBack(webView, event.callbackName, callBackUrl1, -1);
          }
        });
        break;

      // Title bar configuration; each key present in args updates one part of the bar, and some
      // absent keys restore defaults (refresh button hidden, default theme, back button shown).
      case 4:
        if (event.args == null || event.args.isEmpty()) break;
        if (event.args.containsKey("title")) {
          String title = JavaObject.convertString(event.args.get("title"));
          if (TextUtils.isEmpty(title)) {
            page.setEmptyTitle();
          } else {
            page.setH5Title(title);
          }
        }

        if (event.args.containsKey("subTitle")) {
          String subTitle = JavaObject.convertString(event.args.get("subTitle"));
          titleBar.setSubTitle(subTitle);
        }
        if (event.args.containsKey("showRefreshBtn")) {
          // The flag may arrive as a Boolean or a String; only a case-insensitive "true" shows the
          // button, and any other type or value hides it.
          String refreshFlag = "";
          if (event.args.get("showRefreshBtn") instanceof Boolean) {
            refreshFlag = String.valueOf(event.args.get("showRefreshBtn"));
          } else if (event.args.get("showRefreshBtn") instanceof String) {
            refreshFlag = JavaObject.convertString(event.args.get("showRefreshBtn"));
          }

          if (refreshFlag.equalsIgnoreCase("true")) {
            mRightImg = 1;
            titleBar.showRefreshBtn(mNormal, view -> page.reload());
          } else {
            titleBar.hideRefreshBtn();
          }
        } else titleBar.hideRefreshBtn();
        // Right text and its click handler are cleared first so a previous page's right title does
        // not persist when this message has none.
        titleBar.setRightTextClickListener(null);
        titleBar.setRightText("");
        if (event.args.containsKey("rightTitle")) {
          String rightTitle = JavaObject.convertString(event.args.get("rightTitle"));
          titleBar.setRightText(rightTitle);
          String rightTitleUrl = JavaObject.convertString(event.args.get("rightTitleUrl"));
          // A non-empty right title takes the slot of the refresh button.
          if (!TextUtils.isEmpty(rightTitle)) {
            titleBar.hideRefreshBtn();
          }
          if (!TextUtils.isEmpty(rightTitleUrl)) {
            // On click, two fixed titles report their own stat events, an optional rightEventTag
            // reports another, and then rightTitleUrl is opened as a new web page; the URL is read
            // from args again at click time.
            titleBar.setRightTextClickListener(view -> {
              if ("收益说明".equals(rightTitle)) {
                StatTracker.trackEvent(mActivity, "A_BalanceProfit");
              }

              if ("到账说明".equals(rightTitle)) {
                StatTracker.trackEvent(mActivity, "A_BalanceRolloutType");
              }
              String tag = JavaObject.convertString(event.args.get("rightEventTag"));
              if (!TextUtils.isEmpty(tag)) {
                StatTracker.trackEvent(mActivity, tag);
              }
              if (!TextUtils.isEmpty(JavaObject.convertString(event.args.get("rightTitleUrl")))) {
                mActivity.addWebPage(JavaObject.convertString(event.args.get("rightTitleUrl")), false, true);
              }
            });
          } else {
            // Without a target URL the right text is hidden and the refresh flag is evaluated
            // again, since it decides the right-hand button once more.
            titleBar.setRightTextVisibility(View.GONE);
            if (event.args.containsKey("showRefreshBtn")) {
              String refreshFlag = "";
              if (event.args.get("showRefreshBtn") instanceof Boolean) {
                refreshFlag = String.valueOf(event.args.get("showRefreshBtn"));
              } else if (event.args.get("showRefreshBtn") instanceof String) {
                refreshFlag = JavaObject.convertString(event.args.get("showRefreshBtn"));
              }

              if (refreshFlag.equalsIgnoreCase("true")) {
                mRightImg = 1;
                titleBar.showRefreshBtn(mNormal, view -> page.reload());
              } else {
                titleBar.hideRefreshBtn();
              }
            } else titleBar.hideRefreshBtn();
          }
        }

        if (event.args.containsKey("showShareBtn")) {
          Map<String, Object> shareMap = JavaObject.convertMap(event.args.get("showShareBtn"));
          if (shareMap != null) {
            try {
              if (!shareMap.isEmpty()) {
                // shareType "0" shares a link straight away; "1" shares the downloaded image and
                // needs a finished download from message 20.
                FNShare fnShare = (FNShare) JavaObject.convertMapToBean(shareMap, FNShare.class, QrShare.class);
                if (fnShare != null && fnShare.show) {
                  mRightImg = 2;
                  if ("0".equals(fnShare.shareType)) {
                    titleBar.showShareBtn(mNormal, view -> {
                      showShareView(event, fnShare, true);
                    });
                  } else if ("1".equals(fnShare.shareType)) {
                    // While the image is not ready, a toast reports progress, or a failure
                    // restarts the download, and the share button appears only when the task's new
                    // listener reports success.
                    if (mDownloadStatus == DOWNLOAD_STATUS_SUCCESS) {
                      titleBar.showShareBtn(mNormal, view -> showShareImageView(event, fnShare));
                    } else {
                      if (mDownloadStatus == DOWNLOAD_STATUS_RUNNING) {
                        ToastUtils.show("分享图片生成中");
                      } else if (mDownloadStatus == DOWNLOAD_STATUS_FAILURE) {
                        downloadImageFailed();
                      }
                      if (mShareImageDownloadTask != null) {
                        mShareImageDownloadTask.setListener(new FileDownloader.DownloadListener() {
                          @Override
                          public void onSuccess(File file) {
                            mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
                            titleBar.showShareBtn(mNormal, view -> showShareImageView(event, fnShare));
                          }

                          @Override
                          public void onFailure(Exception e) {
                            mDownloadStatus = DOWNLOAD_STATUS_FAILURE;
                          }
                        });
                      }
                    }
                  }
                } else titleBar.hideShareBtn();
              }
            } catch (Exception e) {
              AppLog.logException(e);
            }
          }
        }

        if (event.args.containsKey("hideBottomLine")) {
          String hideBottomLine = "";
          if (event.args.get("hideBottomLine") instanceof Boolean) {
            hideBottomLine = String.valueOf(event.args.get("hideBottomLine"));
          } else if (event.args.get("hideBottomLine") instanceof String) {
            hideBottomLine = JavaObject.convertString(event.args.get("hideBottomLine"));
          }

          // Only a Boolean or String "true" hides the line; mBottomLine keeps the choice for later
          // scroll updates.
          if (hideBottomLine.equalsIgnoreCase("true")) {
            mBottomLine = false;
            titleBar.setLineVisibility(View.GONE);
          } else {
            mBottomLine = true;
            titleBar.setLineVisibility(View.VISIBLE);
          }
        }

        if (event.args.containsKey("theme")) {
          Map<String, Object> themeMap = JavaObject.convertMap(event.args.get("theme"));
          if (themeMap != null) {
            try {
              if (!themeMap.isEmpty()) {
                Theme theme = (Theme) JavaObject.convertMapToBean(themeMap, Theme.class, null);
                if (theme != null) {
                  mBgColor = theme.bgColor;
                  titleBar.setTitlebarBgColor(theme.bgColor);
                  // imageTheme 0 means normal buttons; any other value switches to the alternate
                  // button colours.
                  mNormal = JavaObject.convertInteger(theme.imageTheme) == 0;
                  page.setPullBg(mNormal, theme.bgColor);
                  titleBar.showAllBtnStatus(mNormal, mBottomLine, mRightImg);
                  titleBar.setColorStatus(mNormal);
                  titleBar.setTitleTextColor(theme.textColor);
                  titleBar.setRightTextColor(theme.rightTextColor);

                  mScroll = theme.isScroll;
                  // For example, a theme scrollHeight of 200 becomes 100 dp, converted to pixels
                  // for mScrollHeight; a zero height disables the scroll fade.
                  mScrollHeight = DensityUtils.dp2px(mActivity, (float) (theme.scrollHeight / 2.0));
                  if (mScroll && mScrollHeight > 0) {
                    // With a fade active the page starts with a hidden title and a full background
                    // alpha, which the scroll listener then updates.
                    titleBar.setTitleTextColorAlpha(0);
                    titleBar.setBackgroundAlpha(255);
                  }
                }
              }
            } catch (Exception e) {
              // A theme that fails to convert falls back to normal colours with no scroll fade,
              // but keeps any colours already applied.
              mNormal = true;
              mScroll = false;
              AppLog.logException(e);
            }
          }
        } else {
          mNormal = true;
          mScroll = false;
          mBgColor = "";
        }

        // A hidden back button also hides the close button; when the back button is shown, the
        // close button returns only if the page allows it.
        if (event.args.containsKey("hiddenBackButton")) {
          mHiddenBackButton = JavaObject.convertBoolean(event.args.get("hiddenBackButton"));
          if (mHiddenBackButton) {
            titleBar.setHideBackStatus(true);
            titleBar.hideBackBtn();
            titleBar.hideCloseBtn();
          } else {
            titleBar.setHideBackStatus(false);
            titleBar.showBackBtn();
            if (page.isShowCloseBtn()) {
              titleBar.showCloseBtn();
            }
          }
        } else {
          mHiddenBackButton = false;
          titleBar.setHideBackStatus(false);
          titleBar.showBackBtn();
          if (page.isShowCloseBtn()) {
            titleBar.showCloseBtn();
          }
        }

        break;

      // Navigation. A URL with the app's own scheme is handed to the router and the web activity
      // stays open; otherwise an optional pageName selects a main tab and the web activity is
      // finished.
      case 3:
        if (event.args != null && !event.args.isEmpty()) {
          if (event.args.containsKey("url")) {
            String url = JavaObject.convertString(event.args.get("url"));
            if (!TextUtils.isEmpty(url)) {
              try {
                Uri uri = Uri.parse(url);
                if ("bdlicai".equals(uri.getScheme())) {
                  Routers.open(mActivity, url);
                  return;
                }
              } catch (Exception ignored) {
              }
            }
          }
          if (event.args.containsKey("pageName")) {
            String pageName = JavaObject.convertString(event.args.get("pageName"));
            // Tab indices: home 0, mine 3, finance 1 for selectIndex 0 or when it is absent or
            // unparseable, and 2 for selectIndex 1; other values start no tab.
            switch (pageName) {
              case "home":
                MainActivity.startWithTab(mActivity, 0);
                break;
              case "finance":
                if (event.args.containsKey("selectIndex")) {
                  try {
                    int selectIndex = Integer.parseInt(JavaObject.convertString(event.args.get("selectIndex")));
                    if (selectIndex == 0) {
                      MainActivity.startWithTab(mActivity, 1);
                    } else if (selectIndex == 1) {
                      MainActivity.startWithTab(mActivity, 2);
                    }
                  } catch (Exception e) {
                    MainActivity.startWithTab(mActivity, 1);
                  }
                } else MainActivity.startWithTab(mActivity, 1);
                break;
              case "mine":
                MainActivity.startWithTab(mActivity, 3);
                break;
              default:
                break;
            }
          }
        }
        // Reached whenever no routed URL returned early, including when args are empty or pageName
        // is unknown.
        mActivity.finishWebActivity();
        break;

      // Chat launch with callback: the result string goes back with code 0, and a failure returns
      // -1.
      case 5:
        final String callBackUrl2 = callbackUrl;
        ChatLauncher.launchWithCallback(mActivity, new ChatLauncher.Callback() {
          @Override
          public void onResult(String result) {
            loadUrlForCallBack(webView, event.callbackName, callBackUrl2, 0, result);
          }

          @Override
          public void onFail(int errorCode, String message) {
            loadUrlForCallBack(webView, event.callbackName, callBackUrl2, -1);
          }
        });
        break;

      // Device details are wrapped with code 0 and "succ" by loadUrlForDeviceInfo; a failure to
      // collect them is logged and the page gets no callback.
      case 7:
        try {
          loadUrlForDeviceInfo(webView, event.callbackName, callbackUrl, DeviceInfo.createDeviceInfo(mActivity));
        } catch (Exception e) {
          AppLog.logException(e);
        }
        break;

      // Direct share request from the page; the same rules as the title bar share button apply,
      // but the link share dialog gets no extra channels.
      case 6:
        try {
          if (event.args != null && !event.args.isEmpty()) {
            FNShare fnShare = (FNShare) JavaObject.convertMapToBean(event.args, FNShare.class, QrShare.class);
            if (fnShare != null) {
              if ("0".equals(fnShare.shareType)) {
                showShareView(event, fnShare, false);
              } else if ("1".equals(fnShare.shareType)) {
                if (mDownloadStatus == DOWNLOAD_STATUS_SUCCESS) {
                  showShareImageView(event, fnShare);
                } else {
                  if (mDownloadStatus == DOWNLOAD_STATUS_RUNNING) {
                    ToastUtils.show("分享图片生成中");
                  } else if (mDownloadStatus == DOWNLOAD_STATUS_FAILURE) {
                    downloadImageFailed();
                  }

                  if (mShareImageDownloadTask != null) {
                    mShareImageDownloadTask.setListener(new FileDownloader.DownloadListener() {
                      @Override
                      public void onSuccess(File file) {
                        mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
                        showShareImageView(event, fnShare);
                      }

                      @Override
                      public void onFailure(Exception e) {
                        mDownloadStatus = DOWNLOAD_STATUS_FAILURE;
                      }
                    });
                  }
                }
              }
            }
          }
        } catch (Exception e) {
          AppLog.logException(e);
        }
        break;

      case 8:
        if (event.args == null || event.args.isEmpty()) break;

        // -1 marks an opacity that is missing or not a valid float; an empty colour marks a colour
        // that is missing; both are passed on to setBgAlpha as they are.
        float opacity = -1.0f;
        if (event.args.containsKey("opacity")) {
          String opacityValue = JavaObject.convertString(event.args.get("opacity"));
          try {
            opacity = Float.parseFloat(opacityValue);
          } catch (Exception e) {
            AppLog.logException(e);
          }
        }

        String color = "";
        if (event.args.containsKey("color")) {
          color = JavaObject.convertString(event.args.get("color"));
        }

        titleBar.setBgAlpha(opacity, color);
        break;

      case 9:
        // Opens the insurance page in chat, logging in first if needed; a failed login only shows
        // its message and the page gets no callback.
        if (NetworkUtil.isNetworkConnected(mActivity)) {
          if (LoginManager.isLoggedIn()) {
            ChatLauncher.launch(mActivity, PageUrls.insureUrl);
          } else {
            LoginManager.login(mActivity, new LoginManager.LoginCallback() {
              @Override
              public void onSuccess() {
                ChatLauncher.launch(mActivity, PageUrls.insureUrl);
              }

              @Override
              public void onFail(int errorCode, String errorMessage) {
                ToastUtils.show(errorMessage);
              }
            });
          }
        } else {
          ToastUtils.show(mActivity.getString(R.string.network_error));
        }
        break;

      case 11:
        CouponRequest.load(event.callbackName, mActivity);
        break;

      // A Boolean result maps to code 0 for true and -1 for false; any other type sends no
      // callback.
      case 12:
        if (event.args != null) {
          Object obj = event.args.get("result");
          if (obj instanceof Boolean) {
            boolean result = (boolean) obj;
            loadUrlForCallBack(webView, event.callbackName, callbackUrl, result ? 0 : -1);
          }
        }
        break;

      // Opens url1 in chat. When login is "true" and the user is logged out, the login result goes
      // to the page first (0 or -1) and the URL opens only after a successful login; other
      // exceptions are swallowed.
      case 13:
        if (event.args == null || event.args.isEmpty() || !event.args.containsKey("url"))
          break;
        try {
          String url1 = JavaObject.convertString(event.args.get("url"));
          if (TextUtils.isEmpty(url1)) break;
          String login = "";
          if (event.args.get("login") instanceof Boolean) {
            login = String.valueOf(event.args.get("login"));
          } else if (event.args.get("login") instanceof String) {
            login = JavaObject.convertString(event.args.get("login"));
          }
          //未登录走登录。
          if (login.equalsIgnoreCase("true")) {
            if (LoginManager.isLoggedIn()) {
              ChatLauncher.launch(mActivity, url1);
            } else {
              final String callBackUrl3 = callbackUrl;
              LoginManager.login(mActivity, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                  loadUrlForCallBack(webView, event.callbackName, callBackUrl3, 0);
                  ChatLauncher.launch(mActivity, url1);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                  loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -1);
                }
              });
            }
          } else {
            ChatLauncher.launch(mActivity, url1);
          }
        } catch (Exception e) {
        }
        break;

      // Hash change inside the page: ignored for an empty URL or an error page, otherwise the
      // layout is chosen by the fullWebView=1 query text, the title is reset and the styling
      // fields are cleared.
      case 15:
        if (!TextUtils.isEmpty(callbackUrl) && !WebHelper.isContainsAllErrorPage(callbackUrl)) {
          page.onHashChange();
          if (callbackUrl.contains("fullWebView=1")) {
            page.loadFullScreenLayout();
          } else {
            page.loadCommonLayout();
          }
          page.resetTitle();
          reset();
        }
        break;

      // Cases 16 to 18 share one pattern: an options string starts a chat flow, and its result
      // comes back as code 0, or as -1 when the result is empty.
      case 16:
        if (event.args == null || event.args.isEmpty()) break;
        if (!event.args.containsKey("options")) break;
        String options = JavaObject.convertString(event.args.get("options"));
        if (!TextUtils.isEmpty(options)) {
          final String callBackUrl3 = callbackUrl;
          ChatLauncher.launchForResult((Context) mActivity, options, result -> {
            if (webView != null) {
              if (!TextUtils.isEmpty(result)) {
                loadUrlForCallBack(webView, event.callbackName, callBackUrl3, 0, result);
              } else {
                loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -1);
              }
            }
          });
        }
        break;

      case 17:
        if (event.args == null || event.args.isEmpty()) break;
        if (!event.args.containsKey("options")) break;
        String options1 = JavaObject.convertString(event.args.get("options"));
        if (!TextUtils.isEmpty(options1)) {
          final String callBackUrl3 = callbackUrl;
          ChatLauncher.launchForActivityResult(mActivity, options1, result -> {
            if (webView != null) {
              if (!TextUtils.isEmpty(result)) {
                loadUrlForCallBack(webView, event.callbackName, callBackUrl3, 0, result);
              } else {
                loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -1);
              }
            }
          });
        }
        break;

      case 18:
        if (event.args == null || event.args.isEmpty()) break;
        if (!event.args.containsKey("options")) break;
        String options2 = JavaObject.convertString(event.args.get("options"));
        if (!TextUtils.isEmpty(options2)) {
          final String callBackUrl3 = callbackUrl;
          ChatLauncher.launchForResultWithOptions(mActivity, options2, result -> {
            if (webView != null) {
              if (!TextUtils.isEmpty(result)) {
                loadUrlForCallBack(webView, event.callbackName, callBackUrl3, 0, result);
              } else {
                loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -1);
              }
            }
          });
        }
        break;

      case 19:
        if (null != mActivity) {
          mActivity.finishWebActivity();
        }
        break;

      // Preloads the share image so a later share with shareType "1" can use it; an empty URL does
      // nothing.
      case 20:
        if (event.args != null && !event.args.isEmpty() && event.args.containsKey("shareImageUrl")) {
          mImageUrl = JavaObject.convertString(event.args.get("shareImageUrl"));
          if (!TextUtils.isEmpty(mImageUrl)) {
            downloadShareImage();
          }
        }
        break;

      // Opens a PDF. Callback codes: -3 no network, -2 missing args, URL or key, -1 download
      // failure or checksum mismatch, -4 decryption failure or exception, 0 success. A request
      // made while another PDF is opening is dropped without a callback.
      case 21:
        if (mIsPdfOpening) break;
        mIsPdfOpening = true;
        if (NetworkUtil.isNetworkConnected(mActivity)) {
          if (event.args != null && !event.args.isEmpty()) {
            if (event.args.containsKey("pdfUrl")) {
              String pdfUrl = JavaObject.convertString(event.args.get("pdfUrl"));
              if (!TextUtils.isEmpty(pdfUrl)) {
                String fileName = JavaObject.convertString(event.args.get("title"));
                String md5 = JavaObject.convertString(event.args.get("md5"));
                boolean isEncrypt = false;
                if (event.args.get("isEncrypt") instanceof Boolean) {
                  isEncrypt = (Boolean) event.args.get("isEncrypt");
                }
                // Encrypted files are downloaded into the app's files directory, decrypted with
                // key and iv into decrypt.pdf, and the downloaded copy is deleted before the
                // checksum is checked and the file opened.
                if (isEncrypt) {
                  if (mLoadingDialog == null) {
                    mLoadingDialog = new MessageLoadingDialog(mActivity);
                  }
                  mLoadingDialog.setMessage("正在加载");
                  mLoadingDialog.setCancelable(false);
                  mLoadingDialog.show();
                  // Any earlier PDF download is cancelled so only the newest task remains queued.
                  if (mFileDownloader != null) {
                    mFileDownloader.cancelAll();
                  } else {
                    mFileDownloader = new FileDownloader();
                  }
                  FileDownloader.DownloadTask task = new FileDownloader.DownloadTask()
                      .setUrl(pdfUrl)
                      .setDirectory(mActivity.getFilesDir());
                  final String callBackUrl3 = callbackUrl;
                  task.setListener(new FileDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                      String key = JavaObject.convertString(event.args.get("key"));
                      if (!TextUtils.isEmpty(key)) {
                        String filePath = task.getDirectory() + File.separatorChar + "decrypt.pdf";
                        if (AesUtils.decryptFile(key, JavaObject.convertString(event.args.get("iv")), task.getFullPath(), filePath)) {
                          FileUtils.deletePath(task.getFullPath());
                          try {
                            // An empty md5 skips verification; otherwise the decrypted file's
                            // digest must equal it exactly.
                            if (!TextUtils.isEmpty(md5)) {
                              String fileMD5 = Md5Utils.md5FilePath(filePath);
                              if (!md5.equals(fileMD5)) {
                                showFileError();
                                loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -1);
                                return;
                              }
                            }
                            mLoadingDialog.dismiss();
                            WebBrowser.start(mActivity, filePath, TextUtils.isEmpty(fileName) ? task.getFileName()
                                : fileName);
                            mIsPdfOpening = false;
                            loadUrlForCallBack(webView, event.callbackName, callBackUrl3, 0);
                          } catch (Exception e) {
                            showFileError();
                            loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -4);
                            AppLog.logException(e);
                          }
                        } else {
                          showFileError();
                          loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -4);
                        }
                      } else {
                        showFileError();
                        loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -2);
                      }
                    }

                    @Override
                    public void onFailure(Exception e) {
                      showFileError();
                      loadUrlForCallBack(webView, event.callbackName, callBackUrl3, -1);
                    }
                  });
                  mFileDownloader.enqueue(task);
                } else {
                  // Plain PDFs open from the URL; without a title the last path segment is used,
                  // so ".../docs/a.pdf" shows "a.pdf".
                  WebBrowser.start(mActivity, pdfUrl,
                      TextUtils.isEmpty(fileName) ? pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1) : fileName);
                  mIsPdfOpening = false;
                  loadUrlForCallBack(webView, event.callbackName, callbackUrl, 0);
                }
              } else {
                showFileError();
                loadUrlForCallBack(webView, event.callbackName, callbackUrl, -2);
              }
            } else {
              showFileError();
              loadUrlForCallBack(webView, event.callbackName, callbackUrl, -2);
            }
          } else {
            showFileError();
            loadUrlForCallBack(webView, event.callbackName, callbackUrl, -2);
          }
        } else {
          showFileError();
          loadUrlForCallBack(webView, event.callbackName, callbackUrl, -3);
        }
        break;

      case 22:
        // Fund update with action 1: the two percent flags are converted to integers before the
        // map becomes a MyFundsBean; a conversion error is logged.
        if (event.args != null && !event.args.isEmpty() && event.args.containsKey("selectedFund")) {
          try {
            Map<String, Object> fundMap = JavaObject.convertMap(event.args.get("selectedFund"));
            if (fundMap.containsKey("navPercentFlag")) {
              fundMap.put("navPercentFlag", JavaObject.convertInteger(fundMap.get("navPercentFlag")));
            }
            if (fundMap.containsKey("incomePercentFlag")) {
              fundMap.put("incomePercentFlag", JavaObject.convertInteger(fundMap.get("incomePercentFlag")));
            }
            MyFundsBean fundsBean = (MyFundsBean) JavaObject.convertMapToBean(fundMap, MyFundsBean.class, null);
            MyFundsManager.updateFund(1, fundsBean);
          } catch (Exception e) {
            AppLog.logException(e);
          }
        }
        break;

      case 23:
        // Fund update with action 2 that carries only the fund code.
        if (event.args != null && !event.args.isEmpty() && event.args.containsKey("fundCode")) {
          try {
            String fundCode = JavaObject.convertString(event.args.get("fundCode"));
            MyFundsBean fundsBean = new MyFundsBean();
            fundsBean.setFundCode(fundCode);
            MyFundsManager.updateFund(2, fundsBean);
          } catch (Exception e) {
            AppLog.logException(e);
          }
        }
        break;

      // Starts recording. hallId and businessId must parse as integers and waitTime is parsed when
      // present. mRecord is saved before parsing, so a parse failure can still report -5 to the
      // page. When camera or audio permission is missing, the flow continues in
      // onRequestPermissionsResult with request code 256.
      case 24:
        if (event.args == null || event.args.isEmpty()) break;
        try {
          Record record = (Record) JavaObject.convertMapToBean(event.args, Record.class, null);
          if (record != null) {
            record.callbackName = event.callbackName;
            mRecord = record;
            record.hId = Integer.parseInt(record.hallId);
            record.bId = Integer.parseInt(record.businessId);
            if (!TextUtils.isEmpty(record.waitTime)) {
              record.wTime = Integer.parseInt(record.waitTime);
            }
            record("A_Record_Request", "A_Record_Request");
            RecordUtils.uploadLog(mActivity, mRecord, "A_Record_Request", "");
            String[] deniedPermissions = PermissionUtils.getDeniedPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            if (deniedPermissions != null) {
              ActivityCompat.requestPermissions(mActivity, deniedPermissions, 256);
            } else {
              startRecord(mActivity, record);
            }
          }
        } catch (Exception e) {
          if (mRecord != null) {
            record("A_Record_ParamFail", "A_Record_ParamFail");
            RecordUtils.uploadLog(mActivity, mRecord, "A_Record_ParamFail", "");
            callbackToH5("-5", mRecord.callbackName);
          }
          AppLog.logException(e);
        }
        break;

      // Delivers a prepared result string with code 0; callbackToH5 uses this type to send
      // recording error codes such as "-5" as the message text.
      case 25:
        if (event.args == null || event.args.isEmpty()) break;
        String key = JavaObject.convertString(event.args.get("result"));
        loadUrlForCallBack(webView, event.callbackName, callbackUrl, 0, key);
        break;

      // App store page takes precedence when marketName is non-empty; an empty marketName, or none
      // at all, falls back to opening url in the browser when it is non-empty.
      case 26:
        if (event.args == null || event.args.isEmpty()) break;
        try {
          String url = "";
          if (event.args.containsKey("url")) {
            url = JavaObject.convertString(event.args.get("url"));
          }
          if (event.args.containsKey("marketName")) {
            String marketName = JavaObject.convertString(event.args.get("marketName"));
            if (!TextUtils.isEmpty(marketName)) {
              AppUtils.openMarketDetail(mActivity, marketName);
            } else {
              if (!TextUtils.isEmpty(url)) {
                WebBrowser.start(mActivity, url);
              }
            }
          } else {
            if (!TextUtils.isEmpty(url)) {
              WebBrowser.start(mActivity, url);
            }
          }
        } catch (Exception e) {
          AppLog.logException(e);
        }
        break;

      // Each item becomes a notice dialog queued with priority 1, its position taken from
      // popUpPosition minus one; an exception stops the remaining items.
      case 27:
        if (event.args == null || event.args.isEmpty() || !event.args.containsKey("data"))
          break;
        try {
          List list = JavaObject.convertList(event.args.get("data"));
          if (list != null) {
            for (int i = 0; i < list.size(); i++) {
              NoticeAd.NoticeAdBean bean = (NoticeAd.NoticeAdBean) JavaObject.convertMapToComplexBean((Map<String, Object>) list.get(i), NoticeAd.NoticeAdBean.class, null);
              bean.setShowPriority(1);
              bean.setShowPosition(DialogModuleBase.transferShowPosition(bean.getPopUpPosition() - 1));
              NoticeDialogModule module = new NoticeDialogModule();
              module.setModule(bean);
              DialogQueue.getInstance().enqueue(module, mActivity);
            }
          }
        } catch (Exception e) {
          AppLog.appendToFile(e.toString());
          e.printStackTrace();
        }
        break;

      // Measures the top of the element with id viewer, converts it from dp to pixels and sets it
      // as the web view's scroll distance; a null or empty result is ignored.
      case 28:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          webView.evaluateJavascript("javascript:document.getElementById('viewer').getBoundingClientRect().top", value -> {
            AppLog.debug("jsvalue: " + value);
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
              try {
                float top = DensityUtils.dp2px(mActivity, Float.parseFloat(value));
                webView.setScrollDistance(top);
              } catch (Exception e) {
                AppLog.logException(e);
              }
            }
          });
        } else {
          // Before KitKat the script is only run, so no value comes back and the scroll distance
          // is not set.
          webView.loadUrl("javascript:document.getElementById('viewer').getBoundingClientRect().top");
        }
        break;

      default:
        break;
    }
  }

  /**
   * Shared by every PDF failure path: clears the opening guard so the page may retry, closes the
   * loading dialog and shows a toast.
   */
  private void showFileError() {
    mIsPdfOpening = false;
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
    }
    ToastUtils.show("文件打开异常，请稍后再试。");
  }

  /**
   * Continues a recording request after the permission prompt. With both permissions granted,
   * recording starts for mRecord. Otherwise the page gets -4, a stat event is sent, the first
   * missing permission (camera before audio) is logged, and a dialog offers the settings screen.
   */
  public void onRequestPermissionsResult(Activity activity, int requestCode) {
    if (activity == null) return;
    if (requestCode == 256) {
      String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
      if (deniedPermissions == null) {
        startRecord(mActivity, mRecord);
      } else {
        if (mRecord != null) {
          callbackToH5("-4", mRecord.callbackName);
        }
        record("A_Record_AuthFail", "A_Record_AuthFail");
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
          RecordUtils.uploadLog(mActivity, mRecord, "A_Record_CameraAuthFail", "");
        } else if (!PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
          RecordUtils.uploadLog(mActivity, mRecord, "A_Record_AudioAuthFail", "");
        }
        showDetailsDialog(activity);
      }
    }
  }

  /**
   * Refuses with -6 when offline and with -7 when logged out, though the login check is skipped
   * while AppFlags.stethoEnabled is set; a null record does nothing.
   */
  private void startRecord(Context context, Record record) {
    if (record != null) {
      if (!NetworkUtil.isNetworkConnected(context)) {
        callbackToH5("-6", record.callbackName);
        return;
      }
      if (!AppFlags.stethoEnabled) {
        if (!LoginManager.isLoggedIn()) {
          callbackToH5("-7", record.callbackName);
          return;
        }
      }
      RecordActivity.start(context, record);
    }
  }

  /**
   * Sends an error code to the page by posting a type 25 message on the default EventBus instead
   * of loading the callback directly. MESSAGE_TYPE 4096 lets callNative accept it without a
   * matching web view, and case 25 delivers the code as the message with errCode 0. Empty code or
   * callback names are dropped.
   */
  private void callbackToH5(String errorCode, String callback) {
    if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(callback)) return;
    JavaObject object = new JavaObject();
    object.callbackName = callback;
    object.args = new HashMap<>();
    object.args.put("result", errorCode);
    Bundle bundle = new Bundle();
    bundle.putInt("MESSAGE_TYPE", 4096);
    MessageEvent event = new MessageEvent(25, object, bundle);
    EventBus.getDefault().post(event);
  }

  private void record(String action, String tag) {
    try {
      ArrayMap<String, String> arrayMap = new ArrayMap<>(2);
      // Missing recording ids are reported as "-1" for callbackID and "-2" for itemId.
      arrayMap.put("callbackID", mRecord != null && !TextUtils.isEmpty(mRecord.callbackID) ? mRecord.callbackID : "-1");
      arrayMap.put("itemId", mRecord != null && !TextUtils.isEmpty(mRecord.itemId) ? mRecord.itemId : "-2");
      StatTracker.track(mActivity, new StatEvent.Builder()
          .setTag(tag)
          .setAction(action)
          .setParams(arrayMap)
          .build()
      );
    } catch (Exception ignored) {
    }
  }

  /**
   * Static because it needs only the given activity; the positive button opens this app's settings
   * page, and any failure to build the dialog is logged.
   */
  private static void showDetailsDialog(Activity activity) {
    try {
      ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(activity);
      builder.setMessage("请在手机的设置中，允许示例应用访问你的相机和录音。")
          .showButtons()
          .setNegativeText("取消")
          .setPositiveText("去设置")
          .setPositiveListener(view -> AppUtils.openAppDetailSettingsByPackage(activity, activity.getPackageName()))
          .setNegativeListener(view -> builder.dismiss())
          .show();
    } catch (Exception e) {
      AppLog.logException(e);
    }
  }

  /**
   * Device info always goes back with code 0 and "succ".
   */
  private void loadUrlForDeviceInfo(WebView webView, String callbackName, String callbackUrl, DeviceInfo deviceInfo) {
    JsDevice deviceObj = new JsDevice(0, "succ", deviceInfo);
    loadUrl(webView, WebHelper.buildCallbackFunc(callbackName, deviceObj), callbackUrl);
  }

  /**
   * Only the first extra message is used and the rest are ignored; code 0 gives "succ" and any
   * other code gives "fail".
   */
  public void loadUrlForCallBack(WebView webView, String callbackName, String callbackUrl, int errCode, String... msg) {
    JsObj jsObj = new JsObj(errCode, errCode == 0 ? "succ" : "fail", msg != null && msg.length > 0 ? msg[0] : null);
    loadUrl(webView, WebHelper.buildCallbackFunc(callbackName, jsObj), callbackUrl);
  }

  /**
   * Here callbackUrl is the script to run and url is the page URL used for cookies. An empty
   * script is skipped, work off the main thread is posted to the view, and errors are ignored.
   */
  private void loadUrl(final WebView webView, final String callbackUrl, final String url) {
    if (webView == null || TextUtils.isEmpty(callbackUrl)) {
      return;
    }

    try {
      if (AppUtils.isMainThread()) {
        syncCookie(webView, callbackUrl, url);
        webView.loadUrl(callbackUrl);
      } else {
        webView.post(() -> {
          syncCookie(webView, callbackUrl, url);
          webView.loadUrl(callbackUrl);
        });
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * For a javascript: script, cookies are synced for the page URL only when one was given; any
   * other URL syncs cookies for itself. Nothing happens without a cookie plugin on the activity.
   */
  private void syncCookie(WebView webView, String callbackUrl, String url) {
    if (mActivity == null) {
      return;
    }
    CookiePlugin cookiePlugin = (CookiePlugin) mActivity.getPlugin("COOKIE_PLUGIN");
    if (cookiePlugin == null) {
      return;
    }
    if (callbackUrl.startsWith("javascript:")) {
      if (!TextUtils.isEmpty(url)) {
        AppLog.appendToFile("sync jsbridge callback");
        cookiePlugin.syncCookieFromH5(url, webView);
        cookiePlugin.setCookiesForH5(url, webView);
      }
    } else {
      AppLog.appendToFile("sync jsbridge callback");
      cookiePlugin.syncCookieFromH5(callbackUrl, webView);
      cookiePlugin.setCookiesForH5(callbackUrl, webView);
    }
  }

  /**
   * Marks the download as running and cancels earlier share image tasks. The image is reused when
   * its file exists and the stored URL equals mImageUrl; otherwise the URL is stored, the share
   * cache is cleared and the task is queued.
   */
  private void downloadShareImage() {
    mDownloadStatus = DOWNLOAD_STATUS_RUNNING;
    if (mDownloadManager != null) {
      mDownloadManager.cancelAll();
    } else {
      mDownloadManager = new FileDownloader();
    }
    mShareImageDownloadTask = new FileDownloader.DownloadTask()
        .setUrl(mImageUrl)
        .setDirectory(mActivity.getExternalFilesDir("Share"));
    // The task builds the file path from its URL and directory, so the same URL maps to the same
    // file.
    File file = new File(mShareImageDownloadTask.getFullPath());
    if (file.exists() && CommonConfig.getInstance().getString(SHARE_IMAGE_URL, "").equals(mImageUrl)) {
      mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
    } else {
      CommonConfig.getInstance().putString(SHARE_IMAGE_URL, mImageUrl);
      ShareNetworkUtils.clearShareCache(mActivity);
      mShareImageDownloadTask.setListener(new FileDownloader.DownloadListener() {
        @Override
        public void onSuccess(File file) {
          mDownloadStatus = DOWNLOAD_STATUS_SUCCESS;
        }

        @Override
        public void onFailure(Exception e) {
          mDownloadStatus = DOWNLOAD_STATUS_FAILURE;
        }
      });
      mDownloadManager.enqueue(mShareImageDownloadTask);
    }
  }

  /**
   * Link share dialog. When it is opened from the title bar button, extra channels 1001 to 1003
   * are added, and the item interceptor handles them natively.
   */
  private void showShareView(JavaObject event, FNShare fnShare, boolean isRefresh) {
    StatTracker.trackEvent(mActivity, "A_InformationDetail_Share");
    ShareDialog builder = new ShareDialog(mActivity)
        .setShare(buildShare(fnShare, false))
        .setChannels(buildChannels(fnShare))
        .setShareListener(buildShareCallback(event))
        .setItemInterceptor(buildOnShareClickListener(fnShare));
    if (isRefresh) {
      builder.setExtraChannels(new int[]{1001, 1002, 1003});
    }
    builder.show();
  }

  /**
   * Decodes the downloaded file into a bitmap for an image share dialog; a missing task, a failed
   * decode or an exception shows a toast and starts the download again, and the stream is always
   * closed.
   */
  final void showShareImageView(JavaObject event, FNShare fnShare) {
    FileInputStream fileInputStream = null;
    try {
      if (mDownloadManager != null && mShareImageDownloadTask != null) {
        fileInputStream = new FileInputStream(mShareImageDownloadTask.getFullPath());
        Bitmap bitmap = XrayBitmapInstrument.decodeStream(fileInputStream);
        if (bitmap != null) {
          new ShareDialog(mActivity, bitmap)
              .setShare(buildShare(fnShare, true))
              .setChannels(buildChannels(fnShare))
              .setShareListener(buildShareCallback(event))
              .setItemInterceptor(buildOnShareClickListener(fnShare))
              .setTopPadding(50)
              .show();
        } else {
          downloadImageFailed();
        }
      } else {
        downloadImageFailed();
      }
    } catch (Exception e) {
      downloadImageFailed();
      AppLog.logException(e);
    } finally {
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (IOException e) {
          AppLog.logException(e);
        }
      }
    }
  }


  private void downloadImageFailed() {
    ToastUtils.show("分享图片还未生成，稍后再试");
    downloadShareImage();
  }

  /**
   * With has true the share is type 2 and uses the local image path; otherwise it is type 0 and
   * uses the remote imageUrl from the page.
   */
  private Share buildShare(FNShare share, boolean has) {
    Share build = new Share.Builder()
        .setType(has ? 2 : 0)
        .setTitle(share.title)
        .setContent(share.content)
        .setLinkUrl(share.linkUrl)
        .setImageUrl(has ? (mDownloadManager != null && mShareImageDownloadTask != null ? mShareImageDownloadTask.getFullPath() : "") : share.imageUrl)
        .build();
    return build;
  }

  private int[] buildChannels(FNShare share) {
    int[] channels;
    // Type "2" adds channels 6 and 7, which the interceptor handles by sending an SMS and opening
    // the QR share screen.
    if ("2".equals(share.type)) {
      channels = new int[]{1, 2, 5, 6, 7};
    } else {
      channels = new int[]{1, 2, 5};
    }
    return channels;
  }

  /**
   * Reports the share outcome straight to the event's own web view: code 0 and "succ" on success,
   * and -1 with "error" on failure or cancel; unlike loadUrl, this does no cookie sync and no
   * posting to the main thread.
   */
  private ShareListener buildShareCallback(JavaObject event) {
    ShareListener shareListener = new ShareListener() {
      @Override
      public void onSuccess() {
        this.callbackToH5(true);
      }

      @Override
      public void onFail() {
        this.callbackToH5(false);
      }

      @Override
      public void onCancel() {
        this.callbackToH5(false);
      }

      private void callbackToH5(boolean isSuccess) {
        try {
          if (event != null && event.webview != null) {
            event.webview.loadUrl(WebHelper.buildCallbackFunc(event.callbackName, new JsObj(isSuccess ? 0 : -1, isSuccess ? "succ" : "error", "")));
          }
        } catch (Exception e) {
          AppLog.logException(e);
        }
      }
    };
    return shareListener;
  }

  /**
   * Handles the app's own channels natively and returns true for them; other channels return
   * false. Channel 1003 counts as handled even if the reload throws, and a failed login on channel
   * 1001 does nothing.
   */
  private ShareItemInterceptor buildOnShareClickListener(FNShare fnShare) {
    ShareItemInterceptor onShareClickListener = new ShareItemInterceptor() {
      @Override
      public boolean onClick(int channel) {
        boolean isHandle = false;
        switch (channel) {
          case 1001:
            try {
              if (LoginManager.isLoggedIn()) {
                ChatLauncher.launch(mActivity, PageUrls.licaiUcUrl);
              } else {
                LoginManager.login(mActivity, new LoginManager.LoginCallback() {
                  @Override
                  public void onSuccess() {
                    ChatLauncher.launch(mActivity, PageUrls.licaiUcUrl);
                  }

                  @Override
                  public void onFail(int errorCode, String errorMessage) {

                  }
                });
              }
              isHandle = true;
            } catch (Exception e) {
              AppLog.logException(e);
            }
            break;
          case 1002:
            try {
              // Copies the page URL now shown; the toast appears only when the copy reports
              // success.
              if (AppUtils.copyToClipboard(mActivity, mActivity.getCurrentUrl()))
                ToastUtils.show("复制成功");
              isHandle = true;
            } catch (Exception e) {
              AppLog.logException(e);
            }
            break;
          case 1003:
            try {
              mActivity.getWebPage().reload();
            } catch (Exception e) {
              AppLog.logException(e);
            }
            isHandle = true;
            break;

          case 6:
            try {
              AppUtils.sendSms(mActivity, fnShare.smsContent);
              isHandle = true;
            } catch (Exception e) {
              AppLog.logException(e);
            }
            break;

          case 7:
            try {
              QRShareActivity.start(mActivity, fnShare.qrShare);
              isHandle = true;
            } catch (Exception e) {
              AppLog.logException(e);
            }
            break;
        }

        return isHandle;
      }
    };

    return onShareClickListener;
  }
}
