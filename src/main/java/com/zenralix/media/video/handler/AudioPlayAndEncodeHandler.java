/*
 * Splits each decoded PCM buffer into slices of at most 40 ms and hands every slice first to a
 * player, then to an encoder. Nothing is processed until the muxer has started. The player sleeps
 * to hold real-time pace, so the encoder is fed at playback speed, and pause/resume on the player
 * also stalls encoding.
 */
package com.zenralix.media.video.handler;

import android.media.AudioTrack;
import android.media.MediaCodec;

import com.taltevel.ads.internal.utils.Logger;

import com.zenralix.media.video.AudioEncoder;
import com.zenralix.media.video.IMediaDataHandler;
import com.zenralix.media.video.MediaData;
import com.zenralix.media.video.MuxerWrapper;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioPlayAndEncodeHandler implements IMediaDataHandler {

    private Logger mLog = Logger.getLogger(getClass().getSimpleName());

    private AudioPlayHandler mPlayHandler;
    private AudioEncodeHandler mEncodeHandler;
    private MuxerWrapper mMuxerWrapper;
    private int MAX_HANDLE_SIZE_ONE_TIME;
    private int mChannelCount;

    public AudioPlayAndEncodeHandler(MuxerWrapper muxerWrapper, AudioEncoder encoder) {
        mMuxerWrapper = muxerWrapper;
        mPlayHandler = new AudioPlayHandler();
        mEncodeHandler = new AudioEncodeHandler(encoder);
        mChannelCount = encoder.getChannelCount();
        // Bytes per second divided by 100 gives 10 ms, times 4 gives 40 ms; the division runs
        // first, so for any rate not divisible by 100 the slice is slightly shorter.
        MAX_HANDLE_SIZE_ONE_TIME = AudioEncoder.SAMPLE_RATE * mChannelCount * 2 / 100 * 4;// 40ms 缓冲
    }

    @Override
    public void handleData(MediaData data) {
        // Empty buffers are dropped unless they carry end-of-stream.
        if (data.getBufferInfo().size == 0 && !data.isEndOfStream()) {
            mLog.warn("data length is 0");
            return;
        }

        // Waits on the muxer's monitor in 100 ms steps; an interrupt ends the wait, and the buffer
        // is dropped if the muxer still has not started.
        if (!mMuxerWrapper.isStarted()) {
            synchronized (mMuxerWrapper) {
                while (!mMuxerWrapper.isStarted()) {
                    mLog.debug("waiting muxer start");
                    try {
                        mMuxerWrapper.wait(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            if (mMuxerWrapper.isStarted()) {
                mLog.debug("muxer is start");
            } else {
                mLog.warn("muxer is not start");
                return;
            }
        }

        if (data.isEndOfStream()) {
            mLog.debug("end of stream");
        }

        ByteBuffer bb = data.getDataBuffer();
        MediaCodec.BufferInfo info = data.getBufferInfo();
        // The loop rewrites this one MediaData's info in place for each slice, rather than making
        // a new object per slice.
        MediaData newData = new MediaData(bb, info.offset, info.size, info.presentationTimeUs, info.flags);
        MediaCodec.BufferInfo newInfo = newData.getBufferInfo();
        int handledBytes = 0;

        // A do-while, so an empty end-of-stream buffer still passes through both handlers once.
        do {
            int handleByteLength = MAX_HANDLE_SIZE_ONE_TIME;
            if (handleByteLength > (info.size - handledBytes)) {
                handleByteLength = info.size - handledBytes;
            }

            newInfo.offset = info.offset + handledBytes;
            newInfo.size = handleByteLength;
            // Offsets the slice's time by the bytes already handled: in stereo, 40 ms into the
            // buffer the stamp is 40,000 µs past the original. The encode handler works out its
            // own stamps, so this value drives play pacing.
            newInfo.presentationTimeUs = info.presentationTimeUs + handledBytes * 1000L * 1000L / (AudioEncoder.SAMPLE_RATE * 2 * mChannelCount);

            mPlayHandler.handleData(newData);
            mEncodeHandler.handleData(newData);
            handledBytes += handleByteLength;
        } while (handledBytes < info.size);

        // Cleared only after every slice is handled, since all slices share the same backing
        // buffer.
        if (bb != null) {
            ((Buffer) bb).clear();
        }
    }

    public synchronized void pause() {
        mPlayHandler.pause();
    }

    public synchronized void resume() {
        mPlayHandler.resume();
    }

    public void setAudioTrack(AudioTrack audioTrack) {
        mPlayHandler.setAudioTrack(audioTrack);
    }

}
