// Stand-in for the zhy MPermissions library: runs the screen's $$PermissionProxy grant at once when the permissions are held, else asks Android and runs grant or denied on its answer.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The library asks Android only for the permissions not yet held; this stub asks
                // again for the whole list as soon as any one of them is missing.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        proxyOf(activity).grant(activity, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                proxyOf(activity).denied(activity, requestCode);
                return;
            }
        }
        proxyOf(activity).grant(activity, requestCode);
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxyOf(Object target) {
        try {
            return (PermissionProxy<Object>) Class.forName(target.getClass().getName() + "$$PermissionProxy").newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no permission proxy for " + target.getClass().getName(), e);
        }
    }
}
