/*
 * Counts resumed activities that have not yet paused, to tell foreground from background, and
 * reports a hot start when a free user comes back after a long absence. When the count drops to 0,
 * the pause time is recorded and backgroundCheck is posted for 2000 ms later; if the count is
 * still 0 then, wasBackgrounded is set. The next resume clears the flag and, if at least 30 s
 * passed since that pause and the resumed activity is a ToolbarActivity, reports a hot start.
 */
package com.zalbevan.camera.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.base.ToolbarActivity;
import com.zalbevan.camera.vip.VipManager;

import java.lang.ref.WeakReference;

public class AppLifecycleTracker {
    /**
     * Shared instance; register must be called with the Application for any counting to happen,
     * and registering twice would count each activity twice.
     */
    public static AppLifecycleTracker instance = new AppLifecycleTracker();
    private WeakReference<Activity> activityRef;

    /** 是否切换到后台从前台恢复 */
    private boolean wasBackgrounded = false;
    /** 从后台恢复时是否触发了热启动 */
    private boolean hotStartTriggered = false;
    private long hotStartTime = 0L;

    public AppLifecycleTracker() {

    }

    /**
     * Number of resumes minus number of pauses; isForeground reads it.
     */
    private volatile int activityCount = 0;

    /**
     * Time of the pause that brought the count to 0, taken on the elapsedRealtime clock, which
     * keeps counting during deep sleep.
     */
    private long pausedAt = 0L;

    private boolean isTrackedActivity(Activity activity) {
        if (activity != null && activity instanceof ToolbarActivity) {
            return true;
        }
        return false;
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    public void register(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String message = "onActivityCreated:" + activity.getLocalClassName();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String message = "onActivityDestroyed:" + activity.getLocalClassName();
            }

            @Override
            public void onActivityPaused(final Activity activity) {
                String message = "onActivityPaused:" + activity.getLocalClassName();

                activityCount--;

                // Only the pause that empties the count schedules a check, and removeCallbacks
                // drops any earlier check so at most one is queued.
                if (activityCount == 0) {
                    pausedAt = SystemClock.elapsedRealtime();
                    handler.removeCallbacks(backgroundCheck);
                    handler.postDelayed(backgroundCheck, 2000);
                }
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                long currentTime = SystemClock.elapsedRealtime();
                String message = "onActivityResumed:" + activity.getLocalClassName() + " currentTime:" + currentTime;

                activityRef = new WeakReference<Activity>(activity);
                activityCount++;
                if (wasBackgrounded) {

                    wasBackgrounded = false;

                    // The 30 s window is measured from the last pause, not from the 2000 ms check.
                    // For example, a pause at 100000 ms and a resume at 125000 ms gives 25000 <
                    // 30000, so no hot start is reported even though wasBackgrounded was set.
                    if (currentTime - pausedAt < 30 * 1000) {
                        return;
                    }

                    if (isTrackedActivity(activity)) {
                        if (VipManager.getInstance().isFreeUser()) {
                            hotStartTriggered = true;
                            AnalyticsEvents.reportHotStart("hotStart");
                        }
                    }
                    hotStartTime = 0;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                String message = "onActivitySaveInstanceState:" + activity.getLocalClassName();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                String message = "onActivityStarted:" + activity.getLocalClassName();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                String message = "onActivityStopped:" + activity.getLocalClassName();
            }
        });
    }

    public boolean isForeground() {
        return activityCount > 0;
    }

    private Runnable backgroundCheck = new Runnable() {
        @Override
        public void run() {

            // A resume within the 2000 ms makes the count nonzero again, so a quick switch between
            // activities is not treated as going to the background.
            boolean stillInForeground = activityCount != 0;
            if (!stillInForeground) {

                wasBackgrounded = true;
                hotStartTriggered = false;
                if (CameraApp.getInstance() != null && VipManager.getInstance().isFreeUser()) {
                };
            }
        }
    };
}
