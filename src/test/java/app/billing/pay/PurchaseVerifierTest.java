/*
 * Checks that PurchaseVerifier.verifyPurchase still answers its callback, with null, when the
 * verify request cannot reach any server. PayIntermediary is pointed at an unused loopback
 * address, and the test polls the main looper until an answer arrives or 10 seconds pass.
 */
package app.billing.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.billing.proto.IabVerifyResponse;
import app.callback.CommonInfo;
import app.network.HostMethods;
import app.pay.core.PayIntermediary;
import common.base.app.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseVerifierTest {

    /** A failed verify request must still answer the caller (with null), or progress never ends. */
    @Test
    public void networkErrorReachesTheCallbackAsNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Nothing listens on port 9 of loopback, so the request fails.
        PayIntermediary.INSTANCE.init(app, new HostMethods("http://127.0.0.1:9/"),
                new CommonInfo(1, "B1", "com.zalbevan.camera", 7, "1.0.4176"));
        final List<IabVerifyResponse> answers = new ArrayList<>();
        // Null is passed for the two trailing purchase arguments; answers::add records each
        // callback.
        PurchaseVerifier.verifyPurchase("moocavipmonthly", "token-1", "subs", null, null, answers::add);

        long end = System.currentTimeMillis() + 10_000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one answer: the failure must be reported once, not repeated.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
