/*
 * Appends a batch of lines to a log file on a worker thread and, when compress is set, turns that
 * file into an encrypted ".sec.zip" beside it. The constructor copies the lines, so later changes
 * to the caller's list do not reach the write. Both the append and the compression thread lock on
 * the class, so writes and compression from all instances run one at a time.
 */
package home.cards;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class LogWriteTask implements Runnable {
    private String path;
    private ArrayList<String> lines = new ArrayList<String>();
    private boolean compress;

    public LogWriteTask(String filePath, ArrayList<String> logs, boolean compress) {
        lines.addAll(logs);
        path = filePath;
        this.compress = compress;
    }

    @Override
    public void run() {
        writeAndUpload(lines);
    }

    private void writeAndUpload(ArrayList<String> logs) {
        synchronized (LogWriteTask.class) {
            if (logs != null) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                try {
                    writeLines(path, logs);
                    if (compress) {
                        // This thread takes the class lock, so no write can append to path while
                        // this thread is zipping it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (LogWriteTask.class) {
                                try {
                                    // Each step runs only if the previous one did not throw:
                                    // "a.stat" becomes "a.stat.zip", the original is deleted, the
                                    // zip is encrypted to "a.stat.sec.zip", and the plain zip is
                                    // deleted.
                                    String zipPath = path + ".zip";
                                    ZipUtils.zip(path, zipPath);
                                    StatLogUploader.deleteFileAt(path);
                                    String secZip = path + ".sec.zip";
                                    AesFileCipher.createDefault()
                                            .encryptFile(new File(zipPath), new File(secZip));
                                    StatLogUploader.deleteFileAt(zipPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                }
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    /**
     * Creates the file if missing and appends each line plus "\n". Failures are logged, not
     * thrown, and an empty list writes nothing.
     */
    private void writeLines(String logPath, ArrayList<String> lines) {
        if (logPath == null || TextUtils.isEmpty(logPath)) {
            return;
        }
        File logFile = new File(logPath);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (Exception e) {
                AppLog.logException(e);
                return;
            }
        }
        FileWriter fout = null;
        try {
            // Append mode lets successive batches accumulate in one file; FileWriter uses the
            // platform default charset.
            fout = new FileWriter(logFile, true);
            for (String item : lines) {
                fout.write(item + "\n");
            }
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                AppLog.logException(e);
            }
        }
    }
}
