package com.zalbevan.camera.modules.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.zalbevan.camera.modules.home.CameraFragment;
import com.zalbevan.camera.modules.home.HomeActivity;

import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.GlesShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class})
public class SplashActivityTest {

    @Test
    public void launcherOpensHomeWithTheCameraScreen() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("home_fragment");
        assertTrue(fragment instanceof CameraFragment);
        assertTrue(fragment.isResumed());
    }
}
