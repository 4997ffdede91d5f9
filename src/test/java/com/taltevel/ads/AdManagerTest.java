/*
 * Exercises AdManager's page-level flow: preloading a page's ad through its load listeners,
 * peeking at the ad it holds, showing it full screen, and asking whether a page may show. Each
 * test starts from singletons reset with no stored policy. The preload helper registers one shared
 * listener, preloads, pumps the main looper until that listener has recorded an ad or a failure,
 * and then unregisters it. So the loaded and failed lists hold only what that one preload
 * produced.
 */
package com.taltevel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.taltevel.ads.facebook.FacebookRewardedVideoAdapter;
import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.AdShowLimiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {
    private Context context;
    private final List<AdItem> loaded = new ArrayList<>();
    private final List<AdException> failed = new ArrayList<>();
    /**
     * Appends each loaded batch and each failure; preload waits until one of these lists is
     * non-empty.
     */
    private final AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onAdLoaded(List<AdItem> ads) {
            loaded.addAll(ads);
        }

        @Override
        public void onAdFailed(AdException e) {
            failed.add(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A null policy is stored as an empty string, so pages load under whatever policy the SDK
        // uses when none is stored.
        AdsTestSupport.reset(context, null);
    }

    private void preload(int pageId) throws Exception {
        AdManager.addLoadListener(pageId, listener);
        AdManager.preload(context, pageId);
        AdsTestSupport.idleUntil(() -> !loaded.isEmpty() || !failed.isEmpty());
        // Removing the listener after the first result keeps later callbacks for this page out of
        // the lists.
        AdManager.removeLoadListener(pageId, listener);
    }

    @Test
    public void preloadFillsThePageFromTheStandInNetwork() throws Exception {
        preload(3);

        assertEquals(1, loaded.size());
        AdItem ad = loaded.get(0);
        assertEquals(26, ad.getAdSource());
        assertEquals("camera_home_reward", ad.getPlacementId());
        assertEquals(3, ad.getPageId());
        assertTrue(ad.getAdObject() instanceof FacebookRewardedVideoAdapter);
        assertNotNull(AdManager.peekAd(context, 3));
    }

    @Test
    public void rewardedShowReachesOnRewarded() throws Exception {
        preload(3);
        final List<String> events = new ArrayList<>();
        boolean shown = AdManager.showFullScreenAd(context, 3, new FullScreenAdListener() {
            @Override
            public void onAdShown() {
                events.add("shown");
            }

            @Override
            public void onRewarded(Bundle reward) {
                events.add("rewarded");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        // The listener's callbacks can arrive later on the main looper, so the looper is pumped
        // until "closed" has been recorded.
        AdsTestSupport.idleUntil(() -> events.contains("closed"));

        assertTrue(shown);
        assertEquals("[shown, rewarded, closed]", events.toString());
        assertTrue(loaded.get(0).isRewarded());
        // Showing consumes the page's ad, so nothing is left to peek at.
        assertNull(AdManager.peekAd(context, 3));
        // The one rewarded show is counted under the unit's source and placement, the same pair
        // asserted after preload.
        assertEquals(1, AdShowLimiter.getInstance(context).getRewardShowCount(26, "camera_home_reward"));
    }

    @Test
    public void showWithoutAdFails() {
        final List<String> reasons = new ArrayList<>();
        // Page 2 is never preloaded here, so the show returns false and reports exactly one reason
        // through onAdFailedToLoad.
        assertFalse(AdManager.showFullScreenAd(context, 2, new FullScreenAdListener() {
            @Override
            public void onAdFailedToLoad(String reason) {
                reasons.add(reason);
            }
        }));
        assertEquals(1, reasons.size());
    }

    @Test
    public void pageWithoutPolicyFailsWithPolicyCode() throws Exception {
        preload(42);

        assertEquals(1, failed.size());
        // A page with no policy entry fails its preload with this error code, and canShow also
        // refuses it.
        assertEquals(20000, failed.get(0).errorCode);
        assertFalse(AdManager.canShow(context, 42));
    }
}
