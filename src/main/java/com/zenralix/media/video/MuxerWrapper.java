/*
 * Combines the output of several MediaEncoders into one MP4 file through MediaMuxer. Encoders
 * register when constructed; each adds a track once its format is known and calls onEncoderStart,
 * and the muxer starts only when every registered encoder is STARTING. onEncoderStop marks
 * encoders STOPPED and finishes the file when all are. Pause and stop are flags read by encoder
 * threads, and notifyAll on this object's monitor wakes those that wait on it. The listener hears
 * of the start, each written video frame and the final path, unless the recording was canceled, in
 * which case the file is deleted.
 */
package com.zenralix.media.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.taltevel.ads.internal.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class MuxerWrapper {
    private Logger mLog = Logger.getLogger(getClass().getSimpleName());

    private Set<MediaEncoder> mMediaEncoders = new HashSet<MediaEncoder>();
    private MediaMuxer mMediaMuxer;

    private boolean mIsStarted = false;

    private boolean mIsPaused = false;
    private boolean mIsCanceled = false;
    private boolean mRequestStop = false;

    private int mVideoTrackIndex = -1;

    private String mPath;

    private IRecordListener mRecordListener;

    /**
     * Deletes any existing output, replaces a plain file standing where the parent directory
     * should be, and creates missing directories; failing to open the muxer throws
     * IllegalStateException.
     */
    public MuxerWrapper(String path, IRecordListener recordListener) {
        mPath = path;
        mRecordListener = recordListener;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            File dir = file.getParentFile();
            if (dir.isFile()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mMediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("cannot open muxer: " + path, e);
        }
    }

    public synchronized void addEncoder(final MediaEncoder encoder) {
        mLog.info("addEncoder");
        mMediaEncoders.add(encoder);
    }

    /**
     * Only allowed before start; a track whose MIME starts with "video/", such as "video/avc",
     * becomes the video track whose writes are reported as frames.
     */
    public synchronized int addTrack(final MediaFormat format) {
        if (mIsStarted) {
            throw new IllegalStateException("muxer already started");
        }
        int trackIndex = 0;
        try {
            trackIndex = mMediaMuxer.addTrack(format);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("addTrack failed", e);
        }
        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            mVideoTrackIndex = trackIndex;
        }
        return trackIndex;
    }

    /**
     * Takes effect only when the last encoder stops: the file is deleted and onRecordStop is not
     * called.
     */
    public synchronized void cancel() {
        mIsCanceled = true;
    }

    public synchronized boolean isPaused() {
        return mIsPaused;
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Reports that a stop was requested, not that the muxer has stopped.
     */
    public synchronized boolean isStopped() {
        return mRequestStop;
    }

    /**
     * The muxer starts only when every registered encoder is STARTING, so all encoders must be
     * constructed before any reports its format. notifyAll wakes encoders waiting for the start.
     */
    public synchronized void onEncoderStart(MediaEncoder encoder) {
        mLog.info("onEncoderStart");
        if (mIsStarted) {
            mLog.error("muxer already started");
            return;
        }
        encoder.setState(MediaEncoder.STATE_STARTING);
        for (MediaEncoder registered : mMediaEncoders) {
            if (registered.getState() != MediaEncoder.STATE_STARTING) {
                return;
            }
        }

        mLog.info("start muxer");
        for (MediaEncoder registered : mMediaEncoders) {
            registered.setState(MediaEncoder.STATE_STARTED);
        }
        mMediaMuxer.start();
        mIsStarted = true;
        notifyAll();
        if (mRecordListener != null) {
            mRecordListener.onRecordStart();
        }
    }


    /**
     * The muxer is stopped even if it never started, and released in finally; the file is finished
     * only when all registered encoders are STOPPED.
     */
    public synchronized void onEncoderStop(MediaEncoder encoder) {
        mLog.info("onEncoderStop");
        encoder.setState(MediaEncoder.STATE_STOPPED);

        if (!mIsStarted) {
            mLog.error("muxer is not start");
        }

        for (MediaEncoder registered : mMediaEncoders) {
            if (registered.getState() != MediaEncoder.STATE_STOPPED) {
                return;
            }
        }

        mLog.info("stop muxer");
        try {
            mMediaMuxer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMediaMuxer.release();
        }

        mIsStarted = false;
        if (mIsCanceled) {
            File file = new File(mPath);
            file.delete();
        } else {
            if (mRecordListener != null) {
                mRecordListener.onRecordStop(mPath);
            }
        }
    }


    /**
     * Only sets the flag; encoders see it when no output is ready and then wait on this monitor.
     */
    public synchronized void pause() {
        mIsPaused = true;
    }

    /**
     * notifyAll wakes encoders blocked while paused.
     */
    public synchronized void resume() {
        mIsPaused = false;
        for (MediaEncoder encoder : mMediaEncoders) {
            encoder.resume();
        }
        notifyAll();
    }

    /**
     * Only prepares the encoders; the MediaMuxer itself starts later, in onEncoderStart.
     */
    public void start() {
        for (MediaEncoder encoder : mMediaEncoders) {
            encoder.prepare();
        }
    }

    /**
     * Clears the pause so paused encoders wake and continue, and the stop flag makes
     * writeSampleData drop further samples.
     */
    public synchronized void stop() {
        mIsPaused = false;
        mRequestStop = true;
        for (MediaEncoder encoder : mMediaEncoders) {
            encoder.stop();
        }
        notifyAll();
    }

    /**
     * Samples before the start or after a stop request are dropped; being synchronized, writes
     * from different encoder threads never overlap.
     */
    public synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf,
                                             final MediaCodec.BufferInfo bufferInfo) {
        if (!mIsStarted) {
            mLog.info("write sample data error: muxer is not start");
            return;
        }

        if (mRequestStop) {
            mLog.info("mRequestStop true");
            return;
        }

        mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);

        if (trackIndex == mVideoTrackIndex && mRecordListener != null) {
            mRecordListener.onRecordFrame(bufferInfo.presentationTimeUs);
        }
    }

    public interface IRecordListener {
        void onRecordFrame(long curUs);

        void onRecordStart();

        void onRecordStop(String path);
    }
}
