/*
 * Downloads an APK, checks it against an expected MD5 and, on a match, opens the system package
 * installer. Callers get the singleton through getInstance and call startDownload, which validates
 * the Download, fills in the save directory and file name, deletes any earlier file and queues an
 * asynchronous OkHttp request. The response is written to disk in 1 KB chunks while whole-percent
 * progress is posted to a shared Handler. The Handler turns message 1 into a progress broadcast
 * and message 2 into a status broadcast, each carrying the Download. DownloadApkThread is a
 * Runnable that runs the same flow with HttpURLConnection.
 */
package com.dalvolor.update.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayHttpInstrument;
import com.baidu.xray.agent.instrument.XrayOkHttpInstrument;
import com.dalvolor.update.util.AppUtil;
import com.dalvolor.update.util.LogUtil;
import com.dalvolor.update.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class DownloadManager {
    /**
     * Set once by getInstance; the Context passed on that first call is kept for the process
     * lifetime.
     */
    private static DownloadManager downloadManager;
    private Context context;
    /**
     * Computed once when the class loads; used only when a Download arrives without a save path.
     */
    private static String defaultSavePath = Environment.getExternalStorageDirectory() + "/dxmUpdate";
    /**
     * Shared by every download path; both handlerMsg methods drop the event with a log line while
     * this is null.
     */
    private BroadCastHandler handler = null;
    /**
     * One client, built in the constructor, serves every queued download.
     */
    private OkHttpClient client;


    /**
     * A Download is usable only when both its URL and its expected MD5 are non-empty; the save
     * path may be empty because startDownload fills a default.
     */
    private static boolean checkDownloadModelEnable(Download download) {
        boolean flag = false;
        if (download == null)
            flag = false;
        else {
            String downloadUrl = download.getDownloadUrl();
            String fileMd5 = download.getFileMd5();
            if ((!TextUtils.isEmpty(downloadUrl)) && (!TextUtils.isEmpty(fileMd5))) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Builds the APK name from the app's display name, for example "Wallet" becomes "Wallet.apk";
     * an empty name falls back to a fixed file name, so this never returns empty.
     */
    private static String getFileName(Context context) {
        String fileName = AppUtil.getAppName(context);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "dxmFinance.apk";
        } else {
            fileName += ".apk";
        }
        return fileName;
    }

    private static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int slashIndex = url.lastIndexOf('/');
        int queryIndex = url.lastIndexOf('?');
        if (slashIndex == -1) {
            return "dxmFinance.apk";
        }
        // Steps past the slash so it is not part of the name; a URL ending in "/" therefore yields
        // an empty name.
        slashIndex++;
        // 没有查询参数时截取到末尾
        if (queryIndex < slashIndex) {
            queryIndex = url.length();
        }
        return url.substring(slashIndex, queryIndex);
    }

    private void createOkHttp() {
        client = new OkHttpClient();
    }

    /**
     * Queues the request and returns at once; the outcome reaches the handler as state messages
     * from OkHttp's background thread.
     */
    private void downloadApk(final Download download) {
        try {
            Request request = new Request.Builder()
                    .url(download.getDownloadUrl())
                    .build();
            // The anonymous callback extends DownloadCallback, so the Download travels with it as
            // a field.
            XrayOkHttpInstrument.newCall(client,request).enqueue(new DownloadCallback(download) {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp reports connection errors, timeouts and cancellation here; all of
                    // them end as FAILED with the exception text.
                    String errMsg = "other error, e = " + e.toString();
                    DownloadManager.this.handlerMsgForState(DownloadState.FAILED, errMsg, this.download);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Kept outside the try so the finally block can close whatever was opened
                    // before a failure.
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        String savePath = download.getSavePath();
                        String fileName = download.getFileName();
                        String fileMd5 = download.getFileMd5();

                        // Only an exact 200 is treated as a download; any other code, including
                        // 206, ends as FAILED.
                        if (response != null && response.code() == 200) {
                            inputStream = response.body().byteStream();
                            // OkHttp reports -1 when the length is unknown, and the progress
                            // formula below then stays at 0.
                            long contentLength = response.body().contentLength();
                            File f1 = new File(savePath);
                            if (!f1.exists()) {
                                // mkdir creates only the last directory level, so the parent of
                                // savePath must already exist.
                                f1.mkdir();
                            }
                            File file = new File(savePath, fileName);
                            fos = new FileOutputStream(file);
                            int len = -1;
                            byte[] buf = new byte[1024];
                            long total = 0;// 已下载长度
                            while ((len = inputStream.read(buf)) != -1) {
                                // 计算下载进度 并通知
                                total = total + len;
                                fos.write(buf, 0, len);
                                // Integer percent: after 1,024 bytes of a 2,000,000-byte file it
                                // is 102,400 / 2,000,000 = 0, and it reaches 1 at 20,000 bytes.
                                long progress = contentLength > 0 ? (total * 100) / contentLength : 0;
                                // Posts only when the whole percent rises past the last value
                                // stored in the Download, so at most about 100 progress messages
                                // are sent per download.
                                if (download != null && progress > download.getProgress()) {
                                    DownloadManager.this.handlerMsgForProgress(DownloadState.DOWNLOADING, (int) progress, download);
                                }
                            }
                            File newFile = new File(savePath, fileName);
                            String actualMd5 = Md5Util.getFileMd5(newFile);
                            // The expected hash is compared exactly against Md5Util's output, so
                            // its case and format must match.
                            if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(actualMd5)) {
                                DownloadManager.this.handlerMsgForState(DownloadState.FINISHED, null, download);
                                // Runs only after FINISHED has been posted, so receivers see the
                                // status before the installer screen opens.
                                DownloadManager.this.launchSystemInstaller(context, new File(savePath, fileName));
                            } else {
                                DownloadManager.this.handlerMsgForState(DownloadState.FAILED_MD5, "md5 is not match", download);
                            }
                        } else {
                            DownloadManager.this.handlerMsgForState(DownloadState.FAILED, "response code not 200", download);
                        }
                    } catch (Exception e) {
                        // Disk write errors and stream read errors land here as FAILED; the partly
                        // written file is left on disk.
                        LogUtil.e(e.toString());
                        String errMsg = "other error, e = " + e.toString();
                        DownloadManager.this.handlerMsgForState(DownloadState.FAILED, errMsg, download);
                    } finally {
                        // 关闭io流
                        try {
                            // Each close is attempted in turn; one exception skips the remaining
                            // closes and is only logged.
                            if (fos != null)
                                fos.close();
                            if (inputStream != null)
                                inputStream.close();
                            if (response != null && response.body() != null)
                                response.body().close();
                        } catch (Exception e) {
                            LogUtil.e("download apk finally error = " + e.toString());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached when the request cannot be built or queued, for example when OkHttp rejects
            // a malformed URL.
            LogUtil.e(e.toString());
            String errMsg = "other error, e = " + e.toString();
            this.handlerMsgForState(DownloadState.FAILED, errMsg, download);
        }
    }


    /**
     * Synchronized so concurrent first calls create only one instance; later Context arguments are
     * ignored.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (downloadManager == null)
            downloadManager = new DownloadManager(context);
        return downloadManager;
    }


    /**
     * Writes the state and progress into the Download before posting it. The handler reads the
     * object when the message is delivered, so it sees the fields as they are at that moment.
     */
    private void handlerMsgForProgress(DownloadState downloadState, int
            progress, Download download) {
        if (download == null) {
            LogUtil.e("handleMsgForProgress error, download is null");
            return;
        }

        if (this.handler == null) {
            LogUtil.e("handleMsgForProgress error, handler is null");
            return;
        }

        download.setDownloadState(downloadState);
        download.setProgress(progress);
        // What 1 matches BroadCastHandler.MSG_PROGRESS.
        this.handler.obtainMessage(1, download).sendToTarget();
    }

    private void handlerMsgForState(DownloadState downloadState, String failReason, Download download) {
        if (download == null) {
            LogUtil.e("handlerMsgForState error, download is null");
            return;
        }

        if (this.handler == null) {
            LogUtil.e("handlerMsgForState error, handler is null");
            return;
        }

        download.setDownloadState(downloadState);
        download.setFailReason(failReason);
        // What 2 matches BroadCastHandler.MSG_STATE.
        this.handler.obtainMessage(2, download).sendToTarget();
    }

    /**
     * Case-insensitive substring test, so "App.APK" passes and so does "x.apk.tmp".
     */
    private static boolean isApkFile(String fileName) {
        boolean isApkFile = false;
        if (TextUtils.isEmpty(fileName)) return isApkFile;

        String name = fileName.toLowerCase();
        if (name.contains(".apk")) {
            isApkFile = true;
        }

        return isApkFile;
    }

    /**
     * Failures here are only logged: the download has already been reported FINISHED and no
     * further state is sent.
     */
    private void launchSystemInstaller(Context context, File f) {
        String errMsg = "";
        if (null == context) {
            errMsg = "launchSystemInstaller error, context is null";
            LogUtil.e(errMsg);
            return;
        }
        if (null == f || !f.exists()) {
            errMsg = "launchSystemInstaller error, file is null or file is not exists";
            LogUtil.e(errMsg);
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the manager keeps a plain Context rather than an Activity, and
            // starting an activity from such a context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packgeName = AppUtil.getPackageName(context);
            if (Build
                    .VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判断android版本是否不低于7.0
                // The authority must match a FileProvider declared in the app manifest; otherwise
                // getUriForFile throws, and the catch below logs it.
                Uri uriData = FileProvider.getUriForFile(context,
                        packgeName + ".fileprovider", f); //调用FileProvider的getUriForFile方法获取uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //代表授予该目录文件读取的权限，不授予可能会出现解析APK问题
                intent.setDataAndType(uriData, "application/vnd.android.package-archive");
                //调试代码
                LogUtil.e("launchSystemInstaller, path = " + uriData.getPath());
            } else {
                // Below Android 7.0 a direct file URI is accepted, so no provider or grant flag is
                // involved.
                intent.setDataAndType(Uri.fromFile(f),
                        "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            errMsg = e.toString();
            LogUtil.e(errMsg);
            return;
        }
    }

    /**
     * Sends an implicit broadcast; receivers register for this action string and read the
     * downloadId, progress and download extras.
     */
    private void sendProgressBroadcast(Context context, Download download) {
        try {
            if (null != context && null != download) {
                Intent i = new Intent("com.dalvolor.update.download.PROGRESS_CHANGE");
                i.putExtra("downloadId", download.getDownloadId());
                i.putExtra("progress", download.getProgress());
                i.putExtra("download", download);
                context.sendBroadcast(i);
            } else {
                LogUtil.e("sendProgressBroadcast error, context or download is null");
                return;
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * The state extra is the DownloadState enum itself, which travels as a Serializable.
     */
    private void sendStatusBroadcast(Context context, Download download) {
        try {
            if (null != context && null != download) {
                Intent i = new Intent("com.dalvolor.update.download.STATUS_CHANGE");
                i.putExtra("downloadId", download.getDownloadId());
                i.putExtra("state", download.getDownloadState());
                i.putExtra("download", download);
                context.sendBroadcast(i);
            } else {
                LogUtil.e("sendStatusBroadcast error, context or params error");
                return;
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * Order matters here: the progress reset comes first, then validation, save-path default, file
     * naming, the APK check, deleting the old file, and finally the asynchronous download. Every
     * early exit reports FAILED with a reason.
     */
    public void startDownload(Download download) {
        if ((this.context == null) || (download == null)) {
            LogUtil.e("DownloadManager: startDownload error, context or download is null");
            return;
        }

        LogUtil.d("DownloadManager: startDownload...start");
        try {
            // Resets progress to 0 so the callback's "progress rises" check starts from zero. It
            // also means a DOWNLOADING event is sent even when validation then fails.
            handlerMsgForProgress(DownloadState.DOWNLOADING, 0, download);
            if (!checkDownloadModelEnable(download)) {
                String errMsg = "download params is error, download = " + download.toString();
                handlerMsgForState(DownloadState.FAILED, errMsg, download);
                return;
            }

            String savePath = download.getSavePath();
            if (TextUtils.isEmpty(savePath)) {
                // Written back into the Download so the callback and the broadcasts see the
                // directory actually used.
                savePath = defaultSavePath;
                download.setSavePath(savePath);
            }
            // 获取文件名
            String fileName = getFileName(this.context);
            // The name comes from the app name, not the URL, so each download overwrites the same
            // file.
            if (TextUtils.isEmpty(fileName)) {
                String errMsg = "download downUrl is error, downUrl = " + download.getDownloadUrl();
                handlerMsgForState(DownloadState.FAILED, errMsg, download);
                return;
            }
            download.setFileName(fileName);
            if (!isApkFile(fileName)) {
                String errMsg = "download is a not apk file, downUrl = " + download.getDownloadUrl();
                handlerMsgForState(DownloadState.FAILED, errMsg, download);
                return;
            }

            // Removes any APK left by an earlier run at the same path before the new download
            // writes there.
            File file = new File(savePath, fileName);
            if (file.exists()) {
                file.delete();
                LogUtil.e("apk file exist, delete, fileName = " + fileName);
            }

            downloadApk(download);
        } catch (Exception e) {
            // Catches anything thrown while preparing, such as a storage path error, and reports
            // it as FAILED.
            LogUtil.e(e.toString());
            handlerMsgForState(DownloadState.FAILED, e.toString(), download);
        }
    }

    /**
     * Lets the anonymous OkHttp callback carry the Download it reports on.
     */
    abstract class DownloadCallback implements Callback {
        public Download download;

        public DownloadCallback(Download download) {
            this.download = download;
        }
    }

    /**
     * Blocking HttpURLConnection form of the download, meant to run on a background thread. It
     * uses the same progress, MD5 and installer steps as the OkHttp callback, but takes the file
     * name from the URL.
     */
    @Instrumented
    class DownloadApkThread implements Runnable {
        private String downUrl;
        private String savePath;
        private String fileName;
        private String fileMd5;
        private Download download;
        private Context context;

        public DownloadApkThread(Context context, Download download) {
            this.context = context;
            this.download = download;
            // Replaces the manager's shared handler with a new one bound to the Looper of the
            // thread that builds this Runnable; from then on, every download's messages are
            // delivered there.
            handler = new BroadCastHandler();//重新创建外部类的handler
            if (download != null) {
                this.downUrl = download.getDownloadUrl();
                this.savePath = download.getSavePath();
                this.fileMd5 = download.getFileMd5();
                // The file name is cut from the URL, for example "app.apk" from ".../app.apk?v=2",
                // and is not checked with isApkFile.
                this.fileName = DownloadManager.getFileName(downUrl);
            }
        }

        /**
         * A null or malformed downUrl throws inside the try and ends as FAILED.
         */
        public void run() {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downUrl);

                if ("https".equals(url.getProtocol())) {
                    HttpsURLConnection connHttps = (HttpsURLConnection) XrayHttpInstrument.openConnection(url.openConnection());
                    conn = connHttps;
                    // Uses the factory's socket factory only when it supplies a context; otherwise
                    // the connection keeps the platform default.
                    SSLContext sslContext = com.dalvolor.update.ssl.SslContextFactory.getSslContext();
                    SSLSocketFactory ssf = null;
                    if (sslContext != null) {
                        ssf = sslContext.getSocketFactory();
                    }
                    if (ssf != null) {
                        connHttps.setSSLSocketFactory(ssf);
                    }
                } else {
                    conn = (HttpURLConnection) XrayHttpInstrument.openConnection(url.openConnection());
                }

                // 设置请求方式
                conn.setRequestMethod("GET");
                // Five seconds to connect; no read timeout is set on this connection.
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type",
                        "application/octet-stream");
                conn.setRequestProperty("Connection", "Keep-Alive");

                conn.setDoOutput(true);// 允许对外输出数据
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.connect();
                // 服务器返回的响应码
                int code = conn.getResponseCode();
                // As in the OkHttp path, only 200 counts as success.
                if (code == HttpURLConnection.HTTP_OK) {
                    // 获取内容长度
                    long contentLength = conn.getContentLength();

                    // Same single-level mkdir rule as the OkHttp path.
                    File f1 = new File(savePath);
                    if (!f1.exists()) {
                        f1.mkdir();
                    }
                    inputStream = conn.getInputStream();
                    File file = new File(savePath, fileName);
                    fos = new FileOutputStream(file);
                    int len = -1;
                    byte[] buf = new byte[1024];
                    long total = 0;// 已下载长度
                    while ((len = inputStream.read(buf)) != -1) {
                        // 计算下载进度 并通知

                        total = total + len;
                        fos.write(buf, 0, len);
                        // getContentLength returns -1 when the length is unknown, which keeps
                        // progress at 0 until the end.
                        long progress = contentLength > 0 ? (total * 100) / contentLength : 0;
                        if (download != null && progress > download.getProgress()) {
                            handlerMsgForProgress(DownloadState.DOWNLOADING, (int) progress, download);
                        }
                    }

                    File newFile = new File(savePath, fileName);
                    String actualMd5 = com.dalvolor.update.util.Md5Util.getFileMd5(newFile);
                    // A missing expected MD5 always fails here, even when the file downloaded in
                    // full.
                    if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(actualMd5)) {
                        handlerMsgForState(DownloadState.FINISHED, null, download);
                        launchSystemInstaller(context, new File(savePath, fileName));
                    } else {
                        handlerMsgForState(DownloadState.FAILED_MD5, "md5 is not match", download);
                    }
                } else {
                    handlerMsgForState(DownloadState.FAILED, "response code not 200", download);
                }
            } catch (Exception e) {
                // Covers connection, read and write errors; the partial file is kept.
                LogUtil.e(e.toString());
                String errMsg = "other error, e = " + e.toString();
                handlerMsgForState(DownloadState.FAILED, errMsg, download);
            } finally {
                // 关闭io流
                try {
                    // Closes the output file first, then the input stream; a failure in the first
                    // close skips the second.
                    if (fos != null)
                        fos.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception e) {
                    LogUtil.e("download apk finally error = " + e.toString());
                }
            }
        }
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private DownloadManager(Context context) {
        this.context = context;
        // The no-argument Handler binds to the calling thread's Looper, so the first getInstance
        // call must come from a thread that has one.
        this.handler = new BroadCastHandler();
        createOkHttp();
    }

    /**
     * Turns posted Download objects into broadcasts on the Looper thread it was created on.
     */
    class BroadCastHandler extends Handler {
        protected static final int MSG_PROGRESS = 1;
        protected static final int MSG_STATE = 2;

        private BroadCastHandler() {
        }

        public void handleMessage(Message msg) {
            try {
                Download download = (Download) msg.obj;
                // Messages without a Download, or arriving while no Context is held, are dropped
                // silently.
                if ((download == null) || (DownloadManager.this.context == null))
                    return;
                // Any what value other than 1 or 2 is ignored.
                switch (msg.what) {
                    case 1:
                        DownloadManager.this.sendProgressBroadcast(DownloadManager.this.context, download);
                        break;
                    case 2:
                        DownloadManager.this.sendStatusBroadcast(DownloadManager.this.context, download);
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
    }
}
