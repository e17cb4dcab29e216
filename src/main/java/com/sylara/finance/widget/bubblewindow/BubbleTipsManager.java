/*
 * Drives the bubble view given through setPopWindow. showBubble takes the guide text from config
 * or, failing that, fetches a server tip on an IO thread and shows it on the main thread, loading
 * its icon through Glide first when it has one. restoreState must run before showBubble, as it
 * reads guideMode and re-arms BUBBLE_BACKGROUND. Tab changes, clicks and dismiss hide the bubble.
 * Hiding a visible one calls cleanTips2, whose per-user bubble_response flag decides whether the
 * next loadTips fetches tips or retries the clean-up.
 */
package com.sylara.finance.widget.bubblewindow;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylara.finance.MainActivity;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.AlertCSSListBean;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.mine.BubbleTips;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.widget.homebar.HomeTabItem;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.DensityUtils;
import home.cards.StatTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chooses between two bubbles. One is a local guide bubble over the second-last tab, read from
 * CommonConfig. The other is a server tip over the last tab.
 */
public class BubbleTipsManager {

    private BubblePopWindow popWindow;
    private MainActivity activity;
    /**
     * True while the guide bubble may show; while it is set, dismiss does nothing, so only
     * dismissGuide removes the guide.
     */
    private boolean guideMode;

    public BubbleTipsManager(MainActivity activity) {
        this.activity = activity;
    }

    public void showBubble() {
        if (guideMode) {
            HomeTabItem investmentTab = getSecondLastTabItem();
            if (popWindow != null) {
                // Guide text comes from config; empty text or no pop window falls through to the
                // server tip below.
                String tipsContent = CommonConfig.getInstance().getString("INVESTMENT_BUBBLE_TEXT", "");
                if (!TextUtils.isEmpty(tipsContent)) {
                    BubbleTips bubbleTips = new BubbleTips();
                    bubbleTips.setAlertDesc(tipsContent);
                    // A single style spanning the entire text colours all of it in one fixed
                    // colour.
                    AlertCSSListBean alertCSSListBean = new AlertCSSListBean();
                    alertCSSListBean.setStartIndex(0);
                    alertCSSListBean.setLength(tipsContent.length());
                    alertCSSListBean.setColorValue("#F75348");
                    List<AlertCSSListBean> list = new ArrayList<>();
                    list.add(alertCSSListBean);
                    bubbleTips.setAlertCSSList(list);
                    popWindow.setBubbleTips(bubbleTips);
                    popWindow.show(investmentTab, true, null);
                    popWindow.setOnClickListener(this::onBubbleClick);
                    return;
                }
            }
        }
        // BUBBLE_BACKGROUND defaults to true and showTips sets it false, so once a server tip has
        // been shown no further fetch starts here until restoreState sets it back.
        if (CommonConfig.getInstance().getBoolean("BUBBLE_BACKGROUND", true)) {
            if (!isHomeTab()) {
                loadTips();
            }
        }

    }

    private void onBubbleClick(View view) {
        // Switches to tab index 2 first, then dismissGuide swaps the guide for any server tip.
        activity.selectTab(2);
        dismissGuide();
    }

    private boolean isHomeTab() {
        // Tab index 3 is where server tips are neither fetched nor shown.
        return activity.getCurrentTab() == 3;
    }


    /**
     * Re-enables the server fetch and reloads whether the guide is still due, which is true when
     * the key has never been written.
     */
    public void restoreState() {
        CommonConfig.getInstance().putBoolean("BUBBLE_BACKGROUND", true);
        guideMode = CommonConfig.getInstance().getBoolean("INVESTMENT_BUBBLE_GUIDE", true);
    }

    public void onTabChanged() {
        // On tab 3 the server bubble goes away; reaching tab 2 retires the guide just as clicking
        // it would.
        if (isHomeTab()) {
            dismiss();
        }
        if (activity.getCurrentTab() == 2) {
            dismissGuide();
        }
    }

