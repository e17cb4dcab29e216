/*
 * Immutable share payload: Builder collects type, title, content, link and image, and build()
 * copies them into final public fields. It is Serializable so it can travel as an intent extra,
 * which ShareBaseActivity reads as "extra_share".
 */
package com.baidu.finance.share.bean;

import java.io.Serializable;

public class Share implements Serializable {
    private static final long serialVersionUID = 8420062849278011521L;

    public static final int SHARE_TYPE_DEFAULT = 0;
    public static final int SHARE_TYPE_TEXT = 1;
    public static final int SHARE_TYPE_IMAGE = 2;
    public static final int SHARE_TYPE_WEBPAGE = 3;

    /**
     * type is SHARE_TYPE_DEFAULT (0) when setType is never called.
     */
    public final int type;
    public final String title;
    public final String content;
    public final String linkUrl;
    public final String imageUrl;

    private Share(Builder builder){
        this.type = builder.type;
        this.title = builder.title;
        this.content = builder.content;
        this.linkUrl = builder.linkUrl;
        this.imageUrl = builder.imageUrl;
    }

    public static class Builder{
        private int type;
        /**
         * Strings default to empty, so an unset field is "" rather than null. A setter given null
         * does store null.
         */
        private String title = "";
        private String content = "";
        private String linkUrl = "";
        private String imageUrl = "";

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Share build() {
            return new Share(this);
        }
    }
}
