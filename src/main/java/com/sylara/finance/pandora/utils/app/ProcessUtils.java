/*
 * Works out the name of the current process and compares it with the package name plus fixed
 * suffixes, to tell which of the app's processes is running. The name is computed once by
 * getProcessNameInternal and kept in a static field. Every later check in the same process reuses
 * that cached value.
 */
package com.sylara.finance.pandora.utils.app;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;

public class ProcessUtils {

    /**
     * Per-process cache, where null means not yet computed. An empty result is cached too, so a
     * failed lookup is not retried.
     */
    private static String processName;

    /**
     * 获取当前进程名（结果会被缓存）
     */
    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        processName = getProcessNameInternal(context);
        return processName;
    }

    public static boolean isWalletProxyProcess(Context ctx) {
        // Each isXxxProcess check builds "<package>:<suffix>", the name Android gives a process
        // declared with a leading colon, and compares it exactly with the cached name. For
        // example, the package followed by ":idcamera" matches the idcamera process.
        return (ctx.getPackageName() + ":WalletProxyIntentService_v1").equals(getProcessName(ctx));
    }

    public static boolean isBdServiceProcess(Context ctx) {
        return (ctx.getPackageName() + ":bdservice_v1").equals(getProcessName(ctx));
    }

    public static boolean isIdCameraProcess(Context ctx) {
        return (ctx.getPackageName() + ":idcamera").equals(getProcessName(ctx));
    }

    /**
     * 判断是否主进程
     */
    public static boolean isMainProcess(Context context) {
        String proname = context.getPackageName();
        String processName = getProcessName(context);
        // A null name is normalized to empty. The main process is the one whose name equals the
        // bare package name.
        if (TextUtils.isEmpty(processName)) {
            processName = "";
        }
        return proname.equals(processName);
    }

    /**
     * 获取当前进程名，先查运行中的进程列表，失败时读取 /proc/[pid]/cmdline
     */
    private static String getProcessNameInternal(Context context) {
        int pid = android.os.Process.myPid();
        // With no context or no valid pid there is nothing to look up, so the empty string is
        // returned, and the caller caches it.
        if (context == null || pid <= 0) {
            return "";
        }

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo appProcess = null;

        try {
            // The first source is the ActivityManager's running-process list, matched by this pid.
            // If this throws, the error is logged and the code falls through to the file read.
            for (ActivityManager.RunningAppProcessInfo amInfo : mActivityManager.getRunningAppProcesses()) {
                if (amInfo.pid == pid) {
                    appProcess = amInfo;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("PorcessUtils", "getProcessNameInternal exception:" + e.getMessage());
        }

        if (appProcess != null) {
            return appProcess.processName;
        } else {
            // Fallback: reads up to 128 bytes of /proc/<pid>/cmdline, whose arguments are
            // NUL-separated. It cuts at the first zero or negative byte, so only the process name
            // remains; for example, "pkg:idcamera\0" yields "pkg:idcamera".
            byte[] b = new byte[128];
            FileInputStream in = null;
            String retString = "";
            try {
                in = new FileInputStream("/proc/" + pid + "/cmdline");
                int len = in.read(b);
                if (len > 0) {
                    for (int i = 0; i < len; i++) { // lots of '0' in tail , remove them
                        if (b[i] > 128 || b[i] <= 0) {
                            len = i;
                            break;
                        }
                    }
                    retString = new String(b, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally and close errors are ignored, so the method
                // still returns whatever was read.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
            return retString;
        }
    }
}
