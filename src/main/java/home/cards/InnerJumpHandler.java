/*
 * Routes ad click-throughs to in-app destinations and prefetches launch ads. handleInnerJump
 * switches on the jump type to open a web page, select a MainActivity tab, or start MainActivity
 * on a tab. When the caller is the splash screen, it finishes that screen first, and it then
 * reports the click with whatever url was chosen. loadLaunchAds runs a Retrofit call synchronously
 * and caches the ad list as JSON in the cache directory. It then lets AdFileCache reconcile the
 * old and new lists and downloads missing ad images by ad id. Because call.execute() blocks,
 * loadLaunchAds must not run on the main thread.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.MainActivity;
import com.sylara.finance.SplashActivity;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.ad.HomeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class InnerJumpHandler {

    /**
     * Only a SplashActivity is finished, so any other caller stays open behind the new
     * destination.
     */
    private static void finishSplash(Activity activity) {
        if (activity instanceof SplashActivity) {
            activity.finish();
        }
    }

    /**
     * Returns true when a destination was opened or selected. Once the bean and activity are
     * non-null, the click is reported even if nothing opened, with an empty url for tab jumps and
     * failures.
     */
    public static boolean handleInnerJump(Activity activity, HomeAd.RetInfoBean.AdInnerJumpBean
            jumpBean, int adPosition, boolean needAdSign) {
        boolean result = false;
        if (jumpBean == null || activity == null) {
            return result;
        }
        String url = "";
        int jumpType = jumpBean.getInnerJumpType();
        switch (jumpType) {
            case 1:
                // Type 1 opens the bean's url in WebBrowser, passing needAdSign to external(). An
                // empty url leaves result false.
                String jumpUrl = jumpBean.getInnerJumpUrl();
                if (!TextUtils.isEmpty(jumpUrl)) {
                    finishSplash(activity);
                    WebBrowser.Builder builder = new WebBrowser.Builder(jumpUrl);
                    builder.external(needAdSign).start(activity);
                    url = jumpUrl;
                    result = true;
                }
                break;
            case 2:
                // Type 2 selects the tab in place when the caller is already MainActivity.
                // Otherwise it finishes the splash and starts MainActivity on that tab. No url is
                // recorded, so the report carries an empty url.
                int tabIndex = jumpBean.getInnerJumpTabIndex();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).selectTab(tabIndex);
                } else {
                    finishSplash(activity);
                    MainActivity.startWithTabPagePush(activity, tabIndex, 0, false);
                }
                result = true;
                break;
            case 3:
                // Type 3 branches on the asset type. 1 opens the fixed list page, and 2 goes to
                // tab 1, starting MainActivity with a second argument of 1 when needed. Any other
                // value does nothing and returns false.
                int type = jumpBean.getInnerJumpAssetType();
                if (type == 1) {
                    String listUrl = PageUrls.fixedListUrl;
                    if (!TextUtils.isEmpty(listUrl)) {
                        finishSplash(activity);
                        WebBrowser.Builder builder = new WebBrowser.Builder(listUrl);
                        builder.external(needAdSign).start(activity);
                        url = listUrl;
                        result = true;
                    }
                } else if (type == 2) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).selectTab(1);
                    } else {
                        finishSplash(activity);
                        MainActivity.startWithTabPagePush(activity, 1, 1, false);
                    }
                    result = true;
                }
                break;
            case 4:
                // Type 4 builds a detail url from the asset type and the numeric asset id. Type 2
                // uses fundDetailUrl, type 0 uses balanceDetailUrl, and any other type leaves url
                // empty.
                int id = jumpBean.getInnerJumpAssetType();
                int jumpAssetId;
                try {
                    // A non-numeric id throws, and the empty catch turns that into a false result
                    // with an empty url. The prefix test runs on the parsed number, so leading
                    // zeros are dropped first: "0801" becomes 801.
                    jumpAssetId = Integer.parseInt(jumpBean.getInnerJumpAssetId());
                    if (id == 1) {
                        // For example, id 8012 starts with "80" and gets fixedDetailUrl + "8012",
                        // while id 7012 gets fixedProductUrl + "7012".
                        if (("" + jumpAssetId).startsWith("80") || ("" + jumpAssetId).startsWith("81")) {
                            url = PageUrls.fixedDetailUrl + jumpAssetId;
                        } else {
                            url = PageUrls.fixedProductUrl + jumpAssetId;
                        }
                    } else if (id == 2) {
                        url = PageUrls.fundDetailUrl + jumpAssetId;
                    } else if (id == 0) {
                        url = PageUrls.balanceDetailUrl + jumpAssetId;
                    }
                    // result is set before start(), so an exception thrown by start() is swallowed
                    // and the method still returns true with the url recorded.
                    if (!TextUtils.isEmpty(url)) {
                        finishSplash(activity);
                        result = true;
                        WebBrowser.Builder builder = new WebBrowser.Builder(url);
                        builder.external(needAdSign).start(activity);
                    }
                } catch (Exception e) {
                }
                break;
            case 5:
                // set once the notice url is ready, so a failed start still counts as handled
                boolean urlReady = false;
                try {
                    // Type 5 opens noticeUrl followed by the numeric message id. If the id does
                    // not parse, url stays empty and the failure is logged.
                    int msId = Integer.parseInt(jumpBean.getInnerJumpMsId());
                    url = PageUrls.noticeUrl + msId;
                    if (!TextUtils.isEmpty(url)) {
                        finishSplash(activity);
                        urlReady = true;
                        WebBrowser.Builder builder = new WebBrowser.Builder(url);
                        builder.external(needAdSign).start(activity);
                        result = true;
                    }
                } catch (Exception e) {
                    AppLog.errorThrowable(e, "push message is not number");
                    result = urlReady;
                }
                break;
        }
        reportAdClick(activity, adPosition, url);
        return result;
    }

    /**
     * Returns true only when the body's ret is "0" and ret_info is non-null. Any exception is
     * logged and yields false.
     */
    public static boolean loadLaunchAds(Call<HomeAd> call, Context context) {
        try {
            Response<HomeAd> response = call.execute();
            if (response == null || response.body() == null) {
                return false;
            }
            HomeAd homeAd = response.body();
            if (homeAd == null || !"0".equals(homeAd.getRet())) {
                return false;
            }
            List<HomeAd.RetInfoBean> list = homeAd.getRet_info();
            if (list != null) {
                // Reads the previous cache before overwriting it, so AdFileCache.refresh can
                // compare the old list against the new one.
                String lastAdCache = FileUtils.readFileToString(new File(context.getCacheDir(), "launch_image"));
                FileUtils.writeString(new Gson().toJson(list), context.getCacheDir() + "/launch_image");
                List<HomeAd.RetInfoBean> lastAdList = null;
                if (!TextUtils.isEmpty(lastAdCache)) {
                    try {
                        // A previous cache that fails to parse is ignored, and refresh then
                        // receives null as the old list.
                        lastAdList = new Gson().fromJson(lastAdCache, new TypeToken<List<HomeAd
                                .RetInfoBean>>() {
                        }.getType());
                    } catch (Exception e) {
                    }
                }
                AdFileCache.refresh(lastAdList, list, context);

                for (HomeAd.RetInfoBean item : list) {
                    final String cover = item.getAdImageUrl();
                    // Each image file is named by its ad id. A download starts only when that file
                    // is absent, the ad has an image url and the directory path is non-empty, so
                    // images already present are not fetched again.
                    File image = new File(AdFileCache.getDir(context), item.getAdId());
                    if (!image.exists() && !TextUtils.isEmpty(cover) && !TextUtils.isEmpty
                            (AdFileCache.getDirPath(context))) {
                        OkHttpUtils.get().url(cover).build().execute(new FileCallBack
                                (AdFileCache.getDirPath(context), item.getAdId()) {
                            @Override
                            public void onResponse(Object response, int id) {
                                onDownloaded((File) response, id);
                            }

                            public void onDownloaded(File file, int id) {

                            }

                            @Override
                            public void onError(okhttp3.Call call, Exception e, int id) {
                                // Download errors are only appended to the log file and do not
                                // change the method's return value.
                                AppLog.appendToFile(e.toString());
                            }
                        });
                    }
                }
                return true;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return false;
    }

    /**
     * Positions 0, 1 and 2 map to A_AD_HOME_CLICK, A_AD_LAUNCH_CLICK and A_Invest_Popup. Each is
     * tracked as a StatEvent that carries the url chosen by the jump.
     */
    private static void reportAdClick(Context context, int tag, String url) {
        String name = "";
        if (tag == 0) {
            name = "A_AD_HOME_CLICK";
        }
        if (tag == 1) {
            name = "A_AD_LAUNCH_CLICK";
        }
        if (tag == 2) {
            name = "A_Invest_Popup";
        }
        StatEvent event = null;
        if (!TextUtils.isEmpty(name)) {
            event = new StatEvent.Builder().setAction(name).setUrl(url).build();
            StatTracker.track(context, event);
        } else {
            StatTracker.trackEvent(context, name);
        }
    }

}
