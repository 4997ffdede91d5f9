/*
 * Base for encoders that drain a MediaCodec's output into a shared MuxerWrapper. The constructor
 * registers the encoder with the muxer, and subclasses create and start mMediaCodec in prepare.
 * EncodeRunnable then loops on the codec's output. When the output format appears, it adds a track
 * and waits for the muxer to start, which needs every registered encoder to have reported its
 * format. After that it writes encoded buffers under its track index, and at end of stream it
 * releases the codec and reports the stop. mState is set by the muxer, and subclasses may adjust
 * timestamps through updatePresentationTimeUs.
 */
package com.zenralix.media.video;

import android.media.MediaCodec;

import com.taltevel.ads.internal.utils.Logger;

import java.nio.ByteBuffer;

public abstract class MediaEncoder {
    /**
     * Set by MuxerWrapper: STARTING once the track is added, STARTED when all encoders are ready,
     * STOPPED after end of stream.
     */
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_STOPPED = 3;

    private Logger mLog = Logger.getLogger(getClass().getSimpleName());

    protected int mState = STATE_UNKNOWN;

    /**
     * Set when the output format arrives and used for every sample this encoder writes.
     */
    protected int mTrackIndex = -1;

    protected MediaCodec mMediaCodec = null;

    protected final MuxerWrapper mMediaMuxer;

    /**
     * Registering in the constructor means this encoder counts toward the muxer's start and stop
     * conditions from construction onward.
     */
    public MediaEncoder(final MuxerWrapper mediaMuxer) {
        mMediaMuxer = mediaMuxer;
        mMediaMuxer.addEncoder(this);
    }

    public int getState() {
        return mState;
    }

    public abstract void prepare();

    public void resume() {
    }

    public void setState(final int state) {
        mState = state;
    }

    public void stop() {
    }

    /**
     * Called just before each non-empty buffer is written; this default leaves the timestamp
     * unchanged.
     */
    protected void updatePresentationTimeUs(MediaCodec.BufferInfo bufferInfo) {

    }

    /**
     * Holds the drain loop's own state; it must run after prepare has started mMediaCodec.
     */
    class EncodeRunnable implements Runnable {
        private ByteBuffer[] mOutputBuffers = null;
        private MediaCodec.BufferInfo mBufferInfo = null;
        private boolean mIsEndOfStream = false;

        private void encode() {
            int index;
            try {
                // Waits up to 20 ms for encoded output.
                index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 20000);
            } catch (IllegalStateException e) {
                // The codec is in an error state and cannot recover, so the stream ends here and
                // the muxer is told this encoder has stopped.
                mLog.error("dequeue output buffer error:" + e.getMessage());
                onEndOfStream();
                return;
            }

            // With no output ready and the muxer paused, the thread blocks on the muxer's monitor
            // until resume or stop calls notifyAll; otherwise it returns and polls again.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                synchronized (mMediaMuxer) {
                    if (mMediaMuxer.isPaused()) {
                        mLog.info("pause wait");
                        try {
                            mMediaMuxer.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mLog.info("pause wait end");
                    }
                }
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // 当有输出buffer变化的时候，去拿最新的buffer
                mLog.info("output buffers changed");
                mOutputBuffers = mMediaCodec.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mLog.info("output format changed");
                // Tracks can only be added before the muxer starts, so a second format change
                // after the start is fatal.
                if (mMediaMuxer.isStarted()) {
                    throw new RuntimeException("format changed twice");
                }
                mTrackIndex = mMediaMuxer.addTrack(mMediaCodec.getOutputFormat());
                // If this encoder was the last to report its format, the muxer starts inside this
                // call and the wait below is skipped.
                mMediaMuxer.onEncoderStart(MediaEncoder.this);
                if (!mMediaMuxer.isStarted()) {
                    synchronized (mMediaMuxer) {
                        // wait for others ready
                        while (!mMediaMuxer.isStarted() && !mMediaMuxer.isStopped()) {
                            mLog.info("waiting muxer start");
                            try {
                                mMediaMuxer.wait(100);
                            } catch (final InterruptedException e) {
                                break;
                            }
                        }
                    }

                    if (mMediaMuxer.isStarted()) {
                        mLog.info("muxer is start");
                    } else {
                        mLog.error("muxer is not start");
                    }
                }
            } else if (index >= 0) {
                final ByteBuffer encodeData = mOutputBuffers[index];
                // A codec-config buffer carries setup data rather than a frame, so its size is
                // zeroed and it is not written as a sample.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mLog.info("buffer flag codec config");
                    mBufferInfo.size = 0;
                }

                if (mBufferInfo.size != 0) {
                    updatePresentationTimeUs(mBufferInfo);

                    mLog.verbose("encode buffer:" + index + " ptms:" + mBufferInfo.presentationTimeUs / 1000);
                    mMediaMuxer.writeSampleData(mTrackIndex, encodeData, mBufferInfo);
                }
                // Every dequeued buffer goes back to the codec, written or not.
                mMediaCodec.releaseOutputBuffer(index, false);

                // The end-of-stream buffer is written first, then the codec is torn down.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    onEndOfStream();
                }
            } else {
                mLog.error("unexpected status:" + index);
            }
        }

        /**
         * Ends the run loop, tears down the codec with each step guarded, and tells the muxer,
         * which finishes the file once every encoder has stopped.
         */
        private void onEndOfStream() {
            mLog.info(" end of stream");
            mIsEndOfStream = true;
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

            mMediaMuxer.onEncoderStop(MediaEncoder.this);
        }

        @Override
        public void run() {
            // Fetches the output buffer array once; it is refreshed only on
            // INFO_OUTPUT_BUFFERS_CHANGED.
            mOutputBuffers = mMediaCodec.getOutputBuffers();
            mBufferInfo = new MediaCodec.BufferInfo();
            while (!mIsEndOfStream) {
                encode();
            }
        }
    }
}
