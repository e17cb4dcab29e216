/*
 * Wraps a single status object that holds the time of the latest news item as text and a flag for
 * whether something is new.
 */
package com.baidu.finance.model;

import com.sylara.finance.app.model.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class HomeRedDotInfo extends BaseModel {

    private RedDotInfoBean redDotInfo;

    public RedDotInfoBean getRedDotInfo() {
        return redDotInfo;
    }

    public void setRedDotInfo(RedDotInfoBean redDotInfo) {
        this.redDotInfo = redDotInfo;
    }

    public static class RedDotInfoBean {
        private String latestNewsTime;
        /**
         * Because new is a Java keyword, Gson maps the JSON key "new" onto newX; without the
         * annotation it would look for a key named newX instead.
         */
        @SerializedName("new")
        private boolean newX;

        public String getLatestNewsTime() {
            return latestNewsTime;
        }

        public void setLatestNewsTime(String latestNewsTime) {
            this.latestNewsTime = latestNewsTime;
        }

        public boolean isNewX() {
            return newX;
        }

        public void setNewX(boolean newX) {
            this.newX = newX;
        }
    }
}
