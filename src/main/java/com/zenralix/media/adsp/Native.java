/*
 * Mixers and sources are both named by handles from one counter and kept in static maps, so every
 * call names the mixer first and then the source. The thread that calls process pulls each block.
 * It walks the mixer's voices, and each playing voice runs fill to pull bytes from its handler,
 * turns them into shorts, and resamples them into a double sum. Control calls only set volatile
 * fields that the next process reads. A stop, or the data running out, leaves the handler's rewind
 * for that same thread to do.
 */
package com.zenralix.media.adsp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The mixer engine, in Java: handles stand for mixers and sources. Each source pulls its PCM
 * through its EventHandler, is resampled to the mixer's rate (linear interpolation), converted to
 * the mixer's channel count, scaled by its gain and summed; the sum is clipped to 16 bits. A looping
 * source rewinds its data when it runs out and goes on without a gap; any other source stops at its
 * end. Pan, pitch, position, length and the SoundTouch controls are not part of this engine.
 */
final class Native
{
    /**
     * The values sourceState returns; a new voice starts stopped, so it plays only after play().
     */
    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    /**
     * One counter for mixers and sources alike, starting at 1, so 0 is never a handle and
     * newSource can return it as a refusal.
     */
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Mixer> mixers = new ConcurrentHashMap<>();

    private static final class Mixer
    {
        final int sampleRate;
        final int channelCount;
        /**
         * Keyed by source handle; iterating a ConcurrentHashMap while another thread adds or
         * removes voices does not throw ConcurrentModificationException.
         */
        final Map<Long, Voice> voices = new ConcurrentHashMap<>();

        Mixer(int sampleRate, int channelCount)
        {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
        }
    }

    private static final class Voice
    {
        final EventHandler handler;
        final int sampleRate;
        final int channelCount;
        final int bitsPerSample;
        /**
         * Sized for frameCount frames in the source's own format, e.g. 1024 frames × 2 channels ×
         * 16 bits / 8 = 4096 bytes; each onRead fills at most this much.
         */
        final byte[] readBuffer;
        /**
         * Written by the control calls on any thread and read by the mixing thread, hence
         * volatile.
         */
        volatile int state = STATE_STOPPED;
        volatile boolean loop = false;
        volatile double gain = 1.0;
        volatile boolean rewindPending = false;
        // decoded frames not yet played, interleaved; position is the fractional read frame
        short[] samples = new short[0];
        /**
         * Count of valid frames in samples; after each fill samples.length equals frames ×
         * channelCount.
         */
        int frames = 0;
        /**
         * Counts from the start of samples, not of the data, and grows by step per output frame;
         * fill drops the frames before it and shifts it back.
         */
        double position = 0;
        /**
         * Set once the data is over and no rewind applies; only restart clears it.
         */
        boolean ended = false;

        Voice(EventHandler handler, int sampleRate, int frameCount, int channelCount, int bitsPerSample)
        {
            this.handler = handler;
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
            this.bitsPerSample = bitsPerSample;
            this.readBuffer = new byte[frameCount * channelCount * bitsPerSample / 8];
        }

