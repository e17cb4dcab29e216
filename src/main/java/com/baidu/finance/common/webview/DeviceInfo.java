/*
 * Gathers facts about the device for web pages. The facts are an id from AppConfig, a location
 * string, the first non-loopback IPv4 address and whether an executable su binary exists.
 * createDeviceInfo is the only way to build an instance, and its private fields have no accessors
 * in this class. Separate static helpers read the IMEI, which is cached after the first non-null
 * read, and the wlan0 MAC address, and send an IP-check tracking event. Every helper that can
 * throw logs the error and returns an empty or false value instead of propagating it.
 */
package com.baidu.finance.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;

import com.baidu.finance.utils.LocationUtils;
import com.baidu.finance.utils.NetworkUtils2;

import gpt.DebugLog;
import gpt.AppConfig;
import gpt.ActionLauncher;
import gpt.TrackEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class DeviceInfo {
    private String cuid;
    private String location;
    private String localIp;
    private boolean isBreak;
    private static String imei = null;

    private DeviceInfo(String cuid, String location, String localIp, boolean isBreak) {
        this.cuid = cuid;
        this.location = location;
        this.localIp = localIp;
        this.isBreak = isBreak;
    }

    public static DeviceInfo createDeviceInfo(Context context) {
        String cuid = AppConfig.getCuid();
        String location = LocationUtils.getLocation();
        String localIp = getIpAddressString();
        boolean isBreak = isRoot();
        return new DeviceInfo(cuid, location, localIp, isBreak);
    }

    private static boolean isRoot() {
        // Checks two fixed su locations. Each one counts only if the file exists and its listing
        // shows an owner-execute or setuid flag.
        return (new File("/system/bin/su").exists() && isExecutable("/system/bin/su")) || (new File("/system/xbin/su").exists() && isExecutable("/system/xbin/su"));
    }

    /**
     * 判断是否具有su权限
     *
     * @return the executable flag
     */
    private static boolean isExecutable(String filePath) {
        BufferedReader in = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l " + filePath);
            // 获取返回内容
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                // Index 3 of an ls -l mode string is the owner's execute slot. For example,
                // "-rwsr-xr-x" gives 's' and returns true, while "-rw-r--r--" gives '-' and
                // returns false.
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        } finally {
            if (p != null) {
                // The process is destroyed whether or not reading succeeded. A failure to run ls,
                // or an empty output, ends in false.
                p.destroy();
            }
        }
        return false;
    }

    private static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> enNetI =
                         NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first IPv4 non-loopback address wins, in whatever order the interfaces
                    // are enumerated. If there is none, or an exception occurs, the result is an
                    // empty string.
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getIMEI(Context activity) {
        // The value is cached in a static field once it is non-null. A null from the telephony
        // service is not cached, so the next call asks again.
        if (imei == null) {
            TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
            imei = telephonyManager.getDeviceId();
        }
        return imei;
    }

    public static String getMacAdress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Every interface except one named wlan0, ignoring case, is skipped. The first
                // wlan0 found decides the result, even when it has no hardware address.
                if ("wlan0" != null && !networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits followed by a colon, and the
                    // trailing colon is then removed. For example, bytes 0x0A and 0x1B give
                    // "0A:1B".
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return "";
    }

    public static void saveIpCheck(Context context, ConnectivityManager connectivityManager) {
        try {
            // getNetworkStates is called twice, once for element 0 and once for element 1. Any
            // exception, including a short array, is logged and no event is sent.
            String netState = NetworkUtils2.getNetworkStates(context, connectivityManager)[0].toString();
            String mobileOperator = NetworkUtils2.getNetworkStates(context, connectivityManager)[1].toString();
            String ip = NetworkUtils2.resolveIp("8.ipcheck.example");
            ArrayMap<String, String> arrayMap = new ArrayMap<String, String>(3);
            arrayMap.put("ip", ip);
            arrayMap.put("netState", netState);
            arrayMap.put("mobileOperater", mobileOperator);
            // The event carries three keys, and the keys must match the names the tracking side
            // expects, including the "mobileOperater" spelling.
            ActionLauncher.launch(context, new TrackEvent.TrackEventBuilder("A_Ip_Check").withParams(arrayMap).build());
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public static void saveIpCheck(Context context) {
        saveIpCheck(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
