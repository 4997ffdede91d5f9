/*
 * Tests the app's AdManager entry points: the confirm dialog followed by a load and a reward, a
 * failed load with no network, a preloaded native ad shown in CardAdActivity, and a VIP user who
 * gets no ad. The shared listener appends one word per callback to events, in call order, so each
 * test compares the whole sequence as one string. Before every test, setUp builds a fresh activity
 * and resets the ad library and Configuration2, so no state carries over.
 */
package com.zalbevan.camera.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.taltevel.ads.AdsTestSupport;
import com.taltevel.ads.FullScreenAdListener;
import com.zalbevan.camera.R;

import app.config2.Configuration2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();
    private final FullScreenAdListener listener = new FullScreenAdListener() {
        @Override
        public void onAdFailedToLoad(String reason) {
            events.add("failed");
        }

        @Override
        public void onRewarded(Bundle reward) {
            events.add("rewarded");
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The AlertDialog used here comes from AppCompat and needs an AppCompat theme on its
        // context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AdsTestSupport.reset(activity, null);
        Configuration2.init(activity, null);
    }

    /**
     * Finds the most recent dialog and clicks its ad_yes button; if no dialog was shown, the
     * assertNotNull fails the test.
     */
    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.ad_yes).performClick();
    }

    @Test
    public void confirmedAdIsLoadedShownAndRewards() throws Exception {
        AdManager.showAdWithConfirm(activity, 3, listener, "sticker");
        confirm();
        // The ad flow is asynchronous, so the test drives the loopers until the first callback
        // arrives.
        AdsTestSupport.idleUntil(() -> !events.isEmpty());

        assertEquals("[rewarded]", events.toString());
    }

    @Test
    public void failedLoadShowsTheHint() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the load cannot succeed, which drives the failure path.
        shadowOf(cm).setActiveNetworkInfo(null);

        AdManager.showAdWithConfirm(activity, 4, listener, "music");
        confirm();
        AdsTestSupport.idleUntil(() -> !events.isEmpty());
        // reported once, not again when the wait runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Exactly one "failed" entry is expected, even after the extra five seconds of idling
        // above.
        assertEquals("[failed]", events.toString());
        // The failure must also show the download_forbid_hint toast.
        assertEquals(activity.getString(R.string.download_forbid_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdIsShownAsACardAndRewardsOnClose() throws Exception {
        // The ad is preloaded and the test waits until the ad library holds one for slot 6, so the
        // ad is ready when the show call is made.
        AdManager.preloadAd(activity, 6);
        AdsTestSupport.idleUntil(() -> com.taltevel.ads.AdManager.peekAd(activity, 6) != null);

        // The test expects this call to start CardAdActivity directly, without any click in
        // between.
        AdManager.showAdOrConfirm(activity, 6, listener, "photo", true, false);
        // Robolectric records started intents instead of launching them, so the test builds the
        // activity itself from the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardAdActivity.class.getName(), started.getComponent().getClassName());
        CardAdActivity card = Robolectric.buildActivity(CardAdActivity.class, started).setup().get();
        assertFalse(card.isFinishing());
        // Clicking ad_close must both finish the card and deliver the reward to the listener.
        card.findViewById(R.id.ad_close).performClick();

        assertTrue(card.isFinishing());
        assertEquals("[rewarded]", events.toString());
    }

    @Test
    public void vipUserSeesNoAd() {
        // With this flag set, the test expects no dialog, no callback and a false return value.
        Configuration2.getInstance().putBoolean("vip_exchange_valid", true);

        assertFalse(AdManager.showAdWithConfirm(activity, 3, listener, "sticker"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[]", events.toString());
    }
}
