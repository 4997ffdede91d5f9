/*
 * Draws a row or column of small dot views, one per page, and highlights the dot for the current
 * page. The dot count comes from an attached ViewPager's adapter, or from itemCount when no pager
 * is attached. The constructor reads XML attributes, then fills in defaults and loads the
 * animators. refreshIndicators rebuilds every dot, and pageChangeListener moves the highlight by
 * swapping background drawables and playing the in and out animators. currentPosition is shared by
 * all of these and holds the highlighted index, with -1 meaning none yet.
 */
package com.zalbevan.camera.widgets;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zalbevan.camera.R;

public class CircleIndicatorEx extends LinearLayout {

    // circle count
    private int itemCount = 0;

    /**
     * animatorIn and animatorOut animate a selection change. The selected and unselected animators
     * below have zero duration and only snap each new dot to its final state while the row is
     * built.
     */
    private Animator animatorIn;
    private Animator animatorOut;
    private Animator unselectedAnimator;
    private Animator selectedAnimator;

    /**
     * A negative value means unset; initialize replaces each one with 5dp converted to pixels.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;

    private int animatorResId = R.animator.scale_with_alpha;
    private int animatorOutResId = 0;

    private int selectedDrawableResId = R.drawable.white_radius;

    private int unselectedDrawableResId = R.drawable.white_radius;

    private int currentPosition = -1;

    private ViewPager viewPager;

    public CircleIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void addIndicator(int orientation, int backgroundDrawableResId, Animator animator) {
        // Every dot shares one Animator instance, so a running one is ended before it is
        // retargeted to the new view. With zero duration, the start jumps the dot straight to the
        // animation's final values.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(backgroundDrawableResId);
        addView(Indicator, indicatorWidth, indicatorHeight);
        LayoutParams params = (LayoutParams) Indicator.getLayoutParams();
        // Margins go only on the layout's main axis, so dots are spaced along the row or column
        // but not across it.
        if (orientation == HORIZONTAL) {
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = indicatorMargin;
            params.bottomMargin = indicatorMargin;
        }
        Indicator.setLayoutParams(params);

        animator.setTarget(Indicator);
        animator.start();
    }

    private void initialize(Context context) {
        // This runs after readAttributes, so only values still unset or zero fall back to defaults
        // here. Example: at density 3, an unset width becomes dpToPx(5) = (int)(15 + 0.5) = 15
        // pixels.
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;
        animatorResId = (animatorResId == 0) ? R.animator.scale_with_alpha : animatorResId;

        // Each animator is a separately inflated instance, so each can target a different view at
        // the same time.
        animatorIn = createDefaultAnimator(context);
        selectedAnimator = createDefaultAnimator(context);
        selectedAnimator.setDuration(0);

        animatorOut = createReverseAnimator(context);
        unselectedAnimator = createReverseAnimator(context);
        unselectedAnimator.setDuration(0);
        selectedDrawableResId = (selectedDrawableResId == 0) ? R.drawable.white_radius : selectedDrawableResId;
        // An unset unselected drawable reuses the selected one.
        unselectedDrawableResId = (unselectedDrawableResId == 0) ? selectedDrawableResId : unselectedDrawableResId;
    }

    private Animator createReverseAnimator(Context context) {
        Animator animatorOut;
        // Without a dedicated out animation, the in animation is reused and played backwards
        // through ReverseInterpolator.
        if (animatorOutResId == 0) {
            animatorOut = AnimatorInflater.loadAnimator(context, animatorResId);
            animatorOut.setInterpolator(new ReverseInterpolator());
        } else
            animatorOut = AnimatorInflater.loadAnimator(context, animatorOutResId);
        return animatorOut;
    }

    private Animator createDefaultAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }

    private void refreshIndicators() {
        // All dots are removed first, so a count of zero or less leaves the layout empty.
        removeAllViews();
        int count = (viewPager != null) ? viewPager.getAdapter().getCount() : itemCount;
        if (count <= 0)
            return;
        int currentItem = (viewPager != null) ? viewPager.getCurrentItem() : 0;
        // A stored currentPosition wins over the pager's item. Example: with three pages,
        // currentPosition -1 and the pager on page 1, dot 1 gets the selected drawable and dots 0
        // and 2 get the unselected one.
        currentItem = (currentPosition >= 0) ? currentPosition : currentItem;
        int orientation = getOrientation();
        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicator(orientation, selectedDrawableResId, selectedAnimator);
            } else {
                addIndicator(orientation, unselectedDrawableResId, unselectedAnimator);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.zalbevan.camera.R.styleable.CircleIndicator);
        indicatorWidth = typedArray.getDimensionPixelSize(8, -1);// default is 5dp;
        indicatorHeight = typedArray.getDimensionPixelSize(5, -1); //default is 5dp
        indicatorMargin = typedArray.getDimensionPixelSize(6, -1); //default is 5dp
        animatorResId = typedArray.getResourceId(0, R.animator.scale_with_alpha);
        animatorOutResId = typedArray.getResourceId(1, 0);
        selectedDrawableResId = typedArray.getResourceId(2, R.drawable.white_radius);
        unselectedDrawableResId = typedArray.getResourceId(3, selectedDrawableResId);
        int orientation = typedArray.getInt(7, -1);
        // Any orientation other than VERTICAL, including an absent value, becomes HORIZONTAL. An
        // absent or negative gravity becomes CENTER.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        int gravity = typedArray.getInt(4, -1);
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);
        typedArray.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initialize(context);
    }

    /**
     * This class never registers the observer itself. Callers must register it on the pager's
     * adapter through getDataSetObserver so that count changes rebuild the dots.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            // An unchanged count leaves the dots as they are. Otherwise the pager's current item
            // becomes the selection when the old position still fits the new count; -1 lets
            // refreshIndicators fall back to the pager's item.
            if (newCount == currentCount) {
                return;
            } else if (currentPosition < newCount) {
                currentPosition = viewPager.getCurrentItem();
            } else {
                currentPosition = -1;
            }
            refreshIndicators();
        }
    };

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Used without a ViewPager: stores the count, caps the position at count, rebuilds the dots,
     * then animates the capped position in.
     */
    public void setup(int count, int currentPosition) {
        this.itemCount = count;
        this.currentPosition = currentPosition;
        this.currentPosition = Math.min(this.itemCount, this.currentPosition);
        refreshIndicators();
        pageChangeListener.onPageSelected(this.currentPosition);
    }

