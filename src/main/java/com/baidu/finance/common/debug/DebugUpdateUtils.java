/*
 * Downloads an APK through the system DownloadManager and installs it when that download finishes.
 * startDownload enqueues the request and returns its id but does not store it. For the receiver to
 * act, the caller must put that id in downloadId, and registerDownloadReceiver must already have
 * run. On a completion broadcast the receiver looks up downloadId, opens the package installer for
 * a successful file and then ends the app process, or shows a toast if the download failed.
 */
package com.baidu.finance.common.debug;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class DebugUpdateUtils {

    /**
     * This id is shared between startDownload's caller and the receiver; -1 means no download is
     * tracked, and every completion broadcast is then ignored.
     */
    public static long downloadId = -1;

    public static void registerDownloadReceiver(Application application) {
        IntentFilter i = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        application.registerReceiver(receiver, i);
    }

    /**
     * The receiver gets completion broadcasts for any download and narrows them to downloadId by
     * querying the manager.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (downloadId != -1) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query3 = new DownloadManager.Query();
                query3.setFilterById(downloadId);
                Cursor c = downloadManager.query(query3);
                // If the manager has no row for the id, nothing happens beyond closing the cursor.
                if (c.moveToFirst()) {
                    int status = c.getInt(c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Paused, pending and running states need no action here.
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
                            if (downloadFileUri != null) {
                                // The installer is given downloadFileUri, the content URI of the
                                // file that startDownload writes.
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                                // This flag is needed because the activity is started from a
                                // receiver context, not from an activity.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(intent1);
                                // The app's own process ends right after the installer is
                                // launched.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                c.close();
            }
        }
    };

    public static void queryDebugUpdate(final Activity activity) {

    }

    public static long startDownload(Context context, String url, String title, String description) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The request is limited to Wi-Fi, so on other networks it stays queued.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setTitle(title);
        request.setDescription(description);
        String mimeString = "application/vnd.android.package-archive";
        request.setMimeType(mimeString);
        // The returned id must be saved in downloadId for the receiver to handle this download.
        return downloadManager.enqueue(request);
    }

}
