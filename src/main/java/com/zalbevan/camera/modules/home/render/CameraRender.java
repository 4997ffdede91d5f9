/*
 * Drives a live camera preview through a GPU effect chain and out to the screen, a video encoder
 * and one-shot still captures. A dedicated camera thread opens and closes the legacy Camera and
 * feeds it NV21 callback buffers, while the GL thread owns every texture, framebuffer and filter.
 * Each frame needs two inputs: the preview bytes from onPreviewFrame and the OES texture update
 * signalled by onFrameAvailable. onDrawFrame pairs them under the instance lock, runs the sticker
 * and face-shaping pass, then the filter group, capture, recording and screen draw. startPreview
 * blocks on frameLock until initRender has created the SurfaceTexture the camera renders into.
 */
package com.zalbevan.camera.modules.home.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.collection.ArrayMap;

import com.zenralix.media.video.MuxerWrapper;
import com.zenralix.media.video.VideoRecorder;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.modules.home.CameraConfig;
import com.zalbevan.camera.modules.home.filter.FilterConfig;
import com.zalbevan.camera.modules.home.collage.CollageLayer;
import com.zalbevan.camera.utility.SoundPlayer;

import com.taltevel.ads.internal.utils.Logger;
import face.tracking.FaceUnityProcessor;
import beauty.filter.BaseFilter;
import beauty.filter.BeautyFilter;
import beauty.filter.BeautyGroupFilter;
import lib.media.render.filter.CircleFilter;
import lib.media.render.filter.FaceShapingFilter;
import beauty.filter.SkinBlurFilter;
import beauty.filter.VignetteFilter;
import app.render.target.Framebuffer;
import app.render.target.TextureHandle;
import app.render.target.TextureObject;
import app.render.gl.TextureLoader;

import app.config2.Configuration2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;

public class CameraRender extends PreviewRenderer implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {
    private Logger logger = Logger.getLogger(CameraRender.class.getSimpleName());

    /**
     * Time of the previous completed frame; zero means no frame has finished yet, and the next one
     * only starts the timing window.
     */
    private long lastFrameTime = 0;
    /**
     * Uptime after which one render_time event may be sent; it is set 10 s after the first frame
     * and reset to zero once reported, so at most one report is sent per window.
     */
    private long statsDeadline = 0;

    private Camera camera;
    private HandlerThread cameraThread = null;
    private Handler cameraHandler = null;
    /**
     * Monitor the camera thread waits on in startPreview until initRender sets surfaceReady;
     * destroy also notifies it so a waiting camera thread is released.
     */
    private final Object frameLock = new Object();
    private CameraConfig renderConfig = CameraConfig.getInstance();

    /**
     * Most recent NV21 preview buffer not yet drawn, guarded by the instance lock; onDrawFrame
     * takes it and later hands it back to the camera with addCallbackBuffer.
     */
    private byte[] pendingFrameData = null;

    // 预览输入
    private Framebuffer inputFrame = null;
    /**
     * External OES texture the SurfaceTexture writes camera frames into; only emptyFilter and
     * oesFilter are set to sample this target.
     */
    private TextureObject oesTexture = null;
    private SurfaceTexture surfaceTexture = null;
    /**
     * Set by onFrameAvailable and cleared after updateTexImage, so the texture is latched at most
     * once per signalled frame.
     */
    private boolean frameAvailable = false;

    private FaceUnityProcessor stickerProcessor = new FaceUnityProcessor();

    // OES转RGB
    private BaseFilter oesFilter = new BaseFilter();

    //美型滤镜
    private FaceShapingFilter faceShapingFilter = new FaceShapingFilter(stickerProcessor);
    private BeautyFilter softenFilter = new BeautyFilter();
    private BeautyGroupFilter beautyFilter = new BeautyGroupFilter();

    private CollageLayer stickerFilter = new CollageLayer();
    private BaseFilter cropFilter = new BaseFilter();
    private FloatBuffer textureBuffer;

    private SkinBlurFilter blurFilter = new SkinBlurFilter();
    private VignetteFilter darkCornerFilter = new VignetteFilter();
    private CircleFilter circleFilter = new CircleFilter();

