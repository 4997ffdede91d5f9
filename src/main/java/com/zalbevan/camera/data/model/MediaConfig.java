package com.zalbevan.camera.data.model;

/**
 * Ad placement of one ad source in the remote config: the list positions an ad may take.
 */
public class MediaConfig {
    public int[] showPositions;
}
