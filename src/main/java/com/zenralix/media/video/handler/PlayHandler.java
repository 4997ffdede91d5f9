package com.zenralix.media.video.handler;

import android.media.MediaCodec;
import android.os.SystemClock;

import com.taltevel.ads.internal.utils.Logger;

import com.zenralix.media.video.IMediaDataHandler;
import com.zenralix.media.video.MediaData;

/**
 * Paces buffers to wall-clock time by sleeping until each buffer's timestamp, measured from the
 * first buffer, has elapsed since that first buffer arrived. pause() makes the next handleData
 * call block until resume(), and resume() shifts the baseline forward by the pause length so that
 * playback does not rush to catch up.
 */
public class PlayHandler implements IMediaDataHandler {
    private Logger mLog = Logger.getLogger(getClass().getSimpleName());
    /**
     * -1 marks that no buffer has been seen yet; the first buffer sets both this and mFirstTimeUs.
     */
    private long mFirstPresentationTimeUs = -1;
    private long mFirstTimeUs = -1;
    private long mPauseTime = -1;

    @Override
    public void handleData(MediaData data) {
        synchronized (this) {
            // Blocks the caller with no timeout until resume() calls notifyAll.
            if (mPauseTime > 0) {
                try {
                    mLog.debug("pause wait");
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mLog.debug("pause wait end");
            }
        }

        long now = System.nanoTime() / 1000;
        long sleepTime = 0;
        MediaCodec.BufferInfo bufferInfo = data.getBufferInfo();
        if (mFirstPresentationTimeUs == -1) {
            mFirstPresentationTimeUs = bufferInfo.presentationTimeUs;
            sleepTime = 0;
            mFirstTimeUs = now;
        } else {
            // With the first buffer at 0 µs seen at time T, a buffer at 40,000 µs is due at
            // T+40,000; if now is T+10,000, the sleep is 30 ms.
            long dueTimeUs = mFirstTimeUs + (bufferInfo.presentationTimeUs - mFirstPresentationTimeUs);
            sleepTime = (dueTimeUs - now) / 1000;
        }

        // Late buffers are not slept on, and no extra delay is added to make up for them.
        if (sleepTime > 0) {
            SystemClock.sleep(sleepTime);
        }
    }

    public synchronized void pause() {
        mPauseTime = System.nanoTime() / 1000;
    }

    public synchronized void resume() {
        if (mPauseTime == -1) {
            return;
        }

        // Shifts the baseline by the pause length: after a 2 s pause, every later due time moves 2
        // s later.
        if (mFirstTimeUs != -1) {
            long now = System.nanoTime() / 1000;
            long duration = now - mPauseTime;
            mFirstTimeUs += duration;
        }

        mPauseTime = -1;
        this.notifyAll();
    }
}
