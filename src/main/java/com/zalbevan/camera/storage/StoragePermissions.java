package com.zalbevan.camera.storage;

import android.Manifest;
import android.os.Build;

/**
 * Runtime permissions the camera asks for. Storage is the media read permissions from Android 13
 * on, external storage before.
 */
public class StoragePermissions {

    /** Reading and saving photos and videos. */
    public static final String[] permissions = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : Build.VERSION.SDK_INT >= 29
            ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Needed on every start: the camera and storage. */
    public static final String[] requiredPermissions = join(new String[]{Manifest.permission.CAMERA}, permissions);

    /** Asked once on the first start: also the microphone for video. */
    public static final String[] initialPermissions = join(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, permissions);

    private static String[] join(String[] first, String[] second) {
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
