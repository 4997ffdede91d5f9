package com.zalbevan.camera.widgets;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The interpolator animations use when they name none: the framework's default.
 */
public final class InterpolatorFactory {
    private InterpolatorFactory() {
    }

    public static Interpolator create() {
        return new AccelerateDecelerateInterpolator();
    }
}
