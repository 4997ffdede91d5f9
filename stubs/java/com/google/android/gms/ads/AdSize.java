package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize: width and height in dp; SMART_BANNER is -1 x -2.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
