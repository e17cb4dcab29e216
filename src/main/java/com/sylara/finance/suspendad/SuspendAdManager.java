/*
 * Fetches a floating ad for one screen position and uses the time the user last closed it to
 * decide whether to show it. The ad is shown as a single reused SuspendAdView placed at the bottom
 * right of the given container. loadAd drives the flow: the result arrives on the main thread, and
 * then showAd adds or updates the view or removeAdView takes it out. Closing the ad stores a
 * timestamp in CommonConfig, and later loads keep the ad hidden until its day count has passed.
 * show and hide only slide a view that has already been created, and they do nothing before the
 * first ad is shown.
 */
package com.sylara.finance.suspendad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.SuspendAd;
import com.sylara.finance.pandora.mvp.view.BaseFragment;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;

import home.cards.CommonConfig;
import home.cards.DensityUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuspendAdManager {

    private ViewGroup container;
    private SuspendAdView adView;
    /**
     * Ad slot sent with the request. A response whose data carries a different position is treated
     * as no ad.
     */
    private int position;

    public SuspendAdManager(int position, ViewGroup container) {
        this.position = position;
        this.container = container;
    }

    /**
     * Nothing is requested without a container. The request is composed with the fragment's
     * bindUntilEvent(DESTROY).
     */
    public void loadAd(BaseFragment fragment) {
        if (container == null) {
            return;
        }

        ApiFactory.INSTANCE.getBaseApiService()
                .getSuspendAd(position)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SuspendAd>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request also takes down any ad that is already showing.
                        removeAdView();
                    }

                    @Override
                    public void onNext(SuspendAd suspendAd) {
                        handleAd(suspendAd);
                    }

                    private void handleAd(SuspendAd suspendAd) {
                        if (suspendAd == null
                                || suspendAd.getData() == null
                                || suspendAd.getData().getPosition() != position) {

                            removeAdView();
                            return;
                        }

                        final SuspendAd.Data data = suspendAd.getData();
                        // 判断是否超过时间间隔
                        long lastTime = getCloseTime(data.getId());
                        if (lastTime == 0) {
                            showAd(data);
                        } else {
                            long currentTime = System.currentTimeMillis();
                            // 浮窗关闭时间间隔
                            long intervalTime = (long) data.getDayNum();
                            // 计算出两个时间差，并把这个时间差转化为天数
                            long day = (currentTime - lastTime) / (24 * 60 * 60 * 1000);
                            if (day >= intervalTime) {
                                showAd(data);
                                // Clearing the close time means later loads show the ad straight
                                // away until it is closed again.
                                clearCloseTime(data.getId());
                            } else {
                                removeAdView();
                            }
                        }
                    }
                });
    }

    private void showAd(SuspendAd.Data data) {
        if (data == null) {
            return;
        }

        Context context = container.getContext();

        // One view is created lazily and reused, so repeated loads only rebind the data and the
        // close listener.
        if (adView == null) {
            adView = new SuspendAdView(context);
        }
        adView.setData(data);
        adView.setOnCloseClickListener(v -> onAdClose(data, v));

        // The view is added only when it is not already a child, so showing the ad again never
        // adds a duplicate.
        if (container.indexOfChild(adView) < 0) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 66);
            container.addView(adView, layoutParams);
        }
    }

    /**
     * Removes the view and records the close time under this ad's id; handleAd later compares that
     * time with the ad's day count.
     */
    private void onAdClose(SuspendAd.Data data, View v) {
        removeAdView();

        saveCloseTime(data.getId());
    }

    private void removeAdView() {
        // adView stays set after removal, so a later showAd adds the same instance back.
        if (container != null & adView != null) {
            container.removeView(adView);
        }
    }

    public void show() {
        slideAdView(true);
    }

    public void hide() {
        slideAdView(false);
    }

    /**
     * Slides between translationX 0 and 65 dp. A full move takes 200 ms, and a partial move is
     * scaled to the distance left: if 65 dp is 195 px and the view sits at 97.5 px, sliding in
     * takes 100 ms. Sliding back to 0 starts after 400 ms. Cancelling first lets a new call
     * replace a slide that is still running.
     */
    private void slideAdView(boolean isIn) {
        if (adView != null) {
            adView.animate().cancel();

            float targetValue, time, delay;
            int pxW = DensityUtils.dp2px(adView.getContext(), 65);
            if (isIn) {
                targetValue = pxW;
                time = (targetValue - adView.getTranslationX()) * 200 / pxW;
                delay = 0;
            } else {
                targetValue = 0;
                time = adView.getTranslationX() * 200 / pxW;
                delay = 400;
            }
            // If the view is already at the target, or the move would take under 1 ms, the
            // duration truncates to 0 and no animation starts.
            if ((long) time > 0) {
                adView.animate()
                        .translationX(targetValue)
                        .setStartDelay((long) delay)
                        .setDuration((long) time);
            }
        }
    }

    /**
     * The key is the constant prefix plus the ad id, passed through LoginManager.prefixWithUid.
     * The three methods below use the same key.
     */
    private void saveCloseTime(String uid) {
        CommonConfig.getInstance().putLong(LoginManager.prefixWithUid("SUSPEND_AD_CLOSE_TIME" + uid), System.currentTimeMillis());
    }

    private long getCloseTime(String uid) {
        return CommonConfig.getInstance().getLong(LoginManager.prefixWithUid("SUSPEND_AD_CLOSE_TIME" + uid), 0);
    }

    private void clearCloseTime(String uid) {
        CommonConfig.getInstance().remove(LoginManager.prefixWithUid("SUSPEND_AD_CLOSE_TIME" + uid));
    }
}
