/*
 * Base dialog fragment that loads one native ad for the subclass's slot and hands it to the
 * subclass to place in its list. loadAd asks the shared AdSlot for that slot id to load. On
 * success, handleLoadedAd picks a position from the remote MediaConfig and calls showAtPosition.
 * An ad that could not be placed is kept so showPendingAd can try it once more later. onDestroy
 * frees that held ad and releases the slot's loader, while AdAdapter and AdViewHolder render an
 * AdItem into the subclass layout through a VNativeAdView.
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

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.binding.recycler.BindingItemBinder;
import com.zalbevan.camera.binding.recycler.BindingViewHolder;
import com.zalbevan.camera.config.remote.AdConfigManager;
import com.zalbevan.camera.data.model.MediaConfig;
import com.zalbevan.camera.databinding.ItemBinding;
import com.zalbevan.camera.vip.VipManager;
import com.taltevel.ads.AdException;
import com.taltevel.ads.AdLoadListener;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.formats.VMediaView;
import com.taltevel.ads.formats.VNativeAdView;
import common.util.DensityUtil;

import java.util.List;

public abstract class AdFragment extends BaseDialogFragment {
    /**
     * Ad that was loaded but not placed; set only when showAtPosition returned false, and cleared
     * by showPendingAd.
     */
    private AdItem nativeAd;
    /**
     * Result of the last placement attempt, whether from loadAd or from showPendingAd.
     */
    private boolean adShown = false;

    /**
     * 子类主要：
     * 1. 实现 getSlotId
     * 2. 实现 showAtPosition 在对应位置展示广告
     * 3. 实现 getMaxShowCount <=0 不播放广告
     */
    public AdFragment() {

    }

    public abstract int getSlotId();

    /**
     * getContext() is dereferenced, so the fragment must be attached when this runs. Loading again
     * through the same slot id destroys that slot's previous loader first.
     */
    public void loadAd() {
        AdSlot adSlot = AdSlot.forSlot(getSlotId());
        adSlot.loadAd(getContext().getApplicationContext(), new AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdItem> nativeAds) {
                // Paid users, or an app whose isAdReady is false, get no ad: every delivered item
                // is destroyed and adShown and the held ad are left as they were.
                if (!VipManager.getInstance().isFreeUser() || !CameraApp.getInstance().isAdReady()) {
                    for (AdItem ad : nativeAds) {
                        ad.destroy();
                    }
                    return;
                }
                // Only the first item of the delivered list is placed.
                AdItem nativeAd = nativeAds.get(0);
                adShown = handleLoadedAd(nativeAd);
                // A failed placement keeps the ad for showPendingAd instead of destroying it.
                if (!adShown) {
                    AdFragment.this.nativeAd = nativeAd;
                }
            }

            @Override
            public void onAdFailed(AdException throwable) {
                onAdLoadFailed(throwable);
            }
        });
    }

    public boolean isAdShown() {
        return adShown;
    }

    /**
     * Returns the same field as isAdShown; showPendingAd uses it to skip the retry once an ad is
     * in place.
     */
    public boolean isAdShowing() {
        return adShown;
    }

    /**
     * 重放之前未成功播放的广告
     */
    public void showPendingAd() {
        // Once an ad has been placed no retry is made, and any held ad stays until onDestroy.
        if (isAdShowing()) {
            return;
        }
        if (nativeAd != null) {
            // The held ad gets one more try. If it still cannot be placed it is destroyed, and in
            // both cases the field is cleared so it is never retried again.
            adShown = handleLoadedAd(nativeAd);
            if (!adShown) {
                nativeAd.destroy();
            }
            nativeAd = null;
        }
    }

    public abstract String getSourceKey();

    /**
     * Returns whether the ad was placed; pos is 0 or the first configured position, and it is
     * always below getMaxShowCount() unless the config holds a negative value.
     */
    public abstract boolean showAtPosition(AdItem nativeAd, int pos);

    /**
     * A value of 0 or less turns placement off: handleLoadedAd returns false without calling
     * showAtPosition, so a freshly loaded ad is held as pending.
     */
    public abstract int getMaxShowCount();

    public abstract int getLayoutId();

    /**
     * Default ignores load failures; subclasses override it to react.
     */
    public void onAdLoadFailed(Throwable throwable) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an unplaced pending ad is destroyed here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Releases the loader of the AdSlot cached for this slot id, an object shared by every
        // fragment that uses the same id.
        AdSlot.forSlot(getSlotId()).release();
    }

    // Shows the ad at the configured position, falling back to position 0.
    private boolean handleLoadedAd(AdItem nativeAd) {
        int maxShowCount = getMaxShowCount();
        // Checked before the config lookup, so no remote config is read when placement is off.
        if (maxShowCount <= 0) {
            return false;
        }
        String sourceKey = getSourceKey();
        MediaConfig config = AdConfigManager.getInstance().getConfig(sourceKey);
        if (null != config && config.showPositions != null && config.showPositions.length > 0) {
            // Only the first entry of showPositions is read. For example, with getMaxShowCount() 3
            // and showPositions {5, 1}, targetPos starts at 5, is reset to 0 because 5 >= 3, and
            // the ad goes to position 0; with {2} it goes to position 2.
            int targetPos = config.showPositions[0];
            if (targetPos >= maxShowCount) {
                targetPos = 0;
            }
            return showAtPosition(nativeAd, targetPos);
        }
        return showAtPosition(nativeAd, 0);
    }


    /**
     * Item binder that renders an AdItem into the subclass's getLayoutId() layout; as an inner
     * class it reads the fragment's context and layout id.
     */
    public class AdAdapter extends BindingItemBinder<AdItem, ItemBinding> {

        @Override
        protected int getLayoutId() {
            return AdFragment.this.getLayoutId();
        }

        @Override
        protected BindingViewHolder<ItemBinding> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflated without attaching to parent; the root must be a ViewGroup because both
            // AdViewHolder and bind cast it.
            View view = inflater.inflate(AdFragment.this.getLayoutId(), parent, false);
            ViewDataBinding binding = DataBindingUtil.bind(view);
            return new AdViewHolder((ViewGroup) view, binding);
        }

        @Override
        protected void bind(BindingViewHolder<ItemBinding> holder, AdItem ad) {
            // Any exception while building the ad view is printed and skipped, so super.bind still
            // runs for the row.
            try {
                AdViewHolder vh = (AdViewHolder) holder;
                VNativeAdView adView = new VNativeAdView(AdFragment.this.getContext());
                adView.setContainerView(vh.adContainer);
                adView.setTitleView(vh.titleView);
                adView.setBodyView(vh.bodyView);
                adView.setIconView(vh.iconView);
                adView.setCtaView(vh.ctaView);
                adView.setImageView(vh.imageView);
                adView.setMediaView(vh.mediaView);
                adView.setNativeAd(ad);
                // The sign moves left only when the DensityUtil flag is on and the ad source is 4.
                if(DensityUtil.isLeftSignEnabled()){
                    if(ad.getAdSource()==4){
                        FrameLayout.LayoutParams signLp = (FrameLayout.LayoutParams) vh.signView.getLayoutParams();
                        signLp.gravity = Gravity.LEFT;
                        vh.signView.setLayoutParams(signLp);
                    }
                }
                // Layouts without an ad_media view keep the image visibility set in the layout.
                if (vh.mediaView != null) {
                    if (ad.hasVideo()) {
                        vh.mediaView.setVisibility(View.VISIBLE);
                        vh.imageView.setVisibility(View.GONE);
                    } else {
                        vh.mediaView.setVisibility(View.GONE);
                        vh.imageView.setVisibility(View.VISIBLE);
                    }
                }
                // All children of the item root are removed before the new ad view is added, so a
                // recycled holder does not keep the previous ad view next to the new one.
                ViewGroup itemView = (ViewGroup) holder.itemView;
                itemView.removeAllViews();
                itemView.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.bind(holder, ad);
        }

        @Override
        protected int getBindingVariableId() {
            return 0;
        }
    }

    /**
     * Looks up the standard ad view ids once per row; a view whose id is missing from the layout
     * stays null.
     */
    public class AdViewHolder extends BindingViewHolder {

        public ViewGroup container;
        public TextView titleView;
        public TextView bodyView;
        public ImageView iconView;
        public TextView ctaView;
        public ImageView imageView;
        private ViewGroup adContainer;
        private VMediaView mediaView;
        private ImageView signView;

        public AdViewHolder(ViewGroup container, ViewDataBinding binding) {
            super(container, binding);
            this.container = container;
            this.titleView = container.findViewById(R.id.ad_title);
            this.bodyView = container.findViewById(R.id.ad_body);
            this.iconView = container.findViewById(R.id.ad_icon);
            this.ctaView = container.findViewById(R.id.ad_cta);
            this.imageView = container.findViewById(R.id.ad_image);
            this.adContainer = container.findViewById(R.id.ad_container);
            this.mediaView = container.findViewById(R.id.ad_media);
            this.signView = container.findViewById(R.id.ad_sign);
            // Sizing runs only when the layout has ad_image. Both areas span the screen width
            // minus the container's left padding counted on each side, at 16:9. For example, a
            // 1080 px screen with 24 px padding gives 1032 px wide and 1032 * 9 / 16 = 580 px
            // high, as integer division drops the half.
            if (imageView != null) {
                int paddingLeft = 0;
                if (adContainer != null) {
                    paddingLeft = adContainer.getPaddingLeft();
                }
                ViewGroup.LayoutParams imgLp = imageView.getLayoutParams();
                imgLp.width = AdFragment.this.getContext().getResources().getDisplayMetrics().widthPixels - paddingLeft * 2;
                imgLp.height = imgLp.width * 9 / 16;
                imageView.setLayoutParams(imgLp);
                if (mediaView != null) {
                    ViewGroup.LayoutParams mediaLp = mediaView.getLayoutParams();
                    mediaLp.width = AdFragment.this.getContext().getResources().getDisplayMetrics().widthPixels - paddingLeft * 2;
                    // Height comes from the image width, which equals the media width computed
                    // above, so both areas get the same height.
                    mediaLp.height = imgLp.width * 9 / 16;
                    mediaView.setLayoutParams(mediaLp);
                }
            }
        }
    }
}
