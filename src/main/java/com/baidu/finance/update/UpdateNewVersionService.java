/*
 * Downloads a client update from a started service and mirrors its state in one status-bar
 * notification. Each start request rebuilds the notification objects and registers a
 * DownloadStatusReceiver once for the progress and status actions. When the intent carries update
 * info and a target directory, the request hands them to ClientUpdater. A static started flag
 * stops another request from launching a second download until onDestroy or stopDownload clears
 * it. Static helpers that take the service instance let other code read and write its progress and
 * Download fields and push progress or failure text to the notification.
 */
package com.baidu.finance.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.finance.R;
import com.dalvolor.update.ClientUpdater;
import com.dalvolor.update.download.Download;
import com.dalvolor.update.download.DownloadState;
import com.dalvolor.update.model.ClientUpdateInfo;

import unnamed.DownloadStatusReceiver;

public class UpdateNewVersionService extends Service {

    /**
     * Broadcast actions the receiver filter is built from; the static getters below expose them so
     * senders use the same strings.
     */
    private static String progressAction = "com.dalvolor.update.download.PROGRESS_CHANGE";
    private static String statusAction = "com.dalvolor.update.download.STATUS_CHANGE";
    /**
     * Exposed only through getDownloadInfoAction; registerStatusReceiver does not add it to the
     * filter.
     */
    private static String downloadInfoAction = "com.baidu.finance.update.UPDATE_DOWN_LOAD_INFO";

    /**
     * Static, so the last update info outlives a service instance; any start request carrying
     * extras overwrites it, even when no download begins.
     */
    private static ClientUpdateInfo updateInfo;
    private static DownloadState downloadState;
    private RemoteViews remoteViews;
    private PendingIntent pendingIntent;
    private NotificationManager notificationManager;
    private Notification notification;
    private int progress;
    private DownloadStatusReceiver statusReceiver;

    /**
     * Static accessor that takes the service instance, so code holding a reference can read the
     * per-instance progress; setProgress is its writer.
     */
    public static int getProgress(UpdateNewVersionService newVersionService) {
        return newVersionService.progress;
    }

    private Download download;
    private Context context;
    private ClientUpdater clientUpdater;
    private String targetFileDir;
    /**
     * Static guard against parallel downloads, shared by every instance in the process: set just
     * before startDownload, cleared in onDestroy and stopDownload.
     */
    private static boolean started = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        context = this;
        this.clientUpdater = ClientUpdater.getInstance(this);
        // This runs on every start request, before the extras check, so the receiver and the
        // notification objects exist even when no download begins. The receiver is registered
        // once and unregistered in onDestroy.
        if (statusReceiver == null) {
            registerStatusReceiver();
        }
        // Runs on every start, replacing the notification, its RemoteViews and pending intent, so
        // later updates draw onto a fresh layout.
        initNotification();

        // The intent is null when the system restarts the service, and getExtras() returns null
        // when it carries no extras; then nothing is downloaded.
        Bundle extra = intent != null ? intent.getExtras() : null;
        if (extra != null) {
            // The extras are read under the keys UpdateInfo and TargetFileDir; both must be
            // present, along with a ClientUpdater, for a download to begin.
            updateInfo = (ClientUpdateInfo)extra.getSerializable("UpdateInfo");
            targetFileDir = intent.getStringExtra("TargetFileDir");
            if (updateInfo != null && targetFileDir != null && this.clientUpdater != null && !started) {
                // Set before the call so a start request that arrives during the download fails
                // the !started check.
                started = true;
                startDownload(this.clientUpdater, updateInfo, targetFileDir);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        started = false;
        this.stopSelf();
        super.onDestroy();
    }

    public void stopDownload() {
        // Clearing the guard lets a later start request with extras begin a new download.
        started = false;
        this.stopSelf();
        super.onDestroy();
    }

    private void registerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();        
        intentFilter.addAction(progressAction);
        intentFilter.addAction(statusAction);
        statusReceiver = new DownloadStatusReceiver(this);
        registerReceiver(statusReceiver, intentFilter);
    }
    
