/*
 * Records GL-rendered frames together with audio into one output through MuxerWrapper.
 * startRecording builds the muxer and a VideoEncoder of the configured size. It adds either a
 * looping decoded overlay track played through AudioPlayHandler or a microphone AudioRecorder
 * feeding an AudioEncoder. encodeFrame draws each input texture onto the encoder's input surface
 * from a dedicated GL thread, while pause, resume and stop are forwarded to whichever audio parts
 * exist and to the muxer. setVideoSize and setEGLSurfaceWrapper must be called before recording.
 */
package com.zenralix.media.video;

import android.text.TextUtils;

import com.taltevel.ads.internal.utils.Logger;
import beauty.filter.BaseFilter;
import app.render.target.RenderTarget;
import app.render.target.ScreenViewport;
import app.render.target.TextureHandle;
import app.render.gl.EglSurface;
import app.render.gl.GlRenderer;

import com.zenralix.media.video.handler.AudioEncodeHandler;
import com.zenralix.media.video.handler.AudioPlayHandler;

import java.nio.FloatBuffer;

/**
 * States move STOPPED → STARTED ⇄ PAUSED → STOPPED. Each transition method checks the current state
 * and logs, rather than acting, on a wrong one.
 */
public class VideoRecorder {

    /**
     * Values returned by getRecordingState; mState starts at STATE_STOPPED.
     */
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPED = 3;
    private Logger mLog = Logger.getLogger(getClass().getSimpleName());
    private int mWidth;
    private int mHeight;
    private MuxerWrapper mMuxer;
    private VideoEncoder mVideoEncoder;
    private AudioRecorder mAudioRecorder;
    private AudioDecoder mAudioDecoder;
    /**
     * Created on the first frame of a recording and destroyed by stopRecording, so each recording
     * draws onto its own encoder's surface.
     */
    private GlRenderer mCodecGLThread = null;
    private BaseFilter mVideoFilter;
    private EglSurface mEGLSurfaceWrapper;
    private BaseFilter mToFramebufferFilter = new BaseFilter();
    private RenderTarget mVideoOutput;
    private MuxerWrapper.IRecordListener mRecordListener = null;
    private int mState = STATE_STOPPED;
    private AudioPlayHandler mAudioPlayHandler;

    public VideoRecorder() {
        mVideoFilter = new BaseFilter();
        mVideoFilter.setName("VideoFilter");
        mToFramebufferFilter.setName("ToFramebufferFilter");
    }

    /**
     * Cancels the muxer, then runs the full stop; with no muxer (never started, or already
     * stopped, since stopRecording clears it) it only logs.
     */
    public synchronized void cancelRecording() {
        mLog.info("cancelRecording");
        if (mMuxer == null) {
            mLog.error("muxer is null");
            return;
        }
        mMuxer.cancel();
        stopRecording();
    }

    public synchronized void encodeFrame(final TextureHandle input) {
        // Frames are dropped unless STARTED, so no timestamp is queued while paused or stopped.
        if (mState != STATE_STARTED)
            return;
        if (mCodecGLThread == null) {
            // The GL thread shares the context from mEGLSurfaceWrapper and renders onto the
            // encoder's input surface; its renderer callbacks do nothing because all drawing
            // arrives through queueEvent.
            mCodecGLThread = new GlRenderer(mEGLSurfaceWrapper.getContext(), 1);
            mCodecGLThread.setRenderer(new GlRenderer.Renderer() {
                @Override
                public void onSurfaceChanged(int width, int height) {
                }

                @Override
                public void onSurfaceCreated() {
                }

                @Override
                public boolean onDrawFrame() {
                    return false;
                }
            });
            mCodecGLThread.setSurface(mVideoEncoder.getSurface());
            mCodecGLThread.setSurfaceSize(mWidth, mHeight);
        }
        // The time is queued on the caller's thread before the draw is queued, so times stay in
        // frame order for the encoder to assign.
        mVideoEncoder.offerPresentationTimeUs();
        // The task keeps this GL thread even if stopRecording clears the field before it runs.
        final GlRenderer finalCodecGLThread = mCodecGLThread;
        mCodecGLThread.queueEvent(new Runnable() {
            @Override
            public void run() {
                mVideoFilter.setInputTexture(0, input);
                mVideoFilter.draw(mVideoOutput);
                // Swapping buffers hands the drawn frame to the encoder through its surface.
                finalCodecGLThread.getEglCore().swapBuffers();
            }
        });
    }

