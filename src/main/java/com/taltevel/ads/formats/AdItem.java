/*
 * Holds everything the SDK knows about one loaded ad and reports its impressions and clicks.
 * Adapters fill it through AdBuilder; views and callers read it through getters, several of which
 * are aliases for the same field. onImpression and onClicked update the shared State, feed the
 * show limiter and the trackers, then call the interaction listener. The controller for the ad's
 * source is taken from the item or from ExtRegistry, and is used for hasVideo and for releasing
 * the network's resources in destroy.
 */
package com.taltevel.ads.formats;

import android.net.Uri;
import android.os.SystemClock;

import com.taltevel.ads.AdInteractionListener;
import com.taltevel.ads.AdsGlobals;
import com.taltevel.ads.ext.ExtRegistry;
import com.taltevel.ads.ext.VNativeAdController;
import com.taltevel.ads.internal.AdShowLimiter;
import com.taltevel.ads.internal.event.AdEventTracker;
import com.taltevel.ads.internal.loader.AdCache;
import com.taltevel.ads.internal.loader2.AdInfo;
import com.taltevel.ads.internal.track.business.TrackReporter;

/**
 * One loaded ad of any source. The payload (an SDK ad, a showable wrapper or an AdInfo) is kept
 * as is. Copies made with AdBuilder(AdItem) share the impression, click, show and reward state,
 * so events reported on the loader's copy reach the listener set on the caller's copy.
 */
public class AdItem {

    /**
     * Mutable per-ad state held by reference, so every copy made from the same item sees one set
     * of flags and one listener.
     */
    static class State {
        boolean impressioned;
        boolean clicked;
        long impressionTime;
        boolean showing;
        boolean rewarded;
        boolean expired;
        AdInteractionListener listener;
    }

    private int source;
    private Object adObject;
    private VNativeAdController controller;
    private AdFormat format;
    private String packageName;
    private String advertiserName;
    private String title;
    private String body;
    private String storeId;
    private String callToAction;
    private String adId;
    private String sponsoredText;
    private String placementId;
    private Uri iconUri;
    private Uri imageUri;
    private Uri advertiserUri;
    private Uri landingUri;
    private float rating;
    /**
     * Lifetime in milliseconds measured from createTime; 0 disables expiry by age.
     */
    private long ttl;
    /**
     * Page the ad was requested for; its shows are counted against this page by AdShowLimiter.
     */
    private int pageId;
    private int position;
    private long loadTime;
    private boolean adMobOnlyCtaActivates;
    private boolean onlyCtaActivates;
    private boolean ctaFlashing;
    private long ctaFlashDuration;
    private long ctaFlashInterval;
    /**
     * Creation time on the monotonic elapsed clock, so age and expiry are unaffected by changes to
     * the wall clock; copies keep the original's value.
     */
    private long createTime = SystemClock.elapsedRealtime();
    /**
     * Fresh State for each new item; AdBuilder(AdItem) replaces it with the source item's State.
     */
    private State state = new State();

    public int getSource() {
        return source;
    }

    public int getSourceId() {
        // getSource, getSourceId and getAdSource all return the same number.
        return source;
    }

    public int getAdSource() {
        return source;
    }

    public Object getAdObject() {
        // getAdObject, getAdData and getNativeAd return the same payload, which may be an SDK ad,
        // a wrapper or an AdInfo depending on the adapter.
        return adObject;
    }

    public Object getAdData() {
        return adObject;
    }

    public Object getNativeAd() {
        return adObject;
    }

    public VNativeAdController getNativeController() {
        // The controller set on the item wins; otherwise the one registered for the source, which
        // may be null, in which case VNativeAdView binds the ad itself.
        return controller != null ? controller : ExtRegistry.INSTANCE.getNativeController(source);
    }

