// Stand-in for the Baidu apollon base SDK's download progress: the state of one download (8 done, 16 failed).
package com.baidu.apollon.downloadmanager;

public class DownloadEvent {

    private final int status;

    public DownloadEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
