/*
 * Manages file downloads through one shared instance that wraps Downloader. It sets the save root
 * directory, starts single or queued downloads, and answers status, size and path queries by URL.
 * It also clears tasks for media names found in a newer sync response but not the older one. Every
 * lookup turns a URL into a task id with toTaskId, so ids of started tasks and later queries line
 * up. Progress and state events from every started task go to one static dispatcher, which
 * forwards each event to the registered listeners under the class lock.
 */
package com.zalbevan.camera.download;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.zalbevan.camera.CameraApp;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.model.FileDownloadTaskAtom;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zalbevan.camera.download.model.DownloadInfo;
import com.zalbevan.camera.media.Album;
import com.zalbevan.camera.media.MediaItem;
import com.zalbevan.camera.media.SyncResponse;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;
import com.zalbevan.camera.utility.InternalFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DownloadManager2 {

    /**
     * Built lazily by getInstance and kept for the life of the process.
     */
    private static DownloadManager2 instance;

    /**
     * Registered callbacks, guarded by the class lock in addListener, removeListener and every
     * dispatcher method. The LinkedHashSet keeps registration order, so listeners are notified in
     * the order they were added, and adding an equal callback twice keeps one entry.
     */
    private static HashSet<DownloadCallback> listeners = new LinkedHashSet<>();

    /**
     * Single callback given to every task this class starts, directly in startDownload or through
     * the queue in startDownloads. Each method iterates the live set while holding the class lock.
     * A listener must therefore not add or remove listeners from inside a callback, and a slow
     * listener delays other threads' registration and events until it returns.
     */
    private static final DownloadCallback dispatcher = new DownloadCallback() {
        @Override
        protected void onWarn(DownloadTask task) {
            synchronized (DownloadManager2.class) {
                if (isNotEmpty(listeners)) {
                    for (DownloadCallback listener : listeners) {
                        listener.onWarn(task);
                    }
                }
            }
        }

        @Override
        protected void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
            synchronized (DownloadManager2.class) {
                if (isNotEmpty(listeners)) {
                    for (DownloadCallback listener : listeners) {
                        listener.onProgress(task, soFarBytes, totalBytes);
                    }
                }
            }
        }

        @Override
        protected void onPending(DownloadTask task, int soFarBytes, int totalBytes) {
            synchronized (DownloadManager2.class) {
                if (isNotEmpty(listeners)) {
                    for (DownloadCallback listener : listeners) {
                        listener.onPending(task, soFarBytes, totalBytes);
                    }
                }
            }
        }

        @Override
        protected void onError(DownloadTask task, Throwable throwable) {
            synchronized (DownloadManager2.class) {
                if (isNotEmpty(listeners)) {
                    for (DownloadCallback listener : listeners) {
                        listener.onError(task, throwable);
                    }
                }
            }
        }

        @Override
        protected void onCompleted(DownloadTask task) {
            synchronized (DownloadManager2.class) {
                if (isNotEmpty(listeners)) {
                    for (DownloadCallback listener : listeners) {
                        listener.onCompleted(task);
                    }
                }
            }
        }

        @Override
        protected void onPaused(DownloadTask task, int soFarBytes, int totalBytes) {
            synchronized (DownloadManager2.class) {
                if (isNotEmpty(listeners)) {
                    for (DownloadCallback listener : listeners) {
                        listener.onPaused(task, soFarBytes, totalBytes);
                    }
                }
            }
        }
    };

    /**
     * Installs TaskIdGenerator through Downloader.setup before forcing the singleton, so the
     * generator is in place when the constructor calls Downloader.init. Call this before any
     * getInstance.
     */
    public static void init(Application app) {
        Downloader.setup(app).idGenerator(new TaskIdGenerator());
        DownloadManager2.getInstance();
    }

    /**
     * Sets the library's default save root first, because toTaskId, findExistingPath and every
     * setPath call read it back. It then initialises Downloader and calls clearAllTaskData, once,
     * when the singleton is created.
     */
    private DownloadManager2() {
        FileDownloadUtils.setDefaultSaveRootPath(getDownloadDir());

        Downloader.init(CameraApp.getInstance());
        Downloader.getInstance().clearAllTaskData();
    }

    /**
     * Double-checked creation. The second null check under the lock stops two threads that both
     * saw null from constructing twice.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Describes a task that was just queued. Its status is 0, which isDownloading counts as not
     * downloading, and its id is the one toTaskId gives for later lookups. Path and byte counts
     * are left unset.
     */
    private DownloadInfo buildTaskInfo(String url) {
        return new DownloadInfo.Builder().setUrl(url).setStatus(0).setId(toTaskId(url)).build();
    }

    /**
     * Rebuilds the location under the default root that the library derives for this URL and
     * returns it only if a file exists there. Returns null when the path is empty, no file exists,
     * or the library throws a RuntimeException.
     */
    private String findExistingPath(String url) {
        try {
            String realPath = FileDownloadUtils.generateFilePath(FileDownloadUtils.getDefaultSaveRootPath(), FileDownloadUtils.generateFileName(url));

            if (!TextUtils.isEmpty(realPath) && fileExists(realPath)) {
                return realPath;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * False for an empty path, or when the File check throws, for example with a
     * SecurityException.
     */
    private boolean fileExists(String path) {
        try {
            return !TextUtils.isEmpty(path) && (new File(path)).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isEmpty(String url) {
        return TextUtils.isEmpty(url);
    }

    /**
     * Ids here include the default root path, while syncFiles passes an empty path for the same
     * kind of id. Tasks are saved into the root as a directory, so their ids are directory ids.
     */
    private int toTaskId(String url) {
        return FileDownloadUtils.generateId(url, FileDownloadUtils.getDefaultSaveRootPath(), true);
    }

    /**
     * Treats null and empty alike, so syncFiles can stop on either.
     */
    private boolean isSetEmpty(Set<String> set) {
        return set == null || set.size() <= 0;
    }

    /**
     * Gathers the distinct non-empty descriptions of all items across all albums; syncFiles uses
     * them as file names. Returns null for a null response or no albums, but an empty set when
     * albums exist and no item has a description. Two items sharing a description count once.
     */
    public Set<String> collectFileNames(SyncResponse response) {
        if (response == null) {
            return null;
        }

        Album[] albums = response.groups;

        if (albums == null || albums.length <= 0) {
            return null;
        }

        Set<String> fileNames = new HashSet<>();

        for (Album album : albums) {
            MediaItem[] items = album.items;

            if (items == null || items.length <= 0) {
                continue;
            }

            for (MediaItem item : items) {
                if (!TextUtils.isEmpty(item.description)) {
                    fileNames.add(item.description);
                }
            }
        }

        return fileNames;
    }

    /**
     * Converts a finished-task record. Status is forced to -3, the value isDownloaded treats as
     * downloaded. Both so-far and total bytes are the size of the file on disk, so a 2048-byte
     * file reads as 2048 of 2048.
     */
    private DownloadInfo toTaskInfo(FileDownloadTaskAtom pair) {
        if (pair == null) {
            return null;
        }

        return new DownloadInfo.Builder().setId(pair.getId()).setUrl(pair.getUrl())
                .setPath(pair.getPath()).setStatus(-3)
                .setSoFarBytes(InternalFileUtils.fileSize(pair.getPath())).setTotalBytes(InternalFileUtils.fileSize(pair.getPath())).build();
    }

    /**
     * Converts a live library record. When the record reports 0 bytes so far, the count is asked
     * for again through getDownloadedSize, using the task id derived from the record's URL.
     */
    private DownloadInfo toTaskInfo(FileDownloadModel info) {
        if (info == null) {
            return null;
        }

        return new DownloadInfo.Builder().setId(info.getId()).setUrl(info.getUrl())
                .setStatus(info.getStatus()).setTotalBytes(info.getTotal())
                .setPath(info.getTargetFilePath())
                .setSoFarBytes(info.getSoFar() == 0 ? getDownloadedSize(info.getUrl()) : info.getSoFar()).build();
    }

    /**
     * Picks the save root. It uses the app's external files subdirectory named download when
     * external storage is mounted or not removable and that directory is available. Otherwise it
     * uses the cache directory path plus /download.
     */
    private String getDownloadDir() {
        String downloadPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            final File externalFilesDir = CameraApp.getInstance().getExternalFilesDir("download");
            if (externalFilesDir != null) {
                downloadPath = externalFilesDir.getPath();
            }
        }

        // If external storage is not currently mounted, look for the file in private storage.
        if (TextUtils.isEmpty(downloadPath)) {
            downloadPath = String.format("%s/download", CameraApp.getInstance().getCacheDir().getPath());
        }

        return downloadPath;
    }

    /**
     * Null-safe size check shared by the dispatcher and startDownloads. It takes the raw
     * Collection type, so it accepts both sets and lists.
     */
    private static boolean isNotEmpty(Collection collection) {
        return collection != null && collection.size() > 0;
    }

    /**
     * Null is ignored, and removing a listener that was never added changes nothing.
     */
    public void removeListener(DownloadCallback listener) {
        if (listener == null) {
            return;
        }

        synchronized (DownloadManager2.class) {
            listeners.remove(listener);
        }
    }

    /**
     * Null is ignored, so the dispatcher never calls a null listener.
     */
    public void addListener(DownloadCallback listener) {
        if (listener == null) {
            return;
        }

        synchronized (DownloadManager2.class) {
            listeners.add(listener);
        }
    }

    /**
     * Clears library tasks for every file name present in newResponse but absent from oldResponse.
     * For example, old names {a, b} and new names {b, c} clear only c. The id is what generateId
     * gives for c with an empty path and the directory flag, and the path is what getFilePath(c)
     * reports. Nothing is cleared when either response yields no names or the new names add
     * nothing.
     */
    public void syncFiles(final SyncResponse oldResponse, final SyncResponse newResponse) {
        Observable<Boolean> clearTask = Observable.just(getDownloadDir())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String dir) {
                        try {
                            Set<String> oldFileNames = collectFileNames(oldResponse);
                            Set<String> newFileNames = collectFileNames(newResponse);

                            if (isSetEmpty(oldFileNames)) {
                                return false;
                            }

                            if (isSetEmpty(newFileNames)) {
                                return false;
                            }

                            // Changing this set is harmless because collectFileNames builds a
                            // fresh set on each call.
                            newFileNames.removeAll(oldFileNames);

                            if (isSetEmpty(newFileNames)) {
                                return false;
                            }

                            for (String fileName : newFileNames) {
                                // Each clear has its own catch, so one failing name does not stop
                                // the rest.
                                try {
                                    Downloader.getInstance().clear(FileDownloadUtils.generateId(fileName, "", true), getFilePath(fileName));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // True once the loop has run, even if some clears failed.
                            return true;
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            return false;
                        }
                    }
                });

        // The boolean result is ignored, and errors go to EmptyErrorAction.
        RxHelper.subscribeAsyncWithError(clearTask, new Action1<Boolean>() {
            @Override
            public void call(Boolean ret) {

            }
        }, new EmptyErrorAction());
    }

    /**
     * Starts one download into the default root, treated as a directory. It uses the shared
     * dispatcher as listener, a progress-callback count of 300 and a minimum speed-update interval
     * of 400. Returns a fresh DownloadInfo, or null for an empty URL or when create or start
     * throws IllegalStateException.
     */
    public DownloadInfo startDownload(String url) {
        if (isEmpty(url)) {
            return null;
        }

        try {
            Downloader.getInstance().create(url).setTag(url)
                    .setListener(dispatcher)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setPath(FileDownloadUtils.getDefaultSaveRootPath(), true)
                    .start();

            DownloadInfo info = buildTaskInfo(url);
            return info;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Defaults to downloading one after another.
     */
    public List<DownloadInfo> startDownloads(List<String> urls) {
        return startDownloads(urls, true);
    }

    /**
     * Builds one task per URL in list order, each saving into the default root as a directory and
     * tagged with its URL. Events arrive through the queue, which is given the dispatcher. The
     * queue is prepared, then handed the tasks, then started. Returns one DownloadInfo per URL in
     * the same order, so duplicate URLs give duplicate entries. Returns null for a null or empty
     * list or an IllegalStateException.
     */
    public List<DownloadInfo> startDownloads(List<String> urls, boolean serial) {
        if (!isNotEmpty(urls)) {
            return null;
        }

        try {
            List<DownloadInfo> infos = new ArrayList<>();

            DownloadQueueSet queue = new DownloadQueueSet(dispatcher);

            List<DownloadTask> tasks = new ArrayList<>();

            for (String url : urls) {
                tasks.add(Downloader.getInstance().create(url).setPath(FileDownloadUtils.getDefaultSaveRootPath(), true).setTag(url));
                DownloadInfo info = buildTaskInfo(url);
                infos.add(info);
            }

            queue.prepare();

            if (serial) {
                queue.downloadSequentially(tasks);
            } else {
                queue.downloadTogether(tasks);
            }

            queue.start();

            return infos;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Bytes so far for the URL's task id. An empty URL gives 0 without asking the library.
     */
    public long getDownloadedSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        long size = Downloader.getInstance().getSoFar(toTaskId(url));
        return size;
    }

    /**
     * Prefers the library's live model for the URL's task id and falls back to the completed-task
     * record only when the model gives nothing. Returns null when neither exists.
     */
    public DownloadInfo getTaskInfo(String url) {
        FileDownloadTaskAtom pair = null;

        int taskId = toTaskId(url);

        FileDownloadModel info = Downloader.getInstance().getModel(taskId);

        DownloadInfo taskInfo = toTaskInfo(info);

        if (taskInfo == null) {
            pair = Downloader.getInstance().getCompletedTask(taskId);

            if (pair != null) {
                taskInfo = toTaskInfo(pair);
            }
        }

        return taskInfo;
    }

    /**
     * Returns the library's target path for the task id, else a file found on disk at the derived
     * location, else null.
     */
    public String getFilePath(String url) {
        int taskI = toTaskId(url);
        String filePath = Downloader.getInstance().getTargetFilePath(taskI);
        if (TextUtils.isEmpty(filePath)) {
            filePath = findExistingPath(url);
        }

        return filePath;
    }

    /**
     * Resolves the path as getFilePath does and passes it, possibly null, with the requested type
     * to FileUriHelper.
     */
    public String getFileUri(String url, UriType scaleType) {
        String filePath = getFilePath(url);
        return FileUriHelper.toUri(filePath, scaleType);
    }

    /**
     * True only when the library reports status -3 for the task id, checked against the path
     * getFilePath resolves.
     */
    public boolean isDownloaded(String url) {
        boolean downloaded = false;

        int taskId = toTaskId(url);
        String filePath = getFilePath(url);

        byte state = Downloader.getInstance().getStatus(taskId, filePath);

        if (state == -3) {
            downloaded = true;
        }

        return downloaded;
    }

    /**
     * Statuses -3, -1, -2 and 0 count as not downloading, and any other status counts as
     * downloading. No path is given to the status lookup, and an IllegalStateException also yields
     * false.
     */
    public boolean isDownloading(String url) {
        try {
            final int state = Downloader.getInstance().getStatus(toTaskId(url), null);

            if (state == -3 || state == -1 || state == -2
                    || state == 0) {

                return false;
            } else {
                return true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return false;
    }
}
