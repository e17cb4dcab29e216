/*
 * Appends an spm query parameter, and optionally eventId, to a URL. An empty url gives "" and an
 * empty spm returns the url as is. Custom-scheme links always get spm, https URLs get it only when
 * the host passes WebSecurityHelper.isInnerHostVerify, and any other or unparseable URL comes back
 * unchanged.
 */
package com.sylara.finance.app.component.web;

import android.text.TextUtils;

import java.net.URL;

public final class WebSpmUrl {
    public static String getSpmUrl(String url, String spm, String spmDefine) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(spm)) {
            return url;
        }
        // This path skips URL parsing and never adds eventId.
        if (url.startsWith("bdlicai://")) {
            if (url.contains("?")) {
                return url + "&spm=" + spm;
            } else {
                return url + "?spm=" + spm;
            }
        }
        try {
            URL urlObj = new URL(url);
            String protocol = urlObj.getProtocol();
            if (!TextUtils.isEmpty(protocol)) {
                if (protocol.equals("https")) {
                    String host = urlObj.getHost();
                    if (WebSecurityHelper.isInnerHostVerify(host)) {
                        StringBuilder sb = new StringBuilder(url);
                        if (url.contains("#") && url.contains("?")) {
                            int indexArr = url.lastIndexOf("#");
                            int indexIdx = url.lastIndexOf("?");
                            if (indexArr > indexIdx) {
                                sb.append("?spm=");
                                sb.append(spm);
                            } else {
                                sb.append("&spm=");
                                sb.append(spm);
                            }
                        } else if (url.contains("#")) {
                            sb.append("?spm=");
                            sb.append(spm);
                        } else if (url.contains("?")) {
                            sb.append("&spm=");
                            sb.append(spm);
                        } else {
                            sb.append("?spm=");
                            sb.append(spm);
                        }

                        if (!TextUtils.isEmpty(spmDefine)) {
                            sb.append("&eventId=" + spmDefine);
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for non-https URLs, hosts outside the inner list and parse failures.
        return url;
    }
}
