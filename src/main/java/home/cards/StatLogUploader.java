/*
 * Static helpers for stat log files: where they live, how they are named, deleting them, and
 * uploading one as a multipart HTTPS POST. createLogFilePath() builds paths of the form <files
 * dir>/statLog/<yyyyMMddHHmmss>-<tag>.stat. uploadLogFile() posts a file with query parameters
 * taken from StatInfo and deletes it only on HTTP 200, so a file that fails to send stays on disk.
 * The class keeps no state besides the constant content type.
 */
package home.cards;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.http.HttpsConnectionFactory;
import com.sylara.finance.pandora.utils.net.NetworkUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

class StatLogUploader {

    private static String contentType = "multipart/form-data";

    /**
     * Returns null or empty input unchanged; if encoding throws, the raw value is returned.
     */
    private static String urlEncode(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppLog.logException(e);
                return value;
            }
        }

        return value;
    }

    /**
     * Returns "" when the files directory can't be read, and callers treat "" as having no
     * directory.
     */
    public static String getStatLogDir(Context context) {
        String dir = "";
        try {
            dir = context.getFilesDir().toString() + "/statLog/";
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return dir;
    }

    /**
     * logid is the current time and actionid is statInfo.timestamp, both in whole seconds, and
     * cuid is fixed at 1; e.g. a timestamp of 12345678 ms gives actionid=12345.
     */
    private static String buildUploadUrl(String baseUrl, StatInfo statInfo, Context context) {
        String url = baseUrl;
        url = url + "?from=android_licai";
        url = url + "&os_ver=" + Build.VERSION.SDK_INT;
        url = url + "&format=json";
        url = url + "&vv=" + urlEncode(statInfo.appVersion);
        url = url + "&uid=" + urlEncode(AccountUtils.getUid());
        url = url + "&cuid=1";
        url = url + "&channel=" + urlEncode(statInfo.channel);
        url = url + "&device=" + urlEncode(Build.MODEL);
        url = url + "&logid=" + urlEncode(String.valueOf(System.currentTimeMillis()/1000));
        url = url + "&actionid="+ urlEncode(String.valueOf(statInfo.timestamp/1000));
        url = url + "&device_net_type=" + urlEncode(NetworkUtil.getNetTypeName(NetworkUtil.getNetType(context)));
        return url;
    }

    static void uploadLogFile(String fileUrl,  StatInfo statInfo, Context context) {
        // Each early return below leaves the file untouched: an empty path, no StatInfo, a missing
        // or zero-length file, or no network.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }

        if (statInfo == null) {
            return;
        }

        File file = new File(fileUrl);
        if (!file.exists() || file.length() == 0) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }

        // The random boundary is declared in the Content-Type header and frames the single file
        // part written below.
        String boundary = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = contentType;
        FileInputStream fis = null;
        OutputStream os = null;
        DataOutputStream dos = null;
        HttpsURLConnection connection = null;
        try {
            connection = HttpsConnectionFactory.openHttpsConnection(buildUploadUrl(ResourceUrls.saveLogUrl, statInfo, context));
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + boundary);

            os = connection.getOutputStream();
            dos = new DataOutputStream(os);

            StringBuilder sb1 = new StringBuilder();
            sb1.append(PREFIX);
            sb1.append(boundary);
            sb1.append(LINE_END);
            // The part header gives the full local path as the file name, and the blank line after
            // it separates the headers from the raw file bytes.
            sb1.append("Content-Disposition: form-data; name=\"log\"; filename=\""
                    + fileUrl + "\"" + LINE_END);
            sb1.append("Content-Type: application/octet-stream; charset=utf-8"
                    + LINE_END);

            sb1.append(LINE_END);

            dos.write(sb1.toString().getBytes());

            fis = new FileInputStream(fileUrl);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the file in 1024-byte chunks; len is the count read() filled, and -1 marks
            // the end of the file.
            while ((len = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }

            byte[] endData = (LINE_END).getBytes();
            dos.write(endData);

            // The closing delimiter, --boundary-- plus CRLF, ends the multipart body.
            dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes());

            dos.flush();
            // Reading the response code sends the request and waits for the reply; only exactly
            // 200 deletes the file, and any other code keeps it.
            int it = connection.getResponseCode();
            if (it == 200) {
                StatLogUploader.deleteFileAt(fileUrl);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            // The streams and the connection are released whether or not the upload succeeded.
            IoUtils.closeAll(fis, dos, os);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A missing path or a directory returns false without deleting anything.
     */
    public static boolean deleteFile(File file) {
        if (file.exists() && file.isFile()) {
            return file.delete();
        }

        return false;
    }

    public static void deleteFileAt(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File logFile = new File(path);
        deleteFile(logFile);
    }

    /**
     * Yields 14 digits, year through seconds, in the device's default time zone.
     */
    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Returns "" when the base directory can't be resolved or mkdirs() throws.
     */
    public static String createLogFilePath(Context context, StatInfo statConfig) {
        String baseDir = StatLogUploader.getStatLogDir(context);
        if (TextUtils.isEmpty(baseDir)) {
            return "";
        }

        File file = new File(baseDir);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                AppLog.logException(e);
                return "";
            }
        }

        return new StringBuilder(baseDir)
                .append(formatTimestamp(System.currentTimeMillis()))
                .append("-")
                .append(buildFileTag(statConfig))
                .append(".stat")
                .toString();
    }

    // Uses the id with its first "|" removed as part of the file name.
    private static String buildFileTag(StatInfo statConfig) {
        String userId = "";
        if (statConfig != null) {
            userId = statConfig.userId;
        }

        // A null config or a null id gives an empty tag, so the name ends in "-.stat".
        if (userId == null) {
            return  "";
        }

        if (!TextUtils.isEmpty(userId)) {
            int pos = userId.indexOf("|");
            if (pos == -1) {
                return  userId;
            }

            // Only the first bar is removed; e.g. "ab|cd|ef" gives "abcd|ef".
            String header = userId.substring(0, pos);
            String rear = userId.substring(pos + 1);
            return  header + rear;
        }

        return "";
    }
}
