/*
 * Holds one shared worker pool for background tasks, which every caller gets through
 * getWorkerPool.
 */
package com.taltevel.ads.internal.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Because the work queue is unbounded, extra tasks wait in the queue instead of starting threads
 * beyond the five core ones. The empty rejection handler is reached only once the pool has been
 * shut down.
 */
public class ExecutorHelper {

    // Rejected tasks are silently dropped.
    private static final ExecutorService workerPool = new ThreadPoolExecutor(5, 10, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                }
            });
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();


    /**
     * Returns the same pool to every caller, so a caller that shuts it down affects all other
     * users.
     */
    public static ExecutorService getWorkerPool(){
        return workerPool;
    }


}
