package com.sylara.finance.coupon;

import android.app.Activity;
import android.text.TextUtils;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.CouponModel;

import home.cards.CommonConfig;
import home.cards.DialogItem;
import home.cards.Dismissible;

/**
 * Queues the coupon dialog of CouponDialogPresenter for the logged-in user.
 */
public class CouponDialogItem extends DialogItem<CouponModel.Data> {

    @Override
    public boolean isEnabledForUser() {
        return LoginManager.isLoggedIn() && getModule() != null;
    }

    @Override
    public boolean matchesKey(String key) {
        return getModule() != null && !TextUtils.isEmpty(key) && key.equals(getModule().getMessageId());
    }

    @Override
    public boolean shouldShow() {
        return false;
    }

    /**
     * The shown dialog's id and style are kept for the user; CouponDialogPresenter.showIfNeeded
     * reports them instead of loading the dialog again.
     */
    @Override
    public Dismissible createDialog(Activity activity) {
        CouponModel.Data data = getModule();
        if (data == null) {
            return null;
        }
        String type = String.valueOf(data.getAlertType());
        CommonConfig.getInstance().putString(LoginManager.prefixWithUid("vip_id"), data.getMessageId());
        CommonConfig.getInstance().putString(LoginManager.prefixWithUid("alert_type"), type);
        CouponDialogPresenter.reportCoupon(data.getMessageId(), type);
        return new CouponAdDialog(activity, data);
    }
}
