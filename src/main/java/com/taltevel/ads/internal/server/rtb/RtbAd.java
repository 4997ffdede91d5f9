/*
 * Wraps one OfferInfo as a native ad and carries its reporting. RTBAdLoader calls setAdResponse,
 * after which the getters read fields from that offer; while it is unset they return "" or null.
 * onAdClicked fires one beacon list and opens the first click URL, while scheduleNotify fires
 * another beacon list one second later on the main thread. reportEvent goes through the ad's own
 * RTBAdLoader, whose listener setListener installs. Each beacon is a separate fire-and-forget
 * RTBRequest on the shared Volley queue.
 */
package com.taltevel.ads.internal.server.rtb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taltevel.ads.internal.client.VolleyManager;
import com.taltevel.ads.internal.loader2.AdInfo;
import com.taltevel.ads.internal.request.model.AdChoicesInfo;
import com.taltevel.ads.internal.request.model.OfferInfo;
import com.taltevel.ads.internal.request.model.UrlInfo;
import com.taltevel.ads.internal.utils.Logger;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class RtbAd extends AdInfo {

    private Context context;
    private RTBAdLoader loader;
    private OfferInfo adResponse;

    public RtbAd(Context context) {
        super(context);
        this.context = context;
        loader = new RTBAdLoader(context);
    }

    private AdChoicesInfo getAssets() {
        return adResponse != null ? adResponse.getAdChoices() : null;
    }

    private List<String> getImpressionUrls() {
        return adResponse != null ? adResponse.getClickBeacons() : null;
    }

    private String getFirstImageUrl() {
        return getFirstImageInfo() != null ? getFirstImageInfo().getClickUrl() : "";
    }

    private List<String> getTrackingUrls() {
        return adResponse != null ? adResponse.getImpBeacons() : null;
    }

    /**
     * Null when there is no offer or its click-URL list is null or empty; getFirstImageUrl turns
     * that into an empty string.
     */
    private UrlInfo getFirstImageInfo() {
        if (adResponse != null) {
            List<UrlInfo> infoList = adResponse.getClickUrls();
            if (infoList != null
                    && infoList.size() > 0) {
                return infoList.get(0);
            }
        }

        return null;
    }

    private void notifyUrls(List<String> urls) {
        if (urls != null
                && urls.size() > 0) {
            for (String url : urls) {
                Logger.info("ad_sdk", "url : " + url);
                try {
                    // Skips blank entries and the literal text "null" in any letter case; the try
                    // block keeps one failing URL from stopping the rest.
                    if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
                        continue;
                    }
                    Request request = new RTBRequest(url, new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object o) {
                            Logger.info("ad_sdk", "RTB notify url successed.");
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.info("ad_sdk", "RTB notify url failed");
                        }
                    });

                    // Volley's policy here is a 1000 ms initial timeout and one retry; success and
                    // failure are only logged.
                    request.setRetryPolicy(new DefaultRetryPolicy(
                            1000,
                            1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    VolleyManager.getRequestQueue().add(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getImageUrl() {
        return getAssets() != null ? getAssets().getIcon() : "";
    }

    public String getClickUrl() {
        return getAssets() != null ? getAssets().getLink() : "";
    }

    public String getNotifyUrl() {
        return adResponse != null ? adResponse.getAppShortDesc() : "";
    }



    public String getTitle() {
        return adResponse != null ? adResponse.getBanner() : "";
    }

    public String getDescription() {
        return adResponse != null ? adResponse.getCtaBtn() : "";
    }

    public String getCallToAction() {
        return adResponse != null ? adResponse.getIconUrl() : "";
    }

    public String getDeepLink() {
        return adResponse != null ? adResponse.getTitle() : "";
    }

    /**
     * Passes the event type to the ad's own loader with both other arguments 0; results reach the
     * listener set through setListener.
     */
    public void reportEvent(int eventType) {
        loader.loadAds(eventType, 0, 0);
    }

    public void onAdClicked() {
        notifyUrls(getImpressionUrls());

        String url = getFirstImageUrl();

        Logger.info("ad_sdk", "RTB clickUrl : " + url);

        try {
            // An empty first click URL means only the beacons are sent and nothing is opened.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void scheduleNotify() {
        // Runs on the main thread 1000 ms after the call; the tracking list is read when it runs,
        // so a setAdResponse in between changes what gets sent.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyUrls(getTrackingUrls());
            }
        }, 1000);

    }

    protected void setAdResponse(OfferInfo offer) {
        adResponse = offer;
        // Also passes the offer to AdInfo.setAdData so the base class works from the same offer.
        setAdData(offer);
    }

    /**
     * Replaces any listener on this ad's own loader, not on the loader that created the ad.
     */
    public void setListener(RTBListener listener) {
        loader.setListener(listener);
    }

}
