/*
 * Drives the video preview screen under Robolectric, with the listed shadows taking the GL, EGL,
 * codec, muxer and extractor calls so no real decoding happens. The test opens the preview on the
 * recording registered by VideoCutActivityTest.recording(). It clicks the button that launches the
 * cut screen, then feeds a cut result back through receiveResult. It then checks that the next
 * launch carries the range that came back.
 */
package com.zalbevan.camera.modules.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.ExtractorShadow;
import app.render.standin.GlesShadow;
import app.render.standin.MuxerShadow;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;
import com.zalbevan.camera.databinding.CameraVideoPreviewBase;
import com.zalbevan.camera.modules.home.capture.VideoEditArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class, shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class,
        CodecShadow.TextureShadow.class, MuxerShadow.class, ExtractorShadow.class})
public class CameraVideoPreviewActivityTest {

    @Test
    public void opensOnTheRecordingAndCutsThatFile() {
        VideoEditArgs args = new VideoEditArgs();
        args.videoPath = VideoCutActivityTest.recording();
        // The path travels through VideoEditArgs.toBundle(), so the activity reads it the way it
        // reads its normal launch extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraVideoPreviewActivity.class).putExtras(args.toBundle());
        CameraVideoPreviewActivity activity = Robolectric.buildActivity(CameraVideoPreviewActivity.class, intent).setup().get();
        // The binding is found from the video view, so its buttons are the ones the running
        // activity inflated.
        CameraVideoPreviewBase binding = DataBindingUtil.findBinding(activity.findViewById(R.id.video_view));

        // Clicking buttonFlash must start VideoCutActivity for a result, carrying the same path
        // under extra_video_path.
        binding.buttonFlash.performClick();
        Intent cut = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(args.videoPath, cut.getStringExtra("extra_video_path"));

        // The range chosen there comes back and the next cut starts from it.
        shadowOf(activity).receiveResult(cut, 200, new Intent()
                .putExtra("extra_video_from_us", 500_000L).putExtra("extra_video_to_us", 1_500_000L));
        // The second launch must carry the 500000 and 1500000 microsecond bounds from the result;
        // the -1 defaults make a missing extra fail the check.
        binding.buttonFlash.performClick();
        cut = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(500_000L, cut.getLongExtra("extra_video_from_us", -1));
        assertEquals(1_500_000L, cut.getLongExtra("extra_video_to_us", -1));
    }
}
