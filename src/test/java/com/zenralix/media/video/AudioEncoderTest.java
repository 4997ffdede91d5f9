/*
 * Checks that AudioEncoder.encode splits a short array larger than one codec input buffer over
 * several buffers, stamping each with the base time plus the duration of the frames before it. The
 * codec is Robolectric's shadow encoder, built and started by hand and put in the encoder's field,
 * with the state set to started directly.
 */
package com.zenralix.media.video;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioEncoderTest {

    @Test
    public void chunksOfOneShortArrayAreStampedByTheirSampleOffset() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "4");
        AudioEncoder encoder = new AudioEncoder(new MuxerWrapper(file.getPath(), null), 2);
        encoder.mMediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        encoder.mMediaCodec.configure(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.mMediaCodec.start();
        encoder.setState(MediaEncoder.STATE_STARTED);

        // the codec's input buffers hold 512 bytes: 256 shorts, 128 stereo frames each
        encoder.encode(new short[600], 600, 1000000);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The first dequeue reports the format change; the buffers follow in input order.
        assertEquals(MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, encoder.mMediaCodec.dequeueOutputBuffer(info, 0));
        // 600 shorts fill buffers of 256, 256 and 88; offsets of 128 and 256 frames give 2902 and
        // 5804 microseconds after integer division, so the encoder must truncate the same way.
        long[] expected = {1000000, 1000000 + 128 * 1000000L / 44100, 1000000 + 256 * 1000000L / 44100};
        for (long us : expected) {
            encoder.mMediaCodec.dequeueOutputBuffer(info, 0);
            assertEquals(us, info.presentationTimeUs);
        }
    }
}
