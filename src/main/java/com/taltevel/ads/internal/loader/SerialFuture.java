/*
 * Turns the callback of one AdRequest2 into a blocking Future for AdLoader2. onReady records the
 * ad, the request's error, or a "TimeOut" error if the callback came later than the request's wait
 * delay after startTime, then counts down the latch. get waits on the latch outside the lock, so
 * onReady can still take the monitor, then throws any stored error, throws TimeoutException if no
 * ad arrived, or returns a copy of the ads. cancel, isCancelled and isDone return constant false
 * and do not affect waiting.
 */
package com.taltevel.ads.internal.loader;

import com.taltevel.ads.AdException;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SerialFuture implements Future<List<AdItem>>, AdRequest2.RequestCallback {
    private List<AdItem> results = new ArrayList<>();
    private final CountDownLatch latch;
    private boolean resultReceived = false;
    private AdException exception;
    private long startTime;

    public SerialFuture(int expectedCount, long startTime) {
        // Each onReady call counts down once, so with expectedCount 2 a single callback leaves the
        // latch open, and get returns only when its timeout ends.
        latch = new CountDownLatch(expectedCount);
        this.startTime = startTime;
    }

    @Override
    public synchronized void onReady(AdRequest2 request) {
        long wait = request.getWaitDelay();
        long m = System.currentTimeMillis();
        AdItem item = request.getAd();
        // Example: with startTime 10000, waitDelay 3000 and a callback at 12500, the ad is kept;
        // at 13500 it is dropped and the error becomes TimeOut.
        if ((m - startTime) <= wait) {
            Logger.log("ad_sdk", "SerialFuture  超时时间之内");
            if (item != null) {
                Logger.log("ad_sdk", "SerialFuture  结果有效");
                resultReceived = true;
                results.add(item);
            } else {
                Logger.log("ad_sdk", "SerialFuture  结果无效");
                // A later callback overwrites an earlier error; ads already collected stay in
                // results.
                exception = request.getError();
            }
        } else {
            Logger.log("ad_sdk", "SerialFuture  超时时间之外");
            exception = new AdException("TimeOut");
        }
        latch.countDown();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    protected List<AdItem> awaitResult(Long timeout) throws InterruptedException, TimeoutException, ExecutionException, AdException {
        synchronized (this) {
            // A stored error wins over collected ads, both here and after the wait.
            if (exception != null) {
                throw exception;
            }
            if (resultReceived) {
                return new ArrayList<>(results);
            }
        }
        // A null timeout waits without limit; zero or a negative value skips the wait and reports
        // the current state.
        if (timeout == null) {
            latch.await();
        } else if (timeout > 0) {
            latch.await(timeout, TimeUnit.MILLISECONDS);
        }
        synchronized (this) {
            if (exception != null) {
                Logger.log("ad_sdk", "adException : " + exception.getMessage());
                throw exception;
            }
            Logger.log("ad_sdk", "mResultReceived : " + resultReceived);
            if (!resultReceived) {
                Logger.log("ad_sdk", "timeout :" + timeout + ". 超时");
                throw new TimeoutException();
            }
            return new ArrayList<>(results);
        }
    }

    @Override
    public List<AdItem> get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult(null);
        } catch (Exception e) {
            // Every failure, including interruption, comes out as an AdException with the message
            // "TimeOut".
            throw new AdException("TimeOut");
        }
    }

    @Override
    public List<AdItem> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // A timeout of 3 in SECONDS becomes 3000 ms before the wait.
        long millis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        return awaitResult(millis);
    }
}
