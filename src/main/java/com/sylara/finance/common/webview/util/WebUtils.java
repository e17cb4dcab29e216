/*
 * Helpers for the app's web pages: validating a URL before it loads, showing result dialogs,
 * opening Wi-Fi settings, filtering error titles and matching URLs against a whitelist of page
 * prefixes. isValidUrl routes bdlicai links to Routers, unwraps PDF viewer URLs recursively and
 * lets local PDFs through. It then requires https when AppFlags.devServer is set, and a host
 * accepted by WebSecurityHelper. Each rejection shows the page's error view and, unless the
 * activity is in simple mode, sends a CrabInfo report to CrashReporter.
 */
package com.sylara.finance.common.webview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.web.WebSecurityHelper;
import com.sylara.finance.common.webview.common.WebConst;
import com.sylara.finance.common.webview.core.FNWebActivity;
import com.sylara.finance.common.webview.core.FNWebPage;
import com.sylara.finance.common.webview.core.FNWebView;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.personal.view.DialogHelper;
import com.sylara.finance.routerex.core.Routers;
import com.sylara.finance.utils.PhoneDialer;

import home.cards.AppLog;
import home.cards.CrashReporter;

import java.net.URL;
import java.util.regex.Pattern;

/**
 * Web工具类
 */

public class WebUtils {

    public static boolean floatingShown = false;

