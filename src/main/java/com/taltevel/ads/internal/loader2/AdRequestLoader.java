/*
 * Requests ads from the affGetAd endpoint and turns the outcome into AdLoadListener calls. As a
 * BaseAdLoader subclass it supplies getUrl and overrides onOffersLoaded and onError. A non-empty
 * offer list becomes AdInfo objects for onAdsLoaded, and any other outcome becomes onError.
 */
package com.taltevel.ads.internal.loader2;

import android.content.Context;

import com.taltevel.ads.internal.config3.UrlManager;
import com.taltevel.ads.internal.request.BaseAdLoader;
import com.taltevel.ads.internal.request.model.OfferInfo;
import com.taltevel.ads.internal.utils.Logger;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class AdRequestLoader extends BaseAdLoader {
    /**
     * Kept so that each result AdInfo can be given a context.
     */
    private Context context2;
    private AdLoadListener listener;

    public AdRequestLoader(Context context) {
        super(context);
        this.context2 = context;
    }

    /**
     * One AdInfo per offer, in order; each wraps its offer and owns a fresh loader.
     */
    private List<AdInfo> toAdInfos(List<OfferInfo> offers) {
        List<AdInfo> adInfos = new ArrayList();
        for (OfferInfo offer : offers) {
            AdInfo info = new AdInfo(context2);
            info.setAdData(offer);
            adInfos.add(info);
        }
        return adInfos;
    }

    /**
     * With no listener set, results are dropped.
     */
    private void notifySuccess(List<OfferInfo> offers) {
        if (listener != null) {
            listener.onAdsLoaded(toAdInfos(offers));
        }
    }

    private void notifyError(String errorMessage) {
        if (listener != null) {
            listener.onError(errorMessage);
        }
    }

    @Override
    public String getUrl() {
        // Returns "" when UrlManager has no url for affGetAd, for example when init got an empty
        // base url.
        String affGetAdUrl = UrlManager.getUrl("affGetAd");
        Logger.log("ad_sdk", "get server ad url from cc. url : " + affGetAdUrl);
        return affGetAdUrl;
    }

    @Override
    protected void onOffersLoaded(List<OfferInfo> offers) {
        // A null or empty offer list is reported as the error "no fill", not as an empty success.
        if (offers != null && offers.size() > 0) {
            notifySuccess(offers);
        } else {
            notifyError("no fill");
        }
    }

    @Override
    public void onError(VolleyError e) {
        // A null error also maps to "no fill"; otherwise the listener gets
        // VolleyError.getMessage(), which may be null.
        if (e != null) {
            notifyError(e.getMessage());
        } else {
            notifyError("no fill");
        }
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