    public synchronized int getRecordingState() {
        return mState;
    }

    public void init() {
        mVideoFilter.init();
        mToFramebufferFilter.init();
    }

    /**
     * Allowed only from STARTED; audio sources are paused before the muxer.
     */
    public synchronized void pauseRecording() {
        mLog.info("pauseRecording");
        if (mState != STATE_STARTED) {
            mLog.warn("state error:" + mState);
            return;
        }
        mState = STATE_PAUSED;
        if (mAudioRecorder != null) {
            mAudioRecorder.pause();
        }
        if (mAudioPlayHandler != null) {
            mAudioPlayHandler.pause();
        }
        mMuxer.pause();
    }

    public synchronized void resumeRecording() {
        mLog.info("resumeRecording");
        if (mState != STATE_PAUSED) {
            mLog.warn("state error:" + mState);
            return;
        }
        mState = STATE_STARTED;
        if (mAudioRecorder != null) {
            mAudioRecorder.resume();
        }
        if (mAudioPlayHandler != null) {
            mAudioPlayHandler.resume();
        }
        mMuxer.resume();
    }

    public void setEGLSurfaceWrapper(EglSurface eglSurfaceWrapper) {
        mEGLSurfaceWrapper = eglSurfaceWrapper;
    }

    public void setRecordListener(MuxerWrapper.IRecordListener recordListener) {
        mRecordListener = recordListener;
    }

    /**
     * Sets coordinates for input slot 0, the slot encodeFrame binds the texture to.
     */
    public void setTextureBuffer(FloatBuffer buffer) {
        mVideoFilter.setTextureCoordinates(0, buffer);
    }

    /**
     * Must run before startRecording, because the encoder takes the size when built; the viewport
     * drawn into uses the same size.
     */
    public void setVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        mVideoOutput = new ScreenViewport(mWidth, mHeight);
    }

    public synchronized void startRecording(String overlay, String output) {
        mLog.info("startRecording");
        if (mState != STATE_STOPPED) {
            mLog.warn("state error:" + mState);
            return;
        }
        mMuxer = new MuxerWrapper(output, mRecordListener);
        mVideoEncoder = new VideoEncoder(mMuxer, mWidth, mHeight);
        // A non-empty overlay path is decoded in a loop and played, with no microphone recorder; a
        // null or empty one records the microphone instead.
        if (!TextUtils.isEmpty(overlay)) {
            mAudioDecoder = new AudioDecoder(overlay);
            mAudioDecoder.setLoop(true);
            mAudioDecoder.prepare();
            mAudioPlayHandler = new AudioPlayHandler();
            mAudioPlayHandler.setAudioTrack(mAudioDecoder.createAudioTrack());
            mAudioDecoder.setMediaDataHandler(mAudioPlayHandler);
            mAudioDecoder.decode();
        } else {
            AudioEncoder audioEncoder = new AudioEncoder(mMuxer, 1);
            mAudioRecorder = new AudioRecorder(mMuxer,
                    new AudioEncodeHandler(audioEncoder));
        }
        mMuxer.start();
        // The recorder starts after the encoders are prepared, so an end of stream it sends at once
        // (microphone unavailable) reaches a running encoder.
        if (mAudioRecorder != null) {
            mAudioRecorder.start();
        }
        mState = STATE_STARTED;
    }

    /**
     * Accepts STARTED or PAUSED. The play handler is resumed before the decoder stops, so one
     * paused by pauseRecording is running when stopped, and the GL thread is cleared so the next
     * recording builds one bound to its new encoder.
     */
    public synchronized void stopRecording() {
        mLog.info("stopRecording");
        if (mState == STATE_STOPPED) {
            mLog.warn("state error:" + mState);
            return;
        }
        mState = STATE_STOPPED;
        mMuxer.stop();
        mMuxer = null;
        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
            mAudioRecorder = null;
        }
        if (mAudioPlayHandler != null) {
            mAudioPlayHandler.resume();
        }
        if (mAudioDecoder != null) {
            mAudioDecoder.stop();
            mAudioDecoder = null;
        }
        if (mAudioPlayHandler != null) {
            mAudioPlayHandler.stop();
            mAudioPlayHandler = null;
        }
        if (mCodecGLThread != null) {
            mCodecGLThread.destroy();
            mCodecGLThread = null;
        }
    }

    public void unInit() {
        mVideoFilter.destroy();
        mToFramebufferFilter.destroy();
    }
}
