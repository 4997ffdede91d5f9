package com.taltevel.ads;

import com.taltevel.ads.formats.AdItem;

/**
 * Impression and click of a shown native ad.
 */
public interface AdInteractionListener {
    void onAdImpression(AdItem ad);

    void onAdClicked(AdItem ad);
}
