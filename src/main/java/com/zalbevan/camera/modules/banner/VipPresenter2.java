/*
 * Drives the VIP purchase screen: it fills the view with three fixed benefit banners and with the
 * SKU list reported by the payment flow, and it starts a purchase when a SKU is tapped. Purchase
 * and pay results make it ask MainInfoCache to refetch, and it closes the activity when a
 * MainInfoEvent reports VIP as purchased. The constructor registers with EventBus and the pay
 * intermediary and resumes the billing channels, so onDestroy must be called to release the
 * billing client and undo both registrations.
 */
package com.zalbevan.camera.modules.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import app.callback.PayResultListener;
import app.pay.core.PayIntermediary;
import app.billing.flow.PaymentFlow;
import app.billing.flow.PurchaseListener;
import app.billing.result.SkuType;
import app.billing.proto.IabVerifyResponse;

import com.android.billingclient.api.Purchase;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.cache.MainInfoCache;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.modules.settings.FaqActivity;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;
import com.video.live.chat.billing.model.SkuItem;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipPresenter2 implements VipPresenter, PurchaseListener, PayResultListener {

    private Activity activity;
    private VipView<BannerItem, SkuItem> view;
    private PaymentFlow billingClient;

    public VipPresenter2(ToolbarActivity activity, VipView<BannerItem, SkuItem> view) {
        this.activity = activity;
        this.view = view;
        EventBus.getDefault().register(this);
        PayIntermediary.INSTANCE.addPayResultListener(this);

        // Billing is enabled unless the cached main info is marked disabled; the presenter itself
        // is the purchase listener, so SKU lists and purchase results come back to
        // onPurchasesLoaded and onPurchaseResult.
        this.billingClient = PaymentFlow.Companion.newBuilder()
                .setActivity(activity)
                .setListener(this)
                .setEnabled(!MainInfoCache.INSTANCE.getMainInfo().disabled)
                .setFragmentManager(activity.getSupportFragmentManager()).build();
        this.billingClient.resumeChannels();

    }

    private void loadVipItems() {
        // A single dummy item is emitted only to run the banner building inside the Rx chain given
        // to RxHelper; its value is ignored by map, and any error goes to EmptyErrorAction, so no
        // banners are shown then.
        RxHelper.subscribeAsyncWithError(Observable.just("")
                        .map(new Func1<String, List<BannerItem>>() {
                            @Override
                            public List<BannerItem> call(String s) {
                                List<BannerItem> banners = new LinkedList<>();
                                // Each row is read positionally as title string, subtitle string
                                // and drawable, matching the column order in getVipItemResources.
                                for (int[] res : getVipItemResources()) {
                                    BannerItem item = new BannerItem.Builder()
                                            .title(loadString(res[0]))
                                            .subtitle(loadString(res[1]))
                                            .icon(loadDrawable(res[2]))
                                            .build();
                                    banners.add(item);
                                }
                                return banners;
                            }
                        }),
                new Action1<List<BannerItem>>() {
                    @Override
                    public void call(List<BannerItem> banners) {
                        view.showBanners(banners);
                    }
                }, new EmptyErrorAction());
    }

    /**
     * Each inner array must keep the order title, subtitle, picture, because loadVipItems reads
     * indexes 0, 1 and 2; adding a row adds one banner.
     */
    private int[][] getVipItemResources() {
        return new int[][]{
                new int[]{R.string.vip_title_no_ads, R.string.vip_sub_title_no_ads, R.drawable.vip_pic_no_ads},
                new int[]{R.string.vip_title_unlock, R.string.vip_sub_title_unlock, R.drawable.vip_pic_unlock},
                new int[]{R.string.vip_title_feature, R.string.vip_sub_title_feature, R.drawable.vip_pic_feature}
        };
    }

    private Drawable loadDrawable(int res) {
        return activity.getResources().getDrawable(res);
    }

    private String loadString(int res) {
        return activity.getString(res);
    }

    @Override
    public void onResumed(boolean backClicked) {

    }

    @Override
    public void onPurchasesLoaded(Map<Integer, List<SkuItem>> skus) {
        // Only the list stored under key 1 is shown; lists under any other key are ignored, and
        // nothing is shown if key 1 is absent.
        if (skus.get(1) != null) {
            view.showSkus(skus.get(1));
        }
    }

    /**
     * Pay result delivered by the payment intermediary.
     */
    @Override
    public void onPayResult(Bundle result) {
        if (result == null) {
            return;
        }
        String extra = result.getString("extra_result");
        // Only a "success" result triggers a refetch of main info; a null bundle is ignored.
        if (extra.equals("success")) {
            MainInfoCache.INSTANCE.fetchMainInfo();
        }
    }

    @Override
    public void onPurchaseResult(IabVerifyResponse resp, boolean success, SkuType skuType, Purchase purchase) {
        // Main info is refetched for every purchase result, whether or not success is true.
        MainInfoCache.INSTANCE.fetchMainInfo();
    }

    @Override
    public void onLearnMoreClicked() {
        Intent intent = new Intent();
        // NEW_TASK is added before the FAQ link is opened with ACTION_VIEW.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(loadString(R.string.billing_gp_faq_url)));
        activity.startActivity(intent);
        AnalyticsEvents.reportRawEvent("show_billing_learn_more");
    }

    @Override
    public void onFaqClicked() {
        FaqActivity.start(activity, "billing");
    }

    @Override
    public void handleIntent(Intent intent) {
        // The views are set up first so that the VIP status and the banners loaded afterwards have
        // something to show in.
        view.setupViews();
        view.showVipStatus();
        AnalyticsEvents.reportBillingEntrance(intent);
        loadVipItems();
    }

    @Override
    public void onSkuClicked(SkuItem item) {
        billingClient.startPaymentFlow(item);
    }

    @Override
    public void onDestroy() {
        this.billingClient.release();
        EventBus.getDefault().unregister(this);
        PayIntermediary.INSTANCE.removePayResultListener(this);
    }

    /**
     * Runs on the main thread, so finishing the activity here is done from the UI thread; events
     * without vip info are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainInfoChange(MainInfoEvent event) {
        if (event == null || event.vipInfo == null) {
            return;
        }
        if (event.vipInfo.purchased) {
            activity.finish();
        }
    }

}
