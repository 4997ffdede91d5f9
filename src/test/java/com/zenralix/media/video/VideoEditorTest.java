/*
 * Runs VideoEditor end to end on a small recorded clip and a music file, with custom shadows for
 * GL, EGL, the codecs, the muxer and the extractor. The AAC encoder is replaced by a pass-through
 * codec that also copies each input buffer into a byte stream, so the test reads exactly the PCM
 * the editor fed to the encoder. The clip lasts 200 ms and has six video samples and 0.1 s of its
 * own sound of value 100; the music is 0.05 s of value 1000. The assertions expect at least 0.2 s
 * of stereo sound: the sum of both while the clip's sound lasts, then the music alone, looped.
 */
package com.zenralix.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.ExtractorShadow;
import app.render.standin.GlesShadow;
import app.render.standin.MuxerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class,
        CodecShadow.TextureShadow.class, MuxerShadow.class, ExtractorShadow.class})
public class VideoEditorTest {

    /**
     * Stereo 16-bit PCM of one value: the test's "AAC" decoders pass their input through.
     */
    private static byte[] pcm(int frames, short value) {
        // Four bytes per frame: two channels of two bytes each.
        ByteBuffer buffer = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        // frames * 2 shorts put the same value on both channels.
        for (int i = 0; i < frames * 2; i++) {
            buffer.putShort(value);
        }
        return buffer.array();
    }

    private static MediaFormat audioFormat() {
        return MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
    }

    @Test
    public void writesTheVideoWithTheMusicMixedIntoItsSound() throws Exception {
        // These codec descriptions let the editor find an AVC encoder with surface input and an
        // AAC encoder.
        VideoRecorderTest.addEncoder("test.avc.encoder", "video/avc", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        VideoRecorderTest.addEncoder("test.aac.encoder", "audio/mp4a-latm");
        final ByteArrayOutputStream encodedPcm = new ByteArrayOutputStream();
        // Input and output buffers of 512 bytes each.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(512, 512,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        byte[] bytes = new byte[in.remaining()];
                        // Copying from a duplicate leaves in's position alone, so out.put below
                        // still gets every byte.
                        in.duplicate().get(bytes);
                        // The codec may be driven from the editor's threads;
                        // ByteArrayOutputStream.toByteArray locks the same stream, so the read
                        // after completion sees every write.
                        synchronized (encodedPcm) {
                            encodedPcm.write(bytes, 0, bytes.length);
                        }
                        // Passing the input through unchanged gives the muxer non-empty samples
                        // for the output file.
                        out.put(in);
                    }
                }));

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String video = new File(dir, "VideoCache/5").getPath();
        String music = new File(dir, "music.mp3").getPath();
        String output = new File(dir, "Camera/out.mp4").getPath();
        // The clip's metadata: 64x48, no rotation and a duration of 200 ms, which is the 0.2 s the
        // length check below relies on.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "200");
        // 6 video samples (one per 512-byte read), 0.1 s of the video's own sound, 0.05 s of music
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video),
                MediaFormat.createVideoFormat("video/avc", 64, 48), new byte[6 * 512]);
        // 4410 frames at 44100 a second last 0.1 s.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), audioFormat(), pcm(4410, (short) 100));
        // 2205 frames last 0.05 s, shorter than the clip's sound, so the music must loop to fill
        // the output.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(music), audioFormat(), pcm(2205, (short) 1000));

        // onComplete is reported asynchronously; the latch lets the test wait up to 10 seconds for
        // it.
        final CountDownLatch complete = new CountDownLatch(1);
        VideoEditor editor = new VideoEditor(video, music, false, output);
        editor.setEditListener(new VideoEditor.IEditListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onComplete() {
                complete.countDown();
            }
        });
        editor.edit();

        assertTrue(complete.await(10, TimeUnit.SECONDS));
        assertTrue(new File(output).length() > 0);
        // Read back as little-endian, the order pcm wrote.
        ByteBuffer samples = ByteBuffer.wrap(encodedPcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // the trimmed length (0.2 s) of stereo sound at least
        assertTrue(samples.remaining() >= 8820 * 4);
        // the video's sound plus the music, then the looping music alone
        assertEquals(1100, samples.getShort(0));
        // Frame 4409 is the last of the clip's 4410 frames of sound and is still mixed; each
        // offset is frames times 4 bytes.
        assertEquals(1100, samples.getShort(4409 * 4));
        // From frame 4410 the clip's sound has ended and only the music remains.
        assertEquals(1000, samples.getShort(4410 * 4));
        // Frame 8000 lies far past the music's 2205 frames, so this value comes from the music
        // looping.
        assertEquals(1000, samples.getShort(8000 * 4));
    }
}
