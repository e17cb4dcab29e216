/*
 * Shows a web page inside a screen with a title bar, and handles the native requests that the page
 * sends. onCreate builds preferences before the base class runs, then calls init to create the
 * bridge interface, plugins and web view. It then reads the intent extras, sets up the title bar,
 * writes login cookies for the url's host, subscribes to EventBus and loads the url, but only if
 * it is https on an allowed host. Page lifecycle events come back through onMessage, and bridge
 * requests arrive as MessageEvents in onEvent, which answers the page through loadCallback.
 * Sharing is two steps: a share setting is stored, then a permission grant for code 2 opens the
 * share view.
 */
package com.baidu.finance.common.webviewx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;

import baidu.finance.widget.comino.CominoInterfaceImpl;
import baidu.finance.widget.comino.CominoPreferences;
import baidu.finance.widget.comino.CominoWebView;
import baidu.finance.widget.comino.CominoWebViewEngine;
import baidu.finance.widget.comino.CominoWebViewImpl;
import baidu.finance.widget.comino.PluginEntry;
import baidu.finance.widget.comino.PluginManager;

import com.sylara.finance.MainActivity;
import com.baidu.finance.R;
import com.baidu.finance.api.ApiCookies;
import com.sylara.finance.base.BaseActivity;
import com.baidu.finance.common.login.LoginHelper;
import com.sylara.finance.common.webview.common.DeviceInfo;
import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.common.webview.bridge.JsDevice;
import com.sylara.finance.common.webview.bridge.JsObj;
import com.sylara.finance.app.component.web.MessageEvent;
import com.baidu.finance.common.webview.ShareHelper;
import com.sylara.finance.common.webview.common.WebHelper;
import com.sylara.finance.common.zxing.activity.CaptureActivity;
import com.sylara.finance.crab.CrabInfo;
import home.cards.CrashReporter;
import com.sylara.finance.share.bean.FNShare;
import com.sylara.finance.share.bean.QrShare;
import com.sylara.finance.share.bean.Share;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.baidu.finance.utils.Utils;
import home.cards.ToastUtils;
import com.baidu.finance.utils.DialogUtils;
import com.sylara.finance.widget.ErrorNetView;
import com.sylara.finance.widget.titlebar.TitleBar;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.bankdetection.BankcardDetectionController;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import gpt.AppConfig;
import gpt.SafeSdk;
import home.cards.AccountUtils;
import home.cards.AppLog;
import home.cards.CouponRequest;
import home.cards.StatTracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CominoWebActivity extends BaseActivity {

    /**
     * Intent extra keys read by readIntentExtras; code that starts this screen must use these same
     * keys, while the scroll option is read under the literal key enable_scroll instead.
     */
    private static final String FROM_PUSH_KEY = "IS_FROM_PUSH";
    private static final String IS_EXTERNAL_KEY = "IS_EXTERNAL";
    private static final String URL_KEY = "WEB_URL_KEY";
    private static final String TITLE_KEY = "KEY_TITLE";

    /**
     * Shared by the share button, the share event and the annotated grant/deny methods; the
     * permission proxy also switches on the value 2, so all of them must change together.
     */
    private static final int WRITE_SETTINGS_REQUEST_CODE = 2;

    public static String TAG = "CordovaActivity";

    // The webview for our app
    protected CominoWebView appView;
    /**
     * Created in init; it receives activity results, permission results and saved state, and its
     * onMessage is redirected to this activity's onMessage.
     */
    protected CominoInterfaceImpl cordovaInterface;

    /**
     * Created in loadConfig before super.onCreate; every later read of ShowTitle, Fullscreen,
     * KeepRunning or DefaultVolumeStream depends on it already existing.
     */
    protected CominoPreferences preferences;

    /**
     * Set only in onCreate when Fullscreen is on and the API level is KitKat or newer;
     * onWindowFocusChanged applies the immersive system UI flags while it is true.
     */
    protected boolean immersiveMode;


    /**
     * Refreshed from the KeepRunning preference, defaulting to true, on every loadUrl and
     * loadCallback; passed to the web view on resume, and combined with a pending activity result
     * callback on pause.
     */
    protected boolean keepRunning = true;

    /**
     * Frame that holds the web view; it stays null until createViews runs, which is why reloadPage
     * checks it first.
     */
    private FrameLayout webContainer;
    /**
     * init adds three entries on each call and hands the list to appView.init.
     */
    protected ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>(10);

    private boolean isExternal;
    private boolean enableScroll;

    /**
     * Kept so onActivityResult can pass results to the file chooser before the base class and the
     * bridge interface see them.
     */
    private FileChooserPlugin fileChooserPlugin;

    private TitleBar titleBar;
    private ErrorNetView errorNetView;

    /**
     * title holds the caller's title from the intent, and while it is non-empty it stops page
     * titles from replacing it; currentTitle is the last value setTitle accepted, and the error
     * views apply it again.
     */
    private String title = "";
    private String url = "";
    private String currentTitle = "";
    /**
     * Replaced by every non-null MessageEvent object, whatever its type, and handed to the share
     * view when the permission is granted.
     */
    private JavaObject shareData = null;
    /**
     * Set to this in onCreate and used as the Context for network checks, scanning and card
     * detection.
     */
    private CominoWebActivity hostActivity;

    /**
     * Share settings parsed from a share event (272) or from a showShareBtn title-bar option;
     * hideShareButton clears it and requestWriteSettingsSuccess reads it.
     */
    private FNShare share;
    /**
     * When non-empty, goBack loads this url instead of walking history; each title-bar event (256)
     * that carries arguments sets or clears it.
     */
    private String backUrl = "";

    /**
     * fromPush drives the push page statistics and the return to the main screen in goBack;
     * errorFromPush picks error state 3 in showErrorView. Both read the same extra.
     */
    private boolean fromPush = false;
    private boolean errorFromPush;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // need to activate preferences before super.onCreate to avoid "requestFeature() must be called before adding content" exception
        loadConfig();

        hostActivity = this;

        // Window features and flags are settled here, before super.onCreate, because init later
        // sets the content view; ShowTitle defaults to false, so the title feature is normally
        // removed.
        if(!preferences.getBoolean("ShowTitle", false)) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // SetFullscreen only turns on Fullscreen, which the next check then applies.
        if(preferences.getBoolean("SetFullscreen", false)) {
            preferences.set("Fullscreen", true);
        }

        // With Fullscreen on, KitKat and newer rely on immersive flags applied on window focus,
        // and older versions use the fullscreen window flag; with it off, full screen is forced
        // off explicitly.
        if(preferences.getBoolean("Fullscreen", false)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                immersiveMode = true;
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        // init sets the content view, so initViews, which looks up the title bar and error view in
        // that layout, must come after it; readIntentExtras must come before initViews,
        // syncCookies and loadUrl, which all use url or title.
        init(savedInstanceState);

        readIntentExtras();

        initViews();

        syncCookies();

        // Registered before the first load so the page's requests can reach onEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // Cookies were written just above, so the first request to the host already carries them.
        loadUrl(url);
    }

    /**
     * A missing string extra gives null; syncCookies, loadUrl and setTitle all treat a null url or
     * title as empty and skip their work.
     */
    private void readIntentExtras() {
        url = getIntent().getStringExtra(URL_KEY);
        fromPush = getIntent().getBooleanExtra(FROM_PUSH_KEY, false);
        title = getIntent().getStringExtra(TITLE_KEY);
        isExternal = getIntent().getBooleanExtra(IS_EXTERNAL_KEY, false);
        enableScroll = getIntent().getBooleanExtra("enable_scroll", false);
        errorFromPush = getIntent().getBooleanExtra(FROM_PUSH_KEY, false);
    }

    /**
     * Initialize web container.
     */
    protected void init(Bundle state) {
        // Create the cordova interface (actually a very thin wrapper around the CordovaWebView)
        cordovaInterface = makeCominoInterface();
        // Saved bridge state from onSaveInstanceState is restored only when the activity is
        // recreated.
        if (state != null) {
            cordovaInterface.restoreInstanceState(state);
        }

        // The file chooser instance is also kept in a field so activity results can be routed to
        // it; the list order here is the order handed to the web view.
        fileChooserPlugin = new FileChooserPlugin(this);
        pluginEntries.add(new PluginEntry("JSBridge", new JsBridgePlugin()));
        pluginEntries.add(new PluginEntry("FileChooser", fileChooserPlugin));
        pluginEntries.add(new PluginEntry("urlRoute", new UrlRoutePlugin()));

        appView = makeWebView();
        // If a subclass's makeWebView returns null, the activity finishes instead of showing
        // content.
        if(appView != null) {
            // createViews sets the content view, so it must run before initViews looks up views in
            // that layout.
            createViews();
            // An already initialized view is not given the interface, plugins and preferences a
            // second time.
            if (!appView.isInitialized()) {
                appView.init(cordovaInterface, pluginEntries, preferences);
            }
            cordovaInterface.onCominoInit(appView.getPluginManager());

            // Let the volume keys control the media stream if configured
            if ("media".equals(preferences.getString("DefaultVolumeStream", "").toLowerCase(Locale.ENGLISH))) {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
        } else {
            finish();
        }
    }

    /**
     * Applies the caller's title and a back button, and hides the close slot, right image and
     * share button until a page asks for them.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.web_titlebar);
        setTitle(title);
        initBackButton();
        hideLeftText2();
        hideRightImage();
        hideShareButton();

        errorNetView = (ErrorNetView) findViewById(R.id.error_net_view);
    }

    /**
     * Only the host part of the url is used as the cookie url, so the scheme and path are dropped;
     * an empty or null url skips cookie setup entirely.
     */
    private void syncCookies() {
        if(!TextUtils.isEmpty(url)){
            try {
                final URL domain = new URL(url);
                String host = domain.getHost();

                // Before Lollipop the sync manager must be created before CookieManager is used
                // and synced afterward; from Lollipop on, flush writes the cookies instead.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    CookieSyncManager.createInstance(this);
                }
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Each setCookie call sets one cookie string for the host: the user id, the
                // session token, a bare httponly entry and the shared API cookie string.
                cookieManager.setCookie(host, "LiCai_UID=" + AccountUtils.getUid());
                cookieManager.setCookie(host, "STOKEN=" + LoginHelper.getsToken());
                cookieManager.setCookie(host, "httponly");
                cookieManager.setCookie(host, ApiCookies.getCookie());
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * Runs on each page start so a right text button or background set by the previous page's
     * title event does not carry over; backUrl and share are not touched here.
     */
    private void resetTitleBar() {
        if(titleBar != null){
            titleBar.setRightTextVisibility(View.GONE);
            titleBar.setRightText("");
            titleBar.setRightTextClickListener(null);
            titleBar.setBgAlpha(0f, "#ffffff");
        }
    }

    /**
     * Checks the intent title field, which nothing changes after readIntentExtras, so a
     * caller-supplied title wins for the whole session and page titles apply only without one.
     */
    private void setTitleIfEmpty(String receivedTitle) {
        if(TextUtils.isEmpty(title)){
            setTitle(receivedTitle);
        }
    }

    private void setTitle(String title) {
        if(TextUtils.isEmpty(title) || title.equalsIgnoreCase("undefined") || title.startsWith("http://") ||
                title.startsWith("https://") || title.equals("找不到网页")){
            return;
        }
        titleBar.setTitle(title);
        currentTitle = title;
    }

    /**
     * Used for load errors reported through onMessage: it shows state 3 when the screen came from
     * a push and 0 otherwise. Tapping the error view retries through reloadPage, which loads the
     * original url while this view is visible.
     */
    private void showErrorView(){
        setTitle(currentTitle);
        webContainer.setVisibility(View.GONE);
        errorNetView.setVisibility(View.VISIBLE);
        errorNetView.showErrorState(errorFromPush ? 3 : 0);
        errorNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadPage();
            }
        });
    }

    /**
     * Used when loadUrl rejects a url; it always shows state 3, however the screen was opened.
     */
    private void showNetworkErrorView(){
        setTitle(currentTitle);
        webContainer.setVisibility(View.GONE);
        errorNetView.setVisibility(View.VISIBLE);
        errorNetView.showErrorState(3);
        errorNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadPage();
            }
        });
    }

    /**
     * Called at the start of every loadUrl and loadCallback, so running a callback also hides any
     * error view.
     */
    private void showContentView(){
        webContainer.setVisibility(View.VISIBLE);
        errorNetView.setVisibility(View.GONE);
    }

    private void initBackButton() {
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.mipmap.titlebar_back);
        titleBar.setLeftImgClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    /**
     * Checked in order: a backUrl supplied by the page, then the web history, then leaving the
     * screen.
     */
    final void goBack() {
        if(!TextUtils.isEmpty(backUrl)){
            loadUrl(backUrl);
        }else if (appView != null && appView.canGoBack()) {
            appView.backHistory();
            // The title comes from the back-forward list's current item and applies only when no
            // caller title exists; the close button then lets the user leave without stepping back
            // through every page.
            WebHistoryItem webHistoryItem = appView.copyBackForwardList().getCurrentItem();
            if(webHistoryItem != null){
                setTitleIfEmpty(webHistoryItem.getTitle());
            }
            initCloseButton();
        } else {
            // opened from a push or from outside: go back to the main screen
            if(fromPush || isExternal){
                // Opened from a push or from outside, the main screen is brought forward with its
                // activities above it cleared before this screen finishes.
                DialogUtils.backToMain(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            finish();
        }
    }

    /**
     * The second left slot becomes a close icon that finishes the screen whatever history remains.
     */
    private void initCloseButton() {
        titleBar.setLeftText2Visibility(View.VISIBLE);
        titleBar.setLeftText2("", getResources().getDrawable(R.mipmap.titlebar_close));
        titleBar.setLeftText2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void hideLeftText2(){
        titleBar.setLeftText2Visibility(View.GONE);
    }

    /**
     * The right slot is switched from image to text; tapping it only requests the permission, and
     * the share view opens in requestWriteSettingsSuccess once code 2 is granted.
     */
    private void initShareButton() {
        titleBar.setRightText("");
        titleBar.setRightTextClickListener(null);
        titleBar.setRightImgVisibility(View.GONE);
        titleBar.setRightTextVisibility(View.VISIBLE);
        titleBar.setRightText("分享");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissions.requestPermissions(CominoWebActivity.this, WRITE_SETTINGS_REQUEST_CODE);
            }
        });
    }

    /**
     * Also forgets the parsed share settings, so a new share event or showShareBtn option is
     * needed before sharing again.
     */
    private void hideShareButton(){
        share = null;
        titleBar.setRightTextVisibility(View.GONE);
    }

    /**
     * Swaps any right text for a refresh icon that calls reloadPage.
     */
    private void showRefreshButton() {
        titleBar.setRightTextVisibility(View.GONE);
        titleBar.setRightImgVisibility(View.VISIBLE);
        titleBar.setRightImageResource(R.mipmap.titlebar_refresh);
        titleBar.setRightImgClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
    }

    /**
     * Four cases: online with the error view showing reloads the intent url through loadUrl, so
     * the https and host checks run again; online otherwise reloads the current page; offline with
     * the error view showing does nothing; offline without it still calls reload.
     */
    final void reloadPage() {
        if(webContainer!= null) {
            if(NetworkUtil.isNetworkConnected(hostActivity)){
                if(errorNetView.getVisibility()==View.VISIBLE){
                    // the error page is showing: load the original url again
                    loadUrl(url);
                }else {
                    appView.reload();
                }
            }else{
                if(errorNetView.getVisibility()!=View.VISIBLE){
                    appView.reload();
                }
            }
        }
    }

    private void hideRightImage(){
        titleBar.setRightImgVisibility(View.GONE);
    }

    /**
     * Runs before super.onCreate, so it must not touch views. The user agent ends with the app
     * version between v_s and v_e and the channel id after channelid$; for example version V and
     * channel C give the tail " v_sVv_e channelid$C".
     */
    protected void loadConfig() {
        preferences = new CominoPreferences();
        StringBuilder builder = new StringBuilder();
        builder.append(" BaiduWallet-5.9.0.2-Android").append(" financeapp")
                .append(" v_s" + AppConfig.getVersionName() + "v_e")
                .append(" channelid$" + AppConfig.getChannelId());
        AppLog.debug(builder.toString());
        preferences.set("OverrideUserAgent", builder.toString());
    }

    /**
     * Construct the default web view object.
     */
    protected void createViews() {
        appView.getView().setId(100);
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The content view is set here, during init, so the layout and container exist only after
        // init; the scroll bar setting takes whatever enableScroll holds at this moment.
        setContentView(R.layout.activity_webx);
        View view = appView.getView();
        view.setVerticalScrollBarEnabled(enableScroll);
        webContainer = (FrameLayout) findViewById(R.id.webview_container);
        webContainer.addView(view);
        appView.getView().requestFocusFromTouch();
    }

    /**
     * Create a new web view object.
     *
     * @return web view.
     */
    protected CominoWebView makeWebView() {
        return new CominoWebViewImpl(makeWebViewEngine());
    }

    /**
     * Create a new web view engine object, used by makeWebView.
     *
     * @return web view engine.
     */
    protected CominoWebViewEngine makeWebViewEngine() {
        // Any Throwable from engine creation is logged and null is returned, and makeWebView then
        // passes that null engine to CominoWebViewImpl.
        CominoWebViewEngine webViewEngine = null;
        try{
            webViewEngine = CominoWebViewImpl.createEngine(this, preferences);
        }catch (Throwable throwable){
            Log.e(TAG, "Failed to create web view engine", throwable);
        }
        return webViewEngine;
    }

    /**
     * Construct the default interface object.
     */
    protected CominoInterfaceImpl makeCominoInterface() {
        // Anonymous subclass so that messages sent to the interface reach this activity's
        // onMessage.
        return new CominoInterfaceImpl(this) {
            @Override
            public Object onMessage(String id, Object data) {
                return CominoWebActivity.this.onMessage(id, data);
            }
        };
    }

    /**
     * Load the url in the web view. Only https urls of allowed hosts are loaded;
     * others, including urls that cannot be parsed, show the error view.
     */
    public void loadUrl(String url) {
        boolean allowed = false;
        // Creates the web view on demand if none exists yet.
        if (appView == null) {
            init(null);
        }
        // The content view is shown before validation, so a rejected url switches straight to the
        // network error view.
        showContentView();
        // An empty or null url is ignored and leaves the current page as it was.
        if (!TextUtils.isEmpty(url)) {
            keepRunning = preferences.getBoolean("KeepRunning", true);
            try {
                URL parsedUrl = new URL(url);
                // The scheme test ignores case, so HTTPS passes and http is rejected even for an
                // allowed host; the host must then pass UrlRoutePlugin.isHostAllowed.
                if (parsedUrl.getProtocol().equalsIgnoreCase("https")) {
                    if (UrlRoutePlugin.isHostAllowed(parsedUrl.getHost())) {
                        allowed = true;
                    } else {
                        // Each rejection, whether a host failure, a non-https scheme or an
                        // unparsable url, is reported with the url to the crash reporter before
                        // the error view is shown.
                        CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                                .setMessage("【WebView】hostname校验失败").setUrl(url).build());
                    }
                } else {
                    CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                            .setMessage("【WebView】非https请求拦截").setUrl(url).build());
                }
            } catch (MalformedURLException e) {
                CrashReporter.report(new CrabInfo.Builder(getClass().getName())
                        .setMessage("【WebView】url解析失败").setUrl(url).build());
            }
            if (allowed) {
                appView.loadUrlIntoView(url, true);
            } else {
                showNetworkErrorView();
            }
        }
    }

    /**
     * Run a javascript callback built by this activity in the web view.
     */
    private void loadCallback(String script) {
        // Unlike loadUrl there is no scheme or host check; every caller in onEvent passes a script
        // built by WebHelper.buildCallbackFunc.
        if (appView == null) {
            init(null);
        }
        showContentView();
        if (!TextUtils.isEmpty(script)) {
            keepRunning = preferences.getBoolean("KeepRunning", true);
            appView.loadUrlIntoView(script, true);
        }
    }

    /**
     * The request code is recorded on the interface before launching. If launching throws, for
     * example because no activity handles the intent, the failure is logged and onActivityResult
     * runs at once with RESULT_CANCELED and null data.
     */
    @Override
    @SuppressLint("NewApi")
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            cordovaInterface.setActivityResultRequestCode(requestCode);
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            AppLog.logException(e);
            onActivityResult(requestCode, RESULT_CANCELED, null);
        }
    }

    /**
     * Results go to the file chooser first, then the base class, then the bridge interface; the
     * null intent from the launch failure path reaches all three.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLog.debug("Incoming Result. Request code = " + requestCode);
        if (fileChooserPlugin != null) {
            fileChooserPlugin.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The final call you receive before your activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in onCreate; without it the destroyed
        // activity would stay subscribed to MessageEvents.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    /*
     * Hook in Cordova for menu plugins
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu callbacks are posted to the plugins by name with the menu or item as data; prepare
        // and item selection return true without asking the base class.
        if (appView != null) {
            appView.getPluginManager().postMessage("onCreateOptionsMenu", menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (appView != null) {
            appView.getPluginManager().postMessage("onPrepareOptionsMenu", menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (appView != null) {
            appView.getPluginManager().postMessage("onOptionsItemSelected", item);
        }
        return true;
    }

    /**
     * Called by the system when the device configuration changes while your activity is running.
     *
     * @param newConfig the new configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (appView == null) {
            return;
        }

        // If plugin implements onConfigurationChanged, then call it on them
        PluginManager pm = appView.getPluginManager();
        if (pm != null) {
            pm.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission helper runs first and sends code 2 to the annotated grant or deny method;
        // the same result then goes to the bridge interface, and a JSONException there is only
        // logged.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        try {
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            AppLog.logException(e);
        }
    }

    /**
     * Back on key up is always consumed and handed to goBack, which decides whether to navigate,
     * load backUrl or finish.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Handles bridge requests posted on EventBus, chosen by numeric type; an event whose object is
     * null is dropped, and types not listed do nothing. Results go back to the page through
     * loadCallback as a JsObj, with code 0 for success and -1 for failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){
        if(Utils.isMainThread()){
            AppLog.debug("onEvent:" + event.type);
            final JavaObject javaObject = event.object;
            if(javaObject != null){
                shareData = javaObject;
                switch (event.type) {
                    case 1: // login
                        LoginHelper.login(this, new LoginHelper.LoginListener() {
                            @Override
                            public void onSucess() {
                                // The success callback runs only when a callback name was given;
                                // the failure callback below runs regardless.
                                if(!TextUtils.isEmpty(javaObject.callbackName)) {
                                    loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(0, "succ", null)));
                                }
                            }

                            @Override
                            public void onFail(int errorNo, String errorMsg) {
                                //登录失败一样给callback
                                loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(-1, errorMsg, null)));
                            }
                        });
                        break;
                    // The scanned text becomes the JsObj data of a success callback; no failure
                    // callback is sent from here.
                    case 16: // scan a QR code

                        CaptureActivity.startWithCallback(hostActivity,new CaptureActivity.ScanCallback() {
                            @Override
                            public boolean onSuccess(String resultMsg) {

                                AppLog.debug("result:" + resultMsg);
                                loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(0, "succ", resultMsg)));
                                return false;
                            }
                        });
                        break;
                    // pageName selects a main tab: home is 0, mine is 3, and finance is 1 or 2
                    // depending on selectIndex. For example selectIndex 1 opens tab 2, an
                    // unparsable value opens tab 1, and 5 opens nothing. The screen finishes in
                    // every case, even with no args or an unknown page.
                    case 17: // close the window, optionally opening a main page
                        if(javaObject.args != null && !javaObject.args.isEmpty() && javaObject.args.containsKey("pageName")){
                            String pageName = JavaObject.convertString(javaObject.args.get("pageName"));
                            switch (pageName) {
                                case "home":
                                    MainActivity.startWithTab(this, 0);
                                    break;
                                case "mine":
                                    MainActivity.startWithTab(this, 3);
                                    break;
                                case "finance":
                                    if (javaObject.args.containsKey("selectIndex")) {
                                        try {
                                            int index = Integer.parseInt(JavaObject.convertString(javaObject.args.get("selectIndex")));
                                            if (index == 0) {
                                                MainActivity.startWithTab(this, 1);
                                            } else if (index == 1) {
                                                MainActivity.startWithTab(this, 2);
                                            }
                                        } catch (Exception e) {
                                            MainActivity.startWithTab(this, 1);
                                        }
                                    } else {
                                        MainActivity.startWithTab(this, 1);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        finish();
                        break;
                    // Title-bar update: only the keys present are applied, except that the right
                    // text and its listener are always cleared and backUrl is always set or
                    // cleared when args exist.
                    case 256: // update the title bar
                        if(javaObject.args != null && !javaObject.args.isEmpty()) {
                            if (javaObject.args.containsKey("title")) {
                                setTitle(JavaObject.convertString(javaObject.args.get("title")));
                            }
                            if (javaObject.args.containsKey("subTitle")) {
                                titleBar.setSubTitle(JavaObject.convertString(javaObject.args.get("subTitle")));
                            }
                            if (javaObject.args.containsKey("showRefreshBtn")) {

                                String showRefreshBtn = "";
                                // showRefreshBtn may be a Boolean or a String; only the text true
                                // shows the refresh icon, and anything else, including other
                                // types, hides the right image.
                                if (javaObject.args.get("showRefreshBtn") instanceof Boolean) {
                                    showRefreshBtn = String.valueOf(javaObject.args.get("showRefreshBtn"));
                                } else if (javaObject.args.get("showRefreshBtn") instanceof String) {
                                    showRefreshBtn = JavaObject.convertString(javaObject.args.get("showRefreshBtn"));
                                }
                                if (showRefreshBtn.equals("true")) {
                                    showRefreshButton();
                                } else {
                                    hideRightImage();
                                }
                            }

                            titleBar.setRightTextClickListener(null);
                            titleBar.setRightText("");
                            // With a rightTitleUrl, the right text becomes a button that loads
                            // that url through loadUrl, so it must be https on an allowed host;
                            // two fixed labels also log a statistic when tapped.
                            if(javaObject.args.containsKey("rightTitle")) {
                                final String rightTitle = JavaObject.convertString(javaObject.args.get("rightTitle"));
                                titleBar.setRightText(rightTitle);
                                String url = JavaObject.convertString(javaObject.args.get("rightTitleUrl"));
                                if(!TextUtils.isEmpty(url)){
                                    titleBar.setRightTextClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if ("收益说明".equals(rightTitle)) {
                                                StatTracker.trackEvent(CominoWebActivity.this, "A_BalanceProfit");
                                            }
                                            if ("到账说明".equals(rightTitle)) {
                                                StatTracker.trackEvent(CominoWebActivity.this, "A_BalanceRolloutType");
                                            }
                                            loadUrl(JavaObject.convertString(javaObject.args.get("rightTitleUrl")));
                                        }
                                    });
                                }
                                else{
                                    //无url则不显示按钮
                                    titleBar.setRightTextVisibility(View.GONE);

                                    // With no url the right text is hidden and the showRefreshBtn
                                    // option is checked again with the same rules as above.
                                    if (javaObject.args.containsKey("showRefreshBtn")) {

                                        String showRefreshBtn = "";
                                        if (javaObject.args.get("showRefreshBtn") instanceof Boolean) {
                                            showRefreshBtn = String.valueOf(javaObject.args.get("showRefreshBtn"));
                                        } else if (javaObject.args.get("showRefreshBtn") instanceof String) {
                                            showRefreshBtn = JavaObject.convertString(javaObject.args.get("showRefreshBtn"));
                                        }
                                        if (showRefreshBtn.equals("true")) {
                                            showRefreshButton();
                                        } else {
                                            hideRightImage();
                                        }
                                    }
                                }

                            }

                            // A missing backUrl key stores null, which goBack treats the same as
                            // empty.
                            if(javaObject.args.containsKey("backUrl")){
                                backUrl = JavaObject.convertString(javaObject.args.get("backUrl"));
                            }else{
                                backUrl = null;
                            }

                            // showShareBtn must convert to a map; a non-empty map is parsed into
                            // share, and the button appears only if its show flag is true. An
                            // empty map or a parse failure leaves the previous share value in
                            // place, and that value is then tested.
                            if(javaObject.args.containsKey("showShareBtn")) {
                                Map<String, Object> map  = JavaObject.convertMap(javaObject.args.get("showShareBtn"));
                                try {
                                    if(map!=null&&!map.isEmpty()) {
                                        share = (FNShare) JavaObject.convertMapToBean((map), FNShare.class, QrShare.class);
                                    }
                                }catch (Exception e){
                                    AppLog.logException(e);
                                }
                                if(share!=null&&share.show) {
                                    initShareButton();
                                    break;
                                }
                                hideShareButton();
                            }
                        }
                        break;
                    // A detected card number is sent as success data, and a detection failure
                    // returns -1 with its description.
                    case 257: // bank card detection
                        BankcardDetectionController.getInstance().gotoDetctionCard(hostActivity,new BankcardDetectionController.IDetectionListener() {
                            @Override
                            public void onResult(String cardNumber) {
                                AppLog.debug("cardNumber received");
                                loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(0, "succ", cardNumber)));
                            }

                            @Override
                            public void onFail(int errCode, String desc) {
                                loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(-1, desc, null)));
                            }
                        });
                        break;
                    // Device details from DeviceInfo.createDeviceInfo are sent back wrapped in a
                    // JsDevice instead of a JsObj.
                    case 273: // device info
                        DeviceInfo deviceInfo = DeviceInfo.createDeviceInfo(CominoWebActivity.this);
                        loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsDevice( 0, "succ", deviceInfo)));
                        break;
                    // Echoes a Boolean result argument back as code 0 for true and -1 for false; a
                    // missing or non-Boolean result sends no callback at all.
                    case 4352:
                        if(javaObject.args != null) {
                            Object result = javaObject.args.get("result");
                            if (result instanceof Boolean) {
                                boolean shouldShow = (Boolean) result;
                                loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(shouldShow ? 0 : -1, "succ", null)));
                            }
                        }
                        break;
                    // The whole args map is parsed into share, with QrShare passed as a second
                    // bean class. If args are empty or parsing fails, any earlier share is still
                    // used, and any non-null share starts the permission request that leads to
                    // requestWriteSettingsSuccess.
                    case 272: // share
                        try {
                            if (javaObject.args != null && !javaObject.args.isEmpty()) {
                                share = (FNShare) JavaObject.convertMapToBean(javaObject.args, FNShare.class,QrShare.class);
                            }
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                        if (share != null) {
                            MPermissions.requestPermissions(CominoWebActivity.this,WRITE_SETTINGS_REQUEST_CODE);
                        }
                        break;
                    // opacity stays -1 when absent or unparsable, and color stays empty when
                    // absent; both go to setBgAlpha unchanged, so opacity 0.5 with no color calls
                    // setBgAlpha(0.5f, "").
                    case 4096: // title bar background
                        if (javaObject.args != null && !javaObject.args.isEmpty()) {
                            float opacity = -1f;
                            if (javaObject.args.containsKey("opacity")) {
                                String temp = JavaObject.convertString(javaObject.args.get("opacity"));
                                try {
                                    opacity = Float.parseFloat(temp);
                                } catch (Exception e) {
                                    AppLog.logException(e);
                                }
                            }
                            String color = "";
                            if (javaObject.args.containsKey("color")) {
                                color = JavaObject.convertString(javaObject.args.get("color"));
                            }
                            titleBar.setBgAlpha(opacity, color);
                        }
                        break;
                    // Opens a fixed page through openH5Module, logging in first when needed; a
                    // login failure or missing network only shows a toast, and no page callback is
                    // sent.
                    case 4097: // insurance page
                        if(Utils.isNetWorkAvaliable(hostActivity)) {
                            if (LoginHelper.isFNLogin()) {
                                BaiduWallet.getInstance().openH5Module(this, "https://wallet.example/static/baoxian/page/insure.html?enter_type=licai", false);
                            } else {
                                LoginHelper.login(this, new LoginHelper.LoginListener() {
                                    @Override
                                    public void onSucess() {
                                        BaiduWallet.getInstance().openH5Module(CominoWebActivity.this, "https://wallet.example/static/baoxian/page/insure.html?enter_type=licai", false);
                                    }

                                    @Override
                                    public void onFail(int errorNo, String errorMsg) {
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                            }
                        }else{
                            ToastUtils.show(hostActivity.getString(R.string.network_error));
                        }
                        break;
                    // type is converted to an integer and passed with AppConfig.getCuid() to
                    // SafeSdk.start; a failed conversion or start is only logged.
                    case 4112:
                        if(javaObject.args != null && !javaObject.args.isEmpty() && javaObject.args.containsKey("type")){
                            try {
                                SafeSdk.start(AppConfig.getCuid(), JavaObject.convertInteger(javaObject.args.get("type")));
                            }catch (Exception e){
                                AppLog.logException(e);
                            }
                        }
                        break;
                    // Hands the callback name and this activity to CouponRequest.load, which does
                    // any answering of the page.
                    case 4113:
                        CouponRequest.load(javaObject.callbackName, this);
                        break;
                    // login may be a Boolean or a String, and only true forces a login first. Page
                    // callbacks are sent only on that login path: a success callback just before
                    // opening the url, or -1 with the error message. Any exception here also sends
                    // -1 with its message.
                    case 4353: // open a url in the wallet
                        if(javaObject.args != null && !javaObject.args.isEmpty() && javaObject.args.containsKey("url")){
                            try{
                                final String url = JavaObject.convertString(javaObject.args.get("url"));
                                if(!TextUtils.isEmpty(url)){
                                    String login = "";
                                    if (javaObject.args.get("login") instanceof Boolean) {
                                        login = String.valueOf(javaObject.args.get("login"));
                                    } else if (javaObject.args.get("login") instanceof String) {
                                        login = JavaObject.convertString(javaObject.args.get("login"));
                                    }

                                    if(login.equals("true")){
                                        if(LoginHelper.isFNLogin()){
                                            BaiduWallet.getInstance().openH5Module(this, url, false);
                                        }else{
                                            LoginHelper.login(this, new LoginHelper.LoginListener() {
                                                @Override
                                                public void onSucess() {
                                                    loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(0, "succ", null)));
                                                    BaiduWallet.getInstance().openH5Module(CominoWebActivity.this, url, false);
                                                }

                                                @Override
                                                public void onFail(int errorNo, String errorMsg) {
                                                    loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(-1, errorMsg, null)));
                                                }
                                            });
                                        }
                                    }else{
                                        BaiduWallet.getInstance().openH5Module(this, url, false);
                                    }
                                }
                            }catch (Exception e){
                                AppLog.logException(e);
                                loadCallback(WebHelper.buildCallbackFunc(javaObject.callbackName, new JsObj(-1, e.getMessage(), null)));
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Runs through the permission proxy when code 2 is granted. It builds the Share from the share
     * field and shows it over the current WebView; both request paths check that share is non-null
     * before asking.
     */
    @PermissionGrant(WRITE_SETTINGS_REQUEST_CODE)
    public void requestWriteSettingsSuccess() {
        ShareHelper.showShareView(CominoWebActivity.this, (WebView) appView.getView(), shareData,
                new Share.Builder().setTitle(share.title).setContent(share.content)
                        .setLinkUrl(share.linkUrl).setImageUrl(share.imageUrl).build());
    }

    /**
     * A denial does nothing, so no share view appears and the page gets no callback.
     */
    @PermissionDenied(WRITE_SETTINGS_REQUEST_CODE)
    public void requestWriteSettingsFailed() {
    }


    /**
     * Only the fact of an error is used: any reported load error shows the error view and logs a
     * statistic.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        showErrorView();
        StatTracker.trackEvent(this, "A_Webview_RequestOtherError");
    }


    /**
     * Bridge state is written before the base class saves, and init restores it when the activity
     * is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Push-opened sessions are timed between onResume and onPause. On pause the web view keeps
     * running if the preference allows it or the interface still has a pending activity result
     * callback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(fromPush) {
            StatTracker.onPageEnd(this, "A_Push_OpenApp");
        }
        if (this.appView != null) {
            boolean keepRunning = this.keepRunning || this.cordovaInterface.activityResultCallback != null;
            this.appView.handlePause(keepRunning);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent goes only to the web view; the stored url and other extras are not read
        // again.
        super.onNewIntent(intent);
        if (this.appView != null) {
            this.appView.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        // The decor view takes focus before the web view resumes, using the keepRunning value from
        // the last load.
        super.onResume();
        if(fromPush) {
            StatTracker.onPageStart(this, "A_Push_OpenApp");
        }
        if (this.appView != null) {
            this.getWindow().getDecorView().requestFocus();
            this.appView.handleResume(this.keepRunning);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appView != null) {
            appView.handleStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are forwarded to the web view only after the base class has handled them.
        if (appView != null) {
            appView.handleStart();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied again every time the window regains focus while immersiveMode is on; KitKat and
        // newer add the sticky immersive flag to the same hide-and-layout flags.
        if (hasFocus && immersiveMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int uiOptions;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 0x00001000 is View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY (API 19)
                uiOptions = 0x00001000 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Called when a message is sent to plugin.
     *
     * @param id            The message id
     * @param data          The message data
     * @return              Object or null
     */
    public Object onMessage(String id, Object data) {
        // Message ids are matched ignoring case, except exit. For onReceivedError the data must be
        // a JSONObject, and a missing key throws JSONException, so the error view is not shown.
        // The method returns null for every id.
        if ("onReceivedError".equalsIgnoreCase(id) && data != null) {
            JSONObject d = (JSONObject) data;
            try {
                onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }
        if("onReceivedTitle".equalsIgnoreCase(id) && data != null){
            // A received title applies only when no caller title exists, and setTitle then filters
            // it.
            setTitleIfEmpty((String)data);
        }
        if("onPageFinished".equalsIgnoreCase(id)){
        }
        // The else binds only to this test, so exit is checked only when the id is not
        // onPageStarted.
        if ("onPageStarted".equalsIgnoreCase(id)) {
            resetTitleBar();
            StatTracker.trackEvent(this, "A_Webview_RequestTimes");
        }
        else if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

}
