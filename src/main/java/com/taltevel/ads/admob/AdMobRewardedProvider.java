/*
 * Loads an AdMob rewarded video on the main thread and turns the SDK's callbacks into the
 * pipeline's response, impression, click and close reports. loadAd screens the request and posts a
 * RewardedLoadTask; the task checks AdapterState for source 15, attaches a RewardedAdListener and
 * starts the load. The listener stores the built item in the task's loadedAd, where its later
 * callbacks find it, and relays events to the AdMobRewarded wrapper's delegate. Source 15's state
 * is stored on load, reset when no item can be built and cleared on close.
 */
package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.taltevel.ads.AdException;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.AdItem.AdBuilder;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.helper.AdapterState;
import com.taltevel.ads.internal.event.AdEventTracker;
import com.taltevel.ads.internal.utils.Logger;

public class AdMobRewardedProvider implements AdAdapter<AdItem> {

    @Override
    public void loadAd(Context context, Bundle pack, AdResponseCallback<AdItem> responseCallback, AdLoadCallback<AdItem> loadCallback) {
        String placementId = pack.getString(AdMobInitializer.adUnitKey);
        // An empty placement id, or debug mode in AdPolicyManager, ends the request at once with
        // code 30000 and nothing is posted.
        if (TextUtils.isEmpty(placementId) ||AdPolicyManager.getInstance(context).isDebugMode()){
            responseCallback.onError(pack, new AdException("no admob placement id", 30000));
            return;
        }
        // The load runs later on the main looper, so loadAd returns before any listener callback.
        new Handler(Looper.getMainLooper()).post(new RewardedLoadTask(context,responseCallback,pack,loadCallback,placementId));
    }

    /**
     * Marks the item with source 15, the same key used with AdapterState, and wraps the
     * AdMobRewarded as its ad object.
     */
    final AdItem buildAd(AdMobRewarded admobAd){
        AdBuilder builder = new AdBuilder();
        builder.setSource(15).setAdObject(admobAd);
        return builder.build();
    }

    class RewardedLoadTask implements Runnable{

        final Context context;
        final AdResponseCallback responseCallback;
        final Bundle bundle;
        final AdLoadCallback loadCallback;
        final String placementId;
        /**
         * Null until onRewardedVideoAdLoaded builds the item; the open, click, reward and close
         * callbacks read it from here.
         */
        AdItem loadedAd;

        RewardedLoadTask(Context context, AdResponseCallback responseCallback, Bundle bundle, AdLoadCallback loadCallback, String placementId){
            this.context = context;
            this.responseCallback = responseCallback;
            this.bundle = bundle;
            this.loadCallback = loadCallback;
            this.placementId = placementId;
        }
        @Override
        public void run() {
            // Nothing loads unless AdapterState reports source 15 ready; otherwise the caller gets
            // code 30000 and a debug log.
            if (AdapterState.isReadyToLoad(15)) {
                try {
                    RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                    AdMobRewarded admobAd = new AdMobRewarded();
                    rewardedVideoAd.setRewardedVideoAdListener(new RewardedAdListener(this,rewardedVideoAd,admobAd));
                    AdRequest request = new AdRequest.Builder().build();
                    rewardedVideoAd.loadAd(placementId,request);
                } catch (Exception e) {
                    // Any exception while setting up or starting the load becomes a code-30000
                    // error without its details.
                    responseCallback.onError(bundle, new AdException("admob ad error ", 30000));
                }
            }else {
                responseCallback.onError(bundle, new AdException("admob ad error  wrong readyToLoad.", 30000));
                Logger.debug("ad_sdk","admob ad error  wrong readyToLoad.");
            }
        }

