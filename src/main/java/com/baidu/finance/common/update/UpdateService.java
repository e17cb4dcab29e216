/*
 * Runs a background download of an app update through ClientUpdater and mirrors its progress in a
 * status-bar notification. Each start command makes sure one broadcast receiver for the library's
 * progress, status, merge and fail actions is registered and rebuilds the notification objects.
 * When the intent carries update info and a target directory, it starts a download unless the
 * static updating flag shows one is already running. Broadcasts go through handleBroadcast, which
 * refreshes the progress notification, or clears it and stops the service on finish, cancel or
 * failure. The static updating flag is reset in stopUpdate and onDestroy.
 */
package com.baidu.finance.common.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.finance.R;

import toast.ErrorLogger;

public class UpdateService extends Service {
	/**
	 * Created and registered on the first start command only; onDestroy unregisters it.
	 */
	private BroadcastReceiver downloadReceiver = null;
	private ClientUpdater clientUpdater;
	/**
	 * These four action strings form the receiver's filter and are matched case-insensitively in
	 * handleBroadcast.
	 */
	private static String progressAction = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
	private static String statusAction = "com.baidu.clientupdate.download.STATUS_CHANGE";
	private static String failAction = "com.baidu.clientupdate.RSA.STATUS_FAIL";
	private static String mergeAction = "com.baidu.clientupdate.download.STATUS_MERGE";
	/**
	 * Last percentage read from a progress broadcast, default 0 when the extra is absent.
	 */
	private int progress;
	private Download download;
	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;
	private PendingIntent pendingIntent;
	private static DownloadState currentState;
	private static ClientUpdateInfo updateInfo;
	private String targetFileDir;
	/**
	 * Static guard: while true, further start commands with update extras are ignored instead of
	 * starting a second download.
	 */
	private static boolean updating = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only by start commands.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Setup runs before the intent is checked, so the receiver and notification objects exist
		// even when the intent is null and the method returns early.
		super.onStart(intent, startId);
		context = this;
		clientUpdater = ClientUpdater.getInstance(this);
		if (downloadReceiver == null) {
			registerDownloadReceiver();
		}
		initNotification();
		
		Bundle data = null;
		if(intent != null) {
			data = intent.getExtras();
		}else {
			return;
		}
		if(data != null) {
			updateInfo = (ClientUpdateInfo) data.getSerializable("UpdateInfo");
			targetFileDir = intent.getStringExtra("TargetFileDir");
			// The flag is set before the download begins, so if two start commands carry extras,
			// the second sees updating true and skips.
			if (updateInfo != null && targetFileDir != null && clientUpdater != null && !updating) {
				updating = true;
				startDownload(clientUpdater, updateInfo, targetFileDir);     
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Clearing the flag lets a later start command begin a new download.
		updating = false;
		super.onDestroy();
		clientUpdater.cancelAutoCheckUpdate();
		unregisterReceiver(downloadReceiver);
		stopSelf();
	}

	/**
	 * Clears the guard and asks the system to stop the service; called from handleBroadcast once a
	 * download ends.
	 */
	public void stopUpdate() {
		updating = false;
		stopSelf();
		super.onDestroy();
	}
	
	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(progressAction);
		filter.addAction(statusAction);
		filter.addAction(failAction);
		filter.addAction(mergeAction);
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent == null || TextUtils.isEmpty(intent.getAction())) {
					return;
				}
				// Exceptions from handling, such as a broadcast without the expected extras, are
				// logged rather than thrown out of onReceive.
				try {
					handleBroadcast(intent);
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			}
		};
		registerReceiver(downloadReceiver, filter);
	}

	private void handleBroadcast(Intent intent) {
		if (intent.getAction().equalsIgnoreCase(progressAction)) {
			// Title comes from the Download extra's file name, and the percentage drives the bar.
			progress = intent.getIntExtra("progress", 0);
			ErrorLogger.logDebug("progress:" + progress);
			download = (Download) intent.getSerializableExtra("download");
			showProgressNotification(download.mFileName, progress);
		} else if (intent.getAction().equalsIgnoreCase(statusAction)) {
			currentState = (DownloadState) intent.getSerializableExtra("state");
			ErrorLogger.logDebug("state change:" + currentState.name());
			download = (Download) intent.getSerializableExtra("download");
			// Finish and cancel both remove notification id 0, the id every notice here uses, and
			// stop the service.
			if (currentState == DownloadState.CANCEL || currentState == DownloadState.FINISH) {
				ErrorLogger.logDebug("download state finish!!!");
				notificationManager.cancel(0);
				stopUpdate();
			} else if (currentState == DownloadState.FAILED) {
				ErrorLogger.logDebug("download state failed!!!");
				notificationManager.cancel(0);
				stopUpdate();
				// The failure notice is posted after the progress notice is cancelled, reusing id
				// 0, so it remains visible after the service stops.
				showFailedNotification(download.mFileName);
			} else if (currentState == DownloadState.DOWNLOADING) {
				ErrorLogger.logDebug("download state downloading!!!");
			}
		} else if (intent.getAction().equalsIgnoreCase(mergeAction)) {
			ErrorLogger.logDebug("合并patch包");
		} else if (intent.getAction().equalsIgnoreCase(failAction)) {
			ErrorLogger.logDebug("安装包存在被劫持风险，已删除");
		}
	}

	private void initNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		remoteViews = new RemoteViews(getPackageName(), R.layout.notification_download);
		// Wraps an empty Intent with request code 0 and no flags; both show methods attach it as
		// the content intent.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
	}

	private void showFailedNotification(String titleText) {
		// False hides the bar and percentage and shows the completion tip, which here carries the
		// failure text.
		setNotificationVisible(false);
		remoteViews.setTextViewText(R.id.statusbar_download_title, titleText);
		remoteViews.setTextViewText(R.id.download_complete_tip, getResources().getString(R.string.download_failed_tips));
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notification.icon = R.drawable.icon_notification;
		notificationManager.notify(0, notification);
	}

	private void showProgressNotification(String titleText, int progress) {
		setNotificationVisible(true);
		// The bar's maximum is 100, so progress is a percentage: a value of 42 fills the bar to
		// 42/100 and shows "42%".
		remoteViews.setProgressBar(R.id.statusbar_progress, 100, progress, false);
		remoteViews.setTextViewText(R.id.statusbar_download_title, titleText);
		remoteViews.setTextViewText(R.id.statusbar_download_progress, String.valueOf(progress) + "%");
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notification.icon = R.drawable.icon_notification;
		notificationManager.notify(0, notification);
	}

	private void setNotificationVisible(Boolean isShowProgress) {
		// Recreates the layout if it was never built, so visibility changes always have a target.
		if(remoteViews == null) {
			remoteViews = new RemoteViews(getPackageName(), R.layout.notification_download);
		}
		if (isShowProgress) {
			remoteViews.setViewVisibility(R.id.statusbar_progress, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.statusbar_download_progress, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.download_complete_tip, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.statusbar_progress, View.GONE);
			remoteViews.setViewVisibility(R.id.statusbar_download_progress, View.GONE);
			remoteViews.setViewVisibility(R.id.download_complete_tip, View.VISIBLE);
		}
	}
	
	public void startDownload(final ClientUpdater clientUpdater, final ClientUpdateInfo clientUpdateInfo, String targetFileDir) {
		// Only starts the library's download; its outcome arrives later through the broadcasts
		// handled above.
		clientUpdater.startDownload(clientUpdateInfo, targetFileDir);
	}
}
