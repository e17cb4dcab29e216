/*
 * Loads the user's portrait as an RxJava pipeline over io and delivers it on the main thread. The
 * URL saved under the "portrait" config key decides the source. With no URL, the account service
 * is asked for user info; the portrait URL found there is saved and then loaded. A saved URL is
 * loaded straight through the image cache. A user on the initial portrait gets the bundled default
 * image. The OnSubscribe classes at the end each wrap one step and report failures as
 * PortraitError, and deleteCachedPortraitFile resets the saved URL so the next load goes back to
 * the server.
 */
package com.sylara.finance.app.component.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.sylara.finance.app.AppResIds;

import home.cards.ImageCacheManager;
import home.cards.CommonConfig;
import home.cards.AppLog;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户头像的加载与缓存
 */
public class RxPortrait {

    /**
     * 从本地或者服务端加载用户头像
     */
    public static Subscription loadPortrait(Context context, Subscriber<Bitmap> subscriber) {
        // Stages pass values as plain Object and switch on the runtime type. Example: no saved URL
        // gives GetUserInfoResult, then a String URL, then a Bitmap. A saved URL gives a Bitmap at
        // once and passes through the later stages unchanged.
        final Context appContext = context;

        // Observable.just evaluates its argument right away, so the saved URL is read on the
        // caller's thread at subscribe-build time, not on the io scheduler.
        return Observable.just(getSavedPortraitUrl())
                .flatMap(saveUrl -> selectPortraitSource(appContext, saveUrl))
                .flatMap(source -> resolveSource(source))
                .flatMap(new Func1<Object, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(Object o) {
                        return resolveValue(o);
                    }

                    // A String here comes from PortraitUrlFetcher. An empty one means the account
                    // still has its initial portrait, so the bundled default is decoded instead of
                    // loading a URL.
                    public Observable<Bitmap> resolveValue(Object o) {
                        AppLog.debug("=========2.不知道拉取到了一个什么鬼：" + o);

                        Observable<Bitmap> rv;
                        if (o instanceof String) {
                            String portraitUri = String.valueOf(o);
                            if (TextUtils.isEmpty(portraitUri)) {
                                rv = loadDefaultPortrait(appContext);
                            } else {
                                rv = loadBitmapFromUri(appContext, portraitUri);
                            }
                        } else if (o instanceof Bitmap) {
                            rv = Observable.just((Bitmap) o);
                        } else {
                            // Any other value, including null, is emitted as a null Bitmap, so
                            // subscribers must accept null in onNext.
                            rv = Observable.just(null);
                        }
                        return rv;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The choice is made only on whether the saved URL is empty: empty asks the server, non-empty
     * loads that URL.
     */
    private static Observable selectPortraitSource(Context appContext, String saveUrl) {
        Observable source;
        if (TextUtils.isEmpty(saveUrl)) {
            source = fetchUserInfo();
        } else {
            source = loadBitmapFromUri(appContext, saveUrl);
        }

        return source;
    }

    /**
     * Turns user info into a portrait URL stream, which also stores the URL as a side effect. A
     * Bitmap from a saved URL passes through unchanged.
     */
    private static Observable resolveSource(Object o) {
        AppLog.debug("=========1.不知道拉取到了一个什么鬼：" + o);

        Observable result;
        if (o instanceof GetUserInfoResult) {
            GetUserInfoResult userInfo = (GetUserInfoResult) o;
            result = fetchPortraitUrl(userInfo);
        } else if (o instanceof Bitmap) {
            result = Observable.just(o);
        } else {
            result = Observable.just(null);
        }
        return result;
    }

    /**
     * 登录后从服务端重新取得头像地址
     */
    public static Subscription sync(Subscriber<Object> subscriber) {
        // Emits the URL String, or "" for an initial portrait. Like loadPortrait, it needs an
        // active login and session, or it errors with PortraitError(1).
        return fetchUserInfo().flatMap(userInfo -> resolveSource(userInfo))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * 获取保存的头像地址
     */
    public static String getSavedPortraitUrl() {
        // Returns "" when nothing is stored, and the load path treats that as "ask the server".
        return CommonConfig.getInstance().getString("portrait", "");
    }

    /**
     * 清掉头像相关的缓存数据
     */
    public static void clearCachedPortrait() {
        // Runs the deletion on io. The subscriber is left empty because deleteCachedPortraitFile
        // never signals it.
        Observable.create(deleteFileSubscriber -> deleteCachedPortraitFile(deleteFileSubscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * The cache path is taken from the saved URL before the key is emptied. Reversing the order
     * would lose the URL and leave the old file behind. The subscriber argument is not used, so
     * null is accepted.
     */
    static void deleteCachedPortraitFile(Subscriber deleteFileSubscriber) {
        String portraitCachePath = ImageCacheManager.getInstance().getCachePath(Uri.parse(getSavedPortraitUrl()));
        File portraitFile = new File(portraitCachePath);
        if (portraitFile.exists()) {
            portraitFile.delete();
        }
        CommonConfig.getInstance().putString("portrait", "");
    }

    private static Observable<String> fetchPortraitUrl(GetUserInfoResult userInfo) {
        return Observable.create(new RxPortrait.PortraitUrlFetcher(userInfo));
    }

    private static Observable<GetUserInfoResult> fetchUserInfo() {
        return Observable.create(new RxPortrait.UserInfoFetcher());
    }

    private static Observable<Bitmap> loadBitmapFromUri(Context appContext, String portraitUri) {
        return Observable.create(new PortraitFileLoader(appContext, portraitUri));
    }

    private static Observable<Bitmap> loadDefaultPortrait(Context appContext) {
        return Observable.create(new DefaultPortraitLoader(appContext));
    }

    /**
     * Carries the code set where it is raised: 1 when user info, the portrait URL or a URI image
     * cannot be obtained, 2 when the default image cannot be decoded or the session has expired.
     */
    public static class PortraitError extends Exception {

        private final int errorCode;

        public PortraitError(int code) {
            errorCode = code;
        }
    }

    @Instrumented
    private static class DefaultPortraitLoader implements Observable.OnSubscribe<Bitmap> {

        private final Context appContext;

        public DefaultPortraitLoader(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public void call(Subscriber<? super Bitmap> subscriber) {
            loadDefaultBitmap(subscriber);
        }

        /**
         * Decodes the bundled default drawable. A null or recycled result ends the stream with
         * PortraitError(2), not a null item.
         */
        public void loadDefaultBitmap(Subscriber<? super Bitmap> subscriber) {
            Bitmap bitmap = XrayBitmapInstrument.decodeResource(appContext.getResources(), AppResIds.DrawableRes2.mine_unlogin_portrait);
            if (bitmap != null && !bitmap.isRecycled()) {
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new PortraitError(2));
            }
        }
    }

    private static class PortraitFileLoader implements Observable.OnSubscribe<Bitmap> {

        private final Context context;
        private final String portraitUri;

        PortraitFileLoader(Context context, String portraitUri) {
            this.context = context;
            this.portraitUri = portraitUri;
        }

        @Override
        public void call(Subscriber<? super Bitmap> subscriber) {
            loadUriBitmap(subscriber);
        }

        public void loadUriBitmap(Subscriber<? super Bitmap> subscriber) {
            Uri uri = Uri.parse(portraitUri);

            // The image cache answers through a callback. The stream ends only when deliverBitmap
            // runs, on whatever thread the cache calls back.
            ImageCacheManager.getInstance().loadImage(context, uri, bitmap -> deliverBitmap(subscriber, bitmap));
        }

        /**
         * A null or recycled bitmap becomes PortraitError(1), so the outer pipeline never sees an
         * unusable bitmap from this loader.
         */
        private static void deliverBitmap(Subscriber subscriber, Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new PortraitError(1));
            }
        }

    }

    private static class PortraitUrlFetcher implements Observable.OnSubscribe<String> {

        private final GetUserInfoResult userInfo;

        private PortraitUrlFetcher(GetUserInfoResult userInfo) {
            this.userInfo = userInfo;

        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            emitPortraitUrl(subscriber);
        }

        /**
         * Null info or an empty portrait field gives PortraitError(1). Only a custom portrait is
         * saved under "portrait"; an initial one emits "" and leaves the key empty, so the next
         * load asks the server again.
         */
        public void emitPortraitUrl(Subscriber<? super String> subscriber) {
            AppLog.debug("=========call GetPortraitUrlSubscribe=======" + Thread.currentThread());
            if (userInfo != null && !TextUtils.isEmpty(userInfo.portrait)) {
                if (userInfo.isInitialPortrait) {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                } else {
                    CommonConfig.getInstance().putString("portrait", userInfo.portrait);
                    subscriber.onNext(userInfo.portrait);
                    subscriber.onCompleted();
                }

            } else {
                subscriber.onError(new PortraitError(1));
            }
        }

    }

    private static class UserInfoFetcher implements Observable.OnSubscribe<GetUserInfoResult> {

        @Override
        public void call(Subscriber<? super GetUserInfoResult> subscriber) {
            fetchUserInfoFromServer(subscriber);
        }

        /**
         * Bridges the SDK callback to the subscriber. Success emits the result, and onFinish
         * completes the stream, so onNext must arrive before onFinish. Without a login and a
         * session it fails at once with PortraitError(1).
         */
        public void fetchUserInfoFromServer(Subscriber<? super GetUserInfoResult> subscriber) {
            AppLog.debug("=========call GetUserInfoSubscribe=======" + Thread.currentThread());
            final SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
            if (LoginManager.isLoggedIn() && sapiAccount != null) {
                SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(SapiResult result) {
                        GetUserInfoResult userInfoResult = (GetUserInfoResult) result;
                        handleUserInfoSuccess(userInfoResult);
                    }

                    @Override
                    public void onFailure(SapiResult result) {
                        GetUserInfoResult userInfoResult = (GetUserInfoResult) result;
                        handleUserInfoFailure(userInfoResult);
                    }

                    @Override
                    public void onFinish() {
                        subscriber.onCompleted();
                    }

                    void handleUserInfoSuccess(GetUserInfoResult result) {
                        subscriber.onNext(result);
                    }

                    void handleUserInfoBdussExpired(GetUserInfoResult result) {
                        subscriber.onError(new PortraitError(2));
                    }

                    void handleUserInfoFailure(GetUserInfoResult result) {
                        subscriber.onError(new PortraitError(1));
                    }

                    @Override
                    public void onBdussExpired(SapiResult result) {
                        GetUserInfoResult userInfoResult = (GetUserInfoResult) result;
                        handleUserInfoBdussExpired(userInfoResult);
                    }
                }, sapiAccount.bduss);

            } else {
                subscriber.onError(new PortraitError(1));
            }
        }
    }
}
