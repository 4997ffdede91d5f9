package com.zalbevan.camera.utility;

import com.zalbevan.camera.CameraApp;

import java.io.File;

/**
 * Work that waits until the camera screen is up, run once per process off the main thread: it
 * clears the clips that recordings of earlier runs left in the video cache.
 */
public class StartupTasks {
    private static boolean started = false;

    public static synchronized void run() {
        if (started) {
            return;
        }
        started = true;
        new Thread("StartupTasks") {
            @Override
            public void run() {
                File[] clips = new File(CameraApp.getInstance().getFilesDir(), "VideoCache").listFiles();
                if (clips != null) {
                    for (File clip : clips) {
                        clip.delete();
                    }
                }
            }
        }.start();
    }
}
