// Stand-in for the Baidu apollon base SDK's download manager: the wallet's plugin server cannot be had, so nothing is enqueued (id -1).
package com.baidu.apollon.downloadmanager;

import android.content.Context;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance(Context context) {
        return INSTANCE;
    }

    public long enqueue(String name, String url, boolean visibleInUi, boolean wifiOnly, boolean notify) {
        return -1;
    }

    public void registerListener(Context context, long downloadId, DownloadListener listener) {
    }

    public void unregisterListener(Context context, long downloadId, DownloadListener listener) {
    }

    public void remove(long downloadId) {
    }

    public interface DownloadListener {

        void onDownloadChanged(DownloadEvent event);
    }
}
