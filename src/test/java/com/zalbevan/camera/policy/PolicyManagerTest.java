/*
 * Fetches a policy through PolicyManager's singleton against the test host, then checks that the
 * fetched policy is kept and answers queries for a load strategy, a config token and a named item.
 * The callback only flags success, and the test waits until that flag is set and the kept policy
 * is not expired before asserting.
 */
package com.zalbevan.camera.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.media.PolicyResponse;
import com.zalbevan.camera.server.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class PolicyManagerTest {
    /**
     * Set by the success callback and read by the wait condition; it is a field because the
     * anonymous classes cannot assign a local.
     */
    private boolean updated;

    @Test
    public void fetchedPolicyIsKeptAndAnswersItsConfigs() throws Exception {
        PolicyManager.getInstance().updatePolicy(new PolicyManager.PolicyCallback() {
            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onSuccess(PolicyResponse policyResponse) {
                updated = true;
            }
        });
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updated && !PolicyManager.getInstance().isPolicyExpired();
            }
        });
        assertEquals(PolicyManager.AdPreloadMode.PRELOAD_AFTER_SHOW, PolicyManager.getInstance().getLoadStrategy("campaigin_music"));
        assertEquals("policy-1", PolicyManager.getInstance().getConfigToken());
        assertNotNull(PolicyManager.getInstance().getItemByName("home_banner"));
    }
}
