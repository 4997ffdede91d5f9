/*
 * Pairs a payload of any type with its download record; the payload is fixed at construction,
 * while setDownloadInfo can later swap in a different record.
 */
package com.zalbevan.camera.model;

import com.zalbevan.camera.download.model.DownloadInfo;
import com.zalbevan.camera.utility.EscapeProguard;

public class DownloadData<T> implements EscapeProguard {
  private T data;
  private DownloadInfo downloadInfo;

  public DownloadData(T data, DownloadInfo downloadInfo) {
    this.data = data;
    this.downloadInfo = downloadInfo;
  }

  public T getData() {
    return data;
  }

  public DownloadInfo getDownloadInfo() {
    return downloadInfo;
  }

  public void setDownloadInfo(DownloadInfo downloadInfo) {
    this.downloadInfo = downloadInfo;
  }
}
