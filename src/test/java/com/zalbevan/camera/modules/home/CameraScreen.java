package com.zalbevan.camera.modules.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.HomeFragmentBinding;
import com.zalbevan.camera.modules.home.render.CameraRender;
import com.zalbevan.camera.modules.upgrade.UpgradeDialogActivity;
import com.zalbevan.camera.server.AppServer;
import com.zalbevan.camera.storage.StoragePaths;
import com.zalbevan.camera.storage.StoragePermissions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

/**
 * The host's part for the camera screen under Robolectric: two cameras, granted permissions, the
 * app's stub server, a window surface for the preview and camera frames on request.
 */
public class CameraScreen {
    final ActivityController<? extends HomeActivity> controller;
    public final HomeActivity activity;
    public final CameraFragment fragment;

    public CameraScreen(Class<? extends HomeActivity> type, Intent intent) throws Exception {
        AppServer.shared();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.initialPermissions);
        // shared storage holds the public folders, as on a device: the camera folder is DCIM/ZalbevanCam on it
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.cameraDir).getParentFile().getParentFile().toPath());
        controller = Robolectric.buildActivity(type, intent).setup();
        activity = controller.get();
        fragment = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("home_fragment");
        showSurface(activity.findViewById(R.id.camera_view));
        waitUntil(() -> engine().getCamera() != null);
    }

    /** The window gives the view its 1080x1920 surface. */
    static void showSurface(SurfaceView view) {
        final ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
        final Surface surface = new Surface(new SurfaceTexture(1));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(CameraScreen.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
        for (SurfaceHolder.Callback callback : fake.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        }
    }

    public HomeFragmentBinding binding() {
        return ReflectionHelpers.getField(fragment, "cameraBinding");
    }

    CameraRender engine() {
        return ReflectionHelpers.getField(fragment, "cameraEngine");
    }

    /** The camera delivers one preview frame, and its texture is ready. */
    void frame() {
        Camera camera = engine().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        engine().onFrameAvailable(null);
    }

    /** Tap inside the view, as a finger would: at its middle's place in its window. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the services the app starts and the main looper until the condition holds (at most 10 s). */
    void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // another app's service (the Play Store's, which the billing client binds to) is not the app's to start
                if (!service.getComponent().getPackageName().equals(activity.getPackageName())) continue;
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            }
            // the screen's clock moves on with the time waited, so messages posted for later come due
            idleFor(10);
            Thread.sleep(10);
        }
    }

    /**
     * Holds the shutter (in photo mode it turns to video, and 300 ms later recording starts), takes
     * frames until the clip is that long, ends it with the filter button (in video mode) and returns
     * the screen this opens.
     */
    Intent record(long us) throws Exception {
        frame();
        View shutter = binding().shutterView;
        float x = shutter.getWidth() / 2f, y = shutter.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(300);
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(300);
        waitUntil(() -> {
            frame();
            Thread.sleep(30);
            return engine().getRecordingState() == 1 && (long) ReflectionHelpers.getField(fragment, "recordProgress") > us;
        });
        binding().filterButton.performClick();
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            idleFor(100);
            return (started[0] = nextStarted()) != null;
        });
        return started[0];
    }

    /** Lets the screen's clock run on by the given time. */
    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The list item at the position, once the list has laid it out. */
    View item(androidx.recyclerview.widget.RecyclerView list, int position) throws Exception {
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The next screen this one started, passing over the upgrade dialog: the stub server offers
     * every older app a newer version, so the dialog opens whenever the check comes back.
     */
    Intent nextStarted() {
        Intent started;
        do {
            started = shadowOf((Activity) activity).getNextStartedActivity();
        } while (started != null && UpgradeDialogActivity.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }
}
