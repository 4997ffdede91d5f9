/*
 * FrameLayout subclass that adds only a protected, context-only constructor.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.widget.FrameLayout;

public class ReverseOrderFrameLayout extends FrameLayout {

    protected ReverseOrderFrameLayout(Context context){
        super(context);
    }
}
