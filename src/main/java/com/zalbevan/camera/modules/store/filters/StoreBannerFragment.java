/*
 * Shows one store banner card in a dialog fragment, in one of two modes chosen from its arguments.
 * In the first mode it shows a filter category, and a thumbnail tap is reported and passed to a
 * host that implements BannerClickListener. In the second it shows a VIP promotion built by
 * BannerInfo.forAdId, and an icon tap opens VipActivity. newInstance writes the arguments,
 * onAttach picks up the listener, onCreateView inflates the binding, and onActivityCreated binds
 * whichever mode the arguments hold.
 */
package com.zalbevan.camera.modules.store.filters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.BaseDialogFragment;
import com.zalbevan.camera.media.FilterCategory;
import com.zalbevan.camera.databinding.StoreFilterItemBinding;
import com.zalbevan.camera.modules.banner.VipActivity;

import common.base.app.AppContext;

public class StoreBannerFragment extends BaseDialogFragment {
    /**
     * Category read back from the arguments; the thumbnail click handler reads this field when a
     * tap arrives.
     */
    private FilterCategory banner;
    private StoreFilterItemBinding binding;
    private BannerClickListener bannerClickListener;
    private BannerInfo bannerInfo;

    /**
     * A null category leaves out EXTRA_BANNER, and an ad id outside 1 to 3 leaves out
     * EXTRA_BANNER_AD_ID, so newInstance(null, 5) gives a fragment that binds nothing. Both keys
     * can be present at once, and onActivityCreated then uses only the category.
     */
    public static StoreBannerFragment newInstance(FilterCategory filterGroup, int adId) {
        Bundle args = new Bundle();
        StoreBannerFragment fragment = new StoreBannerFragment();
        if (filterGroup != null) {
            args.putParcelable("EXTRA_BANNER", filterGroup);
        }
        if (adId >= 1 && adId <= 3) {
            args.putInt("EXTRA_BANNER_AD_ID", adId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle args = getArguments();
        // Category mode wins over ad-id mode when both extras exist. This runs after onCreateView,
        // so binding is already inflated.
        if (args.containsKey("EXTRA_BANNER")) {
            banner = args.getParcelable("EXTRA_BANNER");
            binding.setFilterItem(banner);
            binding.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsEvents.reportStoreBannerClick(banner.id);
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClicked(banner);
                    }
                }
            });
        } else if (args.containsKey("EXTRA_BANNER_AD_ID")) {
            // Only ids 1, 2 or 3 can be stored by newInstance, so forAdId fills in an image and
            // both strings on this path.
            int adId = args.getInt("EXTRA_BANNER_AD_ID");
            this.bannerInfo = BannerInfo.forAdId(adId);
            binding.setChecked(true);
            binding.setFilter(bannerInfo);
            binding.iconView.setImageResource(bannerInfo.imageResId);
            binding.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipActivity.start(getActivity(), "sourceFilterStore");
                    AnalyticsEvents.reportBecomeVipClick("store_filter");
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that does not implement the interface leaves the listener null, and
        // category taps are then only reported to analytics.
        if (context instanceof BannerClickListener) {
            bannerClickListener = ((BannerClickListener) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent and not attached; the root is returned to the fragment
        // framework.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.store_banner, null, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface BannerClickListener {
        void onBannerClicked(FilterCategory filterGroup);
    }

    /**
     * Title, subtitle and image for a VIP promotion banner, bound through setFilter and iconView
     * in ad-id mode.
     */
    public static class BannerInfo {

        public String title;
        public String subtitle;
        public int imageResId;

        public BannerInfo() {
        }

        /**
         * Ids 1, 2 and 3 each get their own drawable and two strings resolved through the
         * application context. Any other id returns a BannerInfo with null title and subtitle and
         * imageResId 0.
         */
        public static BannerInfo forAdId(int adId) {
            BannerInfo info = new BannerInfo();
            switch (adId) {
                case 1:
                    info.imageResId = R.drawable.vip_pic_no_ads2;
                    info.title = AppContext.getContext().getResources().getString(R.string.vip_title_no_ads);
                    info.subtitle = AppContext.getContext().getResources().getString(R.string.vip_sub_title_no_ads);
                    break;
                case 2:
                    info.imageResId = R.drawable.vip_pic_unlock2;
                    info.title = AppContext.getContext().getResources().getString(R.string.vip_title_unlock);
                    info.subtitle = AppContext.getContext().getResources().getString(R.string.vip_sub_title_unlock);
                    break;
                case 3:
                    info.imageResId = R.drawable.vip_pic_feature2;
                    info.title = AppContext.getContext().getResources().getString(R.string.vip_title_feature);
                    info.subtitle = AppContext.getContext().getResources().getString(R.string.vip_sub_title_feature);
                    break;
            }
            return info;
        }
    }
}
