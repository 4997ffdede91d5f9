/*
 * Replaces an ImageView's picture with a slide: the current image moves up out of the view while
 * the next drawable follows one view-height below it, then becomes the real image.
 * setSwitchResource picks the next drawable and starts a ValueAnimator whose updates write
 * offsetY, which onDraw applies to both images. The size cached by onSizeChanged sets both the
 * slide distance and the next drawable's centering, so a switch needs a current drawable and a
 * laid-out view.
 */
package com.zalbevan.camera.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

public class SwitchImageView extends AppCompatImageView {

    private Drawable switchDrawable;

    private int viewWidth;

    private int viewHeight;

    private Rect bounds;

    private ValueAnimator animator;

    private float offsetY = 0;

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Centers the drawable at its intrinsic size; a 60x40 drawable in a 100x100 view gets bounds
     * (20, 30, 80, 70), and onDraw adds the vertical shift on top of that.
     */
    private void layoutSwitchDrawable() {
        int dwidth = switchDrawable.getIntrinsicWidth();
        int dheight = switchDrawable.getIntrinsicHeight();
        int left = (viewWidth - dwidth) / 2;
        int top = (viewHeight - dheight) / 2;
        switchDrawable.setBounds(left, top, left + dwidth, top + dheight);
    }

    private void startSwitchAnimation() {
        // By now switchDrawable already holds the new drawable, and cancelling fires the old
        // animation's end listener, which shows that animation's own drawable at rest and leaves
        // the new one pending.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.end();
        }

        // Offset runs from 0 to -viewHeight over 300 ms, so the current image ends exactly one
        // height above the view.
        // Each animation hands over its own drawable, so one cancelled by a newer switch does not
        // take the newer drawable with it.
        final Drawable target = switchDrawable;
        animator = ValueAnimator.ofFloat(0, -viewHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetY = (float) animation.getAnimatedValue();

                // Each frame only requests a redraw, and onDraw reads the new offsetY.
                postInvalidate();
            }
        });
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Reset before setImageDrawable so the new image is drawn unshifted and onDraw
                // stops translating.
                offsetY = 0;
                setImageDrawable(target);
                if (switchDrawable == target) {
                    switchDrawable = null;
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The old image is shifted by offsetY. With viewHeight 120 at offset -30 it moves up 30
        // and the next drawable is drawn 120 - 30 = 90 lower, so at -120 the next drawable fills
        // the old image's place exactly.
        if (offsetY != 0) {
            canvas.translate(0, offsetY);
        }
        super.onDraw(canvas);
        canvas.restore();

        if (switchDrawable != null) {
            canvas.save();
            canvas.translate(0, viewHeight + offsetY);
            switchDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // bounds stays null until the first switch; after that the view keeps at least its last
        // size and the old drawable's bounds, so a smaller next drawable does not shrink it
        // mid-slide.
        if (bounds == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(Math.max(bounds.width(), viewWidth), Math.max(bounds.height(), viewHeight));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public void setSwitchResource(@DrawableRes int resId) {
        Drawable current = getDrawable();
        // Without a current drawable there is nothing to slide out, so no animation starts.
        if (current == null) {
            return;
        }
        bounds = current.copyBounds();
        // A resId of -1 means there is no next image: a transparent color drawable with the old
        // bounds slides in, so the picture scrolls away and the view ends up showing that
        // transparent drawable.
        if (resId != -1) {
            switchDrawable = ResourcesCompat.getDrawable(getResources(), resId, null);
            layoutSwitchDrawable();
        } else {
            switchDrawable = new ColorDrawable(0);
            switchDrawable.setBounds(bounds);
        }
        startSwitchAnimation();
    }

}
