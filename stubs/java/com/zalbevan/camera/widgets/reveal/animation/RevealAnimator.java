// Stand-in for the CircularReveal library's animator factory (io.codetail, not served on Maven
// Central; the app names it under this package): the platform's circular reveal (API 21+).
package com.zalbevan.camera.widgets.reveal.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimator {
    private RevealAnimator() {
    }

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
