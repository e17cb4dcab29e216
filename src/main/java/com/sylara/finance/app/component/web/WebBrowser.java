/*
 * Opens URLs from any Context. The start overloads fill in defaults and funnel into Builder.start.
 * Builder.start sends wallet URLs to ChatLauncher, routes the custom app scheme through Routers,
 * hands market links to AppUtils.openUri, and sends everything else as a WEB_ACTION intent
 * carrying the builder's flags as extras. startSystem sends a bare URL intent to a second action.
 * Both paths first drop the call when Throttle.isRateLimited reports true, and both swallow launch
 * failures instead of throwing.
 */
package com.sylara.finance.app.component.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.routerex.core.Routers;

import home.cards.AppLog;
import home.cards.ChatLauncher;
import home.cards.Throttle;

/**
 * WebBrowser 唤起web
 */
public class WebBrowser {

    public static final String WEB_URL_KEY = "WEB_URL_KEY";

    public static final String WEB_SYSTEM_URL_KEY = "WEB_SYSTEM_URL_KEY";

    /**
     * activity拉起页面是简洁模式(简版)
     */
    public static final String WEB_SIMPLE_KEY = "WEB_KEY_SIMPLE";

    /**
     * 是否支持scroll属性
     */
    public static final String WEB_SCROLL_KEY = "enable_scroll";

    public static final String WEB_TITLE_KEY = "KEY_TITLE";

    public static final String WEB_PUSH_KEY = "IS_FROM_PUSH";
    public static final String WEB_QRCODE_KEY = "WEB_QRCODE_KEY";
    public static final String WEB_EXTERNAL_KEY = "IS_EXTERNAL";
    public static final String WEB_MULTIPAGE_KEY = "WEB_MULTIPAGE_KEY";

    /**
     * Request code passed to startActivityForResult when backResult is set, so the launching
     * activity sees its result under 200.
     */
    public static final int WEB_REQUEST_CODE = 200;
    public static final int WEB_RESULT_FINISH = 1;

    private static final String WEB_ACTION = "com.baidu.finance.webactivity";
    private static final String WEB_SYSTEM_ACTION = "com.baidu.finance.systemwebactivity";

    private WebBrowser() {

    }

    /**
     * Delegates to the isSimple overload with false, which then passes an empty title to the
     * four-argument form that builds and starts a Builder.
     */
    public static void start(Context context, String url) {
        WebBrowser.start(context, url, false);
    }

    public static void start(Context context, String url, boolean isSimple) {
        WebBrowser.start(context, url, "", isSimple);
    }

    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebBrowser.start(context, url, title, false);
    }

    /**
     * Decorates url through WebSpmUrl.getSpmUrl first. An empty url comes back as "" and is then
     * dropped by the empty check further down, while a non-https or unlisted host keeps the url
     * unchanged.
     */
    public static void start(Context context, String url, String spm, String spmB) {
        String spmUrl = WebSpmUrl.getSpmUrl(url, spm, spmB);
        WebBrowser.start(context, spmUrl);
    }

    public static void start(Context context, String url, String title, boolean isSimple) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Builder(url)
                .title(title)
                .simple(isSimple)
                .start(context);
    }

    /**
     * Checks run in the order null context, throttle, empty url, and WEB_SYSTEM_URL_KEY is the
     * only extra the target receives.
     */
    public static void startSystem(Context context, String url) {
        if (context == null) {
            return;
        }

        if (Throttle.isRateLimited()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(WEB_SYSTEM_ACTION);
        intent.putExtra(WEB_SYSTEM_URL_KEY, url);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // here or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * The fluent setters return this and may be chained in any order; nothing is sent until
     * start(Context).
     */
    public static class Builder {

        private String url = "";
        private String title = "";
        private boolean push = false;
        private boolean external = false;
        private boolean qrcode = false;
        private boolean scrollbar = false;
        private boolean multipage = false;
        private boolean backResult = false;
        private boolean local = false;
        private boolean simple = false;

        /**
         * 用url初始化builder，当url为空时忽略
         */
        public Builder(String url) {
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder push(boolean push) {
            this.push = push;
            return this;
        }

        public Builder external(boolean external) {
            this.external = external;
            return this;
        }

        public Builder qrcode(boolean qrcode) {
            this.qrcode = qrcode;
            return this;
        }

        public Builder scrollbar(boolean scrollbar) {
            this.scrollbar = scrollbar;
            return this;
        }

        public Builder simple(boolean simple) {
            this.simple = simple;
            return this;
        }

        public Builder multipage(boolean multipage) {
            this.multipage = multipage;
            return this;
        }

        public Builder backResult(boolean backResult) {
            this.backResult = backResult;
            return this;
        }

        public Builder local(boolean local) {
            this.local = local;
            return this;
        }

        /**
         * 打开web或其他应用
         */
        public void start(Context context) {
            if (Throttle.isRateLimited()) {
                return;
            }

            if (TextUtils.isEmpty(url)) {
                return;
            }

            try {
                // Any url containing fu=wallet, whatever its scheme, is launched by ChatLauncher
                // and never reaches the scheme routing below.
                if (url.contains("fu=wallet")) {
                    ChatLauncher.launch(context, url);
                    return;
                }

                Uri uri = Uri.parse(url);
                // The scheme comparison is exact and case-sensitive; a url without a scheme gets
                // null from getScheme and falls through to the web intent.
                if ("bdlicai".equals(uri.getScheme())) {
                    Routers.open(context, url);
                } else if ("market".equals(uri.getScheme())) {
                    AppUtils.openUri(context, url);
                } else {
                    Intent intent = new Intent(WEB_ACTION);
                    intent.putExtra(WEB_URL_KEY, url);
                    intent.putExtra(WEB_TITLE_KEY, title);
                    // title and multipage are always written, while the later flags are added only
                    // when true, so an unset flag is an absent extra rather than false.
                    intent.putExtra(WEB_MULTIPAGE_KEY, multipage);
                    // CLEAR_TOP removes activities above an existing instance of the target, and
                    // NEW_TASK lets the launch work from any context.
                    if (push) {
                        intent.putExtra(WEB_PUSH_KEY, true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    }
                    if (external) {
                        intent.putExtra(WEB_EXTERNAL_KEY, true);
                    }
                    if (qrcode) {
                        intent.putExtra(WEB_QRCODE_KEY, true);
                    }
                    if (scrollbar) {
                        intent.putExtra(WEB_SCROLL_KEY, true);
                    }
                    if (simple) {
                        intent.putExtra(WEB_SIMPLE_KEY, true);
                    }
                    try {
                        if (context instanceof Activity) {
                            // The scene transition bundle is only built for an Activity, since
                            // makeSceneTransitionAnimation takes one.
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context);
                            Bundle bundle = options.toBundle();
                            // With backResult the result returns to this activity's
                            // onActivityResult under WEB_REQUEST_CODE; without it no result is
                            // delivered.
                            if (backResult) {
                                ActivityCompat.startActivityForResult((Activity) context, intent, WEB_REQUEST_CODE, bundle);
                            } else {
                                ActivityCompat.startActivity((Activity) context, intent, bundle);
                            }
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        AppLog.errorThrowable(e, e.toString());
                        // Retries with the same intent but without transition options; for a
                        // non-Activity context NEW_TASK was already added before the first
                        // attempt.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            AppLog.logException(e1);
                        }
                    }
                }
            } catch (Exception e) {
                //  处理本地异常不抛出线上
            }
        }
    }
}
