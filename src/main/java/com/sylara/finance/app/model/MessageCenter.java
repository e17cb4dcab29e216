/*
 * Holds the message center reply as nested read-only data: Data carries a title and the list of
 * entries, each with an icon, name, description, latest date, count and stat tag. Nothing here
 * checks values, so a field absent from the reply stays null or 0 and the getters hand that on as
 * is.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * The message center: one entry for each kind of message, with its newest message and unread
 * count.
 */
public class MessageCenter extends BaseModel {

    private Data data;
    /**
     * Set by whoever loads the model from the local cache; never read from JSON.
     */
    transient private boolean fromCache;

    public Data getData() {
        return data;
    }

    /**
     * Stays false unless setFromCache(true) has been called on this object.
     */
    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public static class Data {
        private String title;
        private List<MessageItemList> messageItemList;

        public String getTitle() {
            return title;
        }

        /**
         * Null when the reply has no list, so callers must check before iterating.
         */
        public List<MessageItemList> getMessageItemList() {
            return messageItemList;
        }

        public static class MessageItemList {
            private int type;
            private String name;
            private String desc;
            private String iconUrl;
            private String latestDate;
            private int incrMsgCount;
            private String mtjEventId;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getLatestDate() {
                return latestDate;
            }

            public int getIncrMsgCount() {
                return incrMsgCount;
            }

            public String getMtjEventId() {
                return mtjEventId;
            }
        }
    }
}