    public AdFormat getAdType() {
        return format;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdId() {
        return adId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPortId() {
        // Alias of getPlacementId.
        return placementId;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Uri getLandingUri() {
        return landingUri;
    }

    public String getVideoUrl() {
        // No item carries a video url; callers always get null.
        return null;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPriority() {
        return position;
    }

    public long getTimeCost() {
        return loadTime;
    }

    public long getTimeInCache() {
        // Age since creation: created at 5000 ms on the elapsed clock and read at 8000 ms gives
        // 3000; a copy reports the original's age.
        return SystemClock.elapsedRealtime() - createTime;
    }

    public boolean isOnlyCtaClickable() {
        return onlyCtaActivates;
    }

    /**
     * Whether the ad brings its own media view (a video creative): its controller handles the
     * media, so the caller shows the media view instead of the image view.
     */
    public boolean hasVideo() {
        // Asks the controller's canHandleClick; an item without any controller has no video.
        VNativeAdController c = getNativeController();
        return c != null && c.canHandleClick(this);
    }

    public boolean isImpressioned() {
        return state.impressioned;
    }

    public boolean isClicked() {
        return state.clicked;
    }

    public long getImpressionTime() {
        return state.impressionTime;
    }

    public boolean isShowing() {
        return state.showing;
    }

    /**
     * Stored in the shared State, so marking one copy as showing marks all of them.
     */
    public void setShowing(boolean showing) {
        state.showing = showing;
    }

    public boolean isRewarded() {
        return state.rewarded;
    }

    /**
     * Once set it stays set for all copies; nothing here clears it.
     */
    public void markRewarded() {
        state.rewarded = true;
    }

    /**
     * A ttl of 0 (an item not yet built by a request) never expires.
     */
    public boolean isExpired() {
        // Example: ttl 60000 and created at 1000 ms; at 62000 ms the age is 61000, above the ttl,
        // so the item is expired; notifyExpired forces the same result at any age.
        return state.expired || (ttl > 0 && SystemClock.elapsedRealtime() - createTime > ttl);
    }

    public void notifyExpired() {
        state.expired = true;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        state.listener = listener;
    }

    /**
     * The ad was seen (the adapters report it through AdLoadCallback.onImpression). Counted once.
     */
    public void onImpression() {
        // The flag lives in the shared State, so a second report from any copy is dropped and the
        // daily count is not raised twice.
        if (state.impressioned) {
            return;
        }
        state.impressioned = true;
        state.impressionTime = SystemClock.elapsedRealtime();
        // The show counts for the page's intervals and daily cap (AdShowLimiter.canShow).
        AdShowLimiter limiter = AdShowLimiter.getInstance(AdsGlobals.getAppContext());
        limiter.recordShow(pageId, System.currentTimeMillis());
        limiter.incrementDailyShowCount(pageId);
        // Tracking gets the elapsed-clock impression time, while the limiter above got wall-clock
        // time.
        AdEventTracker.trackShow(this, state.impressionTime);
        TrackReporter.reportShow(this);
        // The listener is called last, after the counts and reports are stored.
        if (state.listener != null) {
            state.listener.onAdImpression(this);
        }
    }

    /**
     * The ad was clicked (the adapters report it through AdLoadCallback.onClicked).
     */
    public void onClicked() {
        // Unlike impressions, clicks are not deduplicated: each call tracks and reports again.
        state.clicked = true;
        AdEventTracker.trackClick(this, System.currentTimeMillis());
        TrackReporter.reportClick(this);
        if (state.listener != null) {
            state.listener.onAdClicked(this);
        }
    }

    /**
     * Releases the network's resources and drops the ad from the cache; it is not shown again.
     */
    public void destroy() {
        // The cache entry is dropped before the controller releases the network object.
        AdCache.getInstance().removeAd(this);
        VNativeAdController c = getNativeController();
        if (c != null) {
            c.release(this);
        }
    }

    /**
     * Works on the single AdItem it creates at construction; build returns that same object, so
     * later setter calls on the builder still change the built item.
     */
    public static class AdBuilder {
        private final AdItem item = new AdItem();

        public AdBuilder() {
        }

        /**
         * Copies every field but shares the State object, so the impression, click, show, reward
         * and expiry flags and the listener stay common to both items, and createTime keeps the
         * original's age.
         */
        public AdBuilder(AdItem from) {
            item.source = from.source;
            item.adObject = from.adObject;
            item.controller = from.controller;
            item.format = from.format;
            item.packageName = from.packageName;
            item.advertiserName = from.advertiserName;
            item.title = from.title;
            item.body = from.body;
            item.storeId = from.storeId;
            item.callToAction = from.callToAction;
            item.adId = from.adId;
            item.sponsoredText = from.sponsoredText;
            item.placementId = from.placementId;
            item.iconUri = from.iconUri;
            item.imageUri = from.imageUri;
            item.advertiserUri = from.advertiserUri;
            item.landingUri = from.landingUri;
            item.rating = from.rating;
            item.ttl = from.ttl;
            item.pageId = from.pageId;
            item.position = from.position;
            item.loadTime = from.loadTime;
            item.adMobOnlyCtaActivates = from.adMobOnlyCtaActivates;
            item.onlyCtaActivates = from.onlyCtaActivates;
            item.ctaFlashing = from.ctaFlashing;
            item.ctaFlashDuration = from.ctaFlashDuration;
            item.ctaFlashInterval = from.ctaFlashInterval;
            item.createTime = from.createTime;
            item.state = from.state;
        }

        public AdBuilder setSource(int source) {
            item.source = source;
            return this;
        }

        /**
         * setSourceId, setType and setAdType all set the numeric source.
         */
        public AdBuilder setSourceId(int source) {
            return setSource(source);
        }

        public AdBuilder setType(int source) {
            return setSource(source);
        }

        public AdBuilder setAdType(int source) {
            return setSource(source);
        }

        public AdBuilder setNativeController(VNativeAdController controller) {
            item.controller = controller;
            return this;
        }

        /**
         * Overloads by argument type: an int sets the source number, a controller sets the
         * controller.
         */
        public AdBuilder setSource(VNativeAdController controller) {
            return setNativeController(controller);
        }

        public AdBuilder setAdSource(VNativeAdController controller) {
            return setNativeController(controller);
        }

        public AdBuilder setAdObject(Object adObject) {
            item.adObject = adObject;
            return this;
        }

        public AdBuilder setRawAd(Object adObject) {
            return setAdObject(adObject);
        }

        public AdBuilder setNativeAd(Object adObject) {
            return setAdObject(adObject);
        }

        public AdBuilder setAdInfo(AdInfo adInfo) {
            return setAdObject(adInfo);
        }

        public AdBuilder setFormat(AdFormat format) {
            item.format = format;
            return this;
        }

        public AdBuilder setPackageName(String packageName) {
            item.packageName = packageName;
            return this;
        }

        public AdBuilder setAdvertiserName(String advertiserName) {
            item.advertiserName = advertiserName;
            return this;
        }

        public AdBuilder setHeadline(String title) {
            item.title = title;
            return this;
        }

        /**
         * Writes the title field, the same as setHeadline.
         */
        public AdBuilder setPlacementKey(String title) {
            return setHeadline(title);
        }

        public AdBuilder setBody(String body) {
            item.body = body;
            return this;
        }

        public AdBuilder setStoreId(String storeId) {
            item.storeId = storeId;
            return this;
        }

        public AdBuilder setCallToAction(String callToAction) {
            item.callToAction = callToAction;
            return this;
        }

        public AdBuilder setAdId(String adId) {
            item.adId = adId;
            return this;
        }

        public AdBuilder setSponsoredText(String sponsoredText) {
            item.sponsoredText = sponsoredText;
            return this;
        }

        public AdBuilder setPlacementId(String placementId) {
            item.placementId = placementId;
            return this;
        }

        public AdBuilder setIconUri(Uri uri) {
            item.iconUri = uri;
            return this;
        }

        public AdBuilder setImageUri(Uri uri) {
            item.imageUri = uri;
            return this;
        }

        /**
         * An empty url leaves no image.
         */
        public AdBuilder setImageUrl(String url) {
            // Example: a null or empty url gives a null image uri, and VNativeAdView then loads no
            // image for it.
            return setImageUri(url == null || url.isEmpty() ? null : Uri.parse(url));
        }

        public AdBuilder setAdvertiserUri(Uri uri) {
            item.advertiserUri = uri;
            return this;
        }

        public AdBuilder setLandingUri(Uri uri) {
            item.landingUri = uri;
            return this;
        }

        public AdBuilder setRating(float rating) {
            item.rating = rating;
            return this;
        }

        /**
         * Milliseconds on the elapsed clock; leaving it at 0 means isExpired only reports
         * notifyExpired.
         */
        public AdBuilder setTtl(long ttl) {
            item.ttl = ttl;
            return this;
        }

        public AdBuilder setPageId(int pageId) {
            item.pageId = pageId;
            return this;
        }

        public AdBuilder setPosition(int position) {
            item.position = position;
            return this;
        }

        /**
         * The load duration reported back through getTimeCost.
         */
        public AdBuilder setLoadTime(long loadTime) {
            item.loadTime = loadTime;
            return this;
        }

        public AdBuilder setAdMobOnlyCtaActivates(boolean adMobOnlyCtaActivates) {
            item.adMobOnlyCtaActivates = adMobOnlyCtaActivates;
            return this;
        }

        public AdBuilder setOnlyCtaActivates(boolean onlyCtaActivates) {
            item.onlyCtaActivates = onlyCtaActivates;
            return this;
        }

        public AdBuilder setCtaFlashing(boolean ctaFlashing) {
            item.ctaFlashing = ctaFlashing;
            return this;
        }

        public AdBuilder setCtaFlashDuration(long ctaFlashDuration) {
            item.ctaFlashDuration = ctaFlashDuration;
            return this;
        }

        public AdBuilder setCtaFlashInterval(long ctaFlashInterval) {
            item.ctaFlashInterval = ctaFlashInterval;
            return this;
        }

        public AdItem build() {
            return item;
        }
    }
}