    private BaseFilter recordFilter = new BaseFilter();
    private VideoRecorder videoRecorder = new VideoRecorder();

    private int faceCount = 0;
    /**
     * Encoded frame height worked out by updateLayout; captureFrame uses it in place of the
     * display height once it is positive.
     */
    private int codeHeight = 0;
    /**
     * Raised by startPreview so the first frame drawn after each preview start fires onFirstFrame
     * exactly once.
     */
    private boolean firstFramePending = false;

    private RenderListener renderListener = null;

    /**
     * Set at the end of initRender; guards against re-initialising and is the condition
     * startPreview waits on.
     */
    private boolean surfaceReady = false;
    /**
     * False until the first onFrameAvailable after a preview start; until then onPreviewFrame
     * stores data but does not request a render.
     */
    private boolean processing = false;

    /**
     * Builds the filter chain in draw order and starts the camera thread; no GL objects are
     * created here, they wait for onSurfaceCreated.
     */
    public CameraRender(SurfaceView view) {
        super(view);
        logger.info("new CameraRender");

        oesFilter.setName("OesImageFilter");
        softenFilter.setName("SoftenFilter");
        beautyFilter.setName("BeautyColorFilter");
        cropFilter.setName("CropFilter");
        blurFilter.setName("BlurFilter");
        // Blur and vignette start off and are switched by setBlurEnabled and setDarkCornerEnabled.
        blurFilter.setEnabled(false);
        darkCornerFilter.setName("DarkCornerFilter");
        darkCornerFilter.setEnabled(false);
        circleFilter.setName("CircleFilter");
        // The circle mask is only active in ratio mode 4; updateLayout re-evaluates this on every
        // layout change.
        circleFilter.setEnabled(renderConfig.getRatioMode() == 4);

        BaseFilter filters[];
        emptyFilter.setTextureTarget(0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        oesFilter.setTextureTarget(0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        faceShapingFilter = new FaceShapingFilter(stickerProcessor);
        faceShapingFilter.setName("FaceShapingFilter");

        // Order matters: shaping, softening and colour run on the full camera frame before the
        // lookup, collage layer, crop and the optional blur, vignette and circle.
        filters = new BaseFilter[]{faceShapingFilter, softenFilter, beautyFilter, lookupFilter, stickerFilter, cropFilter, blurFilter, darkCornerFilter, circleFilter};
        filterGroup.setFilters(filters);

        // Camera open, configure and release run on this thread so they never block the GL thread;
        // it is stopped in destroy.
        cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * Reads the current texture back into a Bitmap for a pending capture and clears the callback,
     * so each capture request yields one image.
     */
    private void captureFrame(TextureHandle textureHandle) {
        if (captureCallback == null) {
            return;
        }
        int dw = renderConfig.getDisplayWidth();
        // Before updateLayout has run, codeHeight is zero and the full display height is used.
        int dh = codeHeight > 0 ? codeHeight : renderConfig.getDisplayHeight();
        // Square modes read a dw x dw region, e.g. 720 x 720 even when the display height is 1280.
        if (renderConfig.getRatioMode() == 3 || renderConfig.getRatioMode() == 4) {
            dh = dw;
        }
        // Uses textureBuffer, the rotation coordinates built with the third argument false, rather
        // than the screen coordinates.
        Bitmap bitmap = TextureLoader.toBitmap(textureHandle.getTextureId(), dw, dh, textureBuffer);
        captureCallback.onCaptured(bitmap);
        captureCallback = null;
    }

    //选取帧率范围
    private static int[] selectFpsRange(Camera.Parameters parameters, float expectedFps) {
        int type = (int) (expectedFps * 1000f);
        List<int[]> range = parameters.getSupportedPreviewFpsRange();
        int[] fpsRange = range.get(0);
        for (int i = 0; i < range.size(); ++i) {
            int[] curRange = range.get(i);
            int curDiff = Math.abs(curRange[1] - type);
            int diff = Math.abs(fpsRange[1] - type);
            if (curDiff < diff || curDiff == diff && fpsRange[0] < curRange[0]) {
                fpsRange = curRange;
            }
        }
        return fpsRange;
    }

    //对焦
    Camera.Parameters cameraParameters;
    /**
     * Chooses continuous-picture focus when supported, otherwise auto, then triggers one
     * autofocus; on success it cancels the sweep and sets the focus mode again. Exceptions from
     * the camera are caught and printed.
     */
    private void updateFocus() {
        cameraParameters = camera.getParameters();
        List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            camera.setParameters(cameraParameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        try {
                            camera.cancelAutoFocus();
                            // One device model is put back to auto focus instead of
                            // continuous-picture after a successful focus.
                            if(!(Build.MODEL).equals("KORIDY H30")) {
                                cameraParameters = camera.getParameters();
                                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                camera.setParameters(cameraParameters);
                            }else {
                                cameraParameters = camera.getParameters();
                                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                camera.setParameters(cameraParameters);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化
    private void initRender() {
        if (surfaceReady) {
            return;
        }
        logger.info("init");
        int renderWidth = renderConfig.getWidth();
        int renderHeight = renderConfig.getHeight();
        stickerProcessor.init();
        filterGroup.setSize(renderWidth, renderHeight);
        inputFrame = new Framebuffer(renderWidth, renderHeight);
        filterGroup.init();
        videoRecorder.init();

        toScreenFilter.init();
        oesFilter.init();
        recordFilter.init();
        oesTexture = new TextureObject(TextureLoader.createOesTexture(), GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(oesTexture.getTextureId());
        // Frame arrivals from the camera now reach onFrameAvailable.
        surfaceTexture.setOnFrameAvailableListener(this);
        surfaceReady = true;
        // Wakes a camera thread blocked in startPreview so it can attach the new SurfaceTexture.
        synchronized (frameLock) {
            frameLock.notifyAll();
        }
    }

    /**
     * Sends a single analytics event; the keys frame, effect and draw receive the frame interval,
     * the sticker pass time and the remaining draw time passed in from onDrawFrame.
     */
    private void reportRenderTime(long total, long faceTrack, long effect) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("frame", total);
        params.put("effect", faceTrack);
        params.put("draw", effect);
        params.put("face_count", faceCount);
        params.put("shaping", faceShapingFilter.isEnabled());
        params.put("sticker", !TextUtils.isEmpty(stickerProcessor.getBundlePath()));
        AnalyticsEvents.sendEvent("render_time", params);
    }

    /**
     * Fits the preview rectangle for the current ratio mode inside the view, then derives the
     * encode size and crop from it. codeW is the display width and codeH keeps the rectangle's
     * aspect: with a 720-wide display and mode 2 (srcH = srcW * 4 / 3), codeH = 960. With a
     * 1280-high display, top = (1280 - 960) / 2 / 1280 = 0.125 of the height is cropped from each
     * edge.
     */
    private void updateLayout() {
        Rect rect = null;
        int srcW = viewWidth;
        int srcH = viewHeight;
        switch (CameraConfig.getInstance().getRatioMode()) {
            case 2:
                srcH = viewWidth * 4 / 3;
                rect = new Rect(0, 0, srcW, srcH);
                // Pins the 4:3 rectangle to the bottom of the view.
                rect.offsetTo(0, viewHeight - srcH);
                break;
            case 1:
                srcH = viewWidth * 16 / 9;
                srcW = viewWidth;
                // For a 1080 x 2400 view, srcH = 1920 fits, so the rectangle becomes 1350 x 2400
                // and is centred at left = -135, overflowing the sides.
                if (srcH <= viewHeight) {
                    //宽满
                    srcW = viewHeight * 9 / 16;
                    srcH = viewHeight;
                    rect = new Rect(0, 0, srcW, srcH);
                    rect.offsetTo((viewWidth - srcW) / 2, 0);
                } else {
                    //高满
                    srcW = viewWidth;
                    rect = new Rect(0, 0, srcW, srcH);
                    rect.offsetTo(0, (viewHeight - srcH) / 2);
                }
                break;
            case 3:
            case 4:
                srcW = viewWidth;
                srcH = viewWidth;
                // The square sits one sixth of its side above the bottom edge: for a 1080-wide
                // view the offset is 180.
                int offset = srcH / 6;
                rect = new Rect(0, 0, srcW, srcH);
                rect.offsetTo(0, viewHeight - srcH - offset);
                break;
            default:
                rect = new Rect(0, 0, srcW, srcH);
                break;
        }

        int codeW = renderConfig.getDisplayWidth();
        int codeH = codeW * srcH / srcW;
        float top = (renderConfig.getDisplayHeight() - codeH) / 2f / renderConfig.getDisplayHeight();
        float[] texCoords = TextureLoader.createCropCoords(0, false, false, top, 0);
        FloatBuffer buffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(texCoords);
        cropFilter.setTextureCoordinates(0, buffer);
        // When top is zero the display and encode aspects already match, so the crop pass is
        // skipped.
        cropFilter.setEnabled(top != 0f);

        // The filter group's output and the encoder's input share this codeW x codeH framebuffer.
        framebuffer = ensureFramebuffer(framebuffer, codeW, codeH);
        codeHeight = codeH;
        viewport.setBounds(rect.left, rect.top, rect.width(), rect.height());
        videoRecorder.setVideoSize(codeW, codeH);
        circleFilter.setEnabled(renderConfig.getRatioMode() == 4);
    }

    /**
     * Recorder commands are queued onto the GL thread because the encoder draws from GL textures
     * there.
     */
    public synchronized void cancelRecording() {
        logger.info("cancelRecording");
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                videoRecorder.cancelRecording();
            }
        });
    }

    public int getFaceCount() {
        return faceCount;
    }

    public int getRecordingState() {
        return videoRecorder.getRecordingState();
    }

    public Camera getCamera() {
        return camera;
    }

    public void pauseRecording() {
        logger.info("pauseRecording");
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                videoRecorder.pauseRecording();
            }
        });
    }

    public void resumeRecording() {
        logger.info("resumeRecording");
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                videoRecorder.resumeRecording();
            }
        });
    }

    /**
     * Type 3 only drives skin softening; every other type goes to both the face-shaping filter and
     * the beauty colour group.
     */
    public void setEffectLevel(int type, float level) {
        if (type == 3) {
            softenFilter.setBeautyLevel(level);
        } else {
            faceShapingFilter.setShapingParam(type, level);
            beautyFilter.setBeautyParam(type, level);
        }
    }

    public void setBlurEnabled(boolean enabled) {
        blurFilter.setEnabled(enabled);
    }

    /**
     * Ignored when no camera is open; failures from setParameters are caught and printed.
     */
    public void setFlashMode(String flashMode) {
        if(camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void capture(CaptureCallback callback) {
        // The shutter sound plays at request time, before the frame is read back on the next draw.
        super.capture(callback);
        if (Configuration2.getInstance().getBooleanPref("is_shutter_sound")) {
            SoundPlayer.getInstance().play();
        }
    }

    /**
     * Reports the current face count immediately so a new listener does not wait for the next
     * change.
     */
    public void setRenderListener(RenderListener listener) {
        renderListener = listener;
        if (renderListener != null) {
            renderListener.onFaceCountChanged(faceCount);
        }
    }

    public void setDarkCornerEnabled(boolean enabled) {
        darkCornerFilter.setEnabled(enabled);
    }

    /**
     * Only entering or leaving mode 1 restarts the camera; the posted stop runs before the posted
     * start on the camera thread, and the layout update is queued onto the GL thread.
     */
    public void setRatioMode(int ratioMode) {
        int oldMode = renderConfig.getRatioMode();
        if (oldMode == 1 || ratioMode == 1) {
            stopPreview();
        }
        renderConfig.setRatioMode(ratioMode);
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
        if (oldMode == 1 || ratioMode == 1) {
            startPreview();
        }
    }

    @Override
    public void destroy() {
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                // Recording state 3 skips the stop call.
                if (videoRecorder.getRecordingState() != 3) {
                    videoRecorder.stopRecording();
                }
                releaseResources();
            }
        });
        synchronized (frameLock) {
            frameLock.notifyAll();
        }
        cameraThread.quitSafely();
        super.destroy();
    }

    public void setFaceDetectEnabled(boolean enable) {
        stickerProcessor.setLandscape(enable);
    }

    /**
     * The mode value is forwarded as the maximum face count to track.
     */
    public void setFaceDetectMode(int mode) {
        stickerProcessor.setMaxFaces(mode);
    }

    /**
     * A non-empty bundle path turns on the sticker pass in onDrawFrame; template 1 also loads a
     * collage layout, any other template clears it.
     */
    public void setSticker(FilterConfig config) {
        stickerProcessor.setBundlePath(config.path);
        if (config.templateId == 1) {
            stickerFilter.loadLayout(config.directory, config.template);
        } else {
            stickerFilter.loadLayout(null, null);
        }
    }

    /**
     * Posts the whole open-and-configure sequence to the camera thread and returns at once. A
     * second call while a camera is open does nothing, and a failed open leaves camera null so
     * nothing else runs.
     */
    public void startPreview() {
        logger.info("startPreview");
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.info("startPreview in camera thread");
                if (camera != null) {
                    logger.warn("mCamera is not null");
                    return;
                }
                try {
                    camera = Camera.open(renderConfig.getCameraId());
                } catch (Exception e) {
                    logger.warn("open camera error");
                    camera = null;
                }
                if (camera == null) {
                    logger.warn("mCamera is null");
                    return;
                }
                int previewWidth = renderConfig.getWidth();
                int previewHeight = renderConfig.getHeight();
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                boolean support = false;
                for (Camera.Size size : supportedPreviewSizes) {
                    if (size.width == previewWidth && size.height == previewHeight) {
                        support = true;
                        break;
                    }
                }
                // When the configured size is not offered, renderConfig picks another one and the
                // layout is redone if the view has already been measured.
                if (!support) {
                    logger.info("fixPreviewSize");
                    renderConfig.chooseBestPreviewSize(supportedPreviewSizes);
                    if (viewWidth > 0) {
                        runOnGlThread(new Runnable() {
                            @Override
                            public void run() {
                                updateLayout();
                            }
                        });
                    }
                    previewWidth = renderConfig.getWidth();
                    previewHeight = renderConfig.getHeight();
                }
                // Orientation and mirroring depend on the chosen camera, so the sticker processor,
                // screen coordinates, capture coordinates and recorder coordinates are rebuilt on
                // the GL thread. The recorder shares the screen's coordinate buffer.
                runOnGlThread(new Runnable() {
                    @Override
                    public void run() {
                        stickerProcessor.configure(renderConfig.getDisplayWidth(), renderConfig.getDisplayHeight(), renderConfig.getOrientation(), renderConfig.isFrontFacing());
                        float[] texCoords = TextureLoader.getRotationCoordinates(renderConfig.getOrientation(), renderConfig.isFrontFacing(), true);
                        FloatBuffer buffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                                .order(ByteOrder.nativeOrder()).asFloatBuffer();
                        buffer.put(texCoords);
                        toScreenFilter.setTextureCoordinates(0, buffer);
                        float[] texCoord = TextureLoader.getRotationCoordinates(renderConfig.getOrientation(), renderConfig.isFrontFacing(), false);
                        textureBuffer = ByteBuffer.allocateDirect(texCoord.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                        textureBuffer.put(texCoord);

                        videoRecorder.setTextureBuffer(buffer);
                        stickerFilter.setMirrored(renderConfig.isFrontFacing());
                    }
                });
                parameters.setPreviewSize(previewWidth, previewHeight);
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                parameters.setRotation(renderConfig.getOrientation());
                int[] fpsRange = selectFpsRange(parameters, 30f);
                logger.info("set fps:(" + fpsRange[0] + "," + fpsRange[1] + ")");
                parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
                // Blocks until initRender has created the SurfaceTexture; destroy also notifies
                // this lock.
                synchronized (frameLock) {
                    if (!surfaceReady) {
                        try {
                            frameLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    camera.setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // NV21 uses 12 bits per pixel, so 1280 x 720 needs 1280 * 720 * 12 / 8 = 1,382,400
                // bytes per buffer.
                int size = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
                // Two buffers let the camera fill one while the renderer still holds the other in
                // pendingFrameData.
                camera.addCallbackBuffer(new byte[size]);
                camera.addCallbackBuffer(new byte[size]);
                camera.setPreviewCallbackWithBuffer(CameraRender.this);

                firstFramePending = true;
                // Resetting processing makes the first onFrameAvailable of this session start the
                // render requests again.
                processing = false;
                try {
                    camera.setParameters(parameters);
                    camera.startPreview();
                    camera.cancelAutoFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void startRecording(String path, String code, MuxerWrapper.IRecordListener listener) {
        logger.info("startRecording");
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                videoRecorder.setRecordListener(listener);
                videoRecorder.startRecording(path, code);
            }
        });
    }

    /**
     * Releases the camera on the camera thread under the instance lock, the same lock onDrawFrame
     * holds when returning buffers, so no buffer goes back to a released camera.
     */
    public void stopPreview() {
        logger.info("stopPreview");
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.info("stopPreview in camera thread");
                synchronized (CameraRender.this) {
                    if (camera != null) {
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    pendingFrameData = null;
                }
                // Latches any frame that arrived but was never drawn, so frameAvailable does not
                // carry over into the next preview session.
                runOnGlThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CameraRender.this) {
                            if (frameAvailable && surfaceTexture != null) {
                                try {
                                    surfaceTexture.updateTexImage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                frameAvailable = false;
                            }
                        }
                    }
                });
            }
        });
    }

    public void stopRecording() {
        logger.info("stopRecording");
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                videoRecorder.stopRecording();
            }
        });
    }

    /**
     * renderConfig switches immediately, but the posted start reads the camera id only when it
     * runs, after the posted stop, so the new camera is opened.
     */
    public void switchCamera() {
        logger.info("switchCamera");
        stopPreview();
        renderConfig.switchCamera();
        startPreview();
    }

    /**
     * Frees native tracking resources, the SurfaceTexture, the OES texture, filters and
     * framebuffers; must run on the GL thread, as destroy arranges.
     */
    public void releaseResources() {
        logger.info("unInit");

        //释放人脸识别库资源
        if (stickerProcessor != null) {
            stickerProcessor.uninit();
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (oesTexture != null) {
            oesTexture.release();
            oesTexture = null;
        }

        filterGroup.destroy();
        videoRecorder.unInit();

        toScreenFilter.destroy();
        oesFilter.destroy();
        recordFilter.destroy();
        if (inputFrame != null) {
            inputFrame.release();
            inputFrame = null;
        }

        if (framebuffer != null) {
            framebuffer.release();
            framebuffer = null;
        }
    }

    @Override
    public boolean onDrawFrame() {
        logger.trace("onDrawFrame");
        long time = SystemClock.uptimeMillis();
        drainQueue(pendingTasks);

        byte[] cameraData = null;
        synchronized (this) {
            if (pendingFrameData != null) {
                cameraData = pendingFrameData;
                pendingFrameData = null;
            }
            if (frameAvailable && surfaceTexture != null) {
                try {
                    surfaceTexture.updateTexImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                frameAvailable = false;
            }
        }

        if (cameraData == null) {
            logger.info("cameraData is null");
            return false;
        }

        // Clears for every mode except 1, so any part of the surface outside the viewport rect
        // shows backgroundColor.
        if (CameraConfig.getInstance().getRatioMode() != 1) {
            GLES20.glClearColor(
                    Color.red(backgroundColor) / 255f,
                    Color.green(backgroundColor) / 255f,
                    Color.blue(backgroundColor) / 255f,
                    Color.alpha(backgroundColor) / 255f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        TextureHandle textureHandle = oesTexture;
        // When the input filter is on, it converts the OES texture into inputFrame first.
        if (emptyFilter.isEnabled()) {
            emptyFilter.setInputTexture(0, oesTexture);
            emptyFilter.draw(inputFrame);
            textureHandle = inputFrame;
        }

        long beautyFilterStart = SystemClock.uptimeMillis();

        //贴纸和美型
        if (!TextUtils.isEmpty(stickerProcessor.getBundlePath()) || faceShapingFilter.isEnabled()) {
            stickerProcessor.setBundle(cameraData);
            textureHandle = new TextureObject(stickerProcessor.drawFrame(textureHandle, null));
        }

        long beautyFilterEnd = SystemClock.uptimeMillis();
        // The buffer is returned only after the sticker pass has used it; a released camera gets
        // nothing back.
        synchronized (this) {
            if (camera != null) {
                camera.addCallbackBuffer(cameraData);
            }
        }

        // Only emptyFilter and oesFilter are set to sample GL_TEXTURE_EXTERNAL_OES. If neither the
        // input filter nor the sticker pass replaced the camera texture, it is copied into
        // inputFrame before the filter group.
        if (textureHandle == oesTexture) {
            oesFilter.setInputTexture(0, oesTexture);
            oesFilter.draw(inputFrame);
            textureHandle = inputFrame;
        }

        // When the group is disabled the frame stays in inputFrame or the sticker output, at the
        // camera preview size.
        if (filterGroup.isEnabled()) {
            filterGroup.setInputTexture(0, textureHandle);
            filterGroup.draw(framebuffer);
            textureHandle = framebuffer;
        }

        // Sampled before captureFrame, which clears the callback, so the capture frame is excluded
        // from timing stats.
        boolean hasCaptureCallback = captureCallback != null;
        captureFrame(textureHandle);

        // The encoder reads framebuffer, which is sized codeW x codeH by updateLayout. When
        // the filter group is disabled, the frame is copied into it first.
        if (videoRecorder.getRecordingState() == 1) {
            if (textureHandle != framebuffer) {
                recordFilter.setInputTexture(0, textureHandle);
                recordFilter.draw(framebuffer);
                textureHandle = framebuffer;
            }
            videoRecorder.encodeFrame(textureHandle);
        }

        toScreenFilter.setInputTexture(0, textureHandle);
        toScreenFilter.draw(viewport);

        //人脸识别监听
        int count = stickerProcessor.isTracking();
        if (count != faceCount) {
            faceCount = count;
            if (renderListener != null) {
                renderListener.onFaceCountChanged(count);
            }
        }

        //第一帧显示监听
        if (firstFramePending) {
            firstFramePending = false;
            if (renderListener != null) {
                renderListener.onFirstFrame();
            }
        }

        if (frameCallback != null) {
            frameCallback.onDrawFrame();
        }

        long end = SystemClock.uptimeMillis();
        // The first frame has no interval to measure, so it only starts the 10 s window.
        if (lastFrameTime == 0) {
            lastFrameTime = end;
            statsDeadline = end + 10000L;
            return true;
        }
        long frame = (end - lastFrameTime);
        long effect = (beautyFilterEnd - beautyFilterStart);
        long draw = (end - beautyFilterEnd);
        // Reports once after the window ends, skipping frames that include a capture or recording
        // because those add extra work.
        if (statsDeadline > 0 && statsDeadline < end
                && !hasCaptureCallback && videoRecorder.getRecordingState() != 1) {
            //上报数据
            statsDeadline = 0;
            reportRenderTime(frame, effect, draw);
        }
        logger.trace("frame:" + frame + " start:" + (beautyFilterStart - time) + " effect:" + effect + " draw:" + draw);
        lastFrameTime = end;
        return true;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameAvailable = true;
        if (!processing) {
            processing = true;
            if (pendingFrameData != null) {
                requestRender();
            }
        }
    }

    @Override
    public synchronized void onPreviewFrame(byte[] bytes, Camera camera) {
        if (pendingFrameData == null) {
            pendingFrameData = bytes;
            if (processing) {
                requestRender();
            }
        } else {
            logger.info("lost frame");
            //上一帧未处理完，把buffer还给Camera
            camera.addCallbackBuffer(pendingFrameData);
            pendingFrameData = bytes;
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        logger.info("onSurfaceChanged");
        super.onSurfaceChanged(width, height);
        // The layout needs the new view size and is redone here on every surface change.
        updateLayout();

        if(camera != null) {
            try {
                // A successful autofocus is followed by updateFocus, which picks the lasting focus
                // mode; errors anywhere in this chain are caught and printed.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            camera.cancelAutoFocus();
                            try {
                                updateFocus();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceCreated() {
        logger.info("onSurfaceCreated");
        super.onSurfaceCreated();
        // The recorder gets the EGL core before initRender calls videoRecorder.init.
        videoRecorder.setEGLSurfaceWrapper(glRenderer.getEglCore());
        initRender();
    }

    /**
     * Callbacks invoked from onDrawFrame and setRenderListener.
     */
    public interface RenderListener {

        void onFaceCountChanged(int count);

        void onFirstFrame();
    }
}
