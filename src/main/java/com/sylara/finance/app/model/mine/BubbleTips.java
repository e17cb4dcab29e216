/*
 * Carries one tip bubble: an int alert type, an optional icon and link, the alert text, a nested
 * type object that repeats a type code and text, and a list of styled text ranges. Every member is
 * a plain get/set pair with no checks, so any field may be null, or zero for the int, when nothing
 * fills it. The outer field is spelled alterType while the nested one is alertType, so their
 * accessors differ in the same way.
 */
package com.sylara.finance.app.model.mine;

import com.sylara.finance.app.model.AlertCSSListBean;
import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * <pre>
 *     desc : 隐私选项以及金融资产提醒
 *
 * </pre>
 */
public class BubbleTips extends BaseModel {


    /**
     * alterType : 1
     * alertDesc : 资产总览上设置了隐藏选项
     * alertTypeEnum : {"alertType":1,"alertDesc":"ALERT FIN SHOW TYPE FIN OR NORMAL"}
     * alertCSSList : []
     */

    private int alterType;
    /**
     * Icon and link are independent optional strings; nothing here requires one when the other is
     * set.
     */
    private String iconUrl;
    private String alertDesc;
    private String alertUrl;
    private AlertTypeEnumBean alertTypeEnum;
    /**
     * The setter stores the caller's list reference without copying, so later changes to that list
     * show up through the getter.
     */
    private List<AlertCSSListBean> alertCSSList;

    public int getAlterType() {
        return alterType;
    }

    public void setAlterType(int alterType) {
        this.alterType = alterType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAlertDesc() {
        return alertDesc;
    }

    public void setAlertDesc(String alertDesc) {
        this.alertDesc = alertDesc;
    }

    public String getAlertUrl() {
        return alertUrl;
    }

    public void setAlertUrl(String alertUrl) {
        this.alertUrl = alertUrl;
    }

    public AlertTypeEnumBean getAlertTypeEnum() {
        return alertTypeEnum;
    }

    public void setAlertTypeEnum(AlertTypeEnumBean alertTypeEnum) {
        this.alertTypeEnum = alertTypeEnum;
    }

    public List<AlertCSSListBean> getAlertCSSList() {
        return alertCSSList;
    }

    public void setAlertCSSList(List<AlertCSSListBean> alertCSSList) {
        this.alertCSSList = alertCSSList;
    }

    /**
     * Static nested, so it can be built without a BubbleTips instance; nothing keeps its type code
     * and text in step with the outer alterType and alertDesc.
     */
    public static class AlertTypeEnumBean {
        /**
         * alertType : 1
         * alertDesc : ALERT FIN SHOW TYPE FIN OR NORMAL
         */

        private int alertType;
        private String alertDesc;

        public int getAlertType() {
            return alertType;
        }

        public void setAlertType(int alertType) {
            this.alertType = alertType;
        }

        public String getAlertDesc() {
            return alertDesc;
        }

        public void setAlertDesc(String alertDesc) {
            this.alertDesc = alertDesc;
        }
    }
}
