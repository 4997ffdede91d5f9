/*
 * Declares a queue holding download callbacks and download ids, with add, remove, removal by
 * position, size and clear.
 */
package com.zalbevan.camera.download;

import java.util.List;

public interface TaskQueue {

    boolean add(DownloadCallback listener);

    boolean remove(DownloadCallback listener);

    void addAll(List<Integer> downloadIdList);

    boolean removeAt(int position);

    int size();

    void clear();

}
