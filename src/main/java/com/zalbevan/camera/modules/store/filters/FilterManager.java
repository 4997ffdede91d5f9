/*
 * Holds the app-wide list of store filters and tells registered listeners when one of them
 * finishes downloading. The single instance registers its download callback with DownloadManager2
 * when it is built. On each completed task, the callback finds the filter whose description equals
 * the task URL and notifies every listener. getDownloadedFilters uses the same description-as-URL
 * key to read download records. Both lookups find nothing until setFilters has supplied a
 * non-empty list.
 */
package com.zalbevan.camera.modules.store.filters;

import android.text.TextUtils;

import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.download.DownloadCallback;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.download.DownloadTask;
import com.zalbevan.camera.download.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterManager {

    public interface FilterUpdateListener {

        void onFilterUpdated(MediaItem item);

    }

    private static FilterManager instance;

    private List<MediaItem> filters;

    private List<FilterUpdateListener> listeners;


    private FilterManager() {
        // Field initializers run before the constructor body, so downloadCallback is already built
        // when it is handed to the download manager.
        DownloadManager2.getInstance().addListener(downloadCallback);
    }

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }

        return instance;
    }

    private DownloadCallback downloadCallback = new DownloadCallback() {

        // This is a linear search, and the first match wins, so duplicate descriptions resolve to
        // the earliest filter in the list.
        private MediaItem findItem(String key) {
            if (filters == null || filters.size() == 0) {
                return null;
            }
            for (MediaItem item : filters) {
                if (TextUtils.equals(item.description, key)) {
                    return item;
                }
            }
            return null;
        }

        @Override
        protected void onCompleted(DownloadTask task) {
            MediaItem item = findItem(task.getUrl());
            if (item != null) {
                // Only completions are handled, and tasks whose URL matches no filter are ignored.
                notifyFilterUpdated(item);
            }
        }
    };

    public void addFilterUpdateListener(FilterUpdateListener listener) {
        // The list is created on first registration; adding the same listener twice makes it
        // notified twice.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeFilterUpdateListener(FilterUpdateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void notifyFilterUpdated(MediaItem item) {
        if (listeners != null && listeners.size() > 0) {
            for (FilterUpdateListener listener : listeners) {
                listener.onFilterUpdated(item);
            }
        }
    }


    /**
     * Returns the filters whose download has completed and whose file is present on disk.
     */
    public List<MediaItem> getDownloadedFilters() {
        if (filters == null || filters.size() == 0) {
            return new ArrayList<>(0);
        }

        List<MediaItem> downloadedFilters = new ArrayList<>();
        DownloadManager2 downloadManager = DownloadManager2.getInstance();
        for (MediaItem item : filters) {
            DownloadInfo info = downloadManager.getTaskInfo(item.description);
            // Example: a filter whose record has status -3 and a path to an existing, non-empty
            // regular file is included, while a record with that status whose file is missing or
            // empty is skipped.
            if (info != null && info.getStatus() == -3) {
                String filePath = info.getPath();
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists() && file.isFile() && file.length() > 0) {
                        downloadedFilters.add(item);
                    }
                }
            }
        }

        return downloadedFilters;
    }


    /**
     * The incoming list is copied, so later changes to the caller's list do not reach this
     * manager; a null argument throws NullPointerException in either branch.
     */
    public void setFilters(List<MediaItem> filters) {
        if (this.filters == null) {
            this.filters = new ArrayList<>(filters);
        } else {
            this.filters.clear();
            this.filters.addAll(filters);
        }
    }
}
