/*
 * Records mono 16-bit microphone audio at 44.1 kHz on its own thread and passes each chunk to the
 * data handler as MediaData. start sets the recording flag and launches doRecord. stop, pause and
 * resume change flags under this object's monitor and wake the thread. doRecord first waits for
 * the muxer to start, then reads until stopped or until reads keep failing. On each normal return
 * it sends a final end-of-stream MediaData. Timestamps follow the monotonic clock from the first
 * chunk, leaving out time spent paused.
 */
package com.zenralix.media.video;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Process;

import com.taltevel.ads.internal.utils.Logger;

import java.nio.ByteBuffer;

public class AudioRecorder {

    public static final int FRAMES_PER_BUFFER = 25;

    public static final int SAMPLES_PER_FRAME = 1024;

    private static final int SAMPLE_RATE = 44100;

    private Logger mLog = Logger.getLogger(getClass().getSimpleName());

    private IMediaDataHandler mMediaDataHandler;
    private MuxerWrapper mMuxerWrapper;
    private boolean mIsRecording = false;
    private boolean mIsPaused = false;
    /**
     * -1 marks that no timestamp has been issued yet; both fields are touched by the recording
     * thread and by resume.
     */
    private long mLastPresentationTimeUs = -1;
    private long mLastTimeUs = -1;

    public AudioRecorder(MuxerWrapper muxerWrapper, IMediaDataHandler mediaDataHandler) {
        mMuxerWrapper = muxerWrapper;
        mMediaDataHandler = mediaDataHandler;
    }

    private AudioRecord createAudioRecord() {
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The default is 25 * 1024 = 25600 bytes. A larger minimum is rounded up past a multiple
        // of 1024 and doubled, e.g. 30000 gives (29 + 1) * 1024 * 2 = 61440.
        int bufferSize = SAMPLES_PER_FRAME * FRAMES_PER_BUFFER;
        if (bufferSize < minBufferSize)
            bufferSize = ((minBufferSize / SAMPLES_PER_FRAME) + 1) * SAMPLES_PER_FRAME * 2;

        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // An AudioRecord that fails to initialize is released and reported as null, the same
            // as a constructor exception.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (final Exception e) {
            audioRecord = null;
        }

        return audioRecord;
    }

    /**
     * Adds the real time elapsed since the previous call to the previous timestamp; the first call
     * returns 0, so calls at 1000000 µs and 1023000 µs yield 0 and 23000.
     */
    private long getPresentationTimeUs() {
        long now = System.nanoTime() / 1000;
        long presentationTimeUs = 0;
        if (mLastPresentationTimeUs == -1) {
            presentationTimeUs = 0;
        } else {
            presentationTimeUs = mLastPresentationTimeUs + (now - mLastTimeUs);
        }
        mLastPresentationTimeUs = presentationTimeUs;
        mLastTimeUs = now;
        return presentationTimeUs;
    }

    public void doRecord() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        AudioRecord audioRecord = createAudioRecord();
        if (audioRecord == null) {
            mLog.error("audioRecord is null");
            mMediaDataHandler.handleData(new MediaData(null, 0, getPresentationTimeUs(),
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM));
            return;
        }

        if (!mMuxerWrapper.isStarted()) {
            synchronized (mMuxerWrapper) {
                // Polls in waits of up to 100 ms on the muxer's monitor, ending when the muxer
                // starts, recording stops, or the thread is interrupted.
                while (mIsRecording && !mMuxerWrapper.isStarted()) {
                    mLog.info("waiting muxer start");
                    try {
                        mMuxerWrapper.wait(100);
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
            }

            if (!mMuxerWrapper.isStarted()) {
                mLog.warn("muxer is not start");
                audioRecord.release();
                mMediaDataHandler.handleData(new MediaData(null, 0, getPresentationTimeUs(),
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM));
                return;
            }
            mLog.info("muxer is start");
        }

        try {
            // Each read asks for SAMPLES_PER_FRAME bytes, which is 512 mono 16-bit samples. The
            // one buffer is reused on every pass, so the handler must use its data before
            // returning.
            final ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
            int readBytes;
            audioRecord.startRecording();
            int errCount = 0;
            while (mIsRecording) {
                synchronized (this) {
                    // Recording stops while paused and restarts once resume or stop calls
                    // notifyAll.
                    if (mIsPaused) {
                        mLog.info("pause wait");
                        audioRecord.stop();
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mLog.info("pause wait end");
                        audioRecord.startRecording();
                    }
                }
                buf.clear();
                readBytes = audioRecord.read(buf, SAMPLES_PER_FRAME);
                if (readBytes > 0) {
                    buf.position(readBytes);
                    buf.flip();
                    // Rechecked so that a read finishing after stop is not delivered.
                    if (mIsRecording) {
                        mMediaDataHandler.handleData(new MediaData(buf, readBytes, getPresentationTimeUs(), 0));
                    }
                } else {
                    // The count is never reset, so three failed reads in total end the loop.
                    errCount++;
                    if (errCount >= 3) {
                        mLog.error("audio recorder error..");
                        break;
                    }
                }
            }
            mMediaDataHandler.handleData(new MediaData(null, 0, getPresentationTimeUs(),
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM));
        } finally {
            // Runs even if the handler throws, so the AudioRecord is stopped and released on every
            // exit from the loop.
            audioRecord.stop();
            audioRecord.release();
        }
        mLog.info("AudioThread end");
    }

    public synchronized void pause() {
        mIsPaused = true;
    }

    public synchronized void resume() {
        // Moving the reference time to now keeps the paused interval out of the next timestamp.
        mLastTimeUs = System.nanoTime() / 1000;
        mIsPaused = false;
        notifyAll();
    }

    public synchronized void start() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                doRecord();
            }
        };
        thread.setName("AudioRecorder");
        // Set before the thread starts so that doRecord's wait and read loops see it as true.
        mIsRecording = true;
        thread.start();
    }

    public synchronized void stop() {
        // Clearing the pause flag too lets a thread waiting in pause wake and leave the loop.
        mIsRecording = false;
        mIsPaused = false;
        notifyAll();
    }

}
