/*
 * Fetches RTB offers through BaseAdLoader from the URL registered under the "rtbGetAd" key and
 * hands the result to one RTBListener. Each loaded OfferInfo is wrapped in a new RtbAd; an empty
 * or null list, or a Volley error, becomes an onError call instead.
 */
package com.taltevel.ads.internal.server.rtb;

import android.content.Context;

import com.taltevel.ads.internal.config3.UrlManager;
import com.taltevel.ads.internal.request.BaseAdLoader;
import com.taltevel.ads.internal.request.model.OfferInfo;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class RTBAdLoader extends BaseAdLoader {

    private RTBListener listener;

    private Context context;

    public RTBAdLoader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each RtbAd made here creates its own RTBAdLoader, so an ad's later reportEvent calls go
     * through a separate loader from this one.
     */
    private List<RtbAd> toRtbAds(List<OfferInfo> offers) {
        List<RtbAd> ads = new ArrayList<>();

        for (OfferInfo offer : offers) {
            final RtbAd ad = new RtbAd(context);
            ad.setAdResponse(offer);
            ads.add(ad);
        }

        return ads;
    }


    private void notifyError(String errMsg) {
        if (listener != null) {
            listener.onError(errMsg);
        }
    }

    private void notifySuccess(List<OfferInfo> offers) {
        if (listener != null) {
            listener.onAdsLoaded(toRtbAds(offers));
        }
    }

    @Override
    protected String getUrl() {
        return UrlManager.getUrl("rtbGetAd");
    }

    @Override
    protected void onOffersLoaded(List<OfferInfo> offers) {
        if (offers != null
                && offers.size() > 0) {
            notifySuccess(offers);
        } else {
            //no fill
            notifyError("no fill");
        }
    }

    /**
     * A null error is reported with the same "no fill" message as an empty result.
     */
    @Override
    public void onError(VolleyError error) {
        if (error != null) {
            notifyError(error.getMessage());
        } else {
            notifyError("no fill");
        }
    }

    /**
     * Without a listener, results and errors are dropped silently.
     */
    public void setListener(RTBListener listener) {
        this.listener = listener;
    }
}
