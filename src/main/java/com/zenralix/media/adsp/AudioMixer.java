package com.zenralix.media.adsp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Mixes its sources into 16-bit PCM at one sample rate and channel count. process() runs on the
 * caller's thread until every source has stopped or stop() is called.
 */
public class AudioMixer
{
    public interface AudioMixerCallback
    {
        /**
         * One chunk of mixed interleaved samples (frameCount frames).
         */
        void onAudioSamples(short[] samples);

        void onAudioFinished();
    }

    private final ReentrantLock lock = new ReentrantLock();
    private final List<Source> sources = new ArrayList<>();
    private final int channelCount;
    private final long handle;
    private volatile boolean stopped = false;

    public AudioMixer(int sampleRate, int channelCount)
    {
        this.channelCount = channelCount;
        this.handle = Native.newMixer(sampleRate, channelCount);
    }

    public ReentrantLock getLock()
    {
        return lock;
    }

    public long getHandle()
    {
        return handle;
    }

    void performAddSource(Source source)
    {
        synchronized (sources) {
            sources.add(source);
        }
    }

    void performReleaseSource(Source source)
    {
        synchronized (sources) {
            sources.remove(source);
        }
    }

    public void process(AudioMixerCallback callback, int frameCount)
    {
        short[] samples = new short[frameCount * channelCount];
        while (!stopped) {
            boolean active;
            lock.lock();
            try {
                active = Native.process(handle, samples, frameCount);
            }
            finally {
                lock.unlock();
            }
            if (!active) {
                break;
            }
            callback.onAudioSamples(samples.clone());
        }
        callback.onAudioFinished();
    }

    public void stop()
    {
        stopped = true;
    }
}
