/*
 * Re-encodes a video into a new file, optionally trimmed, mixed with looping background music and
 * topped with an end-card animation. Decoded frames land in a SurfaceTexture and are drawn through
 * a GL filter chain into the video encoder's input surface, while a separate thread mixes and
 * encodes audio. The constructor wires decoder, audio sources, muxer, encoders and filters. edit()
 * starts the muxer, aims the GL thread at the encoder surface and launches audio mixing, and
 * decoding begins when the GL surface is created. The muxer stops only after both the video decode
 * and the audio mix have finished; its stop callback releases GL resources and notifies the
 * listener.
 */
package com.zenralix.media.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.zalbevan.camera.CameraApp;
import com.taltevel.ads.internal.utils.Logger;
import beauty.filter.BaseFilter;
import lib.core.gl.filter.ColorBlendFilter;
import beauty.filter.FilterGroup;
import lib.core.gl.filter.VideoEndFilter;
import app.render.target.ScreenViewport;
import app.render.target.TextureHandle;
import app.render.target.TextureObject;
import app.render.gl.GlRenderer;
import app.render.gl.TextureLoader;

import com.zenralix.media.adsp.AudioMixer;
import com.zenralix.media.adsp.MediaDecoderSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VideoEditor implements GlRenderer.Renderer, SurfaceTexture.OnFrameAvailableListener, MediaDecoder.IDecodeListener
{
    public interface IEditListener
    {
        void onStart();
        void onProgress(int percent);
        void onComplete();
    }

    private Logger mLog = Logger.forTag(this.getClass().getSimpleName());

    private GlRenderer mGLThread;
    private IEditListener mEditListener;

    private VideoInfo mVideoInfo;
    private VideoDecoder mVideoDecoder;
    private AudioMixer mAudioMixer;
    private MediaDecoderSource mAudioSource;
    private MediaDecoderSource mMusicSource;
    private AudioEncoder mAudioEncoder;
    private VideoEncoder mVideoEncoder;
    private MuxerWrapper mMuxerWrapper;

    private TextureHandle mInput;
    private ScreenViewport mScreenOutput;
    private SurfaceTexture mSurfaceTexture;
    private Surface mDecoderSurface;
    /**
     * Set on frame arrival and cleared after updateTexImage, both under this object's monitor, so
     * each new decoded frame is latched into the texture once.
     */
    private boolean mNeedUpdateTexImage = false;

    /**
     * Filter chain order is image, color blend, end card, then to-screen; the blend and end-card
     * stages stay disabled until the end animation window.
     */
    private FilterGroup mFilter = new FilterGroup();
    private BaseFilter mImageFilter = new BaseFilter();
    private ColorBlendFilter mColorBlendFilter = new ColorBlendFilter();
    private VideoEndFilter mVideoEndFilter = new VideoEndFilter();
    private BaseFilter mToScreenFilter = new BaseFilter();

    /**
     * Trim window in source microseconds; mToUs holds -1 only until the constructor sets it to the
     * full duration.
     */
    private long mFromUs = 0;
    private long mToUs = -1;
    /**
     * Decoder timestamp reported in onStart, used as the zero point for progress percentages.
     */
    private long mStartTimestamp = -1;
    private boolean mVideoDecodeComplete = false;
    private boolean mAudioDecodeComplete = false;

    /*video with animation*/
    private int mVideoEndRes = 0;
    /**
     * The end animation covers the last 1.2 s of the trim window: 400 ms of animated progress,
     * then 800 ms held at full.
     */
    private int mVideoEndDurationUs = 400 * 1000;
    private int mVideoEndDurationStayUs = 800 * 1000;
    /**
     * Timestamp of the frame being drawn on the source timeline, i.e. rebased to zero and shifted
     * back by mFromUs.
     */
    private long mCurPresentationTimeUs = 0;
    /**
     * Color applied by the blend filter over frames during the end animation.
     */
    private int mMaskColor = Color.parseColor("#88000000");

    /**
     * gif=true skips the media's own audio; a failure creating either audio source leaves it null
     * so the output simply lacks that source.
     */
    public VideoEditor(String mediaPath, String musicPath, boolean gif, String outFilePath)
    {
        mVideoInfo = new VideoInfo(mediaPath);
        mVideoDecoder = new VideoDecoder(mediaPath);
        setVideoEncodeDataHandler();

        mAudioMixer = new AudioMixer(AudioEncoder.SAMPLE_RATE, 2);
        try
        {
            if(!gif)
            {
                mAudioSource = new MediaDecoderSource(mAudioMixer, mediaPath);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if(!TextUtils.isEmpty(musicPath))
            {
                mMusicSource = new MediaDecoderSource(mAudioMixer, musicPath);
                // Looping lets a short music track cover the whole video; mixing is ended by the
                // duration check in mixAudio.
                mMusicSource.setLoop(true);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        mMuxerWrapper = new MuxerWrapper(outFilePath, new MuxerWrapper.IRecordListener()
        {
            @Override
            public void onRecordStart() {}
            @Override
            public void onRecordFrame(long presentationTimeUs) {}
            @Override
            public void onRecordStop(String saveFileName)
            {
                // Runs once the muxer has stopped, which happens only after both decode paths have
                // marked completion.
                release();
                if (mEditListener != null)
                {
                    mEditListener.onComplete();
                }
            }
        });

        mVideoEncoder = new VideoEncoder(mMuxerWrapper, mVideoInfo.getWidth(), mVideoInfo.getHeight());
        // An audio encoder exists only when at least one audio source was created; mixAudio uses
        // its absence to skip audio entirely.
        if(mAudioSource != null || mMusicSource != null)
        {
            mAudioEncoder = new AudioEncoder(mMuxerWrapper, 2);
        }

        // Sets the default end of the trim window to the full duration; mFromUs is still 0 here,
        // so this always succeeds.
        setToUs(mVideoInfo.getDurationUs());

        mGLThread = new GlRenderer(EGL14.EGL_NO_CONTEXT, 1);
        mGLThread.setRenderer(this);

        mVideoDecoder.setDecodeListener(this);
        float[] vertices = TextureLoader.getRotationCoordinates(0, false, true);
        // GL vertex data must be a direct, native-order buffer; 4 bytes per float.
        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(vertices);
        mToScreenFilter.setTextureCoordinates(0, textureBuffer);
        mColorBlendFilter.setEnabled(false);
        mVideoEndFilter.setEnabled(false);
        mImageFilter.addTarget(mColorBlendFilter);
        mColorBlendFilter.addTarget(mVideoEndFilter);
        mVideoEndFilter.addTarget(mToScreenFilter);
        mFilter.addFilter(mImageFilter);
        mFilter.setSize(mVideoInfo.getWidth(), mVideoInfo.getHeight());
    }

    private void mixAudio()
    {
        // Without audio the audio side is marked complete at once, so video completion alone stops
        // the muxer.
        if(mAudioEncoder == null)
        {
            mAudioDecodeComplete = true;
            return;
        }

        Thread mixAudioTask = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if(mAudioSource != null)
                {
                    mAudioSource.play();
                }
                if(mMusicSource != null)
                {
                    mMusicSource.play();
                }
                mAudioMixer.process(new AudioMixer.AudioMixerCallback()
                {
                    long mEncodedLength = 0;

                    @Override
                    public void onAudioSamples(short[] samples)
                    {
                        // Audio may arrive before the muxer has started; this polls in 100 ms
                        // waits until it starts or stops, and an interrupt gives up waiting.
                        if(!mMuxerWrapper.isStarted())
                        {
                            synchronized (mMuxerWrapper)
                            {
                                while(true)
                                {
                                    if(mMuxerWrapper.isStarted() || mMuxerWrapper.isStopped())
                                    {
                                        break;
                                    }
                                    mLog.error("waiting muxer start");
                                    try
                                    {
                                        mMuxerWrapper.wait(100);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                        // Timestamp comes from bytes already encoded at 16-bit samples: at a rate
                        // of 44100 with 2 channels, 176400 bytes give 1,000,000 us.
                        long presentationTimeUs = mEncodedLength * 1000 * 1000 / (AudioEncoder.SAMPLE_RATE * mAudioEncoder.getChannelCount() * 2);
                        mAudioEncoder.encode(samples, samples.length, presentationTimeUs);
                        // Advanced after computing the timestamp so each chunk is stamped with the
                        // time at its start; shorts are converted to bytes.
                        mEncodedLength += samples.length * 2;

                        // Stops the mixer once audio reaches the trimmed length, e.g. 8,000,000 us
                        // for a 2 s to 10 s window.
                        if(presentationTimeUs >= mToUs - mFromUs)
                        {
                            mAudioMixer.stop();
                        }
                    }

                    @Override
                    public void onAudioFinished()
                    {
                        mLog.error("onAudioFinished");
                        // Shares this object's monitor with onComplete, so whichever of audio and
                        // video finishes second sees the other flag set and stops the muxer.
                        synchronized (VideoEditor.this)
                        {
                            mAudioDecodeComplete = true;
                            long presentationTimeUs = mEncodedLength * 1000 * 1000 / (AudioEncoder.SAMPLE_RATE * 2 * mAudioEncoder.getChannelCount());
                            // An empty buffer marks the end of the audio stream for the encoder at
                            // the final timestamp.
                            mAudioEncoder.encode(null, 0, 0, presentationTimeUs);
                            if (mVideoDecodeComplete)
                            {
                                mMuxerWrapper.stop();
                            }
                        }
                    }
                }, 882);
            }
        });
        mixAudioTask.setName("MixAudio");
        mixAudioTask.start();
    }

    private void setVideoEncodeDataHandler()
    {
        // Runs for each decoded video buffer before it is released; it rebases timestamps to the
        // first frame so output starts at zero. For example, with mFromUs 2,000,000 and first
        // frame 2,000,000, a frame at 2,033,000 is offered as 33,000 and drawn as 2,033,000.
        mVideoDecoder.setMediaDataHandler(new IMediaDataHandler()
        {
            private long mFirstPresentationTimeUs = -1;

            @Override
            public void handleData(MediaData data)
            {
                if(data.isEndOfStream())
                {
                    return;
                }
                MediaCodec.BufferInfo bufferInfo = data.getBufferInfo();
                if(mFirstPresentationTimeUs == -1)
                {
                    mFirstPresentationTimeUs = bufferInfo.presentationTimeUs;
                }
                // Waits on the encoder before offering the next timestamp, so decoding cannot run
                // ahead of encoding.
                mVideoEncoder.waitPreFrameEncode();
                mVideoEncoder.offerPresentationTimeUs(bufferInfo.presentationTimeUs - mFirstPresentationTimeUs);
                mCurPresentationTimeUs = bufferInfo.presentationTimeUs - mFirstPresentationTimeUs + mFromUs;
            }
        });
    }

    /**
     * Trim bounds and the end resource must be set before this call; decoding starts later, when
     * the GL thread creates its surface.
     */
    public void edit()
    {
        mMuxerWrapper.start();
        mGLThread.setSurface(mVideoEncoder.getSurface());
        mGLThread.setSurfaceSize(mVideoInfo.getWidthAfterRotation(), mVideoInfo.getHeightAfterRotation());
        mixAudio();
    }

    @Override
    public void onStart(MediaDecoder decoder, long startTimestamp)
    {
        synchronized (VideoEditor.this)
        {
            if (decoder == mVideoDecoder)
            {
                mLog.error("decode start");
                // Records the first decode timestamp so onProgress can measure elapsed media time.
                mStartTimestamp = startTimestamp;
                if (mEditListener != null)
                {
                    mEditListener.onStart();
                }
            }
        }
    }

    @Override
    public void onReStart(MediaDecoder decoder, long startTimestamp)
    {

    }

    @Override
    public void onProgress(MediaDecoder decoder, long timestamp)
    {
        if(decoder == mVideoDecoder)
        {
            long length = mToUs - mFromUs;
            // Percent of the trim window decoded, e.g. a 10 s window with timestamp 5 s past the
            // start gives 50.
            int progress = (int)(100 * (timestamp - mStartTimestamp) / length);
            mLog.debug("decode progress:" + progress);
            if(mEditListener != null)
            {
                mEditListener.onProgress(progress);
            }
        }
    }

    @Override
    public synchronized void onComplete(MediaDecoder decoder)
    {
        mLog.error("video decode complete");
        mVideoDecodeComplete = true;
        if (mAudioDecodeComplete)
        {
            mMuxerWrapper.stop();
        }
    }

    @Override
    public boolean onDrawFrame()
    {
        mLog.debug("onDrawFrame");
        long start = SystemClock.uptimeMillis();
        // Returns false without drawing when no new frame has arrived since the last draw.
        synchronized (this)
        {
            if(!mNeedUpdateTexImage)
            {
                return false;
            }
            mSurfaceTexture.updateTexImage();
            mNeedUpdateTexImage = false;
        }

        if(mInput == null)
        {
            mLog.error("mInput is null");
            return false;
        }

        // Negative until the last 1.2 s of the window, e.g. with mToUs 10,000,000 the window opens
        // at 8,800,000.
        long timeFromEnd = mCurPresentationTimeUs - (mToUs - mVideoEndDurationUs - mVideoEndDurationStayUs);
        if(timeFromEnd >= 0  && mVideoEndRes > 0)
        {
            mColorBlendFilter.setEnabled(true);
            mVideoEndFilter.setEnabled(true);
            mColorBlendFilter.setColor(mMaskColor);
            if(timeFromEnd >= mVideoEndDurationUs)
            {
                mVideoEndFilter.setProgress(1f);
            }
            else
            {
                // Progress starts at 0.2 and grows linearly; 200,000 us into the window gives 0.2
                // + 0.8 * 0.5 = 0.6.
                mVideoEndFilter.setProgress(0.2f + 0.8f* (1f * timeFromEnd / mVideoEndDurationUs));
            }
        }

        mFilter.setInputTexture(0, mInput);
        mFilter.draw(mScreenOutput);
        long cost = SystemClock.uptimeMillis() - start;
        mLog.debug("onDrawFrame cost:" + cost);
        return true;
    }

    @Override
    public void onSurfaceChanged(int width, int height)
    {
        mLog.error("onSurfaceChanged");
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated()
    {
        mLog.error("onSurfaceCreated");
        GLES20.glClearColor(0.2f, 0.2f, 0.2f, 1f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        int id = TextureLoader.createOesTexture();
        mInput = new TextureObject(id, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        mSurfaceTexture = new SurfaceTexture(mInput.getTextureId());
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mScreenOutput = new ScreenViewport(mVideoInfo.getWidth(), mVideoInfo.getHeight());

        mDecoderSurface = new Surface(mSurfaceTexture);
        // The surface is handed to the decoder before prepare() because it is bound when the codec
        // is configured.
        mVideoDecoder.setOutSurface(mDecoderSurface);
        mVideoDecoder.prepare();
        mVideoDecoder.decode();
        mFilter.init();
        if(mVideoEndRes > 0)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(CameraApp.getInstance().getResources(), mVideoEndRes, options);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int videoWidth = mVideoInfo.getWidthAfterRotation();
            int videoHeight = mVideoInfo.getHeightAfterRotation();

            // Offsets center the bitmap against the rotated video size, e.g. video 720 wide and
            // bitmap 540 give -(180)/2/540, about -0.167.
            float scaleX = -(videoWidth - width) / 2.0f / width;
            float scaleY = -(videoHeight - height) / 2.0f / height;
            // (360 - rotation) % 360 reverses the video's rotation, e.g. 90 becomes 270 and 0
            // stays 0.
            float[] vertices = TextureLoader.createCropCoords((360 - mVideoInfo.getRotation()) % 360, false, false, scaleX, scaleY);

            FloatBuffer textureBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureBuffer.put(vertices);
            mVideoEndFilter.setTextureCoordinates(1, textureBuffer);
            mVideoEndFilter.setInputTexture(1, new TextureObject(TextureLoader.loadTexture(bitmap)));
        }
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        mLog.error("onFrameAvailable");
        mNeedUpdateTexImage = true;
        mGLThread.requestRender();
    }

    public void release()
    {
        // Texture and surface objects are freed inside queueEvent so their teardown runs on the GL
        // thread that created them.
        mGLThread.queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                if(mInput != null)
                {
                    mInput.release();
                    mInput = null;
                }
                if(mDecoderSurface != null)
                {
                    mDecoderSurface.release();
                    mDecoderSurface = null;
                }
                if(mSurfaceTexture != null)
                {
                    mSurfaceTexture.release();
                }
            }
        });
        mGLThread.destroySurface();
        mGLThread.destroy();
    }

    public void setEditListener(IEditListener editListener)
    {
        mEditListener = editListener;
    }

    public void setFromUs(long fromUs)
    {
        // An out-of-range start falls back to 0, and a start not before the current end is
        // ignored, leaving mFromUs unchanged.
        if(fromUs < 0 || fromUs > mVideoInfo.getDurationUs())
        {
            fromUs = 0;
        }
        if(fromUs >= mToUs)
        {
            return;
        }

        // The start is passed to the decoder and the media's own audio but not the music, which is
        // offset separately by setMusicFromUs.
        mVideoDecoder.setFromUs(fromUs);
        if(mAudioSource != null)
        {
            mAudioSource.setStartUs(fromUs);
        }
        mFromUs = fromUs;
    }

    public void setMusicFromUs(long musicFromUs)
    {
        if(mMusicSource != null)
        {
            mMusicSource.setStartUs(musicFromUs);
        }
    }

    public void setToUs(long toUs)
    {
        // A non-positive or too-large end falls back to the full duration, and an end not after
        // mFromUs is ignored.
        if(toUs <= 0 || toUs > mVideoInfo.getDurationUs())
        {
            toUs = mVideoInfo.getDurationUs();
        }
        if(toUs <= mFromUs)
        {
            return;
        }

        mVideoDecoder.setToUs(toUs);
        if(mAudioSource != null)
        {
            mAudioSource.setEndUs(toUs);
        }
        mToUs = toUs;
    }

    /**
     * Must be set before onSurfaceCreated, which loads the bitmap; 0 disables the end animation.
     */
    public void setVideoEndRes(int videoEndRes)
    {
        mVideoEndRes = videoEndRes;
    }
}
