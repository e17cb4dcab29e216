/*
 * Gathers device and app readings such as network type, signal, battery, memory, disk, brightness
 * and traffic, and sends them with a record's connection details as a log upload. Most reading
 * methods check for null or catch their own exceptions and return a marker value such as -1,
 * "other" or an empty string instead of throwing. uploadLog and uploadTrafficLog both go through
 * uploadLogInternal. It checks the record, fills a LogUploadParams, embeds the JSON from
 * buildFullExtendInfo as its extend info, and enqueues the request with callbacks that do nothing.
 */
package com.sylara.finance.record;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.BaseCallback;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.common.webview.common.LocationProvider;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.record.common.Record;

import home.cards.AppLog;

import java.io.File;
import java.lang.reflect.Method;

import retrofit2.Response;

public class RecordUtils {
    /**
     * Returns {sent, received} in KB for this app's uid, using integer division, so 1536 bytes
     * becomes 1. A null context or any exception gives {0, 0}.
     */
    public static long[] getTrafficKb(Context context) {
        try {
            if (null == context) {
                return new long[2];
            }

            int uid = context.getApplicationInfo().uid;
            long trafficSent = TrafficStats.getUidTxBytes(uid) / 1024;
            long trafficReceived = TrafficStats.getUidRxBytes(uid) / 1024;

            return new long[]{trafficSent, trafficReceived};
        } catch (Exception e) {
            return new long[2];
        }
    }

    public static String getLocation() {
        return LocationProvider.getLocation();
    }

