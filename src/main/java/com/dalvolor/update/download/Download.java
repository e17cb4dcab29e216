/*
 * Serializable record of one download: source URL, expected MD5, save directory, file name,
 * current state, percent progress and failure reason. DownloadManager fills in the save path and
 * file name, then keeps changing the state, progress and failure reason as the download runs. The
 * same object is then put into broadcast intents through putExtra, which requires it to be
 * Serializable.
 */
package com.dalvolor.update.download;

import java.io.Serializable;

public class Download implements Serializable {

  private String downloadId;
  private String downloadUrl;
  private String fileMd5;
  /**
   * Directory, not a full path; the file is created as savePath/fileName.
   */
  private String savePath;
  /**
   * Null after a successful finish; otherwise a readable message set together with a FAILED or
   * FAILED_MD5 state.
   */
  private String failReason;
  /**
   * Whole percent from 0 to 100, or 0 while the content length is unknown.
   */
  private int progress;
  private DownloadState downloadState;
  private String fileName;

  public String getDownloadId() {
    return this.downloadId;
  }

  public DownloadState getDownloadState() {
    return this.downloadState;
  }

  public String getDownloadUrl() {
    return this.downloadUrl;
  }

  public String getFailReason() {
    return this.failReason;
  }

  public String getFileMd5() {
    return this.fileMd5;
  }

  public String getFileName() {
    return this.fileName;
  }

  public int getProgress() {
    return this.progress;
  }

  public String getSavePath() {
    return this.savePath;
  }

  public void setDownloadId(String downloadId) {
    this.downloadId = downloadId;
  }

  public void setDownloadState(DownloadState downloadState) {
    this.downloadState = downloadState;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public void setFailReason(String failReason) {
    this.failReason = failReason;
  }

  public void setFileMd5(String fileMd5) {
    this.fileMd5 = fileMd5;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  /**
   * Lists every field on one line for logging; nulls print as "null".
   */
  public String toString() {
    return "downloadId = " + this.downloadId + ",downloadUrl = " + this.downloadUrl + ",savePath = " + this.savePath + ",fileMd5 = " + this.fileMd5 + ",failReason = " + this.failReason + ",progress = " + this.progress + ",downloadState = " + this.downloadState + ", fileName = " + this.fileName;
  }
}
