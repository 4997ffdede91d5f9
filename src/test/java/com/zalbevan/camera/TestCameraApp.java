package com.zalbevan.camera;

import static org.robolectric.Shadows.shadowOf;

import androidx.core.content.FileProvider;

import app.activity.support.DiskCache;
import app.billing.repository.PaymentChannelRepository;

import com.bumptech.glide.request.target.ViewTarget;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.taltevel.ads.AdManager;
import com.taltevel.ads.internal.AdShowLimiter;
import com.taltevel.ads.internal.config2.AdPolicyManager;
import com.taltevel.ads.internal.loader.AdCache;
import com.zalbevan.camera.cache.MainInfoCache;
import com.zalbevan.camera.download.DownloadManager2;
import com.zalbevan.camera.download.Downloader;
import com.zalbevan.camera.server.AppServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

/**
 * The app as tests run it: the stub app server is up (and the app pointed at it) before the app
 * starts; and as Robolectric starts the app again for each test in one JVM, the once-per-process
 * state an earlier test left is cleared first, as a new process would have it: Glide's view tag
 * id; the FileProvider's roots (an earlier test's folders); the downloader's batch of events
 * waiting for the main looper (Robolectric drops the looper's messages after a test, so the batch
 * would stay and hold back every later event); the app's
 * download manager (made with an earlier test's folders) and the tasks it made, which stop, and
 * whose queues start no more (they would share ids with this test's downloads); the ad SDK's
 * policy, show limits, ad cache and pages being loaded; the main info cache's preferences, opened
 * from an earlier test's app, and its cached copy; the pay SDK's disk cache (made with an earlier
 * test's folder, with that test's sku list in it). Like a device, the package manager knows when
 * the app was installed, before it first started (Robolectric's package says 0).
 */
public class TestCameraApp extends CameraApp {

    @Override
    public void onCreate() {
        try {
            AppServer.shared();
            startAsANewProcess();
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).firstInstallTime =
                    System.currentTimeMillis() - 60000;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void startAsANewProcess() throws ReflectiveOperationException {
        // a new process starts with the platform's crash handler only (CameraApp hands crashes on to it)
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        field(ViewTarget.class, "tagId").set(null, null);
        field(ViewTarget.class, "isTagUsedAtLeastOnce").set(null, false);
        for (String name : new String[] {"waitingQueue", "disposingList"}) {
            ((Collection<?>) field(FileDownloadMessageStation.getImpl(), name).get(FileDownloadMessageStation.getImpl())).clear();
        }
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        field(DownloadManager2.class, "instance").set(null, null);
        Collection<?> created = (Collection<?>) field(Downloader.getInstance(), "created").get(Downloader.getInstance());
        for (Object task : created) {
            if (((DownloadTask) task).getFinishListenerList() != null) {
                ((DownloadTask) task).getFinishListenerList().clear();
            }
            ((DownloadTask) task).pause();
        }
        created.clear();
        for (Class<?> type : new Class<?>[] {AdPolicyManager.class, AdShowLimiter.class, AdCache.class}) {
            field(type, "instance").set(null, null);
        }
        field(AdPolicyManager.class, "currentPolicy").set(null, null);
        field(AdManager.class, "initialized").set(null, false);
        ((Collection<?>) field(AdManager.class, "loadingPages").get(null)).clear();
        field(MainInfoCache.class, "cachedMainInfo").set(null, null);
        field(DiskCache.class, "instance").set(null, null);
        Object prefs = field(MainInfoCache.class, "sharedPrefsLazy").get(null);
        final Method open = MainInfoCache.class.getDeclaredMethod("sharedPrefsLazy$lambda$0");
        open.setAccessible(true);
        field(prefs, "initializer").set(prefs, new Function0<Object>() {
            @Override
            public Object invoke() {
                try {
                    return open.invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        field(prefs, "_value").set(prefs, UNINITIALIZED_VALUE.INSTANCE);
    }

    /**
     * The pay SDK keeps its channel list per process for ten minutes; a test that starts its own
     * payment server forgets the list an earlier test fetched, as a fresh process would.
     */
    public static void forgetPaymentChannels() throws ReflectiveOperationException {
        for (String name : new String[] {"response", "lastCurrency", "installs"}) {
            field(PaymentChannelRepository.class, name).set(PaymentChannelRepository.Companion.getInstance(), null);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
