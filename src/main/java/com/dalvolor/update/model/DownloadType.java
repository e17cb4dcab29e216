/*
 * How an update is fetched: as an APK, through a jump URL, or an error state.
 */
package com.dalvolor.update.model;

public enum DownloadType {
    TYPE_APK,
    TYPE_JUMP_URL,
    TYPE_ERROR
}
