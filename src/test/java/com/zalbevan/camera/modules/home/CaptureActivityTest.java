/*
 * Runs the camera screen on the capture intents another app sends, in two tests: one takes a
 * photo, the other records a clip. Each builds the screen through CameraScreen, triggers the
 * capture and checks the preview screen it starts. It then hands that preview's result back and
 * checks what the capture activity returns to its caller. The video test also runs the video
 * preview screen itself and compares the saved file with the bytes written to the caller's output
 * uri.
 */
package com.zalbevan.camera.modules.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.databinding.DataBindingUtil;

import com.zalbevan.camera.R;
import com.zalbevan.camera.databinding.CameraVideoPreviewBase;
import com.zalbevan.camera.modules.preview.CameraPreviewActivity;
import com.zalbevan.camera.modules.preview.CameraVideoPreviewActivity;
import com.zalbevan.camera.storage.StoragePaths;
import com.zenralix.media.video.VideoRecorderTest;

import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.ExtractorShadow;
import app.render.standin.GlesShadow;
import app.render.standin.MuxerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class,
        CodecShadow.TextureShadow.class, MuxerShadow.class, ExtractorShadow.class})
public class CaptureActivityTest {

    @Test
    public void imageCaptureIntentGetsItsResult() throws Exception {
        Uri output = Uri.parse("content://other.app/photo.jpg");
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .setPackage("com.zalbevan.camera");
        // With only the package set, resolving the request checks that the manifest sends the
        // image capture action to CaptureActivity; the class name is set afterwards so the intent
        // the activity is built with names it explicitly.
        assertEquals(CaptureActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(request, 0).activityInfo.name);
        request.setClassName("com.zalbevan.camera", CaptureActivity.class.getName());
        CameraScreen screen = new CameraScreen(CaptureActivity.class, request);
        // A frame is delivered first, so the engine has a preview frame and a ready texture before
        // the shutter is tapped.
        screen.frame();
        CameraScreen.tap(screen.binding().shutterView);
        final Intent[] preview = new Intent[1];
        // Frames keep arriving while the test waits, and nextStarted passes over the upgrade
        // dialog, so the loop ends at the first other screen the capture started.
        screen.waitUntil(() -> {
            screen.frame();
            return (preview[0] = screen.nextStarted()) != null;
        });
        assertEquals(CameraPreviewActivity.class.getName(), preview[0].getComponent().getClassName());
        // The preview gets the caller's output uri and a request to return a result, which the
        // block below answers.
        assertTrue(preview[0].getBooleanExtra("need_result", false));
        assertEquals(output, preview[0].getParcelableExtra("save_uri"));

        Intent saved = new Intent().setData(output);
        // Answering the preview with RESULT_OK and the output uri must finish the capture activity
        // and pass that same code and uri on to the caller.
        shadowOf(screen.activity).receiveResult(preview[0], Activity.RESULT_OK, saved);
        assertTrue(screen.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertEquals(output, shadowOf(screen.activity).getResultIntent().getData());
    }
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoCaptureIntentFindsTheVideoAtItsOutput() throws Exception {
        // Prepares the encoders and a microphone through the video recorder's own test helper
        // before the screen records.
        VideoRecorderTest.encodersAndMicrophone();
        Uri output = Uri.parse("content://other.app/video.mp4");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Whatever the app writes to the caller's output uri lands in this buffer, so it can be
        // compared with the saved file below.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(output, written);
        Intent request = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .setClassName("com.zalbevan.camera", CaptureActivity.class.getName());
        CameraScreen screen = new CameraScreen(CaptureActivity.class, request);
        // record holds the shutter, takes frames until the recorded progress passes 1,000,000
        // microseconds (one second), ends the clip and returns the screen that opens next.
        Intent preview = screen.record(1_000_000);
        assertEquals(CameraVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        CameraVideoPreviewActivity previewScreen = Robolectric.buildActivity(CameraVideoPreviewActivity.class, preview).setup().get();
        CameraVideoPreviewBase binding = DataBindingUtil.findBinding(previewScreen.findViewById(R.id.video_view));
        // In this test, clicking buttonSwitchCamera is what makes the preview finish with a
        // result; waitUntil runs the looper and started services until it has finished.
        binding.buttonSwitchCamera.performClick();
        screen.waitUntil(previewScreen::isFinishing);
        Intent result = shadowOf(previewScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(previewScreen).getResultCode());
        // a content uri of the saved video, readable by the caller, which finds the video at its output too
        assertEquals("content", result.getData().getScheme());
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The uri's last segment names the file in the camera folder; more than 5000 bytes shows a
        // clip was written, and the caller's output must hold exactly the same bytes.
        File saved = new File(StoragePaths.cameraDir, result.getData().getLastPathSegment());
        assertTrue(saved.length() > 5000);
        assertArrayEquals(Files.readAllBytes(saved.toPath()), written.toByteArray());

        // Passing the preview's result back finishes the capture activity with the same content
        // uri for its caller.
        shadowOf(screen.activity).receiveResult(preview, Activity.RESULT_OK, result);
        assertTrue(screen.activity.isFinishing());
        assertEquals(result.getData(), shadowOf(screen.activity).getResultIntent().getData());
    }
}

