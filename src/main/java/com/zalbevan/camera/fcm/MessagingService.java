/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived keeps only
 * messages whose data has a notify_title. It reports whether each one came through a topic and
 * passes the data map to a static main-looper Handler, which builds the notification. Tapping or
 * dismissing that notification sends a broadcast to NotifyActionReceiver. The tap broadcast
 * carries the message's notify_action value.
 */
package com.zalbevan.camera.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {
    /**
     * Static and bound to the main looper, so one handler is shared by all service instances and
     * notifications are built on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The cast depends on the only sender in this class, which puts the RemoteMessage
                // data map into msg.obj.
                Map<String, String> data = (Map<String, String>) msg.obj;
                showNotification(data);
            }
        }
    };

    private String tag = "jdoe";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            String from = remoteMessage.getFrom();
            // A sender id that starts with "/topics/" marks a topic message. A null or empty
            // sender counts as a direct message.
            boolean isTopicMessage = !TextUtils.isEmpty(from) && from.startsWith("/topics/");
            Map<String, String> data = remoteMessage.getData();
            // Messages with no notify_title are dropped without being reported or shown.
            if (data != null && data.containsKey("notify_title")) {
                if (isTopicMessage) {
                    AnalyticsEvents.reportFcmReceive("topics");
                } else {
                    AnalyticsEvents.reportFcmReceive("normal");
                }

                // The notification is shown from the main thread.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = data;
                mainHandler.sendMessage(msg);
            }
        }
    }

    private static void showNotification(Map<String, String> data) {
        Bitmap bitmap = null;
        try {
            // If the launcher icon cannot be decoded, the bitmap stays null and the notification
            // is built without a large icon.
            bitmap = BitmapFactory.decodeResource(CameraApp.getInstance().getResources(), R.mipmap.ic_launcher);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // The uptime is used only to make request codes: id for the tap intent and id + 1 for the
        // dismiss intent. This keeps the two PendingIntents distinct, since both target the same
        // receiver class.
        int id = (int)SystemClock.uptimeMillis();

        Context context = CameraApp.getInstance().getApplicationContext();
        Intent pendingIntent = new Intent("com.zalbevan.camera.action.fcm_click").setClass(context, NotifyActionReceiver.class);
        // If the message has no notify_action, the extra is null and is still forwarded.
        pendingIntent.putExtra("notify_action", data.get("notify_action"));
        // With FLAG_CANCEL_CURRENT, an older PendingIntent with the same request code is cancelled
        // and replaced by this one. FLAG_IMMUTABLE stops receivers of the intent from changing its
        // extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, pendingIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent deleteIntent = new Intent("com.zalbevan.camera.action.fcm_delete").setClass(context, NotifyActionReceiver.class);
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, id + 1, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on. Creating the channel again with the same
        // id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("fcm_notify",
                    context.getString(R.string.fcm_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "fcm_notify");
        // The body text is read from the notify_context key. A missing key gives a null body.
        builder.setContentTitle(data.get("notify_title"))
                .setContentText(data.get("notify_context"))
                .setContentIntent(contentIntent)
                .setDeleteIntent(pendingDeleteIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification_small);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        Notification notification = builder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The notification id is fixed, so a new message replaces any earlier notification from
        // this service that is still shown.
        notificationManager.notify(1002, notification);
    }

}
