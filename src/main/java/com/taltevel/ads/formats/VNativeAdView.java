/*
 * Lets a caller register its title, body, call-to-action, icon, image, media and container views
 * through chained setters, then pass an AdItem to setNativeAd. If the item resolves a controller,
 * binding, impressions and clicks are left to it; otherwise this view fills the texts and images
 * through Volley, puts the container inside itself, and routes taps on the container or the call
 * to action to performAdClick. Attaching to a window is what triggers the impression.
 */
package com.taltevel.ads.formats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.internal.client.VolleyManager;
import com.taltevel.ads.internal.server.rtb.RtbAd;
import com.taltevel.ads.internal.track.business.InstallCache;

/**
 * Wrapper that shows one native ad in the caller's views. The caller registers its views, then
 * hands over the ad: the source's controller binds it, or, for the SDK's own offers, the
 * ad's texts and images are filled in here and a tap opens the ad's link.
 */
public class VNativeAdView extends FrameLayout {
    private ViewGroup containerView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView bodyView;
    private TextView ctaView;
    private ImageView iconView;
    private ImageView imageView;
    private VMediaView mediaView;
    /**
     * Pending icon request handed over by a controller, kept so a later one can cancel it.
     */
    private ImageLoader.ImageContainer iconImageContainer;
    private AdItem nativeAd;

    public VNativeAdView(Context context) {
        super(context);
    }

    public VNativeAdView setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
        return this;
    }

    public VNativeAdView setTitleView(TextView titleView) {
        this.titleView = titleView;
        return this;
    }

    public VNativeAdView setSubTitleView(TextView subTitleView) {
        this.subTitleView = subTitleView;
        return this;
    }

    public VNativeAdView setBodyView(TextView bodyView) {
        this.bodyView = bodyView;
        return this;
    }

    public VNativeAdView setCtaView(TextView ctaView) {
        this.ctaView = ctaView;
        return this;
    }

    public VNativeAdView setIconView(ImageView iconView) {
        this.iconView = iconView;
        return this;
    }

    public VNativeAdView setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public VNativeAdView setMediaView(VMediaView mediaView) {
        this.mediaView = mediaView;
        return this;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public TextView getBodyView() {
        return bodyView;
    }

    public TextView getCtaView() {
        return ctaView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public VMediaView getMediaView() {
        return mediaView;
    }

    /**
     * Returns the image view's layout width as set, so MATCH_PARENT or WRAP_CONTENT come back as
     * their negative constants; 0 when there is no image view or no params.
     */
    public int getImageWidth() {
        return imageView != null && imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    public int getImageHeight() {
        return imageView != null && imageView.getLayoutParams() != null ? imageView.getLayoutParams().height : 0;
    }

    public void setIconImageContainer(ImageLoader.ImageContainer container) {
        // Rebinding a reused view cancels the previous icon load, so an old ad's icon cannot land
        // after the new one; passing the same container again keeps it.
        if (iconImageContainer != null && iconImageContainer != container) {
            iconImageContainer.cancelRequest();
        }
        iconImageContainer = container;
    }

    public void setNativeAd(AdItem ad) {
        // Stored first so onAttachedToWindow and performAdClick act on this ad.
        nativeAd = ad;
        VNativeAdController controller = ad.getNativeController();
        if (controller != null) {
            controller.bindView(this, ad);
            return;
        }
        if (containerView != null) {
            // The container may still sit in another parent, and a view may have only one, so it
            // is detached before being added.
            if (containerView.getParent() != null) {
                ((ViewGroup) containerView.getParent()).removeView(containerView);
            }
            addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAdClick();
                }
            });
        }
        setText(titleView, ad.getTitle());
        setText(bodyView, ad.getBody());
        setText(ctaView, ad.getCallToAction());
        if (ctaView != null) {
            ctaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAdClick();
                }
            });
        }
        loadImage(iconView, ad.getIconUri());
        loadImage(imageView, ad.getImageUri());
    }

    private static void setText(TextView view, String text) {
        // A null text leaves the view's earlier text in place.
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    private void loadImage(ImageView view, Uri uri) {
        // Images are loaded by url with no placeholder or error image.
        if (view != null && uri != null) {
            VolleyManager.getImageLoader().get(uri.toString(), ImageLoader.getImageListener(view, 0, 0));
        }
    }

    /**
     * A tap on one of the SDK's own offers: reported, kept for install attribution, then the
     * offer's link is opened (RTB offers fire their click beacons and open their own link).
     */
    private void performAdClick() {
        // The click is counted on the item before any navigation, for both RTB and link offers.
        nativeAd.onClicked();
        if (nativeAd.getAdObject() instanceof RtbAd) {
            ((RtbAd) nativeAd.getAdObject()).onAdClicked();
            return;
        }
        Uri landing = nativeAd.getLandingUri();
        String link = landing != null ? landing.toString() : null;
        // Install info is saved even when there is no landing link; the same link is passed for
        // both link arguments.
        InstallCache.saveInstallInfo(nativeAd, link, link, System.currentTimeMillis());
        if (link != null && !link.isEmpty()) {
            try {
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; a failure
                // such as no handler for the link is only logged.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, landing).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching before an ad is set does nothing.
        if (nativeAd == null) {
            return;
        }
        VNativeAdController controller = nativeAd.getNativeController();
        if (controller != null) {
            // A controller is told on every attach and decides itself what to record; the SDK's
            // own offers count once, guarded by isImpressioned.
            controller.onAdImpression(nativeAd);
        } else if (!nativeAd.isImpressioned()) {
            nativeAd.onImpression();
            if (nativeAd.getAdObject() instanceof RtbAd) {
                ((RtbAd) nativeAd.getAdObject()).scheduleNotify();
            }
        }
    }
}
