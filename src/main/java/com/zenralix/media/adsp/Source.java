/*
 * Wraps one native mixer source, named by a long handle, that belongs to an AudioMixer. The mixer
 * builds it through the protected constructor. addToMixer then checks the PCM format, creates the
 * native source and registers it with the mixer. Plain setters cache their value in a field, which
 * the getters return, and forward it to the native source. The SoundTouch calls and flush instead
 * hold the mixer's shared lock around their native call. release unregisters and destroys the
 * native source once, and finalize calls it as a fallback.
 */
package com.zenralix.media.adsp;

import java.util.concurrent.locks.ReentrantLock;

public class Source
{
    private static final String TAG = "AudioMixer";
    private AudioMixer audioMixer;
    /**
     * Zero means no native source exists yet or it was released; addToMixer sets it and release
     * puts it back to zero.
     */
    private long handle;
    /**
     * Taken from the mixer in the constructor, so every source of one mixer shares it; it is held
     * only around the native calls whose names end in Locked.
     */
    private ReentrantLock lock;
    private boolean loop;
    /**
     * These three hold only what was last set from Java, starting at gain 1.0, pan 0.0 and pitch
     * 1.0; the getters never read them back from the native side.
     */
    private double gain;
    private double pan;
    private double pitch;
    /**
     * The format fields stay 0 until addToMixer passes its checks, and are kept even if native
     * creation then fails.
     */
    private int bitsPerSample;
    private int channelCount;
    private int frameCount;
    private int sampleRate;

    public enum State {
        STATE_STOPPED, STATE_PLAYING, STATE_PAUSED
    }

    protected Source(AudioMixer mixer)
    {
        this.handle = 0;
        this.loop = false;
        this.gain = 1.0;
        this.pan = 0.0;
        this.pitch = 1.0;
        this.audioMixer = mixer;
        this.lock = mixer.getLock();
    }

    /**
     * Rejects anything but 1 or 2 channels and 8 or 16 bits before touching native code, so 6
     * channels or 24 bits return false with no handle made. A zero handle from the native side
     * also returns false. Only a nonzero handle leads to performAddSource.
     */
    protected boolean addToMixer(EventHandler handler, int sampleRate, int channelCount, int bitsPerSample,
                                 int frameCount)
    {
        // only mono and stereo sources are supported
        if (channelCount < 1 || channelCount > 2) {
            return false;
        }

        if (bitsPerSample != 8 && bitsPerSample != 16) {
            return false;
        }

        this.sampleRate = sampleRate;
        this.frameCount = frameCount;
        this.channelCount = channelCount;
        this.bitsPerSample = bitsPerSample;

        // The native call takes frameCount before channelCount, unlike this method's parameter
        // order.
        this.handle = Native.newSource(audioMixer.getHandle(), handler, sampleRate, frameCount, channelCount,
                bitsPerSample);

        if (this.handle == 0) {
            return false;
        }

        audioMixer.performAddSource(this);

        return true;
    }

