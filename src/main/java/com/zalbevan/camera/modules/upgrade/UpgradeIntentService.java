/*
 * Runs an upgrade check and turns its result into a prompt. start launches the service, whose
 * worker calls checkUpgrade. A valid fetched response replaces and saves the stored
 * SelfUpdateInfo; otherwise the last saved one is used. A version is offered only if its code
 * exceeds 7 and it is not in the never-remind list. Display type 0 then opens
 * UpgradeDialogActivity; types 1 and 2, or any GCM-triggered check, post a notification unless the
 * version is in the never-show list, which posting then adds it to.
 */
package com.zalbevan.camera.modules.upgrade;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.config2.Configuration2;
import common.util.DensityUtil;
import com.zalbevan.camera.R;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.cache.ConfigRepository;
import com.zalbevan.camera.media.UpdateResponse;
import com.zalbevan.camera.rx.RxHelper;
import rx.functions.Action1;

public class UpgradeIntentService extends IntentService {

    public UpgradeIntentService() {
        // IntentService uses this name for its worker thread.
        super("UpgradeCheck");
    }

    private static void handleServerInfo(SelfUpdateInfo.ServerInfo serverInfo) {


    }

    public static void checkUpgrade(final Context context, final boolean fromGcm) {
        RxHelper.subscribeAsyncWithError(ConfigRepository.fetchUpdate(), new Action1<UpdateResponse>() {
            @Override
            public void call(UpdateResponse upgradeInfoResponse) {
                // The saved info is loaded first, so a response that is empty or not successful
                // still acts on the last known release. With nothing saved, fromJson returns null.
                SelfUpdateInfo updateInfo = SelfUpdateInfo.fromJson(Configuration2.getInstance().getString("self_update_info", null));

                // Only code 1 with non-null data counts as fresh release info. It replaces the
                // cached record entirely and is saved before any display logic runs.
                if (upgradeInfoResponse != null && upgradeInfoResponse.code == 1 && upgradeInfoResponse.data != null) {

                    updateInfo = new SelfUpdateInfo();
                    updateInfo.setNotifyUpdate(true);
                    updateInfo.setServerInfoFromResponse(upgradeInfoResponse.data);
                    UpgradeHelper.saveUpdateInfo(updateInfo);
                }
                if (updateInfo != null && updateInfo.getServerInfo() != null) {
                    handleServerInfo(updateInfo.getServerInfo());
                    int serverVersionCode = updateInfo.getServerInfo().getVersionCode();
                    String info = "开始验证升级请求:新版本为:" + serverVersionCode + ",忽略版本为:" + UpgradeHelper.getNeverRemindVersions()
                            + ",通知放弃版本为:" + UpgradeHelper.getNeverShowVersions() + " ,来自GCM?" + fromGcm;

                    // Example: a server version of 12 that is not in the never-remind list goes
                    // on; a version of 7 or below, or one ignored in the dialog, stops here.
                    if (serverVersionCode > 7 && !UpgradeHelper.getNeverRemindVersions().contains(serverVersionCode)) {
                        if (fromGcm) {
                            // This changes only the in-memory copy after it was saved, so the
                            // stored display type stays as the server sent it.
                            updateInfo.getServerInfo().setDisplayType(2);
                        }
                        // Display types other than 0, 1 or 2 show nothing.
                        switch (updateInfo.getServerInfo().getDisplayType()) {
                            case 0:
                                Log.w("", "对话框升级请求被验证通过!");
                                showUpgradeDialog(context, updateInfo.getServerInfo().getDescription(), updateInfo.getServerInfo().getVersionCode(), updateInfo.getServerInfo().isForceUpgrade(), updateInfo.getServerInfo().getDownloadUrl());
                                break;
                            case 1:
                            case 2:
                                // The never-show list gates only notifications; the dialog path
                                // does not check it.
                                if (!UpgradeHelper.getNeverShowVersions().contains(updateInfo.getServerInfo().getVersionCode())) {
                                    Log.w("", "通知升级请求被验证通过!" + "GCM?" + fromGcm);

                                    String versionName = updateInfo.getServerInfo().getVersionName();
                                    int versionCode = updateInfo.getServerInfo().getVersionCode();
                                    // A null version name skips the notification. The fixed id
                                    // 2333 makes a newer upgrade notification replace an earlier
                                    // one instead of stacking.
                                    if (versionName != null && versionCode > 7)
                                        showUpgradeNotification(context, 2333, versionName, fromGcm, versionCode, updateInfo.getServerInfo().getDownloadUrl());
                                }
                                break;
                        }
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable != null) throwable.printStackTrace();
            }
        });
    }


    private static boolean showUpgradeNotification(Context context, int notificationId, String newVersionNumber, boolean fromGcm, int versionCode, String downloadUrl) {
        String message = "showUpgradeNotification():" + notificationId;
        try {
            // getPackageInfo throws NameNotFoundException when this package is not installed, and
            // the catch below turns that into false without posting anything.
            if (context.getPackageManager().getPackageInfo("com.android.vending", 0) != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager == null) {
                    return false;
                }
                String title = context.getResources().getString(R.string.upgrade_notification_title);

                Intent upgradeIntent = UpgradeHelper.createViewIntent(downloadUrl);
                // The notification opens the receiver rather than the link, so the tap is counted
                // before NotificationOnClickReceiver starts the view intent. Types 3 and 1 match
                // the cases it reports.
                Intent intent = new Intent(context, NotificationOnClickReceiver.class);
                intent.putExtra("EXTRA_REAL_INTENT", upgradeIntent);
                if (fromGcm) {
                    intent.putExtra("EXTRA_NOTIFICATION_TYPE", 3);
                } else {
                    intent.putExtra("EXTRA_NOTIFICATION_TYPE", 1);
                }
                int smallIcon = R.mipmap.ic_launcher;
                int largeIcon = R.mipmap.ic_launcher;

                // From Android 8.0 a notification needs a channel. Creating "upgrade" again with
                // the same id keeps the existing channel's user settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel("upgrade",
                            context.getString(R.string.upgrade_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
                }

                int apiVersion = android.os.Build.VERSION.SDK_INT;
                if (apiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras with the latest ones. A mutability flag is required from
                    // Android 12.
                    notificationManager.notify(notificationId, new NotificationCompat.Builder(context, "upgrade")
                            .setSmallIcon(smallIcon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                            .setAutoCancel(true)
                            .setContentTitle(title + " " + newVersionNumber+(fromGcm&false?"(Gcm)":""))
                            .setContentText(DensityUtil.getString(context, R.string.upgrade_notification_sub_title))
                            .setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                            .build());
                } else {
                    notificationManager.notify(notificationId, new NotificationCompat.Builder(context, "upgrade")
                            .setSmallIcon(smallIcon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                            .setAutoCancel(true)
                            .setContentTitle(title + " " + newVersionNumber+(fromGcm&false?"(Gcm)":""))
                            .setContentText(DensityUtil.getString(context, R.string.upgrade_notification_sub_title))
                            .setContentIntent(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                            .build());
                }
                if (fromGcm) {
                    AnalyticsEvents.reportRawEvent("event_upgrade_gcm_notification_show");
                } else {
                    AnalyticsEvents.reportRawEvent("event_upgrade_notification_show");
                }
                // The version is recorded only after the notification has been posted.
                UpgradeHelper.addNeverShowVersion(versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static void start(Context context) {
        try {
            // startService can throw, for example when Android 8.0 or later refuses a service
            // start while the app is in the background; the exception is only logged.
            context.startService(new Intent(context, UpgradeIntentService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showUpgradeDialog(Context context, String description, int versionCode, boolean forceUpgrade, String downloadUrl) {
        Intent upgradeIntent = new Intent(context, UpgradeDialogActivity.class);
        // NEW_TASK allows starting an activity from a non-activity context such as this service.
        // The extra keys are the ones UpgradeDialogActivity.onCreate reads.
        upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(UpgradeHelper.UPDATE_INFO_DESCRIPTION, description)
                .putExtra(UpgradeHelper.UPDATE_INFO_VERSION_CODE, versionCode)
                .putExtra(UpgradeHelper.UPDATE_INFO_DOWN_URL, downloadUrl)
                .putExtra(UpgradeHelper.UPDATE_INFO_ISFORCEUPGRADE, forceUpgrade);
        context.startActivity(upgradeIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // This path always runs a non-GCM check; GCM behaviour needs checkUpgrade called
            // directly with true.
            checkUpgrade(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
