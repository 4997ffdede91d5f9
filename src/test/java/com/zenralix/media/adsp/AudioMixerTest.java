/*
 * Tests AudioMixer's pull-based mixing: each Source's handler fills byte buffers with 16-bit
 * little-endian samples, and process hands mixed shorts to a callback in chunks of the requested
 * frame count until it is stopped or no source plays. The three tests cover gain with a looping
 * source, clipping of the sum to 16 bits with mono sources spread over two output channels, and a
 * source at four times the mixer rate reduced to every fourth sample.
 */
package com.zenralix.media.adsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AudioMixerTest {

    /**
     * A 44.1 kHz mono 16-bit source playing the given samples.
     */
    static class SamplesSource extends Source {
        SamplesSource(AudioMixer mixer, final short... samples) {
            super(mixer);
            addToMixer(new EventHandler() {
                int next = 0;

                @Override
                public int onRead(byte[] buffer) {
                    int count = 0;
                    // The second bound stops before a buffer with room for only half a sample.
                    while (next < samples.length && count + 2 <= buffer.length) {
                        // Low byte first, then high byte: little-endian order.
                        buffer[count++] = (byte) samples[next];
                        buffer[count++] = (byte) (samples[next++] >> 8);
                    }
                    // A partly filled last read still returns its bytes; only the next, empty read
                    // returns -1 to mark the end.
                    return count == 0 ? -1 : count;
                }

                @Override
                public void onRewind() {
                    // Rewinding restarts from the first sample, which a looping source needs.
                    next = 0;
                }
            }, 44100, 1, 16, 2);
        }
    }

    private static List<short[]> mix(AudioMixer mixer, int frames, final int maxChunks) {
        final List<short[]> chunks = new ArrayList<>();
        mixer.process(new AudioMixer.AudioMixerCallback() {
            @Override
            public void onAudioSamples(short[] samples) {
                chunks.add(samples);
                if (chunks.size() == maxChunks) {
                    // Stopping from inside the callback ends process; the looping music in the
                    // first test would otherwise never run out.
                    mixer.stop();
                }
            }

            @Override
            public void onAudioFinished() {
            }
        }, frames);
        // The chunks are read right after process returns, so the test expects process to run on
        // the calling thread.
        return chunks;
    }

    @Test
    public void mixesTwoSourcesWithGainLoopingOneUntilTheOtherEnds() {
        AudioMixer mixer = new AudioMixer(44100, 1);
        Source music = new SamplesSource(mixer, (short) 1000, (short) 2000, (short) 3000);
        music.setLoop(true);
        music.setGain(0.5);
        Source voice = new SamplesSource(mixer, (short) 100, (short) -100, (short) 100, (short) -100, (short) 100);
        music.play();
        voice.play();

        List<short[]> chunks = mix(mixer, 4, 2);

        // Music at gain 0.5 repeats 500, 1000, 1500; adding the voice gives 600, 900, 1600, then
        // 400 from the looped 500 minus 100.
        assertArrayEquals(new short[]{600, 900, 1600, 400}, chunks.get(0));
        // The voice's fifth sample gives 1000 + 100 = 1100; after that the music plays alone.
        assertArrayEquals(new short[]{1100, 1500, 500, 1000}, chunks.get(1));
        assertEquals(Source.State.STATE_STOPPED, voice.getState());
        assertEquals(Source.State.STATE_PLAYING, music.getState());
    }

    @Test
    public void clipsTheSumToSixteenBitsAndFinishesWhenNothingPlays() {
        AudioMixer mixer = new AudioMixer(44100, 2);
        Source a = new SamplesSource(mixer, (short) 30000, (short) -30000);
        Source b = new SamplesSource(mixer, (short) 30000, (short) -30000);
        a.play();
        b.play();

        List<short[]> chunks = mix(mixer, 2, 10);

        // One chunk and no stop call: process ends by itself once both sources have run out.
        assertEquals(1, chunks.size());
        // 30000 + 30000 clips to 32767 and -60000 to -32768, each written to both channels.
        assertArrayEquals(new short[]{32767, 32767, -32768, -32768}, chunks.get(0));
    }

    @Test
    public void playsASourceOfMoreThanTwiceTheMixerRateToItsEnd() {
        AudioMixer mixer = new AudioMixer(11025, 1);
        short[] ramp = new short[40];
        for (int i = 0; i < ramp.length; i++) {
            ramp[i] = (short) (i * 100);
        }
        Source source = new SamplesSource(mixer, ramp);
        source.play();

        // Forty input samples at a quarter of the rate give ten outputs, so two chunks of five.
        List<short[]> chunks = mix(mixer, 5, 10);

        // every fourth sample of the 44.1 kHz ramp
        assertEquals(2, chunks.size());
        assertArrayEquals(new short[]{0, 400, 800, 1200, 1600}, chunks.get(0));
        assertArrayEquals(new short[]{2000, 2400, 2800, 3200, 3600}, chunks.get(1));
        assertEquals(Source.State.STATE_STOPPED, source.getState());
    }
}
