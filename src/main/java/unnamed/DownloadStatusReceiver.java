/*
 * Feeds the update client's broadcasts back into a running UpdateNewVersionService through the
 * service's static accessors. Each intent that has an action first stores its download on the
 * service. The progress action then records the new progress and redraws the notification. The
 * status action records the new state and acts only on a finished or failed one.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.finance.update.UpdateNewVersionService;
import com.dalvolor.update.download.Download;
import com.dalvolor.update.download.DownloadState;

/**
 * Follows the update client's download broadcasts for UpdateNewVersionService: progress moves the
 * notification's bar; a finished download clears it and stops the service; a failed one stops it
 * and says so.
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    private final UpdateNewVersionService service;

    public DownloadStatusReceiver(UpdateNewVersionService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both branches compare the action, so an intent without one is dropped before anything is
        // stored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // The download is stored even when the action matches neither the progress action nor the
        // status action.
        Download download = (Download) intent.getSerializableExtra("download");
        UpdateNewVersionService.setDownload(service, download);
        if (intent.getAction().equals(UpdateNewVersionService.getProgressAction())) {
            // A missing progress extra counts as 0. The notification shows the value setProgress
            // returns, not the raw extra.
            int progress = UpdateNewVersionService.setProgress(service, intent.getIntExtra("progress", 0));
            UpdateNewVersionService.notifyDownloadProgress(service, download.getFileName(), progress);
        } else if (intent.getAction().equals(UpdateNewVersionService.getStatusAction())) {
            // The state is recorded before it is checked, so any other state only updates what the
            // service holds.
            DownloadState state = UpdateNewVersionService.setDownloadState((DownloadState) intent.getSerializableExtra("state"));
            if (state == DownloadState.FINISHED) {
                // Notification id 0 is cancelled before the download is stopped.
                UpdateNewVersionService.getNotificationManager(service).cancel(0);
                service.stopDownload();
            } else if (state == DownloadState.FAILED || state == DownloadState.FAILED_MD5) {
                // On failure the download is stopped first, and then the failure notice is posted
                // with the file's name.
                service.stopDownload();
                UpdateNewVersionService.notifyDownloadFailed(service, download.getFileName());
            }
        }
    }
}
