/*
 * Static helpers that read device details: a root check based on an su binary in two system paths,
 * the first non-loopback IPv4 address, the telephony device id and the wlan0 hardware address.
 * Apart from getIMEI, the helpers catch their own exceptions, log them through AppLog and return
 * false or an empty string.
 */
package com.sylara.finance.common.webview.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import home.cards.AppLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 设备相关util
 */

public class DeviceUtils {

    public static boolean isRoot() {
        boolean ifRoot = false;
        // Root is reported when either /system/bin/su or /system/xbin/su exists and isExecutable
        // accepts it; xbin is checked only when the bin check fails.
        if ((!new File("/system/bin/su").exists()) || (!isExecutable("/system/bin/su"))) {
            if ((new File("/system/xbin/su").exists())
                    && (isExecutable("/system/xbin/su"))) {
                ifRoot = true;
            }
        } else {
            ifRoot = true;
        }
        return ifRoot;
    }

    /**
     * Runs "ls -l" on the path and inspects only the first output line, where index 3 is the
     * owner-execute slot of the permission string, so 'x' or setuid 's' counts. For example,
     * "-rwsr-xr-x" has 's' at index 3 and returns true.
     */
    private static boolean isExecutable(String file_dir) {
        Process process = null;
        try {
            String str = "ls -l " + file_dir;
            process = Runtime.getRuntime().exec(str);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            if ((line = in.readLine()) != null) {
                if ((line.length() >= 4)
                        && ((line.charAt(3) == 's') || (line.charAt(3) == 'x'))) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            if (process != null) {
                // The finally block also runs on the early true return, so the process is
                // destroyed on every path.
                process.destroy();
            }
        }
        return false;

    }

    public static String getIpAddressString() {
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> inetAddresses = netI.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getIMEI(Context ctx) {

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        // getDeviceId may return null, and callers receive that value unchanged.
        String imei = tm.getDeviceId();

        return imei;

    }

    public static String getMacAdress() {
        try {
            List<NetworkInterface> ni = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface wlan : ni) {
                if (wlan.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = wlan.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte is printed as two uppercase hex digits followed by a colon,
                        // and the trailing colon is removed afterwards. For example, bytes 0x0A
                        // and 0xFF give "0A:FF:", then "0A:FF".
                        buf.append(String.format("%02X:", aMac));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return "";
    }
}
