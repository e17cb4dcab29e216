/*
 * Describes the payload of a pop-up dialog: an outer wrapper holds one Data object, which carries
 * the fields for either dialog layout chosen by alertType, plus a list of Coupon entries. Data and
 * Coupon are plain mutable holders filled through setters and read through getters. None of them
 * validates, copies or defaults a value, so unset ints read 0 and unset references read null. Both
 * nested classes define value equality over their own declared fields, and Data's comparison
 * reaches into each Coupon through the list's element-wise equals. The three public int constants
 * are distinct codes, 1 to 3, for callers to compare against.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.base.DialogModuleBase;

import java.util.List;

public class CouponModel extends BaseModel
{
    /**
     * The three codes are distinct, so an equality test or switch on them can tell the cases
     * apart; changing a value changes what every caller comparing against it will match.
     */
    public static final int COUPON_EVERY_TIME = 1;
    public static final int COUPON_EVERY_DAY = 2;
    public static final int COUPON_ONLY_ONCE = 3;
    /**
     * This is the only payload, and it stays null until setData is called, so readers of getData
     * must handle null.
     */
    private Data data;

    public Data getData()
    {
        return data;
    }

    public void setData(Data data)
    {
        this.data = data;
    }

    /**
     * Data extends DialogModuleBase, but its equals and hashCode below consider only the fields
     * declared here, so two Data objects that differ only in inherited state compare equal.
     */
    public static class Data extends DialogModuleBase
    {
        private int alertType; //弹窗样式，1：弹窗样式一(已有优惠券)， 2：弹窗样式二(无优惠券)
        private int inviteCount; //已有优惠券：当前出借人邀请总人数

        private int redPacketAmount; //已有优惠券：当前出借人获取总红包
        private String inviteURL; //已有优惠券：查看邀请列表跳转url
        private String redPacketDetailURL; //已有优惠券：查看红包明细跳转url
        /**
         * messageId is a nullable string with no default; equals and hashCode include it like
         * every other string field.
         */
        private String messageId;

        private String title; //无优惠券：弹窗标题
        private String subTitle; //无优惠券：弹窗副标题
        private String cardImgUrl; //无优惠券：弹窗中间展示的卡片图
        private String buttonTitle; //无优惠券：弹窗底部按钮文案
        private String name; //无优惠券：用户信息展示name
        private String nameColor; //无优惠券：用户name文本颜色
        private String buttonColor; //无优惠券：弹窗底部按钮背景色
        private String buttonTextColor; //无优惠券：弹窗底部按钮文本颜色
        private String openUrl; //无优惠券：Banner内链url
        /**
         * alertTitle, alertSubTitle and openMoreUrl are not marked for either layout, unlike the
         * fields above; all three are nullable strings with no default.
         */
        private String alertTitle;

        private String alertSubTitle;
        private String openMoreUrl;
        /**
         * The setter stores the caller's list reference as given and the getter returns that same
         * reference without copying, so later changes to the list show up in this object and in
         * its hashCode.
         */
        private List<Coupon> couponList;
        /**
         * adShowMode is a plain int, so an unset value reads 0 and equals compares it numerically.
         */
        private int adShowMode;
        /**
         * Each Coupon has its own field of the same name; the two are stored independently and
         * neither is derived from the other.
         */
        private String mtjEventId;

        private String dpAppendInfo;

        public int getAlertType()
        {
            return alertType;
        }

        public void setAlertType(final int alertType)
        {
            this.alertType = alertType;
        }

        public int getInviteCount()
        {
            return inviteCount;
        }

        public void setInviteCount(final int inviteCount)
        {
            this.inviteCount = inviteCount;
        }

        public int getRedPacketAmount()
        {
            return redPacketAmount;
        }

        public void setRedPacketAmount(final int redPacketAmount)
        {
            this.redPacketAmount = redPacketAmount;
        }

        public String getInviteURL()
        {
            return inviteURL;
        }

        public void setInviteURL(final String inviteURL)
        {
            this.inviteURL = inviteURL;
        }

        public String getRedPacketDetailURL()
        {
            return redPacketDetailURL;
        }

        public void setRedPacketDetailURL(final String redPacketDetailURL)
        {
            this.redPacketDetailURL = redPacketDetailURL;
        }

        public String getMessageId()
        {
            return messageId;
        }

        public void setMessageId(final String messageId)
        {
            this.messageId = messageId;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(final String title)
        {
            this.title = title;
        }

        public String getSubTitle()
        {
            return subTitle;
        }

        public void setSubTitle(final String subTitle)
        {
            this.subTitle = subTitle;
        }

        public String getCardImgUrl()
        {
            return cardImgUrl;
        }

        public void setCardImgUrl(final String cardImgUrl)
        {
            this.cardImgUrl = cardImgUrl;
        }

        public String getButtonTitle()
        {
            return buttonTitle;
        }

        public void setButtonTitle(final String buttonTitle)
        {
            this.buttonTitle = buttonTitle;
        }

        public String getName()
        {
            return name;
        }

        public void setName(final String name)
        {
            this.name = name;
        }

        public String getNameColor()
        {
            return nameColor;
        }

        public void setNameColor(final String nameColor)
        {
            this.nameColor = nameColor;
        }

        public String getButtonColor()
        {
            return buttonColor;
        }

        public void setButtonColor(final String buttonColor)
        {
            this.buttonColor = buttonColor;
        }

        public String getButtonTextColor()
        {
            return buttonTextColor;
        }

        public void setButtonTextColor(final String buttonTextColor)
        {
            this.buttonTextColor = buttonTextColor;
        }

        public String getOpenUrl()
        {
            return openUrl;
        }

        public void setOpenUrl(final String openUrl)
        {
            this.openUrl = openUrl;
        }

        public String getAlertTitle()
        {
            return alertTitle;
        }

        public void setAlertTitle(final String alertTitle)
        {
            this.alertTitle = alertTitle;
        }

        public String getAlertSubTitle()
        {
            return alertSubTitle;
        }

        public void setAlertSubTitle(final String alertSubTitle)
        {
            this.alertSubTitle = alertSubTitle;
        }

        public String getOpenMoreUrl()
        {
            return openMoreUrl;
        }

        public void setOpenMoreUrl(final String openMoreUrl)
        {
            this.openMoreUrl = openMoreUrl;
        }

        public List<Coupon> getCouponList()
        {
            return couponList;
        }

        public void setCouponList(final List<Coupon> couponList)
        {
            this.couponList = couponList;
        }

        public int getAdShowMode()
        {
            return adShowMode;
        }

        public void setAdShowMode(final int adShowMode)
        {
            this.adShowMode = adShowMode;
        }

        public String getMtjEventId()
        {
            return mtjEventId;
        }

        public void setMtjEventId(final String mtjEventId)
        {
            this.mtjEventId = mtjEventId;
        }

        public String getDpAppendInfo()
        {
            return dpAppendInfo;
        }

        public void setDpAppendInfo(final String dpAppendInfo)
        {
            this.dpAppendInfo = dpAppendInfo;
        }

        /**
         * Value equality over every field declared in Data: the ints are compared first with ==,
         * then each string through a null-aware check, then the coupon list. Any mismatch returns
         * false at once. Because the test is instanceof rather than an exact class check, an
         * instance of a subclass of Data can compare equal to a plain Data.
         */
        @Override
        public boolean equals(final Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (!(o instanceof Data))
            {
                return false;
            }

            // The instanceof test above guarantees this cast succeeds; the local name hides the
            // outer class's data field only inside this method.
            final Data data = (Data) o;

            if (alertType != data.alertType)
            {
                return false;
            }
            if (inviteCount != data.inviteCount)
            {
                return false;
            }
            if (redPacketAmount != data.redPacketAmount)
            {
                return false;
            }
            if (adShowMode != data.adShowMode)
            {
                return false;
            }
            // Null-aware pattern: if this side is non-null, delegate to String.equals; otherwise
            // require the other side to be null too. Example: null against null passes, null
            // against "a" fails, and "a" against "a" passes.
            if (inviteURL != null ? !inviteURL.equals(data.inviteURL) : data.inviteURL != null)
            {
                return false;
            }
            if (redPacketDetailURL != null ? !redPacketDetailURL.equals(data.redPacketDetailURL) : data.redPacketDetailURL != null)
            {
                return false;
            }
            if (messageId != null ? !messageId.equals(data.messageId) : data.messageId != null)
            {
                return false;
            }
            if (title != null ? !title.equals(data.title) : data.title != null)
            {
                return false;
            }
            if (subTitle != null ? !subTitle.equals(data.subTitle) : data.subTitle != null)
            {
                return false;
            }
            if (cardImgUrl != null ? !cardImgUrl.equals(data.cardImgUrl) : data.cardImgUrl != null)
            {
                return false;
            }
            if (buttonTitle != null ? !buttonTitle.equals(data.buttonTitle) : data.buttonTitle != null)
            {
                return false;
            }
            if (name != null ? !name.equals(data.name) : data.name != null)
            {
                return false;
            }
            if (nameColor != null ? !nameColor.equals(data.nameColor) : data.nameColor != null)
            {
                return false;
            }
            if (buttonColor != null ? !buttonColor.equals(data.buttonColor) : data.buttonColor != null)
            {
                return false;
            }
            if (buttonTextColor != null ? !buttonTextColor.equals(data.buttonTextColor) : data.buttonTextColor != null)
            {
                return false;
            }
            if (openUrl != null ? !openUrl.equals(data.openUrl) : data.openUrl != null)
            {
                return false;
            }
            if (alertTitle != null ? !alertTitle.equals(data.alertTitle) : data.alertTitle != null)
            {
                return false;
            }
            if (alertSubTitle != null ? !alertSubTitle.equals(data.alertSubTitle) : data.alertSubTitle != null)
            {
                return false;
            }
            if (openMoreUrl != null ? !openMoreUrl.equals(data.openMoreUrl) : data.openMoreUrl != null)
            {
                return false;
            }
            if (mtjEventId != null ? !mtjEventId.equals(data.mtjEventId) : data.mtjEventId != null)
            {
                return false;
            }
            if (dpAppendInfo != null ? !dpAppendInfo.equals(data.dpAppendInfo) : data.dpAppendInfo != null)
            {
                return false;
            }
            // List equality is element-wise and order-sensitive, using Coupon.equals for each
            // pair, so the same coupons in a different order make the two Data objects unequal.
            return couponList != null ? couponList.equals(data.couponList) : data.couponList == null;
        }

        /**
         * Folds the same fields that equals checks into one int by result = 31 * result + term,
         * with a null field contributing 0, so equal objects always hash equal. The term order
         * differs from equals (couponList comes before mtjEventId), which alters the value but not
         * that consistency. Every field has a setter, so changing one after the object is placed
         * in a hash-based collection changes its hash.
         */
        @Override
        public int hashCode()
        {
            int result;
            // Worked start with alertType 1, inviteCount 2, redPacketAmount 0 and adShowMode 0:
            // the result is 1, then 31*1+2 = 33, then 31*33+0 = 1023, then 31*1023+0 = 31713.
            // Later steps keep multiplying by 31 and wrap silently on int overflow, which still
            // gives equal hashes for equal objects.
            result = alertType;
            result = 31 * result + inviteCount;
            result = 31 * result + redPacketAmount;
            result = 31 * result + adShowMode;
            result = 31 * result + (inviteURL != null ? inviteURL.hashCode() : 0);
            result = 31 * result + (redPacketDetailURL != null ? redPacketDetailURL.hashCode() : 0);
            result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
            result = 31 * result + (cardImgUrl != null ? cardImgUrl.hashCode() : 0);
            result = 31 * result + (buttonTitle != null ? buttonTitle.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (nameColor != null ? nameColor.hashCode() : 0);
            result = 31 * result + (buttonColor != null ? buttonColor.hashCode() : 0);
            result = 31 * result + (buttonTextColor != null ? buttonTextColor.hashCode() : 0);
            result = 31 * result + (openUrl != null ? openUrl.hashCode() : 0);
            result = 31 * result + (alertTitle != null ? alertTitle.hashCode() : 0);
            result = 31 * result + (alertSubTitle != null ? alertSubTitle.hashCode() : 0);
            result = 31 * result + (openMoreUrl != null ? openMoreUrl.hashCode() : 0);
            // couponList's hash comes from List.hashCode, which combines each Coupon.hashCode in
            // list order.
            result = 31 * result + (couponList != null ? couponList.hashCode() : 0);
            result = 31 * result + (mtjEventId != null ? mtjEventId.hashCode() : 0);
            result = 31 * result + (dpAppendInfo != null ? dpAppendInfo.hashCode() : 0);
            return result;
        }

        /**
         * Coupon is one entry of couponList: seven nullable strings with plain accessors and value
         * equality over all of them.
         */
        public static class Coupon
        {
            private String couponTitle;
            private String couponDetail;
            private String couponSubTitle;
            private String couponDetailURL;
            /**
             * validEndTime is kept as text; nothing here parses it or compares it as a time.
             */
            private String validEndTime;
            private String mtjEventId;
            private String dpAppendInfo;

            public String getCouponTitle()
            {
                return couponTitle;
            }

            public void setCouponTitle(final String couponTitle)
            {
                this.couponTitle = couponTitle;
            }

            public String getCouponDetail()
            {
                return couponDetail;
            }

            public void setCouponDetail(final String couponDetail)
            {
                this.couponDetail = couponDetail;
            }

            public String getCouponSubTitle()
            {
                return couponSubTitle;
            }

            public void setCouponSubTitle(final String couponSubTitle)
            {
                this.couponSubTitle = couponSubTitle;
            }

            public String getCouponDetailURL()
            {
                return couponDetailURL;
            }

            public void setCouponDetailURL(final String couponDetailURL)
            {
                this.couponDetailURL = couponDetailURL;
            }

            public String getValidEndTime()
            {
                return validEndTime;
            }

            public void setValidEndTime(final String validEndTime)
            {
                this.validEndTime = validEndTime;
            }

            public String getMtjEventId()
            {
                return mtjEventId;
            }

            public void setMtjEventId(final String mtjEventId)
            {
                this.mtjEventId = mtjEventId;
            }

            public String getDpAppendInfo()
            {
                return dpAppendInfo;
            }

            public void setDpAppendInfo(final String dpAppendInfo)
            {
                this.dpAppendInfo = dpAppendInfo;
            }

            /**
             * Uses the same null-aware, field-by-field pattern as Data.equals and stops at the
             * first differing field.
             */
            @Override
            public boolean equals(final Object o)
            {
                if (this == o)
                {
                    return true;
                }
                if (!(o instanceof Coupon))
                {
                    return false;
                }

                final Coupon coupon = (Coupon) o;

                if (couponTitle != null ? !couponTitle.equals(coupon.couponTitle) : coupon.couponTitle != null)
                {
                    return false;
                }
                if (couponDetail != null ? !couponDetail.equals(coupon.couponDetail) : coupon.couponDetail != null)
                {
                    return false;
                }
                if (couponSubTitle != null ? !couponSubTitle.equals(coupon.couponSubTitle) : coupon.couponSubTitle != null)
                {
                    return false;
                }
                if (couponDetailURL != null ? !couponDetailURL.equals(coupon.couponDetailURL) : coupon.couponDetailURL != null)
                {
                    return false;
                }
                if (validEndTime != null ? !validEndTime.equals(coupon.validEndTime) : coupon.validEndTime != null)
                {
                    return false;
                }
                if (mtjEventId != null ? !mtjEventId.equals(coupon.mtjEventId) : coupon.mtjEventId != null)
                {
                    return false;
                }
                return dpAppendInfo != null ? dpAppendInfo.equals(coupon.dpAppendInfo) : coupon.dpAppendInfo == null;
            }

            @Override
            public int hashCode()
            {
                // Seeds the result with couponTitle's hash (0 if null) rather than a constant,
                // then folds in the remaining six fields in the order equals checks them.
                int result = couponTitle != null ? couponTitle.hashCode() : 0;
                result = 31 * result + (couponDetail != null ? couponDetail.hashCode() : 0);
                result = 31 * result + (couponSubTitle != null ? couponSubTitle.hashCode() : 0);
                result = 31 * result + (couponDetailURL != null ? couponDetailURL.hashCode() : 0);
                result = 31 * result + (validEndTime != null ? validEndTime.hashCode() : 0);
                result = 31 * result + (mtjEventId != null ? mtjEventId.hashCode() : 0);
                result = 31 * result + (dpAppendInfo != null ? dpAppendInfo.hashCode() : 0);
                return result;
            }
        }
    }
}
