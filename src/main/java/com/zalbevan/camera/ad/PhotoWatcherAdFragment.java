/*
 * Dialog fragment that fills its container with a native ad taken from AdManager. onCreateView()
 * inflates the root, stores the ad_parent group in container and calls loadAd(), which inflates
 * the ad layout, hands its title, body, icon, image and call-to-action views to a VNativeAdView
 * together with the ad, and puts that view into the container. When AdManager has no ad, the
 * container is left as inflated. The remove button on the ad opens VipActivity.
 */
package com.zalbevan.camera.ad;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevan.camera.R;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.modules.banner.VipActivity;
import com.taltevel.ads.AdManager;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VNativeAdView;

public class PhotoWatcherAdFragment extends BaseDialogFragment {

    /**
     * Cached after the first successful peek, so a later loadAd(), for example after the view is
     * recreated, reuses the same ad.
     */
    private AdItem nativeAd;

    /**
     * Must be set in onCreateView() before loadAd() runs, because loadAd() adds the ad view to it.
     */
    private ViewGroup container;

    /**
     * The bundle is empty; the fragment takes no arguments.
     */
    public static PhotoWatcherAdFragment newInstance() {
        Bundle bundle = new Bundle();

        PhotoWatcherAdFragment fragment = new PhotoWatcherAdFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    private void loadAd() {
        if (nativeAd == null) {
            // AdManager is only asked when no ad is cached yet.
            nativeAd = AdManager.peekAd(getContext(), 6);
        }
        // No ad available: the container keeps its inflated content and nothing is bound.
        if (nativeAd == null)
            return;

        ViewGroup adLayout = (ViewGroup)
                LayoutInflater.from(getContext())
                        .inflate(R.layout.ad_photo_watcher, null, false);

        TextView adTitle = adLayout.findViewById(R.id.ad_title);
        TextView adBody = adLayout.findViewById(R.id.ad_body);
        ImageView adIcon = adLayout.findViewById(R.id.ad_icon);
        TextView adCta = adLayout.findViewById(R.id.ad_cta);
        ImageView adImage = adLayout.findViewById(R.id.ad_image);
        ViewGroup adContainer = adLayout.findViewById(R.id.ad_container);
        ImageView adSign = adLayout.findViewById(R.id.ad_sign);
        // this ad source shows its sign on the left
        if (nativeAd.getAdSource() == 4) {
            // The cast requires the sign's parent in ad_photo_watcher to be a FrameLayout; any
            // other parent would throw ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adSign.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            adSign.setLayoutParams(layoutParams);
        }
        // The ad's remove control opens VipActivity with the source tag "sourcePhotoWatcher".
        adLayout.findViewById(R.id.ad_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipActivity.start(getContext(),"sourcePhotoWatcher");
            }
        });

        if (adImage != null) {
            ViewGroup.LayoutParams lp = adImage.getLayoutParams();
            lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Keeps a 16:9 image as wide as the screen; for example 1080 px gives 1080 * 9 / 16 =
            // 607 px after integer division.
            lp.height = lp.width * 9 / 16;
            adImage.setLayoutParams(lp);
        }

        // The views are handed to VNativeAdView before setNativeAd() is called with the ad.
        VNativeAdView adView = new VNativeAdView(getContext());
        adView.setContainerView(adContainer)
                .setIconView(adIcon).setImageView(adImage)
                .setTitleView(adTitle).setBodyView(adBody)
                .setCtaView(adCta);

        adView.setNativeAd(nativeAd);

        // Clears earlier content so a repeated loadAd() does not stack a second ad view.
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_ad_photo, null, false);
        this.container = rootView.findViewById(R.id.ad_parent);
        // The ad is loaded before the root is returned, so it is already in place when the dialog
        // first draws.
        loadAd();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
