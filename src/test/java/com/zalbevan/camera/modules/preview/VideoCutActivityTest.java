/*
 * Tests the cut screen on its own and supplies the recording helper that the preview test reuses.
 * recording() registers metadata and one video track for a path under the app's files directory,
 * so the activity's metadata and extractor reads succeed without a file on disk. The test opens
 * VideoCutActivity on the whole two seconds and reports a new range as the range bar would. It
 * then presses done and checks the finished activity's result code and range extras.
 */
package com.zalbevan.camera.modules.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.ExtractorShadow;
import app.render.standin.GlesShadow;
import app.render.standin.MuxerShadow;

import com.zalbevan.camera.R;
import com.zalbevan.camera.TestCameraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCameraApp.class, shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class,
        CodecShadow.TextureShadow.class, MuxerShadow.class, ExtractorShadow.class})
public class VideoCutActivityTest {

    /** A two-second recording as the camera leaves it in VideoCache. */
    static String recording() {
        // Nothing is written to this path; the shadow retriever and extractor answer by the path
        // string, so callers must pass it back unchanged.
        String video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoCache/1").getPath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // Duration is in milliseconds, 2000 ms, which the cut test passes as 2_000_000
        // microseconds.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // An AVC track of 64 by 48, matching the metadata above, with 6 * 512 = 3072 bytes of
        // sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video),
                MediaFormat.createVideoFormat("video/avc", 64, 48), new byte[6 * 512]);
        return video;
    }

    @Test
    public void cutScreenReturnsTheChosenRange() {
        String video = recording();
        // Both bounds are in microseconds and cover the whole recording, 0 to 2 000 000.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class)
                .putExtra("extra_video_path", video)
                .putExtra("extra_video_from_us", 0L)
                .putExtra("extra_video_to_us", 2_000_000L);
        VideoCutActivity activity = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();

        // What the range bar reports when its handles are dragged to 0.5 s and 1.5 s.
        activity.onCutRangeChanged(500_000f, 1_500_000f);
        activity.findViewById(R.id.video_cut_done).performClick();

        // Done must finish the activity with result code 200 and the range back as long
        // microseconds; a -1 default means the extra was missing.
        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(500_000L, result.getLongExtra("extra_video_from_us", -1));
        assertEquals(1_500_000L, result.getLongExtra("extra_video_to_us", -1));
    }
}
