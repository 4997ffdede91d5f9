/*
 * Application entry point that sets up configuration, analytics, ads and SDKs when the process is
 * created, and tracks whether the app is in the foreground. onCreate sets up Configuration2 first
 * and then starts a worker thread that reads and writes it. That thread installs the crash
 * reporter, fetches events, records the install and version upgrade, and schedules the first
 * build-config report. A main-looper handler reposts buildConfigReporter on a fixed interval, and
 * the saved last-report time makes that interval carry over across restarts. Foreground state
 * lives in isBackground: activity starts switch it off, and Home or Recents presses switch it on
 * and report the session length.
 */
package com.zalbevan.camera;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.config2.ConfigDefaults;
import app.config2.Configuration2;
import common.util.DensityUtil;
import app.analytics.AnalyticsTracker;
import app.analytics.ParamsBuilder;

import androidx.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.zalbevan.camera.ad.AppLifecycleTracker;
import com.zalbevan.camera.cache.ControlCenter;
import com.zalbevan.camera.cache.MainInfoCache;
import com.zalbevan.camera.config.remote.ConfigLoader;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.modules.settings.rating.RatingSettings;
import com.zalbevan.camera.vip.CameraSdk;
import com.zalbevan.camera.analytics.AnalyticsEvents;
import com.zalbevan.camera.rx.RxHelper;
import com.video.live.chat.model.DeviceInfoCache;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

import lib.core.base.Analytics;

public class CameraApp extends Application {


    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private static CameraApp instance;

    private AppLifecycleTracker lifecycleTracker;

    /**
     * Starts true so that the first activity start switches the app to foreground and stamps
     * backgroundStartTime.
     */
    private boolean isBackground = true;

    /**
     * Despite its name, set when the app comes to the foreground, so setBackground(true) reports
     * how long the app was in the foreground.
     */
    private long backgroundStartTime;
    private BroadcastReceiver screenReceiver;

