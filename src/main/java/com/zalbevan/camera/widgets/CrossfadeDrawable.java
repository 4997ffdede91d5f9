/*
 * Draws layer 0 and then layer 1 over it, with alphas that always add up to 255 and are taken from
 * the clamped progress, so setProgress moves the blend.
 */
package com.zalbevan.camera.widgets;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Blends from its first layer (progress 0) to its second (progress 1).
 */
public class CrossfadeDrawable extends LayerDrawable {
    private float progress;

    public CrossfadeDrawable(Drawable[] layers) {
        super(layers);
    }

    public void setProgress(float progress) {
        // Values outside 0..1 are clamped, so 1.4 draws the same as 1.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable from = getDrawable(0);
        Drawable to = getDrawable(1);
        // Progress 0.25 gives layer 0 an alpha of round(191.25) = 191 and layer 1 an alpha of
        // round(63.75) = 64.
        from.setAlpha(Math.round(255 * (1f - progress)));
        to.setAlpha(Math.round(255 * progress));
        from.draw(canvas);
        to.draw(canvas);
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
