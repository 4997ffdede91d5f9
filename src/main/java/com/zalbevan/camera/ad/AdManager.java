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
import com.taltevel.ads.formats.b_2;
import com.taltevel.ads.o;
import com.taltevel.ads.p;
import com.taltevel.ads.q;

import java.util.List;

/**
 * 广告管理类
 */
public class AdManager {
    /**
     * These fields are shared by all requests. Each requestAd replaces loadListener and resets
     * both flags.
     */
    static boolean loading;
    static boolean timedOut;
    static com.taltevel.ads.d_2 loadListener;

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
        try {
            if (VipManager.getInstance().isFreeUser()) {
                q.l(application, pageId);
            }
        } catch (Throwable e) {
        }
    }

    private static void scheduleTimeout(final Context context, final int slotPageId, final AdProgressPopup progressDialog,
                                        final String source, final boolean bForbidModuel, final o fullscreenListener) {
        // timedOut stays true after a timeout, so a late a() callback for this request shows
        // nothing.
        timedOut = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 5000 ms, the request fails only if q.g still returns null and no ad was
                // taken. It is then reported with 2, the hint is shown if requested, and e("") is
                // called.
                if (q.g(context, slotPageId) == null && !loading) {
                    AnalyticsEvents.reportDownloadAd(source, 2);
                    timedOut = true;
                    if (loadListener != null) {
                        progressDialog.dismiss();
                        q.m(slotPageId, loadListener);
                    }
                    if (bForbidModuel) {
                        notifyForbidden();
                    }
                    if (fullscreenListener != null) {
                        fullscreenListener.e("");
                    }
                }
            }
        }, 5000);
    }

    private static void requestAd(final Context context, final int slotPageId, final o fullscreenListener, final String source, final boolean bForbidModuel) {
        loading = false;
        final AdProgressPopup progressDialog = AdProgressPopup.create(context);
        progressDialog.show();
        scheduleTimeout(context, slotPageId, progressDialog, source, bForbidModuel, fullscreenListener);
        q.l(context.getApplicationContext(), slotPageId);
        loadListener = new com.taltevel.ads.d_2() {
            @Override
            public void a(List<b_2> nativeAds) {
                if (!timedOut) {
                    // loading lets only the first a() callback show an ad. It also stops the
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
            public void b(com.taltevel.ads.a e) {
                progressDialog.dismiss();
                AnalyticsEvents.reportDownloadAd(source, 2);
                if (bForbidModuel) {
                    notifyForbidden();
                }
                if (fullscreenListener != null) {
                    fullscreenListener.e("");
                }
            }
        };
        q.c(slotPageId, loadListener);
    }

    /**
     * 显示某一条广告
     * @param context
     * @param slotPageId
     * @param fullscreenAd
     * @param fullscreenListener
     */
    public static void showLoadedAd(final Context context, final int slotPageId, final b_2 fullscreenAd, final o fullscreenListener) {
        if (!CameraApp.getInstance().isAdReady()) {
            return;
        }
        // q.m gets the same slot and loadListener that requestAd passed to q.c.
        q.m(slotPageId, loadListener);
        // Ads with p.d true never go to CardAdActivity, which closes at once for them. q.o, which
        // takes 5000, is used when p.c is also true.
        if (p.d(fullscreenAd)) {
            if (p.c(fullscreenAd)) {
                q.o(context.getApplicationContext(), slotPageId, fullscreenListener, 5000);
            } else {
                q.n(context.getApplicationContext(), slotPageId, fullscreenListener);
            }
        } else {
            AnalyticsEvents.reportShowAd(slotPageId, "show_success");
            CardAdActivity.launch(context, slotPageId, fullscreenListener, null);
        }
    }

    public static boolean showAdWithConfirm(final Context context, final int slotId, final o fullscreenListener, final String source) {
        return showAdWithConfirmFlag(context, slotId, fullscreenListener, source, true);
    }

    /**
     * showAdWithConfirm uses this with bForbidModuel true. Both always ask for confirmation.
     */
    public static boolean showAdWithConfirmFlag(final Context context, final int slotId, final o fullscreenListener,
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
    public static boolean showAdOrConfirm(final Context context, final int slotId, final o fullscreenListener,
                                          final String source, final boolean bForbidModuel, boolean bNeedConfirm) {
        // Paid users, and slots where q.d is false, return at once and are reported as
        // "nocanshow".
        if (!VipManager.getInstance().isFreeUser()) {
            AnalyticsEvents.reportShowAd(slotId, "nocanshow");
            return false;
        }
        if (!q.d(context.getApplicationContext(), slotId)) {
            AnalyticsEvents.reportShowAd(slotId, "nocanshow");
            return false;
        }

        // "show_success" is reported before it is known whether an ad exists. "reason_noad"
        // follows when none does.
        if (!bNeedConfirm) {
            AnalyticsEvents.reportShowAd(slotId, "show_success");
            final b_2 data = q.g(context, slotId);
            if (data == null) {
                requestAd(context, slotId, fullscreenListener, source, bForbidModuel);
                AnalyticsEvents.reportShowAd(slotId, "reason_noad");
            } else {
                AnalyticsEvents.reportDownloadAd(source, 1);
                showLoadedAd(context, slotId, data, fullscreenListener);
            }
            return false;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.ad_video_dialog, null);
        TextView yesText = (TextView) view.findViewById(R.id.ad_yes);
        TextView noText = (TextView) view.findViewById(R.id.ad_no);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through the yes or no button.
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dlg = builder.create();
        dlg.show();
        AnalyticsEvents.logEvent("adrq_dialog");

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                AnalyticsEvents.reportShowVideoAd(source, true);
                AnalyticsEvents.reportShowAd(slotId, "show_success");
                // The ad is looked up at click time, not when the dialog opened.
                final b_2 interstitialViewData = q.g(context, slotId);
                if (interstitialViewData == null) {
                    requestAd(context, slotId, fullscreenListener, source, bForbidModuel);
                    AnalyticsEvents.reportShowAd(slotId, "reason_noad");
                } else {
                    AnalyticsEvents.reportDownloadAd(source, 1);
                    showLoadedAd(context, slotId, interstitialViewData, fullscreenListener);
                }
            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.reportShowVideoAd(source, false);
                AnalyticsEvents.reportShowAd(slotId, "user_reject");
                dlg.dismiss();
            }
        });
        // Every path returns false, so the result does not tell whether an ad was shown.
        return false;
    }
}
