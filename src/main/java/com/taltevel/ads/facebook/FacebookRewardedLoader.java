/*
 * Loads a Facebook rewarded video and reports its lifecycle to the ad pipeline through an
 * anonymous listener created per request. The listener owns the FacebookRewardedVideoAdapter, the
 * item built on load and the reward flag, so each request keeps its own state. Load success and
 * errors go to the response callback, and impressions and clicks go to the load callback. Most
 * events are also relayed to the adapter.
 */
package com.taltevel.ads.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.taltevel.ads.AdException;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.AdItem.AdBuilder;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.event.AdEventTracker;
import com.taltevel.ads.internal.utils.Logger;

public class FacebookRewardedLoader implements AdAdapter {

    @Override
    public void loadAd(Context context, Bundle pack, AdResponseCallback responseCallback, AdLoadCallback loadCallback) {
        final String placementId = pack.getString(FacebookSdkInitializer.placementIdKey);
        // An empty placement id ends the request at once with code 30000.
        if (TextUtils.isEmpty(placementId)) {
            responseCallback.onError(pack, new AdException("placementid is null", 30000));
            return;
        }
        FacebookSdkInitializer.initialize(context);
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context,placementId);

        rewardedVideoAd.setAdListener(new S2SRewardedVideoAdListener() {
            AdItem adItem;

            FacebookRewardedVideoAdapter adapter = new FacebookRewardedVideoAdapter();
            boolean rewarded;

            // Any exception thrown while reporting, such as from a null adError, is caught and
            // dropped so the SDK callback returns normally.
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    responseCallback.onError(pack, new AdException(adError.getErrorMessage(),
                            30000));
                    adapter.onAdFailedToLoad(adError.getErrorMessage());
                    Logger.debug("ad_sdk", "FB RewardedAd onError : " + adError.getErrorMessage() + "--code:" + adError.getErrorCode());
                } catch (Exception e) {
                }
            }


            // Completion is the reward point: the item is marked, the close report's flag is set,
            // and the adapter's delegate receives onRewarded with a null bundle.
            @Override
            public void onRewardedVideoCompleted() {
                if (adItem != null) {
                    adItem.markRewarded();
                }
                rewarded = true;

                adapter.onRewarded(null);
                Logger.debug("ad_sdk", "FB RewardedAd onRewarded");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                loadCallback.onImpression(adItem);
                adapter.onAdShown();
                Logger.debug("ad_sdk", "FB RewardedAd onAdShow");
            }

            @Override
            public void onAdClicked(Ad ad) {
                loadCallback.onClicked(adItem);
                adapter.onAdClicked();
                Logger.debug("ad_sdk", "FB RewardedAd onAdClicked");
            }

            // The adapter is given the SDK ad before the item wraps it, so the item's ad object
            // already holds the loaded video when the caller receives it.
            @Override
            public void onAdLoaded(Ad ad) {
                adapter.setRewardedVideoAd(rewardedVideoAd);
                adItem = buildAd(adapter);
                responseCallback.onResponse(pack, adItem);
                Logger.debug("ad_sdk", "FB RewardedAd onAdLoaded");
            }

            // The close report carries the reward flag, false unless onRewardedVideoCompleted ran
            // first.
            @Override
            public void onRewardedVideoClosed() {
                adapter.onAdClosed();
                //是否奖励的统一信息汇报
                AdEventTracker.trackClose(adItem, rewarded);
                Logger.debug("ad_sdk", "FB RewardedAd onAdClosed");
            }

            // Server-side reward failures are only logged and do not change the reward flag.
            @Override
            public void onRewardServerFailed() {
                Logger.debug("ad_sdk", "FB RewardedAd onRewardServerFailed");
            }

            @Override
            public void onRewardServerSuccess() {
            }
        });

        // Listener setup happens on the calling thread; only loadAd waits for the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.loadAd();

            }
        });
    }

    /**
     * Attaches the controller registered for source 26, whose release in VirgoExtFacebook destroys
     * this adapter, and marks the item with that source.
     */
    private AdItem buildAd(FacebookRewardedVideoAdapter adapter) {
        AdBuilder builder = new AdBuilder();
        VNativeAdController nativeAdController = ExtRegistry.INSTANCE.getNativeController(26);
        builder.setNativeController(nativeAdController);
        builder.setSource(26)
                .setAdObject(adapter);
        return builder.build();
    }
}
