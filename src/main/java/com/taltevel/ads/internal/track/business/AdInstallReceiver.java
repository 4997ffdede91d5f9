/*
 * Handles package-install broadcasts. For a new install (not an update), it tells WallAdManager
 * which package was added, reports any install record cached for that package, and logs an
 * analytics event with the package and whether ads are enabled. Broadcasts with other actions,
 * missing data or an empty package name are ignored.
 */
package com.taltevel.ads.internal.track.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.utils.Logger;
import com.taltevel.ads.internal.wall.WallAdManager;
import app.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdInstallReceiver extends BroadcastReceiver {
    //监听应用安装事件
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.verbose("AdInstallReceiver", "onReceive package add intent");
        if (intent == null
                || TextUtils.isEmpty(intent.getAction())
                || context == null) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (intent.getData() == null) {
                return;
            }
            // The data URI has the form package:<name>, so for package:com.example.app this yields
            // com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            // EXTRA_REPLACING is true when an existing app is updated; those broadcasts are
            // skipped.
            boolean replacing = intent.getBooleanExtra(
                    Intent.EXTRA_REPLACING, false);

            if (!TextUtils.isEmpty(packageName)
                    && !replacing) {
                Map<String, String> map = new HashMap<>();
                map.put("installed_pkg", packageName);
                WallAdManager.getInstance(context).notifyItemClicked(packageName);

                JSONObject jsonObject = InstallCache.getInstallInfo(packageName);
                if (jsonObject != null) {
                    //发送之前缓存的安装记录
                    AdRecord record = AdRecordFactory.buildInstallRecord(jsonObject);
                    if (record != null) {
                        TrackReporter.reportRecord(record);
                        // Removed only after a record was built and handed over, so cached info
                        // that cannot be turned into a record stays in the cache.
                        InstallCache.removeInstallInfo(packageName);
                    }
                }

                boolean enable = AdPolicyManager.getInstance(context).isAdsEnabled();
                Logger.verbose("AdInstallReceiver", "filter enable: " + enable);

                if (enable) {
                    map.put("filter", String.valueOf(true));
                } else {
                    map.put("filter", String.valueOf(false));
                    map.put("installed_pkg", packageName);
                }
                // Copied into a Map<String, Object> to match the tracker's parameter type.
                AnalyticsTracker.getInstance().logEventWithParams("event_package_added",
                        new HashMap<String, Object>(map));
            }

        }
    }
}
