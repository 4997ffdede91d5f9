package com.taltevel.ads.internal.loader2;

import java.util.List;

/**
 * Receives the result of an ad request.
 */
public interface AdLoadListener {

    /**
     * This method got invoked when ad load finished
     * @param list list that contains all ad data
     */
    void onAdsLoaded(List<AdInfo> list);

    /**
     * This method got invoked when ad load failed
     * @param error error message
     */
    void onError(String error);
}
