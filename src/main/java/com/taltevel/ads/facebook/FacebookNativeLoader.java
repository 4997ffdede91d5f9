/*
 * Loads Audience Network native ads and turns each into an AdItem; the nested renderer binds such
 * items into VNativeAdView layouts. loadAd reads the placement id from the passed Bundle,
 * initializes the SDK, attaches a listener and then starts the load on the main thread. The
 * listener reports success or failure through the response callback, and clicks and impressions
 * through the load callback, each with a freshly built AdItem. The renderer fills text, images and
 * media, registers clickable views with the SDK, adds the ad choices badge, and destroys the
 * native ad on release.
 */
package com.taltevel.ads.facebook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.taltevel.ads.AdException;
import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.formats.AdFormat;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.client.VolleyManager;
import com.android.volley.toolbox.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FacebookNativeLoader implements AdAdapter<AdItem> {
    /**
     * When true, the load requests MediaCacheFlag.ALL; otherwise the SDK's default load is used.
     */
    private boolean cacheAllMedia = false;

    public FacebookNativeLoader(boolean cacheAllMedia) {
        this.cacheAllMedia = cacheAllMedia;
    }

    private AdFormat toAdFormat(NativeAd nativeAd) {
        // A null or empty store id classifies the ad as Content; any non-empty store id makes it
        // AppInstall.
        return TextUtils.isEmpty(FacebookNativeUtils.getStoreId(nativeAd)) ? AdFormat.Content : AdFormat.AppInstall;
    }

    // reads the image url from the SDK's internal image holder via reflection
    private String extractImageUrl(NativeAdBase.Image image) {
        // Each reflection failure is printed and turned into an empty string. Other runtime
        // exceptions, such as a null image, propagate to buildAdData, which catches them.
        try {
            Field holderField = image.getClass().getDeclaredField("dl");
            holderField.setAccessible(true);
            Object imageHolder = holderField.get(image);
            Method urlGetter = imageHolder.getClass().getDeclaredMethod("a");
            urlGetter.setAccessible(true);
            return (String) urlGetter.invoke(imageHolder);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

    private AdItem buildAdData(NativeAd adv) {
        AdItem.AdBuilder adBuilder = new AdItem.AdBuilder();
        // Uses the same number 3 that setType receives below, so the item's type and its rendering
        // controller match.
        adBuilder.setSource(ExtRegistry.INSTANCE.getNativeController(3));
        String storedId = FacebookNativeUtils.getStoreId(adv);

        // Copies the SDK's text fields and the NativeAd itself into the item; the renderer later
        // reads text straight from that NativeAd.
        adBuilder.setType(3).setFormat(toAdFormat(adv)).setNativeAd(adv).setAdvertiserName(adv.getAdvertiserName()).setHeadline(adv.getAdHeadline()).setBody(adv.getAdBodyText()).setStoreId(storedId).setCallToAction(adv.getAdCallToAction());

        try {
            // A failed extraction still hands a string to Uri.parse, so an icon Uri is set. Only
            // an exception during extraction or parsing skips setIconUri and leaves the icon
            // unset.
            Uri icon = Uri.parse(extractImageUrl(adv.getAdIcon()));
            adBuilder.setIconUri(icon);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        try {
            // Handled the same way as the icon, using the cover image.
            Uri image = Uri.parse(extractImageUrl(adv.getAdCoverImage()));
            adBuilder.setImageUri(image);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return adBuilder.build();
    }

    @Override
    public void loadAd(Context context, final Bundle passParams, final AdResponseCallback<AdItem> responseCallback, final AdLoadCallback<AdItem> loadCallback) {
        // passParams and responseCallback are used here without null checks, so callers must
        // supply both. A missing or empty placement id fails at once with code 30000, before the
        // SDK is touched.
        String placementId = passParams.getString(FacebookSdkInitializer.placementIdKey);
        if (TextUtils.isEmpty(placementId)) {
            responseCallback.onError(passParams, new AdException("no fb placement id", 30000));
            return;
        }
        // Runs before the NativeAd is created; repeated calls are cheap because the initializer
        // only acts once.
        FacebookSdkInitializer.initialize(context);
        // Built with the application context, so the ad keeps no reference to the caller's
        // context.
        final NativeAd nativeAd = new NativeAd(context.getApplicationContext(), placementId);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Every failure reported by this adapter uses code 30000. The SDK's own code and
                // message are joined into the text when available.
                if (null != adError) {
                    responseCallback.onError(passParams, new AdException(adError.getErrorCode()+" "+adError.getErrorMessage(), 30000));
                } else {
                    responseCallback.onError(passParams, new AdException("fb ad error unknown reasion", 30000));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Success requires that the callback's ad be this exact instance, compared by
                // reference. Any other or null ad is reported as an error instead.
                if (null != ad && nativeAd == ad) {
                    if (null != responseCallback) {
                        responseCallback.onResponse(passParams, buildAdData(nativeAd));
                    }
                    return;
                }
                if (null != responseCallback) {
                    responseCallback.onError(passParams, new AdException("fb ad error unknown reasion", 30000));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The cast assumes the SDK passes back the NativeAd. The item built here is a new
                // instance, not the one delivered in onResponse.
                if (null != loadCallback) {
                    loadCallback.onClicked(buildAdData((NativeAd)ad));
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (null != loadCallback) {
                    loadCallback.onImpression(buildAdData((NativeAd)ad));
                }
            }

            // Media download events are ignored, even when all media is being cached.
            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        // Posting to the main looper makes the SDK load run on the main thread whichever thread
        // called loadAd. It also means the load starts only after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cacheAllMedia) {
                        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                    } else {
                        nativeAd.loadAd();
                    }
                } catch (Throwable e) {
                    if (null != responseCallback) {
                        responseCallback.onError(passParams, new AdException("fb ad load failed " + e.getMessage(), 30000));
                    }
                }
            }
        });
    }

    /**
     * Renders Facebook native AdItems into the app's VNativeAdView layouts and releases them
     * afterwards. Every method ignores items whose native ad is not a NativeAd.
     */
    static class FacebookNativeAdRenderer implements VNativeAdController {

        // whether the native ad carries a video creative, which its own media view handles
        @Override
        public boolean canHandleClick(AdItem adv) {
            // The result is also passed to setMediaContent in bindView to tell the media view it
            // is showing video.
            if (null != adv && adv.getNativeAd() instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) adv.getNativeAd();
                return FacebookNativeUtils.isVideoCreative(nativeAd);
            }
            return false;
        }

        @Override
        public void bindView(VNativeAdView nativeAdView, AdItem adv) {
            if (null != adv && adv.getNativeAd() instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) adv.getNativeAd();
                if (null == nativeAd) return;
                // Detaches the ad from any view it was registered to earlier before it is bound
                // again.
                nativeAd.unregisterView();
                List<View> clickableViews = new ArrayList<View>();

                // Moves the container out of its current parent into a new NativeAdLayout, and
                // that layout is added to nativeAdView, both filling their parent. The removal is
                // needed because a View may have only one parent and addView would throw
                // otherwise.
                if (nativeAdView.getContainerView() != null) {
                    FrameLayout layout = new NativeAdLayout(nativeAdView.getContext());
                    ViewGroup parent = (ViewGroup) nativeAdView.getContainerView().getParent();
                    if (parent != null) {
                        parent.removeView(nativeAdView.getContainerView());
                    }

                    layout.addView(nativeAdView.getContainerView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    nativeAdView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                if (nativeAdView.getTitleView() != null) {
                    // The title shows the advertiser name and the subtitle the headline. Of the
                    // two, only the title becomes clickable.
                    nativeAdView.getTitleView().setText(nativeAd.getAdvertiserName());
                    clickableViews.add(nativeAdView.getTitleView());
                }
                if (nativeAdView.getSubTitleView() != null) {
                    nativeAdView.getSubTitleView().setText(nativeAd.getAdHeadline());
                }
                if (nativeAdView.getIconView() != null) {
                    if (adv.getIconUri() != null) {
                        // Tags the view with its URL and loads it through Volley's shared
                        // ImageLoader with 0 as both placeholder and error resources. The returned
                        // request container is stored on the ad view.
                        nativeAdView.getIconView().setTag(adv.getIconUri().toString());
                        nativeAdView.setIconImageContainer(VolleyManager.getImageLoader().get(adv.getIconUri().toString(), ImageLoader.getImageListener(nativeAdView.getIconView(), 0, 0)));
                    }
                }
                if (null != nativeAdView.getMediaView()) {
                    // A fresh SDK MediaView is handed to the layout's media wrapper, along with
                    // the video flag and the image URL if one exists. It is read back below
                    // through getInnerMediaView for registration.
                    MediaView innerMediaView = new MediaView(nativeAdView.getContext());
                    nativeAdView.getMediaView().setMediaContent(canHandleClick(adv), innerMediaView, adv.getImageUri() != null ? adv.getImageUri().toString() : null);
                    clickableViews.add(nativeAdView.getMediaView());
                }
                if (null != nativeAdView.getImageView()) {
                    if (adv.getImageUri() != null) {
                        nativeAdView.getImageView().setTag(adv.getImageUri().toString());
                        // Requested at the view's configured width and height. The image view only
                        // becomes clickable when an image URI exists.
                        nativeAdView.setIconImageContainer(VolleyManager.getImageLoader().get(adv.getImageUri().toString(), ImageLoader.getImageListener(nativeAdView.getImageView(), 0, 0), nativeAdView.getImageWidth(), nativeAdView.getImageHeight()));
                        clickableViews.add(nativeAdView.getImageView());
                    }
                }
                if (nativeAdView.getBodyView() != null) {
                    nativeAdView.getBodyView().setText(nativeAd.getAdBodyText());
                }
                if (nativeAdView.getCtaView() != null) {
                    nativeAdView.getCtaView().setText(nativeAd.getAdCallToAction());
                    clickableViews.add(nativeAdView.getCtaView());
                }

                // Layouts without a media view register none.
                MediaView mediaView = nativeAdView.getMediaView() != null ? (MediaView) nativeAdView.getMediaView().getInnerMediaView() : null;
                // The container and the collected views are registered unless the ad is CTA-only,
                // in which case only the CTA is registered. When there is no CTA view at all, the
                // container is registered anyway. For example, an item with isOnlyCtaClickable and
                // a CTA view takes the else branch. With no CTA, title, media or image view, the
                // list is empty and the container itself becomes the only clickable view.
                if ((!adv.isOnlyCtaClickable() && clickableViews.size() > 0) || null == nativeAdView.getCtaView()) {
                    if (0 == clickableViews.size()) {
                        clickableViews.add(nativeAdView.getContainerView());
                    }
                    nativeAd.registerViewForInteraction(nativeAdView.getContainerView(), mediaView, clickableViews);
                } else {
                    nativeAd.registerViewForInteraction(nativeAdView.getCtaView(), mediaView);
                }

                // Pinned to the top-end corner, above the views added earlier, since it is the
                // last child added.
                AdChoicesView adChoicesView = new AdChoicesView(AdsGlobals.getAppContext(), nativeAd);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP | Gravity.END;
                nativeAdView.addView(adChoicesView, params);
            }
        }

        /**
         * The load, impression and click hooks do nothing for this network.
         */
        @Override
        public void onAdLoaded(AdItem adv) {

        }

        @Override
        public void onAdImpression(AdItem adv) {

        }

        @Override
        public void onAdClicked(AdItem adv) {

        }

        @Override
        public void release(AdItem adv) {
            // Destroys the SDK ad held by the item, so the item cannot be rendered again
            // afterwards.
            if (null != adv && adv.getNativeAd() instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) adv.getNativeAd();
                if (null != nativeAd) {
                    nativeAd.destroy();
                }
            }
        }
    }
}
