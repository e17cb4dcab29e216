/*
 * Downloads an update package in a started Android service and mirrors the download in a
 * status-bar notification. Each start rebuilds the notification, registers a broadcast receiver
 * once per instance and, given update info and a target directory with no download running, hands
 * both to the shared ClientUpdater. When stethoEnabled is set, updater logging is switched on and
 * the channel and config switch are applied first. Progress broadcasts redraw notification id 0; a
 * finished state clears it and stops the service, and a FAILED state also posts a failure notice.
 * Merge and signature-failure broadcasts are only logged.
 */
package com.sylara.finance.common.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dalvolor.update.ClientUpdater;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.dalvolor.update.download.Download;
import com.dalvolor.update.download.DownloadState;
import com.baidu.finance.R;
import com.dalvolor.update.util.LogUtil;
import com.sylara.finance.app.common.AppFlags;

import home.cards.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class UpdateService extends Service {
    /**
     * Created on the first start of this instance and unregistered in onDestroy; the null check in
     * onStart keeps repeated starts from registering it twice.
     */
    private BroadcastReceiver progressReceiver = null;
    private static String progressAction = "com.dalvolor.update.download.PROGRESS_CHANGE";
    private static String statusAction = "com.dalvolor.update.download.STATUS_CHANGE";
    /**
     * Registered alongside the progress and status actions; handleBroadcast matches all four
     * ignoring case.
     */
    private static String signatureFailAction = "com.dalvolor.update.RSA.STATUS_FAIL";
    private static String mergeAction = "com.dalvolor.update.download.STATUS_MERGE";
    private Context context;
    private Download download;
    private static DownloadState downloadState;
    private ClientUpdater clientUpdater;
    private static ClientUpdateInfo updateInfo;
    private int progress;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private String targetFileDir;
    private Notification notification;
    private PendingIntent pendingIntent;
    /**
     * Static, so it outlives one service instance within the process; set just before a download
     * starts and cleared in stopUpdate and onDestroy.
     */
    private static boolean downloading;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Assigned before configureUpdater, since readTnConfig reads the resource through this
        // context and returns an empty string when it is null.
        context = this;
        //拿到更新的升级句柄
        clientUpdater = ClientUpdater.getInstance(this);
        // The channel and config switch are applied only when stethoEnabled is true; the config
        // switch then follows mockEnabled, not stethoEnabled.
        if (AppFlags.stethoEnabled) {
            // 初始化log
            LogUtil.setDebug(AppFlags.stethoEnabled);
            // 设置外部配置
            configureUpdater();
        }
        if (progressReceiver == null) {
            registerProgressReceiver();
        }
        // Runs on every start; on O and later it calls startForeground, which a service launched
        // with startForegroundService has to do promptly.
        initNotification();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                updateInfo = (ClientUpdateInfo) bundle.getSerializable("UpdateInfo");
                // 安装包所在目录由启动方传入
                targetFileDir = intent.getStringExtra("TargetFileDir");
                // The download starts only when every input is present and none is running, so a
                // repeated start while downloading just refreshes the notification.
                if (updateInfo != null && targetFileDir != null && clientUpdater != null && !downloading) {
                    downloading = true;
                    startDownload(clientUpdater, updateInfo, targetFileDir);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        downloading = false;
        super.onDestroy();
        unregisterReceiver(progressReceiver);
        stopSelf();
    }

    /**
     * Clears the flag so a later start can download again, then asks the system to stop the
     * service.
     */
    public void stopUpdate() {
        downloading = false;
        stopSelf();
        super.onDestroy();
    }

    private void configureUpdater() {
        clientUpdater.setChannel(readTnConfig());
        clientUpdater.setUseCfg(AppFlags.mockEnabled);
    }

    /**
     * Reads the raw resource byte by byte into a buffer that doubles from 1024 when full, and
     * decodes all but the final byte read with the platform default charset, so 10 bytes yield 9.
     * A read error keeps the bytes read so far; exceptions from opening the resource or building
     * the String are not caught here.
     */
    private String readTnConfig() {
        if (context == null || context.getResources() == null) {
            return "";
        }
        // 读取tnconfig文件
        InputStream inputStream = context.getResources().openRawResource(
                R.raw.tnconfig);
        byte[] data = new byte[1024];
        int char_one = 0;
        int char_num = 0;
        try {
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
    }


    private void registerProgressReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(progressAction);
        filter.addAction(statusAction);
        filter.addAction(signatureFailAction);
        filter.addAction(mergeAction);
        progressReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without an action are dropped; any exception while handling, such as
                // a null download extra, is logged instead of escaping the receiver.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                try {
                    handleBroadcast(intent);
                } catch (Exception ex) {
                    AppLog.logException(ex);
                }
            }
        };
        registerReceiver(progressReceiver, filter);
    }

    private void handleBroadcast(Intent intent) {

        // Progress broadcasts carry an int "progress" (0 when absent) and a serializable download
        // whose file name titles the notification.
        if (intent.getAction().equalsIgnoreCase(progressAction)) {
            progress = intent.getIntExtra("progress", 0);
            AppLog.appendToFile("progress:" + progress);
            download = (Download) intent.getSerializableExtra("download");
            showProgressNotification(download.getFileName(), progress);
        } else if (intent.getAction().equalsIgnoreCase(statusAction)) {
            downloadState = (DownloadState) intent.getSerializableExtra("state");
            AppLog.appendToFile("state change:" + downloadState.name());
            download = (Download) intent.getSerializableExtra("download");
            // FINISHED cancels the progress notification (id 0) and stops the service.
            if (downloadState == DownloadState.FINISHED) {
                AppLog.appendToFile("download state finish!!!");
                notificationManager.cancel(0);
                stopUpdate();

            } else if (downloadState == DownloadState.FAILED) {
                // Only FAILED counts as a failure here: it cancels id 0, stops the service, then
                // posts the failure view under id 0 so it remains after the stop.
                AppLog.appendToFile("download state failed!!!");
                notificationManager.cancel(0);
                stopUpdate();
                showFailedNotification(download.getFileName());
            } else if (downloadState == DownloadState.DOWNLOADING) {
                AppLog.appendToFile("download state downloading!!!");
            }

        } else if (intent.getAction().equalsIgnoreCase(mergeAction)) {
            // Merge and signature-failure broadcasts only write a log line; neither changes the
            // notification nor stops the service.
            AppLog.appendToFile("合并patch包");
        } else if (intent.getAction().equalsIgnoreCase(signatureFailAction)) {
            AppLog.appendToFile("安装包存在被劫持风险，已删除");
        }
    }

    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On O and later a channel is needed; the notification built here is the foreground
        // notification with id 1, separate from id 0 used for progress and failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "dxmUpdate";
            String channelName = "升级";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
            notification = builder.build();
            startForeground(1, notification);
        } else {
            // Before O a bare Notification is used; its view, content intent and icon are filled
            // in each time progress or failure is shown.
            notification = new Notification();
        }
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_download);

        // Wraps an empty Intent; it is attached as the content intent of each posted notification.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(), 0);
    }


    //下载失败显示通知
    private void showFailedNotification(String fileName) {
        //如果失败
        setNotificationVisibility(false);

        remoteViews.setTextViewText(R.id.statusbar_download_title, fileName);
        remoteViews.setTextViewText(R.id.download_complete_tip, getResources().getString(R.string.download_failed_tips));

        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        notification.icon = R.drawable.icon_notification;
        notificationManager.notify(0, notification);
    }

    private void showProgressNotification(String fileName, int progress){
        setNotificationVisibility(true);
        // The bar's maximum is 100, so a progress of 42 fills 42 of 100 and the text reads "42%".
        remoteViews.setProgressBar(R.id.statusbar_progress, 100, progress, false);
        remoteViews.setTextViewText(R.id.statusbar_download_title, fileName);
        remoteViews.setTextViewText(R.id.statusbar_download_progress, String.valueOf(progress) + "%");

        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        notification.icon = R.drawable.icon_notification;
        notificationManager.notify(0, notification);
    }


    //控制通知栏
    private void setNotificationVisibility(Boolean showProgress){
        // Recreates the views if absent, then shows either the progress bar with its percentage or
        // the completion tip, never both at once.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_download);
        }
        if (showProgress) {
            remoteViews.setViewVisibility(R.id.statusbar_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.statusbar_download_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.download_complete_tip, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.statusbar_progress, View.GONE);
            remoteViews.setViewVisibility(R.id.statusbar_download_progress,  View.GONE);
            remoteViews.setViewVisibility(R.id.download_complete_tip, View.VISIBLE);

        }
    }

    public void startDownload(ClientUpdater clientUpdater, ClientUpdateInfo info,
                               String targetFileDir) {
        // Completion and failure come back only through the broadcasts handled above, not through
        // a return value.
        clientUpdater.startDownload(info, targetFileDir);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }
}
