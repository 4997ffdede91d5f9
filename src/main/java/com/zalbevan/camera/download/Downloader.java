package com.zalbevan.camera.download;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.model.FileDownloadTaskAtom;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The downloader over FileDownloader. Besides the library's calls it answers the records the
 * library keeps in its database (running, paused and failed tasks) and the tasks made here that
 * completed, whose records the library drops. One url and target is one task here (see
 * {@link Task#start}).
 */
public class Downloader {
    private static final Downloader instance = new Downloader();
    private final List<BaseDownloadTask> created = new CopyOnWriteArrayList<>();

    public static DownloadMgrInitialParams.InitCustomMaker setup(Application app) {
        return FileDownloader.setupOnApplicationOnCreate(app);
    }

    public static void init(Context context) {
        FileDownloader.init(context);
    }

    public static Downloader getInstance() {
        return instance;
    }

    public void clearAllTaskData() {
        FileDownloader.getImpl().clearAllTaskData();
    }

    public DownloadTask create(String url) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        created.add(task);
        return Task.of(task);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public byte getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public boolean clear(int id, String path) {
        return FileDownloader.getImpl().clear(id, path);
    }

    public FileDownloadModel getModel(int id) {
        return CustomComponentHolder.getImpl().getDatabaseInstance().find(id);
    }

    public FileDownloadTaskAtom getCompletedTask(int id) {
        BaseDownloadTask task = findCreated(id);
        if (task == null || task.getStatus() != -3) {
            return null;
        }
        return new FileDownloadTaskAtom(task.getUrl(), task.getTargetFilePath(), task.getLargeFileTotalBytes());
    }

    public String getTargetFilePath(int id) {
        FileDownloadModel model = getModel(id);
        if (model != null) {
            return model.getTargetFilePath();
        }
        BaseDownloadTask task = findCreated(id);
        return task == null ? null : task.getTargetFilePath();
    }

    /**
     * Another task made here for the url and target of the given one: one that runs when running
     * is true, else one done with its file in place; null when there is none.
     */
    private BaseDownloadTask findTwin(BaseDownloadTask task, boolean running) {
        for (BaseDownloadTask other : created) {
            if (other != task && TextUtils.equals(other.getUrl(), task.getUrl())
                    && TextUtils.equals(other.getPath(), task.getPath()) && other.isPathAsDirectory() == task.isPathAsDirectory()
                    && (running ? other.isRunning() : other.getStatus() == FileDownloadStatus.completed
                            && other.getTargetFilePath() != null && new File(other.getTargetFilePath()).isFile())) {
                return other;
            }
        }
        return null;
    }

    /**
     * A task made here and started, with the id. One not started yet (one waiting in a queue) is
     * passed over: it stands for no download yet, and its id is fixed only when it starts, as its
     * target may change then (see {@link Task#start}).
     */
    private BaseDownloadTask findCreated(int id) {
        for (BaseDownloadTask task : created) {
            if (task.getStatus() != FileDownloadStatus.INVALID_STATUS && task.getId() == id) {
                return task;
            }
        }
        return null;
    }

    /**
     * The project's task interface over one library task; the same wrapper is kept on the task.
     */
    static final class Task implements DownloadTask {
        private static final int WRAPPER_KEY = 0x646c;
        BaseDownloadTask task;
        private int minIntervalUpdateSpeed;
        private final List<TaskCallback> callbacks = new CopyOnWriteArrayList<>();

        private Task(BaseDownloadTask task) {
            this.task = task;
        }

        static Task of(BaseDownloadTask task) {
            Task wrapper = (Task) task.getTag(WRAPPER_KEY);
            if (wrapper == null) {
                wrapper = new Task(task);
                task.setTag(WRAPPER_KEY, wrapper);
            }
            return wrapper;
        }

        @Override public int getCallbackProgressTimes() { return task.getCallbackProgressTimes(); }
        @Override public DownloadTask setPath(String path, boolean pathAsDirectory) { task.setPath(path, pathAsDirectory); return this; }
        @Override public long getSoFarBytes() { return task.getLargeFileSoFarBytes(); }
        @Override public DownloadCallback getListener() {
            FileDownloadListener listener = task.getListener();
            return listener instanceof DownloadCallback ? (DownloadCallback) listener : null;
        }
        @Override public String getFilename() { return task.getFilename(); }
        @Override public DownloadTask setListener(DownloadCallback listener) { task.setListener(listener); return this; }
        @Override public DownloadTask setForceReDownload(boolean forceReDownload) { task.setForceReDownload(forceReDownload); return this; }
        @Override public int getMinIntervalUpdateSpeed() { return minIntervalUpdateSpeed; }
        @Override public boolean isPathAsDirectory() { return task.isPathAsDirectory(); }
        @Override public DownloadTask setAutoRetryTimes(int autoRetryTimes) { task.setAutoRetryTimes(autoRetryTimes); return this; }
        @Override public boolean isForceReDownload() { return task.isForceReDownload(); }
        @Override public DownloadTask setCallbackProgressTimes(int times) { task.setCallbackProgressTimes(times); return this; }
        @Override public boolean isSyncCallback() { return task.isSyncCallback(); }
        @Override public DownloadTask setCallbackProgressMinInterval(int minInterval) { task.setCallbackProgressMinInterval(minInterval); return this; }
        @Override public String getTargetPath() { return task.getTargetFilePath(); }
        @Override public int getRetryCount() { return task.getRetryingTimes(); }
        @Override public Throwable getThrowable() { return task.getErrorCause(); }
        @Override public boolean isReusedOldFile() { return task.isReusedOldFile(); }
        @Override public DownloadTask setMinIntervalUpdateSpeed(int interval) {
            minIntervalUpdateSpeed = interval;
            task.setMinIntervalUpdateSpeed(interval);
            return this;
        }
        @Override public int getAutoRetryTimes() { return task.getAutoRetryTimes(); }
        @Override public DownloadTask setSyncCallback(boolean syncCallback) { task.setSyncCallback(syncCallback); return this; }
        @Override public int getId() { return task.getId(); }
        @Override public byte getStatus() { return task.getStatus(); }
        @Override public Object getTag() { return task.getTag(); }
        @Override public DownloadTask addHeader(String header) { task.addHeader(header); return this; }
        @Override public String getUrl() { return task.getUrl(); }
        @Override public DownloadTask setWifiRequired(boolean wifiRequired) { task.setWifiRequired(wifiRequired); return this; }
        @Override public IdProvider asIdProvider() {
            final BaseDownloadTask.InQueueTask inQueue = task.asInQueueTask();
            return new IdProvider() {
                @Override
                public int generate() {
                    return inQueue.enqueue();
                }
            };
        }
        @Override public String getPath() { return task.getPath(); }
        @Override public boolean pause() { return task.pause(); }
        @Override public long getTotalBytes() { return task.getLargeFileTotalBytes(); }
        @Override public boolean isRunning() { return task.isRunning(); }
        @Override public boolean hasCallback(TaskCallback callback) { return callbacks.contains(callback); }
        /**
         * FileDownloader warns a second task for the url and folder of a running one, and downloads
         * the file again for one started once the first is done, which leaves no file. So a task for
         * the url and target of a running task follows that one instead of starting (that task's
         * listener reports it); one for those of a task done with its file in place starts on that
         * file, which FileDownloader answers as completed without downloading it.
         */
        @Override public int start() {
            BaseDownloadTask twin = instance.findTwin(task, true);
            if (twin != null) {
                instance.created.remove(task);
                task = twin;
                return twin.getId();
            }
            twin = instance.findTwin(task, false);
            if (twin != null) {
                task.setPath(twin.getTargetFilePath(), false);
            }
            return task.start();
        }
        @Override public int getSpeed() { return task.getSpeed(); }
        @Override public DownloadTask setTag(Object tag) { task.setTag(tag); return this; }
        @Override public boolean isWifiRequired() { return task.isWifiRequired(); }
        /**
         * The callback is attached when the task is over; at once too when it is over already (it
         * may then be attached twice).
         */
        @Override public DownloadTask addCallback(final TaskCallback callback) {
            callbacks.add(callback);
            task.addFinishListener(new BaseDownloadTask.FinishListener() {
                @Override
                public void over(BaseDownloadTask finished) {
                    callback.attach(Task.this);
                }
            });
            if (FileDownloadStatus.isOver(task.getStatus())) {
                callback.attach(this);
            }
            return this;
        }
        @Override public int getDownloadId() { return task.getDownloadId(); }
    }
}
