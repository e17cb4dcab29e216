/*
 * Scans the stat log directory and hands each log file to a background task, after first reporting
 * accumulated server and network error counts. pendingFiles is shared by all instances and records
 * paths already handed off, so a later scan skips them until removeFromPending clears them. The
 * whole scan holds the class lock, so concurrent scans cannot dispatch the same file twice. Files
 * ending in ".sec.zip" go to SecZipLogTask, and ".stat" files other than the one being written go
 * to LogZipTask. Empty files and any other files are deleted.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.pandora.utils.net.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

public class LogUploadTask implements Runnable {

    private StatInfo statInfo;
    /**
     * Holds paths built as logDir + name, so removeFromPending must receive the same string.
     */
    private static Vector<String> pendingFiles = new Vector<String>();
    private Context context;

    public LogUploadTask(StatInfo statInfo, Context context) {
        this.statInfo = statInfo;
        this.context = context;
    }

    public static void removeFromPending(String path) {
        try {
            pendingFiles.remove(path);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        String logDir = StatLogUploader.getStatLogDir(context);
        uploadLogs(logDir);
    }

    private void uploadLogs(String logDir) {
        synchronized (LogUploadTask.class) {
            if (TextUtils.isEmpty(logDir)) {
                return;
            }
            File dir = new File(logDir);
            File list[] = dir.listFiles();
            if (list == null) {
                return;
            }
            if (list == null) {
                return;
            }
            // Offline scans return before the error counters are read, so the counts are kept for
            // a later connected scan.
            if (!NetworkUtil.isNetworkConnected(context)) {
                return;
            }
            int serverErrorCount =
                    CommonConfig.getInstance().getInt(StatLogger.serverErrorKey, 0);
            if (serverErrorCount > 0) {
                // The counter is cleared before reporting, so a report that fails is not retried
                // with the same count.
                CommonConfig.getInstance().putInt(StatLogger.serverErrorKey, 0);
                try {
                    HashMap extras = new HashMap<>(1);
                    extras.put("SERVER_ERROR_LOG_COUNT",serverErrorCount + "");
                    CrabInfo info =  new CrabInfo.Builder(this.getClass().getName())
                            .setMessage("【LOG ERROR】上传埋点服务器异常统计总数")
                            .setType(CrabInfo.Type.LOG_UPLOAD_ERROR)
                            .setExtras(extras)
                            .build();
                    CrashReporter.report(info);
                }catch (Exception e) {

                }
            }
            int netErrorCount =
                    CommonConfig.getInstance().getInt(StatLogger.netErrorKey, 0);
            if (netErrorCount > 0) {
                CommonConfig.getInstance().putInt(StatLogger.netErrorKey, 0);
                try {
                    HashMap extras = new HashMap<>(1);
                    extras.put("NET_ERROR_LOG_COUNT",netErrorCount + "");
                    CrabInfo info =  new CrabInfo.Builder(this.getClass().getName())
                            .setMessage("【LOG ERROR】上传埋点网络异常统计总数")
                            .setType(CrabInfo.Type.LOG_UPLOAD_NET_ERROR)
                            .setExtras(extras)
                            .build();
                    CrashReporter.report(info);
                }catch (Exception e) {

                }
            }
            for (File single : list) {
                if (single == null || !single.isFile()) {
                    continue;
                }
                String name = single.getName();
                if (single.length() == 0L) {
                    single.delete();
                    continue;
                }
                // No separator is added, so logDir must end with one: "/x/logs/" + "a.stat" gives
                // "/x/logs/a.stat".
                String wholePath = logDir + name;
                if (pendingFiles.contains(wholePath)) {
                    continue;
                }
                if (wholePath.trim().toLowerCase().endsWith(".sec.zip")) {
                    pendingFiles.add(wholePath);
                    StatThreadPool.getInstance().execute(new SecZipLogTask(wholePath, statInfo, context));
                } else if (wholePath.trim().toLowerCase().endsWith(".stat")) {
                    // The file currently being appended to is left for a later scan.
                    if (!wholePath.equals(StatLogger.getCurrentLogPath())) {
                        pendingFiles.add(wholePath);
                        StatThreadPool.getInstance().execute(new LogZipTask(logDir + name, statInfo, context));
                    }
                } else {
                    // Anything else is deleted, such as a plain "a.stat.zip" left when encryption
                    // fails in LogWriteTask.
                    single.delete();
                }
            }
        }
    }

}
