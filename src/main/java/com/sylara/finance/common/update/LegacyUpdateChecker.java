/*
 * Checks for a newer app version through a ClientUpdater singleton and turns the answer into UI on
 * this object's Handler. checkUpdate sets the channel from a raw resource and the mock flag,
 * stores the two option flags in static fields, then starts the check. The callback saves the
 * result to update preferences and sends message 4 (no update), 3 (update info) or 5 (error) to
 * the handler, which shows a toast or a throttled update dialog. Clicking update checks storage
 * and permissions; if they are missing, request code 23 is used, and onPermissionResult must be
 * called with it to start the download service.
 */
package com.sylara.finance.common.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalvolor.update.ClientUpdater;
import com.dalvolor.update.IClientUpdaterCallback;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.dalvolor.update.model.RuleInfo;
import com.baidu.finance.R;
import com.dalvolor.update.util.LogUtil;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.pandora.utils.app.PermissionUtils;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.utils.PrefStore;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.ToastUtils;
import home.cards.UpdateDialogs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 升级检测
 */

public class LegacyUpdateChecker {

    /**
     * Needed again in onPermissionResult to re-check the storage permissions.
     */
    private Activity activity;
    /**
     * Application context, used for the updater singleton, the raw channel resource and the
     * installed version code.
     */
    private Context context = null;
    private ClientUpdater clientUpdater = null;
    private UpdateHandler handler;

    public LegacyUpdateChecker(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // Handler's no-arg constructor binds it to the looper of the thread running this
        // constructor, so messages sent from the callback are handled there; creating it also
        // creates the download directory.
        handler = new UpdateHandler(activity);

        // Debug logging is only switched on here, never off.
        if (AppFlags.stethoEnabled) {
            LogUtil.setDebug(AppFlags.stethoEnabled);
        }

        clientUpdater = ClientUpdater.getInstance(context);
    }

    /**
     * Static so the nested static UpdateHandler can read it; every instance shares the values from
     * the latest checkUpdate call, and both are true until one is made.
     */
    private static boolean showToast = true;
    private static boolean limitUpdateTimes = true;

    public void checkUpdate(boolean showToast1, boolean limitUpdateTimes1) {
        configureUpdater();

        // Stored before the check starts because the handler reads them when the result arrives.
        limitUpdateTimes = limitUpdateTimes1;
        showToast = showToast1;
        clientUpdater.checkUpdate(updateCallback);
    }

    private void configureUpdater() {

        // Channel is the trimmed tnconfig content, or an empty string when it can't be read.
        clientUpdater.setChannel(readTnConfig());
        clientUpdater.setUseCfg(AppFlags.mockEnabled);
    }


    /**
     * 读取raw/tnconfig的内容（去掉末尾一个字符），失败时返回空串
     */
    private String readTnConfig() {

        // Starts at 1024 bytes and doubles when full, so a 1500-byte resource ends in a 2048-byte
        // buffer.
        byte[] data = new byte[1024];
        try {
            InputStream in = context.getResources().openRawResource(R.raw.tnconfig);
            int i = -1;
            int offset = 0;
            try {
                // Reads one byte at a time; an IOException stops the loop but keeps the bytes read
                // so far.
                while ((i = in.read()) != -1) {
                    if (offset == data.length) {
                        data = Arrays.copyOf(data, data.length * 2);
                    }
                    data[offset] = (byte) i;
                    offset++;
                }
            } catch (IOException e) {
                // ignored
            }
            try {
                in.close();
            } catch (IOException e) {
                // ignored
            }
            // Drops the last byte read, so "abc\n" (offset 4) becomes "abc"; with nothing read,
            // the length is -1, the constructor throws, and the catch below makes the method
            // return "". Bytes decode with the platform default charset.
            return new String(data, 0, offset - 1);
        } catch (Exception e) {
            // ignored
        }
        return "";
    }

