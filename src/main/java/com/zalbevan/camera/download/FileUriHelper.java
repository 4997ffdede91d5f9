/*
 * Turns a local file path into the address form the caller asks for.
 */
package com.zalbevan.camera.download;

import android.net.Uri;

import java.io.File;

public class FileUriHelper {
    /**
     * A null path gives null.
     */
    public static String toUri(String path, UriType type) {
        if (path == null) {
            return null;
        }
        return type == UriType.FILE ? Uri.fromFile(new File(path)).toString() : path;
    }
}
