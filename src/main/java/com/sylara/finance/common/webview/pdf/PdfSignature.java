/*
 * Holds the result of checking one signature in a PDF: whether it verified, the subject, the
 * issuer, the signing time and the rectangle it covers. Values are collected on the nested Builder
 * and copied field by field in the private constructor. build() is therefore the only way to get
 * an instance, and its fields are final.
 */
package com.sylara.finance.common.webview.pdf;

import java.util.Date;

public class PdfSignature {
    // 是否验签成功
    public final boolean verify;
    // 签章主体
    public final String subject;
    // 签发机构
    public final String issuer;
    // 签章的签署时间
    public final Date date;
    // 签章区域左上角x坐标
    public final float left;
    // 签章区域左上角y坐标
    public final float top;
    // 签章区域右下角x坐标
    public final float right;
    // 签章区域右下角y坐标
    public final float bottom;

    /**
     * Copies the builder's current values, so later builder calls don't change this object. The
     * Date is shared by reference, not cloned.
     */
    private PdfSignature(Builder builder) {
        verify = builder.verify;
        subject = builder.subject;
        issuer = builder.issuer;
        date = builder.date;
        left = builder.left;
        top = builder.top;
        right = builder.right;
        bottom = builder.bottom;
    }

    /**
     * Every setter returns the same builder so calls can be chained. A field that is never set
     * keeps its Java default of false, null or 0f. build() can be called again to make further
     * independent objects.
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

        public PdfSignature build() {
            return new PdfSignature(this);
        }
    }
}
