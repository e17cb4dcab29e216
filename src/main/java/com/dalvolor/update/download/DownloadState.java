/*
 * States a download passes through, reported in status broadcasts.
 */
package com.dalvolor.update.download;

public enum DownloadState {
    NONE,
    DOWNLOADING,
    FAILED,
    FAILED_MD5,
    FINISHED
}
