/*
 * Builds image URLs by joining one of three ResourceUrls bases, the given resource name and
 * ".png", with no checks or encoding, so a null name yields "null.png".
 */
package com.sylara.finance.mycard.util;

import com.sylara.finance.app.common.ResourceUrls;

/*
 * 安全卡用到的资源路径
 */

public class ImagePathUtils {
    public static String getPrimaryImagePath(String resName) {
        return ResourceUrls.cssIconUrl + resName + ".png";
    }

    public static String getSecondaryImagePath(String resName) {
        return ResourceUrls.cssBgUrl + resName + ".png";
    }

    public static String getTertiaryImagePath(String resName) {
        return ResourceUrls.bankIconPrefixUrl + resName + ".png";
    }
}
