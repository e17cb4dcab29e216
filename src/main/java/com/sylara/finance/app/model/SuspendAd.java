/*
 * Holds one floating ad under data. No field has a setter, so the getters return whatever the
 * response filled in, and null or 0 for anything it left out.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * A floating ad for one page position, and how many days it stays away once closed.
 */
public class SuspendAd extends BaseModel {

    private Data data;

    /**
     * Null when the response carries no data object, so callers check it before reading any ad
     * field.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private int position;
        private String imageUrl;
        private String jumpUrl;
        /**
         * 1 shows the close button.
         */
        private int closeType;
        /**
         * A count of days, as an int; with no value in the response it reads 0.
         */
        private int dayNum;
        private String dpAppendInfo;

        public String getId() {
            return id;
        }

        public int getPosition() {
            return position;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getCloseType() {
            return closeType;
        }

        public int getDayNum() {
            return dayNum;
        }

        public String getDpAppendInfo() {
            return dpAppendInfo;
        }
    }
}
