/*
 * Builds one AdMob native app-install request per loadAd call and turns the result into an AdItem
 * tagged with source 4. loadAd checks the unit id from the extras, then posts the AdLoader setup
 * to the main thread. The loaded listener builds the item and hands it to the response callback,
 * while the ad listener forwards failures, impressions and opens. The nested controller later
 * binds that item into a VNativeAdView, records the impression with AdMob, and on a tap reports
 * the click and opens the store page of the item's package.
 */
package com.taltevel.ads.admob;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.taltevel.ads.AdException;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.formats.AdFormat;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.client.VolleyManager;
import com.taltevel.ads.internal.config2.AdPolicyManager;

/**
 * Loads an AdMob native app-install ad for source 4, drawn by the app: a direct link to the
 * advertised app, whose package is read from the ad's click link. With preloadMaterial the SDK
 * fetches the images before reporting the ad, otherwise it hands over their urls only.
 */
public class DirectLinkAdapter implements AdAdapter<AdItem> {
  /**
   * True makes the AdMob SDK download the image assets itself; false asks it for their urls only,
   * through setReturnUrlsForImageAssets.
   */
  private final boolean preloadMaterial;

  public DirectLinkAdapter(boolean preloadMaterial) {
    this.preloadMaterial = preloadMaterial;
  }

  @Override
  public void loadAd(final Context context, final Bundle extras,
      final AdResponseCallback<AdItem> responseCallback, final AdLoadCallback<AdItem> loadCallback) {
    final String placementId = extras.getString(AdMobInitializer.adUnitKey);
    // A missing unit id or debug mode ends the request at once with an error, without contacting
    // AdMob; this case and a load failure both use code 30000.
    if (TextUtils.isEmpty(placementId) || AdPolicyManager.getInstance(context).isDebugMode()) {
      responseCallback.onError(extras, new AdException("no admob placement id", 30000));
      return;
    }
    // The AdLoader is built and started from the main looper, whatever thread loadAd is called on.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // One-slot array so the anonymous listeners can share the built item; onImpression and
        // onClicked receive null if AdMob reports either before the ad has loaded.
        final AdItem[] loaded = new AdItem[1];
        // Example: preloadMaterial true passes false for returning urls, so the images are fetched
        // before onAppInstallAdLoaded fires.
        AdLoader loader = new AdLoader.Builder(context, placementId)
            .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
              @Override
              public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                loaded[0] = buildAd(ad);
                responseCallback.onResponse(extras, loaded[0]);
              }
            })
            .withAdListener(new AdListener() {
              @Override
              public void onAdFailedToLoad(int errorCode) {
                responseCallback.onError(extras, new AdException("admob ad error  errorCode : " + errorCode, 30000));
              }

              @Override
              public void onAdImpression() {
                loadCallback.onImpression(loaded[0]);
              }

              @Override
              public void onAdOpened() {
                loadCallback.onClicked(loaded[0]);
              }
            })
            .withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(!preloadMaterial).build())
            .build();
        loader.loadAd(new AdRequest.Builder().build());
      }
    });
  }

  /**
   * Keeps the AdMob ad itself as the payload so the controller can cast it back. String.valueOf
   * turns a null headline, body or call to action into the text "null"; the icon uri is set only
   * when the ad has an icon.
   */
  private AdItem buildAd(NativeAppInstallAd ad) {
    AdItem.AdBuilder builder = new AdItem.AdBuilder()
        .setSourceId(4)
        .setAdObject(ad)
        .setFormat(AdFormat.AppInstall)
        .setPackageName(AppInstallLinkExtractor.extractAppId(ad))
        .setHeadline(String.valueOf(ad.getHeadline()))
        .setBody(String.valueOf(ad.getBody()))
        .setCallToAction(String.valueOf(ad.getCallToAction()));
    if (ad.getIcon() != null) {
      builder.setIconUri(ad.getIcon().getUri());
    }
    // Stores the controller registered for source 4 on the item, so getNativeController does not
    // need the registry later.
    builder.setAdSource(ExtRegistry.INSTANCE.getNativeController(4));
    return builder.build();
  }

  /**
   * Draws the ad in the app's views. A tap is recorded with AdMob and opens the app's store page.
   */
  static class DirectLinkViewController implements VNativeAdController {
    @Override
    public void bindView(final VNativeAdView view, final AdItem ad) {
      // Only items carrying a NativeAppInstallAd are bound; anything else leaves the view
      // untouched.
      if (ad == null || !(ad.getAdObject() instanceof NativeAppInstallAd)) {
        return;
      }
      setText(view.getTitleView(), ad.getTitle());
      setText(view.getBodyView(), ad.getBody());
      setText(view.getCtaView(), ad.getCallToAction());
      if (view.getIconView() != null && ad.getIconUri() != null) {
        view.setIconImageContainer(VolleyManager.getImageLoader().get(ad.getIconUri().toString(),
            ImageLoader.getImageListener(view.getIconView(), 0, 0)));
      }
      ViewGroup container = view.getContainerView();
      if (container != null) {
        // A view can have only one parent, so the container is detached from any earlier parent
        // before it is added here to fill the ad view.
        if (container.getParent() != null) {
          ((ViewGroup) container.getParent()).removeView(container);
        }
        view.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ((NativeAppInstallAd) ad.getAdObject()).performClick(new Bundle());
            // The click is reported to AdMob first; the store page opens only when a package name
            // was found, and FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
            if (!TextUtils.isEmpty(ad.getPackageName())) {
              try {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + ad.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
              } catch (Exception e) {
                // A failed start, such as no app to handle the store link, is only logged.
                e.printStackTrace();
              }
            }
          }
        });
      }
    }

    private static void setText(TextView view, String text) {
      if (view != null) {
        view.setText(text);
      }
    }

    @Override
    public void onAdLoaded(AdItem ad) {
    }

    @Override
    public void onAdImpression(AdItem ad) {
      // AdMob gets the impression through recordImpression, since the app draws the ad in its own
      // views.
      if (ad != null && ad.getAdObject() instanceof NativeAppInstallAd) {
        ((NativeAppInstallAd) ad.getAdObject()).recordImpression(new Bundle());
      }
    }

    @Override
    public void onAdClicked(AdItem ad) {
    }

    @Override
    public boolean canHandleClick(AdItem ad) {
      // Returns false, so AdItem.hasVideo reports no media view for these items.
      return false;
    }

    @Override
    public void release(AdItem ad) {
      if (ad != null && ad.getAdObject() instanceof NativeAppInstallAd) {
        ((NativeAppInstallAd) ad.getAdObject()).destroy();
      }
    }
  }
}
