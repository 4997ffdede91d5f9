/*
 * Declares a view of a download's progress and control: byte counts, status, progress, error and
 * finished state, plus pause, cancel and reset, and speed lookup through IDownloadSpeed.Lookup.
 * TaskEventHandler reacts to progress, completion, retry, resume and error messages, and Startable
 * is anything that can be started.
 */
package com.zalbevan.camera.download;

import com.liulishuo.filedownloader.IDownloadSpeed;
import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface DownloadSnapshot extends IDownloadSpeed.Lookup {

    long getTotalBytes();

    long getSoFarBytes();

    void reset();

    void cancel();

    boolean pause();

    byte getStatus();

    int getProgress();

    Throwable getError();

    boolean isFinished();

    interface TaskEventHandler {

        TaskStorage getStorage();

        boolean onProgress(MessageSnapshot info);

        boolean onComplete(MessageSnapshot info);

        boolean onRetry(MessageSnapshot info);

        boolean onResume(MessageSnapshot info);

        MessageSnapshot onError(Throwable e);
    }

    interface Startable {
        void start();
    }
}
