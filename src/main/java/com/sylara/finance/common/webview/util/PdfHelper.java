/*
 * Constants for PDF handling (viewer page prefixes, local file name, suffix and negative cancel
 * codes) and two checks that decide whether a URL points at a PDF.
 */
package com.sylara.finance.common.webview.util;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;

import java.net.URL;

/**
 * PDF插件工具类
 */

public class PdfHelper {

    /**
     * pdf本地保存路径
     */
    public static final String PDF_DECRYPT = "decrypt.pdf";
    /**
     * pdf查看器
     */
    public static final String PDF_VIEWER_URL = "file:///android_asset/pdf/viewer.html?file=";
    public static final String PDF_VIEWER_NEW_URL = "file:///android_asset/dxmpdf/viewer.html?file=";
    /**
     * 后缀
     */
    public static final String PDF_SUFFIX = ".pdf";

    /**
     * 取消结果-服务端
     */
    public static final int CANCEL_RESULT_SERVER = -1;
    /**
     * 取消结果-参数错误
     */
    public static final int CANCEL_RESULT_PARAM = -2;
    /**
     * 取消结果-网络错误
     */
    public static final int CANCEL_RESULT_NETWORK = -3;
    /**
     * 取消结果-appcation级别的错误
     */
    public static final int CANCEL_RESULT_APP = -4;

    /**
     * 判断是否接入pdf
     */
    public static boolean isPdfUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            URL pdfUrl = new URL(url);
            if (!url.toLowerCase().endsWith(PdfHelper.PDF_SUFFIX)) {
                if (!TextUtils.isEmpty(pdfUrl.getPath())
                        && pdfUrl.getPath().toLowerCase().endsWith(PdfHelper.PDF_SUFFIX)) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            // Strings that new URL rejects, such as bare file paths, count as PDFs only if they
            // sit under the app files directory.
            if (isLocalUrl(url)) {
                return true;
            }
            return false;
        }

        return true;
    }


    /**
     * 判断是否为本地PDF
     */
    public static boolean isLocalUrl(String url) {
        String path = FinanceApplication.app.getFilesDir().getAbsolutePath();
        return url.startsWith(path) ||
                url.startsWith("file://" + path);
    }
}
