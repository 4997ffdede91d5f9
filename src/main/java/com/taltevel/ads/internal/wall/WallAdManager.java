/*
 * Process-wide hub for wall ads. As an AdLoadListener it receives loaded AdInfo lists, drops ones
 * already seen or lacking an image or advertiser, turns the rest into app-install AdItems and
 * passes them to one WallAdCallback. It remembers every accepted ad id in loadedIds.
 * notifyItemClicked, called from the install receiver with a package name, reports that identity
 * with its position in that list.
 */
package com.taltevel.ads.internal.wall;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taltevel.ads.formats.AdFormat;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.loader2.AdInfo;
import com.taltevel.ads.internal.loader2.AdLoadListener;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.AdStringRes;

import java.util.ArrayList;
import java.util.List;

public class WallAdManager implements AdLoadListener {
    private Context context;
    private WallAdCallback callback;

    //排重处理：所有加载过的ad都存一份，收到点击的通知时，通过该列表获取位置
    private List<String> loadedIds = new ArrayList<>();

    private static WallAdManager instance;

    private WallAdManager(Context context) {
        this.context = context;
    }

    private AdItem buildAd(AdInfo adInfo) {
        AdItem.AdBuilder builder = new AdItem.AdBuilder()
                .setAdType(7)
                .setAdInfo(adInfo)
                .setPlacementKey(adInfo.getPlacementKey())
                .setFormat(AdFormat.AppInstall)
                .setImageUrl(adInfo.getAdImageUrl())
                .setSponsoredText(context.getResources().getString(AdStringRes.sponsored))
                .setRating(adInfo.getRating())
                .setAdId(adInfo.getAdId())
                .setPackageName(adInfo.getPackageName());

        // A parse failure only logs and leaves the advertiser URI unset; the landing URI below is
        // handled the same way, so one bad value does not block the item.
        try {
            Uri uri = Uri.parse(adInfo.getAdvertiser());
            builder.setAdvertiserUri(uri);
        } catch (Exception e) {
            Logger.debug("ad_sdk",  Log.getStackTraceString(e));
        }

        try {
            Uri uri = Uri.parse(adInfo.getLandingUrl());
            builder.setLandingUri(uri);
        } catch (Exception e) {
            Logger.debug("ad_sdk", Log.getStackTraceString(e));
        }


        return builder.build();
    }

    private int indexOfId(String packageName) {
        // List.indexOf gives -1 when the identity was never recorded.
        return loadedIds != null ? loadedIds.indexOf(packageName) : -1;
    }

    /**
     * Lazily creates the single instance with the first caller's context; later contexts are
     * ignored.
     */
    public static WallAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallAdManager(context);
        }

        return instance;
    }

    public void setCallback(WallAdCallback callback) {
        this.callback = callback;
    }

    private void notifyError(String errMsg) {
        if (callback != null) {
            callback.onError(errMsg);
        }
    }

    private void notifyLoaded(List<AdItem> adItems) {
        if (callback != null) {
            callback.onAdsLoaded(adItems);
        }
    }

    /**
     * 从加载到的AdInfo创建成预期的AdItem
     */
    private List<AdItem> filterAndConvert(List<AdInfo> offers){
        List<AdItem> adItems = new ArrayList<>();
        for (AdInfo adInfo : offers) {

            // Ids already in loadedIds are skipped, so an ad delivered twice is shown once; an
            // accepted id stays for the lifetime of the instance.
            if (!loadedIds.contains(adInfo.getAdId())
                    && !TextUtils.isEmpty(adInfo.getAdImageUrl())
                    && !TextUtils.isEmpty(adInfo.getAdvertiser())) {

                loadedIds.add(adInfo.getAdId());
                adItems.add(buildAd(adInfo));
            }

            // Checked after each offer against the total ever stored. With 99 ids stored, one
            // accepted ad ends the loop; with 100 stored, only the first offer is looked at.
            if (loadedIds.size() >= 100) {
                break;
            }
        }

        return adItems;

    }


    @Override
    public void onAdsLoaded(List<AdInfo> offers) {
        // Assumes a non-null list, since its size is read before any check.
        Logger.info("ad_sdk", "Virgo wall ad loaded . size : " + offers.size());

        notifyLoaded(filterAndConvert(offers));
    }

    public void notifyItemClicked(String identity) {
        if (callback != null) {
            callback.onItemClicked(identity, indexOfId(identity));
        }
    }

    @Override
    public void onError(String errorMessage) {
        Logger.info("ad_sdk", "Virgo wall errorMessage : " + errorMessage);

        notifyError(errorMessage);
    }

    public interface WallAdCallback {

        void onAdsLoaded(List<AdItem> items);

        void onItemClicked(String clickedIdentity, int index);

        void onError(String errMsg);
    }
}
