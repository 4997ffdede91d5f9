/*
 * Receives RTBAdLoader results: a list of wrapped ads, or an error message.
 */
package com.taltevel.ads.internal.server.rtb;

import java.util.List;

public interface RTBListener {

        void onAdsLoaded(List<RtbAd> ads);

        void onError(String errMsg);
}
