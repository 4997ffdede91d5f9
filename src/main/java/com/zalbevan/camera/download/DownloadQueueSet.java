package com.zalbevan.camera.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of tasks started together or one after another, all reporting to one callback.
 */
public class DownloadQueueSet {
    private final FileDownloadQueueSet queueSet;

    public DownloadQueueSet(DownloadCallback callback) {
        queueSet = new FileDownloadQueueSet(callback);
    }

    /**
     * The library's queue set needs no preparation; kept for the callers' order of calls.
     */
    public void prepare() {
    }

    public DownloadQueueSet downloadSequentially(List<DownloadTask> tasks) {
        queueSet.downloadSequentially(unwrap(tasks));
        return this;
    }

    public DownloadQueueSet downloadTogether(List<DownloadTask> tasks) {
        queueSet.downloadTogether(unwrap(tasks));
        return this;
    }

    public void start() {
        queueSet.start();
    }

    private static List<BaseDownloadTask> unwrap(List<DownloadTask> tasks) {
        List<BaseDownloadTask> list = new ArrayList<>();
        for (DownloadTask task : tasks) {
            list.add(((Downloader.Task) task).task);
        }
        return list;
    }
}
