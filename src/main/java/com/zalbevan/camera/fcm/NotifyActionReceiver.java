/*
 * Handles the tap and dismiss broadcasts set up by MessagingService. Both are reported to
 * analytics. A tap also opens HomeActivity with the notification's action attached, and any other
 * action is ignored.
 */
package com.zalbevan.camera.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.modules.home.HomeActivity;

public class NotifyActionReceiver extends BroadcastReceiver {
    public NotifyActionReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early when there is no action to compare, so the equals calls below never run on
        // null.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        if (action.equals("com.zalbevan.camera.action.fcm_click")) {
            AnalyticsEvents.reportRawEvent("event_fcm_click");
            String notifyAction = intent.getStringExtra("notify_action");
            Context appContext = CameraApp.getInstance().getApplicationContext();
            Intent i = new Intent(appContext, HomeActivity.class);
            // The start comes from the application context, not from an activity, so a new task
            // flag is needed.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // extra_from is set to 1 and the notify_action value is forwarded unchanged, so
            // HomeActivity can tell the launch came from a notification tap.
            i.putExtra("extra_from", 1);
            i.putExtra("notify_action", notifyAction);
            CameraApp.getInstance().getApplicationContext().startActivity(i);
        } else if (action.equals("com.zalbevan.camera.action.fcm_delete")) {
            // A dismissed notification is only recorded; nothing is opened.
            AnalyticsEvents.reportRawEvent("event_fcm_delete");
        }
    }
}
