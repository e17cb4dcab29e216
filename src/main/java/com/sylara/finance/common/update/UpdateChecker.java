/*
 * Checks for an app update through the shared ClientUpdater and turns the answer into a toast, a
 * dialog, an app launch or a download. checkUpdate configures the updater, stores the two display
 * flags in static fields and starts the request. The updater callback maps the response status to
 * a message for UpdateHandler, which does the UI work on the thread that built the checker.
 * Confirming an APK update checks storage and permissions, then starts DxmUpdateService with the
 * update info and a fixed download directory. If permissions are missing, the hosting Activity has
 * to pass its permission result to onRequestPermissionsResult to resume the download.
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
import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.app.PermissionUtils;
import com.sylara.finance.utils.PrefStore;
import com.dalvolor.update.ClientUpdater;
import com.dalvolor.update.IClientUpdaterCallback;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.dalvolor.update.model.DownloadType;
import com.dalvolor.update.model.RuleInfo;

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
 * 版本更新检查对象
 */

public class UpdateChecker {

    /**
     * Built in the constructor, so the Handler binds to the Looper of the thread creating this
     * checker; the updater callback only posts messages to it, whichever thread it runs on.
     */
    private UpdateHandler handler;
    private Context appContext;
    private ClientUpdater clientUpdater;
    private Activity activity;
    /**
     * Static so the static nested handler can read them; each checkUpdate call overwrites them for
     * every checker in the process.
     */
    private static boolean showResultToast = true;
    private static boolean limitUpdateTimes = true;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        handler = new UpdateHandler(activity);
        clientUpdater = ClientUpdater.getInstance(appContext);
    }


    /**
     * showResultToast gates the no-update and error toasts; showTimesLimit turns on the throttling
     * in showUpdateDialog. configureUpdater runs first so the request carries the current ids and
     * channel.
     */
    public void checkUpdate(boolean showResultToast, boolean showTimesLimit) {
        configureUpdater();
        limitUpdateTimes = showTimesLimit;
        UpdateChecker.showResultToast = showResultToast;
        clientUpdater.checkUpdate(updaterCallback);
    }


    /**
     * Sets the device ids, the product line, the channel read from the raw resource and the config
     * switch on the shared updater before each check.
     */
    private void configureUpdater() {
        clientUpdater.setCuid(LoginManager.getCuid());
        clientUpdater.setDxmCuid(LoginManager.getClientId());
        clientUpdater.setProdline("licai");
        clientUpdater.setChannel(readChannel());
        clientUpdater.setUseCfg(AppFlags.stethoEnabled);
    }

    /**
     * Reads R.raw.tnconfig one byte at a time into a buffer that doubles when full, so a 1500-byte
     * resource grows it from 1024 to 2048. The String uses the platform default charset and leaves
     * out the final byte read: a 10-byte resource yields 9 bytes. An empty resource gives a length
     * of -1, the String constructor throws, and the outer catch returns an empty string, as it
     * does for any other exception.
     */
    private String readChannel()  {
        try {
            InputStream inputStream = appContext.getResources().openRawResource(
                    R.raw.tnconfig);
            byte[] data = new byte[1024];
            int char_one = 0;
            int char_num = 0;
            try {
                // A read error ends the loop but keeps the bytes read so far.
                while ((char_one = inputStream.read()) != -1) {
                    if (char_num == data.length) {
                        data = Arrays.copyOf(data, data.length * 2);
                    }
                    data[char_num] = (byte) (char_one);
                    char_num += 1;
                }
            } catch (IOException e) {
            }
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            return new String(data, 0, char_num - 1);
        }catch (Exception e) {
            return "";
        }
    }



    /**
     * These callbacks only write prefs, post an event and send handler messages; all toasts and
     * dialogs happen later in the handler.
     */
    private IClientUpdaterCallback updaterCallback = new IClientUpdaterCallback() {
        @Override
        public void onError(JSONObject responseObj) {
            AppLog.appendToFile("update onError:" + responseObj.toString());
            // The error toast is shown by the handler only when showResultToast is set.
            handler.sendEmptyMessage(UpdateHandler.MSG_UPDATE_ERROR);

        }

        @Override
        public void onCompleted(ClientUpdateInfo updateInfo,
                                RuleInfo rule) {
            AppLog.debug("dxm update onCompleted:" + updateInfo.status + ", " + updateInfo.downUrl);
            if (updateInfo == null) {
                return;
            }
            // Status 0 stores status "0" and the installed app's version code, ignoring pref
            // failures; any status other than 0, 1 or 2 is dropped silently.
            if (updateInfo.status == 0) {
                //不需要更新
                try {
                    PrefStore.UpdatePrefs.setUpdateStatus("0");
                    PrefStore.UpdatePrefs.setUpdateVersionCode("" + AppUtils.getVersionCode(appContext));
                } catch (Exception e) {
                }
                handler.sendEmptyMessage(UpdateHandler.MSG_NO_NEW_VERSION);
            } else if (updateInfo.status == 1) {
                //需要更新
                PrefStore.UpdatePrefs.setUpdateVersionCode(updateInfo.vcode+"");
                // Status 1 stores the server's version code and status, then posts an EventBus
                // Message with what 1006 before asking the handler for the update dialog.
                PrefStore.UpdatePrefs.setUpdateStatus(updateInfo.status+"");
                Message msg = Message.obtain();
                msg.what = 1006;
                EventBus.getDefault().post(msg);

                Message message = new Message();
                message.obj = updateInfo;
                message.what = UpdateHandler.MSG_SHOW_UPDATE_DIALOG;
                // The rule's maxTimes travels in arg1; the handler replaces zero or negative
                // values with 10.
                message.arg1 = rule.maxTimes;
                handler.sendMessage(message);
            } else if (updateInfo.status == 2) {
                //引导打开指定应用
                try {
                    // Status 2 stores the same prefs as status 0, then asks the handler for the
                    // guide dialog that opens another app.
                    PrefStore.UpdatePrefs.setUpdateStatus("0");
                    PrefStore.UpdatePrefs.setUpdateVersionCode("" + AppUtils.getVersionCode(appContext));
                } catch (Exception e) {
                }
                Message message = handler.obtainMessage(UpdateHandler.MSG_SHOW_GUIDE_DIALOG, updateInfo);
                message.sendToTarget();
            }

        }

        @Override
        public void onFetched(JSONObject responseObj) {
            AppLog.appendToFile("update onFetched:" + responseObj.toString());
        }
    };


    /**
     * A static nested class, so it keeps no implicit reference to the checker; it remembers the
     * last update info and the download directory between the dialog and the later download start.
     */
    private static class UpdateHandler extends Handler {
        /**
         * Message codes shared with the callback above; only their being distinct matters to the
         * switch.
         */
        static final int MSG_UPDATE_ERROR = 4;
        static final int MSG_SHOW_GUIDE_DIALOG = 3;
        static final int MSG_SHOW_UPDATE_DIALOG = 1;
        static final int MSG_NO_NEW_VERSION = 2;
        private Activity activity = null;
        private ClientUpdateInfo updateInfo;
        private String downloadDir;
        private int maxTimes = 10;

        UpdateHandler(Activity activity) {
            WeakReference<Activity> weakReference = new WeakReference<>(activity);
            this.activity = weakReference.get();
            // The download directory is fixed under external storage and is created here when it
            // does not exist yet.
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/DxmFinance/";

            File portFile = new File(downloadDir);

            if (!portFile.exists()) {
                portFile.mkdirs();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NO_NEW_VERSION: {
                    if (showResultToast) {
                        ToastUtils.show(activity.getString(R.string.no_new_version));
                    }
                    break;
                }
                case MSG_UPDATE_ERROR: {
                    if (showResultToast) {
                        ToastUtils.show(activity.getString(R.string.check_update_error));
                    }
                    break;
                }
                case MSG_SHOW_GUIDE_DIALOG: {
                    updateInfo = (ClientUpdateInfo) msg.obj;
                    if (updateInfo != null) {
                        showGuideDialog();
                    }
                    break;
                }
                case MSG_SHOW_UPDATE_DIALOG: {
                    updateInfo = (ClientUpdateInfo) msg.obj;
                    // The fallback keeps maxTimes at 1 or more, so the modulo in showUpdateDialog
                    // never divides by zero.
                    maxTimes = msg.arg1 > 0 ? msg.arg1 : 10;
                    if (updateInfo != null) {
                        showUpdateDialog(maxTimes);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        private void showUpdateDialog(int maxTimes) {
            // Nothing is shown once the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            try {
                if (updateInfo != null) {
                    boolean isForceUpdate = false;
                    if (updateInfo.isForceUpdate == 1) {
                        isForceUpdate = true;
                    }
                    // Throttling applies only to optional updates while limiting is on: a
                    // persisted counter rises on every check and the dialog appears only when the
                    // old count is a multiple of maxTimes. With maxTimes 3, counts 0 and 3 show
                    // it, counts 1 and 2 return early, so the first and fourth checks show the
                    // dialog. Forced updates neither show conditionally nor touch the counter.
                    if (limitUpdateTimes && !isForceUpdate && maxTimes > 0) {
                        int showTimes = CommonConfig.getInstance().getInt("DMX_UPDATE_TIMES_LIMIT", 0);
                        if (showTimes % maxTimes != 0) {
                            CommonConfig.getInstance().putInt("DMX_UPDATE_TIMES_LIMIT", showTimes + 1);
                            return;
                        }
                        CommonConfig.getInstance().putInt("DMX_UPDATE_TIMES_LIMIT", showTimes + 1);
                    }
                    // Passes the force flag, title and message from the update info, with
                    // onDialogConfirm as the confirm action.
                    UpdateDialogs.showUpdateDialog(activity
                            , isForceUpdate
                            , updateInfo.title
                            , updateInfo.message
                            , this::onDialogConfirm);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        private void onDialogConfirm(View view) {

            // APK updates download through the service, jump-URL updates open the URL in the
            // in-app browser, and any other download type does nothing.
            if (updateInfo.downloadType == DownloadType.TYPE_APK) {

                // Mounted external storage is required because the download directory lives there.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtils.show(activity.getString(R.string.sd_card_not_mounted));
                    return;
                }

                // A null result from the permission check is taken as both permissions granted;
                // otherwise they are requested with code 22, which onRequestPermissionsResult
                // matches to resume.
                if (PermissionUtils.checkPermissions(activity,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }) == null) {
                    this.startDownloadService();
                } else {
                    PermissionUtils.requestPermissions(activity,
                            22,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            });
                }

            } else if (updateInfo.downloadType == DownloadType.TYPE_JUMP_URL) {
                WebBrowser.start(activity, updateInfo.jumpUrl);
            }
        }

        /**
         * The extra keys "UpdateInfo" and "TargetFileDir" must match those DxmUpdateService reads
         * in onStart. On O and later the service is started in the foreground, which that service
         * answers by calling startForeground on each start.
         */
        public void startDownloadService() {
            try {
                Intent intent = new Intent(activity, DxmUpdateService.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("UpdateInfo", updateInfo);
                intent.putExtras(bundle);
                // 此处固定规定安装包所在目录
                intent.putExtra("TargetFileDir", downloadDir);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent);
                } else {
                    activity.startService(intent);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        /**
         * Shows the guide dialog only on a live activity, with the open-newest button wired to
         * openGuideTarget and the force flag taken from isForceUpdate == 1.
         */
        private void showGuideDialog() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            try {
                if (updateInfo != null) {
                    boolean isForceUpdate = false;
                    if (updateInfo.isForceUpdate == 1) {
                        isForceUpdate = true;
                    }
                    UpdateDialogs
                            .showUpdateDialogWithCancel(
                                    activity
                                    , isForceUpdate
                                    , false
                                    , activity.getString(R.string.open_newest)
                                    , updateInfo.guideTitle
                                    , updateInfo.guideMessage
                                    , this::openGuideTarget
                            );
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        private void openGuideTarget(View view) {
            String pkgName = updateInfo.pkgName;
            // Nothing happens when the package name is empty or the package manager finds no
            // launch intent for it.
            if (!TextUtils.isEmpty(pkgName)) {
                Intent activityIntent = activity.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (activityIntent != null) {
                    // NEW_TASK starts the target app in its own task.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(activityIntent);
                }
            }
        }
    }


    /**
     * Must be called from the hosting Activity's permission callback. It ignores grantResults and
     * re-checks both permissions, starting the download only when the check now returns null.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == 22) {
            if (PermissionUtils.checkPermissions(activity,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }) == null) {
                if (handler != null) {
                    handler.startDownloadService();
                }
            }
        }
    }

}
