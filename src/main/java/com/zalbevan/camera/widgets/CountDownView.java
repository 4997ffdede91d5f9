/*
 * Shows a countdown as mm:ss text that ticks down once a second until it reaches zero, then calls
 * the listener. setCountDownTime stores the seconds, cancels any earlier timer and starts a
 * background Timer. The timer decrements remainingTime and posts an empty message, and
 * handleMessage formats and sets the text on the main looper.
 */
package com.zalbevan.camera.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownView extends AppCompatTextView implements Handler.Callback{

    private long remainingTime ;
    private Timer timer = null;

    private CountDownListener countDownListener;

    private Handler uiHandler;

    public interface CountDownListener {
        public void onFinish();
    }

    protected CountDownView() {
        super(null);
    }

    /**
     * Reaching zero calls onFinish and shows empty text; this also happens when setCountDownTime
     * is given 0. Example: 125 seconds is 2 minutes and 5 seconds, shown as "02:05". Minutes are
     * not capped at two digits.
     */
    private String formatTime(long remainingTime) {
        if (remainingTime == 0) {
            if (this.countDownListener != null) {
                this.countDownListener.onFinish();
            }
            return "";
        }
        int minutes = (int) (remainingTime / 60);
        int seconds = (int) (remainingTime % 60);
        StringBuilder build = new StringBuilder();
        if (minutes < 10) {
            build.append("0");
        }
        build.append(minutes).append(":");
        if (seconds < 10) {
            build.append("0");
        }
        build.append(seconds) ;
        return build.toString();
    }



    private void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // The task cancels the Timer it was scheduled on, even if the field has since been
        // replaced or cleared.
        final Timer owner = this.timer;
        // The first run has no delay, so the first decrement follows the start almost at once;
        // later runs come every 1000 ms.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingTime <= 0) {
                    owner.cancel();
                    return;
                }
                remainingTime--;
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(0);
                }
            }
        }, 0, 1000L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String time = formatTime(this.remainingTime);
        this.setText(time);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking and drops queued updates, so nothing sets the text after the view leaves
        // the window.
        if (this.timer != null ) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(0);
            this.uiHandler = null;
        }
    }

    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    public void setCountDownTime (long second) {
        // Queued updates from an earlier countdown are dropped before the new time is shown.
        if (this.uiHandler != null) {
            this.uiHandler.removeMessages(0);
        } else {
            this.uiHandler = new Handler(Looper.getMainLooper(), this);
        }
        if (this.timer != null) {
            this.timer.cancel();
            // a cancelled Timer cannot schedule again
            this.timer = null;
        }
        this.remainingTime = second;
        String time = formatTime(second);
        this.setText(time);
        startTimer();
    }
}
