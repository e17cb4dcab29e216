/*
 * Wraps the unified home-screen dialog returned by the server. The outer bean extends BaseModel
 * and holds one CouponBean, which carries the dialog's type, texts, award list, subtitle styling
 * and an H5 callback name. CouponBean is a non-static inner class, so an instance created with new
 * needs an enclosing AlertResponseBean. Its equals and hashCode let two dialogs with the same
 * content be treated as the same.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.base.DialogModuleBase;

import java.util.List;

/**
 * AlertResponseBean app首页统一弹窗
 */
public class AlertResponseBean extends BaseModel {
    /**
     * Stays null until set.
     */
    private CouponBean alertResponse;

    public CouponBean getAlertResponse() {
        return alertResponse;
    }

    public void setAlertResponse(CouponBean alertResponse) {
        this.alertResponse = alertResponse;
    }

    /**
     * Extends DialogModuleBase. Its equals and hashCode use only the seven fields declared here
     * and do not call the super versions, so inherited state does not affect comparison.
     */
    public class CouponBean extends DialogModuleBase {
        /**
         * 弹窗类型 type  int
         * 1 app 更新  2红包  3团队邀请 4优惠券
         */
        private int type;
        private String title; //红包标题
        private String subTitle; //短标题
        private List<NewUserMissionAwardBean> userAwardList; //奖励列表（兼容）
        /**
         * Compared through AlertCSSListBean.equals, so two dialogs match only when the start
         * index, length, font size and color of the highlighted keyword all match.
         */
        private AlertCSSListBean titleCSS; //短标题样式
        private boolean alertShow; //活动类弹窗圆点角标自动消失 true 隐藏 false显示
        private String toH5CallbackFunction; //关闭活动弹窗H5本地化

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass rather than using instanceof means a subclass instance never
            // equals a plain CouponBean.
            if (o == null || getClass() != o.getClass()) return false;

            CouponBean that = (CouponBean) o;

            if (type != that.type) return false;
            if (alertShow != that.alertShow) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (subTitle != null ? !subTitle.equals(that.subTitle) : that.subTitle != null)
                return false;
            if (titleCSS != null ? !titleCSS.equals(that.titleCSS) : that.titleCSS != null)
                return false;
            // List.equals compares element by element in order, so the same awards in a different
            // order make the dialogs unequal.
            if (userAwardList != null ? !userAwardList.equals(that.userAwardList) : that.userAwardList != null)
                return false;
            return toH5CallbackFunction != null ? toH5CallbackFunction.equals(that.toH5CallbackFunction) : that.toH5CallbackFunction == null;

        }

        @Override
        public int hashCode() {
            // Uses the same seven fields as equals, in a fixed order with multiplier 31. alertShow
            // adds 1 when true and 0 when false, and each null field adds 0.
            int result = type;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
            result = 31 * result + (alertShow ? 1 : 0);
            result = 31 * result + (titleCSS != null ? titleCSS.hashCode() : 0);
            result = 31 * result + (userAwardList != null ? userAwardList.hashCode() : 0);
            result = 31 * result + (toH5CallbackFunction != null ? toH5CallbackFunction.hashCode() : 0);
            return result;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public List<NewUserMissionAwardBean> getUserAwardList() {
            return userAwardList;
        }

        public void setUserAwardList(List<NewUserMissionAwardBean> userAwardList) {
            this.userAwardList = userAwardList;
        }

        public AlertCSSListBean getTitleCSS() {
            return titleCSS;
        }

        public void setTitleCSS(AlertCSSListBean titleCSS) {
            this.titleCSS = titleCSS;
        }

        public boolean isAlertShow() {
            return alertShow;
        }

        public void setAlertShow(boolean alertShow) {
            this.alertShow = alertShow;
        }

        public String getToH5CallbackFunction() {
            return toH5CallbackFunction;
        }

        public void setToH5CallbackFunction(String toH5CallbackFunction) {
            this.toH5CallbackFunction = toH5CallbackFunction;
        }
    }

}