        /**
         * Reads until at least count frames are buffered or the data has ended.
         */
        void fill(int count)
        {
            // Reset as soon as real frames arrive, so a looping voice may rewind again each time
            // it reaches its end.
            boolean rewound = false;
            while (frames < count && !ended) {
                int bytes = handler.onRead(readBuffer);
                if (bytes < 0) {
                    // a loop that just rewound and still has nothing is empty: end it
                    if (loop && !rewound) {
                        handler.onRewind();
                        rewound = true;
                    }
                    else {
                        ended = true;
                    }
                    continue;
                }
                int bytesPerSample = bitsPerSample / 8;
                // Bytes short of a whole frame are ignored: 4095 bytes of 16-bit stereo give 1023
                // frames.
                int newFrames = bytes / (bytesPerSample * channelCount);
                // A read of zero bytes, or of less than one frame, just reads again.
                if (newFrames == 0) {
                    continue;
                }
                rewound = false;
                // Frames already passed are dropped before the new ones are appended. With frames
                // 10 and position 7.5, start is 7 and keep is 3; the min holds start within frames
                // when position has run past the end.
                int start = Math.min((int) position, frames);
                int keep = frames - start;
                short[] merged = new short[(keep + newFrames) * channelCount];
                System.arraycopy(samples, start * channelCount, merged, 0, keep * channelCount);
                for (int i = 0; i < newFrames * channelCount; i++) {
                    int sample;
                    if (bytesPerSample == 2) {
                        // 16-bit little-endian: the low byte is masked to unsigned, and the high
                        // byte keeps its sign through the shift, e.g. 0x34, 0xFE gives -512 | 52 =
                        // -460.
                        sample = (readBuffer[i * 2] & 0xff) | (readBuffer[i * 2 + 1] << 8);
                    }
                    else {
                        // 8-bit PCM is unsigned around 128 and is widened to 16 bits: 255 becomes
                        // 32512 and 0 becomes -32768.
                        sample = ((readBuffer[i] & 0xff) - 128) << 8;
                    }
                    merged[keep * channelCount + i] = (short) sample;
                }
                samples = merged;
                frames = keep + newFrames;
                // Both position and the caller's target count were in the old indexing, so both
                // shift down by the dropped frames.
                position -= start;
                count -= start;
            }
        }

        /**
         * Runs only from mixInto, so onRewind is called on the same thread as onRead; the buffered
         * frames of the old pass are thrown away.
         */
        void restart()
        {
            handler.onRewind();
            samples = new short[0];
            frames = 0;
            position = 0;
            ended = false;
        }

        /**
         * Linear interpolation between a frame and the next, e.g. 100 and 200 at fraction 0.25
         * give 125; the last buffered frame has no successor and is returned as is.
         */
        double sample(int frame, int channel, double fraction)
        {
            int a = samples[frame * channelCount + channel];
            if (frame + 1 >= frames) {
                return a;
            }
            int b = samples[(frame + 1) * channelCount + channel];
            return a + (b - a) * fraction;
        }

        /**
         * Adds up to frameCount output frames to mix and tells whether it added any; stops the voice
         * at the end of its data.
         */
        boolean mixInto(double[] mix, int frameCount, int mixRate, int mixChannels)
        {
            // Set by stop() or by an earlier end of data, so a stopped voice starts from the
            // beginning when played again.
            if (rewindPending) {
                rewindPending = false;
                restart();
            }
            // Source frames per output frame: 22050 into 44100 gives 0.5, so each source frame
            // feeds two output frames; 48000 into 44100 gives about 1.088.
            double step = (double) sampleRate / mixRate;
            for (int f = 0; f < frameCount; f++) {
                // Interpolation needs the frame at position and the one after it, hence +2.
                fill((int) position + 2);
                int frame = (int) position;
                // Nothing at position even after fill means the data is over. A block cut short
                // still counts as having played when at least one frame was written.
                if (frame >= frames) {
                    state = STATE_STOPPED;
                    rewindPending = true;
                    return f > 0;
                }
                double fraction = position - frame;
                double left = sample(frame, 0, fraction);
                // A mono source feeds the same value to left and right.
                double right = channelCount > 1 ? sample(frame, 1, fraction) : left;
                if (mixChannels == 1) {
                    // A mono mixer gets the average of the two channels. With more than two mixer
                    // channels, only the first two of each frame receive data.
                    mix[f] += (left + right) / 2 * gain;
                }
                else {
                    mix[f * mixChannels] += left * gain;
                    mix[f * mixChannels + 1] += right * gain;
                }
                position += step;
            }
            return true;
        }
    }

    /**
     * Looks the voice up through its mixer's map, not in a global one.
     */
    private static Voice voice(long mixer, long source)
    {
        return mixers.get(mixer).voices.get(source);
    }

    static long newMixer(int sampleRate, int channelCount)
    {
        long handle = nextHandle.getAndIncrement();
        mixers.put(handle, new Mixer(sampleRate, channelCount));
        return handle;
    }

    static long newSource(long mixer, EventHandler handler, int sampleRate, int frameCount, int channelCount,
                          int bitsPerSample)
    {
        Mixer m = mixers.get(mixer);
        // channelCount and bitsPerSample are not checked here; a refused source gets 0, which no
        // handle equals.
        if (m == null || handler == null || sampleRate <= 0 || frameCount <= 0) {
            return 0;
        }
        long handle = nextHandle.getAndIncrement();
        m.voices.put(handle, new Voice(handler, sampleRate, frameCount, channelCount, bitsPerSample));
        return handle;
    }

