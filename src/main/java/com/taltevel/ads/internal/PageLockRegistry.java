/*
 * Keeps one TimedLock per page id, created on first use. The map is guarded by the class monitor,
 * but waiting on a page's lock happens outside it, so a busy page does not block others; release
 * on an unknown page does nothing.
 */
package com.taltevel.ads.internal;

import java.util.HashMap;
import java.util.Map;

public class PageLockRegistry {
  private static Map<Integer, TimedLock> locks = new HashMap<>();

  public static boolean tryAcquire(int pageId) {
    TimedLock lock;
    synchronized (PageLockRegistry.class) {
      lock = locks.get(pageId);
      if (lock == null) {
        lock = new TimedLock();
        locks.put(pageId, lock);
      }
    }

    return lock.tryAcquire();
  }

  public static void release(int pageId) {
    TimedLock lock;
    synchronized (PageLockRegistry.class) {
      lock = locks.get(pageId);
    }
    if (lock != null) {
      lock.release();
    }
  }
}
