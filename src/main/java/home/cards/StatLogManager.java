/*
 * Buffers formatted event lines in memory, writes them to timestamped .stat files under the app's
 * statLog directory, and posts them as multipart uploads. init must run first: it allocates the
 * buffers, stores config and context, and schedules one delayed sweep of leftover files. When a
 * minute has passed or 512 lines are pending, a batch moves to sendingLogs and a background thread
 * writes it to a file. The file is run through ZipUtils.zip and AesFileCipher.encryptFile,
 * uploaded, and then the directory is swept. Files are deleted only after an HTTP 200 reply, so
 * later sweeps retry failed ones.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.http.HttpsConnectionFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.net.NetworkUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

@Deprecated
public class StatLogManager {
    /**
     * Minimum gap between time-triggered flushes, checked against lastCheckTime by shouldFlush.
     */
    private static int flushIntervalMs = 60 * 1000;
    /**
     * Pending count that forces a flush whatever the time; also the buffer's initial capacity.
     */
    private static int maxPendingCount = 512;
    private static long lastCheckTime;
    /**
     * Lines waiting for the next flush; null before init and after clearPending, and enqueue then
     * drops new lines.
     */
    private static ArrayList<String> pendingLogs;
    /**
     * Batch handed to the upload thread; uploadLogs clears it once written to disk.
     */
    private static ArrayList<String> sendingLogs;
    /**
     * Current target file, rebuilt by updateLogFile for each batch.
     */
    private static String logFilePath = "";
    /**
     * Set while a batch is written and uploaded; enqueue keeps collecting but starts no second
     * upload until uploadLogs resets it.
     */
    private static boolean flushing;
    /**
     * Session start, logged in seconds as action_time and actionid.
     */
    private static long startTime;

    /**
     * When set, appendToFile writes one extra "Quit" line after a batch.
     */
    private static boolean quitPending;
    private static StatInfo config;
    private static String multipartContentType = "multipart/form-data";
    private static Context appContext;

    /**
     * Buffers are created only when null, so a repeated init keeps pending lines but replaces
     * config and restarts the session clock.
     */
    public static void init(Context context, StatInfo info) {
        if (pendingLogs == null) {
            pendingLogs = new ArrayList<>(maxPendingCount);
        }
        if (sendingLogs == null) {
            sendingLogs = new ArrayList<>();
        }

        config = info;
        appContext = context.getApplicationContext();
        startTime = System.currentTimeMillis();
        lastCheckTime = startTime;
        updateLogFile(System.currentTimeMillis());
        scheduleUpload();
    }


    /**
     * After this call enqueue ignores every event until init runs again.
     */
    public static void clearPending() {
        if (pendingLogs != null) {
            pendingLogs.clear();
            pendingLogs = null;
        }
        if (sendingLogs != null) {
            sendingLogs.clear();
            sendingLogs = null;
        }
    }

    public static void logEvent(StatEvent event, String trackId, String newsList) {
        String log = buildEventLine(formatSeconds(System.currentTimeMillis()), event, trackId);
        String newsListX = "newsList";
        if (TextUtils.isEmpty(newsList)) {
            newsList = "";
        }
        // newsList goes in raw with a trailing newline; appendToFile adds another, so each record
        // in the file is followed by an empty line.
        log += "&" + newsListX + "=" + newsList + "\n";
        enqueue(log);
    }
    /**
     * Synchronized so adds and flush decisions from several threads do not interleave.
     */
    private static synchronized void enqueue(String log) {
        if (pendingLogs == null) {
            return;
        }

        if (TextUtils.isEmpty(log)) {
            return;
        }

        pendingLogs.add(log);

        // While an upload runs, lines keep accumulating here and leave with a later flush.
        if (flushing) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        // Equality is enough because a flush at 512 empties the list; if the list grew past 512
        // during an upload, only the time check can trigger.
        if (shouldFlush(currentTime) || pendingLogs.size() == maxPendingCount) {
            flushing = true;
            int nCount = pendingLogs.size();
            if (nCount > 0) {
                uploadInBackground(pendingLogs, false);
                if (pendingLogs != null) {
                    pendingLogs.clear();
                }
            }
        }
    }

    /**
     * Does nothing when offline; otherwise sweeps the log directory once, 15 seconds later, on a
     * new Timer thread.
     */
    public static void scheduleUpload() {
        if (!NetworkUtil.isNetworkConnected(appContext)) {
            return;
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                processStatDir(getLogDir());
            }
        };

        long time = 15 * 1000;
        new Timer().schedule(task, time);
    }

    /**
     * Runs on the upload thread; a null list only releases the flushing flag.
     */
    public static void uploadLogs(ArrayList<String> uploadLogs) {
        if (uploadLogs == null) {
            flushing = false;
            return;
        }

        // A fresh timestamp gives each batch its own file unless two flushes fall in the same
        // second.
        updateLogFile(System.currentTimeMillis());
        appendToFile(logFilePath, uploadLogs);
        uploadLogs.clear();

        try {
            ZipUtils.zip(logFilePath, logFilePath + ".zip");
            deletePath(logFilePath);
            String secPath = logFilePath + ".sec.zip";
            AesFileCipher cipher = AesFileCipher.createDefault();
            cipher.encryptFile(new File(logFilePath + ".zip"), new File(secPath));
            deletePath(logFilePath + ".zip");
            // If the upload fails the .sec.zip stays on disk, and the sweep below sends it again
            // with other leftovers.
            uploadFile(secPath);
            // Keeps the trailing slash, e.g. ".../files/statLog/", because processStatDir appends
            // file names directly.
            String statDir = logFilePath.substring(0, logFilePath.lastIndexOf("/") + 1);
            processStatDir(statDir);
        } catch (Exception e) {
            AppLog.logException(e);
        }

        // Reached even after an exception, so a failure does not block later flushes.
        flushing = false;
    }

    /**
     * Returns "" before init. logid is the current time and actionid the session start, both in
     * seconds; each value is URL-encoded.
     */
    public static String buildBaseUrl(String url) {
        if (config == null) {
            return "";
        }
        String baseUrl = "";
        baseUrl = url;
        baseUrl += "?from=android_licai";
        baseUrl += "&os_ver=" + android.os.Build.VERSION.SDK_INT;
        baseUrl += "&format=json";
        baseUrl += "&vv=" + urlEncode(config.appVersion);
        baseUrl += "&uid=" + urlEncode(AccountUtils.getUid());
        baseUrl += "&cuid=" + 1;
        baseUrl += "&channel=" + urlEncode(config.channel);
        baseUrl += "&device=" + urlEncode(android.os.Build.MODEL);
        baseUrl += "&logid=" + urlEncode(String.valueOf(System.currentTimeMillis() / 1000));
        baseUrl += "&actionid=" + urlEncode(String.valueOf(startTime / 1000));
        baseUrl += "&device_net_type=" + urlEncode(NetworkUtil.getNetTypeName(NetworkUtil.getNetType(appContext)));
        return baseUrl;
    }

    public static String urlEncode(String orginText) {
        String encodedText = "";
        if (TextUtils.isEmpty(orginText)) {
            // Null or "" comes back unchanged, so null input yields null.
            return orginText;
        }

        try {
            encodedText = URLEncoder.encode(orginText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedText = orginText;
            AppLog.logException(e);
        }

        return encodedText;
    }

    /**
     * Posts the file as one multipart/form-data part named "log", using a random UUID as the
     * boundary.
     */
    private static void uploadFile(String filePath) {
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected(appContext)) {
            return;
        }

        HttpsURLConnection conn = null;
        DataOutputStream dos = null;
        FileInputStream is = null;
        OutputStream os = null;
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = multipartContentType; //"multipart/form-data"
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String CHARSET = "utf-8"; //设置编码
        // The closing delimiter wraps the boundary in "--" on both sides.
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(); // 定义最后数据分隔线
        String uploadUrl = ResourceUrls.saveLogUrl;

        uploadUrl = buildBaseUrl(uploadUrl);

        try {
            conn = HttpsConnectionFactory.openHttpsConnection(uploadUrl);
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            os = conn.getOutputStream();
            dos = new DataOutputStream(os);


            // 设置文件参数
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
            // The filename field carries the full local path.
            sb.append("Content-Disposition: form-data; name=\"log\"; filename=\"" + filePath + "\"" + LINE_END);
            sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());

            //上传文件内容
            is = new FileInputStream(filePath);
            byte[] bytes = new byte[1024];
            int len = 0;
            // Copies the file to the request in 1 KB chunks.
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
            is.close();
            bytes = LINE_END.getBytes();
            dos.write(bytes);
            dos.write(end_data);
            dos.flush();

            // Only a 200 reply deletes the file; any other status or exception leaves it for the
            // next sweep.
            if (conn.getResponseCode() == 200) {
                deletePath(filePath);
            }

        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            IoUtils.closeAll(is, dos, os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Truncates to whole seconds, e.g. 12345678 ms gives "12345".
     */
    public static String formatSeconds(long t) {
        return Long.valueOf(t / 1000).toString();
    }

    public static String formatDate(long t) {
        // Uses the device's default locale and time zone, so file names order by local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return format.format(new Date(t));
    }

    private static String getLogDir() {
        String logDir = "";
        try {
            // Throws, and is caught, if appContext is still null; the empty result makes callers
            // skip their work.
            logDir = appContext.getFilesDir().toString() + "/statLog/";
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return logDir;
    }

    private static void updateLogFile(long time) {
        String mLogDir = getLogDir();

        if (TextUtils.isEmpty(mLogDir)) {
            return;
        }

        File dir = new File(mLogDir);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                AppLog.logException(e);
                return;
            }
        }
        // Example: userId "ab|cd" gives a name like "yyyyMMddHHmmss-abcd.stat" in the statLog
        // directory.
        logFilePath = mLogDir + formatDate(time) + "-" + removeSeparator(config != null ? config.userId : "") + ".stat";
    }

    private static boolean deleteFile(File file) {
        boolean result = false;
        if (file.exists() && file.isFile()) {
            result = file.delete();
        }
        return result;
    }

    private static void deletePath(String filePath) {
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        deleteFile(new File(filePath));
    }

    /**
     * The thread uploads sendingLogs; with exitApp set it then ends the process, at once if the
     * app is in the background, or after a one-second wait if it has left the foreground by then.
     * The only caller, enqueue, passes false.
     */
    private static void uploadInBackground(ArrayList<String> logs, final boolean exitApp) {
        // Lines are copied before the thread starts, so the caller may clear its own list straight
        // away.
        sendingLogs.addAll(logs);

        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadLogs(sendingLogs);
                if (!exitApp) {
                    return;
                }

                if (AppUtils.isAppOnForeground(appContext)) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e)  {
                        AppLog.logException(e);
                    }
                    boolean forceQuit = !AppUtils.isAppOnForeground(appContext);
                    if (forceQuit) {
                        clearPending();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                } else {
                    clearPending();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        }).start();
    }

    /**
     * Builds one '&'-joined key=value line with event params appended unencoded between event_tag
     * and spm. Returns "" before init, which enqueue discards.
     */
    private static String buildEventLine(String timestamp, StatEvent event, String trackId) {

        // Locks the class object, the same monitor as the synchronized static methods, so it
        // cannot run alongside enqueue.
        synchronized (StatLogManager.class) {
            if (config == null) {
                return "";
            }

            StringBuilder logStringBuilder = new StringBuilder();
            logStringBuilder.append("cuid=" + config.userId + "&");
            logStringBuilder.append("dxmcuid=" + config.loginFlag + "&");
            logStringBuilder.append("version=" + config.appVersion + "&");
            logStringBuilder.append("from=android_licai&");
            logStringBuilder.append("action_time=" + formatSeconds(startTime) + "&");
            logStringBuilder.append("request_time=" + timestamp + "&");

            if (event != null) {
                logStringBuilder.append("event_tag=" + event.tag + "&");
                if (event.params != null && !event.params.isEmpty()) {
                    int size = event.params.size();
                    for (int i = 0; i < size; i++) {
                        logStringBuilder.append(event.params.keyAt(i));
                        logStringBuilder.append("=");
                        logStringBuilder.append(event.params.valueAt(i));
                        logStringBuilder.append("&");
                    }
                }

                logStringBuilder.append("spm=" + event.spm + "&");
                logStringBuilder.append("prespm=" + event.prespm + "&");
                logStringBuilder.append("extinfo=" + event.extInfo + "&");
            }


            if (!LoginManager.isLoggedIn()) {
                logStringBuilder.append("uid=&");
            } else {
                logStringBuilder.append("uid=" + AccountUtils.getUid() + "&");
            }

            logStringBuilder.append("debug=" + (config.debugMode ? 1 : 0) + "&");
            // A null or empty trackId gives "keyId=&".
            logStringBuilder.append("keyId=" + (TextUtils.isEmpty(trackId) ? "" : trackId)  + "&");
            logStringBuilder.append("channel=" + config.channel);
            return logStringBuilder.toString();
        }
    }

    /**
     * Wraps a bare action name as an event tag, so "Quit" is logged as event_tag=A_Quit.
     */
    private static synchronized String buildSimpleLine(String timestamp, String action, String trackId) {
        StatEvent event = new StatEvent.Builder().setTag(action).build();
        return buildEventLine(timestamp, event, trackId);
    }

    /**
     * Removes only the first '|', e.g. "a|b|c" becomes "ab|c"; null or empty input returns null.
     */
    private static String removeSeparator (String fetchUid) {
        if (fetchUid == null || TextUtils.isEmpty(fetchUid)) {
            return null;
        }

        String fsub = "|";
        int idx = fetchUid.indexOf(fsub);
        if (idx == -1) {
            return fetchUid;
        }
        String prefix = fetchUid.substring(0, idx);
        String postfix = fetchUid.substring(idx + 1);
        fetchUid = prefix + postfix;

        return fetchUid;
    }

    /**
     * Sweeps a log directory: trims it when crowded, turns each .stat file into a .sec.zip,
     * deletes empty .zip files, and uploads all other .zip files.
     */
    private static void processStatDir(String logPath) {
        if (logPath == null || TextUtils.isEmpty(logPath)) {
            return;
        }

        ArrayList<String> uploadPathArray = new ArrayList<String>();

        File[] files = new File(logPath).listFiles();
        if (files == null) {
            return;
        }

        int count = files.length;
        // With 100 or more entries, the 50 oldest by modification time are deleted first, whatever
        // their type.
        if (count >= 100) {
            Arrays.sort(files, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareByModified((File) o1, (File) o2);
                }

                public int compareByModified(File f1, File f2) {
                    long diff = f1.lastModified() - f2.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }
                public boolean equals(Object obj){
                    return true;
                }
            });

            for (int i = 0; i < 50; i++) {
                files[i].delete();
            }

            // Listed again because the old array still holds the deleted entries.
            files = new File(logPath).listFiles();
        }

        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isFile()) { // 判断是否为文件
                String fileName = file.getName();
                // Case-insensitive, so ".STAT" also matches. The source is deleted only after
                // encryption succeeds; an exception leaves the .stat for a later sweep.
                if (fileName.trim().toLowerCase().endsWith(".stat")) {
                    try {
                        String zipFileName = logPath + fileName + ".zip";
                        ZipUtils.zip(logPath + fileName, zipFileName);
                        String secFileName = logPath + fileName + ".sec.zip";
                        AesFileCipher cipher = AesFileCipher.createDefault();
                        cipher.encryptFile(new File(zipFileName), new File(secFileName));
                        deletePath(zipFileName);
                        uploadPathArray.add(secFileName);
                        deleteFile(file);
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                } else if (fileName.trim().toLowerCase().endsWith(".zip")) {
                    if (file.length() == 0) {
                        file.delete();
                    } else {
                        uploadPathArray.add(logPath + fileName);
                    }
                }
            }
        }

        if (uploadPathArray.size() > 0) {
            for (String uploadPath : uploadPathArray) {
                uploadFile(uploadPath);
            }
        }
    }

    private static boolean shouldFlush(long currentTime) {
        // abs covers a clock that moves backwards; lastCheckTime moves only when a flush is due.
        if (Math.abs(currentTime - lastCheckTime) >= flushIntervalMs) {
            lastCheckTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the file if needed and appends with FileWriter, which uses the platform default
     * charset.
     */
    private static void appendToFile(String filePath, ArrayList<String> logs) {
        if (filePath == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                AppLog.logException(e);
                return;
            }
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            for (String log : logs) {
                writer.write(log + "\n");
            }
            if (quitPending) {
                // Cleared before writing so the Quit line goes into one batch only.
                quitPending = false;
                String quitEvent = buildSimpleLine(formatSeconds(System.currentTimeMillis()), "Quit", null) + "\n";
                writer.write(quitEvent);
            }

            writer.close();
            // A file still empty after writing is removed.
            if (file.length() == 0) {
                deleteFile(file);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }
    }
}
