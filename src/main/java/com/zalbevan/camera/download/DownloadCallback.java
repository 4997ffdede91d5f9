/*
 * Adapts FileDownloadListener events to the project's own task type. Each final library callback
 * wraps the BaseDownloadTask with Downloader.Task.of and forwards it, along with its byte counts
 * or error, to the matching on method. Every on method is empty by default, so a subclass
 * overrides only the events it handles. Because the library callbacks are final, subclasses cannot
 * override them.
 */
package com.zalbevan.camera.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Download events of one task, on the main thread. Subclasses override the events they need.
 */
public abstract class DownloadCallback extends FileDownloadListener {

    protected void onPending(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void onCompleted(DownloadTask task) {
    }

    protected void onPaused(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void onError(DownloadTask task, Throwable throwable) {
    }

    protected void onWarn(DownloadTask task) {
    }

    @Override
    protected final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // soFarBytes and totalBytes are passed on unchanged, as the library's int values.
        onPending(Downloader.Task.of(task), soFarBytes, totalBytes);
    }

    @Override
    protected final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onProgress(Downloader.Task.of(task), soFarBytes, totalBytes);
    }

    @Override
    protected final void completed(BaseDownloadTask task) {
        onCompleted(Downloader.Task.of(task));
    }

    @Override
    protected final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onPaused(Downloader.Task.of(task), soFarBytes, totalBytes);
    }

    @Override
    protected final void error(BaseDownloadTask task, Throwable e) {
        // The library's throwable is forwarded as is, with no wrapping.
        onError(Downloader.Task.of(task), e);
    }

    @Override
    protected final void warn(BaseDownloadTask task) {
        onWarn(Downloader.Task.of(task));
    }
}
