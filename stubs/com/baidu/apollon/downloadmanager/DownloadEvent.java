// Stand-in for the Baidu apollon base SDK's download progress: the state of one download.
package com.baidu.apollon.downloadmanager;

public class DownloadEvent {

    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private final int status;

    public DownloadEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
