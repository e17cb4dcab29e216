/*
 * A "mine" page item for coupons: refreshView takes a MyTab and, from it, stores the latest coupon
 * time for the current user, shows or hides the red point and sets styled alert text on the right.
 * The item reports that it has its own request while the user is logged in. Instances come either
 * from the long constructor or from FinancialVouchersBuilder, which passes itself to the builder
 * constructor.
 */
package com.baidu.finance.mine.view;

import android.content.Context;

import com.baidu.finance.R;
import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.LoginByItemCallback;
import com.sylara.finance.app.model.mine.MyTab;
import com.baidu.finance.utils.CouponStore;
import com.sylara.finance.app.component.login.LoginManager;

import home.cards.AccountUtils;
import home.cards.AlertTextBuilder;

public class FinancialVouchersView extends MineItemRoot {
    public FinancialVouchersView(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, int drawableID, String leftTextDetail, String defautText, String noDataText, String className, String field, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context, mLoginByItem, mineClickEvent, drawableID, leftTextDetail, defautText, noDataText, className, field, needCloseEye, eyeState, isLogin, clickRecord, mtjTag);
        // Only this constructor sets the red point image; views made through the builder keep
        // whatever the layout provides.
        this.binding.redPointImage.setImageResource(R.mipmap.red_point);
    }

    public FinancialVouchersView(Builder builder) {
        super(builder);
    }

    @Override
    public void refreshView(Object data) {
        // Data of any other type, including null, leaves the view unchanged.
        if (data instanceof MyTab) {
            MyTab tab = (MyTab) data;
            // Records the latest coupon time under the current uid before the view changes, using
            // the same tab that drives the red point.
            CouponStore.couponRecord.saveLatestTime(AccountUtils.getUid(), tab.getLatestCouponTime());
            this.binding.setShowRedPoint(tab.isHasNewCoupon());
            // The alert description is styled from the tab's CSS list, with the int constant
            // passed as the third argument to buildStyledText.
            this.binding.setRightText(AlertTextBuilder.buildStyledText(tab.getAlertDesc(), tab.getAlertCSSList(), -6710887));
        }
    }

    @Override
    public boolean hasOwnRequest() {
        // Depends only on the login state at call time, so the answer changes after login or
        // logout.
        return LoginManager.isLoggedIn();
    }

    @Override
    public void requestOwnData() {
    }

    @Override
    public void setRedPoint(boolean isNew) {
        // Lets callers set the red point directly, without a full MyTab refresh.
        this.binding.setShowRedPoint(isNew);
    }

    public static class FinancialVouchersBuilder extends Builder {
        @Override
        public MineItemRoot buildItem() {
            // Delegates to build so generic callers get a MineItemRoot while direct callers get
            // the typed view.
            return build();
        }

        public FinancialVouchersBuilder(Context context, LoginByItemCallback loginByItemCallback, ItemClickEvent itemClickEvent, int lDrawableID, String distributionKey, boolean isTodayMine) {
            super(context, loginByItemCallback, itemClickEvent, lDrawableID, distributionKey, isTodayMine);
        }

        public FinancialVouchersView build() {
            return new FinancialVouchersView(this);
        }
    }
}
