/*
 * Pairs a music media item with its download record and a play-status integer, and decides which
 * path to use for it. A finished download with a non-empty path takes priority; otherwise the
 * item's description field is used as the path.
 */
package com.zalbevan.camera.model;

import android.text.TextUtils;

import com.zalbevan.camera.download.model.DownloadInfo;
import com.zalbevan.camera.media.MediaItem;

public class MusicMaterialInfo extends DownloadData<MediaItem> {
    /**
     * Starts at 0 unless the three-argument constructor supplies another value.
     */
    private int mPlayStatus;

    public MusicMaterialInfo(MediaItem music, DownloadInfo downloadInfo) {
        this(music, downloadInfo, 0);
    }

    /**
     * Example: status -3 with path "/m/a" returns "/m/a"; status -3 with an empty path, any other
     * status, or no record returns description.
     */
    public String getLoadedPath() {
        String path = null;
        DownloadInfo downLoadInfo = getDownloadInfo();
        // status -3 marks a finished download
        if (downLoadInfo != null && downLoadInfo.getStatus() == -3) {
            path = downLoadInfo.getPath();
        }
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return ((MediaItem) getData()).description;
    }

    public int getPlayStatus() {
        return mPlayStatus;
    }

    /**
     * True only for a finished record with a non-empty path, the same test getLoadedPath uses
     * before preferring the download path.
     */
    public boolean isDownlaoded() {
        DownloadInfo downloadInfo = getDownloadInfo();
        return downloadInfo != null && downloadInfo.getStatus() == -3 && !TextUtils.isEmpty(downloadInfo.getPath());
    }

    /**
     * Checks description first, so a path equal to it matches even with no download; the download
     * path only matches when its record is finished and non-empty.
     */
    public boolean isDownloadedOrOnlinePath(String path) {
        if (TextUtils.equals(path, ((MediaItem) getData()).description)) {
            return true;
        }
        DownloadInfo downloadInfo = getDownloadInfo();
        if (downloadInfo != null && downloadInfo.getStatus() == -3 && !TextUtils.isEmpty(downloadInfo.getPath())) {
            return TextUtils.equals(path, downloadInfo.getPath());
        } else {
            return false;
        }
    }

    public void setPlayStatus(int playStatus) {
        mPlayStatus = playStatus;
    }

    public MusicMaterialInfo(MediaItem music, DownloadInfo downloadInfo, int playStatus) {
        super(music, downloadInfo);
        mPlayStatus = playStatus;
    }
}
