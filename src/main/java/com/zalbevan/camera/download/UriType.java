package com.zalbevan.camera.download;

/**
 * Form of a downloaded file's address: the plain path, or a file:// uri.
 */
public enum UriType {
    PATH,
    FILE
}
