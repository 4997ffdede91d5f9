/*
 * Classifies every gesture inside dispatchTouchEvent, before children see it. ACTION_DOWN records
 * the time and point and asks the listener whether to keep the gesture; ACTION_MOVE fixes a swipe
 * direction once motion passes the touch slop; ACTION_UP reports a tap, long press or swipe for
 * the child under the down point. Pinch mode runs on a separate path and reports step-by-step
 * scale factors from the distance between the first two pointers.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Sorts touches into tap, long press, swipe and pinch for the listener. If shouldInterceptTouch returns
 * true, the layout keeps the whole gesture from its children.
 */
public class TouchControlConstraintLayout extends ConstraintLayout {

    /**
     * Set once per gesture when motion first passes the slop; the first direction found is kept
     * until the next ACTION_DOWN.
     */
    private boolean swiping = false;
    private boolean intercepting = false;
    /**
     * Wall-clock time of ACTION_DOWN, compared with the release time to tell a tap from a long
     * press.
     */
    private long downTime = 0l;
    private int downX;
    private int downY;
    /**
     * Distance between the first two pointers at the last pinch event, the base for the next scale
     * factor.
     */
    private float lastPinchDistance;
    private boolean pinching = false;

    private int touchSlop;
    private SwipeDirection swipeDirection;
    private TouchListener touchListener;

    public TouchControlConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private View findTouchedChild(int point_x, int point_y) {
        // Walks the children from last to first, so the child drawn on top wins where several
        // overlap; returns null when no visible child holds the point.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && isPointInView(child, point_x, point_y)) {
                return child;
            }
        }
        return null;
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int left = view.getLeft();
        int top = view.getTop();
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        // Edges count as inside, and the box uses the layout position and measured size, so any
        // translation is not considered; a child at left 10 with width 50 accepts x from 10 to 60.
        if (y < top || y > bottom || x < left || x > right) {
            return false;
        }
        return true;
    }

    private float getPinchDistance(MotionEvent ev) {
        // Needs at least two pointers and returns the straight-line distance between the first
        // two, e.g. (0, 0) and (30, 40) give 50.
        float x = ev.getX();
        float y = ev.getY();
        float x1 = ev.getX(1);
        float y1 = ev.getY(1);
        float a = x - x1;
        float b = y - y1;

        return (float) Math.sqrt(a * a + b * b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int pointerCount = ev.getPointerCount();
        final int masked = ev.getAction() & MotionEvent.ACTION_MASK;
        // A second finger before any swipe starts pinch mode. It lasts until the final ACTION_UP
        // or ACTION_CANCEL and consumes every event; children get a single cancel when it starts.
        if ((pointerCount > 1 && !swiping) || pinching) {
            // pinch detect.
            if (!pinching) {
                // Children get one ACTION_CANCEL copy of the event so they drop a touch already in
                // progress; after that no pinch event is passed on.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            pinching = true;
            switch (masked) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Sets the base distance when the second finger lands.
                    lastPinchDistance = getPinchDistance(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointerCount > 1) {
                        float distance = getPinchDistance(ev);
                        // Each factor is relative to the previous move, so the caller multiplies
                        // them: 100 to 120 px gives 1.2, then 120 to 90 gives 0.75.
                        float quotient = distance / lastPinchDistance;
                        lastPinchDistance = distance;
                        if (touchListener != null) {
                            touchListener.onZoom(quotient);
                        }
                    }
                    break;
                // Only the last finger lifting ends pinch mode; after ACTION_POINTER_UP the
                // remaining finger stays in pinch mode but produces no zoom.
                case MotionEvent.ACTION_UP:
                    pinching = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pinching = false;
                    break;
            }
            // The event is consumed without calling super, so a gesture that became a pinch never
            // reports a tap, long press or swipe.
            return true;
        }
        switch (masked) {
            case MotionEvent.ACTION_DOWN: {
                swiping = false;
                downTime = System.currentTimeMillis();
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                View downView = findTouchedChild(downX, downY);
                if (touchListener != null) {
                    // Without a listener, intercepting is not set here and keeps its last value,
                    // which ACTION_UP sets to false. The listener may receive a null view when no
                    // child is under the point.
                    intercepting = touchListener.shouldInterceptTouch(downView, (int) ev.getX(), (int) ev.getY());
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                intercepting = false;
                if (touchListener != null) {
                    if (!swiping) {
                        long upTime = System.currentTimeMillis();
                        // The 500 ms limit is checked only on release, so a long press is reported
                        // when the finger lifts; e.g. 600 ms between down and up gives
                        // onLongTouch.
                        if (upTime - downTime <= 500l) {
                            // The view and coordinates come from the down point, not the release
                            // point.
                            touchListener.onTouch(findTouchedChild(downX, downY), downX, downY);
                        } else {
                            touchListener.onLongTouch(findTouchedChild(downX, downY), downX, downY);
                        }
                    } else {
                        touchListener.onSwipe(findTouchedChild(downX, downY), swipeDirection);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int xMove = (int) (ev.getX() - downX);
                int yMove = (int) (ev.getY() - downY);
                // The horizontal test runs first, so with a slop of 8 a move of (10, 12) counts as
                // RIGHT.
                if (Math.abs(xMove) >= touchSlop && !swiping) {
                    swipeDirection = xMove > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT;
                    swiping = true;
                } else if (Math.abs(yMove) >= touchSlop && !swiping) {
                    swipeDirection = yMove > 0 ? SwipeDirection.BOTTOM : SwipeDirection.TOP;
                    swiping = true;
                }
                break;
            }
        }
        // While intercepting, super is skipped, so neither the children nor this layout's own
        // touch handling get the event, and the gesture is consumed.
        return intercepting || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercepting || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public enum SwipeDirection {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM;
    }

    public interface TouchListener {
        boolean shouldInterceptTouch(View view, int x, int y);
        void onTouch(View view, int x, int y);
        void onLongTouch(View view, int x, int y);
        void onSwipe(View view, SwipeDirection direction);
        /**
         * The scale is the ratio of the current pinch distance to the previous one.
         */
        void onZoom(float scale);
    }

}
