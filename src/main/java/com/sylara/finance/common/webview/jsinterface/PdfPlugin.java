/*
 * Takes PDF bytes handed over from a web page, writes them to decrypt.pdf in the app's private
 * files directory, optionally checks the file's MD5 against a value in a JSON parameter, and opens
 * the file in WebBrowser with an optional title. Every outcome goes back to the page through
 * sendResult, which sends an errno for the callback id and clears the isOpening flag that turns
 * away overlapping requests.
 */
package com.sylara.finance.common.webview.jsinterface;

import android.text.TextUtils;

import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.common.webview.core.FNWebAppCallback;
import com.sylara.finance.common.webview.core.FNWebCallbackInfo;
import com.sylara.finance.common.webview.plugin.core.Plugin;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.google.gson.Gson;

import home.cards.AppLog;
import home.cards.Md5Utils;
import home.cards.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfPlugin extends Plugin {

    private WebActivity mActivity;
    /**
     * Set at the start of setPdfStream and cleared only in sendResult; each return path taken
     * after it is set calls sendResult.
     */
    private boolean isOpening;

    public PdfPlugin(WebActivity activity) {
        this.mActivity = activity;
    }

    /**
     * A call that arrives while an earlier one is still in progress returns at once with no
     * callback. Errno values sent: 0 opened, -1 MD5 mismatch, -2 null or empty data, -3 no
     * network, -4 any exception, such as JSON Gson cannot parse or a failed write.
     */
    public void setPdfStream(byte[] data, String param, String callbackId) {
        if (isOpening) {
            return;
        }
        isOpening = true;

        if (!NetworkUtil.isNetworkConnected(mActivity)) {
            sendResult(callbackId, -3);
            return;
        }

        FileOutputStream fos = null;
        try {
            PdfStreamParam pdfStreamParam = new Gson().fromJson(param, PdfStreamParam.class);

            // 保存解密后的文件
            File file = new File(mActivity.getFilesDir(), "decrypt.pdf");
            // Opening the stream creates or truncates the file before the data check, so a request
            // with empty data still leaves a zero-length decrypt.pdf.
            fos = new FileOutputStream(file);
            if (data != null && data.length > 0) {
                // FileOutputStream writes straight to the file with no buffer of its own, so the
                // MD5 computed next sees every byte while the stream is still open. An empty md5
                // in the param skips the check and the file is opened.
                fos.write(data);
                // md5 校验，防篡改
                if (!TextUtils.isEmpty(pdfStreamParam.md5)
                        && !pdfStreamParam.md5.equals(Md5Utils.md5File(file))) {
                    sendResult(callbackId, -1);
                } else {
                    // With no title the single-argument overload of WebBrowser.start is used.
                    if (TextUtils.isEmpty(pdfStreamParam.title)) {
                        WebBrowser.start(mActivity, file.getAbsolutePath());
                    } else {
                        WebBrowser.start(mActivity, file.getAbsolutePath(), pdfStreamParam.title);
                    }
                    sendResult(callbackId, 0);
                }
            } else {
                sendResult(callbackId, -2);
            }
        } catch (Exception e) {
            sendResult(callbackId, -4);
            AppLog.logException(e);
        } finally {
            // The stream is closed only after WebBrowser.start and the page callback have run; a
            // close failure is logged and not reported to the page.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    /**
     * isOpening is cleared first, so the next request is accepted even if the callback below
     * throws. Any non-zero errno also shows an error toast before the result goes to the page.
     */
    private void sendResult(String callbackId, int errno) {
        isOpening = false;
        if (errno != 0) {
            ToastUtils.show("文件打开异常，请稍后再试。");
        }
        FNWebAppCallback.callbackToH5(mActivity, new FNWebCallbackInfo.Builder(callbackId)
                .errNo(errno)
                .build());
    }

    /**
     * Target type for Gson. Its fields are set by reflection from the JSON keys md5 and title, and
     * a missing key leaves the field null.
     */
    @SuppressWarnings("unused")
    private static class PdfStreamParam {
        // md5校验码
        String md5;
        // 标题头
        String title;
    }
}
