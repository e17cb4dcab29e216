package com.sylara.finance.app.model;

import java.io.Serializable;

/**
 * A pushed message. Its description says how the notification looks, and its custom content where
 * a tap on it leads.
 */
public class PushModel {

    private Description description;

    public Description getDescription() {
        return description;
    }

    public static class Description {
        /**
         * 0 for a message shown as a notification.
         */
        private int msgType;
        private String title;
        private String content;
        /**
         * Notification defaults flags (sound, vibration, lights).
         */
        private int notificationStyle;
        private CustomContent customContent;

        public int getMsgType() {
            return msgType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getNotificationStyle() {
            return notificationStyle;
        }

        public CustomContent getCustomContent() {
            return customContent;
        }

        /**
         * Where a tap leads; type 1 a web page, the others a tab, an asset or a message. Handed on
         * in the notification's intent, so it is Serializable.
         */
        public static class CustomContent implements Serializable {
            private String pid;
            private String type;
            private String subType;
            private String url;
            private String imageUrl;
            private String msgType;
            private String msgCode;
            private String msgId;
            private String tabIndex;
            private String assetType;
            private String assetId;

            public String getPid() {
                return pid;
            }

            public String getType() {
                return type;
            }

            public String getSubType() {
                return subType;
            }

            public String getUrl() {
                return url;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getMsgType() {
                return msgType;
            }

            public String getMsgCode() {
                return msgCode;
            }

            public String getMsgId() {
                return msgId;
            }

            public String getTabIndex() {
                return tabIndex;
            }

            public String getAssetType() {
                return assetType;
            }

            public String getAssetId() {
                return assetId;
            }
        }
    }
}
