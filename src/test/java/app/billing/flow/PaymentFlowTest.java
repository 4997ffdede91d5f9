package app.billing.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.Purchase;
import com.video.live.chat.billing.model.SkuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.billing.proto.IabVerifyResponse;
import app.billing.result.SkuType;
import app.callback.CommonInfo;
import app.network.HostMethods;
import app.network.PaymentStubServer;
import common.base.app.AppContext;
import app.pay.core.PayIntermediary;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentFlowTest {
    private PaymentStubServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = new PaymentStubServer();
        PayIntermediary.INSTANCE.init(RuntimeEnvironment.getApplication(), new HostMethods(server.baseUrl()),
                new CommonInfo(1, "B1", "com.zalbevan.camera", 7, "1.0.4176"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playReportsSkusNotPurchased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Map<Integer, List<SkuItem>>> loaded = new ArrayList<>();
        final List<IabVerifyResponse> results = new ArrayList<>();
        PaymentFlow flow = PaymentFlow.Companion.newBuilder().setActivity(activity).setEnabled(true)
                .setListener(new PurchaseListener() {
                    @Override
                    public void onPurchaseResult(IabVerifyResponse resp, boolean success, SkuType skuType, Purchase purchase) {
                        results.add(resp);
                    }

                    @Override
                    public void onPurchasesLoaded(Map<Integer, List<SkuItem>> skus) {
                        if (!skus.isEmpty()) loaded.add(skus);
                    }
                }).build();
        flow.resumeChannels();

        await(() -> !loaded.isEmpty());
        List<SkuItem> subscriptions = loaded.get(loaded.size() - 1).get(1);
        assertNotNull(subscriptions);
        assertEquals("moocavipmonthly", subscriptions.get(0).getProductId());
        assertNull(subscriptions.get(0).getPurchase());
        assertTrue(results.isEmpty());
        assertTrue(server.calls.contains("payment/skuInfo"));
        flow.release();
    }

    @Test
    public void restoreAtStartUpFindsNothing() {
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> server.calls.contains("payment/skuInfo"));
        assertFalse(server.calls.contains("payment/IABVerify"));
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