    static void destroySource(long mixer, long source)
    {
        mixers.get(mixer).voices.remove(source);
    }

    /**
     * Mixes frameCount frames of every playing source into out; false (out untouched) when no source
     * had anything left to play and none is paused.
     */
    static boolean process(long mixer, short[] out, int frameCount)
    {
        Mixer m = mixers.get(mixer);
        // Sums in doubles so that several loud sources do not wrap around; clipping is done once,
        // at the end.
        double[] mix = new double[frameCount * m.channelCount];
        boolean active = false;
        for (Voice v : m.voices.values()) {
            // A paused voice adds nothing, but it keeps the mixer reporting active so output goes
            // on, silent for that voice.
            if (v.state == STATE_PAUSED) {
                active = true;
            }
            else if (v.state == STATE_PLAYING && v.mixInto(mix, frameCount, m.sampleRate, m.channelCount)) {
                active = true;
            }
        }
        // With nothing active, out keeps whatever it held before.
        if (!active) {
            return false;
        }
        for (int i = 0; i < mix.length; i++) {
            // Rounds, then clamps to the 16-bit range: 40000.4 becomes 32767 and -12.5 rounds to
            // -12.
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(mix[i])));
        }
        return true;
    }

    static int sourceState(long mixer, long source)
    {
        return voice(mixer, source).state;
    }

    static void play(long mixer, long source)
    {
        // Resumes from the kept position after a pause; after a stop or a natural end, the pending
        // rewind restarts the data in the next block.
        voice(mixer, source).state = STATE_PLAYING;
    }

    static void pause(long mixer, long source)
    {
        // Position and buffered frames stay as they are, so play continues where the voice left
        // off.
        voice(mixer, source).state = STATE_PAUSED;
    }

    /**
     * Stops the source; the next play() starts it from the beginning.
     */
    static void stop(long mixer, long source)
    {
        Voice v = voice(mixer, source);
        v.state = STATE_STOPPED;
        // The rewind itself waits for the mixing thread; here only the flag is set.
        v.rewindPending = true;
    }

    static void setGain(long mixer, long source, double gain)
    {
        // Multiplies every sample of this source before it is summed: 0.5 halves its level.
        voice(mixer, source).gain = gain;
    }

    static void setLoop(long mixer, long source, boolean loop)
    {
        // Read by fill each time the data runs out, so a change applies at the next end.
        voice(mixer, source).loop = loop;
    }

    private static UnsupportedOperationException unsupported()
    {
        return new UnsupportedOperationException("not part of the Java mixer");
    }

    /**
     * Each of the calls from here on throws UnsupportedOperationException, whatever its arguments.
     */
    static void setPan(long mixer, long source, double pan)
    {
        throw unsupported();
    }

    static void setPitch(long mixer, long source, double pitch)
    {
        throw unsupported();
    }

    static double lengthInSeconds(long mixer, long source)
    {
        throw unsupported();
    }

    static double positionInSeconds(long mixer, long source)
    {
        throw unsupported();
    }

    static void setSoundProcessingEnabledLocked(long mixer, long source, boolean enabled)
    {
        throw unsupported();
    }

    static void stFlushLocked(long mixer, long source)
    {
        throw unsupported();
    }

    static void setSTPitchLocked(long mixer, long source, double value)
    {
        throw unsupported();
    }

    static void setSTPitchOctavesLocked(long mixer, long source, double value)
    {
        throw unsupported();
    }

    static void setSTPitchSemiTonesLocked(long mixer, long source, double value)
    {
        throw unsupported();
    }

    static void setRateLocked(long mixer, long source, double value)
    {
        throw unsupported();
    }

    static void setRateChangeLocked(long mixer, long source, double value)
    {
        throw unsupported();
    }

    static void setTempoLocked(long mixer, long source, double value)
    {
        throw unsupported();
    }

    static void setTempoChangeLocked(long mixer, long source, double value)
    {
        throw unsupported();
    }
}
