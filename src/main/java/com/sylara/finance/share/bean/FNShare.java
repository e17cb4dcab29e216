/*
 * Mutable, serializable description of one share action: whether and how the share entry shows,
 * whether a URL or an image is shared, the texts and links, and optional QR-code share content.
 */
package com.sylara.finance.share.bean;

import java.io.Serializable;

public class FNShare implements Serializable {

    /**
     * Values for shareType.
     */
    public static final String TYPE_SHARE_URL = "0";
    public static final String TYPE_SHARE_IMAGE = "1";

    /**
     * Values for type. TYPE_COMMON and TYPE_SHARE_IMAGE are both "1", so compare each field only
     * with its own constants.
     */
    public static final String TYPE_COMMON = "1";
    public static final String TYPE_EXTEND = "2";

    /**
     * 分享入口类型（1：默认分享；2：扩展）
     */
    public String type = TYPE_COMMON;

    /**
     * 是否显示分享入口
     * true-显示；false-隐藏
     */
    public boolean show = false;

    /**
     * 分享类型，1分享图片，0分享url
     */
    public String shareType = TYPE_SHARE_URL;

    /**
     * 分享标题
     */
    public String title = "";

    /**
     * 分享副标题
     */
    public String content = "";

    /**
     * 分享链接
     */
    public String linkUrl = "";

    /**
     * 分享图片链接
     */
    public String imageUrl = "";

    /**
     * 分享短信内容
     */
    public String smsContent = "";

    /**
     * 二维码分享内容
     */
    public QrShare qrShare = null;
}
