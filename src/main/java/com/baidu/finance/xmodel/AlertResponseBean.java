/*
 * Wraps a response whose payload is one CouponBean alert: a type code, title, subtitle, award
 * list, title style, show flag and callback function name. CouponBean gives value equality over
 * all seven fields and compares its reference fields null-safely. Its hashCode is mixed from the
 * same seven fields, so alerts built separately with equal content compare equal and hash alike.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.api.ApiModel;
import com.baidu.finance.model.mine.MyBubbleTips;

import gpt.BaseBean;

import java.util.List;

public class AlertResponseBean extends ApiModel
{

    private CouponBean alertResponse;

    public CouponBean getAlertResponse()
    {
        return alertResponse;
    }

    public void setAlertResponse(CouponBean alertResponse)
    {
        this.alertResponse = alertResponse;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * AlertResponseBean, and code outside must create it as outer.new CouponBean().
     */
    public class CouponBean extends BaseBean
    {
        private int type;
        private String title;
        private String subTitle;
        private List<NewUserMissionAwardBean> userAwardList;
        private MyBubbleTips.AlertCSSListBean titleCSS;//弹框样式
        private boolean alertShow;

        private String toH5CallbackFunction;

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            // Uses getClass rather than instanceof, so a subclass instance never equals a plain
            // CouponBean even when all fields match.
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            CouponBean that = (CouponBean) o;

            if (type != that.type)
            {
                return false;
            }
            if (alertShow != that.alertShow)
            {
                return false;
            }
            // Two null titles count as equal, and a null never equals a non-null; each reference
            // field below follows the same pattern.
            if (title != null ? !title.equals(that.title) : that.title != null)
            {
                return false;
            }
            if (subTitle != null ? !subTitle.equals(that.subTitle) : that.subTitle != null)
            {
                return false;
            }
            if (titleCSS != null ? !titleCSS.equals(that.titleCSS) : that.titleCSS != null)
            {
                return false;
            }
            // List.equals compares elements in order, so the same awards in a different order make
            // two alerts unequal.
            if (userAwardList != null ? !userAwardList.equals(that.userAwardList) : that.userAwardList != null)
            {
                return false;
            }
            return toH5CallbackFunction != null ? toH5CallbackFunction.equals(that.toH5CallbackFunction) : that.toH5CallbackFunction == null;

        }

        @Override
        public int hashCode()
        {
            // Example with type 2, alertShow true and every reference field null: the running
            // result goes 2, 62, 1922, 59583, 1847073, 57259263, 1775037153. Larger inputs wrap
            // around on int overflow.
            int result = type;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
            result = 31 * result + (alertShow ? 1 : 0);
            result = 31 * result + (titleCSS != null ? titleCSS.hashCode() : 0);
            result = 31 * result + (userAwardList != null ? userAwardList.hashCode() : 0);
            result = 31 * result + (toH5CallbackFunction != null ? toH5CallbackFunction.hashCode() : 0);
            return result;
        }

        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getSubTitle()
        {
            return subTitle;
        }

        public void setSubTitle(String subTitle)
        {
            this.subTitle = subTitle;
        }

        public List<NewUserMissionAwardBean> getUserAwardList()
        {
            return userAwardList;
        }

        public void setUserAwardList(List<NewUserMissionAwardBean> userAwardList)
        {
            this.userAwardList = userAwardList;
        }

        public MyBubbleTips.AlertCSSListBean getTitleCSS()
        {
            return titleCSS;
        }

        public void setTitleCSS(MyBubbleTips.AlertCSSListBean titleCSS)
        {
            this.titleCSS = titleCSS;
        }


        public boolean isAlertShow()
        {
            return alertShow;
        }

        public void setAlertShow(boolean alertShow)
        {
            this.alertShow = alertShow;
        }

        public String getToH5CallbackFunction()
        {
            return toH5CallbackFunction;
        }

        public void setToH5CallbackFunction(String toH5CallbackFunction)
        {
            this.toH5CallbackFunction = toH5CallbackFunction;
        }

    }
}