    public void setCurrentPosition(int index) {
        int count = itemCount;
        // The index is clamped to 0 through itemCount even when a pager is attached, and the pager
        // itself is not moved. An index equal to itemCount matches no child, so the old dot is
        // only deselected.
        index = Math.max(0, (Math.min(index, count)));
        pageChangeListener.onPageSelected(index);
    }

    public void setIndicatorSize(int count) {
        itemCount = count;
        // Dots are rebuilt using the previous currentPosition, before it is capped to the new
        // count.
        refreshIndicators();
        currentPosition = Math.min(itemCount, currentPosition);
        pageChangeListener.onPageSelected(currentPosition);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (null == viewPager) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        // Removing the listener first keeps it from being registered twice.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            // Resetting to -1 makes refreshIndicators take the pager's current item. A null pager,
            // or one without an adapter, is only stored.
            currentPosition = -1;
            refreshIndicators();
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Selection is ignored while an attached pager has no adapter or no pages.
            if (viewPager != null && (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0)) {
                return;
            }
            // itemCount is set only by setup() and setIndicatorSize(); with no
            // pager attached and itemCount 0, selection changes are ignored.
            if (viewPager == null && itemCount == 0) {
                return;
            }

            // Any running transition is ended so the shared animators can be retargeted from their
            // final state.
            if (animatorOut.isRunning()) {
                animatorOut.end();
                animatorOut.cancel();
            }

            if (animatorIn.isRunning()) {
                animatorIn.end();
                animatorIn.cancel();
            }

            View currentIndicator;
            // getChildAt returns null for an index out of range, so a stale or capped position is
            // skipped instead of failing.
            if (currentPosition >= 0 && (currentIndicator = getChildAt(currentPosition)) != null) {
                currentIndicator.setBackgroundResource(unselectedDrawableResId);
                animatorOut.setTarget(currentIndicator);
                animatorOut.start();
            }

            View selectedIndicator = getChildAt(i);
            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(selectedDrawableResId);
                animatorIn.setTarget(selectedIndicator);
                animatorIn.start();
            }
            // The index is stored even when no dot matched, so the next call deselects from this
            // index.
            currentPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private class ReverseInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float value) {
            // Maps 0 to 1 and 1 to 0, so the animation runs from its end values back to its start
            // values.
            return Math.abs(1.0f - value);
        }
    }
}
