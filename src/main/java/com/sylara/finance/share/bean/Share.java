/*
 * Immutable share payload created through Builder. build copies the builder's five values into
 * final fields, so changing the builder afterwards does not affect a Share already built. Unset
 * strings stay empty, and an unset type is 0, which is SHARE_TYPE_DEFAULT.
 */
package com.sylara.finance.share.bean;

import java.io.Serializable;

public class Share implements Serializable {

    /**
     * Fixed so serialized instances stay readable as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 8420062849278011521L;

    public final int type;
    public final String title;
    public final String content;
    public final String linkUrl;
    public final String imageUrl;

    public static final int SHARE_TYPE_DEFAULT = 0;
    public static final int SHARE_TYPE_TEXT = 1;
    public static final int SHARE_TYPE_IMAGE = 2;
    public static final int SHARE_TYPE_WEBPAGE = 3;

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private Share(Builder builder) {
        type = builder.type;
        title = builder.title;
        content = builder.content;
        linkUrl = builder.linkUrl;
        imageUrl = builder.imageUrl;
    }

    public static class Builder {
        private int type;

        private String title = "";
        private String content = "";
        private String linkUrl = "";
        private String imageUrl = "";

        /**
         * Each setter stores its value as given, null included, and returns the same builder for
         * chaining.
         */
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
