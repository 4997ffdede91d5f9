/*
 * Lazily creates one shared SoundPool holding the shutter sound and plays it on demand.
 */
package com.zalbevan.camera.utility;

import android.media.AudioManager;
import android.media.SoundPool;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;

public class SoundPlayer {

    public static SoundPlayer instance;

    private int soundId = 0;
    private SoundPool soundPool;

    private SoundPlayer() {
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        // SoundPool.load is asynchronous, so a play call before loading finishes may produce no
        // sound.
        soundId = soundPool.load(CameraApp.getInstance(), R.raw.shutter, 1);
    }

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void play() {
        // Full volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }
}
