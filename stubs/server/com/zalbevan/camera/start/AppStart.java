package com.zalbevan.camera.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.network.PaymentStubServer;
import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.GlesShadow;

import com.android.vending.PlayStoreStub;
import com.taltevel.ads.stub.AdServerStub;
import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.server.AppServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * The app's start command (README): runs the app under Robolectric as Android starts it. The
 * application comes from the manifest, the first screen from the launcher intent filter, and each
 * screen the app starts next is opened in turn. It plays the host: the stub app, payment and ads
 * servers on loopback, the Play Store's billing service, the app's install time, a back and a front camera, window surfaces
 * for the screens' SurfaceViews, and the user who taps Allow on a permission request. Each screen it reaches is drawn to
 * target/screens/NN-Name.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CameraApp.class, shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class,
        CodecShadow.TextureShadow.class, app.render.standin.MuxerShadow.class, app.render.standin.ExtractorShadow.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The stub app, payment and ads servers are up, and the app pointed at them, before Android creates the app. */
    @BeforeClass
    public static void startServer() throws Exception {
        PaymentStubServer.shared();
        AdServerStub.shared();
        AppServer.shared();
    }

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        Context app = RuntimeEnvironment.getApplication();
        // installed a minute before this first start, as a device's package manager tells the app
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 60000;
        PlayStoreStub.install(RuntimeEnvironment.getApplication());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            giveSurfaces(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            allowPermissions(controller);
            save(activity, new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
            // The next screen of this app; intents for other apps are only listed.
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null) {
                System.out.println("AppStart: not opened (another app's): " + intent);
            }
        }
    }

    /**
     * The user taps Allow on each permission request: the system's dialog pauses the screen, grants
     * the permissions, hands the result back and the screen resumes.
     */
    private static void allowPermissions(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        Intent request;
        while ((request = shadowOf(activity).peekNextStartedActivity()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            shadowOf(activity).getNextStartedActivity();
            controller.pause();
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            shadowOf(activity.getApplication()).grantPermissions(names);
            Intent result = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
            controller.resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The window system's part: each SurfaceView gets a surface of its size. */
    private static void giveSurfaces(View view) {
        if (view instanceof SurfaceView) {
            final ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            final Surface surface = new Surface(new SurfaceTexture(1));
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(AppStart.class.getClassLoader(),
                    new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) ->
                            method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            for (SurfaceHolder.Callback callback : fake.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
