/*
 * Declares a filter over library download records and a per-URL value lookup keyed by download id.
 */
package com.zalbevan.camera.download;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface TaskFilter {

    boolean accept(FileDownloadModel info);

    int getValue(String url, int downId);
}
