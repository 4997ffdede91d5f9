package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad: the common face of its ad objects.
 */
public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
