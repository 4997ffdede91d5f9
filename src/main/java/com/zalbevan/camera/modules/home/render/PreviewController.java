/*
 * Plays a video file into an external OES texture and draws each decoded frame through the
 * inherited filter chain into an offscreen framebuffer, then onto the screen viewport. play()
 * normalises the time range and queues its setup in pendingTasks. onDrawFrame drains that queue
 * before it latches a frame, so the SurfaceTexture exists by the time it is checked.
 * onFrameAvailable raises a flag under the object lock and requests a render. A playToken counter
 * lets stop(), or a newer play(), cancel a setup task that has not run yet, and player start and
 * stop events are passed on to an optional listener.
 */
package com.zalbevan.camera.modules.home.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;

import app.render.gl.TextureLoader;
import app.render.target.TextureHandle;
import app.render.target.TextureObject;
import beauty.filter.BaseFilter;

import com.taltevel.ads.internal.utils.Logger;

import com.zenralix.media.video.MediaPlayer;
import com.zenralix.media.video.VideoInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PreviewController extends PreviewRenderer implements SurfaceTexture.OnFrameAvailableListener,
		MediaPlayer.IPlayListener {
	private Logger logger = Logger.getLogger(PreviewController.class.getSimpleName());

	/**
	 * Uptime in milliseconds of the last drawn frame, used only for the debug interval log; while
	 * it is still 0 the first logged interval equals the whole uptime.
	 */
	private long lastFrameTime = 0;
	private MediaPlayer.IPlayListener playListener;

	// 视频信息相关的参数
	private VideoInfo videoInfo = null;

	// 视频渲染相关的对象
	private MediaPlayer mediaPlayer = null;
	private TextureHandle videoTexture = null;
	private SurfaceTexture surfaceTexture = null;
	private Surface surface = null;
	private BaseFilter cameraFilter = new BaseFilter();

	/**
	 * Set by onFrameAvailable and cleared by onDrawFrame after updateTexImage; both access it
	 * while holding this object's lock.
	 */
	private boolean frameAvailable = false;
	private boolean initialized = false;
	/**
	 * Each play and each stop increments this counter; a queued play task goes ahead only if the
	 * token it captured still matches.
	 */
	private volatile int playToken = 0;

	// 缓存上次读取的video info
	private static VideoInfo cachedInfo;

	// 播放视频的参数
	private String videoPath = null;
	/**
	 * Normalised range in microseconds, written by play and setFromToUs on the caller's thread and
	 * read by the queued play task.
	 */
	private long startUs = 0, endUs = 0;
	private boolean looping = false;

	/**
	 * Builds the chain cameraFilter -> lookupFilter -> emptyFilter and registers only cameraFilter
	 * with filterGroup, as the chain's head.
	 */
	public PreviewController(SurfaceView view) {
		super(view);
		logger.info("new VideoRender");
		cameraFilter.setName("CameraFilter");
		cameraFilter.addTarget(lookupFilter);
		lookupFilter.addTarget(emptyFilter);
		filterGroup.addFilter(cameraFilter);
	}

	/**
	 * Guarded by the flag, so the filters are initialised once even if the surface is created
	 * again.
	 */
	private void init() {
		if (initialized) {
			return;
		}
		logger.info("init");
		initialized = true;
		filterGroup.init();
		toScreenFilter.init();
	}

	/**
	 * Frees only the framebuffer and the filters; the player, Surface, SurfaceTexture and OES
	 * texture are freed by stop.
	 */
	private void releaseResources() {
		logger.info("unInit");
		if (framebuffer != null) {
			framebuffer.release();
			framebuffer = null;
		}
		filterGroup.destroy();
		toScreenFilter.destroy();
	}

	/**
	 * @return 当前播放的时间点
	 */
	public long getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPositionUs();
		}
		return 0;
	}

	/**
	 * Uses the static cache when the path equals the cached path, otherwise reads a new VideoInfo
	 * and caches it. Example with a 10 000 000 us duration: startUs -5 becomes 0, endUs 0 becomes
	 * 10 000 000, and start 4 000 000 with end 3 000 000 makes end the full duration.
	 */
	public void play(String path, long startUs, long endUs, boolean loop, boolean audio) {
		logger.info("play");
		videoPath = path;
		VideoInfo cachedVideo = PreviewController.cachedInfo;
		if (cachedVideo != null && path.equals(cachedVideo.getPath())) {
			videoInfo = cachedVideo;
		} else {
			videoInfo = new VideoInfo(path);
			cachedInfo = videoInfo;
		}
		if (startUs < 0 || startUs > videoInfo.getDurationUs()) {
			startUs = 0;
		}
		if (endUs <= 0 || endUs > videoInfo.getDurationUs() || endUs <= startUs) {
			endUs = videoInfo.getDurationUs();
		}
		this.startUs = startUs;
		this.endUs = endUs;
		this.looping = loop;
		final int token = ++playToken;

		// Runs at the next onDrawFrame; the requestRender at the end of play makes sure such a
		// draw is scheduled.
		postTask(new Runnable() {
			@Override
			public void run() {
				logger.info("play in gl thread");
				// If a player is still alive because play was called twice without stop, the newer
				// request is dropped.
				if (mediaPlayer != null) {
					logger.error("mMediaPlayer is not null");
					return;
				}
				if (token != playToken) {
					return;
				}

				// The decoder writes into the Surface, which feeds the SurfaceTexture bound to
				// this OES texture; cameraFilter samples that texture.
				int textureId = TextureLoader.createOesTexture();
				videoTexture = new TextureObject(textureId, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

				surfaceTexture = new SurfaceTexture(videoTexture.getTextureId());
				surfaceTexture.setOnFrameAvailableListener(PreviewController.this);
				surface = new Surface(surfaceTexture);

				mediaPlayer = new MediaPlayer(videoPath, surface);
				mediaPlayer.setFromUs(PreviewController.this.startUs);
				mediaPlayer.setToUs(PreviewController.this.endUs);
				mediaPlayer.setLoop(looping);
				mediaPlayer.setPlayAudio(audio);
				mediaPlayer.setPlayListener(PreviewController.this);

				// 设置纹理坐标，调整旋转角度
				int tmpWidth = videoInfo.getWidthAfterRotation();
				int tmpHeight = videoInfo.getHeightAfterRotation();
				// Rotates the texture coordinates by the video's rotation, and the sizes below use
				// the rotated dimensions, so the framebuffer matches the upright frame; 4 bytes
				// per float in a direct native-order buffer.
				float[] coordinates = TextureLoader.getRotationCoordinates(videoInfo.getRotation(), false, false);
				FloatBuffer textureBuffer = ByteBuffer.allocateDirect(coordinates.length * 4)
						.order(ByteOrder.nativeOrder()).asFloatBuffer();
				textureBuffer.put(coordinates);
				cameraFilter.setTextureCoordinates(0, textureBuffer);

				filterGroup.setSize(tmpWidth, tmpHeight);
				framebuffer = ensureFramebuffer(framebuffer, tmpWidth, tmpHeight);
				adjustViewport(tmpWidth, tmpHeight);
				// On failure, frees the objects in reverse order of creation and detaches the
				// frame listener first.
				if (mediaPlayer.play() == false) {
					logger.error("start play error");
					mediaPlayer.stop();
					mediaPlayer = null;
					surface.release();
					surface = null;
					surfaceTexture.setOnFrameAvailableListener(null);
					surfaceTexture.release();
					surfaceTexture = null;
					videoTexture.release();
					videoTexture = null;
				}
			}
		});
		requestRender();
	}

	/**
	 * Needs play to have run first, because it reads videoInfo. It clamps the range the same way
	 * play does, and while a player exists the start it returns is the one the player reports.
	 */
	public long setFromToUs(long startUs, long endUs) {
		logger.info("setFromToUs");
		if (startUs < 0 || startUs > videoInfo.getDurationUs()) {
			startUs = 0;
		}
		this.startUs = startUs;
		if (endUs <= 0 || endUs > videoInfo.getDurationUs() || endUs <= startUs) {
			endUs = videoInfo.getDurationUs();
		}
		this.endUs = endUs;
		if (mediaPlayer != null) {
			this.startUs = mediaPlayer.setFromToUs(startUs, endUs);
		}
		return this.startUs;
	}

	/**
	 * Goes through glRenderer's event queue rather than pendingTasks.
	 */
	public void setPlayAudio(final boolean play) {
		runOnGlThread(new Runnable() {
			@Override
			public void run() {
				if (mediaPlayer != null) {
					mediaPlayer.setPlayAudio(play);
				}
			}
		});
	}

	public void setPlayListener(MediaPlayer.IPlayListener listener) {
		playListener = listener;
	}

	/**
	 * The token is bumped first so that a play task still waiting in pendingTasks returns without
	 * creating anything. The player is stopped on the caller's thread, and the GL task then frees
	 * the Surface, the SurfaceTexture and the texture, stopping any player that was created in
	 * between.
	 */
	public void stop() {
		logger.info("stop");
		playToken++;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer = null;
		}
		runOnGlThread(new Runnable() {
			@Override
			public void run() {
				logger.info("stop play in gl thread");
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer = null;
				}
				if (surface != null) {
					surface.release();
					surface = null;
				}
				if (surfaceTexture != null) {
					surfaceTexture.setOnFrameAvailableListener(null);
					surfaceTexture.release();
					surfaceTexture = null;
				}
				if (videoTexture != null) {
					videoTexture.release();
					videoTexture = null;
				}
			}
		});
	}

	/**
	 * Queues releaseResources before super.destroy tears down glRenderer.
	 */
	@Override
	public void destroy() {
		runOnGlThread(new Runnable() {
			@Override
			public void run() {
				releaseResources();
			}
		});
		super.destroy();
	}

	@Override
	public boolean onDrawFrame() {
		logger.debug("onDrawFrame");
		long startTime = SystemClock.uptimeMillis();
		drainQueue(pendingTasks); // 在调用updateTexImage之前执行队列中的任务
		boolean updated = false;
		synchronized (this) {
			if (frameAvailable && surfaceTexture != null) {
				try {
					// Because the lock is held, a frame that arrives during the update can set the
					// flag only after it has been cleared here, so that frame is not lost.
					surfaceTexture.updateTexImage();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				frameAvailable = false;
				updated = true;
			}
		}
		if (!updated) {
			return false;
		}
		if (mediaPlayer == null) {
			logger.warn("media player is null");
			return false;
		}
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		filterGroup.setInputTexture(0, videoTexture);
		filterGroup.draw(framebuffer);
		dispatchCapture();
		toScreenFilter.setInputTexture(0, framebuffer);
		toScreenFilter.draw(viewport);
		if (frameCallback != null) {
			frameCallback.onDrawFrame();
		}

		long endTime = SystemClock.uptimeMillis();
		long delta = endTime - lastFrameTime;
		long draw = endTime - startTime;
		logger.debug("frame:" + delta + " draw:" + draw);
		lastFrameTime = endTime;
		return true;
	}

	@Override
	public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
		frameAvailable = true;
		requestRender();
	}

	@Override
	public void onPlayStart() {
		logger.info("onPlayStart");
		if (playListener != null) {
			playListener.onPlayStart();
		}
	}

	@Override
	public void onPlayStop() {
		logger.info("onPlayStop");
		if (playListener != null) {
			playListener.onPlayStop();
		}
	}

	/**
	 * The base class resets the viewport to the full surface, and this call fits it back to the
	 * video's rotated size.
	 */
	@Override
	public void onSurfaceChanged(int width, int height) {
		logger.info("onSurfaceChanged");
		super.onSurfaceChanged(width, height);
		if (videoInfo != null) {
			this.adjustViewport(videoInfo.getWidthAfterRotation(), videoInfo.getHeightAfterRotation());
		}
	}

	@Override
	public void onSurfaceCreated() {
		logger.info("onSurfaceCreated");
		super.onSurfaceCreated();
		init();
	}
}
