/*
 * A checked flag, changed through the Checkable methods, drives two things. It adds state_checked
 * to the drawable state, so state-list backgrounds follow it. It also makes dispatchDraw paint the
 * check mark after the children, so the mark sits on top. The setters for the mark and its gravity
 * invalidate the view, so the next draw uses the new values.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can be checked; while checked it draws its check mark over the children, placed
 * by the check-mark gravity.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    private Drawable checkMark;
    private int checkMarkGravity = Gravity.CENTER;
    /**
     * Receives the check mark's placed bounds on each draw.
     */
    private final Rect bounds = new Rect();

    public CheckableFrameLayout(Context context) {
        this(context, null);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setCheckMarkDrawable(Drawable drawable) {
        checkMark = drawable;
        invalidate();
    }

    public void setCheckMarkGravity(int gravity) {
        checkMarkGravity = gravity;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value skips the drawable-state refresh and the redraw.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates can add state_checked into the free
        // space at the end of the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children draw first, so the check mark ends up above them.
        super.dispatchDraw(canvas);
        if (checked && checkMark != null) {
            // Places the mark at its intrinsic size inside the view: with CENTER, a 40×40 mark in
            // a 200×100 view gets the bounds (80,30)-(120,70).
            Gravity.apply(checkMarkGravity, checkMark.getIntrinsicWidth(), checkMark.getIntrinsicHeight(),
                    new Rect(0, 0, getWidth(), getHeight()), bounds);
            checkMark.setBounds(bounds);
            checkMark.draw(canvas);
        }
    }
}
