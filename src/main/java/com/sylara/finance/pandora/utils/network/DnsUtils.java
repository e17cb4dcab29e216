package com.sylara.finance.pandora.utils.network;

/**
 * The device's DNS servers, as the system properties net.dns1 and net.dns2 give them ("" when
 * unset).
 */
public class DnsUtils {

    public static String getDns1() throws Exception {
        return systemProperty("net.dns1");
    }

    public static String getDns2() throws Exception {
        return systemProperty("net.dns2");
    }

    private static String systemProperty(String key) throws Exception {
        return (String) Class.forName("android.os.SystemProperties")
                .getMethod("get", String.class)
                .invoke(null, key);
    }
}
