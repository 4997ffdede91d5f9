/*
 * Keeps download records in step with download tasks: each callback looks up the record stored
 * under the task's URL, rewrites its status code and byte counts, then writes the record back
 * through the supplied DownloadStore. Every callback except onPending also copies the task's tag.
 * When a URL has no stored record, the callback changes nothing, so a record must be in the store
 * before its download reports events.
 */
package com.zalbevan.camera.modules.store.filters;

import com.zalbevan.camera.download.DownloadCallback;
import com.zalbevan.camera.download.DownloadTask;
import com.zalbevan.camera.download.model.DownloadInfo;

/**
 * Mirrors the state of download tasks into the records kept by a {@link DownloadStore}.
 */
public class FilterDownloadListener extends DownloadCallback {

    /**
     * Storage keyed by download URL; a null result from getRecord makes every callback skip the
     * event.
     */
    public interface DownloadStore {
        DownloadInfo getRecord(String key);

        void putRecord(String key, DownloadInfo value);
    }

    private DownloadStore store;

    public FilterDownloadListener(DownloadStore store) {
        this.store = store;
    }

    private DownloadInfo findRecord(String key) {
        return store.getRecord(key);
    }

    private void storeRecord(String key, DownloadInfo value) {
        store.putRecord(key, value);
    }

    @Override
    protected void onPending(DownloadTask task, int startPos, int length) {
        // The start position and length become the so-far and total byte counts, and the tag is
        // left as it was.
        DownloadInfo record = findRecord(task.getUrl());
        if (record != null) {
            record.setStatus(1);
            record.setSoFarBytes(startPos);
            record.setTotalBytes(length);
            storeRecord(task.getUrl(), record);
        }
    }

    @Override
    protected void onProgress(DownloadTask task, int count, int total) {
        DownloadInfo record = findRecord(task.getUrl());
        if (record != null) {
            record.setStatus(3);
            record.setSoFarBytes(count);
            record.setTotalBytes(total);
            record.setTag(task.getTag());
            storeRecord(task.getUrl(), record);
        }
    }

    @Override
    protected void onPaused(DownloadTask task, int progress, int total) {
        DownloadInfo record = findRecord(task.getUrl());
        if (record != null) {
            record.setSoFarBytes(progress);
            record.setTotalBytes(total);
            record.setStatus(-2);
            record.setTag(task.getTag());
            storeRecord(task.getUrl(), record);
        }
    }

    @Override
    protected void onWarn(DownloadTask task) {
        DownloadInfo record = findRecord(task.getUrl());
        if (record != null) {
            // Only the status and tag change here, so the byte counts keep their values from the
            // last pending, progress or pause event.
            record.setStatus(-4);
            record.setTag(task.getTag());
            storeRecord(task.getUrl(), record);
        }
    }

    @Override
    protected void onError(DownloadTask task, Throwable ex) {
        DownloadInfo record = findRecord(task.getUrl());
        if (record != null) {
            // The Throwable is not stored, so the record shows that an error happened only through
            // its status.
            record.setStatus(-1);
            record.setTag(task.getTag());
            storeRecord(task.getUrl(), record);
        }
    }

    @Override
    protected void onCompleted(DownloadTask task) {
        DownloadInfo record = findRecord(task.getUrl());
        if (record != null) {
            // -3 is the status FilterManager.getDownloadedFilters looks for. The so-far count is
            // copied from the stored total rather than taken from the task, and the target path
            // saved here is the file that method checks on disk.
            record.setStatus(-3);
            record.setSoFarBytes(record.getTotalBytes());
            record.setPath(task.getTargetPath());
            record.setTag(task.getTag());
            storeRecord(task.getUrl(), record);
        }
    }
}
