/*
 * Runs the SDK against a local AdServerStub. The ads.server system property points the SDK at the
 * stub, and a reset stores a policy for each test. Page 20 has a single unit from source 7 whose
 * native ad is built from the stub's offer, and the stub records each request and path for
 * assertions. Other tests reset with no stored policy, let the SDK fetch the stub's served policy
 * in the background, and then reset with the saved JSON to act as the next start. The load helper
 * follows the app's own order: it checks canLoad, loads, and waits for the first result.
 */
package com.taltevel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.taltevel.ads.formats.AdItem;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.loader2.AdInfo;
import com.taltevel.ads.internal.utils.Prefs;
import com.taltevel.ads.stub.AdServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnAdServerTest {
    /**
     * An expireTime of Long.MAX_VALUE keeps this stored policy from ever counting as expired
     * during a test.
     */
    private static final String POLICY = "{\"expireTime\":" + Long.MAX_VALUE + ",\"policy\":["
            + "{\"pageId\":20,\"enable\":true,\"ads\":[{\"placementId\":\"own\",\"adSource\":7,\"adWaitDelay\":15000}]}]}";
    private Context context;
    private AdServerStub server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new AdServerStub();
        // The property is set before the reset so that everything made after it talks to this
        // test's stub; tearDown clears it once the stub stops.
        System.setProperty("ads.server", server.baseUrl());
        AdsTestSupport.reset(context, POLICY);
    }

    @After
    public void tearDown() {
        System.clearProperty("ads.server");
        server.stop();
    }

    /** Loads the page's native ad; the test fails if it fails. */
    private AdItem load(int pageId) throws Exception {
        final List<Object> result = new ArrayList<>();
        NativeAdLoader loader = new NativeAdLoader.Builder(context, pageId).setListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdItem> ads) {
                result.addAll(ads);
            }

            @Override
            public void onAdFailed(AdException e) {
                result.add(e);
            }
        }).build();
        // as the app's screens load: only when the policy lets the page show an ad
        assertTrue(loader.canLoad());
        loader.load();
        AdsTestSupport.idleUntil(() -> !result.isEmpty());
        // The result list is the failure message, so a failed load shows the AdException it got
        // instead of an ad.
        assertTrue(result.toString(), result.get(0) instanceof AdItem);
        return (AdItem) result.get(0);
    }

    @Test
    public void offerFromTheServerBecomesANativeAd() throws Exception {
        // The offer's title, call to action and banner URL become the native ad's title, call to
        // action and landing URI asserted below.
        server.addOffer(new JSONObject().put("title", "Puzzle Time").put("pkgName", "com.example.puzzle")
                .put("ctaBtn", "Install").put("banner", server.baseUrl() + "/landing"));
        AdItem ad = load(20);
        assertEquals("Puzzle Time", ad.getTitle());
        assertEquals("Install", ad.getCallToAction());
        assertEquals(server.baseUrl() + "/landing", ad.getLandingUri().toString());
        assertTrue(ad.getAdData() instanceof AdInfo);
        // The first request the stub received names the page, the unit's source and a count of one
        // ad.
        JSONObject request = server.requests().get(0);
        assertEquals(20, request.getInt("pageId"));
        assertEquals(7, request.getInt("adSource"));
        assertEquals(1, request.getInt("adCount"));
        // the device's address as its network interface holds it
        String ip = request.getJSONObject("deviceInfo").getString("clientIP");
        // getByInetAddress returns null when no local interface holds the address, and then the
        // assertion fails with the IP as its message.
        assertNotNull(ip, NetworkInterface.getByInetAddress(InetAddress.getByName(ip)));
    }

    @Test
    public void aServedPolicyGovernsTheLoadsFromTheNextStart() throws Exception {
        // This second reset drops POLICY, so this start uses the asset policy, where page 5 has
        // the camera_music_native unit.
        AdsTestSupport.reset(context, null);
        // The served policy moves page 5 to a source-7 unit, lists page 5 under the shared limits,
        // and caps those pages at one show a day.
        server.setPolicy("{\"ttl\":6,\"adsMaxShowDaily\":1,\"adsIntervalPageIds\":[5],\"policy\":[{\"pageId\":5,"
                + "\"enable\":true,\"ads\":[{\"placementId\":\"own_music\",\"adSource\":7,\"adWaitDelay\":10000}]}]}");
        server.addOffer(new JSONObject().put("title", "Puzzle Time").put("pkgName", "com.example.puzzle"));
        // this start loads under the asset policy and fetches the served one for the next
        assertEquals("camera_music_native", load(5).getPlacementId());
        // The served policy is saved to preferences in the background; its own placement name
        // shows that it has arrived.
        AdsTestSupport.idleUntil(() -> Prefs.getInstance(context).getString("ad_policy_json", "").contains("own_music"));

        // Resetting with the saved JSON acts as the next start, which reads that policy from
        // preferences.
        AdsTestSupport.reset(context, Prefs.getInstance(context).getString("ad_policy_json", ""));
        AdItem own = load(5);
        assertEquals("Puzzle Time", own.getTitle());
        assertTrue(server.paths().contains("/affGetAd"));
        // seen once, the daily cap of 1 is reached
        own.onImpression();
        // One impression reaches the daily cap of 1, so a fresh loader for page 5 may no longer
        // load.
        assertFalse(new NativeAdLoader.Builder(context, 5).build().canLoad());
    }

    @Test
    public void theStartCommandsPolicyFromItsDataParsesAndItsOwnPlacementGetsAnOffer() throws Exception {
        AdsTestSupport.reset(context, null);
        server.serve(new File("stubs/server/data/ads.json"));
        AdManager.init(context);
        // the start's policy request, in the background: the served policy is taken and saved
        AdPolicyManager.getInstance(context).getPolicy();
        AdsTestSupport.idleUntil(() -> Prefs.getInstance(context).getString("ad_policy_json", "").contains("\"adSource\":7"));

        AdsTestSupport.reset(context, Prefs.getInstance(context).getString("ad_policy_json", ""));
        // Under the saved policy, page 5 is filled from the stub's offer, so its data is an
        // AdInfo.
        assertTrue(load(5).getAdData() instanceof AdInfo);
    }

    @Test
    public void aFetchedPolicyReplacesTheExpiredAssetPolicyInTheSameStart() throws Exception {
        AdsTestSupport.reset(context, null);
        server.setPolicy("{\"ttl\":6,\"policy\":[{\"pageId\":30,\"enable\":true,"
                + "\"ads\":[{\"placementId\":\"x\",\"adSource\":3}]}]}");
        // the asset policy has no page 30; the served one, fetched in the background, enables it
        assertFalse(AdManager.canShow(context, 30));
        // The check is repeated while the looper is pumped until the fetched policy enables page
        // 30 in the same start.
        AdsTestSupport.idleUntil(() -> AdManager.canShow(context, 30));
    }

    @Test
    public void policyIsRefreshedFromTheServer() throws Exception {
        AdsTestSupport.reset(context, null);
        server.setPolicy("{\"ttl\":6,\"policyId\":7,\"policy\":[{\"pageId\":30,\"enable\":true,"
                + "\"ads\":[{\"placementId\":\"x\",\"adSource\":3}]}]}");
        AdManager.init(context);
        final AdPolicyManager policy = AdPolicyManager.getInstance(context);
        final boolean[] done = new boolean[1];
        // refreshPolicy runs on its own thread, so the test thread stays free to pump the main
        // looper until the done flag is set.
        new Thread(() -> {
            policy.refreshPolicy();
            done[0] = true;
        }).start();
        AdsTestSupport.idleUntil(() -> done[0]);

        // The refresh's first request goes to the policy path, and the cached policy afterwards
        // carries the served policyId 7 and its enabled page.
        assertEquals("/affGetPolicy", server.paths().get(0));
        assertEquals(7, policy.loadCachedPolicy().getPolicyId());
        assertTrue(policy.loadCachedPolicy().getAdConfigs().get(0).isEnabled());
    }
}