    private void initNotification() {
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_download);
        Intent nullIntent = new Intent();
        // The pending intent wraps an empty intent with no target, and FLAG_IMMUTABLE stops its
        // holder from filling that intent in.
        pendingIntent = PendingIntent.getActivity(this,0,nullIntent,PendingIntent.FLAG_IMMUTABLE);
    }

    public static String getProgressAction() {
        return progressAction;
    }
    
    public static String getStatusAction() {
        return statusAction;
    }

    public static String getDownloadInfoAction() {
        return downloadInfoAction;
    }

    public static DownloadState getDownloadState() {
        return downloadState;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static DownloadState setDownloadState(DownloadState downloadState) {
        UpdateNewVersionService.downloadState = downloadState;
        return downloadState;
    }

    public void startDownload(ClientUpdater clientUpdater, ClientUpdateInfo appInfo, String targetDir) {
        clientUpdater.startDownload(appInfo, targetDir);
    }

    public static int setProgress(UpdateNewVersionService newVersionService, int progress) {
        newVersionService.progress = progress;
        return progress;
    }

    public static Download getDownload(UpdateNewVersionService newVersionService) {
        return newVersionService.download;
    }

    /**
     * Static bridge to the private showDownloadProgress for callers that hold the service
     * instance.
     */
    public static void notifyDownloadProgress(UpdateNewVersionService newVersionService,
            String info, int progress) {
        newVersionService.showDownloadProgress(info, progress);
    }
    
    public static void notifyDownloadFailed(UpdateNewVersionService newVersionService, String info) {
        newVersionService.showDownloadFailed(info);
    }

    public static Download setDownload(UpdateNewVersionService newVersionService, Download download) {
        newVersionService.download = download;
        return download;
    }

    public static NotificationManager getNotificationManager(UpdateNewVersionService newVersionService) {
        return newVersionService.notificationManager;
    }

    /**
     * Switches the layout to tip mode and shows the app name with the failure text. It posts under
     * id 0, so it replaces the progress notification instead of adding a second one.
     */
    private void showDownloadFailed(String appName){
        updateViewVisibility(false);
        remoteViews.setTextViewText(R.id.statusbar_download_title, appName);
        remoteViews.setTextViewText(R.id.download_complete_tip, getResources().getString(R.string.download_failed_tips));
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        notification.icon = R.drawable.icon_notification;
        
        notificationManager.notify(0, notification);
    }
    
    /**
     * Progress is drawn against a fixed maximum of 100 and printed as a percentage: 42 fills the
     * bar to 42 of 100 and sets the text to "42%". Each call re-posts under id 0, which updates
     * the same notification.
     */
    private void showDownloadProgress(String appName, int progress){
        updateViewVisibility(true);
        remoteViews.setProgressBar(R.id.statusbar_progress,100,progress,false);
        remoteViews.setTextViewText(R.id.statusbar_download_title, appName);
        remoteViews.setTextViewText(R.id.statusbar_download_progress, String.valueOf(progress) + "%");
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        notification.icon = R.drawable.icon_notification;
        notificationManager.notify(0, notification);
    }
    
    /**
     * Shows either the progress bar and percentage text or the completion tip, never both. It
     * creates the RemoteViews if they are missing, so it also works before initNotification has
     * run.
     */
    private void updateViewVisibility(Boolean showProgress){
        if(remoteViews == null){
            remoteViews = new RemoteViews(getPackageName(),R.layout.notification_download);
        }
        if(showProgress){
            remoteViews.setViewVisibility(R.id.statusbar_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.statusbar_download_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.download_complete_tip, View.GONE);
        }else{
            remoteViews.setViewVisibility(R.id.statusbar_progress, View.GONE);
            remoteViews.setViewVisibility(R.id.statusbar_download_progress, View.GONE);
            remoteViews.setViewVisibility(R.id.download_complete_tip, View.VISIBLE);
        }
    }

}
