/*
 * Takes a PDF byte stream and JSON parameters from the web page and writes the bytes to a file in
 * the app's private files directory. It can check the file's MD5 against one sent by the page,
 * then opens the file in WebBrowser, with a title when one is given. Each outcome is reported to
 * the page's named callback through sendResult as a numeric code.
 */
package com.baidu.finance.common.webview.jsinterface;

import android.text.TextUtils;

import com.baidu.finance.R;
import com.baidu.finance.common.webview.WebActivity;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.common.webview.core.FNWebAppInterface;
import com.baidu.finance.common.webview.plugin.core.Plugin;
import com.baidu.finance.utils.net.NetworkUtil;
import com.google.gson.Gson;

import gpt.ErrorLogger;
import gpt.Md5Util;
import gpt.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfPlugin extends Plugin {
    /**
     * Gson fills these fields from the JSON keys md5 and title; a missing key leaves its field
     * null.
     */
    private static class PdfStreamParam {
        String md5;
        String title;
    }

    private WebActivity mActivity;

    public PdfPlugin(WebActivity activity) {
        mActivity = activity;
    }

    /**
     * Result codes sent to the page: 0 success, -1 md5 mismatch, -2 empty stream,
     * -3 no network, -4 unexpected failure.
     */
    public void setPdfStream(byte[] pdfStream, String params, final String callback) {
        if (!NetworkUtil.isNetworkConnected(mActivity)) {
            sendResult(callback, -3);
            return;
        }
        FileOutputStream fileOut = null;
        try {
            PdfStreamParam param = new Gson().fromJson(params, PdfStreamParam.class);

            // Every call reuses the same file name, and opening the stream truncates the file
            // before the empty check, so an empty stream (-2) also clears any earlier PDF.
            File tempFile = new File(mActivity.getFilesDir(), "decrypt.pdf");
            fileOut = new FileOutputStream(tempFile);
            if (pdfStream == null || pdfStream.length <= 0) {
                sendResult(callback, -2);
            } else {
                fileOut.write(pdfStream);
                // The hash is taken over the file just written; an empty or absent md5 skips the
                // check. If params is null or empty, fromJson returns null, so reading param.md5
                // throws and the catch reports -4.
                if (!TextUtils.isEmpty(param.md5) && !param.md5.equals(Md5Util.getMd5(tempFile))) {
                    sendResult(callback, -1);
                } else {
                    if (TextUtils.isEmpty(param.title)) {
                        WebBrowser.start(mActivity, tempFile.getAbsolutePath());
                    } else {
                        WebBrowser.start(mActivity, tempFile.getAbsolutePath(), param.title);
                    }
                    sendResult(callback, 0);
                }
            }

        } catch (Exception e) {
            sendResult(callback, -4);
            ErrorLogger.logException(e);
        } finally {
            // The stream is closed whichever branch ran; a failed close is only logged, since the
            // result has already been sent.
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }
            }
        }
    }

    /**
     * Only code 0 reports "succ" with no toast; every other code shows the shared error toast and
     * reports "fail".
     */
    private void sendResult(String callback, int errNo) {
        if (errNo != 0) {
            ToastUtils.showToast(R.string.pdf_error_message);
        }
        FNWebAppInterface.CallBackInfo info = new FNWebAppInterface.CallBackInfo();
        info.callbackName = callback;
        info.errNo = errNo;
        info.errMsg = errNo == 0 ? "succ" : "fail";

        FNWebAppInterface.callbackToH5(mActivity, info);
    }
}
