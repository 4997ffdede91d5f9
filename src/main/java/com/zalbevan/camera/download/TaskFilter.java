package com.zalbevan.camera.download;

import com.zalbevan.camera.download.model.DownloadModel;

public interface TaskFilter {

    boolean accept(DownloadModel info);

    int getValue(String url, int downId);
}
