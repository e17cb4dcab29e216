/*
 * Extends MineBase with the mine page's user data: display name, auth status, member and VIP
 * objects with a show flag, and read-only fields for card binding, the coupon bubble, the
 * invitation row and a rebate flag. It also records whether the instance came from a cache rather
 * than a fresh load, and only a call to setFromCache changes that mark.
 */
package com.sylara.finance.app.model.mine;

import com.sylara.finance.app.model.AlertCSSListBean;
import com.sylara.finance.app.model.Member;
import com.sylara.finance.app.model.MineBase;
import com.sylara.finance.app.model.VipBean;

import java.util.List;

/**
 * <pre>
 *     desc : 我的模块
 *
 * </pre>
 */
public class MyTab extends MineBase {

    private String displayName;
    private int authStatus;
    private Member member;
    /**
     * Separate from vip: nothing ties the flag to whether vip is null, so each must be checked on
     * its own.
     */
    private boolean showVip;
    private VipBean vip;

    public boolean isShowVip() {
        return showVip;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    /**
     * Starts false, so an object counts as fresh unless a loader marks it with setFromCache(true).
     */
    private boolean isFromCache = false;

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * Read by the legacy "mine" rows: bind status 0 unknown, 1 unbound, 2 bound; the coupon bubble
     * with its styled ranges; the invitation row's text and link.
     */
    private int isBindCard;
    /**
     * A long here, unlike the String time in MineRedPoint, and 0 when absent; its unit is not
     * fixed by this class.
     */
    private long latestCouponTime;
    private boolean hasNewCoupon;
    private String alertDesc;
    private List<AlertCSSListBean> alertCSSList;
    private String invitationDesc;
    private String invitationJumpUrl;
    /**
     * Primitive flag with a getter only, so it reads false unless something fills the field
     * directly.
     */
    private boolean hasNewRebate;

    public int getIsBindCard() {
        return isBindCard;
    }

    public long getLatestCouponTime() {
        return latestCouponTime;
    }

    public boolean isHasNewCoupon() {
        return hasNewCoupon;
    }

    public String getAlertDesc() {
        return alertDesc;
    }

    public List<AlertCSSListBean> getAlertCSSList() {
        return alertCSSList;
    }

    public String getInvitationDesc() {
        return invitationDesc;
    }

    public String getInvitationJumpUrl() {
        return invitationJumpUrl;
    }

    public boolean isHasNewRebate() {
        return hasNewRebate;
    }
}
