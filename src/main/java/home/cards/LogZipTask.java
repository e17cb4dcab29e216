/*
 * Turns a finished log file into an encrypted upload, in a fixed order. It zips logPath to
 * logPath.zip, deletes the original, encrypts the zip into logPath.sec.zip, deletes the zip,
 * uploads, and then drops logPath from the pending list; an exception at any step stops the rest.
 */
package home.cards;

import android.content.Context;

import java.io.File;

public class LogZipTask implements Runnable {

    private String logPath;
    private StatInfo statConfig;
    private Context appContext;

    public LogZipTask(String logPath, StatInfo statInfo, Context context) {
        this.logPath = logPath;
        this.statConfig = statInfo;
        this.appContext = context;
    }

    @Override
    public void run() {
        try {
            String zipLogPath = logPath + ".zip";
            ZipUtils.zip(logPath, zipLogPath);
            StatLogUploader.deleteFileAt(logPath);

            String cipherLogPath = logPath + ".sec.zip";
            AesFileCipher.createDefault().encryptFile(new File(zipLogPath), new File(cipherLogPath));

            StatLogUploader.deleteFileAt(zipLogPath);
            StatLogUploader.uploadLogFile(cipherLogPath, statConfig, appContext);
            // uploadLogFile() catches its own failures, so this still runs when the upload failed;
            // the .sec.zip is then left on disk.
            LogUploadTask.removeFromPending(logPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
