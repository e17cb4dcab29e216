/*
 * Static helpers that read this app's own package metadata, inspect the top running task, check
 * the calling thread, show or hide the soft keyboard, and launch system screens: app settings, a
 * store listing, a URI viewer or the SMS composer. The methods share no state, and each works only
 * from the Context or View it is passed. Most failures are logged through AppLog and turned into a
 * default result such as the empty string, 1 or false. openMarketDetail and openUri instead
 * rethrow a plain Exception for the caller to handle.
 */
package com.sylara.finance.pandora.utils.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import home.cards.AppLog;

import java.util.List;

public class AppUtils {

    /**
     * Looks up the PackageInfo of the app's own package with no extra flags. If the lookup throws,
     * the error is logged and the empty string is returned rather than null.
     */
    public static String getVersionName(Context context) {
        String appVersionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = pi.versionName; // 版本名
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return appVersionName;
    }

    /**
     * Starts from 1, so a failed lookup still yields a positive code. Otherwise it returns the
     * versionCode from the app's own PackageInfo.
     */
    public static int getVersionCode(Context context) {
        int appVersionCode = 1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionCode = pi.versionCode; // 版本号
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return appVersionCode;
    }

    /**
     * Returns the package name recorded in PackageInfo, which for the app's own package matches
     * context.getPackageName(). On failure it writes a text line through AppLog.appendToFile
     * instead of logging the exception, and returns the empty string.
     */
    public static String getAppPackageName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            AppLog.appendToFile("getAppPackageName error");
            return "";
        }
    }

    /**
     * 判断是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        // Asks for at most one running task. If the call throws, or the list is null or empty, the
        // method answers false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskInfo = null;

        try {
            taskInfo = am.getRunningTasks(1);
        } catch (Exception e) {
            AppLog.logException(e);
        }

        if (taskInfo == null || taskInfo.isEmpty()) {
            return false;
        }
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        // A top activity with an empty package name counts as not in the foreground. Otherwise the
        // result is true only when its package equals context.getPackageName().
        if (TextUtils.isEmpty(componentInfo.getPackageName())) {
            return false;
        }

        if (componentInfo.getPackageName().equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static String getTopActivityName(Context context) {
        // Returns the fully qualified class name of the top activity of the most recent task. It
        // returns the empty string when the list is empty or the query throws.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo != null && !taskInfo.isEmpty()) {
                return taskInfo.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }

    /**
     * 检查是否在主线程中调用该方法
     */
    public static boolean isMainThread() {
        // Compares the main Looper's thread with the calling thread by identity, so the result is
        // true only on the UI thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void openAppDetailSettings(@NonNull Context context) {
        // Passes this app's own package name, so the details screen shown is the one for this app.
        openAppDetailSettingsByPackage(context, context.getPackageName());
    }

    public static void openAppDetailSettingsByPackage(Context context, String pkgName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 on, the standard app-details settings action is used with a package: URI
        // built from pkgName.
        if (apiLevel >= 9) { // API 9 and above
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", pkgName, null);
            intent.setData(uri);
        } else {
            // Below API 9 the installed-app details activity of the settings app is started
            // explicitly. The extra key carrying the package name is "pkg" on API 8 and the longer
            // key on earlier levels.
            final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, pkgName);
        }
        // No NEW_TASK flag is added, so the context is expected to be an Activity. Any exception
        // from startActivity propagates to the caller.
        context.startActivity(intent);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.
                INPUT_METHOD_SERVICE);
        // The keyboard is hidden only if the activity has a focused view, whose window token is
        // used. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with a forced request.
        if (imm != null) {
            View curFocus = activity.getCurrentFocus();
            if (curFocus != null) {
                imm.hideSoftInputFromWindow(curFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * @param context  上下文
     * @param editText 需要输入的 editText
     */
    public static boolean showKeyboardDelayed(Context context, View editText) {

        // Returns false with no side effects when either argument is null. Otherwise focus is
        // requested at once, and the show request is posted 100 ms later on the view. A true
        // result therefore means only that the request was scheduled.
        if (context == null || editText == null) return false;

        // 获取焦点
        editText.requestFocusFromTouch();

        // 显示键盘
        editText.postDelayed(() -> showSoftInput(context, editText), 100);
        return true;
    }

    private static void showSoftInput(Context context, View mEditText) {
        InputMethodManager inputManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs from the delayed runnable and passes flags 0, which is a plain show request.
        inputManager.showSoftInput(mEditText, 0);
    }

    /**
     * 隐藏软键盘
     *
     * @return 是否成功隐藏
     */
    public static boolean hideSoftInput(Context context, View view) {
        if (context == null || view == null) return false;

        boolean result = false;
        InputMethodManager inputManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // The result is whatever hideSoftInputFromWindow reports for the view's window token.
            // False also covers a missing InputMethodManager.
            result = inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return result;
    }

    /**
     * 打开应用市场详情界面
     */
    public static void openMarketDetail(Context context, String appId) throws Exception {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            switch (Build.BRAND.toLowerCase()) {
                case "samsung":
                    intent.setData(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appId));
                    intent.setPackage("com.sec.android.app.samsungapps");
                    break;
                case "sony":
                    intent.setData(Uri.parse("market://details?id=" + appId));
                    break;
                default:
                    intent.setData(Uri.parse("market://details?id=" + appId));
                    break;
            }
            // NEW_TASK lets this start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no app able to handle the intent, is rethrown as a plain
            // Exception, so callers learn only that the launch failed.
            throw new Exception();
        }
    }

    public static void openUri(Context context, String uri) throws Exception {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity is started only when some app resolves the view intent. If none does,
            // the method returns quietly without throwing.
            if (intent.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(intent);
        } catch (Exception e) {
            throw new Exception();
        }
    }

    /**
     * 拷贝至剪切板
     */
    public static boolean copyToClipboard(Context context, String text) {
        if (context == null) {
            return false;
        }
        // Null or empty text is rejected before the clipboard is touched, so copying "" returns
        // false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                // The clip is plain text with a fixed label. True is returned only after
                // setPrimaryClip completes without throwing.
                cmb.setPrimaryClip(ClipData.newPlainText("label", text));
            } else {
                return false;
            }
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
        return true;
    }

    /**
     * 发送短信
     */
    public static boolean sendSms(Context context, String sms_body) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(sms_body)) {
            return false;
        }

        try {
            // The smsto: URI has no recipient, so only the body is prefilled, through the sms_body
            // extra.
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", sms_body);
            // No NEW_TASK flag is set, so the context should be an Activity. A launch failure is
            // logged and reported as false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
    }


}
