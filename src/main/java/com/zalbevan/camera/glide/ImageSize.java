package com.zalbevan.camera.glide;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

/**
 * A target size for an image request and how the image is sampled down to it.
 */
public class ImageSize {
    public static final Downsampler AT_LEAST = Downsampler.AT_LEAST;
    public static final Downsampler AT_MOST = Downsampler.AT_MOST;
    public static final Downsampler NONE = Downsampler.NONE;

    private final Downsampler downsampler;
    private final int width;
    private final int height;

    public ImageSize(Downsampler downsampler, int width, int height) {
        this.downsampler = downsampler;
        this.width = width;
        this.height = height;
    }

    /** A square of the given side, sampled to at least that size. */
    public static ImageSize createAtLeastSize(int size) {
        return new ImageSize(AT_LEAST, size, size);
    }

    public Downsampler getDownsampler() {
        return downsampler;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
