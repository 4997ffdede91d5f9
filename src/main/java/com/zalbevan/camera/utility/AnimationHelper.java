/*
 * Builds view animators for fades, slides, rotations, color tweens and rect-to-rect transforms.
 * Every method returns an animator that has not been started, so the caller must call start() and
 * can still change the duration, interpolator or listeners first. The ValueAnimator-based methods
 * push each animated value into the view through an update listener, while the
 * ObjectAnimator-based ones drive View properties such as ALPHA or TRANSLATION_Y directly. The
 * static interpolators and the ArgbEvaluator are created once and shared by all callers;
 * rotateAnimator relies on linearInterpolator and animateObjects relies on argbEvaluator.
 */
package com.zalbevan.camera.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zalbevan.camera.widgets.InterpolatorFactory;

/**
 * Factory helpers for common view animations.
 */

public class AnimationHelper {

    /**
     * Shared by every animateObjects call. The field is public and not final, so reassigning it
     * changes how all later color animators interpolate.
     */
    public static ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * FastOutSlowInInterpolator accelerates quickly and then eases into the end value.
     */
    public static final Interpolator emphasizedInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    /**
     * FastOutLinearInInterpolator starts slowly and finishes at full speed.
     */
    public static final Interpolator standardInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();

    /**
     * Holds a LinearOutSlowInInterpolator, which starts at full speed and decelerates to rest
     * without passing the end value.
     */
    public static final Interpolator overshootInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();

    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();

    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    public static final Interpolator defaultInterpolator = InterpolatorFactory.create();

    public static final Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * The start alpha is read when the animator is built, not when it starts. If the view's alpha
     * changes in between, the first frame jumps back to the captured value. The view is made
     * VISIBLE on start but is never hidden at the end, even when toAlpha is 0. The duration is 300
     * ms with the ValueAnimator default interpolator.
     */
    public static Animator fadeTo(final View view, float toAlpha) {
        ValueAnimator animator = ValueAnimator.ofFloat(view.getAlpha(), toAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                view.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Without this, fading a GONE or INVISIBLE view up would change its alpha while
                // the view stayed hidden.
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(300);
        return animator;
    }

    /**
     * Uses fixed endpoints of 1 to 0 for a fade-out or 0 to 1 for a fade-in, whatever each
     * target's current alpha is. Every target receives the same alpha on each frame.
     */
    public static Animator fadeViews(final boolean isFadeOut, final View... targets) {
        float start = isFadeOut ? 1.0f : 0.0f;
        float end = isFadeOut ? 0.0f : 1.0f;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                for (View view : targets) {
                    view.setAlpha(alpha);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Only a fade-in shows the views up front. A fade-out leaves them visible so that
                // the fade can be seen.
                if (!isFadeOut) {
                    for (View view : targets) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also fires after cancel(), so a cancelled fade-out still sets the
                // views to GONE.
                if (isFadeOut) {
                    for (View view : targets) {
                        view.setVisibility(View.GONE);
                    }
                }
                // Removes this start/end listener after the first run. If the animator is
                // restarted, alpha still animates through the update listener but visibility is no
                // longer toggled.
                animation.removeAllListeners();
            }
        });
        animator.setDuration(300);
        return animator;
    }

    /**
     * The parameters are alpha keyframes. With a single value, ObjectAnimator animates from the
     * view's current alpha to that value. The listener is optional.
     */
    public static ObjectAnimator alphaAnimator(View view, int duration, Interpolator interpolator,
                                               Animator.AnimatorListener listener, float... parameters) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, parameters).setDuration(duration);
        animator.setInterpolator(interpolator);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    public static ValueAnimator animateObjects(int timeLen, TimeInterpolator interpolator,
                                               ValueAnimator.AnimatorUpdateListener listener,
                                               Animator.AnimatorListener aniListener,
                                               Object... parameters) {
        // ArgbEvaluator casts its inputs to Integer, so the parameters must be packed color ints.
        // Each frame hands the blended color to the update listener, which is added
        // unconditionally.
        ValueAnimator animator = ValueAnimator.ofObject(argbEvaluator, parameters);
        animator.addUpdateListener(listener);
        if (aniListener != null) {
            animator.addListener(aniListener);
        }
        animator.setDuration(timeLen);
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static Animator translateFromBottom(final boolean isTranslateOut, final View view) {
        // Slides by a fixed 1000 px on the Y axis. A positive translation moves the view down.
        return translateY(isTranslateOut, view, 1000);
    }

    public static Animator translateY(final boolean isTranslateOut,
                                      final View view, final int translation) {
        // Translating out goes from 0 to translation, and translating in goes from translation
        // back to 0. Visibility is never changed.
        final float start = isTranslateOut ? 0.0F : translation;
        final float end = isTranslateOut ? translation : 0.0F;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setTranslationY(value);

            }
        });
        animator.setDuration(300);
        return animator;
    }

    public static Animator rotate(final View view, int duration) {
        // Runs one turn from 0 to 359 degrees and repeats forever. Each cycle ends at 359 and
        // restarts from 0.
        return rotateAnimator(view, 0, 359, duration, true);
    }

    public static Animator rotateAnimator(final View view, final int start, final int end,
                                          final int duration, boolean infinite) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setRotation(value);

            }
        });
        // An infinite animator never reaches onAnimationEnd on its own. The caller must cancel()
        // or end() it, or the view keeps spinning.
        if (infinite) {
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // The linear interpolator keeps the rotation speed constant, so cycle boundaries show no
        // easing pause.
        animator.setInterpolator(linearInterpolator);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * The view is expected to sit at target. Translation is the difference of the left and top
     * edges, and scale is the from size over the target size. For example, from (0,0,100,100) and
     * target (200,300,600,700) give transX -200, transY -300 and scale 0.25. With translateIn true
     * the view moves from its own geometry to the from geometry while alpha goes from 1 to 0. With
     * false it moves back from the from geometry while alpha goes from 0 to 1.
     */
    public static ObjectAnimator transformFromRect(View view, Rect from, Rect target, boolean translateIn) {
        int transX = from.left - target.left;
        int transY = from.top - target.top;
        float scaleX = (float) from.width() / target.width();
        float scaleY = (float) from.height() / target.height();
        StringBuilder sb = new StringBuilder();
        sb.append("transX:").append(transX).append("  ");
        sb.append("transY:").append(transY).append("  ");
        sb.append("scaleX:").append(scaleX).append("  ");
        sb.append("scaleY:").append(scaleY);
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X,
                translateIn ? 0F : transX,
                translateIn ? transX : 0F);
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y,
                translateIn ? 0F : transY,
                translateIn ? transY : 0F);
        PropertyValuesHolder scalX = PropertyValuesHolder.ofFloat(
                View.SCALE_X,
                translateIn ? 1F : scaleX,
                translateIn ? scaleX : 1F);
        PropertyValuesHolder scalY = PropertyValuesHolder.ofFloat(
                View.SCALE_Y,
                translateIn ? 1F : scaleY,
                translateIn ? scaleY : 1F);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(
                View.ALPHA,
                translateIn ? 1F : 0F,
                translateIn ? 0F : 1F);
        // No duration is set here, so the ValueAnimator default of 300 ms applies unless the
        // caller changes it.
        return ObjectAnimator.ofPropertyValuesHolder(view, translateX, translateY, scalX, scalY, alpha);
    }

    /**
     * Works like alphaAnimator but drives TRANSLATION_Y. A single parameter animates from the
     * current translation to that value.
     */
    public static Animator translateYAnimator(View view, int duration, Interpolator interpolator,
                                              Animator.AnimatorListener listener, float... parameters) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, parameters);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }
}
