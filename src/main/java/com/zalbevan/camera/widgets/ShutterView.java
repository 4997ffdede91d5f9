/*
 * Draws a circular camera shutter button and turns touches into tap, long-press and release
 * callbacks. onDraw paints a stroked ring, then a progress arc swept clockwise from the top, then
 * a tinted pause or continue icon in VIDEO mode, then an optional placeholder disk with an
 * animated hole. Most public setters start ValueAnimators that change the shared radius, scale,
 * progress, ring color or cutout radius, and each frame triggers a repaint. updateRadius keeps
 * arcBounds and clipBounds in step with radius and scale. onSizeChanged sets the center, the view
 * size and both radii that all the drawing relies on.
 */
package com.zalbevan.camera.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.zalbevan.camera.CameraApp;
import com.zalbevan.camera.R;
import com.zalbevan.camera.modules.home.capture.CaptureMode;
import common.util.DensityUtil;

public class ShutterView extends View implements Handler.Callback {
    /**
     * Posted with a delay on ACTION_DOWN; if it is still queued at ACTION_UP the touch was a tap,
     * otherwise the long press has already fired.
     */
    private static final int MSG_LONG_PRESS = 1002;
    private int strokeWidth;
    private CaptureMode mode = CaptureMode.PHOTOGRAPH;
    private Paint ringPaint; //外圈颜色
    private Paint arcPaint; //圆弧颜色
    private Drawable pauseDrawable;
    private Drawable continueDrawable;
    private RectF arcBounds;
    /**
     * Sweep angle in degrees passed to drawArc, so 90 draws a quarter circle and 360 a full ring;
     * 0 or less draws nothing.
     */
    private float progress = 0; //进度
    private ShutterListener shutterListener;
    private Handler handler;
    private Rect clipBounds;
    private int ringColor;
    private int arcColor;
    private int centerX, centerY;
    private int radius;
    private int width, height;
    private Xfermode xferMode;
    private Paint fillPaint;
    private Drawable placeholderDrawable;
    private ValueAnimator placeholderAnimator;
    /**
     * Radius of the hole cleared in the placeholder disk: 0 shows the whole disk, and radius plus
     * half the stroke clears all of it at scale 1.
     */
    private int cutoutRadius = 0;

    /**
     * Scale that updateRadius applies to the arc and icon bounds and that the ring and placeholder
     * radii are multiplied by; 1 means full size.
     */
    private float scale = 1f;
    private int photoRadius, videoRadius;
    /**
     * In VIDEO mode, true draws the continue icon and false draws the pause icon.
     */
    private boolean photoMode = true;

