/*
 * Gathers shared constants for the cloud scan (security levels, scan message and callback codes,
 * error codes) and small static helpers. The SDK version, app key, app secret and debug flag all
 * come from the asset file named by VERSION_PROPERTIES through loadProperty, which reopens and
 * parses the file on each call. readSignFile picks one signature (.SF) entry out of an APK-style
 * zip and returns its contents as text. The two network helpers query ConnectivityManager for the
 * active network.
 */
package com.baidu.security.cloud.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <p/>
 * Description: <br>
 * 公共常量类<br>
 */
public class CommonConst {

    /**
     * SDK版本及验证信息配置文件
     */
    public static final String VERSION_PROPERTIES = "cs_cloudscan.properties";
    /**
     * Checked first by the matching getter; when empty, the getter reads the property file
     * instead.
     */
    private static String cachedSdkVersion = null;
    private static String cachedAppKey = null;
    private static String cachedAppSecret = null;

    /**
     * 安全级别
     */
    public static final int SECURITY_LEVEL_UNKNOWN = 0;
    public static final int SECURITY_LEVEL_SAFEWARE = 1;
    public static final int SECURITY_LEVEL_LOWRISK = 2;
    public static final int SECURITY_LEVEL_HIGHRISK = 3;
    public static final int SECURITY_LEVEL_MALICIOUS = 4;

    /**
     * Mutable public static flags shared by every caller in the process, not constants.
     */
    public static boolean DEBUG = false;

    public static boolean CANCEL = false;

    /**
     * 60 * 60 * 1000 ms = 3,600,000 ms, one hour.
     */
    public static long CACHE_TIMEOUT = 60 * 60 * 1000;
    /**
     * 扫描状态信息代码
     */
    public static final int MESS_TYPE_SCAN_START = 0;
    public static final int MESS_TYPE_SCAN_PROGRESS = 4;
    /**
     * 扫描回调状态
     */
    public final static int TYPE_SCAN_ERROR = 1;
    public final static int TYPE_USER_CANCEL = 2;
    public final static int TYPE_SCAN_SUCCESS = 3;
    /**
     * 错误信息代码
     */
    public static final int ENTER_LIST_IS_NULL_MESS_CODE = 1000;
    public static final int ENTER_CONTEXT_IS_NULL_MESS_CODE = 1001;
    public static final int ENTER_LIST_TYPE_ERR_MESS_CODE = 1002;
    public static final int NET_NOT_AVAILABLE_MESS_CODE = 1003;
    public static final int NET_IO_EXCEPTION_MESS_CODE = 1004;
    public static final int REQUEST_ERROR_MESS_CODE = 1005;
    public static final int PARSE_RESPONSE_EXCEPTION_MESS_CODE = 1006;
    public static final int USER_CANCEL_MESS_CODE = 1007;

    /**
     * 获取SDK版本
     */
    public static String getSdkVersion(Context context) {
        if (!TextUtils.isEmpty(cachedSdkVersion)) {
            return cachedSdkVersion;
        }

        // loadProperty gives null when the key is absent and "" when the file cannot be read; both
        // become "" here, so this getter never returns null.
        String ver = loadProperty(context, VERSION_PROPERTIES, "sdk_version");
        if (TextUtils.isEmpty(ver)) {
            return "";
        } else {
            return ver;
        }
    }

    private static String loadProperty(Context context, String propertyFile, String key) {
        Properties entParams = new Properties();
        InputStream entInputStream = null;
        String property = "";
        try {
            // Opens the file from the APK's assets; an IOException is printed and leaves property
            // as "", and the finally block closes the stream whether or not loading succeeded.
            entInputStream = context.getAssets().open(propertyFile);
            entParams.load(entInputStream);
            property = entParams.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (entInputStream != null) {
                try {
                    entInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return property;
    }

    public static String readSignFile(String filePath) {
        String sShaSig = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filePath);
            Enumeration<?> entries = zipFile.entries();
            String oldProperty = "";
            ZipEntry sfCert = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName().trim();
                if (!entry.isDirectory()) {
                    if (entryName.endsWith(".SF") && entryName.startsWith("META-INF")) {
                        String property = entryName.replace("META-INF/", "");
                        if (sfCert == null) {
                            sfCert = entry;
                            oldProperty = property;
                        } else {
                            // With several .SF files, the one whose name after META-INF/ sorts
                            // first is kept: with CERT.SF and ALIAS.SF,
                            // "CERT.SF".compareTo("ALIAS.SF") > 0, so ALIAS.SF wins whatever the
                            // zip order.
                            if (oldProperty.compareTo(property) > 0) {
                                sfCert = entry;
                                oldProperty = property;
                            }
                        }
                    }
                }
            }
            if (sfCert == null) {
                // No signature file returns "" before any stream is opened; the outer finally
                // still closes the zip.
                return "";
            }

            InputStream inputStream = null;
            try {
                inputStream = zipFile.getInputStream(sfCert);
                sShaSig = StreamReader.readStream(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            // A failure opening the zip or reading the entry is printed, and the method returns
            // what sShaSig held: "" unless reading had already finished.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sShaSig;
    }

    public static String getAppSecret(Context context) {
        if (!TextUtils.isEmpty(cachedAppSecret)) {
            return cachedAppSecret;
        }

        String secret = loadProperty(context, VERSION_PROPERTIES, "app_secret");
        if (TextUtils.isEmpty(secret)) {
            return "";
        } else {
            return secret;
        }
    }

    public static String getAppKey(Context context) {
        if (!TextUtils.isEmpty(cachedAppKey)) {
            return cachedAppKey;
        }

        String key = loadProperty(context, VERSION_PROPERTIES, "app_key");
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            return key;
        }
    }

    public static boolean isDebuggable(Context context) {
        String debuggableString = loadProperty(context, CommonConst.VERSION_PROPERTIES, "debuggable");
        // Only the text true, in any letter case, counts; a missing key, an unreadable file or any
        // other value gives false.
        if (!TextUtils.isEmpty(debuggableString) && debuggableString.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否WIFI网络
     */
    public static boolean isWifiNetwork(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // Wi-Fi.
        if (null == netInfo) {
            return false;
        }
        return (ConnectivityManager.TYPE_WIFI == netInfo.getType());
    }

    /**
     * 判断网络是否已经连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        if (null == netInfo) {
            return false;
        }
        // A network can be active yet not connected, so isConnected is checked rather than just
        // non-null.
        return netInfo.isConnected();
    }

}
