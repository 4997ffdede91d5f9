package com.zalbevan.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second hint line of the camera screen; behaves like AnimatorTextView.
 */
public class AnimatorTextViewNew extends AnimatorTextView {
    public AnimatorTextViewNew(Context context) {
        super(context);
    }

    public AnimatorTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
