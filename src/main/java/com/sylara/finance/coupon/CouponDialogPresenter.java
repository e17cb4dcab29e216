/*
 * Decides on each call whether to load the coupon dialog or to report a coupon callback, using a
 * per-user boolean kept in CommonConfig under the uid-prefixed key ad_result_key. When the flag is
 * true, a new presenter loads the dialog through BaseDialogLoader. Otherwise the stored vip_id and
 * alert_type go to the callback API, and the subscriber rewrites the flag, which picks the branch
 * for the next showIfNeeded call.
 */
package com.sylara.finance.coupon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.CouponModel;
import com.sylara.finance.app.model.base.BaseModel;

import home.cards.AccountUtils;
import home.cards.AppLog;
import home.cards.BaseDialogLoader;
import home.cards.CommonConfig;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CouponDialogPresenter extends BaseDialogLoader<CouponModel, CouponModel.Data, CouponDialogItem> {

    public static void showIfNeeded(Context context) {
        // Defaults to true, so a user with no stored flag takes the load path.
        Boolean showDialog = CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("ad_result_key"),true);
        if (showDialog) {
            new CouponDialogPresenter().load(context);
        }else {
            String id = CommonConfig.getInstance().getString(LoginManager.prefixWithUid("vip_id"), "");
            String type = CommonConfig.getInstance().getString(LoginManager.prefixWithUid("alert_type"), "");
            reportCoupon(id,type);
        }
    }

    public static void reportCoupon(String vipId,String type){
        // Both subscribeOn and observeOn use the io scheduler, so onNext and onError run off the
        // main thread.
        ApiFactory.INSTANCE
                .getBaseApiService()
                .couponCallback(vipId,type)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(CouponDialogPresenter::canShowCoupon)
                .subscribe(new Subscriber<Boolean>() {
                    // Clears the flag before the request starts. While the request is in flight,
                    // or if it never completes, the next showIfNeeded reports again instead of
                    // loading.
                    @Override
                    public void onStart() {
                        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("ad_result_key"), false);
                    }

                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("ad_result_key"), false);
                        AppLog.logException(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        saveAdResult(aBoolean);
                    }

                    public void saveAdResult(Boolean aBoolean) {
                        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("ad_result_key"), aBoolean);
                    }
                });

    }

    /**
     * The response model is not read. The result is true only when logged in with a non-empty uid,
     * and onNext stores it as the new flag.
     */
    private static Boolean canShowCoupon(BaseModel baseModel) {
        return LoginManager.isLoggedIn() && !TextUtils.isEmpty(AccountUtils.getUid());
    }


    /**
     * Private, so instances come only from showIfNeeded; the coupon dialog request is handed to
     * BaseDialogLoader.
     */
    private CouponDialogPresenter() {
        super(ApiFactory.INSTANCE.getBaseApiService().getCouponDialog(), false);
    }

    @Override
    public void onLoadError(@Nullable Throwable throwable) {

    }

    @Override
    public CouponModel.Data[] extractModules(@NonNull CouponModel couponModel) {
        final CouponModel.Data data = couponModel.getData();
        if (data != null) {
            // Gives the single entry a fixed priority of -1 and position 1, then wraps it in a
            // one-element array.
            data.setShowPriority(-1);
            data.setShowPosition(1);
            return new CouponModel.Data[] {data};
        }
        // No data yields null rather than an empty array.
        return null;
    }

    @Override
    public CouponDialogItem createItem(CouponModel.Data data) {
        return new CouponDialogItem();
    }

    @Override
    public void onItemReady(CouponDialogItem o) {

    }
}
