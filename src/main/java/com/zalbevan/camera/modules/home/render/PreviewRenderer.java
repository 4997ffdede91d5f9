/*
 * Base for SurfaceView previews drawn by a GlRenderer. It passes the holder's surface lifecycle to
 * glRenderer, which calls back onSurfaceCreated, onSurfaceChanged and onDrawFrame. It owns the
 * shared filters, the framebuffer and the viewport: subclasses feed a texture into filterGroup,
 * draw into framebuffer, and toScreenFilter then draws framebuffer into viewport. Work reaches the
 * render side by two routes, pendingTasks, which subclasses drain inside onDrawFrame, and
 * runOnGlThread through glRenderer.queueEvent. adjustViewport fits the content using the scale
 * type, gravity and offsetY.
 */
package com.zalbevan.camera.modules.home.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView.ScaleType;

import app.render.gl.GlRenderer;
import app.render.gl.TextureLoader;
import app.render.target.Framebuffer;
import app.render.target.ScreenViewport;
import beauty.filter.BaseFilter;
import beauty.filter.FilterGroup;
import beauty.filter.LookupFilter;

import com.taltevel.ads.internal.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

public abstract class PreviewRenderer implements GlRenderer.Renderer, SurfaceHolder.Callback {
	public static interface CaptureCallback {
		void onCaptured(Bitmap bitmap);
	}

	public static interface FrameCallback {
		void onDrawFrame();
	}

	/**
	 * Tagged with the runtime subclass's name.
	 */
	private Logger logger = Logger.getLogger(getClass().getSimpleName());

	// 渲染相关的参数
	protected GlRenderer glRenderer;
	protected SurfaceView surfaceView;
	/**
	 * Becomes the GL clear colour only in onSurfaceCreated, so a change takes effect at the next
	 * surface creation.
	 */
	protected int backgroundColor = Color.WHITE;
	protected int viewWidth, viewHeight;
	protected ScreenViewport viewport = new ScreenViewport(0, 0);
	protected FilterGroup filterGroup = new FilterGroup();
	protected LookupFilter lookupFilter = new LookupFilter();
	protected BaseFilter emptyFilter = new BaseFilter();
	protected BaseFilter toScreenFilter = new BaseFilter();
	/**
	 * Offscreen target that holds the last filtered frame; it is also the source for captures.
	 */
	protected Framebuffer framebuffer;
	protected CaptureCallback captureCallback = null;
	protected FrameCallback frameCallback = null;
	/**
	 * Guarded by its own monitor in postTask and drainQueue.
	 */
	protected final Queue<Runnable> pendingTasks = new LinkedList<>();

	// 视图的偏移的参数
	private int offsetY = 0;
	private int gravity = Gravity.CENTER;
	private ScaleType scaleType = ScaleType.CENTER_INSIDE;

