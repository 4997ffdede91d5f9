/*
 * Fades each new hint in over 300 ms, then fades it out over 300 ms starting 1300 ms after the
 * text was set, one second after the fade-in ends.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of the camera screen's hints; new text fades in, and a second after it fades out.
 */
public class AnimatorTextView extends AppCompatTextView {
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(300).start();
        }
    };

    public AnimatorTextView(Context context) {
        this(context, null);
    }

    public AnimatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Text set before the view is attached appears at once, with no fade.
        if (isAttachedToWindow()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
            // Removing the pending fade-out restarts the 1300 ms timer, so text that changes
            // quickly stays visible until 1300 ms after the last change.
            removeCallbacks(fadeOut);
            postDelayed(fadeOut, 1300);
        }
    }
}
