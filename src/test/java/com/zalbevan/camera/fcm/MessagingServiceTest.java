/*
 * Drives MessagingService with a topic message carrying notify_title, notify_context and
 * notify_action extras, then checks the notification it posts and where tapping it leads. Both
 * tests share deliver(), which starts the service, drains the main looper and reads back the
 * notification posted under id 1002 from the shadow NotificationManager. If nothing was posted
 * under that id the result is null, and each test then fails on a NullPointerException.
 */
package com.zalbevan.camera.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.modules.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class)
public class MessagingServiceTest {

    private Notification deliver() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/news")
                .putExtra("notify_title", "New stickers")
                .putExtra("notify_context", "Try them now")
                .putExtra("notify_action", "sticker");
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1002);
    }

    @Test
    public void messagePostsNotificationWithTitleAndText() {
        Notification notification = deliver();
        assertEquals("New stickers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try them now", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tappingNotificationOpensHomeWithAction() throws Exception {
        // Sending the content PendingIntent and idling records the activity it starts on the
        // application's shadow, where getNextStartedActivity reads it.
        deliver().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("sticker", started.getStringExtra("notify_action"));
        // getIntExtra falls back to 0, so reading 1 shows extra_from was really set.
        assertEquals(1, started.getIntExtra("extra_from", 0));
    }
}
