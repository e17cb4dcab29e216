package home.cards;

import android.content.Context;

/**
 * Uploads a log that an earlier run already zipped and encrypted.
 */
public class SecZipLogTask implements Runnable {

    private String secZipPath;
    private StatInfo statConfig;
    private Context appContext;

    public SecZipLogTask(String secZipPath, StatInfo statInfo, Context context) {
        this.secZipPath = secZipPath;
        this.statConfig = statInfo;
        this.appContext = context;
    }

    @Override
    public void run() {
        StatLogUploader.uploadLogFile(secZipPath, statConfig, appContext);
        // The pending key is the path that LogUploadTask queued, here the encrypted file itself.
        LogUploadTask.removeFromPending(secZipPath);
    }
}
