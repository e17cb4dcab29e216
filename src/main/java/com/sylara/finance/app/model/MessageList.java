/*
 * Holds one page of messages of one kind: Data pairs the page's items with the paging cursor, and
 * each DataList item carries its display texts, tag and tag colour, publish time already
 * formatted, jump and picture URLs, stat tag and read state. Fields the reply leaves out stay null
 * or 0.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * A page of messages of one kind. lastMessageTime is sent with the request for the next page.
 */
public class MessageList extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String lastMessageTime;
        private List<DataList> list;

        /**
         * Kept as the text the reply gave; it is not parsed here, so its format is whatever the
         * server sends.
         */
        public String getLastMessageTime() {
            return lastMessageTime;
        }

        /**
         * Null when the reply carries no list, as nothing here fills it by default.
         */
        public List<DataList> getList() {
            return list;
        }

        public static class DataList {
            private int msgType;
            private String msgCode;
            private String msgTitle;
            private String msgDesc;
            private String msgTag;
            private String msgTagColor;
            private String publishTimeFormat;
            private String jumpUrl;
            private String picUrl;
            private String mtjEventId;
            /**
             * 0 while unread.
             */
            private int readState;

            public int getMsgType() {
                return msgType;
            }

            public String getMsgCode() {
                return msgCode;
            }

            public String getMsgTitle() {
                return msgTitle;
            }

            public String getMsgDesc() {
                return msgDesc;
            }

            public String getMsgTag() {
                return msgTag;
            }

            public String getMsgTagColor() {
                return msgTagColor;
            }

            /**
             * Already formatted for display; no date value is kept alongside it.
             */
            public String getPublishTimeFormat() {
                return publishTimeFormat;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getMtjEventId() {
                return mtjEventId;
            }

            public int getReadState() {
                return readState;
            }

            /**
             * The one setter in this model: it lets an item be marked read in memory, changing
             * only this object.
             */
            public void setReadState(int readState) {
                this.readState = readState;
            }
        }
    }
}
