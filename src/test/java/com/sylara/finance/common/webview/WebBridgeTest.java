/*
 * Drives the web screen's JavaScript bridge the way a page would, without a real browser. open
 * starts WebActivity through WebBrowser from a plain host. prompt feeds JSON straight into the
 * chrome client's onJsPrompt and returns the last URL the view loaded, which is where callback
 * scripts such as javascript:onInfo(...) show up. Other tests call the AndroidDXM Java interface
 * or the view client's shouldOverrideUrlLoading directly, and read started intents through
 * nextStarted or AppServer.nextStarted. Several tests sleep 610 ms first so a page-opening call
 * gets past the throttle. Answers that arrive later are awaited with AppServer.waitUntil.
 */
package com.sylara.finance.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.google.gson.JsonParser;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.common.webview.core.FNWebAppInterface;
import com.sylara.finance.common.webview.core.FNWebView;
import com.sylara.finance.common.webview.system.SystemWebActivity;
import com.sylara.finance.common.webview.util.WebUtils;
import com.sylara.finance.common.zxing.activity.CaptureActivity;
import com.sylara.finance.settings.SettingsActivity;

import finance.server.FinanceServer;

import home.cards.CouponDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Builds a plain host, lets WebBrowser.start record its intent on the host's shadow, and
     * replays that intent into a fully set up WebActivity.
     */
    public static WebActivity open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowser.start(host, url);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, started).setup().get();
    }

    /**
     * Returns the view of the activity's current page. The value changes when a page is stacked or
     * popped, which the back tests check by comparing identity.
     */
    public static FNWebView webView(WebActivity activity) {
        return activity.getWebPage().getWebView();
    }

    /** Sends the JSON a page passes to prompt() and returns the last script or page the view loaded. */
    public static String prompt(WebActivity activity, String json) {
        FNWebView view = webView(activity);
        // The chrome client must report every prompt as handled, including text that is not bridge
        // JSON. A fresh JsPromptResult is made for each call.
        assertTrue(shadowOf((WebView) view).getWebChromeClient()
                .onJsPrompt(view, view.getUrl(), json, "", ShadowJsPromptResult.newInstance()));
        // Idling the main looper runs any posted callback, so its javascript: URL has been loaded
        // before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    /**
     * Returns the class name that the next started intent resolves to, or null when nothing was
     * started. Reading it removes that intent from the shadow's queue.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : activity.getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    @Test
    public void aPageAsksThroughThePromptAndItsCallbackGetsTheAnswer() {
        WebActivity activity = open("https://127.0.0.1/notice/5");
        // Each answer is a javascript: call of callbackName with an object of errorNo, errorMsg
        // and optional data. errorNo 0 with "succ" is success, and negative numbers with "fail"
        // are failures.
        assertTrue(prompt(activity, "{\"method\":\"getDeviceInfo\",\"callbackName\":\"onInfo\"}")
                .startsWith("javascript:onInfo({\"errorNo\":0,\"errorMsg\":\"succ\",\"data\":{"));
        // a guest asked to log in: the sign-in stand-in cancels, and the page hears it
        assertEquals("javascript:onLogin({\"errorNo\":-301,\"errorMsg\":\"fail\",\"data\":\"用户取消操作\"})",
                prompt(activity, "{\"method\":\"login\",\"callbackName\":\"onLogin\"}"));
        // the wallet stand-in is unpaid: no pay method comes back
        assertEquals("javascript:onPay({\"errorNo\":-1,\"errorMsg\":\"fail\"})",
                prompt(activity, "{\"method\":\"getPayMethod\",\"args\":{\"options\":\"{}\"},\"callbackName\":\"onPay\"}"));
        assertEquals("javascript:onOrder({\"errorNo\":-1,\"errorMsg\":\"fail\"})",
                prompt(activity, "{\"method\":\"preOrderPay\",\"args\":{\"options\":\"{}\"},\"callbackName\":\"onOrder\"}"));

        // setTitleBar passes no callbackName, so its effect is checked on the title view instead
        // of a loaded script.
        prompt(activity, "{\"method\":\"setTitleBar\",\"args\":{\"title\":\"基金详情\",\"rightTitle\":\"说明\"}}");
        assertEquals("基金详情", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());

        // a prompt that is not the bridge's JSON is consumed and answers nothing
        String before = shadowOf((WebView) webView(activity)).getLastLoadedUrl();
        assertEquals(before, prompt(activity, "not json"));
    }

    @Test
    public void aPageOpensNativeScreensAndClosesItself() {
        WebActivity activity = open("https://127.0.0.1/notice/5");
        prompt(activity, "{\"method\":\"callNativePage\",\"args\":{\"url\":\"bdlicai://finance/settings\"}}");
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity));
        assertFalse(activity.isFinishing());

        prompt(activity, "{\"method\":\"callQRCodeScanner\",\"callbackName\":\"onScan\"}");
        assertEquals(CaptureActivity.class.getName(), nextStarted(activity));

        // finishWebPage finishes the hosting activity.
        prompt(activity, "{\"method\":\"finishWebPage\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageThatAsksForTheNewCustomerPopupsHearsWhenTheCouponDialogClosesOrFails() throws InterruptedException {
        WebActivity activity = open("https://127.0.0.1/notice/5");
        WebView view = webView(activity);
        String ask = "{\"method\":\"newCustomerPopups\",\"callbackName\":\"onCoupon\"}";
        // the server holds no new-user alert: no dialog, and the page hears the failure
        prompt(activity, ask);
        String failed = "javascript:onCoupon({\"errorNo\":-1,\"errorMsg\":\"fail\"})";
        // The coupon request answers asynchronously, so the test waits for the failure script
        // instead of reading it straight after prompt.
        AppServer.waitUntil(() -> failed.equals(shadowOf(view).getLastLoadedUrl()));
        assertEquals(failed, shadowOf(view).getLastLoadedUrl());

        // A missionAlert entry in the server's ad area makes the next request find an alert, so a
        // CouponDialog appears. No wait follows the OK click, so the success script is loaded
        // synchronously by that click.
        FinanceServer.store().area("ad").add("missionAlert", new JsonParser().parse("{\"type\":1,\"alertShow\":true,"
                + "\"title\":\"新手任务\",\"userAwardList\":[{\"awardTitle\":\"首投奖励\",\"awardSubTitle\":\"10元红包\"}]}"));
        prompt(activity, ask);
        AppServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CouponDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.award_dialog_ok).performClick();
        assertEquals("javascript:onCoupon({\"errorNo\":0,\"errorMsg\":\"succ\"})", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aPageThatCallsTheBackKeyGoesBackAPageThenClosesTheScreen() throws InterruptedException {
        WebActivity activity = open("https://127.0.0.1/notice/5");
        FNWebView first = webView(activity);
        // a second page, opened not sooner than the throttle lets one through
        Thread.sleep(610);
        ((FNWebAppInterface) shadowOf((WebView) first).getJavascriptInterface("AndroidDXM")).openWebView("https://127.0.0.1/notice/6");
        shadowOf(Looper.getMainLooper()).idle();
        // The first back call returns to the original view object, compared by identity. The
        // second, with one page left, finishes the activity.
        prompt(activity, "{\"method\":\"callWebViewOnBack\"}");
        assertEquals(first, webView(activity));
        assertFalse(activity.isFinishing());
        prompt(activity, "{\"method\":\"callWebViewOnBack\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAndroidDXMInterfaceKeepsStorageAndStacksPages() throws InterruptedException {
        WebActivity activity = open("https://127.0.0.1/notice/5");
        FNWebView first = webView(activity);
        FNWebAppInterface dxm = (FNWebAppInterface) shadowOf((WebView) first).getJavascriptInterface("AndroidDXM");
        // Storage holds strings by key. After removal, getStorage returns an empty string rather
        // than null.
        dxm.putStorage("fund", "000001");
        assertEquals("000001", dxm.getStorage("fund"));
        dxm.removeStorage("fund");
        assertEquals("", dxm.getStorage("fund"));

        // setFloatingLayer sets the static WebUtils.floatingShown. The flag is static, so the test
        // turns it off again before moving on.
        dxm.setFloatingLayer(true);
        assertTrue(WebUtils.floatingShown);
        dxm.setFloatingLayer(false);

        // a tap on the page, not sooner than the throttle lets one through
        Thread.sleep(610);
        dxm.openWebView("https://127.0.0.1/notice/6");
        shadowOf(Looper.getMainLooper()).idle();
        // getCurrentUrl follows the top page of the stack, so it reports the newly opened URL.
        assertEquals("https://127.0.0.1/notice/6", activity.getCurrentUrl());
        dxm.historyBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, webView(activity));
        assertFalse(activity.isFinishing());
        dxm.historyBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksToTheAppsSchemeAndToAMarketLeaveThePage() throws InterruptedException {
        WebActivity activity = open("https://127.0.0.1/notice/5");
        FNWebView view = webView(activity);
        WebViewClient client = shadowOf((WebView) view).getWebViewClient();
        // A true result means the client handled the URL itself, here by starting the settings
        // screen instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(view, "bdlicai://finance/settings"));
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity));

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example"));
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.example.market";
        market.activityInfo.name = "Store";
        // A resolver for this exact market intent is registered first, so the link has an app to
        // open it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, market);
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=com.example"));
        assertEquals("market://details?id=com.example", shadowOf(activity).getNextStartedActivity().getDataString());

        // An ordinary https link returns false, which leaves the view to load it, and starts
        // nothing.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://127.0.0.1/notice/7"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a wallet link goes to the wallet, whose stand-in opens nothing, not to a web screen
        Thread.sleep(610);
        WebBrowser.start(activity, "https://127.0.0.1/pay?fu=wallet");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWhitelistedSchemeOfAnAppThatIsNotInstalledTellsThePage() {
        WebActivity activity = open("https://127.0.0.1/notice/5");
        FNWebView view = webView(activity);
        // No app resolves this scheme, so instead of an intent the page gets a script whose
        // errorNo is -2.
        shadowOf((WebView) view).getWebViewClient().shouldOverrideUrlLoading(view, "cmbmobilebank://pay");
        assertTrue(shadowOf((WebView) view).getLastLoadedUrl().contains("\"errorNo\":-2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSystemWebScreenLoadsTheUrlItIsGiven() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowser.startSystem(host, "https://127.0.0.1/agreement");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SystemWebActivity.class.getName(), host.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        SystemWebActivity activity = Robolectric.buildActivity(SystemWebActivity.class, started).setup().get();
        WebView view = activity.findViewById(R.id.system_webview);
        // SystemWebActivity loads the given URL into the WebView with the system_webview id.
        assertEquals("https://127.0.0.1/agreement", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aPdfThatThePageHandsOverIsCheckedSavedAndOpened() throws InterruptedException {
        WebActivity activity = open("https://127.0.0.1/fund/1/report");
        FNWebAppInterface dxm = (FNWebAppInterface) shadowOf((WebView) webView(activity)).getJavascriptInterface("AndroidDXM");
        byte[] pdf = "%PDF-1.4 季报".getBytes(StandardCharsets.UTF_8);
        Thread.sleep(610);
        // An md5 of "0" does not match the bytes, so the callback gets errorNo -1 and no viewer
        // opens. The same bytes with no md5 are accepted and saved as decrypt.pdf in the app's
        // files directory. That path becomes the viewer's WEB_URL_KEY, with the title passed
        // along.
        dxm.setPdfStream(pdf, "{\"md5\":\"0\",\"title\":\"季报\"}", "onPdf");
        assertTrue(shadowOf((WebView) webView(activity)).getLastLoadedUrl().startsWith("javascript:onPdf({\"errorNo\":-1"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        dxm.setPdfStream(pdf, "{\"title\":\"季报\"}", "onPdf");
        assertTrue(shadowOf((WebView) webView(activity)).getLastLoadedUrl().startsWith("javascript:onPdf({\"errorNo\":0"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(activity.getFilesDir(), "decrypt.pdf").getAbsolutePath(), opened.getStringExtra(WebBrowser.WEB_URL_KEY));
        assertEquals("季报", opened.getStringExtra(WebBrowser.WEB_TITLE_KEY));
    }

    @Test
    public void anEncryptedPdfIsFetchedFromTheServerDecryptedCheckedAndOpened() throws InterruptedException {
        WebActivity activity = open("https://127.0.0.1/fund/1/report");
        Thread.sleep(610);
        // loadPdfUrl fetches files/report.enc from the server, decrypts it with the given key and
        // iv, and checks the md5. The viewer's intent is then read through AppServer.nextStarted
        // rather than the activity's shadow.
        prompt(activity, "{\"method\":\"loadPdfUrl\",\"callbackName\":\"onPdf\",\"args\":{\"pdfUrl\":\""
                + DomainConfig.baseUrl + "files/report.enc\",\"title\":\"季报\",\"isEncrypt\":true,"
                + "\"key\":\"0123456789abcdef\",\"iv\":\"fedcba9876543210\",\"md5\":\"c8d386435713dface4d3cbef5698fd76\"}}");
        Intent opened = AppServer.nextStarted();
        assertEquals(new File(activity.getFilesDir(), "decrypt.pdf").getAbsolutePath(), opened.getStringExtra(WebBrowser.WEB_URL_KEY));
        assertEquals("季报", opened.getStringExtra(WebBrowser.WEB_TITLE_KEY));
        assertTrue(shadowOf((WebView) webView(activity)).getLastLoadedUrl().startsWith("javascript:onPdf({\"errorNo\":0"));
    }
}
