/*
 * Fetches a home-screen skin ad from the API service, checks it, caches it as JSON and announces
 * it to the UI. requestHomeSkinAd runs the request on an IO thread and hands a successful body to
 * showAdData with persistence on. showAdData accepts only types "0", "1" and "2" and requires tips
 * and a link for type "1"; only data that passes is written to CommonConfig under "home_skin_ad".
 * For types "1" and "2", pickImageRes chooses a big or small top/bottom image pair by screen
 * density, and downloadAdSkin fetches and MD5-checks both files on a new thread. postSkinEvent
 * then posts a Message carrying a SkinAdPayload on the default EventBus, with or without the
 * files.
 */
package com.sylara.finance.home;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.HomeSkinAd;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.google.gson.Gson;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.Md5Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeSkinAdManager {

    /**
     * A null context returns before any request is made. Stream errors are only logged, and
     * nothing retries or falls back here.
     */
    public static void requestHomeSkinAd(final Context context) {
        try {
            AppLog.debug("skin...requestHomeSkinAd...start");

            if (context == null) {
                return;
            }
            Observable<HomeSkinAd> observable = ApiFactory.INSTANCE.getBaseApiService().getHomeSkinAd();
            // The second observeOn argument is RxJava's delayError flag, so an error is delivered
            // only after any queued onNext has reached the main thread.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(new Observer<HomeSkinAd>() {

                        @Override
                        public void onCompleted() {
                            AppLog.debug("skin...requestHomeSkinAd...onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLog.debug("skin...requestHomeSkinAd...onError..");
                        }

                        @Override
                        public void onNext(HomeSkinAd adBody) {
                            handleSkinAd(adBody);
                        }

                        // Proceeds only when the body and its data are non-null and ret is "0";
                        // any other ret is dropped without a log entry.
                        private void handleSkinAd(HomeSkinAd adBody) {
                            AppLog.debug("skin...requestHomeSkinAd...onNext");
                            if (adBody != null) {
                                if (adBody.getData() == null) {
                                    return;
                                }
                                if ("0".equals(adBody.getRet())) {
                                    HomeSkinAd.DataBean dataBean = adBody.getData();
                                    showAdData(context, dataBean, true);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or subscribing the request land here; failures
            // inside the stream go to onError.
            AppLog.debug("skin...requestHomeSkinAd...error.." + e.toString());
        }
    }

    /**
     * Checks run in order: null inputs, a type in {"0","1","2"}, then for type "1" two non-empty
     * tips plus a non-empty link. Persisting comes after every check, so rejected data never
     * overwrites the cached copy. For example, type "1" with tips ["a"] returns without caching or
     * posting.
     */
    public static void showAdData(Context context, HomeSkinAd.DataBean dataBean, boolean isPersist) {
        AppLog.debug("skin...requestHomeSkinAd..doDataBean...start");
        if (context == null || dataBean == null) {
            return;
        }

        // 广告类型
        String adType = dataBean.getShowAdType();

        // 广告链接
        String adUrl = dataBean.getAdUrl();

        // 两行小字
        String[] tips = dataBean.getAdTips();

        AppLog.debug("skin...requestHomeSkinAd..doDataBean...check adType");

        // 判断adType是否有效
        if (!isValidAdType(adType)) {
            return;
        }

        AppLog.debug("skin...requestHomeSkinAd..doDataBean...check adTips and adUrl");
        // 类型1需要tips和链接, 数据不完整时不保存也不展示
        if ("1".equals(adType)) {
            if (!hasValidTips(tips)
                    || !isNonEmpty(adUrl)) {
                return;
            }
        }

        // 换肤数据有效, 添加缓存和展示换肤
        if (isPersist) {
            // Caching happens before any image download, so the stored data stays even if the
            // images later fail to download or verify.
            CommonConfig.getInstance().putString("home_skin_ad", new Gson().toJson(dataBean));
        }
        // 纯色换肤
        if ("0".equals(adType)) {
            // A plain-colour skin carries no files, tips or link.
            postSkinEvent("0",
                    null,
                    null,
                    null,
                    null);
        } else if ("1".equals(adType)) {
            // 带tips和链接换肤
            HomeSkinAd.ImageRes[] resArray = pickImageRes(context, dataBean.getAndroidAdImageRes());
            // pickImageRes returns either null or a two-element pair; without a usable pair, the
            // skin is still shown, just without images.
            if (resArray == null || resArray.length != 2) {
                postSkinEvent("1", null, null, tips, adUrl);
                return;
            }
            // The listener is called on the thread started by downloadAdSkin, so the event is
            // posted from that background thread, not from the main thread.
            downloadAdSkin(context, resArray[0], resArray[1], new SkinAdDownloadListener() {
                @Override
                public void onDownloaded(File topFile, File bottomFile) {
                    // 下载成功
                    postSkinEvent("1",
                            topFile,
                            bottomFile,
                            tips,
                            adUrl);
                }

                @Override
                public void onDownloadError(String msg) {
                    // 下载失败了, 不带图片展示
                    postSkinEvent("1", null, null, tips, adUrl);
                    // The imageless event is posted first, and the failure reason is then appended
                    // to the log file.
                    AppLog.appendToFile("skin...downloadImg wrror .." + msg);
                }
            });
        } else if ("2".equals(adType)) {
            // 仅图片换肤
            HomeSkinAd.ImageRes[] resArray = pickImageRes(context, dataBean.getAndroidAdImageRes());
            // Same fallback as type "1": the skin is still announced, with no images and no text.
            if (resArray == null || resArray.length != 2) {
                postSkinEvent("2", null, null, null, null);
                return;
            }
            downloadAdSkin(context, resArray[0], resArray[1], new SkinAdDownloadListener() {
                @Override
                public void onDownloaded(File topFile, File bottomFile) {
                    // 下载成功
                    postSkinEvent("2",
                            topFile,
                            bottomFile,
                            null,
                            null);
                }

                @Override
                public void onDownloadError(String msg) {
                    // 下载失败了, 不带图片展示
                    postSkinEvent("2", null, null, null, null);
                    AppLog.appendToFile("skin...downloadImg wrror .." + msg);
                }
            });
        }
    }

    /**
     * Takes a Message from the platform pool, sets what to 1018 and puts the payload in obj;
     * receivers are expected to match on that what and cast obj to SkinAdPayload. An empty type
     * posts nothing.
     */
    private static void postSkinEvent(String adType, File topFile, File bottomFile, String[] tips, String adUrl) {
        if (TextUtils.isEmpty(adType)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1018;
        SkinAdPayload payload = new SkinAdPayload();
        payload.setAdType(adType);
        payload.setTopFile(topFile);
        payload.setBottomFile(bottomFile);

        payload.setTips(tips);
        payload.setAdUrl(adUrl);
        msg.obj = payload;
        EventBus.getDefault().post(msg);
    }

    /**
     * Downloads the top image, then the bottom image, one after the other, and accepts them only
     * if both local MD5 digests equal the expected ones. Otherwise the reason goes to
     * onDownloadError, so callers can fall back to an imageless skin.
     */
    private static void downloadAdSkin(Context context,
                                       HomeSkinAd.ImageRes topRes,
                                       HomeSkinAd.ImageRes botRes,
                                       final SkinAdDownloadListener listener) {
        AppLog.debug("skin...downloadAdSkin...start");
        if ((context == null || topRes == null || botRes == null) && listener != null) {
            listener.onDownloadError("files download params maybe empty, context = " + context + ", topRes = " + topRes + ", botRes = " + botRes);
            return;
        }

        String topUrl = topRes.getUrl();
        String topMD5 = topRes.getMd5();
        String botUrl = botRes.getUrl();
        String botMD5 = botRes.getMd5();

        // Both URLs and both digests must be non-empty, which also ensures the expected digests
        // are non-null for the equals calls below.
        if (TextUtils.isEmpty(topUrl) || TextUtils.isEmpty(botUrl) || TextUtils.isEmpty(topMD5) || TextUtils.isEmpty(botMD5)) {
            listener.onDownloadError("topRes's value or botRes's value maybe empty, topUrl = " + topUrl + ", topMD5 = " + topMD5 + ", botUrl = " + botUrl + ", botMD5 = " + botMD5);
            return;
        }

        // Glide's submit().get() blocks until the file is ready, so the downloads run on a
        // separate thread rather than the caller's.
        new Thread(() -> {
            try {
                File topFile = GlideRequestsFactory.with(context).asFile().load(topUrl).submit().get();
                File botFile = GlideRequestsFactory.with(context).asFile().load(botUrl).submit().get();
                AppLog.debug("skin...downloadAdSkin...top = " + topFile + ", bot = " + botFile);

                if (topFile != null && botFile != null) {
                    String localTopMD5 = Md5Utils.md5File(topFile);
                    String localBotMD5 = Md5Utils.md5File(botFile);
                    // The comparison is an exact string match, so the server's digest must use the
                    // same format and letter case as Md5Utils.md5File returns.
                    if (topMD5.equals(localTopMD5) && botMD5.equals(localBotMD5)) {
                        // 下载成功
                        if (listener != null) {
                            listener.onDownloaded(topFile, botFile);
                        }
                    } else {
                        // 文件不完整
                        if (listener != null) {
                            listener.onDownloadError("files download incomplete, topMD5 = " + topMD5 + ", localTopMD5 = " + localTopMD5 + ", botMD5 = " + botMD5 + ", localBotMD5 = " + localBotMD5);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onDownloadError("files maybe empty, topFile = " + topFile + ", botFile = " + botFile);
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    // Any exception, such as a failed load or an interrupted get, is reported as
                    // one generic message without its details.
                    listener.onDownloadError("files download error");
                }
            }
        }).start();
    }

    /**
     * High-density screens prefer the big pair and fall back to the small one; other screens do
     * the reverse. A pair counts only if hasBothUrls accepts it, and null means neither pair is
     * complete. For example, at densityDpi 480 with only the small pair complete, the small pair
     * is returned.
     */
    private static HomeSkinAd.ImageRes[] pickImageRes(Context context, HomeSkinAd.AndroidAdImageRes adImageRes) {
        if (context == null || adImageRes == null) {
            return null;
        }

        boolean isHighDpi = isHighDensity(context);

        HomeSkinAd.ImageRes bigTop = adImageRes.getBigTop();
        HomeSkinAd.ImageRes bigBot = adImageRes.getBigBot();
        HomeSkinAd.ImageRes smallTop = adImageRes.getSmallTop();
        HomeSkinAd.ImageRes smallBot = adImageRes.getSmallBot();

        boolean hasBigRes = hasBothUrls(bigTop, bigBot);
        boolean hasSmallRes = hasBothUrls(smallTop, smallBot);

        if (isHighDpi) {
            if (hasBigRes) {
                return new HomeSkinAd.ImageRes[] {bigTop, bigBot};
            }
            if (hasSmallRes) {
                return new HomeSkinAd.ImageRes[] {smallTop, smallBot};
            }
            return null;
        }
        if (hasSmallRes) {
            return new HomeSkinAd.ImageRes[] {smallTop, smallBot};
        } else if (hasBigRes) {
            return new HomeSkinAd.ImageRes[] {bigTop, bigBot};
        }
        return null;
    }

    /**
     * Applies the same URL and MD5 non-empty checks as downloadAdSkin, so a pair chosen here never
     * fails that check.
     */
    private static boolean hasBothUrls(HomeSkinAd.ImageRes top, HomeSkinAd.ImageRes bot) {
        if (top == null || bot == null) {
            return false;
        }
        String topUrl = top.getUrl();
        String topMD5 = top.getMd5();
        String botUrl = bot.getUrl();
        String botMD5 = bot.getMd5();
        return !TextUtils.isEmpty(topUrl) && !TextUtils.isEmpty(topMD5) && !TextUtils.isEmpty(botUrl) && !TextUtils.isEmpty(botMD5);
    }

    /**
     * Exactly two entries are required, both non-empty; a null array or any other length is
     * rejected.
     */
    private static boolean hasValidTips(String[] temp) {
        if (temp == null) {
            return false;
        }
        if (temp.length != 2) {
            return false;
        }
        String tip1 = temp[0];
        String tip2 = temp[1];
        return !TextUtils.isEmpty(tip1) && !TextUtils.isEmpty(tip2);
    }

    private static boolean isNonEmpty(String tar) {
        return !TextUtils.isEmpty(tar);
    }

    private static boolean isValidAdType(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return false;
        }
        // adType只接受0,1,2类型, 否则不接受此广告数据
        if ("0".equals(adType)) {
            return true;
        } else if ("2".equals(adType)) {
            return true;
        } else if ("1".equals(adType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The threshold is strict: densityDpi 480 gives true, while 360 or 320 gives false. A null
     * context counts as high density, so the big images are preferred.
     */
    private static boolean isHighDensity(Context context) {
        // true时优先使用大图, false时优先使用小图
        if (context == null) {
            return true;
        }
        return context.getResources().getDisplayMetrics().densityDpi > 360.0f;
    }

    /**
     * Both callbacks are invoked from the download thread, not the main thread.
     */
    public interface SkinAdDownloadListener {
        void onDownloaded(File topFile, File botFile);
        void onDownloadError(String msg);
    }
}
