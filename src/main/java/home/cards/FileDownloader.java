/*
 * Downloads a URL into a file in the background and reports the outcome to a listener on the main
 * thread. A DownloadTask is configured through chained setters and then handed to enqueue, which
 * validates it, starts an OkHttp call and records the task so cancelAll can cancel its call. The
 * response body is read fully into memory and written under the task's directory. The file is then
 * passed to the listener's onBackground hook off the main thread, and the file that hook returns
 * is delivered to onSuccess.
 */
package home.cards;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayOkHttpInstrument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class FileDownloader {
    private OkHttpClient client = new OkHttpClient();
    private List<DownloadTask> tasks = new ArrayList<>();

    public static class DownloadTask {
        private String url;
        private String directory;
        private String fileName;
        private DownloadListener listener;
        private Call call;

        /**
         * Setting the URL also derives the file name from the text after the last '/', so
         * setFileName must be called afterwards to override it. A URL ending in "/files/app.zip"
         * gives "app.zip"; a URL ending in '/' or containing no '/' gives "", which enqueue
         * rejects. An empty URL leaves the current name unchanged.
         */
        public DownloadTask setUrl(String url) {
            this.url = url;
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf('/');
                if (index == -1) {
                    fileName = "";
                } else {
                    fileName = url.substring(index + 1);
                }
            }
            return this;
        }

        public String getDirectory() {
            return directory;
        }

        public DownloadTask setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public DownloadTask setDirectory(File directory) {
            return setDirectory(directory.getAbsolutePath());
        }

        public String getFileName() {
            return fileName;
        }

        public DownloadTask setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public String getFullPath() {
            // Returns "" unless both parts are set, and adds a separator only when the directory
            // lacks a trailing one: "/data/dl" and "/data/dl/" both give "/data/dl/app.zip".
            if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
                return "";
            }
            if (directory.charAt(directory.length() - 1) == File.separatorChar) {
                return directory + fileName;
            } else {
                return directory + File.separator + fileName;
            }
        }

        public DownloadTask setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

    }

    /**
     * Every method is a no-op default, so callers override only what they need. If onBackground
     * returns null, onSuccess is never called.
     */
    public static class DownloadListener {
        public void onFailure(Exception e) {

        }

        public void onSuccess(File file) {

        }

        public File onBackground(File file) {
            return file;
        }
    }

    public void enqueue(final DownloadTask task) {
        // An invalid task is dropped after a log line; its listener is never called, and the task
        // is not recorded for cancellation.
        if (TextUtils.isEmpty(task.url)) {
            AppLog.appendToFile("url is empty!");
            return;
        }
        if (TextUtils.isEmpty(task.directory)) {
            AppLog.appendToFile("directory is empty!");
            return;
        }
        if (TextUtils.isEmpty(task.fileName)) {
            AppLog.appendToFile("filename is empty!");
            return;
        }
        Request request = new Request.Builder()
                .url(task.url)
                .build();
        Call call = XrayOkHttpInstrument.newCall(client, request);
        call.enqueue(new Callback() {
            // Listener callbacks other than onBackground are posted to the main looper, so they
            // run on the UI thread even though OkHttp invokes this callback on a worker thread.
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                if (task.listener != null) {
                    handler.post(() -> notifyFailure(task, e));
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response){
                if (!response.isSuccessful()) {
                    // A failed status still has its body closed before onFailure is reported.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    if (task.listener != null) {
                        handler.post(() -> notifyNotSuccessful(task));
                    }
                    return;
                }
                if (response.body() == null) {
                    if (task.listener != null) {
                        handler.post(() -> notifyNullBody(task));
                    }
                    return;
                }
                FileOutputStream fos = null;
                try {
                    // The whole body is buffered in memory before anything is written. An empty
                    // body is reported as a failure, and no file is created.
                    byte[] bytes = response.body().bytes();
                    if (bytes == null || bytes.length == 0) {
                        if (task.listener != null) {
                            handler.post(() -> notifyEmpty(task));
                        }
                        return;
                    }
                    // mkdirs creates any missing parent directories. An existing file with the
                    // same name is overwritten, because the stream is opened without append.
                    new File(task.directory).mkdirs();
                    File file = new File(task.directory, task.fileName);
                    fos = new FileOutputStream(file);
                    fos.write(bytes);
                    if (task.listener != null) {
                        // onBackground runs on the OkHttp worker thread, after the bytes are
                        // written but before the finally block closes the stream.
                        File f = task.listener.onBackground(file);
                        if (f != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> notifySuccess(task, f));
                        }
                    }
                } catch (final Exception e) {
                    // Any exception from reading, writing or onBackground becomes onFailure on the
                    // main thread.
                    if (task.listener != null) {
                        handler.post(() -> notifyFailure(task, e));
                    }
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            AppLog.logException(e);
                        }
                    }
                }
            }

            private void notifyNotSuccessful(DownloadTask task) {
                task.listener.onFailure(new Exception("Response is not successful"));
            }

            private void notifyNullBody(DownloadTask task) {
                task.listener.onFailure(new Exception("Response body is null"));
            }

            private void notifyEmpty(DownloadTask task) {
                task.listener.onFailure(new Exception("Response bytes are empty"));
            }

            private void notifySuccess(DownloadTask task, File file) {
                task.listener.onSuccess(file);
            }

            private void notifyFailure(DownloadTask task, Exception e) {
                task.listener.onFailure(e);
            }
        });
        // The call is stored only after it has been enqueued. The task stays in the list until
        // cancelAll clears it.
        task.call = call;
        tasks.add(task);
    }

    public void cancelAll() {
        try {
            // The list is cleared even if a cancel throws, because the loop's exception is caught
            // before clear runs.
            for (DownloadTask task : tasks) {
                if (task != null && task.call != null) {
                    task.call.cancel();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        tasks.clear();
    }
}
