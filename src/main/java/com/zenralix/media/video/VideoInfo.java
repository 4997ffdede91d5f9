/*
 * Reads a media file's width, height, rotation and duration once, in the constructor, through
 * MediaMetadataRetriever. The getters then serve those stored values, and the AfterRotation
 * getters swap width and height for 90 and 270 degrees.
 */
package com.zenralix.media.video;

import android.media.MediaMetadataRetriever;

public class VideoInfo {
	private String mPath;
	private int mWidth;
	private int mHeight;
	private int mRotation;
	private long mDurationUs;

	public VideoInfo(String path) {
		mPath = path;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// A source that cannot be opened releases the retriever and rethrows, so no object is
			// built.
			retriever.setDataSource(path);
		} catch (RuntimeException e) {
			releaseQuietly(retriever);
			throw e;
		}
		try {
			// Values are parsed in order and any failure is swallowed, leaving the remaining
			// fields at 0; a missing key yields null, which parseInt rejects.
			mWidth = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			mHeight = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			int rotation = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			// Any other rotation leaves mRotation at 0.
			if (rotation == 0 || rotation == 90 || rotation == 180
					|| rotation == 270) {
				mRotation = rotation;
			}
			// Metadata duration is in milliseconds; for example, 2500 becomes 2,500,000 µs.
			mDurationUs = Long.parseLong(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
		} catch (Exception e) {
		} finally {
			releaseQuietly(retriever);
		}
	}

	private static void releaseQuietly(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
		}
	}

	public long getDurationUs() {
		return mDurationUs;
	}

	public int getHeight() {
		return mHeight;
	}

	/**
	 * Example: a 1920 x 1080 video with rotation 90 reports height 1920.
	 */
	public int getHeightAfterRotation() {
		if (mRotation == 90 || mRotation == 270) {
			return mWidth;
		}
		return mHeight;
	}

	public String getPath() {
		return mPath;
	}

	public int getRotation() {
		return mRotation;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getWidthAfterRotation() {
		if (mRotation == 90 || mRotation == 270) {
			return mHeight;
		}
		return mWidth;
	}
}
