/*
 * Checks that a token refresh sent to InstanceIdService, under a German default locale, leaves
 * FirebaseMessaging reporting two topics: the app's package name and one built from the locale's
 * country.
 */
package com.zalbevan.camera.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalbevan.camera.TestCameraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class InstanceIdServiceTest {

    @Test
    public void newTokenSubscribesDefaultAndLocalTopics() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").putExtra("token", "token-1");
            Robolectric.buildService(InstanceIdService.class, refresh).create().startCommand(0, 1);
            // Idling lets main-looper work posted by the service finish before the topics are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restoring in finally keeps Germany from leaking into later tests even when starting
            // the service throws.
            Locale.setDefault(locale);
        }
        assertEquals(new LinkedHashSet<>(Arrays.asList("com.zalbevan.camera", "L-DE")),
                FirebaseMessaging.getInstance().getSubscribedTopics());
    }
}
