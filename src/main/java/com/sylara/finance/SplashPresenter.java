/*
 * Decides whether a launch continues into the guide or the main screen, and performs launch-time
 * work along the way: gesture key migration and sync, lock-type statistics, skin updates, and push
 * setup. It reads the cached launch-ad list on a computation thread, picks the first eligible ad
 * whose image file is cached, and shows it on the main thread. While the ad shows, a 3-second
 * countdown runs; with no ad, navigation happens after 500 ms instead. Shared state is needGuide
 * (set in initialize, read in proceedToNext), the lazily created countDownTimer, and canProceed,
 * which the view checks before starting the countdown.
 */
package com.sylara.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.login.RxPortrait;
import com.sylara.finance.app.model.ad.HomeAd;
import com.sylara.finance.common.push.PushHelper;
import com.sylara.finance.lock.AccountPatternStore;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.service.SplashService;
import com.sylara.finance.utils.PairHolder;
import com.sylara.finance.utils.PrefStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import home.cards.AdFileCache;
import home.cards.AppLog;
import home.cards.AppUtils;
import home.cards.BasePresenter;
import home.cards.CommonConfig;
import home.cards.CommonDialog;
import home.cards.FileUtils;
import home.cards.FingerprintHelper;
import home.cards.GestureRepository;
import home.cards.GestureSyncTask;
import home.cards.InnerJumpHandler;
import home.cards.SkinFiles;
import home.cards.StatTracker;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<SplashActivity> {

    /**
     * Null until startCountdown runs; cancelCountdown tolerates null.
     */
    private CountDownTimer countDownTimer;

    private boolean needGuide;
    /**
     * Goes from true to false only in scheduleProceed and is never reset.
     */
    private volatile boolean canProceed = true;

    public void initialize() {
        needGuide = PrefStore.AppLaunchState.shouldShowGuide(getActivity().getApplication());
        if (getActivity() != null) {
            if (needGuide) {
                // Only reset on launches that will show the guide.
                CommonConfig.getInstance().putInt("UPDATE_TIMES_LIMIT", 0);
                if (LoginManager.isLoggedIn()) {
                    GestureRepository.migrateGestureKey(getActivity());
                }
                // Gesture sync runs on its own thread so it does not hold up the splash.
                new Thread(new GestureSyncTask(getActivity())).start();
            }
        }
        // Statistics only for logged-in accounts: for example, a pattern set with fingerprint
        // enabled on API 23 gives A_Both_Lock, the same setup on API 22 counts as pattern only,
        // and neither being set sends nothing.
        AccountPatternStore store = AccountPatternStore.getInstance(getActivity());
        if (store.isLoggedIn()) {
            boolean gesture = !store.isPatternEmpty(getActivity());
            boolean bio = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintEnabled();
            if (gesture && bio) {
                StatTracker.trackEvent(getActivity(), "A_Both_Lock");
            } else if (gesture) {
                StatTracker.trackEvent(getActivity(), "A_PatternLock");
            } else if (bio) {
                StatTracker.trackEvent(getActivity(), "A_Fingerprint");
            }
        }
        SkinFiles.applySkinUpdate("header");
        SkinFiles.applySkinUpdate("bottom");
    }

    private void startPrologue() {
        // Cancelling first stops a still-running timer from calling proceedAfterDelay after this
        // navigation; startMain does the same.
        cancelCountdown();
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, PrologueActivity.class));
            activity.finish();
        }
    }

    private void startMain() {
        cancelCountdown();
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    private void scheduleProceed() {
        // Posting before clearing canProceed is harmless since both happen on the main thread
        // before the next layout callback can read the flag.
        new Handler(Looper.getMainLooper()).postDelayed(this::proceedAfterDelay, 500L);
        canProceed = false;
    }

    void proceedAfterDelay() {
        // On API 19 or lower the notice is shown once; showLowVersionDialog stores false, so later
        // launches proceed directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            boolean shouldShow = CommonConfig.getInstance().getBoolean("LOW_VERSION_DIALOG", true);
            if (shouldShow) {
                showLowVersionDialog(getActivity());
            } else {
                proceedToNext();
            }
        } else {
            proceedToNext();
        }
    }

    void proceedToNext() {
        if (needGuide) {
            startPrologue();
        } else {
            startMain();
        }
    }

    void startPushInit() {
        // The static flag makes registration happen once per process, until PrologueActivity's
        // double-back exit clears it.
        if (!FinanceApplication.pendingCheck) {
            FinanceApplication.pendingCheck = true;
            new Thread(this::registerPush).start();
        }
    }

    private void registerPush() {
        PushHelper.init(getActivity().getApplication());
    }

    void bindPushDevice() {
        PushHelper.syncPushState(getContext());
    }

    void showSplashAd() {
        fetchAdData();
    }

    void startCountdown() {
        if (getView() == null) {
            return;
        }
        // The null check stops repeated calls from starting a second timer; once cancelled, the
        // timer stays non-null, so the countdown cannot be restarted.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(3000L, 1000L) {
                @Override
                public void onTick(long l) {
                    if (getView() != null) {
                        // Integer division truncates, so 2999 ms remaining shows as "2s".
                        getView().setTimerText(String.format("%ds", l / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    proceedAfterDelay();
                }
            };
            countDownTimer.start();
        }
    }

    void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void fetchAdData() {
        SplashActivity view = getView();
        if (view == null) {
            return;
        }
        // Reading and selection run on a computation thread and results arrive on the main thread;
        // an empty or missing cache reaches onError, while no eligible ad reaches onNext as null.
        Observable.create((Observable.OnSubscribe<List<HomeAd.RetInfoBean>>)
                        subscriber -> readCachedAds(view, subscriber))
                .map(infoBeans -> selectAd(view, infoBeans))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PairHolder.Pair<File, HomeAd.RetInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideCancelButton();
                        cancelCountdown();
                        scheduleProceed();
                    }

                    @Override
                    public void onNext(PairHolder.Pair<File, HomeAd.RetInfoBean> pair) {
                        handleAd(pair);
                    }

                    public void handleAd(PairHolder.Pair<File, HomeAd.RetInfoBean> pair) {
                        if (pair != null) {
                            view.showCancelButton();
                            StatTracker.trackEvent(getContext(), "A_AD_LAUNCH_SHOW");
                            // The ad image is loaded from the cached file chosen by selectAd.
                            GlideRequestsFactory.with(view).load(pair.first).into(view.getStartupImage());
                            view.getStartupImage().setOnClickListener((v) -> onAdClick(view, pair, v));
                        } else {
                            view.hideCancelButton();
                            cancelCountdown();
                            scheduleProceed();
                        }
                    }

                    private void onAdClick(SplashActivity view, PairHolder.Pair<File, HomeAd.RetInfoBean> pair, View v) {
                        // The countdown is cancelled only when the jump succeeds; otherwise it
                        // keeps running and navigation proceeds as usual.
                        boolean success = InnerJumpHandler.handleInnerJump(view, pair.second.getAdInnerJump(), 1, true);
                        if (success) {
                            cancelCountdown();
                        }
                    }
                });
    }

    private void readCachedAds(SplashActivity view, Subscriber<? super List<HomeAd.RetInfoBean>> subscriber) {
        String adJson = FileUtils.readFileToString(
                new File(view.getCacheDir() + "/launch_image"));
        // Started on the computation thread before the cached list is parsed, and only when a
        // network connection is present.
        fetchSplashData();
        if (TextUtils.isEmpty(adJson)) {
            subscriber.onError(new Exception(""));
        } else {
            Gson gson = new Gson();
            List<HomeAd.RetInfoBean> list = gson.fromJson(adJson,
                    new TypeToken<List<HomeAd.RetInfoBean>>() {
                    }.getType());
            if (list == null || list.size() == 0) {
                subscriber.onError(new Exception(""));
            } else {
                subscriber.onNext(list);
            }
        }
    }

    /**
     * Returns the first ad in list order that is inside its time window, eligible, and has a
     * cached image; the bounds are strict, so with start 1000 and end 5000 an ad is skipped at
     * exactly 5000. Choosing an ad records its id and show time, which isAdEligible reads on later
     * launches.
     */
    private PairHolder.Pair<File, HomeAd.RetInfoBean> selectAd(SplashActivity view, List<HomeAd.RetInfoBean> list) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        for (int i = 0; i < list.size(); i++) {
            HomeAd.RetInfoBean info = list.get(i);
            boolean timeOk = info != null
                    && currentTime > info.getStartTime()
                    && currentTime < info.getEndTime();
            if (timeOk && isAdEligible(info)) {
                File file = AdFileCache.resolve(view.getApplication(), info.getAdId());
                if (file != null && file.exists()) {
                    CommonConfig.getInstance().putString("splash_ad_id", info.getAdId());
                    CommonConfig.getInstance().putLong(info.getAdId() + "splash_ad_lastshowtime",
                            Calendar.getInstance().getTimeInMillis());
                    return new PairHolder.Pair<>(file, info);
                }
            }
        }
        return null;
    }

    /**
     * Checks run in order: hidden ads and channel "2" are rejected first, then show style decides;
     * an unrecognised style is rejected.
     */
    private boolean isAdEligible(HomeAd.RetInfoBean info) {
        if (!info.isShow()) {
            return false;
        }
        if ("2".equals(info.getAdShowChannel())) {
            return false;
        }
        if ("1".equals(info.getAdShowStyle())) {
            return true;
        }
        if ("3".equals(info.getAdShowStyle())) {
            // Passes only while no splash ad id has been stored, and selectAd stores one every
            // time it picks any ad.
            return TextUtils.isEmpty(CommonConfig.getInstance().getString("splash_ad_id", ""));
        }
        if ("2".equals(info.getAdShowStyle())) {
            // Uses the per-ad last show time written by selectAd, defaulting to 0 for an ad never
            // shown.
            long lastShow = CommonConfig.getInstance().getLong(
                    info.getAdId() + "splash_ad_lastshowtime", 0L);
            return !AppUtils.isSameDay(lastShow);
        }
        return false;
    }

    private void fetchSplashData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Any exception from starting the service is swallowed, so the cached ad path
            // continues regardless.
            try {
                SplashService.start(getView());
            } catch (Exception ignored) {
            }
        }
    }

    private void refreshPortrait() {
        if (getActivity() != null && LoginManager.isLoggedIn()) {
            RxPortrait.clearCachedPortrait();
        }
    }

    void refreshPortraitIfLoggedIn() {
        refreshPortrait();
    }

    boolean isReadyToProceed() {
        return canProceed;
    }

    public void showLowVersionDialog(Context context) {
        // The flag is written before the null check, so the notice is offered at most once even
        // when there is no context to show it.
        CommonConfig.getInstance().putBoolean("LOW_VERSION_DIALOG", false);
        if (context == null) {
            proceedToNext();
            return;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setMessage("您的手机安卓系统版本低于4.4，将无法再更新新版的示例APP，您当前使用的版本依然可继续使用。");
        builder.setSingleButton();
        builder.setPositiveText("确认");
        builder.setPositiveListener(v -> onLowVersionConfirm(builder, v));
        builder.show();
    }

    private void onLowVersionConfirm(CommonDialog.Builder builder, View l) {
        try {
            builder.dismiss();
            // Navigation after the notice waits for the confirm button, since the dialog has only
            // that one button.
            proceedToNext();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
