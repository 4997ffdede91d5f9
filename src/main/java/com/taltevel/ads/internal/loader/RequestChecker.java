/*
 * Tracks a group of ad requests on a handler until enough ads arrive or every request has
 * finished. Each run, triggered by postCheck or by a request's onReady, calls checkDelay.
 * checkDelay walks the requests in order: it counts filled ones against the expected count, drops
 * finished ones, and starts unstarted ones. It stops at the first unfinished request whose wait
 * window is still open and schedules itself for the end of that window. Once done, it cancels what
 * remains and releases the latch that await blocks on for up to 20 seconds.
 */
package com.taltevel.ads.internal.loader;

import android.os.Handler;
import android.os.SystemClock;

import com.taltevel.ads.internal.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class RequestChecker implements Runnable, AdRequest2.RequestCallback {
    // 当前请求列表
    private List<AdRequest2> requests = new ArrayList<>();
    // 需要单子数量 剩余
    private int remaining = 0;
    private Handler handler;
    private CountDownLatch done = new CountDownLatch(1);
    private long startTime;

    RequestChecker(Handler handler, long startTime, int expectedCount) {
        this.startTime = startTime;
        remaining = expectedCount;
        this.handler = handler;
    }

    //取消所有请求任务
    private void clearRequests(List<AdRequest2> requests) {
        Logger.log("ad_sdk", "clearRequests.");
        for (AdRequest2 req : requests) {
            handler.removeCallbacks(req);
            req.cancel();
        }
    }

    @Override
    public void onReady(AdRequest2 request) {
        // Any finished request triggers an immediate recheck; postCheck first removes a pending
        // check, so at most one stays queued.
        postCheck(this, 0);
    }

    void await() {
        try {
            //设置超时时间
            done.await(20000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    boolean checkDelay() {
        long m = SystemClock.elapsedRealtime() - startTime;
        Logger.log("ad_sdk", "checkDelay. At:" + m);
        // 第三方接口列表
        Iterator<AdRequest2> it = requests.iterator();
        while (it.hasNext()) {
            AdRequest2 r = it.next();
            // 如果 填充完成
            if (r.hasResult()) {
                if (r.getAd() != null) {
                    // 计算剩余数量
                    remaining--;
                    if (remaining <= 0) {
                        return true;
                    }
                }
                // 移除 当前 ad 元素
                it.remove();
            } else {
                // Posted before the window check, so the request at the front of the scan is
                // started even when the scan stops here.
                postRequest(r);
                // 当前接口 开始时间 - 任务开始时间
                long start = r.getStartTime() - startTime;
                // 等待延迟 = 设置等待时间 - 延迟系数 + start
                long wait = r.getWaitDelay() - r.getDelay() + start;
                // 如果当前时间 < 等待时间，重新post
                if (m < wait) {
                    postCheck(this, wait - m);
                    // Once the window has passed, the loop goes on, so the next request is started
                    // as well.
                    break;
                }
            }
        }
        // True only when every request has been removed.
        return requests.isEmpty();
    }

    void addRequests(List<AdRequest2> list) {
        requests.addAll(list);
    }

    void postCheck(RequestChecker check, long delay) {
        Logger.log("ad_sdk", "post wait delay. At:" + delay);
        // 移除已有的检查任务 重新post
        handler.removeCallbacks(check);
        if (delay > 0) {
            handler.postDelayed(check, delay);
        } else {
            handler.post(check);
        }
    }

    void postRequest(AdRequest2 request) {
        if (!request.isStarted()) {
            handler.removeCallbacks(request);
            handler.post(request);
        }
    }

    @Override
    public void run() {
        // 如果取到了足够多的广告或请求列表为空
        if (checkDelay()) {
            Logger.log("ad_sdk", "checkDelay ok.");
            handler.removeCallbacks(this);
            clearRequests(requests);
            done.countDown();
        }
    }
}
