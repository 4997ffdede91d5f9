/*
 * Static entry points for showing a full-screen or card ad for a slot, with an optional confirm
 * dialog. showAdOrConfirm first checks that the user is free and the slot can show. It then sends
 * an already cached ad to showLoadedAd, or calls requestAd, which shows a progress popup, starts a
 * preload, registers loadListener and posts a 5000 ms timeout. The fields loading, timedOut,
 * loadListener and requestSeq belong to the latest request, its listener and its timeout, so only
 * one request is tracked at a time. Outcomes reach the caller through the FullScreenAdListener,
 * because showAdOrConfirm returns false on every path.
 */
package com.zalbevan.camera.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.utility.ToastUtils;
import com.zalbevan.camera.vip.VipManager;
import com.taltevel.ads.AdException;
import com.taltevel.ads.AdLoadListener;
import com.taltevel.ads.AdTypeUtils;
import com.taltevel.ads.FullScreenAdListener;
import com.taltevel.ads.formats.AdItem;

import java.util.List;

/**
 * 广告管理类
 */
public class AdManager {
    /**
     * Set once the current request has shown an ad or failed. It blocks further onAdLoaded
     * handling and keeps the timeout from reporting a failure, and requestAd resets it for each
     * new request.
     */
    static boolean loading;
    /**
     * Set only by a timeout that reports failure, and reset by scheduleTimeout at the start of
     * each request.
     */
    static boolean timedOut;
    /**
     * Listener of the latest requestAd; showLoadedAd and the timeout unregister whatever this
     * field holds when they run.
     */
    static AdLoadListener loadListener;
    /**
     * Incremented once per request; each timeout compares its captured value with it to learn
     * whether it still belongs to the latest request.
     */
    private static int requestSeq;

    static void notifyForbidden() {
        showForbidHint();
    }

    private static void showForbidHint() {
        ToastUtils.makeToast(CameraApp.getInstance(), R.string.download_forbid_hint, Toast.LENGTH_SHORT).show();
    }

    /**
     * 预加载广告
     * @param application
     * @param pageId
     */
    public static void preloadAd(Context application, int pageId) {
        // Any Throwable from the check or the preload is caught and ignored, so preloading never
        // reaches the caller as an error; paid users never trigger a preload.
        try {
            if (VipManager.getInstance().isFreeUser()) {
                com.taltevel.ads.AdManager.preload(application, pageId);
            }
        } catch (Throwable e) {
        }
    }

