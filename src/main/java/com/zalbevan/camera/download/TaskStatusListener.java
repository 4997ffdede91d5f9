/*
 * Declares hooks that receive task-controller updates and decide whether a task should start or
 * stop.
 */
package com.zalbevan.camera.download;

public interface TaskStatusListener {

    void onUpdate(DownloadTask.TaskController controller);

    boolean shouldStop(DownloadTask.TaskController controller);

    boolean shouldStart(DownloadTask.TaskController controller);

}
