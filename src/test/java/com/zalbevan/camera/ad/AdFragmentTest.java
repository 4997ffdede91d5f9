/*
 * Checks that an AdFragment subclass, once its media config lists position 3, gets the loaded
 * native ad at that position and then counts the ad as shown. The test resets the ad library and
 * Configuration2, waits for the start-up remote config to land, and then overwrites it through
 * AdConfigManager's private setConfigs. It then attaches the fragment, calls loadAd, and waits
 * until the fragment's showAtPosition override has recorded a placement.
 */
package com.zalbevan.camera.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.taltevel.ads.AdsTestSupport;
import com.taltevel.ads.formats.AdItem;
import com.zalbevan.camera.config.remote.AdConfigManager;
import com.zalbevan.camera.data.model.MediaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config2.Configuration2;

@RunWith(RobolectricTestRunner.class)
public class AdFragmentTest {

    /**
     * Minimal concrete AdFragment that records each call from the base class as "placementId@pos"
     * in placed, so the test can assert on exactly what it was handed.
     */
    public static class ListFragment extends AdFragment {
        final List<String> placed = new ArrayList<>();

        @Override
        public int getSlotId() {
            // Slot requested by loadAd; the placement id expected in the final assertion comes
            // from the ad served for this slot.
            return 5;
        }

        @Override
        public String getSourceKey() {
            // Key under which the MediaConfig is looked up, so it must match the key injected in
            // the test, spelling included.
            return "campaigin_music";
        }

        @Override
        public boolean showAtPosition(AdItem nativeAd, int pos) {
            placed.add(nativeAd.getPlacementId() + "@" + pos);
            // Returning true reports the placement as done; the test then expects isAdShown() to
            // be true.
            return true;
        }

        @Override
        public int getMaxShowCount() {
            return 10;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }
    }

    @Test
    public void nativeAdIsPlacedAtTheConfiguredPosition() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdsTestSupport.reset(activity, null);
        Configuration2.init(activity, null);
        // The remote config fetched at start-up would replace the one set below.
        AdsTestSupport.idleUntil(() -> AdConfigManager.getInstance().getConfig("campaigin_music") != null);
        MediaConfig config = new MediaConfig();
        config.showPositions = new int[]{3};
        // setConfigs is not accessible from the test, so it is called through reflection,
        // replacing the config map with this single entry.
        Method setConfigs = AdConfigManager.class.getDeclaredMethod("setConfigs", java.util.Map.class);
        setConfigs.setAccessible(true);
        setConfigs.invoke(AdConfigManager.getInstance(), Collections.singletonMap("campaigin_music", config));
        final ListFragment fragment = new ListFragment();
        // commitNow attaches the fragment synchronously, so loadAd runs on a fragment that is
        // already added.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "ads").commitNow();

        fragment.loadAd();
        // Loading completes asynchronously; idleUntil keeps driving the loopers until a placement
        // has been recorded.
        AdsTestSupport.idleUntil(() -> !fragment.placed.isEmpty());

        // A one-element list prints as "[x]", so this proves there was exactly one placement, and
        // that it was at position 3.
        assertEquals("[camera_music_native@3]", fragment.placed.toString());
        assertTrue(fragment.isAdShown());
    }
}
