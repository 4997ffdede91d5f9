package com.zalbevan.camera.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalbevan.camera.modules.preview.CameraPreviewActivity;

import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.GlesShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class})
public class CaptureActivityTest {

    @Test
    public void imageCaptureIntentGetsItsResult() throws Exception {
        Uri output = Uri.parse("content://other.app/photo.jpg");
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .setPackage("com.zalbevan.camera");
        assertEquals(CaptureActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(request, 0).activityInfo.name);
        request.setClassName("com.zalbevan.camera", CaptureActivity.class.getName());
        CameraScreen screen = new CameraScreen(CaptureActivity.class, request);
        screen.frame();
        CameraScreen.tap(screen.binding().shutterView);
        final Intent[] preview = new Intent[1];
        screen.waitUntil(() -> {
            screen.frame();
            return (preview[0] = screen.nextStarted()) != null;
        });
        assertEquals(CameraPreviewActivity.class.getName(), preview[0].getComponent().getClassName());
        assertTrue(preview[0].getBooleanExtra("need_result", false));
        assertEquals(output, preview[0].getParcelableExtra("save_uri"));

        Intent saved = new Intent().setData(output);
        shadowOf(screen.activity).receiveResult(preview[0], Activity.RESULT_OK, saved);
        assertTrue(screen.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertEquals(output, shadowOf(screen.activity).getResultIntent().getData());
    }
}
