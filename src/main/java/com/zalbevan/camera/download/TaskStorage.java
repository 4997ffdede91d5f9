package com.zalbevan.camera.download;

/**
 * Where a task's events are kept for delivery (DownloadSnapshot.TaskEventHandler.getStorage()).
 */
public interface TaskStorage {
}
