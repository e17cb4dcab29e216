/*
 * Model on BaseModel describing one alert. It holds a description, a target URL, an icon, an int
 * alterType, a nested AlertTypeEnumBean with its own type and description, and a list of
 * AlertCSSListBean style entries. The top-level alterType and the nested alertType are separate
 * values, and alertDesc exists both here and in the nested bean; nothing in this class keeps them
 * in step. The style entries are value objects with equals and hashCode, so equal entries compare
 * and hash alike in sets or maps.
 */
package com.baidu.finance.model.mine;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

public class MyBubbleTips extends BaseModel {

    private String alertUrl;
    private String alertDesc;
    private AlertTypeEnumBean alertTypeEnum;
    /**
     * Stored and returned as the same list reference, and null when never set.
     */
    private List<AlertCSSListBean> alertCSSList;
    private int alterType;
    private String iconUrl;

    public int getAlterType() {
        return this.alterType;
    }

    public void setAlterType(int alterType) {
        this.alterType = alterType;
    }

    public String getIconUrl() {
        return this.iconUrl;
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

    public static class AlertTypeEnumBean {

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

    public static class AlertCSSListBean {

        private int startIndex;
        private int length;
        private int fontSize;
        private String colorValue;


        /**
         * Two beans are equal only when they are of the exact same class and match on startIndex,
         * length and fontSize, with colorValue either null in both or equal strings. Because of
         * the getClass test, a subclass instance never equals a base one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AlertCSSListBean listBean = (AlertCSSListBean) o;

            if (startIndex != listBean.startIndex) return false;
            if (length != listBean.length) return false;
            if (fontSize != listBean.fontSize) return false;
            if (colorValue != null ? !colorValue.equals(listBean.colorValue) : listBean.colorValue != null)
                return false;

            return true;
        }

        /**
         * Folds the fields with multiplier 31, so beans equal under equals give equal hashes. For
         * example, startIndex 2, length 3, fontSize 14 and colorValue null give
         * ((2*31+3)*31+14)*31 = 62899. Setters change these fields, so mutate a bean only while it
         * is outside hashed collections.
         */
        @Override
        public int hashCode() {
            int result = startIndex;
            result = 31 * result + length;
            result = 31 * result + fontSize;
            result = 31 * result + (colorValue != null ? colorValue.hashCode() : 0);
            return result;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public String getColorValue() {
            return colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }
    }
}
