/*
 * Reads samples from a media file with MediaExtractor and feeds them into a MediaCodec on a
 * background thread, while subclasses drain the codec output in doDecode. decode starts a thread
 * that alternates doExtract and doDecode until mIsDecodeDone is set, then releases the extractor
 * and codec, wakes any waiting caller and reports onComplete. Other threads steer that loop only
 * through request flags: setFromToUs and stop set a flag under this object's monitor and wait, and
 * the decode thread acts on the flag inside the synchronized doExtract. Presentation times are
 * rebased to start at zero and stay continuous across seeks and loops.
 */
package com.zenralix.media.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.taltevel.ads.internal.utils.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class MediaDecoder {
    /**
     * Timeout in microseconds (10 ms) for dequeueInputBuffer, so each doExtract call returns and
     * the loop keeps checking its flags.
     */
    protected static final int BUFFER_TIMEOUT_US = 10000;

    private Logger mLog = Logger.getLogger(getClass().getSimpleName());

    protected String mName = "MediaDecoder";

    protected boolean mIsPrepared = false;

    protected int mTrackIndex = -1;

    protected MediaExtractor mExtractor;
    protected MediaCodec mMediaCodec;
    protected ByteBuffer[] mInputBuffers;
    protected ByteBuffer[] mOutputBuffers;

    protected IMediaDataHandler mMediaDataHandler;
    protected IDecodeListener mDecodeListener;

    protected boolean mIsExtractDone = false;

    protected boolean mIsDecodeDone = false;

    /**
     * -1 means no sample has been queued yet; doExtract then reports onStart and uses presentation
     * time 0.
     */
    protected long mLastSampleTime = -1L;

    /**
     * Last rebased timestamp; it is also stamped on the end-of-stream MediaData sent when a stop
     * is handled.
     */
    protected long mLastPresentationTimeUs = -1L;

    /**
     * A closest-sync seek lands on a sync sample, which may differ from the requested time, so the
     * position actually reached is read back after every seek.
     */
    private int mSeekModel = MediaExtractor.SEEK_TO_CLOSEST_SYNC;

    /**
     * Start position; values of zero or less mean the start of the file, and a handled seek
     * overwrites it with the sample time actually reached.
     */
    protected long mFromUs = -1L;
    // 播放到指定时间停止
    protected long mToUs = -1L;
    // 是否循环
    protected boolean mIsLoop = false;

    /**
     * Source-file time of the last sample with a non-negative time, not the rebased presentation
     * time.
     */
    private long mCurrentPositionUs = 0;

    // 请求seek
    protected boolean mRequestSeek = false;
    // 请求停止
    protected boolean mRequestStop = false;
    // 停止状态
    protected boolean mIsStopped = false;

    public MediaDecoder(String sourcePath) {
        mExtractor = new MediaExtractor();
        try {
            mExtractor.setDataSource(sourcePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void decode() {
        if (!mIsPrepared) {
            mLog.info("decode mIsPrepared false");
            return;
        }

        Thread decodeThread = new Thread() {

            @Override
            public void run() {
                mLog.info("decode");
                // The initial seek only happens for a positive start; otherwise decoding begins at
                // the extractor's current position.
                if (mFromUs > 0) {
                    mExtractor.seekTo(mFromUs, mSeekModel);
                }
                while (!mIsDecodeDone) {
                    doExtract();
                    doDecode();
                }
                // Release comes before notifyAllWait: release sets mIsStopped, so a stop call
                // arriving afterwards no longer waits, and the notify wakes a caller already
                // blocked in stop or setFromToUs.
                release();
                notifyAllWait();
                if (mDecodeListener != null) {
                    mDecodeListener.onComplete(MediaDecoder.this);
                }
                mLog.info("decode end");
            }
        };
        decodeThread.setName(mName);
        decodeThread.start();
    }


    public synchronized void doExtract() {
        // A stop request ends both phases so the loop exits after this pass, and the handler gets
        // an end-of-stream MediaData with no buffer.
        if (mRequestStop) {
            mLog.info("mRequestStop true");
            mRequestStop = false;
            mIsExtractDone = true;
            mIsDecodeDone = true;
            if (mMediaDataHandler != null) {
                mMediaDataHandler.handleData(
                        new MediaData(null, 0, mLastPresentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM));
            }
        }

        if (mIsExtractDone) {
            return;
        }

        // Both mLastSampleTime and mFromUs take the sample time actually reached, so setFromToUs
        // returns it and the next sample gets the previous presentation time plus zero; notifyAll
        // wakes the waiting setFromToUs caller.
        if (mRequestSeek) {
            mLog.info("setFromToUs request seek");
            long fromUs = mFromUs <= 0 ? 0 : mFromUs;
            mExtractor.seekTo(fromUs, mSeekModel);
            mLastSampleTime = mFromUs = mExtractor.getSampleTime();
            mRequestSeek = false;
            notifyAll();
        }

        int inputIndex = -1;
        // A failed or timed-out dequeue leaves the index at -1, and the call returns to retry on
        // the next pass.
        try {
            inputIndex = mMediaCodec.dequeueInputBuffer(BUFFER_TIMEOUT_US);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inputIndex < 0) {
            return;
        }
        ByteBuffer inputBuffer = mInputBuffers[inputIndex];
        int size = mExtractor.readSampleData(inputBuffer, 0);
        long sampleTime = mExtractor.getSampleTime();
        long presentationTimeUs = 0;
        // Rebasing example: the last sample at 1,000,000 µs had presentation time 40,000; the next
        // sample at 1,033,333 µs gets 40,000 + 33,333 = 73,333. A negative sample time, meaning no
        // sample is left, repeats the last presentation time.
        if (mLastSampleTime == -1) {
            if (mDecodeListener != null) {
                mDecodeListener.onStart(this, presentationTimeUs);
            }
        } else if (sampleTime >= 0) {
            presentationTimeUs = mLastPresentationTimeUs + (sampleTime - mLastSampleTime);
        } else {
            presentationTimeUs = mLastPresentationTimeUs;
        }

        /*
        * 到码流尾部或者已经播放到指定结束时间
        **/
        if (size < 0 || (mToUs > 0 && sampleTime >= mToUs)) {
            // When looping, the extractor goes back to the start and an empty buffer without flags
            // is queued, so the codec keeps running and the timeline carries on from the current
            // presentation time.
            if (mIsLoop) {
                long fromUs = mFromUs <= 0 ? 0 : mFromUs;
                mExtractor.seekTo(fromUs, mSeekModel);
                mLastSampleTime = mExtractor.getSampleTime();
                mLog.info("loop from:" + mFromUs + " sampleTime:" + mLastSampleTime);
                if (mDecodeListener != null) {
                    mDecodeListener.onReStart(this, presentationTimeUs);
                }
                mMediaCodec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, 0);
            } else {
                // Without looping, an empty buffer flagged end-of-stream is queued, and later
                // calls return early while doDecode keeps draining.
                mIsExtractDone = true;
                mMediaCodec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        } else {
            // Advance only after a real sample is queued, and remember its time as the base for
            // the next delta.
            mMediaCodec.queueInputBuffer(inputIndex, 0, size, presentationTimeUs, 0);
            mExtractor.advance();
            mLastSampleTime = sampleTime;
        }
        if (sampleTime >= 0) {
            mCurrentPositionUs = sampleTime;
        }
        mLastPresentationTimeUs = presentationTimeUs;
    }

    /**
     * Runs on the decode thread right after each doExtract; the loop ends only once mIsDecodeDone
     * is true.
     */
    public abstract void doDecode();

    /**
     * 获取视频播放进度
     */
    public long getCurrentPositionUs() {
        return mCurrentPositionUs;
    }

    protected synchronized void notifyAllWait() {
        notifyAll();
    }

    public abstract boolean prepare();

    /**
     * Each codec step has its own try so a failing flush or stop still lets release run;
     * mIsStopped then tells stop() not to wait.
     */
    public void release() {
        mLog.info("release");
        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }

        if (mMediaCodec != null) {
            try {
                mMediaCodec.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mMediaCodec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mMediaCodec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaCodec = null;
        }
        mIsStopped = true;
    }

    public void setDecodeListener(IDecodeListener decodeListener) {
        mDecodeListener = decodeListener;
    }

    /**
     * Blocks the caller until the decode thread performs the seek, and returns the start actually
     * reached; fromUs is returned unchanged when not prepared, already done, or the wait fails.
     * The notify comes only from the decode thread, so calling this on that thread would wait
     * forever.
     */
    public synchronized long setFromToUs(long fromUs, long toUs) {
        mLog.info("setFromToUs");
        if (!mIsPrepared) {
            mLog.info("mIsPrepared false");
            return fromUs;
        }

        if (mIsDecodeDone) {
            mLog.info("mIsDecodeDone");
            return fromUs;
        }

        try {
            mFromUs = fromUs;
            mToUs = toUs;
            mRequestSeek = true;
            wait();
        } catch (Exception e) {
            e.printStackTrace();
            return fromUs;
        }

        return mFromUs;
    }

    /**
     * Sets the start without a seek request; it takes effect at the initial seek in decode, at
     * each loop restart and at later seeks.
     */
    public void setFromUs(long fromUs) {
        mFromUs = fromUs;
    }

    public void setLoop(boolean loop) {
        mIsLoop = loop;
    }

    public void setMediaDataHandler(IMediaDataHandler mediaDataHandler) {
        mMediaDataHandler = mediaDataHandler;
    }

    public void setToUs(long toUs) {
        mToUs = toUs;
    }

    /**
     * Sets the request and waits on the monitor unless already released; the decode thread's
     * notifyAllWait after release wakes it.
     */
    public synchronized void stop() {
        mLog.info("stop");
        if (!mIsPrepared) {
            mLog.info("mIsPrepared false");
            return;
        }
        mRequestStop = true;
        if (!mIsStopped) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * onStart (with pts 0) and onReStart are called from doExtract on the decode thread, and
     * onComplete after release; this class never calls onProgress.
     */
    public interface IDecodeListener {
        void onStart(MediaDecoder mediaDecoder, long pts);

        void onReStart(MediaDecoder mediaDecoder, long pts);

        void onProgress(MediaDecoder mediaDecoder, long curUs);

        void onComplete(MediaDecoder mediaDecoder);
    }
}
