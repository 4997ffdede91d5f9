/*
 * Measures download speed in bytes per millisecond, so a value of 1 means 1000 bytes per second.
 * start records the byte count and time at the start of a run. update refreshes a sampled speed at
 * most once per minInterval milliseconds, and end replaces it with the average over the whole run.
 * reset clears the sample window, so the next update sets a new baseline.
 */
package com.zalbevan.camera.download;

import android.os.SystemClock;

public class SpeedCalculator implements SpeedMonitor, SpeedLookup {
    private int minInterval = 1000;
    private int speed;
    /**
     * Time when start was called; end measures the whole run from here.
     */
    private long lastTime;
    private long startBytes;
    private long lastBytes;
    /**
     * Start of the current sampling window; 0 means update has not set a baseline yet.
     */
    private long startTime;

    @Override
    public void setMinInterval(int interval) {
        this.minInterval = interval;
    }

    @Override
    public void start(long currentBytes) {
        this.lastTime = SystemClock.uptimeMillis();
        this.startBytes = currentBytes;
    }

    @Override
    public void update(long currentBytes) {
        // A non-positive interval turns sampling off.
        if (this.minInterval <= 0) {
            return;
        }

        int updatedSpeed = 0;
        boolean needCommit = false;
        if (this.startTime != 0L) {
            long interval = SystemClock.uptimeMillis() - this.startTime;
            // Commits when the window has lasted minInterval, or after any elapsed time while no
            // speed is known yet. Example: 10000 bytes at window start, 30000 now and 1000 ms
            // elapsed give 20.
            if (interval >= this.minInterval || this.speed == 0 && interval > 0L) {
                needCommit = true;
                updatedSpeed = (int) ((currentBytes - this.lastBytes) / interval);
                // Clamps at 0 in case the byte count went backwards.
                updatedSpeed = Math.max(0, updatedSpeed);
                this.speed = updatedSpeed;
            }
        } else {
            needCommit = true;
        }

        // Only a committed sample moves the window, so between commits the window keeps growing
        // from the same baseline.
        if (needCommit) {
            this.lastBytes = currentBytes;
            this.startTime = SystemClock.uptimeMillis();
        }

    }

    @Override
    public void end(long allBytes) {
        // Does nothing if start was never called.
        if (this.lastTime <= 0L) {
            return;
        }

        long sofarBytes = allBytes - this.startBytes;
        // Clearing the window makes the next update set a new baseline instead of measuring across
        // the end.
        this.startTime = 0L;
        long allMs = SystemClock.uptimeMillis() - this.lastTime;
        // With no elapsed time the byte count itself is used. Example: 0 bytes at start and
        // 5000000 at end after 2000 ms give 2500.
        if (allMs <= 0L) {
            this.speed = (int) sofarBytes;
        } else {
            this.speed = (int) (sofarBytes / allMs);
        }
    }

    @Override
    public void reset() {
        this.speed = 0;
        this.startTime = 0L;
    }

    @Override
    public int getSpeed() {
        return this.speed;
    }


}
