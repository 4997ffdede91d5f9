package com.taltevel.ads;

import com.taltevel.ads.formats.AdItem;

import java.util.List;

/**
 * Result of loading the ads of one page, delivered on the main thread.
 */
public interface AdLoadListener {
    void onAdLoaded(List<AdItem> ads);

    void onAdFailed(AdException e);
}