    /**
     * Code 23 is the one onUpdateClick requests with; grantResults are ignored, and both
     * permissions are re-checked directly, so the download starts only when checkPermissions
     * returns null.
     */
    public void onPermissionResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 23:
                String[] array = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                String permissionDenied = PermissionUtils.checkPermissions(activity, array);
                if (permissionDenied == null) {
                    UpdateHandler handler1 = this.handler;
                    if (handler1 != null) {
                        handler1.startDownloadService();
                    }
                }
                break;
        }
    }

    /**
     * Runs the updater's results into preference writes and handler messages; nothing is sent
     * after onFetched alone.
     */
    private IClientUpdaterCallback updateCallback = new IClientUpdaterCallback() {

        @Override
        public void onFetched(JSONObject retJson) {
            AppLog.appendToFile("update onFetched:" + retJson.toString());
        }

        @Override
        public void onCompleted(ClientUpdateInfo info, RuleInfo ruleInfo) {
            AppLog.debug("update onCompleted:" + info.status + ", " + info.downUrl);


            // Status 0 records "0" with the installed version code, ignoring any failure, then
            // sends the no-update message. Other statuses apart from 1 do nothing.
            if (info.status == 0) {
                try {
                    PrefStore.UpdatePrefs.setUpdateStatus("0");
                    PrefStore.UpdatePrefs.setUpdateVersionCode("" + AppUtils.getVersionCode(context));
                } catch (Exception e) {
                    // ignore
                }
                handler.sendEmptyMessage(4);
            } else if (info.status == 1) {
                // Status 1 stores the offered version code and status, posts a what=1006 Message
                // on the default EventBus for subscribers, then passes the info to the handler as
                // message 3.
                PrefStore.UpdatePrefs.setUpdateVersionCode("" + info.vcode);
                PrefStore.UpdatePrefs.setUpdateStatus("" + info.status);
                Message msg = Message.obtain();
                msg.what = 1006;
                EventBus.getDefault().post(msg);
                handler.obtainMessage(3, info).sendToTarget();
            }
        }

        @Override
        public void onError(JSONObject retJson) {
            AppLog.appendToFile("update onError:" + retJson.toString());
            // Errors lead only to a toast, and only when showToast is set.
            handler.sendEmptyMessage(5);
        }
    };

    /**
     * Static nested class, so it has no implicit reference to the outer checker and reads only its
     * static flags.
     */
    private static class UpdateHandler extends Handler {

        private Activity activity = null;
        private String downloadDir;
        private ClientUpdateInfo updateInfo;

        UpdateHandler(Activity activity) {
            this.activity = new WeakReference<>(activity).get();

            // The directory under the external storage root is created if missing and passed to
            // UpdateService as TargetFileDir.
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaiduFinance/";
            File downloadDirFile = new File(downloadDir);
            if (!downloadDirFile.exists()) {
                downloadDirFile.mkdirs();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // Kept in a field because startDownloadService reads it later, possibly after
                    // a permission request round trip.
                    updateInfo = (ClientUpdateInfo) msg.obj;
                    if (updateInfo != null) {
                        showUpdateDialog();
                    }
                    break;
                case 4:
                    if (showToast) {
                        ToastUtils.show(activity.getString(R.string.no_new_version));
                    }
                    break;
                case 5:
                    if (showToast) {
                        ToastUtils.show(activity.getString(R.string.check_update_error));
                    }
                    break;
            }
        }

        /**
         * 更新弹出框
         */
        private void showUpdateDialog() {
            if (activity == null || activity.isFinishing())
                return;

            try {
                if (updateInfo != null) {
                    boolean isForce = updateInfo.isForceUpdate == 1;
                    // Throttle: a persisted counter goes up on every non-forced offer, and the
                    // dialog shows only when the old value is a multiple of 10. Counter 0 shows
                    // and becomes 1, values 1 to 9 are skipped, and 10 shows again. Forced
                    // updates, or a check with limiting off, bypass and leave the counter alone.
                    if (limitUpdateTimes && !isForce) {
                        int t = CommonConfig.getInstance().getInt("UPDATE_TIMES_LIMIT", 0);
                        if (t % 10 != 0) {
                            CommonConfig.getInstance().putInt("UPDATE_TIMES_LIMIT", t + 1);
                            return;
                        } else {
                            CommonConfig.getInstance().putInt("UPDATE_TIMES_LIMIT", t + 1);
                        }
                    }
                    UpdateDialogs.showUpdateDialog(activity, isForce, "版本升级", updateInfo.message, view -> onUpdateClick(view));
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        /**
         * 下载apk
         *
         * @param view 被点击的按钮
         */
        private void onUpdateClick(View view) {
            // Downloading needs mounted external storage; otherwise only a toast is shown.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtils.show(activity.getString(R.string.sd_card_not_mounted));
            } else {
                String[] array = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                String permissionDenied = PermissionUtils.checkPermissions(activity, array);
                if (permissionDenied == null) {
                    startDownloadService();
                } else {
                    // The result has to come back through onPermissionResult with code 23 for the
                    // download to start.
                    PermissionUtils.requestPermissions(activity, 23, array);
                }
            }
        }

        /**
         * Package-private so the outer onPermissionResult can resume the download after
         * permissions are granted.
         */
        void startDownloadService() {
            try {
                Intent intent = new Intent(activity, UpdateService.class);
                Bundle surveyBundle = new Bundle();
                surveyBundle.putSerializable("UpdateInfo", updateInfo);
                intent.putExtras(surveyBundle);
                intent.putExtra("TargetFileDir", downloadDir);

                // From Android O, a service started from the background must use
                // startForegroundService and then call startForeground itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent);
                } else {
                    activity.startService(intent);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }


}