        class RewardedAdListener implements RewardedVideoAdListener{
            final RewardedLoadTask loadTask;
            final RewardedVideoAd rewardedVideoAd;
            final AdMobRewarded rewardedAd;
            /**
             * Set only by onRewarded and read at close, so the close report says whether a reward
             * came.
             */
            boolean rewarded;
            RewardedAdListener(RewardedLoadTask loadTask, RewardedVideoAd rewardedVideoAd, AdMobRewarded rewardedAd){
                this.loadTask = loadTask;
                this.rewardedVideoAd = rewardedVideoAd;
                this.rewardedAd = rewardedAd;
                rewarded = false;

            }
            /**
             * Marks the item rewarded if it exists, then hands the wrapper's delegate a bundle
             * with the reward type under name, the amount under amount and result set to true.
             */
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Logger.debug("ad_sdk","RewardedVideoAd::onRewarded. type=" + rewardItem.getType() +" amount=" + rewardItem.getAmount());
                if (loadTask.loadedAd != null) {
                    loadTask.loadedAd.markRewarded();
                }
                rewarded = true;

                Bundle bundle = new Bundle();
                bundle.putString("name", rewardItem.getType());
                bundle.putInt("amount", rewardItem.getAmount());
                bundle.putBoolean("result", true);
                rewardedAd.onRewarded(bundle);
            }

            /**
             * The item is built only if the SDK confirms isLoaded; otherwise the request ends with
             * code 30000 and source 15 is reset. On success the caller gets the response first,
             * then the delegate's onAdLoaded, and the item is stored in AdapterState last.
             */
            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.debug("ad_sdk","RewardedVideoAd::onRewardedVideoAdLoaded.");
                if (rewardedVideoAd.isLoaded()){
                    rewardedAd.setRewardedVideoAd(rewardedVideoAd);
                    loadTask.loadedAd = AdMobRewardedProvider.this.buildAd(rewardedAd);
                }
                //非一定成功
                if (loadTask.loadedAd != null) {
                    loadTask.responseCallback.onResponse(loadTask.bundle, loadTask.loadedAd);
                    rewardedAd.onAdLoaded();
                    AdapterState.putAd(15, loadTask.loadedAd);
                }else {
                    loadTask.responseCallback.onError(loadTask.bundle, new AdException("admob ad error unknown reasion", 30000));
                    AdapterState.resetState(15);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Logger.debug("ad_sdk","RewardedVideoAd::onRewardedVideoAdOpened.");
                // Opening is reported through loadCallback.onImpression with the stored item.
                loadTask.loadCallback.onImpression(loadTask.loadedAd);
                rewardedAd.onAdShown();
            }

            @Override
            public void onRewardedVideoStarted() {
                Logger.debug("ad_sdk","RewardedVideoAd::onRewardedVideoStarted.");
            }

            /**
             * The wrapper's close handling tells the delegate, destroys the video and drops the
             * delegate before the SDK instance is destroyed with the context; the close report
             * then carries the reward flag.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Logger.debug("ad_sdk","RewardedVideoAd::onRewardedVideoAdClosed.");
                rewardedAd.onAdClosed();
                rewardedVideoAd.destroy(loadTask.context);
                //是否奖励的统一信息汇报
                AdEventTracker.trackClose(loadTask.loadedAd,rewarded);
                AdapterState.clearState(15);
            }

            /**
             * Leaving the app counts as a click on the loaded item and is relayed to the delegate.
             */
            @Override
            public void onRewardedVideoAdLeftApplication() {
                Logger.debug("ad_sdk","RewardedVideoAd::onRewardedVideoAdLoaded.");
                loadTask.loadCallback.onClicked(loadTask.loadedAd);
                rewardedAd.onAdClicked();
            }

            /**
             * The SDK error code goes to the caller inside a code-30000 error and to the delegate
             * as a string.
             */
            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Logger.debug("ad_sdk","RewardedVideoAd::onRewardedVideoAdLoaded. error_code=" + errorCode);
                loadTask.responseCallback.onError(loadTask.bundle, new AdException("admob ad error  errorCode : "+errorCode, 30000));
                rewardedAd.onAdFailedToLoad(String.valueOf(errorCode));
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        }
    }
}
