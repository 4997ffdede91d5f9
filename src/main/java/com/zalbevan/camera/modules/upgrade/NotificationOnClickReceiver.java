/*
 * Handles a tap on the upgrade notification from UpgradeIntentService.showUpgradeNotification. It
 * reopens the download link carried in the wrapped intent, then records which kind of notification
 * was tapped.
 */
package com.zalbevan.camera.modules.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevan.camera.analytics.AnalyticsEvents;

public class NotificationOnClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent realIntent = intent.getParcelableExtra("EXTRA_REAL_INTENT");
        if (realIntent != null) {
            String message = "realIntent():" + realIntent.toUri(1);
            Uri data = realIntent.getData();
            // Only a plain view intent with a URI and no set component or selector is acted on. A
            // new intent is then built from its URI alone, so the carried intent's extras and
            // flags are not reused.
            if (Intent.ACTION_VIEW.equals(realIntent.getAction()) && data != null
                    && realIntent.getComponent() == null && realIntent.getSelector() == null) {
                Intent viewIntent = UpgradeHelper.createViewIntent(data.toString());
                context.startActivity(viewIntent);
            }
        }

        int notificationType = intent.getIntExtra("EXTRA_NOTIFICATION_TYPE", 0);
        // Type 1 comes from a regular check and 3 from a GCM-triggered one; the default 0 or any
        // other value reports nothing.
        switch (notificationType) {
            case 1:
                AnalyticsEvents.reportRawEvent("event_upgrade_notification_do_upgrade");
                break;
            case 3:
                AnalyticsEvents.reportRawEvent("event_upgrade_gcm_notification_do_upgrade");
                break;
        }

    }
}
