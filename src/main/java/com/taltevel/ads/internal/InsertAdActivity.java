/*
 * Full-screen activity that shows an already loaded native ad for one page, with a close button
 * and the back key ignored. start passes the page id in the intent and hands the listener over
 * through ObjectStore; onCreate reads both and fetches the ad with AdManager.peekAd. When an ad is
 * rendered the listener gets onAdShown, every finish sends onAdClosed, and onDestroy removes the
 * stored listener and destroys the ad.
 */
package com.taltevel.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltevel.ads.AdManager;
import com.taltevel.ads.AdTypeUtils;
import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.LayoutIds;
import com.taltevel.ads.ViewIds;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VMediaView;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.utils.ObjectStore;
import com.taltevel.ads.internal.utils.PackageUtils;

public class InsertAdActivity extends Activity {
  private FrameLayout adContainer;
  private AdItem nativeAd;
  private FullScreenAdListener listener;
  private int pageId;

  /**
   * Builds the native layout, wraps its views in a VNativeAdView bound to the ad, adds it to the
   * container and then reports the show.
   */
  private void renderAd(AdItem nativeAd) {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int devicePixelWidth = dm.widthPixels;

    ViewGroup adView = (ViewGroup) LayoutInflater.from(this)
        .inflate(LayoutIds.insertAdNative, null);
    TextView titleView = (TextView) adView.findViewById(ViewIds.title);
    TextView bodyView = (TextView) adView.findViewById(ViewIds.body);
    TextView ctaView = (TextView) adView.findViewById(ViewIds.cta);
    TextView subTitleView = (TextView) adView.findViewById(ViewIds.subTitle);
    VMediaView mediaView = (VMediaView) adView.findViewById(ViewIds.media);
    View adBadgeView = adView.findViewById(ViewIds.adBadge);

    // Media width is screen width minus 24dp and height is 56% of screen width plus 16dp, e.g. a
    // 1080 px screen gives 604 px plus 16dp of height.
    ViewGroup.LayoutParams lp = mediaView.getLayoutParams();
    lp.width = devicePixelWidth - PackageUtils.dpToPx(this, 24);
    lp.height = (int) (devicePixelWidth * 0.56F) + PackageUtils.dpToPx(this, 16);
    mediaView.setLayoutParams(lp);

    VNativeAdView nativeAdView = new VNativeAdView(this);
    nativeAdView.setContainerView(adView);
    nativeAdView.setTitleView(titleView);
    nativeAdView.setSubTitleView(subTitleView);
    nativeAdView.setBodyView(bodyView);
    nativeAdView.setCtaView(ctaView);
    nativeAdView.setMediaView(mediaView);
    nativeAdView.setNativeAd(nativeAd);

    adBadgeView.setVisibility(View.VISIBLE);
    adContainer.addView(nativeAdView);

    if (listener != null) {
      listener.onAdShown();
    }
  }

  /**
   * Must run after setContentView, since it looks up views in the activity layout and renders the
   * ad saved in nativeAd.
   */
  private void setupViews() {
    adContainer = findViewById(ViewIds.adContainer);
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
    lp.topMargin = PackageUtils.dpToPx(this, 56);
    adContainer.setLayoutParams(lp);

    AppCompatImageView closeView = findViewById(ViewIds.closeButton);
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    renderAd(nativeAd);
  }

  /**
   * Without a listener nothing is stored, so onCreate can pick up whatever listener is still in
   * ObjectStore under "listener".
   */
  public static void start(Context context, int pageId,
                           FullScreenAdListener listener) {
    Intent intent = new Intent(context, InsertAdActivity.class);
    intent.putExtra("PAGEID", pageId);
    if (listener != null) {
      ObjectStore.getInstance().put("listener", listener);
    }

    if (context instanceof Activity) {
      context.startActivity(intent);
    } else {
      // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.getApplicationContext().startActivity(intent);
    }
  }

  /**
   * onAdClosed is sent on every finish, including the early finishes in onCreate where no ad was
   * shown.
   */
  @Override
  public void finish() {
    super.finish();
    if (listener != null) {
      listener.onAdClosed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activityInsertAd);
    // Without a page id there is nothing to show, so the activity closes at once.
    if (!getIntent().hasExtra("PAGEID")) {
      finish();
      return;
    }
    Object obj = ObjectStore.getInstance().get("listener");
    if (obj != null && obj instanceof FullScreenAdListener) {
      listener = (FullScreenAdListener) obj;
    }

    pageId = getIntent().getIntExtra("PAGEID", 0);
    AdItem ad = AdManager.peekAd(this, pageId);
    if (ad == null || AdTypeUtils.isSupportedType(ad)) {
      finish();
    } else {
      nativeAd = ad;
      setupViews();
    }
  }

  /**
   * Empty so the back key does nothing and the ad closes only through the close button.
   */
  @Override
  public void onBackPressed() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the stored listener stops the next start without a listener from reusing this one.
    ObjectStore.getInstance().remove("listener");
    if (nativeAd != null) {
      nativeAd.destroy();
    }
    nativeAd = null;
  }
}
