/*
 * Re-exposes the app's resource ids for the passport web login screens under nested groups named
 * like the resource types: two layouts, three view ids and one string.
 */
package gpt;

import com.baidu.finance.R;

/**
 * The resources of the login screens that host the passport web pages.
 */
public class SapiResourceIds {

    public static final class layout {
        public static final int layout_sapi_webview = R.layout.layout_sapi_webview;
        public static final int layout_sapi_webview_with_title_bar = R.layout.layout_sapi_webview_with_title_bar;
    }

    public static final class id {
        public static final int sapi_titlebar = R.id.sapi_titlebar;
        public static final int sapi_webview = R.id.sapi_webview;
        public static final int error_net_view = R.id.error_net_view;
    }

    public static final class string {
        public static final int sapi_user_profile_sdcard_unavailable = R.string.sapi_user_profile_sdcard_unavailable;
    }
}
