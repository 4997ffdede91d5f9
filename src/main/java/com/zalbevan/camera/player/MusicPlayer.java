/*
 * Plays one audio Uri at a time through a single shared MediaPlayer and reports each step to
 * listeners as an integer state. play(Uri, boolean) releases any previous player, creates a new
 * one and starts asynchronous preparation. onPrepared then seeks to startPosition and resumes when
 * startWhenPrepared is set. setDataSource prepares without starting, and play(int) starts playback
 * later or stores the start point if preparation is still pending. Only notifyListeners writes
 * state.
 */
package com.zalbevan.camera.player;

import android.media.MediaPlayer;
import android.net.Uri;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.rx.EmptyErrorAction;
import com.zalbevan.camera.rx.RxHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {
    public static MusicPlayer instance;
    private List<PlaybackListener> listeners;
    private MediaPlayer player;
    private PlayerEventListener eventListener = new PlayerEventListener();
    /**
     * State codes as set here: 1 created, 2 data source set, 3 preparing, 4 prepared, 5 started, 6
     * paused, 7 stopped, 8 completed, 9 released, 10 error, and 0 before any call.
     */
    private int state = 0;
    private Uri uri;

    private class PlayerEventListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            MusicPlayer.this.notifyListeners(mp, MusicPlayer.this.uri, 8);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            MusicPlayer.this.notifyListeners(mp, MusicPlayer.this.uri, 10);
            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            MusicPlayer.this.notifyListeners(mp, MusicPlayer.this.uri, 4);
            if (startWhenPrepared) {
                mp.seekTo(startPosition);
                MusicPlayer.this.resume();
            }
        }
    }

    public interface PlaybackListener {
        void onStateChanged(MediaPlayer mediaPlayer, Uri uri, int i);
    }

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    private void notifyListeners(MediaPlayer mp, Uri uri, int state) {
        this.state = state;
        if (this.listeners != null) {
            for (PlaybackListener l : this.listeners) {
                l.onStateChanged(mp, uri, state);
            }
        }
    }

    private void release() {
        if (this.player != null) {
            if (this.player.isPlaying()) {
                this.player.stop();
                notifyListeners(this.player, this.uri, 7);
            }
            // The field is cleared before state 9 is reported, so listeners see isPlaying as
            // false. The old instance's release() runs inside an Observable given to
            // RxHelper.subscribeAsyncWithError, and its errors go to EmptyErrorAction.
            final MediaPlayer mp = this.player;
            this.player = null;
            notifyListeners(mp, this.uri, 9);
            RxHelper.subscribeAsyncWithError(Observable.just(mp).map(new Func1<MediaPlayer, Boolean>() {
                @Override
                public Boolean call(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    return Boolean.valueOf(true);
                }
            }), new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                }
            }, new EmptyErrorAction());
        }
        this.uri = null;
    }

    public void addListener(PlaybackListener included) {
        // The list is created on the first add and dropped when it empties, so notifyListeners
        // checks for null. Adding a listener twice gets it notified twice, and removeListener
        // takes out one occurrence.
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(included);
    }

    public int getState() {
        return this.state;
    }

    public Uri getUri() {
        return this.uri;
    }

    public boolean isPlaying() {
        return this.player != null ? this.player.isPlaying() : false;
    }

    public boolean play(Uri uri, boolean loop) {
        // Reset before release, so a new play starts from 0 once prepared, even after an earlier
        // play(int) stored another position.
        startWhenPrepared = true;
        startPosition = 0;
        release();
        try {
            this.player = new MediaPlayer();
            this.uri = uri;
            // States 1 to 3 are reported synchronously here; state 4 or 10 arrives later through
            // eventListener.
            notifyListeners(this.player, this.uri, 1);
            this.player.setDataSource(CameraApp.getInstance(), uri);
            notifyListeners(this.player, this.uri, 2);
            this.player.setLooping(loop);
            this.player.setOnCompletionListener(this.eventListener);
            this.player.setOnErrorListener(this.eventListener);
            this.player.setOnBufferingUpdateListener(this.eventListener);
            this.player.setOnPreparedListener(this.eventListener);
            this.player.prepareAsync();
            notifyListeners(this.player, this.uri, 3);
        } catch (Exception e) {
            notifyListeners(this.player, this.uri, 10);
            if (this.player != null) {
                this.player.release();
            }
            this.player = null;
            this.uri = null;
            e.printStackTrace();
        }
        return this.player != null;
    }

    public boolean pause() {
        if (!isPlaying()) {
            return false;
        }
        this.player.pause();
        notifyListeners(this.player, this.uri, 6);
        return true;
    }

    public void removeListener(PlaybackListener included) {
        if (this.listeners != null) {
            this.listeners.remove(included);
            if (this.listeners.size() == 0) {
                this.listeners = null;
            }
        }
    }

    public boolean resume() {
        if (this.player == null) {
            return false;
        }
        // Only starts from the prepared, paused or completed state
        switch (this.state) {
            case 4:
            case 6:
            case 8:
                this.player.start();
                notifyListeners(this.player, this.uri, 5);
                return true;
            default:
                return false;
        }
    }

    public void seekTo(int position) {
        if (isPlaying()) {
            this.player.seekTo(position);
        }
    }

    public void stop() {
        release();
    }

    private boolean startWhenPrepared = true;
    private int startPosition;

    /**
     * Prepares uri like play(Uri, boolean) but does not start it: play(int) does.
     */
    public boolean setDataSource(Uri uri, boolean loop) {
        boolean prepared = play(uri, loop);
        // The flag is cleared after play has started preparation, so the pending onPrepared
        // reports state 4 but does not seek or resume until play(int) is called.
        startWhenPrepared = false;
        return prepared;
    }

    /**
     * Starts the prepared music at startMs, or on preparation when it is still pending.
     */
    public void play(int startMs) {
        startWhenPrepared = true;
        startPosition = startMs;
        // States 4 and above, except 10, mean preparation has finished. A paused player (6) seeks
        // and then moves to 5 through resume. While still preparing (3), the stored startPosition
        // is applied later by onPrepared.
        if (this.player != null && this.state >= 4 && this.state != 10) {
            this.player.seekTo(startMs);
            if (!isPlaying()) {
                resume();
            }
        }
    }
}
