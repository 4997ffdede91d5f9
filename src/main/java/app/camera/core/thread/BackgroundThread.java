/*
 * Lazily creates, starts and hands out a single background-priority HandlerThread whose looper
 * callers share.
 */
package app.camera.core.thread;

import android.os.HandlerThread;
import android.os.Process;

/**
 * One shared background looper thread, started on first use.
 */
public final class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;

    private BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * synchronized so concurrent first calls cannot create or start two threads.
     */
    public static synchronized BackgroundThread get() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
        }
        return instance;
    }
}
