/*
 * Robolectric tests of the billing flow against a local stub payment server and a stub Play store.
 * Each test points PayIntermediary at the server's URL. It then polls the main looper until the
 * store queries, server calls or listener results it expects appear. The shared `loaded` and
 * `results` lists collect what the flow's listener reports. `server` and `store` are replaced by a
 * test that needs different answers.
 */
package app.billing.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.vending.PlayStoreStub;
import com.video.live.chat.billing.model.SkuItem;
import com.zalbevan.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.billing.pay.PurchaseRestorer;
import app.billing.pay.PurchaseVerifier;
import app.billing.proto.IabVerifyRequest;
import app.billing.proto.IabVerifyResponse;
import app.billing.repository.SkuCache;
import app.billing.result.SkuType;
import app.callback.CommonInfo;
import app.network.HostMethods;
import app.network.PaymentStubServer;
import app.pay.core.PayIntermediary;
import common.base.app.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentFlowTest {
    /**
     * Created in each setUp and stopped in tearDown; a test that replaces it must stop the old one
     * itself.
     */
    private PaymentStubServer server;
    private PlayStoreStub store;
    /**
     * Only non-empty sku maps, in the order the listener received them; the tests read the last
     * one.
     */
    private final List<Map<Integer, List<SkuItem>>> loaded = new ArrayList<>();
    /**
     * Every purchase response passed to the listener, in order.
     */
    private final List<IabVerifyResponse> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = new PaymentStubServer();
        // Installs the default stub store for the test application; paidPlaySubscriptionGrantsVip
        // installs its own over it.
        store = PlayStoreStub.install(RuntimeEnvironment.getApplication());
        // The restorer is one per process; each test is a fresh process start.
        java.lang.reflect.Field restorer = PurchaseRestorer.class.getDeclaredField("instance");
        // Needed to write the static field whatever its visibility; set(null, null) clears the
        // static instance.
        restorer.setAccessible(true);
        restorer.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the application as a parameter so a test can pass one whose resources give a different
     * billing key.
     */
    private void init(Application app) {
        PayIntermediary.INSTANCE.init(app, new HostMethods(server.baseUrl()),
                new CommonInfo(1, "B1", "com.zalbevan.camera", 7, "1.0.4176"));
    }

    private PaymentFlow vipPageFlow() {
        // setup() runs the activity through create, start and resume, so the flow is built on a
        // live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentFlow flow = PaymentFlow.Companion.newBuilder().setActivity(activity).setEnabled(true)
                .setListener(new PurchaseListener() {
                    @Override
                    public void onPurchaseResult(IabVerifyResponse resp, boolean success, SkuType skuType, Purchase purchase) {
                        results.add(resp);
                    }

                    @Override
                    public void onPurchasesLoaded(Map<Integer, List<SkuItem>> skus) {
                        // Empty maps are dropped, so conditions on `loaded` see only loads that
                        // carried skus.
                        if (!skus.isEmpty()) loaded.add(skus);
                    }
                }).build();
        // Called before returning, so each test receives a flow whose channels are already
        // resumed.
        flow.resumeChannels();
        return flow;
    }

    @Test
    public void playReportsSkusNotPurchased() {
        init(RuntimeEnvironment.getApplication());
        PaymentFlow flow = vipPageFlow();

        // the page shows the subscriptions (key 1) once a load holds them, as VipPresenter2 does
        await(() -> store.ownedQueries.size() >= 4 && !loaded.isEmpty() && loaded.get(loaded.size() - 1).get(1) != null);
        List<SkuItem> subscriptions = loaded.get(loaded.size() - 1).get(1);
        assertEquals("moocavipmonthly", subscriptions.get(0).getProductId());
        // No purchase is attached, because the default store stub reports this product as not
        // owned.
        assertNull(subscriptions.get(0).getPurchase());
        assertTrue(results.isEmpty());
        // The sku list came through the stub server's skuInfo endpoint.
        assertTrue(server.calls.contains("payment/skuInfo"));
        flow.release();
    }

    @Test
    public void restoreAtStartUpFindsNothing() {
        init(RuntimeEnvironment.getApplication());

        // No flow is built here: init alone leads to the store being asked for both owned in-app
        // and subscription purchases.
        await(() -> store.ownedQueries.contains("inapp") && store.ownedQueries.contains("subs"));
        // Runs whatever the queries posted before checking that nothing was sent for verification.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.calls.contains("payment/IABVerify"));
    }

    @Test
    public void paidPlaySubscriptionGrantsVip() throws Exception {
        // The test's own RSA key pair: the private key signs the purchase and the public key
        // becomes the app's billing key, so the signature check can pass.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String data = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.zalbevan.camera\",\"productId\":\"moocavipmonthly\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"paid-token\",\"autoRenewing\":true,\"acknowledged\":true}";
        // The signature covers the exact bytes of the purchase JSON and is Base64 encoded, in the
        // form the store returns it.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        final String signature = Base64.getEncoder().encodeToString(signer.sign());
        // The test's own store and server: the account owns a subscription that the server grants.
        store = PlayStoreStub.install(RuntimeEnvironment.getApplication(), new PlayStoreStub() {
            @Override
            protected List<String[]> owned(String type) {
                // Each entry pairs the purchase JSON with its signature; in-app queries keep the
                // default answer.
                return type.equals("subs") ? Collections.singletonList(new String[]{data, signature}) : super.owned(type);
            }
        });
        // The default server is stopped before the replacement takes its place, because tearDown
        // only stops the current one.
        server.stop();
        server = new PaymentStubServer() {
            @Override
            protected IabVerifyResponse verify(IabVerifyRequest request) {
                IabVerifyResponse verify = super.verify(request);
                // Only the paid token gets state 3, the value the assertion below expects
                // isPurchaseSuccess to accept.
                if (request.purchaseToken.equals("paid-token")) verify.state = 3;
                return verify;
            }
        };
        // getEncoded gives the X.509 encoding of the public key, which is Base64 encoded into the
        // string the resources return.
        init(withBillingKey(RuntimeEnvironment.getApplication(), Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())));
        // A returning user: the sku list is saved before the VIP page opens.
        await(() -> !new SkuCache(null).getIabSkus().isEmpty());
        PaymentFlow flow = vipPageFlow();

        await(() -> !results.isEmpty());
        // Only the first response is checked; the grant comes from the overridden verify above.
        assertTrue(PurchaseVerifier.isPurchaseSuccess(results.get(0)));
        flow.release();
    }

    /** The app as the test installs it: its billing key is the test's public key. */
    private static Application withBillingKey(Application app, String key) {
        // The resources are built on the same assets, metrics and configuration, so every other
        // lookup answers as before.
        Resources base = app.getResources();
        Resources keyed = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only the billing key id is answered with the test's key.
                return id == R.string.billing_public_key ? key : super.getString(id);
            }
        };
        return new Application() {
            {
                // Attaching the real application as base context makes all other context calls
                // delegate to it.
                attachBaseContext(app);
            }

            @Override
            public Resources getResources() {
                return keyed;
            }
        };
    }

    /**
     * Public and static, so PaymentChannelsTest reuses it.
     */
    public static void await(BooleanSupplier condition) {
        // Polls for at most 30 seconds. Each round runs due main-looper work, then sleeps 20 ms so
        // background threads can make progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop, so a condition that turns true at the deadline still
        // passes and a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
