package com.zalbevan.camera.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A set of tasks started together or one after another, all reporting to one callback. Each task
 * is started by its own {@link DownloadTask#start}, when its turn comes, so one whose file another
 * task downloads or has downloaded by then joins that one.
 */
public class DownloadQueueSet {
    private final DownloadCallback callback;
    private final List<DownloadTask> tasks = new ArrayList<>();
    private boolean serial;

    public DownloadQueueSet(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * The queue set needs no preparation; kept for the callers' order of calls.
     */
    public void prepare() {
    }

    public DownloadQueueSet downloadSequentially(List<DownloadTask> tasks) {
        this.tasks.addAll(tasks);
        serial = true;
        return this;
    }

    public DownloadQueueSet downloadTogether(List<DownloadTask> tasks) {
        this.tasks.addAll(tasks);
        serial = false;
        return this;
    }

    public void start() {
        if (serial) {
            startFrom(0);
        } else {
            for (DownloadTask task : tasks) {
                task.setListener(callback).start();
            }
        }
    }

    /**
     * The next task starts once this one is over, however it ended.
     */
    private void startFrom(final int index) {
        if (index >= tasks.size()) {
            return;
        }
        DownloadTask task = tasks.get(index).setListener(callback);
        task.start();
        final AtomicBoolean next = new AtomicBoolean();
        task.addCallback(new DownloadTask.TaskCallback() {
            @Override
            public void attach(DownloadTask over) {
                if (next.compareAndSet(false, true)) {
                    startFrom(index + 1);
                }
            }
        });
    }
}
