/*
 * Records a short video with VideoRecorder under custom shadows and a shadow microphone, then
 * checks the listener callbacks, the final state, the saved path and the file size. addEncoder
 * registers an encoder-only codec description in ShadowMediaCodecList, and encodersAndMicrophone
 * registers the AVC and AAC encoders plus an audio source that paces its reads by the wall clock;
 * VideoEditorTest calls addEncoder too. The test starts recording and feeds the same texture until
 * at least three frames are reported or ten tries pass. It then stops and waits for the stop
 * callback.
 */
package com.zenralix.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;

import app.render.gl.EglSurface;
import app.render.standin.CodecShadow;
import app.render.standin.EglShadow;
import app.render.standin.ExtractorShadow;
import app.render.standin.GlesShadow;
import app.render.standin.MuxerShadow;
import app.render.target.TextureObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {GlesShadow.class, EglShadow.class, CodecShadow.class,
        CodecShadow.TextureShadow.class, MuxerShadow.class, ExtractorShadow.class})
public class VideoRecorderTest {

    // The format carries only the MIME type; colorFormats may be empty, as for the AAC encoder.
    static void addEncoder(String name, String mime, int... colorFormats) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(true).setColorFormats(colorFormats).build())
                .build());
    }

    // Registered before each test so the recorder can find both encoders and read the microphone.
    @Before
    public void setUp() {
        encodersAndMicrophone();
    }

    /** An AVC and an AAC encoder, and a microphone. */
    public static void encodersAndMicrophone() {
        addEncoder("test.avc.encoder", "video/avc", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        addEncoder("test.aac.encoder", "audio/mp4a-latm");
        // the microphone: samples of the value 100 at 44100 a second; a read returns when the clock
        // reaches the end of what it reads, as a blocking read does, so a late thread catches up
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Start of the current recording's clock in nanoseconds; it is 0 before the first
            // read.
            private long start;
            // Samples handed out since start, two bytes each.
            private long samples;

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                // a read a second or more past its time is a new recording's first
                if (start == 0 || System.nanoTime() - (start + samples * 1_000_000_000L / 44100) > 1_000_000_000L) {
                    start = System.nanoTime();
                    samples = 0;
                }
                // Counted before sleeping, so the read waits until the end of the samples it
                // returns.
                samples += sizeInBytes / 2;
                try {
                    // Sleeps until the clock reaches that end; a negative wait becomes zero, so a
                    // thread running behind returns at once and catches up. For example, 882 bytes
                    // are 441 samples, which ends 10 ms after the previous read's end.
                    Thread.sleep(Math.max(0, (start + samples * 1_000_000_000L / 44100 - System.nanoTime()) / 1_000_000));
                } catch (InterruptedException e) {
                    // An interrupted read returns no bytes.
                    return 0;
                }
                for (int i = 0; i < sizeInBytes / 2; i++) {
                    // The value 100 as a little-endian 16-bit sample.
                    buffer.put((byte) 100).put((byte) 0);
                }
                // Every read fills the whole size asked for.
                return sizeInBytes;
            }
        });
    }

    @Test
    public void recordsFramesAndMicrophoneIntoTheFile() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoCache/1");
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        AtomicInteger frames = new AtomicInteger();
        String[] savedPath = new String[1];
        VideoRecorder recorder = new VideoRecorder();
        recorder.setVideoSize(64, 48);
        recorder.setEGLSurfaceWrapper(new EglSurface(EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY),
                EGL14.EGL_NO_CONTEXT, null, null));
        recorder.setRecordListener(new MuxerWrapper.IRecordListener() {
            @Override
            public void onRecordFrame(long curUs) {
                frames.incrementAndGet();
            }

            @Override
            public void onRecordStart() {
                started.countDown();
            }

            @Override
            public void onRecordStop(String path) {
                savedPath[0] = path;
                stopped.countDown();
            }
        });
        // init runs before startRecording.
        recorder.init();

        recorder.startRecording(null, output.getPath());
        TextureObject cameraFrame = new TextureObject(1);
        // At most ten tries 50 ms apart, ending early once three frames are counted.
        for (int i = 0; i < 10 && frames.get() < 3; i++) {
            recorder.encodeFrame(cameraFrame);
            Thread.sleep(50);
        }
        // onRecordStart must have arrived before stopRecording is called.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        recorder.stopRecording();

        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        assertEquals(VideoRecorder.STATE_STOPPED, recorder.getRecordingState());
        // The stop callback names the path given to startRecording.
        assertEquals(output.getPath(), savedPath[0]);
        assertTrue(frames.get() >= 3);
        // the video samples (a 64x48 frame fills the codec's 512-byte buffer) plus the microphone's
        assertTrue(output.length() > frames.get() * 512);
    }
}
