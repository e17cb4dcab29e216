/*
 * Checks runtime permissions and requests the ones that are denied. hasPermission picks a check
 * method from the OS version and target SDK, and getDeniedPermissions filters a list through it.
 * checkPermissions returns the first denied entry. checkAndRequest either starts a request and
 * returns false, or runs the callback and returns true. Request results arrive later in the
 * activity's onRequestPermissionsResult, not through these methods.
 */
package com.sylara.finance.pandora.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import home.cards.AppLog;

import java.util.ArrayList;

/**
 * 权限相关简单工具方法
 */

public class PermissionUtils {

    /**
     * Invoked by checkAndRequest only when every listed permission is already granted.
     */
    public interface PermissionCallback {
        void callback();
    }

    /**
     * 检查权限
     *
     * @param context    Context
     * @param permission 权限名称
     * @return 是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 no runtime check is made, so true is returned.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= 23, 使用Context#checkSelfPermission()方法
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < 23, 使用PermissionChecker.checkSelfPermission()
                result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    /**
     * 获取需要权限，注意需要 <uses-permission ... /> 配置权限项
     *
     * @param permissions 待检查权限列表
     */
    public static String[] getDeniedPermissions(Context context, String... permissions) {
        ArrayList<String> deniedList = new ArrayList<>();
        // Null or empty input returns null, which is also what comes back when every permission is
        // granted.
        if (permissions == null || permissions.length == 0) {
            return null;
        }

        // 只处理被拒绝的权限
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                deniedList.add(permission);
            }
        }

        // 将未授予权限转为字符串数组
        if (deniedList.size() > 0) {
            // A non-null result always has at least one element, and checkPermissions reads index
            // 0 on that basis.
            return deniedList.toArray(new String[deniedList.size()]);
        }
        return null;
    }

    /**
     * 检查权限
     *
     * @return 第一个未授予的权限，全部已授予时为 null
     */
    public static String checkPermissions(Context context, String... permissions) {
        String[] deniedPermissions = getDeniedPermissions(context, permissions);
        return deniedPermissions == null ? null : deniedPermissions[0];
    }

    /**
     * 获取 targetSdkVersion
     */
    private static int getTargetSdkVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName()
                    , 0);
            return packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorThrowable(e, e.toString());
        }
        // If the app's own package is not found, API 26 is assumed, so hasPermission uses
        // Context#checkSelfPermission.
        return Build.VERSION_CODES.O;
    }

    /**
     * 申请权限
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        try {
            if (activity == null || (permissions == null || permissions.length == 0)) {
                return;
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * 检查权限
     */
    public static boolean checkAndRequest(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        try {
            // An empty or null request counts as granted, but the callback is not invoked in that
            // case.
            if (activity == null || (permissions == null || permissions.length == 0)) {
                return true;
            }
            // 将没有授予权限的权限（字符串）取出
            String[] deniedPermissions = getDeniedPermissions(activity, permissions);
            // The full original list is passed to the request, not just the denied subset.
            if (deniedPermissions != null) {
                // 启动运行时权限申请页面，该方法为异步调用，
                //即申请权限后不会有返回值。需要在onRequestPermissionsResult()方法中处理申请结果
                requestPermissions(activity, requestCode, permissions);
                // 申请权限阶段，直接返回 false，不继续向下执行逻辑
                return false;
            }
            if (callback != null) {
                callback.callback();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // Also returned after a caught exception, so a true result does not mean the callback ran.
        return true;
    }

}