	/**
	 * Registers for surface callbacks and gives toScreenFilter rotation-0 coordinates with the
	 * last flag set, whereas subclasses pass false for their input coordinates.
	 */
	public PreviewRenderer(SurfaceView view) {
		surfaceView = view;
		surfaceView.getHolder().addCallback(this);
		glRenderer = new GlRenderer();
		glRenderer.setRenderer(this);

		filterGroup.setName("Filter");
		lookupFilter.setName("ImageFilter");
		emptyFilter.setName("EmptyFilter");
		toScreenFilter.setName("ToScreenFilter");

		float[] coordinates = TextureLoader.getRotationCoordinates(0, false, true);
		FloatBuffer textureBuffer = ByteBuffer.allocateDirect(coordinates.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureBuffer.put(coordinates);
		toScreenFilter.setTextureCoordinates(0, textureBuffer);
	}

	/**
	 * Swaps TOP and BOTTOM so that the placement from Gravity.apply is mirrored vertically, for
	 * example TOP (0x30) becomes BOTTOM (0x50). It also strips RELATIVE_LAYOUT_DIRECTION, so START
	 * and END are not resolved.
	 */
	private int computeGravity() {
		int g = gravity;
		if ((g & Gravity.TOP) == Gravity.TOP) {
			g &= ~Gravity.TOP;
			g |= Gravity.BOTTOM;
		} else if ((g & Gravity.BOTTOM) == Gravity.BOTTOM) {
			g &= ~Gravity.BOTTOM;
			g |= Gravity.TOP;
		}
		g &= ~Gravity.RELATIVE_LAYOUT_DIRECTION;
		return g;
	}

	/**
	 * Scale types other than CENTER_INSIDE and CENTER_CROP fit to the view's width. Example: data
	 * 1080x1920 (0.5625) in view 1080x2400 (0.45) gives widthFit true. CENTER_INSIDE yields
	 * 1080x1920 centred at top 240, while CENTER_CROP yields 1350x2400; integer division
	 * truncates.
	 */
	protected void adjustViewport(int dataWidth, int dataHeight) {
		double dataScale = dataWidth * 1.0 / dataHeight;
		double viewScale = viewWidth * 1.0 / viewHeight;
		boolean widthFit = dataScale >= viewScale;

		int tmpWidth, tmpHeight;
		if ((scaleType == ScaleType.CENTER_INSIDE && widthFit == false)
				|| (scaleType == ScaleType.CENTER_CROP && widthFit == true)) {
			tmpWidth = dataWidth * viewHeight / dataHeight;
			tmpHeight = viewHeight;
		} else {
			tmpWidth = viewWidth;
			tmpHeight = dataHeight * viewWidth / dataWidth;
		}
		Rect rect = new Rect(0, 0, viewWidth, viewHeight);
		Rect result = new Rect();
		Gravity.apply(computeGravity(), tmpWidth, tmpHeight, rect, result);

		viewport.setBounds(result.left, result.top - offsetY, tmpWidth, tmpHeight);
	}

	/**
	 * The callback is assigned through pendingTasks, so it is set on the render side and used at
	 * the next dispatchCapture.
	 */
	public void capture(CaptureCallback callback) {
		logger.info("capture");
		postTask(new Runnable() {
			@Override
			public void run() {
				captureCallback = callback;
			}
		});
	}

	protected void dispatchCapture() {
		if (captureCallback == null) {
			return;
		}
		Bitmap bitmap = TextureLoader.readPixels(framebuffer.getWidth(), framebuffer.getHeight());
		captureCallback.onCaptured(bitmap);
		captureCallback = null;
	}

	/**
	 * Blocks the caller until the queued task has run. It returns null if queueEvent refuses the
	 * task, if there is no framebuffer, or if readBitmap throws, and it returns whatever result
	 * holds if interrupted.
	 */
	public Bitmap captureBitmap() {
		final Object lock = new Object();
		final Bitmap[] result = new Bitmap[1];
		final boolean[] done = new boolean[1];
		boolean success = runOnGlThread(new Runnable() {
			@Override
			public void run() {
				if (framebuffer != null) {
					try {
						result[0] = TextureLoader.readBitmap(framebuffer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				synchronized (lock) {
					done[0] = true;
					lock.notifyAll();
				}
			}
		});
		if (success == false) {
			return null;
		}
		synchronized (lock) {
			// The done flag covers a task that finished before this thread got the lock, whose
			// notifyAll would otherwise be missed.
			if (result[0] != null || done[0]) {
				return result[0];
			}
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return result[0];
		}
	}

	/**
	 * Reuses fb when the size matches and otherwise frees it and allocates a new one; a null fb
	 * always yields a new framebuffer.
	 */
	protected Framebuffer ensureFramebuffer(Framebuffer fb, int width, int height) {
		if (fb != null) {
			int fw = fb.getWidth();
			int fh = fb.getHeight();
			if (fw != width || fh != height) {
				fb.release();
				fb = null;
			}
		}
		if (fb == null) {
			fb = new Framebuffer(width, height);
		}
		return fb;
	}

	public void destroy() {
		glRenderer.destroy();
	}

	/**
	 * 带y翻转的视图矩形区域
	 */
	public Rect getFlippedViewport() {
		Rect rect = viewport.getRect();
		int top = viewHeight - rect.bottom;
		int bottom = viewHeight - rect.top;
		rect.top = top;
		rect.bottom = bottom;
		return rect;
	}

	protected boolean runOnGlThread(Runnable task) {
		return glRenderer.queueEvent(task);
	}

	public void requestRender() {
		glRenderer.requestRender();
	}

	/**
	 * The lock is held while tasks run, so other threads' postTask calls wait. Tasks posted by a
	 * running task re-enter the monitor and are drained in the same pass.
	 */
	protected void drainQueue(Queue<Runnable> taskQueue) {
		synchronized (taskQueue) {
			while (taskQueue.isEmpty() == false) {
				Runnable runnable = taskQueue.poll();
				runnable.run();
			}
		}
	}

	protected void postTask(Runnable task) {
		synchronized (pendingTasks) {
			pendingTasks.add(task);
		}
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setLutPath(String assetPath) {
		lookupFilter.setLookupTable(assetPath);
	}

	public void setStrength(float strength) {
		lookupFilter.setIntensity(strength);
	}

	/**
	 * Records the surface size and resets the viewport to cover the full surface; subclasses refit
	 * it after calling this.
	 */
	@Override
	public void onSurfaceChanged(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		viewport.setBounds(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated() {
		// Channels are scaled from 0-255 to 0-1, so Color.WHITE clears to (1, 1, 1, 1).
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glClearColor(Color.red(backgroundColor) / 255.0f,
				Color.green(backgroundColor) / 255.0f, Color.blue(backgroundColor) / 255.0f,
				Color.alpha(backgroundColor) / 255.0f);
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void setFrameCallback(FrameCallback callback) {
		frameCallback = callback;
	}

	public void setScaleType(ScaleType type) {
		scaleType = type;
	}

	/**
	 * These holder callbacks hand the surface and its size to glRenderer, which drives the
	 * onSurface* methods above.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		glRenderer.setSurfaceSize(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		glRenderer.setSurface(holder.getSurface());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		glRenderer.destroySurface();
	}
}
