/*
 * Produces the user's portrait as a Bitmap and manages its cached copy. fetchPortrait starts from
 * the URL stored under preference key "portrait". An empty value leads to a user-info request
 * whose portrait URL is saved and then loaded; a stored value is loaded directly; a default
 * portrait ends in the bundled not-logged-in drawable. clearPortrait deletes the cached image file
 * for the stored URL and empties that key, and PotraitUploadService does the same before
 * refetching. Failures along the chain are reported as PortraitError with code 1 or 2.
 */
package com.baidu.finance.common.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;

import gpt.ErrorLogger;
import gpt.ImageLoader;
import gpt.MainThreadScheduler;
import gpt.Mapper;
import gpt.PreferenceStore;
import gpt.ResourceIds;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 用户头像相关操作：
 * 读取本地存储的头像 URL、通过 getUserInfo 拉取头像 URL、加载头像图片，以及清除本地头像。
 */
public class RxPortrait {


    /**
     * 获取头像 URL 并加载头像图片，结果在主线程回调给 subscriber
     */
    public static Subscription fetchPortrait(final Context context, Subscriber<Bitmap> subscriber) {
        return Observable
                // 1.读取本地存储的头像 URL，为空时调用 getUserInfo，否则加载该头像
                .a(getPortraitUrl())
                .d(
                        new Mapper<String, Observable<?>>() {
                            @Override
                            public Observable<?> call(String url) {
                                // For example, an empty stored URL calls getUserInfoObservable,
                                // while any non-empty stored URL skips the user-info request and
                                // loads that image.
                                return TextUtils.isEmpty(url) ? getUserInfoObservable() :
                                        loadLocalPortrait(context, url);
                            }
                        })
                // 2.如果拉取到了用户信息，从中取出头像 url
                .d(
                        new Mapper<Object, Observable<?>>() {

                            @Override
                            public Observable<?> call(Object result) {
                                // The value here is either a GetUserInfoResult from the lookup
                                // branch or a Bitmap from the direct-load branch.
                                ErrorLogger.log("=========1.不知道拉取到了一个什么鬼：" + result);
                                Observable observable;
                                if (result instanceof GetUserInfoResult) {
                                    // A non-default portrait comes out as its URL string, already
                                    // saved; a default portrait comes out as "".
                                    observable = extractPortraitUrl((GetUserInfoResult) result);
                                } else if (result instanceof Bitmap) {
                                    // A Bitmap from the first stage passes through unchanged so
                                    // the third stage can hand it on.
                                    observable = Observable.a(result);
                                } else {
                                    observable = Observable.a((Object) null);
                                }
                                return observable;
                            }
                        })
                // 如果有 portrait url 执行 3.加载 portrait，url 为空时加载未登录头像
                .d(new Mapper<Object, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(Object result) {
                        ErrorLogger.log("=========2.不知道拉取到了一个什么鬼：" + result);
                        Observable observable;
                        if (result instanceof String) {
                            String url = String.valueOf(result);
                            // Worked cases: "" from a default portrait gives the not-logged-in
                            // drawable, and a non-empty URL from the lookup is loaded from that
                            // address.
                            observable = TextUtils.isEmpty(url) ? loadUnloginPortrait(context) :
                                    loadLocalPortrait(context, url);
                        } else if (result instanceof Bitmap) {
                            observable = Observable.a((Bitmap) result);
                        } else {
                            observable = Observable.a((Object) null);
                        }
                        return observable;
                    }
                }).b(Schedulers.io()).a(MainThreadScheduler.get()).b(subscriber);
    }

    /**
     * Returns "" when nothing is stored (the fallback argument); callers treat "" as no portrait.
     */
    public static String getPortraitUrl() {
        return PreferenceStore.getInstance().getString("portrait", "");
    }


    public static void clearPortrait() {
        // The action never calls the subscriber, so the empty subscriber below receives nothing,
        // and clearPortrait gives its caller no result or error.
        Observable.a(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The cache path comes from the URL that is still stored, so it has to be read
                // before the key is emptied two lines below.
                String uri = ImageLoader.getInstance().getCachedFilePath(Uri.parse(getPortraitUrl()));
                File file = new File(uri);
                if (file.exists()) file.delete();
                PreferenceStore.getInstance().putString("portrait", "");
            }
        }).b(Schedulers.io()).a(MainThreadScheduler.get()).b(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object o) {

            }
        });

    }

    private static Observable<String> extractPortraitUrl(GetUserInfoResult result) {
        return Observable.a(new RxPortrait.PortraitUrlAction(result));
    }

    private static Observable<GetUserInfoResult> getUserInfoObservable() {
        return Observable.a(new RxPortrait.UserInfoAction());
    }

    private static Observable<Bitmap> loadLocalPortrait(Context context, String portraitUrl) {
        return Observable.a(new RxPortrait.LocalPortraitAction(context, portraitUrl));
    }

    private static Observable<Bitmap> loadUnloginPortrait(Context context) {
        return Observable.a(new RxPortrait.UnloginPortraitAction(context));
    }

    /**
     * Code 1 is used for a missing portrait, no login, a failed user-info request and a failed
     * image load; code 2 is used for an expired session and a failed decode of the bundled
     * drawable.
     */
    public static class PortraitError extends Exception {
        private final int errorCode;

        public PortraitError(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * Turns a user-info result into a URL string; it runs only when the lookup branch was taken.
     */
    private static class PortraitUrlAction implements Observable.OnSubscribe<String> {
        private final GetUserInfoResult result;

        private PortraitUrlAction(GetUserInfoResult result) {
            this.result = result;
        }

        /**
         * 从 GetUserInfoResult 中取出头像 URL。
         * 默认头像时发出空字符串，否则把 portrait url 存储到本地后发出。
         */
        @Override
        public void call(Subscriber<? super String> subscriber) {
            ErrorLogger.log(
                    "=========call GetPortraitUrlSubscribe=======" + Thread.currentThread());
            // A null result or an empty portrait field fails with code 1.
            if (result != null && !TextUtils.isEmpty(result.portrait)) {
                if (result.isInitialPortrait) {
                    // A default portrait is not saved, so the next fetchPortrait asks for user
                    // info again.
                    subscriber.onNext("");
                    subscriber.onCompleted();
                } else {
                    // Saving here lets the next fetchPortrait skip the user-info request and load
                    // the image directly.
                    PreferenceStore.getInstance().putString("portrait",
                            result.portrait);
                    subscriber.onNext(result.portrait);
                    subscriber.onCompleted();
                }
            } else {
                subscriber.onError(new PortraitError(1));
            }

        }
    }

    /**
     * Emits the user-info result on success; failure, expiry and no login each end in an error
     * instead.
     */
    private static class UserInfoAction implements Observable.OnSubscribe<GetUserInfoResult> {

        /**
         * 已登录时调用 getUserInfo 接口获取用户信息，未登录或失败时发出 PortraitError。
         */
        @Override
        public void call(Subscriber<? super GetUserInfoResult> subscriber) {
            ErrorLogger.log(
                    "=========call GetUserInfoSubscribe=======" + Thread.currentThread());
            SapiAccount account = SapiAccountManager.getInstance().getSession();
            // Without login or a session there is no bduss to send, so the request is not made.
            if (LoginManager.isLoggedIn() && account != null) {
                SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onBdussExpired(SapiResult sapiResult) {
                        onUserInfoExpired((GetUserInfoResult) sapiResult);
                    }

                    @Override
                    public void onSuccess(SapiResult sapiResult) {
                        onUserInfo((GetUserInfoResult) sapiResult);
                    }

                    @Override
                    public void onFailure(SapiResult sapiResult) {
                        onUserInfoFailed((GetUserInfoResult) sapiResult);
                    }

                    @Override
                    public void onFinish() {
                        // Completion comes from onFinish, separately from the success, failure or
                        // expiry callback.
                        subscriber.onCompleted();
                    }

                    public void onUserInfo(GetUserInfoResult result) {
                        subscriber.onNext(result);
                    }

                    public void onUserInfoExpired(GetUserInfoResult result) {
                        // An expired session gets code 2, while ordinary failures get code 1.
                        subscriber.onError(new PortraitError(2));
                    }

                    public void onUserInfoFailed(GetUserInfoResult result) {
                        subscriber.onError(new PortraitError(1));
                    }

                }, account.bduss);
            } else {
                subscriber.onError(new PortraitError(1));
            }
        }
    }

    /**
     * Wraps the callback-based ImageLoader.loadBitmap so that its result reaches the chain as one
     * item or an error.
     */
    private static class LocalPortraitAction implements Observable.OnSubscribe<Bitmap> {

        private final Context context;
        private final String url;

        LocalPortraitAction(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /**
         * 加载头像 URL 对应的图片，加载失败时发出 PortraitError。
         */
        @Override
        public void call(Subscriber<? super Bitmap> subscriber) {
            Uri uri = Uri.parse(url);
            // Emits one bitmap and completes, or emits an error.
            ImageLoader.getInstance().loadBitmap(context, uri, bitmap -> {
                // A null or recycled bitmap counts as a failed load, code 1.
                if (bitmap == null || bitmap.isRecycled()) {
                    subscriber.onError(new PortraitError(1));
                } else {
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * This action is used only when the extracted URL is "", which means a default portrait.
     */
    private static class UnloginPortraitAction implements Observable.OnSubscribe<Bitmap> {

        private final Context context;

        public UnloginPortraitAction(Context context) {
            this.context = context;
        }

        @Override
        public void call(Subscriber<? super Bitmap> subscriber) {
            Resources res = context.getResources();
            // The bitmap is decoded synchronously from the app's resources; no network is
            // involved.
            Bitmap bitmap = BitmapFactory.decodeResource(res, ResourceIds.drawable
                    .mine_unlogin_portrait);

            if (bitmap == null || bitmap.isRecycled()) {
                subscriber.onError(new PortraitError(2));
            } else {
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        }
    }

}
