// Stand-in for the CircularReveal library's RevealFrameLayout (io.codetail, not served on Maven
// Central; the app names it under this package). Since API 21 the platform clips circular reveals
// itself, so the container is a plain FrameLayout.
package com.zalbevan.camera.widgets.circulareveal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {
    public RevealFrameLayout(Context context) {
        super(context);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
