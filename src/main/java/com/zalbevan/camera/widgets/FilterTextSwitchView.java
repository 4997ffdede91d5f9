/*
 * Shows a filter name that slides across the view while its alpha changes, in a direction chosen
 * by Edge. Both animators are built in onSizeChanged from the view width, so calling setFilter
 * before the first layout only sets the text. Each animator moves translationX, which onDraw
 * applies by shifting the canvas before the text is drawn, and also sets the view's alpha.
 */
package com.zalbevan.camera.widgets;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalbevan.camera.base.Edge;

public class FilterTextSwitchView extends AppCompatTextView {

    private AnimatorSet leftAnimator;
    private AnimatorSet rightAnimator;

    private float translationX = 0;

    private int viewWidth;
    private int startOffset;
    private int endOffset;

    public FilterTextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private AnimatorSet createSwitchAnimator(float start, float end, float alphaStart, float alphaEnd) {
        AnimatorSet animator = new AnimatorSet();
        //平移变化
        ValueAnimator translateX = ValueAnimator.ofFloat(start, end);
        translateX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float)animation.getAnimatedValue();
                translationX = value;
                FilterTextSwitchView.this.postInvalidate();
            }
        });


        // Three keyframes go out to alphaEnd and back, so a fraction of 0.5 gives exactly
        // alphaEnd.
        ValueAnimator alpha = ValueAnimator.ofFloat(alphaStart, alphaEnd, alphaStart);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float)animation.getAnimatedValue();
                FilterTextSwitchView.this.setAlpha(value);
            }
        });
        animator.setDuration(2000);
        // Set on the whole AnimatorSet, the interpolator drives both child animators over the 2000
        // ms.
        animator.setInterpolator(new WaveInterpolator());
        animator.playTogether(alpha, translateX);
        return animator;
    }


    public void setFilter(CharSequence text, Edge edge) {
        setText(text);
        // A running switch is ended first so its final values are applied before the next one
        // starts.
        if (this.rightAnimator != null && this.rightAnimator.isRunning()) {
            this.rightAnimator.end();
        }
        if (this.leftAnimator != null && this.leftAnimator.isRunning()) {
            this.leftAnimator.end();
        }
        if (this.rightAnimator != null && edge == Edge.RIGHT) {
            this.rightAnimator.start();
        }
        if (leftAnimator != null && edge == Edge.LEFT) {
            this.leftAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(this.translationX,0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = getWidth();
        // The two offsets lie 350 pixels beyond half the width on either side, so their midpoint
        // is 0. With the interpolator holding 0.5, the text rests unshifted. Example: a width of
        // 400 gives -550 and 550.
        this.startOffset = -(viewWidth / 2) - 350;
        this.endOffset = (viewWidth / 2) + 350;
        // leftAnimator moves from the negative offset to the positive one; rightAnimator moves the
        // other way.
        this.leftAnimator = createSwitchAnimator(this.startOffset, this.endOffset, 0, 1);
        this.rightAnimator = createSwitchAnimator(this.endOffset, this.startOffset, 0,1);
    }

    private void setup() {

    }

    public class WaveInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float input) {
            if (input <= 0.1f) {
                return (float) Math.sin(input * 15.707963033882075) / 2f;
            } else if ( input <= 0.9f) {
                return 0.5f;
            } else {
                return (float) (Math.sin (input * 15.707963033882075 - 9.424777726702489) / 2 + 1);
            }
        }
    }
}
