/*
 * Mutable, Serializable share description with public fields and string-coded constants for
 * channels, types and share kinds. Values repeat across groups, such as "1" for WEIXIN_FRIEND,
 * TYPE_COMMON and TYPE_SHARE_IMAGE. A code therefore has meaning only together with the field it
 * is compared against. By default the type is common, the share is a URL share, strings are empty
 * and there is no QR data.
 */
package com.baidu.finance.share.licai;

import java.io.Serializable;

public class FNShare implements Serializable{
    public static final String SINAWEIBO = "3";
    public static final String WEIXIN_FRIEND = "1";
    public static final String WEIXIN_TIMELINE = "2";
    public static final String QQFRIEND = "5";
    public static final String QZONE = "4";
    public static final String TYPE_COMMON = "1";
    public static final String TYPE_EXTEND = "2";
    public static final String TYPE_SHARE_URL = "0";
    public static final String TYPE_SHARE_IMAGE = "1";
    public static final int TYPE_SHARE_NEW = 1;
    public static final String SMS = "6";
    public static final String QRCODE = "7";

    public double shareLayoutType;
    public boolean show = false;
    public String type = TYPE_COMMON;
    public String shareType = TYPE_SHARE_URL;
    public String title = "";
    public String content = "";
    public String mediaType = "";
    public String linkUrl = "";
    public String imageUrl = "";
    public String smsContent = "";
    public QrShare qrShare = null;
}
