/*
 * Shows a still bitmap through the lookup filter and can capture the result, optionally rotated
 * and with a resource image overlaid. setImage queues the texture upload in pendingTasks, and
 * onDrawFrame drains that queue after clearing the screen. Each draw renders the image into the
 * framebuffer, serves a pending capture, then copies the framebuffer to the viewport. Because the
 * image does not change on its own, capture and setLutPath request a render themselves.
 */
package com.zalbevan.camera.modules.home.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.view.SurfaceView;

import app.render.gl.TextureLoader;
import app.render.target.Framebuffer;
import app.render.target.FramebufferPool;
import app.render.target.TextureHandle;
import app.render.target.TextureObject;
import beauty.filter.BaseFilter;
import common.core.render.filter.ImageFilter;

import common.base.app.AppContext;
import com.taltevel.ads.internal.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PreviewPresenter extends PreviewRenderer {
	private Logger logger = Logger.getLogger(PreviewPresenter.class.getSimpleName());

	/**
	 * Size of the last bitmap set, kept so the viewport can be fitted again when the surface
	 * changes.
	 */
	private int imageWidth, imageHeight;
	private TextureHandle inputTexture = null;
	/**
	 * 0 or any negative value means no overlay is added to captures.
	 */
	private int overlayResId = 0;
	/**
	 * In degrees, applied only to captured output and never to the on-screen preview.
	 */
	private int rotation = 0;

	private boolean initialized = false;
	/**
	 * Starts true and is cleared after the first successful draw, so the frame callback fires at
	 * most once.
	 */
	private boolean needsFrameCallback = true;

	/**
	 * Chain lookupFilter -> emptyFilter, with lookupFilter as the group's head.
	 */
	public PreviewPresenter(SurfaceView view) {
		super(view);
		lookupFilter.addTarget(emptyFilter);
		filterGroup.addFilter(lookupFilter);
	}

	private void init() {
		if (initialized) {
			return;
		}
		logger.info("init");
		initialized = true;

		filterGroup.init();
		toScreenFilter.init();
	}

	private void releaseResources() {
		logger.info("unInit");
		if (inputTexture != null) {
			inputTexture.release();
			inputTexture = null;
		}
		if (framebuffer != null) {
			framebuffer.release();
		}
		filterGroup.destroy();
		toScreenFilter.destroy();
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * A null image frees the texture, after which onDrawFrame only clears to the background
	 * colour. Otherwise the task uploads the bitmap, resizes the framebuffer and filterGroup to
	 * the bitmap, and fits the viewport to it.
	 */
	public void setImage(final Bitmap image) {
		postTask(new Runnable() {
			@Override
			public void run() {
				if (image == null) {
					if (inputTexture != null) {
						inputTexture.release();
					}
					inputTexture = null;
					return;
				}
				imageWidth = image.getWidth();
				imageHeight = image.getHeight();
				if (inputTexture != null) {
					inputTexture.release();
				}
				inputTexture = new TextureObject(TextureLoader.loadTexture(image));
				framebuffer = ensureFramebuffer(framebuffer, imageWidth, imageHeight);
				filterGroup.setSize(imageWidth, imageHeight);
				adjustViewport(imageWidth, imageHeight);
			}
		});
		requestRender();
	}

	public void setImagePath(String path) {
		// BitmapFactory returns null for a file it cannot decode, which then clears the preview
		// just as setImage(null) does.
		Bitmap image = BitmapFactory.decodeFile(path);
		setImage(image);
	}

	public void setOverlayResId(int resId) {
		overlayResId = resId;
	}

	/**
	 * Forces a draw, since a still image is not redrawn otherwise and the callback would stay
	 * pending.
	 */
	@Override
	public void capture(CaptureCallback callback) {
		super.capture(callback);
		requestRender();
	}

	@Override
	protected void dispatchCapture() {
		if (captureCallback == null) {
			return;
		}
		int dataWidth = framebuffer.getWidth();
		int dataHeight = framebuffer.getHeight();

		if (rotation % 180 != 0) {
			dataWidth = framebuffer.getHeight();
			dataHeight = framebuffer.getWidth();
		}

		BaseFilter afterFilter;
		TextureHandle bitmapTexture = null;
		if (overlayResId > 0) {
			afterFilter = new ImageFilter();
			afterFilter.init();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			Bitmap bitmap = BitmapFactory.decodeResource(AppContext.get().getResources(), overlayResId, options);

			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			// Integer 120% scale: a 100x50 bitmap becomes 120x60.
			int scaledWidth = bitmapWidth * 12 / 10;
			int scaledHeight = bitmapHeight * 12 / 10;

			int padding = 24;

			// Example with dataWidth 1080, scaledWidth 120 and padding 24: offsetX =
			// -(1080-120-24)/120 = -7.8 and scaleX = -24/120 = -0.2; scaleY reuses the width
			// ratio.
			float offsetX = -(dataWidth - scaledWidth - padding) * 1.0f / scaledWidth;
			float offsetY = -(dataHeight - scaledHeight - padding) * 1.0f / scaledHeight;
			float scaleX = -padding * 1.0f / scaledWidth;
			float scaleY = scaleX;
			float[] coordinates = TextureLoader.getTransformCoordinates(offsetX, offsetY, scaleX, scaleY);
			FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(coordinates.length * 4)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
			vertexBuffer.put(coordinates);
			afterFilter.setTextureCoordinates(1, vertexBuffer);

			bitmapTexture = new TextureObject(TextureLoader.loadTexture(bitmap));
			afterFilter.setInputTexture(1, bitmapTexture);
		} else {
			afterFilter = new BaseFilter();
			afterFilter.init();
		}

		// Texture slot 0 receives the filtered framebuffer with rotation applied.
		afterFilter.setInputTexture(0, framebuffer);
		float[] coordinates = TextureLoader.getRotationCoordinates(rotation, false, false);
		FloatBuffer textureBuffer = ByteBuffer.allocateDirect(coordinates.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureBuffer.put(coordinates);
		afterFilter.setTextureCoordinates(0, textureBuffer);
		Framebuffer tmpFramebuffer = FramebufferPool.getInstance().obtain(dataWidth, dataHeight);
		afterFilter.draw(tmpFramebuffer);
		// 释放资源
		afterFilter.destroy();
		if (bitmapTexture != null) {
			bitmapTexture.release();
		}

		// Reads at the rotated size after afterFilter has drawn into tmpFramebuffer; the callback
		// is then cleared so that each capture request is served once.
		Bitmap bitmap = TextureLoader.readPixels(dataWidth, dataHeight);
		captureCallback.onCaptured(bitmap);
		captureCallback = null;
	}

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
	public void setLutPath(String assetPath) {
		super.setLutPath(assetPath);
		requestRender();
	}

	@Override
	public boolean onDrawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		drainQueue(pendingTasks);
		if (inputTexture == null) {
			return false;
		}
		filterGroup.setInputTexture(0, inputTexture);
		filterGroup.draw(framebuffer);
		dispatchCapture();
		toScreenFilter.setInputTexture(0, framebuffer);
		toScreenFilter.draw(viewport);

		if (frameCallback != null && needsFrameCallback) {
			needsFrameCallback = false;
			frameCallback.onDrawFrame();
		}
		return true;
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		super.onSurfaceChanged(width, height);
		if (inputTexture != null) {
			adjustViewport(imageWidth, imageHeight);
		}
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		init();
	}
}