    private static void scheduleTimeout(final Context context, final int slotPageId, final AdProgressPopup progressDialog,
                                        final String source, final boolean bForbidModuel, final FullScreenAdListener fullscreenListener) {
        // timedOut stays true after a timeout, so a late onAdLoaded callback for this request shows
        // nothing.
        timedOut = false;
        // For example, if a second request starts within 5000 ms, requestSeq becomes 2, so the
        // first timeout (seq 1) only dismisses its own popup and leaves the shared fields to the
        // second.
        final int seq = ++requestSeq;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A newer request owns the shared fields, so an older request only closes its own popup.
                if (seq != requestSeq) {
                    progressDialog.dismiss();
                    return;
                }
                // After 5000 ms, the request fails only if peekAd still returns null and no ad was
                // taken. It is then reported with 2, the hint is shown if requested, and onAdFailedToLoad("") is
                // called.
                if (com.taltevel.ads.AdManager.peekAd(context, slotPageId) == null && !loading) {
                    AnalyticsEvents.reportDownloadAd(source, 2);
                    timedOut = true;
                    // requestAd assigns loadListener right after posting this timeout, so when the
                    // timeout runs the field is set and the popup is dismissed.
                    if (loadListener != null) {
                        progressDialog.dismiss();
                        com.taltevel.ads.AdManager.removeLoadListener(slotPageId, loadListener);
                    }
                    if (bForbidModuel) {
                        notifyForbidden();
                    }
                    if (fullscreenListener != null) {
                        fullscreenListener.onAdFailedToLoad("");
                    }
                }
            }
        }, 5000);
    }

    private static void requestAd(final Context context, final int slotPageId, final FullScreenAdListener fullscreenListener, final String source, final boolean bForbidModuel) {
        // Reset before the timeout and listener are set up, so neither one sees the previous
        // request's result.
        loading = false;
        final AdProgressPopup progressDialog = AdProgressPopup.create(context);
        progressDialog.show();
        scheduleTimeout(context, slotPageId, progressDialog, source, bForbidModuel, fullscreenListener);
        com.taltevel.ads.AdManager.preload(context.getApplicationContext(), slotPageId);
        loadListener = new AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdItem> nativeAds) {
                if (!timedOut) {
                    // loading lets only the first onAdLoaded callback show an ad. It also stops the
                    // timeout from reporting a failure.
                    if (!loading) {
                        loading = true;
                        AnalyticsEvents.reportDownloadAd(source, 1);
                        showLoadedAd(context, slotPageId, nativeAds.get(0), fullscreenListener);
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onAdFailed(AdException e) {
                // Marking loading here also keeps the pending timeout from reporting a second
                // failure for the same request.
                loading = true;
                progressDialog.dismiss();
                AnalyticsEvents.reportDownloadAd(source, 2);
                if (bForbidModuel) {
                    notifyForbidden();
                }
                if (fullscreenListener != null) {
                    fullscreenListener.onAdFailedToLoad("");
                }
            }
        };
        com.taltevel.ads.AdManager.addLoadListener(slotPageId, loadListener);
    }

    /**
     * 显示某一条广告
     * @param context
     * @param slotPageId
     * @param fullscreenAd
     * @param fullscreenListener
     */
    public static void showLoadedAd(final Context context, final int slotPageId, final AdItem fullscreenAd, final FullScreenAdListener fullscreenListener) {
        // When the app is not ad-ready nothing is shown and the listener is not called.
        if (!CameraApp.getInstance().isAdReady()) {
            return;
        }
        // removeLoadListener gets the same slot and loadListener that requestAd passed to addLoadListener.
        com.taltevel.ads.AdManager.removeLoadListener(slotPageId, loadListener);
        // Full-screen ads never go to CardAdActivity, which closes at once for them. The 5000 ms tip
        // is shown with interstitials.
        if (AdTypeUtils.isSupportedType(fullscreenAd)) {
            if (AdTypeUtils.isInterstitialType(fullscreenAd)) {
                com.taltevel.ads.AdManager.showFullScreenAd(context.getApplicationContext(), slotPageId, fullscreenListener, 5000);
            } else {
                com.taltevel.ads.AdManager.showFullScreenAd(context.getApplicationContext(), slotPageId, fullscreenListener);
            }
        } else {
            // Native ads are reported as shown before the card opens; CardAdActivity then peeks
            // the slot's ad again itself.
            AnalyticsEvents.reportShowAd(slotPageId, "show_success");
            CardAdActivity.launch(context, slotPageId, fullscreenListener, null);
        }
    }

    /**
     * Always asks for confirmation, and shows the forbid toast when loading fails or times out.
     */
    public static boolean showAdWithConfirm(final Context context, final int slotId, final FullScreenAdListener fullscreenListener, final String source) {
        return showAdWithConfirmFlag(context, slotId, fullscreenListener, source, true);
    }

    public static boolean showAdWithConfirmFlag(final Context context, final int slotId, final FullScreenAdListener fullscreenListener,
                                                final String source, final boolean bForbidModuel) {
        return showAdOrConfirm(context, slotId, fullscreenListener, source, bForbidModuel, true);
    }

    /**
     * 播放广告
     * @param context
     * @param slotId
     * @param fullscreenListener
     * @param source
     * @param bForbidModuel
     * @param bNeedConfirm 是否需要展示弹窗 true 是一定展示, false 是一定不展示,直接播广告
     * @return
     */
    public static boolean showAdOrConfirm(final Context context, final int slotId, final FullScreenAdListener fullscreenListener,
                                          final String source, final boolean bForbidModuel, boolean bNeedConfirm) {
        // Paid users, and slots where canShow is false, return at once and are reported as
        // "nocanshow".
        if (!VipManager.getInstance().isFreeUser()) {
            AnalyticsEvents.reportShowAd(slotId, "nocanshow");
            return false;
        }
        if (!com.taltevel.ads.AdManager.canShow(context.getApplicationContext(), slotId)) {
            AnalyticsEvents.reportShowAd(slotId, "nocanshow");
            return false;
        }

        // Without confirmation the ad is shown at once: a cached ad from peekAd goes straight to
        // showLoadedAd, and otherwise requestAd waits for one. "show_success" is reported before
        // it is known which path is taken.
        if (!bNeedConfirm) {
            AnalyticsEvents.reportShowAd(slotId, "show_success");
            final AdItem data = com.taltevel.ads.AdManager.peekAd(context, slotId);
            if (data == null) {
                requestAd(context, slotId, fullscreenListener, source, bForbidModuel);
                AnalyticsEvents.reportShowAd(slotId, "reason_noad");
            } else {
                AnalyticsEvents.reportDownloadAd(source, 1);
                showLoadedAd(context, slotId, data, fullscreenListener);
            }
            return false;
        }
        // Inflated with a null parent because the dialog supplies its own frame;
        // setCancelable(false) means only the two buttons close it.
        View view = LayoutInflater.from(context).inflate(R.layout.ad_video_dialog, null);
        TextView yesText = (TextView) view.findViewById(R.id.ad_yes);
        TextView noText = (TextView) view.findViewById(R.id.ad_no);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dlg = builder.create();
        dlg.show();
        AnalyticsEvents.reportRawEvent("adrq_dialog");

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After dismissing the dialog, follows the same path as the no-confirm branch.
                dlg.dismiss();
                AnalyticsEvents.reportShowVideoAd(source, true);
                AnalyticsEvents.reportShowAd(slotId, "show_success");
                final AdItem interstitialViewData = com.taltevel.ads.AdManager.peekAd(context, slotId);
                if (interstitialViewData == null) {
                    requestAd(context, slotId, fullscreenListener, source, bForbidModuel);
                    AnalyticsEvents.reportShowAd(slotId, "reason_noad");
                } else {
                    AnalyticsEvents.reportDownloadAd(source, 1);
                    showLoadedAd(context, slotId, interstitialViewData, fullscreenListener);
                }
            }
        });
        // Rejecting only reports and closes the dialog; the listener is not called.
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.reportShowVideoAd(source, false);
                AnalyticsEvents.reportShowAd(slotId, "user_reject");
                dlg.dismiss();
            }
        });
        // Returns as soon as the dialog is shown, before the user answers, so the return value
        // never reflects the choice.
        return false;
    }
}
