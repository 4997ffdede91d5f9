/*
 * Declares a download task whose setters return the task, so configuration chains straight into
 * start, as DownloadManager2 does with setTag, setListener, setPath and the progress settings. The
 * task exposes its identity (id, download id, URL, tag) and its target (path, file name, whether
 * the path is a directory). It also exposes retry, progress-callback and speed settings, and live
 * state such as status, bytes and throwable. Nested interfaces cover start, pause and finish
 * notices, a controller for the task's lifecycle and status checks, callbacks attached to a task,
 * and an id source.
 */
package com.zalbevan.camera.download;

public interface DownloadTask {

    int getCallbackProgressTimes();

    DownloadTask setPath(String path, boolean pathAsDirectory);

    long getSoFarBytes();

    DownloadCallback getListener();

    String getFilename();

    DownloadTask setListener(DownloadCallback listener);

    DownloadTask setForceReDownload(boolean forceReDownload);

    int getMinIntervalUpdateSpeed();

    boolean isPathAsDirectory();

    DownloadTask setAutoRetryTimes(int autoRetryTimes);

    boolean isForceReDownload();

    DownloadTask setCallbackProgressTimes(int callbackProgressTimes);

    boolean isSyncCallback();

    DownloadTask setCallbackProgressMinInterval(int minInterval);

    String getTargetPath();

    int getRetryCount();

    Throwable getThrowable();

    boolean isReusedOldFile();

    DownloadTask setMinIntervalUpdateSpeed(int minIntervalUpdateSpeed);

    int getAutoRetryTimes();

    DownloadTask setSyncCallback(boolean syncCallback);

    int getId();

    byte getStatus();

    Object getTag();

    DownloadTask addHeader(String header);

    String getUrl();

    DownloadTask setWifiRequired(boolean wifiRequired);

    IdProvider asIdProvider();

    String getPath();

    boolean pause();

    long getTotalBytes();

    boolean isRunning();

    boolean hasCallback(TaskCallback callback);

    int start();

    int getSpeed();

    DownloadTask setTag(Object tag);

    boolean isWifiRequired();

    DownloadTask addCallback(TaskCallback callback);

    int getDownloadId();

    interface StateListener {
        void onStart();

        void onPause();

        void onFinish();
    }

    interface TaskController {
        void setProgress(int soFarBytes);

        void prepare();

        boolean isAlive();

        Object getTagObject();

        void markStarted();

        boolean isChecking();

        DownloadTask getTask();

        boolean isPaused();

        void markFinished();

        void reset();

        void release();

        int getCallbackCount();

        DownloadSnapshot.TaskEventHandler getEventHandler();

        boolean checkStatus(int status);
    }

    interface TaskCallback {
        void attach(DownloadTask task);
    }

    interface IdProvider {
        int generate();
    }
}
