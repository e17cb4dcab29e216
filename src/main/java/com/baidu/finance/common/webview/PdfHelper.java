/*
 * Decides whether a url points to a PDF, checking the whole string or its path for a .pdf suffix,
 * and, when the string is not a valid URL, checking it as a PDF file under the app's files
 * directory. It also holds the asset viewer address and negative result codes.
 */
package com.baidu.finance.common.webview;

import android.text.TextUtils;

import com.baidu.finance.FinanceApplication;

import java.net.URL;

public class PdfHelper {
    /**
     * Ends with "file=", so callers append the PDF location as the query value.
     */
    public static final String PDF_VIEWER_URL = "file:///android_asset/pdf/viewer.html?file=";
    public static final String PDF_DECRYPT = "decrypt.pdf";
    public static final String PDF_SUFFIX = ".pdf";
    /**
     * Result codes are all negative, one for each kind of failure.
     */
    public static final int CANCEL_RESULT_SERVER = -1;// 服务器错误
    public static final int CANCEL_RESULT_PARAM = -2;// 解密文件，参数错误
    public static final int CANCEL_RESULT_NETWORK = -3;// 网络异常
    public static final int CANCEL_RESULT_APP = -4;// app内部异常,如磁盘空间不足等


    /**
     * 是否为pdf的url地址：整个地址或其路径以.pdf结尾（不区分大小写）；
     * 无法解析为URL时，按本地pdf文件路径判断
     *
     * @return true表明为pdf的url地址
     */
    public static boolean isPdfUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                // Strings without a known protocol, such as a plain file path, make this throw, so
                // the catch block tests them as local files.
                URL u = new URL(url);
                if (url.toLowerCase().endsWith(PDF_SUFFIX)) {
                    result = true;
                    return result;
                }
                if (TextUtils.isEmpty(u.getPath())) {
                    return result;
                }
                if (u.getPath().toLowerCase().endsWith(PDF_SUFFIX)) {
                    result = true;
                    return result;
                }
            } catch (Exception e) {
                if (isLocalPdfUrl(url)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 是否是本地pdf文件路径：位于应用files目录下且以.pdf结尾
     *
     * @param url
     * @return true表明为本地pdf文件路径
     */
    public static boolean isLocalPdfUrl(String url) {
        // Unlike isPdfUrl, this suffix test is case-sensitive, and the directory check is a plain
        // string prefix comparison.
        return ((url.startsWith(FinanceApplication.application.getFilesDir().getAbsolutePath())) && (url.endsWith(
                PdfHelper.PDF_SUFFIX)));
    }


}
