/*
 * Plays a file by rendering video to a Surface through a VideoDecoder and, when the file has
 * audio, decoding audio into an AudioPlayHandler. Only the video decoder reports to this object,
 * which turns its start, restart and completion into IPlayListener calls. Range, loop and seek
 * settings are applied to both decoders, and a seek aligns audio to where the video actually
 * landed.
 */
package com.zenralix.media.video;

import android.view.Surface;

import com.taltevel.ads.internal.utils.Logger;

import com.zenralix.media.video.handler.AudioPlayHandler;
import com.zenralix.media.video.handler.PlayHandler;

public class MediaPlayer implements MediaDecoder.IDecodeListener {
    private Logger mLog = Logger.getLogger(getClass().getSimpleName());

    private IPlayListener mPlayListener;

    private boolean mIsAudioExisted = false;

    private AudioDecoder mAudioDecoder;
    private VideoDecoder mVideoDecoder;
    private AudioPlayHandler mAudioPlayHandler;

    public MediaPlayer(String sourcePath, Surface surface) {
        mVideoDecoder = new VideoDecoder(sourcePath);
        mVideoDecoder.setOutSurface(surface);
        mVideoDecoder.setMediaDataHandler(new PlayHandler());
        // Only video has a decode listener, so play start and stop events follow the video alone.
        mVideoDecoder.setDecodeListener(this);

        mAudioDecoder = new AudioDecoder(sourcePath);
        mAudioPlayHandler = new AudioPlayHandler();
        mAudioDecoder.setMediaDataHandler(mAudioPlayHandler);
    }

    /**
     * Position in source-file time from the video decoder.
     */
    public long getCurrentPositionUs() {
        return mVideoDecoder.getCurrentPositionUs();
    }

    @Override
    public void onComplete(MediaDecoder mediaDecoder) {
        if (mPlayListener != null) {
            mPlayListener.onPlayStop();
        }
    }

    @Override
    public void onReStart(MediaDecoder mediaDecoder, long pts) {
        if (mPlayListener != null) {
            mPlayListener.onPlayStart();
        }
    }

    @Override
    public void onStart(MediaDecoder mediaDecoder, long pts) {
        if (mPlayListener != null) {
            mPlayListener.onPlayStart();
        }
    }

    /**
     * Returns false only when video cannot be prepared; an audio prepare failure releases the
     * audio decoder and plays video alone.
     */
    public synchronized boolean play() {
        if (!mVideoDecoder.prepare()) {
            mVideoDecoder.release();
            return false;
        }

        if (!mAudioDecoder.prepare()) {
            mAudioDecoder.release();
            mVideoDecoder.decode();
        } else {
            mIsAudioExisted = true;
            // The audio track is handed over before either decode thread starts, so the handler
            // has an output from the first sample.
            mAudioPlayHandler.setAudioTrack(mAudioDecoder.createAudioTrack());
            mVideoDecoder.decode();
            mAudioDecoder.decode();
        }

        return true;
    }

    @Override
    public void onProgress(MediaDecoder mediaDecoder, long curUs) {
    }

    /**
     * Video seeks first because it lands on a sync sample; audio is then sent to that time rather
     * than the requested one. Each call blocks until that decoder's thread has done the seek.
     */
    public synchronized long setFromToUs(long fromUs, long toUs) {
        mLog.info("setFromToUs");
        long videoFrom = mVideoDecoder.setFromToUs(fromUs, toUs);
        long audioFrom = mAudioDecoder.setFromToUs(videoFrom, toUs);
        mLog.info("from:" + fromUs + " videoFrom:" + videoFrom + " audioFrom:" + audioFrom);
        return videoFrom;
    }

    public synchronized void setFromUs(long fromUs) {
        mVideoDecoder.setFromUs(fromUs);
        mAudioDecoder.setFromUs(fromUs);
    }

    public void setLoop(boolean loop) {
        mVideoDecoder.setLoop(loop);
        mAudioDecoder.setLoop(loop);
    }

    public void setPlayAudio(boolean isPlayAudio) {
        mAudioPlayHandler.setEnable(isPlayAudio);
    }

    public void setPlayListener(IPlayListener playListener) {
        mPlayListener = playListener;
    }

    public synchronized void setToUs(long toUs) {
        mVideoDecoder.setToUs(toUs);
        mAudioDecoder.setToUs(toUs);
    }

    /**
     * Each decoder's stop blocks until its thread has released it; the audio handler is stopped
     * last.
     */
    public void stop() {
        mLog.info("request stop");
        mVideoDecoder.stop();
        mAudioDecoder.stop();
        mAudioPlayHandler.stop();
    }

    public interface IPlayListener {
        void onPlayStart();

        void onPlayStop();
    }
}