    /**
     * Url verify
     */
    public static boolean isValidUrl(FNWebPage webPage, String url) {
        // A true result means the URL may load. A false result has already shown the error view,
        // except for bdlicai links, which are routed elsewhere and return false silently.
        try {
            // 验证动作
            String currentUrl = url;
            // Every rejection in this method uses the same error view: code 2 with the first tip
            // title and description.
            if (TextUtils.isEmpty(currentUrl)) {
                if (webPage != null) {
                    webPage.handleError(null, 2,
                            WebConst.ERROR_TIP_TITLE[0],
                            WebConst.ERROR_TIP_DESC[0]);
                }
                // getActivity() is dereferenced only after the null check, and simple-mode
                // activities skip crash reporting.
                if (webPage != null && !webPage.getActivity().isSimple) {
                    CrashReporter.report(new CrabInfo.Builder(WebUtils.class.getName())
                            .setMessage("【WebView】Url为空").setUrl("")
                            .setType(CrabInfo.Type.WEB_URL_ERROR).build());
                }
                return false;
            }
            try {
                Uri uri = Uri.parse(currentUrl);
                // With a null webPage the link is not routed; new URL later rejects the unknown
                // scheme, and the outer catch handles it.
                if ("bdlicai".equals(uri.getScheme()) && webPage != null) {
                    Routers.open(webPage.getContext(), currentUrl); // 打开scheme
                    return false;
                }
            } catch (Exception ex) {
            }

            try {
                // pdf url需要预处理
                if (currentUrl.startsWith(PdfHelper.PDF_VIEWER_URL)) {
                    String actUrl = currentUrl.substring(PdfHelper.PDF_VIEWER_URL.length());
                    if (isValidUrl(webPage, actUrl)) {
                        return true;
                    }
                }
                if (currentUrl.startsWith(PdfHelper.PDF_VIEWER_NEW_URL)) {
                    String actUrl = currentUrl.substring(PdfHelper.PDF_VIEWER_NEW_URL.length());
                    if (isValidUrl(webPage, actUrl)) {
                        return true;
                    }
                }
                // 本地pdf
                if (PdfHelper.isLocalUrl(currentUrl)) {
                    return true;
                }
            } catch (Exception e) {
            }

            // Unknown schemes and bare paths throw MalformedURLException here, which lands in the
            // outer catch.
            URL url1 = new URL(currentUrl);

            // https is enforced only when devServer is true; otherwise any protocol that new URL
            // accepts goes on to the host check.
            if (AppFlags.devServer) {
                if (!url1.getProtocol().equalsIgnoreCase("https")) {
                    if (webPage != null) {
                        webPage.handleError(null, 2,
                                WebConst.ERROR_TIP_TITLE[0],
                                WebConst.ERROR_TIP_DESC[0]);
                    }
                    if (webPage != null && !webPage.getActivity().isSimple) {
                        CrashReporter.report(new CrabInfo.Builder(WebUtils.class.getName())
                                .setMessage("【WebView】非https请求拦截").setUrl(currentUrl)
                                .setType(CrabInfo.Type.WEB_URL_ERROR).build());
                    }
                    return false;
                }
            }

            String hostName = url1.getHost();
            if (!WebSecurityHelper.isHostVerify(hostName)) {
                if (webPage != null) {
                    webPage.handleError(null, 2,
                            WebConst.ERROR_TIP_TITLE[0],
                            WebConst.ERROR_TIP_DESC[0]);
                }
                if (webPage != null && !webPage.getActivity().isSimple) {
                    CrashReporter.report(new CrabInfo.Builder(WebUtils.class.getName())
                            .setMessage("【WebView】hostname校验失败").setUrl(currentUrl)
                            .setType(CrabInfo.Type.WEB_URL_ERROR).build());
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception thrown in the steps above ends here and is treated as an invalid URL;
            // the report uses the original url argument.
            if (webPage != null) {
                webPage.handleError(null, 2,
                        WebConst.ERROR_TIP_TITLE[0],
                        WebConst.ERROR_TIP_DESC[0]);
            }
            if (webPage != null && !webPage.getActivity().isSimple) {
                CrashReporter.report(new CrabInfo.Builder(WebUtils.class.getName())
                        .setMessage("【WebView】Url解析异常").setUrl(url)
                        .setType(CrabInfo.Type.WEB_URL_ERROR).build());
            }
            return false;
        }
    }

    /**
     * Returns the activity only when the view is an FNWebView whose context is itself an
     * FNWebActivity; a wrapped context gives null.
     */
    public static FNWebActivity getFnWebActivity(WebView view) {
        if (view == null || !(view instanceof FNWebView)) {
            return null;
        }
        if (view.getContext() instanceof FNWebActivity) {
            return (FNWebActivity) view.getContext();
        }
        return null;
    }

    public static void showResult(final Context fnWebActivity, String msg) {
        try {
            // Exceptions while creating or showing the dialog are logged instead of thrown, so
            // callers need no error handling.
            DialogHelper.createDialog(fnWebActivity, "检测结果", msg, "取消", "联系客服", null,
                    view -> PhoneDialer.showCallDialog(fnWebActivity, null)).show();
        } catch (Exception e) {
            AppLog.errorThrowable(e, e.toString());
        }
    }

    public static void showResultForSetting(final Context fnWebActivity, String msg,
                                            View.OnClickListener listener) {
        try {
            // Compared with showResult, the call-dialog lambda comes first and the caller's
            // listener second, matching the labels 联系客服 and 前往设置.
            DialogHelper.createDialog(fnWebActivity, "检测结果", msg, "联系客服", "前往设置",
                    view -> PhoneDialer.showCallDialog(fnWebActivity, null), listener).show();
        } catch (Exception e) {
            AppLog.errorThrowable(e, e.toString());
        }
    }

    public static void showResultForReload(final Context fnWebActivity, String msg,
                                           View.OnClickListener listener) {
        try {
            DialogHelper.createDialog(fnWebActivity, "检测结果", msg, "联系客服", "重试",
                    view -> PhoneDialer.showCallDialog(fnWebActivity, null), listener).show();
        } catch (Exception e) {
            AppLog.errorThrowable(e, e.toString());
        }
    }

    public static void jumpToNetworkSetting(Context context) {
        try {
            // A failure to start the settings screen is logged and ignored.
            context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            AppLog.errorThrowable(e, e.toString());
        }
    }

    /**
     * A title is savable when it is non-empty and equals none of the non-empty error tip titles,
     * so error-page titles are rejected.
     */
    public static boolean isSaveTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        for (String errorTxt : WebConst.ERROR_TIP_TITLE) {
            if (TextUtils.isEmpty(errorTxt)) {
                continue;
            }
            if (errorTxt.equals(title)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Prefix whitelist, rebuilt from DomainConfig on each call. Detail pages also need a matching
     * product id.
     */
    public static boolean isUploadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        //定期定额首页&详情
        String regFixList = DomainConfig.baseUrl + "fm/licai/fixed/index.html#product";
        if (url.startsWith(regFixList)) {
            return true;
        }

        String regBalanceDetailUrl0 = DomainConfig.baseUrl + "fm/licai/balance/index.html#product?";
        if (url.startsWith(regBalanceDetailUrl0)) {
            String id = getQueryValue(url, "product?", "id");
            // An empty or missing id does not reject the URL; matching continues with the later
            // prefixes.
            if (!TextUtils.isEmpty(id)) {
                // For example, 94300012 matches, while 9430001 (seven digits) and 94300123 do not.
                return Pattern.matches("^943000[0-9]{2}$", id);
            }
        }

        String regBalanceDetailUrl1 = DomainConfig.baseUrl + "fm/webapp/index.html#/balance/product?";
        if (url.startsWith(regBalanceDetailUrl1)) {
            // The fragment here begins with /balance/product?, so that text is stripped before id
            // is read; ids must be 944000 followed by two digits.
            String id = getQueryValue(url, "/balance/product?", "id");
            if (!TextUtils.isEmpty(id)) {
                return Pattern.matches("^944000\\d{2}$", id);
            }
        }

        String regFixedDetailUrlGz = DomainConfig.baseUrl + "fm/webapp/index.html#/fixed/product?";
        if (url.startsWith(regFixedDetailUrlGz)) {
            // This page keys the product by itemId instead of id; values must be 870201 followed
            // by two digits.
            String id = getQueryValue(url, "/fixed/product?", "itemId");
            if (!TextUtils.isEmpty(id)) {
                return Pattern.matches("^870201\\d{2}$", id);
            }
        }
        //基金首页
        String regFundIndex = "https://" + DomainConfig.fundDomain + "/fm/licai/fund/index.html#product";
        if (url.startsWith(regFundIndex)) {
            return true;
        }

        String regFundDetailNew = "https://" + DomainConfig.fundDomain + "/fm/licai/cash/index.html#product?";
        if (url.startsWith(regFundDetailNew)) {
            String id = getQueryValue(url, "product?", "id");
            if (!TextUtils.isEmpty(id)) {
                return id.equals("94200001") || id.equals("94200002");
            }
        }

        String regFundDetailNew1 = "https://" + DomainConfig.fundDomain + "/fm/licai/cash/index.html#product" + "/";
        if (url.startsWith(regFundDetailNew1)) {
            try {
                // Here the id is a path segment of the fragment, taken from the text before the
                // first '?'. For example, #product/94200001?from=app yields 94200001.
                String[] urlSegments = url.split("\\?");
                String segment0 = urlSegments[0];
                if (!TextUtils.isEmpty(segment0) && segment0.startsWith(regFundDetailNew1)) {
                    String id = segment0.substring(regFundDetailNew1.length());
                    if (!TextUtils.isEmpty(id)) {
                        return id.equals("94200001") || id.equals("94200002");
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Same path-segment rule as above, but on the base domain instead of the fund domain.
        String regFundDetailNew2 = DomainConfig.baseUrl + "fm/licai/cash/index.html#product" + "/";
        if (url.startsWith(regFundDetailNew2)) {
            try {
                String[] urlSegments = url.split("\\?");
                String segment0 = urlSegments[0];
                if (!TextUtils.isEmpty(segment0) && segment0.startsWith(regFundDetailNew2)) {
                    String id = segment0.substring(regFundDetailNew2.length());
                    if (!TextUtils.isEmpty(id)) {
                        return id.equals("94200001") || id.equals("94200002");
                    }
                }
            } catch (Exception ignored) {
            }
        }

        String regFixedListDetailUrlGz = DomainConfig.baseUrl + "fm/webapp/index.html#/fixed/position/list";
        if (url.startsWith(regFixedListDetailUrlGz)) {
            return true;
        }
        //基金持仓列表
        String regFundListIndex = "https://" + DomainConfig.fundDomain +
                "/fm/licai/fund/index.html?sourceDesc=app#positionlist";
        if (url.startsWith(regFundListIndex)) {
            return true;
        }
        //基金持仓列表
        String regFundListIndex0 = DomainConfig.baseUrl + "fm/licai/fund/index.html?sourceDesc=app#positionlist";
        if (url.startsWith(regFundListIndex0)) {
            return true;
        }
        // Reached when no prefix matched, or when a detail prefix matched with an empty id.
        return false;
    }

    /**
     * Drops the first arg.length() characters of the fragment and then scans &-separated pairs for
     * key. For example, ref product?id=94300012 leaves id=94300012, which yields 94300012. A short
     * fragment, a missing key, or a key with no value after '=' (index 1 out of range) returns "".
     */
    private static String getQueryValue(String uriString, String arg, String key) {
        try {
            URL uri = new URL(uriString);
            String query = uri.getRef();
            if (!TextUtils.isEmpty(query)) {
                query = query.substring(arg.length());
                String[] param = query.split("&");
                for (String item : param) {
                    if (!TextUtils.isEmpty(item)) {
                        if (item.split("=") != null
                                && !TextUtils.isEmpty(item.split("=")[0])
                                && item.split("=")[0].equals(key)) {
                            return item.split("=")[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Parses the whole string as an int and returns -1 for null, empty or non-numeric input. For
     * example, "12" gives 12 and "1a" gives -1.
     */
    private static int getQueryValue(String uriString) {
        try {
            if (!TextUtils.isEmpty(uriString)) {
                return Integer.parseInt(uriString);
            }
        } catch (Exception e) {
        }
        return -1;
    }
}
