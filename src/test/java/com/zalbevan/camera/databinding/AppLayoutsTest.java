/*
 * Supplies the app's layout rows to LayoutBindingCheck, whose single test runs once per row. Each
 * run inflates the layout, requires the binding to be exactly the listed class with its public
 * views and included bindings non-null, and requires setVariable to accept the given id and value.
 * A layout renamed, regenerated into another binding class, or losing the variable fails only its
 * own row.
 */
package com.zalbevan.camera.databinding;

import android.app.Application;

import com.zalbevan.camera.R;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Layouts of the filter store, the VIP page and dialogs, settings, sharing and the ad cells.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLayoutsTest extends LayoutBindingCheck {

    /**
     * "{0}" names each run by the first column, so a failing run shows the layout name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> layouts() {
        // The columns are display name, layout resource, expected binding class, variable id, and
        // value to set. The class check uses assertSame, so a row such as store_banner must list
        // the exact generated class, whether or not it ends in Impl. In rows with id 0 and a null
        // value, setVariable(0, null) must still return true. The vip_exchange layouts all use id
        // 17, each with its own binding class.
        return Arrays.asList(new Object[][]{
                {"filters_store", R.layout.filters_store, CollapsingHeaderBindingImpl.class, 40, Boolean.TRUE},
                {"store_banner", R.layout.store_banner, StoreFilterItemBindingImpl.class, 26, Boolean.TRUE},
                {"store_filters_list", R.layout.store_filters_list, EmptyFiltersBinding.class, 28, Boolean.TRUE},
                {"store_filter_item", R.layout.store_filter_item, MaterialItemBindingImpl.class, 44, Boolean.TRUE},
                {"store_ad_item", R.layout.store_ad_item, NativeAdBindingImpl.class, 0, null},
                {"prewview_filter_layout", R.layout.prewview_filter_layout, FilterStoreBinding.class, 38, Boolean.TRUE},
                {"reveal_layout", R.layout.reveal_layout, RevealItemBinding.class, 0, null},
                {"vip_layout", R.layout.vip_layout, VipLayoutBinding.class, 0, null},
                {"vip_banner_item_layout", R.layout.vip_banner_item_layout, BannerItemBinding.class, 45, null},
                {"billing_item_layout", R.layout.billing_item_layout, BillingItemBinding.class, 0, null},
                {"vip_exchange_expired_layout", R.layout.vip_exchange_expired_layout, SettingsItemBindingImpl.class, 17, null},
                {"vip_exchange_layout", R.layout.vip_exchange_layout, VipExchangeBinding.class, 17, null},
                {"vip_exchange_limited_layout", R.layout.vip_exchange_limited_layout, VipSuccessDialogBinding.class, 17, null},
                {"vip_exchange_status_layout", R.layout.vip_exchange_status_layout, VipSuccessBinding.class, 17, null},
                {"dialog_lock_beauty", R.layout.dialog_lock_beauty, UnlockDialogBinding.class, 0, null},
                {"dialog_lock_filter", R.layout.dialog_lock_filter, UnlockDialogBinding2.class, 0, null},
                {"settings", R.layout.settings, ExpandableListBindingImpl.class, 0, null},
                {"settings_about_item", R.layout.settings_about_item, AboutItemBinding.class, 1, null},
                {"settings_aboutus", R.layout.settings_aboutus, RecyclerBindingImpl.class, 0, null},
                {"settings_feedback", R.layout.settings_feedback, FeedbackBinding.class, 0, null},
                {"fragment_container", R.layout.fragment_container, AppBarBinding.class, 2, Boolean.TRUE},
                {"webview_layout", R.layout.webview_layout, WebViewBindingImpl.class, 0, null},
                {"ad_photo_watcher", R.layout.ad_photo_watcher, AdItemBindingImpl.class, 0, null},
                {"share_bottom_layout", R.layout.share_bottom_layout, HorizontalListBinding.class, 0, null},
                {"share_item", R.layout.share_item, ShareItemBinding.class, 5, null},
                {"share_item_more", R.layout.share_item_more, ShareItemV2Binding.class, 5, null},
                {"share_item_new", R.layout.share_item_new, ShareBinding.class, 5, null},
                {"share_more_layout", R.layout.share_more_layout, DialogBinding.class, 0, null},
                {"start_item", R.layout.start_item, FrameBindingImpl2.class, 0, null},
                {"video_start_layout", R.layout.video_start_layout, ListContainerBinding.class, 0, null},
                {"camera_beauty", R.layout.camera_beauty, BeautyBinding.class, 0, null}
        });
    }

    /**
     * The name is only used for the run's display name; the other four columns go to the base
     * class.
     */
    public AppLayoutsTest(String name, int layoutId, Class<?> bindingClass, int variableId, Object value) {
        super(layoutId, bindingClass, variableId, value);
    }
}
