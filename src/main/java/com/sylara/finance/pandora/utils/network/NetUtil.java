/*
 * Probes the network from outside the Android connectivity APIs. ping() runs the system ping
 * command against a fixed public host and reports whether it exited with status 0.
 * isProxyConnected() reads the JVM HTTP proxy properties. getHostAddress() resolves LICAI_HOST
 * over DNS. The three methods share no state and may be called in any order.
 */
package com.sylara.finance.pandora.utils.network;

import android.text.TextUtils;

import home.cards.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetUtil {

    private static final String LICAI_HOST = "licai.example";
    private static final String BAIDU_HOST = "www.baidu.com";

    /**
     * 检测网络弱示状态
     */
    static boolean ping() {
        String result = null;
        Process process = null;
        try {
            // Runs the command line as one string, asking for three echo requests with a deadline
            // of 100; the call blocks on the child process until it exits.
            process = Runtime.getRuntime().exec(new StringBuilder().append("ping -c 3 -w 100 ").append(BAIDU_HOST).toString());
            // 读取ping的内容
            InputStream input = process.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content;
            // Drains all of stdout before waitFor, so the child cannot stall on a full output pipe
            // while this thread waits for it.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }

            AppLog.debug("result content : ".concat(stringBuffer.toString()));
            // ping的状态
            int status = process.waitFor();
            if (status == 0) {
                result = "success";
                // Returning here still runs finally, which destroys the process and logs
                // "success".
                return true;
            }
            result = "failed";
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
            AppLog.debug(new StringBuilder().append("result = ").append(result).toString());
        }
        return false;
    }

    /**
     * 判断代理连接状态
     */
    static boolean isProxyConnected() {
        String proxyHost = System.getProperty("http.proxyHost");
        String strPort = System.getProperty("http.proxyPort");
        // A missing port becomes -1; a non-numeric port makes parseInt throw NumberFormatException
        // out of this method.
        int proxyPort = Integer.parseInt(strPort == null ? "-1" : strPort);
        // A proxy counts as set only when both a non-empty host and a port are present.
        return !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
    }

    public static String getHostAddress() {
        String hostIp = null;
        try {
            InetAddress address = InetAddress.getByName(LICAI_HOST);
            hostIp = address.getHostAddress();
        } catch (UnknownHostException uhe) {
            // ignore uhe.
        }
        // Stays null when the name cannot be resolved.
        return hostIp;
    }

}