    /**
     * Labels the current connection. Wi-Fi wins when its state is connected or connecting;
     * otherwise the telephony network type picks 2G, 3G or 4G. No active or available network, a
     * missing service, an unlisted type or any exception all give "other".
     */
    public static String getNetworkType(Context context) {
        try {
            if (null == context) {
                return "other";
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == connectivityManager) {
                return "other";
            }

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != activeNetworkInfo && activeNetworkInfo.isAvailable()) {
                // Wi-Fi is checked only after some network is confirmed active and available, so a
                // connecting Wi-Fi with no active network still reports "other".
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (null != networkInfo) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return "WIFI";
                    }
                }

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null == telephonyManager) {
                    return "other";
                }

                // Any network type not listed below, including an unknown one, falls through to
                // "other".
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "other";
                }
            }

            return "other";
        } catch (Exception e) {
            return "other";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Matches the operator code string against three fixed codes. A null context gives null, while
     * a missing service or any other code gives UNKNOWN_OPERATOR.
     */
    public static String getMobileOperator(Context context) {
        if (null == context) {
            return null;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            return "UNKNOWN_OPERATOR";
        }

        switch (telephonyManager.getNetworkOperator()) {
            case "46000":
                return "CMCC";
            case "46001":
                return "CHINA_UNICOM";
            case "46003":
                return "CHINA_TELICOM";
            default:
                return "UNKNOWN_OPERATOR";
        }
    }

    /**
     * Returns the charge percentage. From Lollipop on it reads the capacity property directly.
     * Earlier versions read the sticky battery broadcast, where level 45 on a scale of 50 gives 45
     * * 100 / 50 = 90. A null context or any exception gives -1.
     */
    public static int getBatteryLevel(Context context) {
        if (null == context) {
            return -1;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                return mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } else {
                ContextWrapper contextWrapper = new ContextWrapper(context);
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED
                // intent without subscribing to later ones.
                Intent batteryStalusIntent = contextWrapper.registerReceiver(null, ifilter);
                int level = batteryStalusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStalusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int batterypersent = level * 100 / scale;
                return batterypersent;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Converts the 0 to 255 system brightness to a percentage with integer math, so 255 gives 100
     * and 128 gives 50. A missing setting, a null context or any other exception gives -1.
     */
    public static int getScreenBrightness(Context context) {
        try {
            int screenBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return screenBrightness * 100 / 255;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns {total, available, lowMemory}, with sizes in KB and the low memory flag as 1 or 0.
     * It returns {-1, -1, -1} when the context or the ActivityManager is missing.
     */
    public static long[] getMemoryInfo(Context context) {
        if (null == context) {
            return new long[]{-1, -1, -1};
        }

        ActivityManager memoryManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (null != memoryManager) {
            memoryManager.getMemoryInfo(info);
            return new long[]{info.totalMem / 1024, info.availMem / 1024, info.lowMemory ? 1 : 0};
        }

        return new long[]{-1, -1, -1};
    }

    /**
     * Returns the runtime's {total, free, max} heap in KB.
     */
    public static long[] getAppMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();

        if (null == runtime) {
            return new long[]{-1, -1, -1};
        }

        return new long[]{runtime.totalMemory() / 1024, runtime.freeMemory() / 1024, runtime.maxMemory() / 1024};
    }

    /**
     * Returns {total, available} in MB, adding external storage when it is mounted to the
     * partition of Environment.getRootDirectory. With 4096-byte blocks, 262144 blocks come to 4096
     * * 262144 / 1024 / 1024 = 1024 MB. Any exception gives {-1, -1}.
     */
    public static long[] getDiskInfo() {
        try {
            String status = Environment.getExternalStorageState();
            long totalMemory = 0;
            long availableMemory = 0;
            StatFs externalFs = null;
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                File path = Environment.getExternalStorageDirectory();
                externalFs = new StatFs(path.getPath());
            }
            File dataPath = Environment.getRootDirectory();
            StatFs internalFs = new StatFs(dataPath.getPath());
            if (null != externalFs) {
                long blockSize = externalFs.getBlockSize();
                long totalBlocks = externalFs.getBlockCount();
                // Each file system is converted to MB on its own before the sums, so each part is
                // truncated separately.
                totalMemory = blockSize * totalBlocks / 1024 / 1024;
                long availableBlocks = externalFs.getAvailableBlocks();
                availableMemory = availableBlocks * blockSize / 1024 / 1024;
            }

            // The casts to long keep the int block size times block count from overflowing before
            // the division.
            return new long[]{totalMemory + (long) internalFs.getBlockSize() * internalFs.getBlockCount() / 1024 / 1024,
                    availableMemory + (long) internalFs.getAvailableBlocks() * internalFs.getBlockSize() / 1024 / 1024};
        } catch (Exception e) {
            return new long[]{-1, -1};
        }
    }

    /**
     * Gives the Wi-Fi level when Wi-Fi is connected and the cellular level otherwise; both use -1
     * when there is no reading.
     */
    public static int getSignalLevel(Context context) {
        if (isWifiConnected(context)) {
            return getWifiSignalLevel(context);
        } else {
            return getCellSignalLevel(context);
        }
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no Wi-Fi network info.
     */
    private static boolean isWifiConnected(Context context) {
        if (null == context) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return false;
        }

        NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null == netWorkInfo) {
            return false;
        }

        return netWorkInfo.isConnected();
    }

    /**
     * Buckets the RSSI in dBm into levels 4 to 1: above -50 gives 4, down to -70 gives 3, down to
     * -80 gives 2, and down to -100 gives 1. For example, -65 is above -70 and at most -50, so it
     * returns 3. A value of 0 or more, -100 or less, missing connection info or an exception gives
     * -1.
     */
    private static int getWifiSignalLevel(Context context) {
        try {
            WifiManager wifiManager;
            WifiInfo wifiInfo;

            // Returns 0, which differs from the -1 no-signal value, when Wi-Fi is not connected.
            if (!isWifiConnected(context)) {
                return 0;
            }

            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            if (null == wifiInfo) {
                return -1;
            }

            int databit = wifiInfo.getRssi();

            if (databit > -50 && databit < 0) { //最好
                return 4;
            } else if (databit > -70 && databit <= -50) { //好
                return 3;
            } else if (databit > -80 && databit <= -70) { //中等
                return 2;
            } else if (databit > -100 && databit <= -80) { //差
                return 1;
            } else { //无信号
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Calls getLevel reflectively on the SignalStrength that the TelephonyManager reports. Any
     * reflection failure, or no reading, leaves -1.
     */
    private static int getCellSignalLevel(Context context) {
        int level = -1;

        try {
            Class<?> signalStrength = Class.forName("android.telephony.SignalStrength");
            Object signalStrength1 = TelephonyManager.class.getMethod("getSignalStrength").invoke(context.getSystemService(Context.TELEPHONY_SERVICE));
            Method method = signalStrength.getMethod("getLevel");
            method.setAccessible(true);
            // The cast unboxes the Integer that invoke returns.
            level = (int) method.invoke(signalStrength1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return level;
    }

    /**
     * Entry for network logs: networkList is a pipe-separated string, and no traffic figures are
     * sent.
     */
    public static void uploadLog(Context context, Record record, String eventTag, String networkList) {
        uploadLogInternal(context, record, eventTag, networkList, null);
    }

    /**
     * Package-private entry for traffic logs: it sends a {sent, received} KB pair and no network
     * list.
     */
    static void uploadTrafficLog(Context context, Record record, String eventTag, long[] trafficKb) {
        uploadLogInternal(context, record, eventTag, null, trafficKb);
    }

    private static void uploadLogInternal(Context context, Record record, String eventTag, String networkList, long[] trafficKb) {
        try {
            // Nothing is sent without a context, a record and a non-empty logUrl. Nothing is sent
            // either unless isUpLoadLog equals "1" exactly.
            if (null == context || null == record || TextUtils.isEmpty(record.logUrl)) {
                return;
            }

            if (!"1".equals(record.isUpLoadLog)) {
                return;
            }

            LogUploadParams logUploadParams = new LogUploadParams();
            // Source is fixed at "0" and the platform at "android"; the other fields come from the
            // app version and the record's connection details.
            logUploadParams.setSource("0");
            logUploadParams.setOsVersion("android");
            logUploadParams.setAppVersion(AppUtils.getVersionName(context));
            logUploadParams.setRecordIp(record.ip);
            logUploadParams.setRecordPort(record.port);
            logUploadParams.setRecordHall(record.hallId);
            logUploadParams.setBusinessId(record.businessId);
            logUploadParams.setCallbackId(record.callbackID);

            String fullExtendInfo = buildFullExtendInfo(context, eventTag, record.callbackID, networkList, trafficKb);
            logUploadParams.setExtendInfo(fullExtendInfo);

            // Both callbacks are empty, so the upload result, success or error, has no effect
            // here.
            ApiFactory.INSTANCE
                    .getBaseApiService()
                    .bdTrustUploadLog(record.logUrl, logUploadParams.toMap())
                    .enqueue(new BaseCallback<BaseModel>() {
                        @Override
                        public void onSuccess(Response<BaseModel> response) {
                        }

                        @Override
                        public void onError(ResultException e) {
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or queuing the upload is logged and dropped, so it does
            // not reach the caller.
            AppLog.logException(e);
        }
    }

    /**
     * Lighter form of buildFullExtendInfo. It fills network, signal, memory, location and the
     * optional fields, but leaves brand, model, system, operator, battery, disk and brightness
     * unset, so they are absent from the JSON. Its traffic and network list parameters come in the
     * opposite order to buildFullExtendInfo's. A null context or any exception gives an empty
     * string.
     */
    static String buildBasicExtendInfo(Context context, String eventTag, String callbackID, long[] trafficKb, String networkList) {
        try {
            if (null == context) {
                return "";
            }

            RecordLogExtendInfoParams params = new RecordLogExtendInfoParams();
            params.setNetwork(getNetworkType(context));
            params.setSignal(getSignalLevel(context) + "");
            long[] memoryInfo = getMemoryInfo(context);
            params.setPhysicalMemory(memoryInfo[0] + "");
            params.setDeviceFreeMemory(memoryInfo[1] + "");
            params.setLowMemory(memoryInfo[2] + "");
            long[] appMemoryInfo = getAppMemoryInfo();
            params.setAppMemory(appMemoryInfo[0] + "");
            params.setAppUsedMemory(appMemoryInfo[1] + "");
            params.setAppMaxMemory(appMemoryInfo[2] + "");
            params.setLocation(getLocation());

            if (!TextUtils.isEmpty(eventTag)) {
                params.setEventTag(eventTag);
            }

            // Traffic is set only for an array of exactly two values, read as {sent, received}.
            if (null != trafficKb && trafficKb.length == 2) {
                params.setSent(trafficKb[0] + "");
                params.setReceived(trafficKb[1] + "");
            }

            if (!TextUtils.isEmpty(networkList)) {
                // split takes a regex, so the pipe is escaped; "a|b|c" becomes three entries.
                params.setNetworkList(networkList.split("\\|"));
            }

            params.setCallbackID(callbackID);

            return params.toJson();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Collects every reading into a RecordLogExtendInfoParams and returns its JSON, or an empty
     * string for a null context or any exception. A reading that fails on its own still appears
     * with its marker value, such as "-1" or "other".
     */
    private static String buildFullExtendInfo(Context context, String eventTag, String callbackID, String networkList, long[] trafficKb) {
        try {
            if (null == context) {
                return "";
            }

            RecordLogExtendInfoParams params = new RecordLogExtendInfoParams();
            params.setNetwork(getNetworkType(context));
            params.setBrand(getBrand());
            params.setPhoneModel(getModel());
            params.setSystem(getSystemVersion());
            params.setSignal(getSignalLevel(context) + "");
            params.setMobileOperater(getMobileOperator(context));
            // Appending "" turns each number into text, so a failed reading of -1 is stored as
            // "-1".
            params.setBatteryRate(getBatteryLevel(context) + "");
            long[] memoryInfo = getMemoryInfo(context);
            params.setPhysicalMemory(memoryInfo[0] + "");
            params.setDeviceFreeMemory(memoryInfo[1] + "");
            params.setLowMemory(memoryInfo[2] + "");
            long[] appMemoryInfo = getAppMemoryInfo();
            params.setAppMemory(appMemoryInfo[0] + "");
            params.setAppUsedMemory(appMemoryInfo[1] + "");
            params.setAppMaxMemory(appMemoryInfo[2] + "");
            long[] diskInfo = getDiskInfo();
            params.setDiskSpace(diskInfo[0] + "");
            params.setFreeDiskSpace(diskInfo[1] + "");
            params.setBrightness(getScreenBrightness(context) + "");
            params.setLocation(getLocation());

            if (!TextUtils.isEmpty(eventTag)) {
                params.setEventTag(eventTag);
            }

            if (null != trafficKb && trafficKb.length == 2) {
                params.setSent(trafficKb[0] + "");
                params.setReceived(trafficKb[1] + "");
            }

            if (!TextUtils.isEmpty(networkList)) {
                params.setNetworkList(networkList.split("\\|"));
            }

            // callbackID is set even when null, in which case Gson leaves it out of the JSON.
            params.setCallbackID(callbackID);

            return params.toJson();
        } catch (Exception e) {
            return "";
        }
    }
}
