/*
 * Registers the test as an EventBus subscriber and triggers MainInfoCache's fetch. It then waits
 * until the MainInfoEvent has been posted and the "MainInfo" preference in "UserCenter" contains
 * "vipInfo", and checks that the cached info is no longer the default and that the user is not
 * VIP.
 */
package com.zalbevan.camera.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.media.MainInfoEvent;
import com.zalbevan.camera.server.AppHost;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.vip.VipManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class MainInfoCacheTest {
    /**
     * Set by onMainInfo whenever the event is delivered, and read by the wait condition and the
     * assertions.
     */
    private MainInfoEvent posted;

    /**
     * EventBus finds this handler through the annotation, and it must stay public.
     */
    @Subscribe
    public void onMainInfo(MainInfoEvent event) {
        posted = event;
    }

    @Test
    public void mainInfoIsSavedAndPosted() throws Exception {
        EventBus.getDefault().register(this);
        MainInfoCache.INSTANCE.fetchMainInfo();
        AppHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the preference write follows the post
                return posted != null && CameraApp.getInstance().getSharedPreferences("UserCenter", Context.MODE_PRIVATE).getString("MainInfo", "").contains("vipInfo");
            }
        });
        // The subscriber is removed so it does not receive events from later tests.
        EventBus.getDefault().unregister(this);

        assertNotNull(posted.info);
        // A non-default MainInfo shows the fetched data replaced the initial value.
        assertFalse(MainInfoCache.INSTANCE.getMainInfo().isDefault);
        // The served main info must leave VipManager reporting a non-VIP user.
        assertFalse(VipManager.getInstance().isVip());
    }
}
