package com.video.live.chat.billing.ui.intent.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import app.billing.proto.IntentConfig;
import app.billing.proto.OrderInfo2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResolverPackagesTest {

    /** The intent schema is written to intentConfig.uri; the resolver must read it from there. */
    @Test
    public void resolvesAppsForTheIntentConfigUri() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName upiApp = new ComponentName("com.example.upi", "com.example.upi.PayActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(upiApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(upiApp, filter);

        OrderInfo2 order = new OrderInfo2();
        order.intentConfig = new IntentConfig();
        order.intentConfig.uri = "upi://pay?pa=a@b";

        List<String> packages = ResolverPackages.findResolvingPackages(app, order, false);
        assertEquals(Collections.singletonList("com.example.upi"), packages);
    }
}