    public void enableSoundTouch(boolean enabled)
    {
        lock.lock();
        try {
            Native.setSoundProcessingEnabledLocked(audioMixer.getHandle(), handle, enabled);
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Calling release again here does nothing when the handle is already zero.
     */
    @Override
    protected void finalize() throws Throwable
    {
        release();
    }

    protected void flush()
    {
        lock.lock();
        try {
            Native.stFlushLocked(audioMixer.getHandle(), handle);
        }
        finally {
            lock.unlock();
        }
    }

    public int getBitsPerSample()
    {
        return bitsPerSample;
    }

    public int getChannelCount()
    {
        return channelCount;
    }

    public int getFrameCount()
    {
        return frameCount;
    }

    public double getGain()
    {
        return gain;
    }

    /**
     * Asked of the native source on each call rather than cached, like getPositionInSeconds.
     */
    public double getLengthInSeconds()
    {
        return Native.lengthInSeconds(audioMixer.getHandle(), handle);
    }

    public double getPan()
    {
        return pan;
    }

    public double getPitch()
    {
        return pitch;
    }

    public double getPositionInSeconds()
    {
        return Native.positionInSeconds(audioMixer.getHandle(), handle);
    }

    public int getSampleRate()
    {
        return sampleRate;
    }

    /**
     * Native state 0 maps to stopped and 1 to playing; any other value, not only 2, is reported as
     * paused.
     */
    public Source.State getState()
    {
        switch (Native.sourceState(audioMixer.getHandle(), handle)) {
            case 0:
                return Source.State.STATE_STOPPED;
            case 1:
                return Source.State.STATE_PLAYING;
        }
        return Source.State.STATE_PAUSED;
    }

    public boolean isLoop()
    {
        return loop;
    }

    public void pause()
    {
        Native.pause(audioMixer.getHandle(), handle);
    }

    public void play()
    {
        Native.play(audioMixer.getHandle(), handle);
    }

    /**
     * Unregisters from the mixer before destroying the native source, then zeroes the handle so
     * later calls, including the one from finalize, skip the body.
     */
    public void release()
    {
        if (handle != 0) {
            audioMixer.performReleaseSource(this);
            Native.destroySource(audioMixer.getHandle(), handle);
            handle = 0;
        }
    }

    /**
     * Setters store the value first and then pass it on; they do not take the lock and do not
     * check whether the handle is zero.
     */
    public void setGain(double value)
    {
        gain = value;
        Native.setGain(audioMixer.getHandle(), handle, gain);
    }

    public void setLoop(boolean value)
    {
        loop = value;
        Native.setLoop(audioMixer.getHandle(), handle, loop);
    }

    public void setPan(double pan)
    {
        this.pan = pan;
        Native.setPan(audioMixer.getHandle(), handle, pan);
    }

    public void setPitch(double value)
    {
        pitch = value;
        Native.setPitch(audioMixer.getHandle(), handle, pitch);
    }

    /**
     * Same pattern as the other SoundTouch setters: the try/finally releases the shared lock even
     * if the native call throws.
     */
    public void setSoundTouchPitch(double pitch)
    {
        lock.lock();
        try {
            Native.setSTPitchLocked(audioMixer.getHandle(), handle, pitch);
        }
        finally {
            lock.unlock();
        }
    }

    public void setSoundTouchPitchOctaves(double octaves)
    {
        lock.lock();
        try {
            Native.setSTPitchOctavesLocked(audioMixer.getHandle(), handle, octaves);
        }
        finally {
            lock.unlock();
        }
    }

    public void setSoundTouchPitchSemiTones(double semiTones)
    {
        lock.lock();
        try {
            Native.setSTPitchSemiTonesLocked(audioMixer.getHandle(), handle, semiTones);
        }
        finally {
            lock.unlock();
        }
    }

    public void setSoundTouchRate(double rate)
    {
        lock.lock();
        try {
            Native.setRateLocked(audioMixer.getHandle(), handle, rate);
        }
        finally {
            lock.unlock();
        }
    }

    public void setSoundTouchRateChange(double rateChange)
    {
        lock.lock();
        try {
            Native.setRateChangeLocked(audioMixer.getHandle(), handle, rateChange);
        }
        finally {
            lock.unlock();
        }
    }

    public void setSoundTouchTempo(double tempo)
    {
        lock.lock();
        try {
            Native.setTempoLocked(audioMixer.getHandle(), handle, tempo);
        }
        finally {
            lock.unlock();
        }
    }

    public void setSoundTouchTempoChange(double tempoChange)
    {
        lock.lock();
        try {
            Native.setTempoChangeLocked(audioMixer.getHandle(), handle, tempoChange);
        }
        finally {
            lock.unlock();
        }
    }

    public void stop()
    {
        Native.stop(audioMixer.getHandle(), handle);
    }
}