    private void loadTips() {
        if (LoginManager.isLoggedIn()) {
            // A pending clean-up request must be confirmed before new tips are fetched
            boolean bubbleResponse = CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("bubble_response"), true);
            // The flag is false only between the start of cleanTips2 and its reply; after an error
            // it stays false, so each later load retries the clean-up until one succeeds.
            if (bubbleResponse) {
                // Network work runs on an IO thread and the result comes back on the main thread,
                // where the views are changed.
                ApiFactory.INSTANCE.getBaseApiService().getMyTip("2").subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BubbleTips>() {
                            @Override
                            public void onCompleted() {
                            }

                            // A failed fetch is dropped silently and no bubble appears.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BubbleTips bubbleTips) {
                                handleTips(bubbleTips);
                            }

                            private void handleTips(final BubbleTips bubbleTips) {
                                if (bubbleTips == null || activity == null) return;
                                // Without an icon URL the bubble shows at once and the view falls
                                // back to its default icon.
                                if (TextUtils.isEmpty(bubbleTips.getIconUrl())) {
                                    showTips(bubbleTips, null);
                                } else {
                                    // The icon is fetched at 17 by 14 dp through submit, with no
                                    // target view, so the drawable reaches showTips only through
                                    // onResourceReady.
                                    GlideRequestsFactory.with(activity)
                                            .load(bubbleTips.getIconUrl()).listener(new RequestListener() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                            // Returning false keeps Glide's own failure handling;
                                            // no bubble is shown when the icon fails to load.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                            Drawable iconDrawable = (Drawable) resource;
                                            showTips(bubbleTips, iconDrawable);
                                            return false;
                                        }
                                    }).submit(DensityUtils.dp2px(activity, 17), DensityUtils.dp2px(activity, 14));
                                }
                            }
                        });
            } else {
                cleanTips2();
            }
        }
    }

    /**
     * Static so BubblePopWindow.hide can call it; the bubble type saved by showTips is sent with
     * the request, 0 if none was saved.
     */
    public static void cleanTips2() {
        int bubbleType = CommonConfig.getInstance().getInt(LoginManager.prefixWithUid("bubble_type"), 0);
        ApiFactory.INSTANCE.getBaseApiService().cleanTips(bubbleType, "2").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onStart() {
                        // Runs at subscribe time, before the request, and marks the clean-up as
                        // pending.
                        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("bubble_response"), false);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        handleResult(baseModel);
                    }

                    public void handleResult(BaseModel baseModel) {
                        // Only a reply sets the flag back, and from then on loadTips fetches tips
                        // again.
                        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("bubble_response"), true);
                    }
                });
    }

    private void showTips(final BubbleTips bubbleTips, Drawable iconDrawable) {
        // A logged-out user gets no tip, and any bubble already shown is dismissed.
        if (!LoginManager.isLoggedIn()) {
            if (popWindow != null) {
                dismiss();
            }
            return;
        }

        if (!isHomeTab()) {
            // Both a description and a URL are required, since a click on the bubble opens that
            // URL.
            if (TextUtils.isEmpty(bubbleTips.getAlertDesc()) || TextUtils.isEmpty(bubbleTips.getAlertUrl())) {
                return;
            }

            if (popWindow != null) {
                try {
                    // Saved per user so cleanTips2 can send this type when the bubble is hidden.
                    CommonConfig.getInstance().putInt(LoginManager.prefixWithUid("bubble_type"),
                            bubbleTips.getAlertTypeEnum() == null ? 0 : bubbleTips.getAlertTypeEnum().getAlertType());
                    HomeTabItem mineTabView = getLastTabItem();
                    mineTabView.setPointVisible(true);
                    popWindow.setBubbleTips(bubbleTips);
                    // With the icon shown, the bubble uses the fixed-margin placement in which
                    // only the arrow follows the tab.
                    popWindow.show(mineTabView, false, iconDrawable);
                    popWindow.setOnClickListener((View view) -> onTipsClick(bubbleTips, view));
                    // Stops further server fetches from showBubble until restoreState; an
                    // exception earlier in the block skips this line.
                    CommonConfig.getInstance().putBoolean("BUBBLE_BACKGROUND", false);
                } catch (Exception e) {
                    AppLog.logException(e);
                }

            }
        }
    }

    private void onTipsClick(BubbleTips bubbleTips, View view) {
        // The event is tracked and the bubble hidden, which also calls cleanTips2, before the URL
        // opens.
        StatTracker.trackEvent(activity, "A_Main_CardPop");
        dismiss();
        if (!TextUtils.isEmpty(bubbleTips.getAlertUrl())) {
            new WebBrowser.Builder(bubbleTips.getAlertUrl()).start(activity);
        }
    }

    @NonNull
    private HomeTabItem getLastTabItem() {
        // Expects the bottom bar to exist and its last child to be a HomeTabItem.
        ViewGroup bottomBar = (ViewGroup) activity.findViewById(R.id.bottom_bar);
        return (HomeTabItem) bottomBar.getChildAt(bottomBar.getChildCount() - 1);
    }

    private HomeTabItem getSecondLastTabItem() {
        // Null when the bar is missing or has fewer than two tabs; with five tabs this is child
        // index 3.
        ViewGroup bottomBar = (ViewGroup) activity.findViewById(R.id.bottom_bar);
        if (bottomBar == null || bottomBar.getChildCount() < 2) {
            return null;
        }
        return (HomeTabItem) bottomBar.getChildAt(bottomBar.getChildCount() - 2);
    }

    private void dismissGuide() {
        // Acts only once, while guide mode is still on.
        if (popWindow != null && guideMode) {
            guideMode = false;
            if (popWindow.isShowing()) {
                // The guide is retired in config only if it was visible, so a guide that was never
                // seen comes back after the next restoreState.
                CommonConfig.getInstance().putBoolean("INVESTMENT_BUBBLE_GUIDE", false);
            }
            // reset hides the guide without calling cleanTips2, since the guide tips were built
            // locally.
            popWindow.reset();
            // Loads server tips straight away, skipping showBubble's BUBBLE_BACKGROUND and tab
            // checks.
            loadTips();
        }
    }

    public void hideIfAlterType() {
        if (popWindow != null && popWindow.getBubbleTips() != null) {
            // Only tips whose alterType is 1 are dismissed here, and in guide mode dismiss does
            // nothing.
            if (popWindow.getBubbleTips().getAlterType() == 1) {
                dismiss();
            }
        }
    }

    public void dismiss() {
        // Hides the bubble, with the server clean-up when it was visible, and turns off the dot on
        // the last tab that showTips turned on.
        if (popWindow != null && !guideMode) {
            popWindow.hide();
            getLastTabItem().setPointVisible(false);
        }
    }

    public void setPopWindow(BubblePopWindow popWindow) {
        // Until this is set, showBubble, showTips and dismiss leave the screen unchanged.
        this.popWindow = popWindow;
    }
}
