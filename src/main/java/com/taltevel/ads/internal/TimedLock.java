/*
 * Lock that serializes callers and tells each one whether another holder released it while it
 * waited. tryAcquire always blocks until the lock is held, whatever it returns, and the same
 * thread must later call release.
 */
package com.taltevel.ads.internal;

import android.os.SystemClock;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TimedLock {
  private Lock lock = new ReentrantLock();
  private long startTime;
  private long endTime;

  // True if the lock was released after this acquire request started.
  private boolean isReleased() {
    return startTime < endTime;
  }

  /**
   * The request time is taken before blocking, so a release recorded while waiting makes endTime
   * later and the result true.
   */
  public boolean tryAcquire() {
    long requestTime = SystemClock.elapsedRealtime();
    lock.lock();
    startTime = requestTime;
    return isReleased();
  }

  public void release() {
    // endTime is set before unlocking so the next waiter sees it as soon as it gets the lock.
    endTime = SystemClock.elapsedRealtime();
    lock.unlock();
  }
}
