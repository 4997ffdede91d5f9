package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Audience Network's MediaView (the ad's cover image or video).
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
