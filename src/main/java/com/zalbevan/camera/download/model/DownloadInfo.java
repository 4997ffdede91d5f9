/*
 * A plain data holder that Builder fills once and the setters update as a download moves on. id
 * and url are set only through Builder. build hands out the builder's single instance, so further
 * builder calls change a DownloadInfo already built.
 */
package com.zalbevan.camera.download.model;

/**
 * A download record as the screens keep it: status codes as the downloader's (-3 completed,
 * -2 paused, -1 error, 0 none), the local path, and bytes so far of the total.
 */
public class DownloadInfo {
    private int id;
    private String url;
    private int status;
    private String path;
    private long soFarBytes;
    private long totalBytes;
    private Object tag;

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Progress is soFarBytes of totalBytes, e.g. 512 of 2048 bytes is a quarter done.
     */
    public long getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(long soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public static class Builder {
        /**
         * One instance per builder: each setter writes straight into it, and build returns this
         * same object every time without copying.
         */
        private final DownloadInfo info = new DownloadInfo();

        public Builder setId(int id) {
            info.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setStatus(int status) {
            info.status = status;
            return this;
        }

        public Builder setPath(String path) {
            info.path = path;
            return this;
        }

        public Builder setSoFarBytes(long soFarBytes) {
            info.soFarBytes = soFarBytes;
            return this;
        }

        public Builder setTotalBytes(long totalBytes) {
            info.totalBytes = totalBytes;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