    public ShutterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    //画外圈
    private void drawOuterCircle(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius * scale, ringPaint);
    }

    private void drawModeIcon(Canvas canvas) {
        if (mode == CaptureMode.VIDEO) {
            // An offscreen layer lets the SRC_IN fill below recolor only the icon's own pixels to
            // ringColor, leaving the ring and arc already on the canvas untouched.
            int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            if (photoMode) {
                continueDrawable.setBounds(clipBounds);
                continueDrawable.draw(canvas);
            } else {
                pauseDrawable.setBounds(clipBounds);
                pauseDrawable.draw(canvas);
            }
            canvas.drawColor(ringColor, PorterDuff.Mode.SRC_IN);
            canvas.restoreToCount(sc);
        }
    }

    private void drawPlaceholder(Canvas canvas) {
        if (placeholderDrawable == null) {
            return;
        }
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The disk reaches half a stroke past the ring's center line, so it covers the whole
        // stroked ring.
        canvas.drawCircle(centerX, centerY, radius * scale + strokeWidth / 2, fillPaint);
        placeholderDrawable.draw(canvas);
        // XOR clears the pixels where the cutout overlaps what is already in the layer, opening a
        // hole through the disk and icon; with cutoutRadius 0 nothing is cleared.
        fillPaint.setXfermode(xferMode);
        canvas.drawCircle(centerX, centerY, cutoutRadius * scale, fillPaint);
        canvas.restoreToCount(sc);
    }

    //画进度
    private void drawProgressArc(Canvas canvas) {
        if (progress > 0) {
            canvas.save();
            // Rotating by -90 moves angle 0 from 3 o'clock to 12 o'clock, so the sweep grows
            // clockwise from the top.
            canvas.rotate(-90, centerX, centerY);
            canvas.drawArc(arcBounds, 0, progress, false, arcPaint);
            canvas.restore();
        }
    }

    /**
     * Reads both colors and the stroke width from styled attributes when attrs is given; with null
     * attrs both colors stay 0, which is fully transparent, and strokeWidth stays 0. Then it
     * builds the paints, icons and bounds objects that every draw reuses.
     */
    private void init(@Nullable AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ShutterView, 0, 0);
            try {
                arcColor = a.getColor(3, Color.BLACK);
                ringColor = a.getColor(0, Color.WHITE);
                strokeWidth = a.getDimensionPixelOffset(1, 10);
            } finally {
                a.recycle();
            }
        }
        // Long-press messages run on the main thread and are handled in handleMessage.
        handler = new Handler(getContext().getMainLooper(), this);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        pauseDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pause, null);
        continueDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_continue, null);
        arcBounds = new RectF();
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#FFFFC600"));
        fillPaint.setStyle(Paint.Style.FILL);
        clipBounds = new Rect();
    }

    /**
     * Stores the radius and rebuilds arcBounds and clipBounds from it and the current scale. At
     * scale 0.8 the rate is 0.1, so a 200 px wide view gets icon bounds from 20 to 180; scale 1
     * gives the whole view.
     */
    private void updateRadius(int value) {
        radius = value;
        arcBounds.set(centerX - radius * scale, centerY - radius * scale, centerX + radius * scale, centerY + radius * scale);
        float rate = 0.5f * (1 - scale);
        clipBounds.set((int) (width * rate), (int) (height * rate), (int) (width - width * rate), (int) (height - height * rate));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_LONG_PRESS) {
            if (shutterListener != null) {
                shutterListener.onShutterLongPress();
            }
        }
        // Returning true marks every message as handled.
        return true;
    }

    public int distance(int x1, int y1, int x2, int y2) {
        int deltaX = Math.abs(x1 - x2);
        int deltaY = Math.abs(y1 - y2);
        // Truncates the Euclidean distance to an int; onTouchEvent uses it to test whether a
        // release landed inside the ring.
        return (int) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
    }

    public void setRingColor(int color, boolean animate) {
        // The animated path runs only when the color actually changes. ArgbEvaluator blends each
        // channel separately rather than the raw int, so the ring fades through real in-between
        // colors.
        if (ringColor != color && animate) {
            ValueAnimator va = ValueAnimator.ofInt(ringColor, color);
            va.setEvaluator(new ArgbEvaluator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ringColor = (int) animation.getAnimatedValue();
                    ringPaint.setColor(ringColor);
                    postInvalidate();
                }
            });
            va.setDuration(300);
            va.start();
        }

        // Without animation the color is applied at once, even when it is unchanged.
        if (!animate) {
            ringColor = color;
            ringPaint.setColor(color);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: the icon and the placeholder layer are painted over the ring and arc.
        drawOuterCircle(canvas);
        drawProgressArc(canvas);
        drawModeIcon(canvas);
        drawPlaceholder(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every resize, and radius goes back to photoRadius even in VIDEO mode.
        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        centerY = height / 2;
        // Both radii start from a 120 dp base. At 2 px per dp, 240 * 0.65 = 156 gives photoRadius
        // 78, and 240 * 0.75 = 180 gives videoRadius 90.
        radius = photoRadius = (int) (DensityUtil.dpToPx(CameraApp.getInstance(), 120) * 0.65) / 2;
        videoRadius = (int) (DensityUtil.dpToPx(CameraApp.getInstance(), 120) * 0.75) / 2;
        pauseDrawable.setBounds(0, 0, width, height);
        continueDrawable.setBounds(0, 0, width, height);
        // These bounds ignore scale, unlike the ones set in updateRadius.
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        clipBounds.set(0, 0, width, height);
        // With no placeholder the cutout starts at videoRadius, so a later show animates it down
        // from there to 0.
        if (placeholderDrawable == null) {
            cutoutRadius = videoRadius;
        }

        if (placeholderDrawable != null) {
            // The placeholder fills the central quarter of the view: for a 240 px view it spans 90
            // to 150 on each axis.
            placeholderDrawable.setBounds(
                    3 * width / 8, 3 * height / 8,
                    3 * width / 8 + width / 4, 3 * height / 8 + height / 4
            );
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch held for 300 ms fires onShutterLongPress through handleMessage.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_LONG_PRESS), 300);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A message still pending means the finger lifted or was canceled within 300 ms.
                if (handler.hasMessages(MSG_LONG_PRESS)) {
                    handler.removeMessages(MSG_LONG_PRESS);
                    if (shutterListener != null) {
                        // Taps count only inside the unscaled radius; ACTION_CANCEL never counts
                        // as a tap.
                        if (event.getAction() == MotionEvent.ACTION_UP
                                && distance((int) event.getX(), (int) event.getY(), centerX, centerY) < radius) {
                            shutterListener.onShutterClick();
                        }
                    }
                } else if (shutterListener != null) {
                    // The long press already fired, so lifting or canceling ends it.
                    shutterListener.onShutterRelease();
                }
                break;
            }
        }
        // Consuming every event keeps the later ACTION_UP and ACTION_CANCEL coming to this view.
        return true;
    }

    /**
     * Records the icon state and animates the radius to the photo or video size over 300 ms.
     */
    public void setIdle(boolean photo) {
        photoMode = photo;
        // When the radius is already at its target, a repaint is enough to show the new icon.
        if (photo && radius == photoRadius || !photo && radius == videoRadius) {
            postInvalidate();
            return;
        }
        ValueAnimator va = ValueAnimator.ofInt(radius, photo ? photoRadius : videoRadius);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateRadius((int) animation.getAnimatedValue());
                postInvalidate();
            }
        });
        va.setDuration(300);
        va.start();
    }

    /**
     * Animates progress back to 0 over 200 ms so the arc shrinks away.
     */
    public void reset() {
        ValueAnimator va = ValueAnimator.ofFloat(progress, 0f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        va.setDuration(200);
        va.start();
    }

    public void setMode(CaptureMode mode) {
        if (this.mode == mode) {
            return;
        }
        // isImg describes the mode being left: leaving PHOTOGRAPH grows the ring to videoRadius,
        // and leaving any other mode shrinks it to photoRadius.
        boolean isImg = (this.mode == CaptureMode.PHOTOGRAPH);
        AnimatorSet set = new AnimatorSet();
        ValueAnimator radiusAnimator = ValueAnimator.ofInt(radius, isImg ? videoRadius : photoRadius);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateRadius((int) animation.getAnimatedValue());
                postInvalidate();
            }
        });
        ValueAnimator progressAnimator = null;
        // The arc is wound back first only when leaving a mode other than PHOTOGRAPH while some
        // progress is showing.
        if (!isImg && progress > 0) {
            progressAnimator = ValueAnimator.ofFloat(progress, 0);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            progressAnimator.setDuration(100);
        }
        if (progressAnimator != null) {
            // The radius animation waits until the progress animation has finished.
            set.play(radiusAnimator).after(progressAnimator);
        } else {
            set.playTogether(radiusAnimator);
        }
        set.setInterpolator(new DecelerateInterpolator());
        // AnimatorSet.setDuration applies 300 ms to every child, including progressAnimator.
        set.setDuration(300);
        set.start();
        // mode changes right after start, so the icon switches at once while the radius is still
        // animating.
        this.mode = mode;
    }

    /**
     * A positive id shows a placeholder and 0 hides it; showing while one is present and not
     * animating, or hiding when none is, is ignored.
     */
    public void setPlaceholderDrawable(@DrawableRes final int drawable) {
        if (drawable > 0 && this.placeholderDrawable != null
                && (placeholderAnimator == null || !placeholderAnimator.isRunning())) {
            return;
        }
        if (drawable == 0 && this.placeholderDrawable == null) {
            return;
        }
        // Canceling also fires the old listener's onAnimationEnd. If that animation was a hide,
        // the callback clears placeholderDrawable, so this has to happen before the new drawable
        // is loaded.
        if (placeholderAnimator != null && placeholderAnimator.isRunning()) {
            placeholderAnimator.cancel();
        }
        if (drawable > 0) {
            this.placeholderDrawable = ResourcesCompat.getDrawable(getResources(), drawable, null);
            if (placeholderDrawable != null) {
                // Uses the current size, which is 0 before layout; onSizeChanged sets these bounds
                // again.
                placeholderDrawable.setBounds(
                        3 * width / 8, 3 * height / 8,
                        3 * width / 8 + width / 4, 3 * height / 8 + height / 4
                );
            }
        }
        // Showing closes the hole from its current size down to 0. Hiding opens it to radius plus
        // half the stroke, which clears the whole disk at scale 1.
        placeholderAnimator = ValueAnimator.ofInt(cutoutRadius, drawable > 0 ? 0 : (radius + strokeWidth / 2));
        placeholderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cutoutRadius = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        placeholderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The drawable is dropped only after a hide finishes, so it stays drawn while the
                // hole opens.
                if (drawable <= 0) {
                    ShutterView.this.placeholderDrawable = null;
                }

            }
        });
        placeholderAnimator.setDuration(300);
        placeholderAnimator.start();
    }

    public void setShutterChangeListener(ShutterListener listener) {
        this.shutterListener = listener;
    }

    /**
     * Sets the sweep angle in degrees at once, with no clamping and no animation.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setInnerScale(float scale) {
        // The radius is captured now, so each frame rebuilds the bounds around that radius while
        // only the scale changes. The animator runs for ValueAnimator's default duration.
        int r = radius;
        ValueAnimator va = ValueAnimator.ofFloat(this.scale, scale);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ShutterView.this.scale = (float) animation.getAnimatedValue();
                updateRadius(r);
                postInvalidate();
            }
        });
        va.start();
    }

    /**
     * onShutterClick follows a press released inside the radius within 300 ms, onShutterLongPress
     * follows 300 ms of holding, and onShutterRelease follows the end of a long press.
     */
    public interface ShutterListener {
        void onShutterLongPress();

        void onShutterClick();

        void onShutterRelease();
    }
}
