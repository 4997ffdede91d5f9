/*
 * Tests how MuxerWrapper coordinates several encoders. Both encoders are constructed on the muxer
 * before either starts; the muxer should start only once each has added its track and called
 * onEncoderStart, and finish only when the last one stops. The listener logs each callback as a
 * string, so the order of start, frame and stop events can be compared as one list. A second test
 * cancels a running recording and expects no stop callback and no file.
 */
package com.zenralix.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MuxerWrapperTest {

    private final List<String> events = new ArrayList<>();
    private final MuxerWrapper.IRecordListener listener = new MuxerWrapper.IRecordListener() {
        @Override
        public void onRecordFrame(long curUs) {
            events.add("frame " + curUs);
        }

        @Override
        public void onRecordStart() {
            events.add("start");
        }

        @Override
        public void onRecordStop(String path) {
            events.add("stop " + path);
        }
    };

    /**
     * prepare does nothing, so no codec is made and only the muxer's bookkeeping runs.
     */
    private static MediaEncoder encoder(MuxerWrapper muxer) {
        return new MediaEncoder(muxer) {
            @Override
            public void prepare() {
            }
        };
    }

    /**
     * Offset 0, size 4, the given time in microseconds and no flags, so each sample writes four
     * bytes.
     */
    private static MediaCodec.BufferInfo sample(long us) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, 4, us, 0);
        return info;
    }

    @Test
    public void startsWhenEveryEncoderHasItsTrackAndFinishesWhenAllStopped() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoCache/2");
        MuxerWrapper muxer = new MuxerWrapper(file.getPath(), listener);
        MediaEncoder video = encoder(muxer);
        MediaEncoder audio = encoder(muxer);

        int videoTrack = muxer.addTrack(MediaFormat.createVideoFormat("video/avc", 64, 48));
        muxer.onEncoderStart(video);
        // Only one of the two encoders has started, so the muxer waits.
        assertFalse(muxer.isStarted());
        int audioTrack = muxer.addTrack(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));
        muxer.onEncoderStart(audio);
        assertTrue(muxer.isStarted());

        muxer.writeSampleData(videoTrack, ByteBuffer.allocate(4), sample(33000));
        muxer.writeSampleData(audioTrack, ByteBuffer.allocate(4), sample(23000));
        muxer.onEncoderStop(video);
        // Still only the start and frame events, since one encoder is still running.
        assertEquals(2, events.size());
        muxer.onEncoderStop(audio);

        // Only the video sample raised a frame event; the audio sample at 23000 did not.
        assertEquals(List.of("start", "frame 33000", "stop " + file.getPath()), events);
        // Two 4-byte samples and nothing more.
        assertEquals(8, file.length());
    }

    @Test
    public void cancelledRecordingIsDeleted() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoCache/3");
        MuxerWrapper muxer = new MuxerWrapper(file.getPath(), listener);
        MediaEncoder video = encoder(muxer);
        muxer.addTrack(MediaFormat.createVideoFormat("video/avc", 64, 48));
        muxer.onEncoderStart(video);
        // The cancel comes before the last encoder stops.
        muxer.cancel();
        muxer.onEncoderStop(video);

        assertEquals(List.of("start"), events);
        assertFalse(file.exists());
    }
}
