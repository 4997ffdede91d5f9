package com.taltevel.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.taltevel.ads.admob.VirgoExtAdmob;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.ext.ShowableAd;
import com.taltevel.ads.facebook.VirgoExtFacebook;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.AdShowLimiter;
import com.taltevel.ads.internal.IntPair;
import com.taltevel.ads.internal.client.VolleyManager;
import com.taltevel.ads.internal.config.AdConfig;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.config3.UrlManager;
import com.taltevel.ads.internal.helper.InterstitialAdTipsWindow;
import com.taltevel.ads.internal.loader.AdCache;
import com.taltevel.ads.internal.loader.AdLoader;
import com.taltevel.ads.internal.loader.AdLoader2;
import com.taltevel.ads.internal.request.BaseAdLoader;
import com.taltevel.ads.internal.track.business.AdInstallReceiver;
import com.taltevel.ads.internal.utils.ExecutorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry for the app: per page (ad space of the policy) it preloads, peeks at the cached
 * ad, tells whether an ad may be shown now and shows a full-screen ad. Loads run through the
 * policy's waterfall (AdLoader, or AdLoader2 for a page with loadType 1) off the main thread, and
 * the ads they bring are kept in AdCache. The SDK sets itself up on the first call.
 */
public class AdManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final SparseArray<List<AdLoadListener>> loadListeners = new SparseArray<>();
    private static final List<Integer> loadingPages = new ArrayList<>();
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Context app = context.getApplicationContext();
        AdsGlobals.setAppContext(app);
        // The SDK's own ad server: the system property "ads.server" (for example
        // http://127.0.0.1:8090); unset, no server, as the SDK had it.
        UrlManager.init(System.getProperty("ads.server", ""));
        VolleyManager.init(app, "ca.virgo.der", BaseAdLoader.CA_CERT);
        ExtRegistry.INSTANCE.register(app, new VirgoExtAdmob());
        ExtRegistry.INSTANCE.register(app, new VirgoExtFacebook());
        // From Android 8 the manifest entry no longer gets ACTION_PACKAGE_ADDED.
        if (Build.VERSION.SDK_INT >= 26) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            app.registerReceiver(new AdInstallReceiver(), filter, Context.RECEIVER_EXPORTED);
        }
    }

    /**
     * The cached, unexpired ad of the page, or null. It stays cached until shown or destroyed.
     */
    public static AdItem peekAd(Context context, int pageId) {
        init(context);
        List<AdItem> ads = AdCache.getInstance().getAdsForPage(pageId);
        return ads.isEmpty() ? null : ads.get(0);
    }

    /**
     * Loads an ad for the page unless one is cached or loading; the page's load listeners hear
     * the result.
     */
    public static void preload(Context context, final int pageId) {
        init(context);
        synchronized (loadingPages) {
            if (loadingPages.contains(pageId) || peekAd(context, pageId) != null) {
                return;
            }
            loadingPages.add(pageId);
        }
        load(context, pageId, new AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdItem> ads) {
                synchronized (loadingPages) {
                    loadingPages.remove(Integer.valueOf(pageId));
                }
                for (AdLoadListener l : listenersOf(pageId)) {
                    l.onAdLoaded(ads);
                }
            }

            @Override
            public void onAdFailed(AdException e) {
                synchronized (loadingPages) {
                    loadingPages.remove(Integer.valueOf(pageId));
                }
                for (AdLoadListener l : listenersOf(pageId)) {
                    l.onAdFailed(e);
                }
            }
        });
    }

    public static void addLoadListener(int pageId, AdLoadListener listener) {
        synchronized (loadListeners) {
            List<AdLoadListener> list = loadListeners.get(pageId);
            if (list == null) {
                list = new ArrayList<>();
                loadListeners.put(pageId, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public static void removeLoadListener(int pageId, AdLoadListener listener) {
        synchronized (loadListeners) {
            List<AdLoadListener> list = loadListeners.get(pageId);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    private static List<AdLoadListener> listenersOf(int pageId) {
        synchronized (loadListeners) {
            List<AdLoadListener> list = loadListeners.get(pageId);
            return list == null ? new ArrayList<AdLoadListener>() : new ArrayList<>(list);
        }
    }

    /**
     * Ads on, the page enabled in the policy, and the page's frequency caps not reached.
     */
    public static boolean canShow(Context context, int pageId) {
        init(context);
        AdPolicyManager policy = AdPolicyManager.getInstance(context);
        return policy.isAdsEnabled() && policy.getAdSpace(pageId).isEnabled()
                && AdShowLimiter.getInstance(context).canShow(pageId);
    }

    /**
     * Shows the page's cached full-screen ad. False (after onAdFailedToLoad) when there is none.
     */
    public static boolean showFullScreenAd(Context context, int pageId, FullScreenAdListener listener) {
        AdItem ad = peekAd(context, pageId);
        if (!AdTypeUtils.isSupportedType(ad)) {
            if (listener != null) {
                listener.onAdFailedToLoad("no ad");
            }
            return false;
        }
        AdCache.getInstance().removeAd(ad);
        ShowableAd showable = (ShowableAd) ad.getAdObject();
        showable.setDelegate(new ShowListener(context.getApplicationContext(), ad, listener));
        if (!showable.show(context, ad)) {
            if (listener != null) {
                listener.onAdFailedToLoad("show failed");
            }
            return false;
        }
        return true;
    }

    /**
     * As above, and the ad is shown under a tip window for tipsMillis.
     */
    public static boolean showFullScreenAd(Context context, int pageId, FullScreenAdListener listener, long tipsMillis) {
        boolean shown = showFullScreenAd(context, pageId, listener);
        if (shown) {
            InterstitialAdTipsWindow.getInstance().show((int) tipsMillis);
        }
        return shown;
    }

    /**
     * Loads one ad for the page on a worker thread and hands the result to the listener on the
     * main thread.
     */
    static void load(final Context context, final int pageId, final AdLoadListener listener) {
        init(context);
        ExecutorHelper.getWorkerPool().execute(new Runnable() {
            @Override
            public void run() {
                List<AdItem> ads = null;
                AdException error = null;
                try {
                    AdConfig space = AdPolicyManager.getInstance(context).getAdSpace(pageId);
                    IntPair size = new IntPair(0, 0);
                    if (space.getLoadType() == 1) {
                        ads = new AdLoader2(context, pageId, space).loadAds(1, size, size);
                    } else {
                        ads = new AdLoader(context, pageId, space).loadAds(1, size, size);
                    }
                } catch (AdException e) {
                    error = e;
                } catch (Exception e) {
                    error = new AdException(e);
                }
                final List<AdItem> result = ads;
                final AdException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onAdLoaded(result);
                        } else {
                            listener.onAdFailed(failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes a shown ad's events on to the caller and keeps the show state and the reward caps
     * (per source and placement, read by AdLoader2).
     */
    static class ShowListener extends FullScreenAdListener {
        private final Context context;
        private final AdItem ad;
        private final FullScreenAdListener listener;

        ShowListener(Context context, AdItem ad, FullScreenAdListener listener) {
            this.context = context;
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        public void onAdShown() {
            ad.setShowing(true);
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onRewarded(Bundle reward) {
            ad.markRewarded();
            AdShowLimiter limiter = AdShowLimiter.getInstance(context);
            limiter.incrementRewardShowCount(ad.getAdSource(), ad.getPlacementId());
            limiter.setRewardShowTime(ad.getAdSource(), ad.getPlacementId(), System.currentTimeMillis());
            if (listener != null) {
                listener.onRewarded(reward);
            }
        }

        @Override
        public void onAdClosed() {
            ad.setShowing(false);
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdFailedToLoad(String reason) {
            if (listener != null) {
                listener.onAdFailedToLoad(reason);
            }
        }
    }
}
