/*
 * Holds an immutable, all-public-field record of one PDF signature check: whether it passed, who
 * it was issued to and by, its date, and the four edges of the signed area. Values are collected
 * on the nested Builder and frozen into a PdfSignature by build().
 */
package com.baidu.finance.common.webview.pdf;

import java.util.Date;

public class PdfSignature {

    public final boolean verify;// 是否验证通过
    public final String subject;// 主体
    public final String issuer;// 颁发机构
    public final Date date;// 有效日期
    public final float left;// 签章区域，左边距
    public final float top;// 签章区域，上边距
    public final float right;// 签章区域，右边距
    public final float bottom;// 签章区域，下边距

    /**
     * Private, so build() is the only way to make an instance; each field is read from the builder
     * once.
     */
    private PdfSignature(Builder builder) {
        this.verify = builder.verify;
        this.subject = builder.subject;
        this.issuer = builder.issuer;
        this.date = builder.date;
        this.left = builder.left;
        this.top = builder.top;
        this.right = builder.right;
        this.bottom = builder.bottom;
    }

    /**
     * Setters can be called in any order and each returns the builder for chaining; a field never
     * set stays at the Java default (false, null or 0f).
     */
    public static class Builder {

        private boolean verify;
        private String subject;
        private String issuer;
        private Date date;
        private float left;
        private float top;
        private float right;
        private float bottom;

        public Builder verify(boolean verify) {
            this.verify = verify;
            return this;
        }

        public Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder issuer(String issuer) {
            this.issuer = issuer;
            return this;
        }

        public Builder date(Date date) {
            this.date = date;
            return this;
        }

        public Builder left(float left) {
            this.left = left;
            return this;
        }

        public Builder top(float top) {
            this.top = top;
            return this;
        }

        public Builder right(float right) {
            this.right = right;
            return this;
        }

        public Builder bottom(float bottom) {
            this.bottom = bottom;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several signatures.
         */
        public PdfSignature build() {
            return new PdfSignature(this);
        }

    }
}