    public CameraApp() {
        instance = this;
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called from the worker thread in startBackgroundTasks, so crashes before that thread runs
     * are not reported here.
     */
    private void installCrashReporter() {
        // The earlier default handler is captured and called after the report, so normal crash
        // handling still runs.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                AnalyticsEvents.reportJavaCrash(RatingSettings.getInstance().getRatingCount());
                defaultHandler.uncaughtException(t, e);
            }
        });
    }

    public static CameraApp getInstance() {
        return instance;
    }

    /**
     * Five minutes on large devices and four hours otherwise; used both for the first delay and
     * for each repost.
     */
    private long getReportIntervalMillis() {
        return DensityUtil.isLargeDevice() ? TimeUnit.MINUTES.toMillis(5) : TimeUnit.HOURS.toMillis(4);
    }

    private void initSdks() {
        ConfigLoader.getInstance().load();
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    private void startBackgroundTasks() {
        new Thread() {
            @Override
            public void run() {
                // 分析
                installCrashReporter();
                // Non-empty results from the "events" fetch are logged as screens; the subscriber
                // itself ignores every value.
                RxHelper.subscribeAsync(ControlCenter.fetchApi("events", new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            AnalyticsTracker.getInstance().logScreen(s);
                        }
                        return Observable.just(s);
                    }
                }), new Action1<String>() {
                    @Override
                    public void call(String s) {

                    }
                });
                // 定时器

                long latestReportBuildConfigTime = Configuration2.getInstance().getLong("latest_report_build_config_time", 0);
                // abs keeps the elapsed time positive if the clock was set back past the saved
                // time.
                long pastTime = Math.abs(System.currentTimeMillis() - latestReportBuildConfigTime);

                AnalyticsTracker.getInstance().trackStart();
                // Waits out the rest of the interval since the last report: on a four-hour device,
                // a report one hour ago gives a three-hour delay, and one five hours ago gives 0,
                // so it reports at once.
                long delayMs = pastTime < getReportIntervalMillis() ? getReportIntervalMillis() - pastTime : 0;
                scheduleBuildConfigReport(delayMs);

                int versionCode = Configuration2.getInstance().getIntPref("version_code");
                // A stored code of 0 is taken as the first launch after install.
                if (versionCode == 0) {
                    // 第一次安装第一次启动
                    Configuration2.getInstance().putLong2("first_launch_time", System.currentTimeMillis());
                }

                // Any stored code below 7 is raised to 7 and reported as an upgrade from the old
                // code, so this runs once per install of this version; a fresh install reports an
                // upgrade from 0.
                if (versionCode < 7) {
                    // 第一次启动新版本
                    Configuration2.getInstance().putInt2("version_code", 7);
                    AnalyticsEvents.reportUserVersionUpgrade(versionCode);
                }

                initSdks();
            }
        }.start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Returns the tracker's foreground state, and false until onCreate has set lifecycleTracker.
     */
    public boolean isAdReady() {
        if (lifecycleTracker != null) {
            return lifecycleTracker.isForeground();
        }
        return false;
    }

    /**
     * Saves the time before logging, so the next launch can work out its delay, then reposts
     * itself to form a repeating loop on the main thread.
     */
    private Runnable buildConfigReporter = new Runnable() {
        @Override
        public void run() {
            Configuration2.getInstance().putLong2("latest_report_build_config_time", System.currentTimeMillis());
            AnalyticsTracker.getInstance().logEventWithParams("event_report_build_config", new ParamsBuilder().put("channel", "B1").toMap());
            scheduleBuildConfigReport(getReportIntervalMillis());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isBackground = true;
        Analytics.init(getApplicationContext(), false);
        // Must come before startBackgroundTasks, because the worker thread reads Configuration2
        // straight away.
        Configuration2.init(this, ConfigDefaults.createDefaults(this));
        startBackgroundTasks();

        ViewTarget.setTagId(R.integer.view_target_id);
        DownloadManager2.init(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AppLifecycleTracker.instance.register(this);
        lifecycleTracker = AppLifecycleTracker.instance;
        registerHomeKeyReceiver();
        registerActivityCallbacks();
        ConfigLoader.getInstance().start();
        AnalyticsEvents.reportRawEvent("event_app_create");
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        AppsFlyerLib.getInstance().start(this);
        CameraSdk.INSTANCE.init(CameraApp.getInstance());
        // The emitted 1 is ignored; it only triggers the install-referrer and main-info fetches
        // through RxHelper.
        RxHelper.subscribeAsync(Observable.just(1), new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                DeviceInfoCache.getInstallReferrer();
                MainInfoCache.INSTANCE.fetchMainInfo();
            }
        });
    }

    private void registerHomeKeyReceiver() {
        // The receiver is built only once, but registerReceiver runs on every call to this method.
        if (screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                String SYSTEM_DIALOG_REASON_KEY = "reason";
                String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
                String SYSTEM_DIALOG_REASON_RECENT_APPS_KEY = "recentapps";

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                        // Only Home or Recents presses count, and only while in the foreground, so
                        // repeated presses report once.
                        if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY) || TextUtils.equals(reason, SYSTEM_DIALOG_REASON_RECENT_APPS_KEY)) {
                            if (!isBackground) {
                                setBackground(true, reason);
                            }
                        }
                    }
                }
            };
        }
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Going to background reports the time since the last foreground switch; going to foreground
     * resets that start time.
     */
    public void setBackground(boolean background, String reason) {
        isBackground = background;
        if (background) {
            AnalyticsEvents.reportExitApp((Math.abs(System.currentTimeMillis() - backgroundStartTime)), reason);
        } else {
            backgroundStartTime = System.currentTimeMillis();
        }
    }

    private void registerActivityCallbacks() {
        lifecycleCallbacks = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first start after going to background flips the state; every start logs
                // event_any_start.
                if (isBackground) {
                    setBackground(false, null);
                }
                AnalyticsEvents.reportRawEvent("event_any_start");
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }

    /**
     * Posts to the main-looper handler, so buildConfigReporter always runs on the main thread,
     * even when scheduled from the worker thread.
     */
    private void scheduleBuildConfigReport(long delayMillis) {
        handler.postDelayed(buildConfigReporter, delayMillis);
    }

}
