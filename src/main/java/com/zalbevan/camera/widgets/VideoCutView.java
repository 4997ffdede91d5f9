/*
 * Draws a trim bar over a row of video thumbnails: a left and a right handle joined by top and
 * bottom bars frame the selected span, the parts outside are dimmed, and a bitmap line marks a
 * position inside it. onSizeChanged turns the view size into pixel positions, updatePaths rebuilds
 * the handle rects, line rect and frame path from leftX and rightX, and onDraw paints them.
 * Touches drag a handle or the whole selection; during a drag the listener gets the selected
 * length, and on release the start and end, all scaled so the full track spans 0 to maxProgress.
 */
package com.zalbevan.camera.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.zalbevan.camera.R;

import common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCutView extends View {

    // 缩略图
    private List<Bitmap> thumbnails;
    private Bitmap leftArrow;
    private Bitmap rightArrow;
    private Bitmap actionLineBitmap;

    private Paint fillPaint;
    private Paint bitmapPaint;
    private Paint dimPaint;
    /**
     * Frame outline, rebuilt by updatePaths and filled with fillPaint.
     */
    private Path clipPath;
    private RectF leftHandleRect;
    private RectF rightHandleRect;
    private RectF actionLineRect;

    // 填充颜色
    private int fillColor;
    // 填充颜色
    private int dimColor;
    // 左边拖拽宽度
    private int leftHandleWidth = 100;
    // 右边拖拽宽度
    private int rightHandleWidth = 100;
    // 滑动线条宽度
    private int actionLineWidth = 100;
    // 滑动线条偏移
    private int actionLineOffset = 0;

    // 视图宽度
    private int viewWidth;
    // 视图高度
    private int viewHeight;
    // 线条区域顶部Y
    private int topY;
    // 线条区域底部Y
    private int bottomY;

    // 顶部和底部间距
    private int trackInsetTop = 10;
    private int trackInsetBottom = 10;
    private int cutHeight = 80;
    private float cornerRadius = 20;
    private int thumbCount = 15;
    private int thumbWidth = 0;
    private int thumbSpacing = 3;

    /**
     * Left edge of the left handle; its inner edge is leftX + leftHandleWidth.
     */
    private int leftX;
    /**
     * Right edge of the right handle; its inner edge is rightX - rightHandleWidth.
     */
    private int rightX;
    /**
     * Left end of the track, the inner edge of the left handle at its starting position.
     */
    private int minX;

    private int trackTop;
    /**
     * Right end of the track, minX plus totalWidth.
     */
    private int rightBound;
    /**
     * Smallest allowed gap between the handles in pixels, derived from minProgress in
     * onSizeChanged.
     */
    private int minSelectionWidth = 120;

    /**
     * Track width in pixels, equal to the gap between the handles when the selection spans
     * everything.
     */
    private float totalWidth;
    /**
     * Current gap between the handles' inner edges.
     */
    private float selectedWidth;

    /**
     * Value reported for the whole track; lengths and positions are fractions of totalWidth times
     * this.
     */
    private float maxProgress = 100;
    private float minProgress = 1;

    /**
     * Extra grab width around each handle, set to 20 dp when the view is built.
     */
    private int touchMargin = 0;
    private float touchDownX;
    private float touchDownY;
    private boolean touching = false;
    private boolean draggingLeft = false;
    private boolean draggingRight = false;
    private boolean draggingMiddle = false;
    /**
     * Set once a move passes the touch slop; until then moves are ignored.
     */
    private boolean moved = false;

    private int touchSlop;

    private ProgressChangeListener progressListener;

    public VideoCutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray attr = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.VideoCutView,
                    0, 0);
            try {
                // The indexes are positions within R.styleable.VideoCutView. Without attrs, the
                // field initializers stay in effect.
                fillColor = attr.getColor(2, Color.BLACK);
                dimColor = attr.getColor(7, Color.BLACK);
                // When attrs are given but an attribute is missing, these defaults apply, e.g. a
                // handle width of 10 px instead of the field's 100.
                leftHandleWidth = attr.getDimensionPixelOffset(8, 10);
                rightHandleWidth = attr.getDimensionPixelOffset(9, 10);
                actionLineWidth = attr.getDimensionPixelOffset(6, 10);
                trackInsetBottom = attr.getDimensionPixelOffset(1, 10);
                trackInsetTop = attr.getDimensionPixelOffset(5, 10);
                cutHeight = attr.getDimensionPixelOffset(3, 10);
                cornerRadius = attr.getDimensionPixelOffset(4, 10);
                thumbSpacing = attr.getDimensionPixelOffset(0, 1);
            } finally {
                attr.recycle();
            }
        }

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        dimPaint = new Paint();
        dimPaint.setAntiAlias(true);
        dimPaint.setColor(dimColor);
        dimPaint.setStyle(Paint.Style.FILL);

        clipPath = new Path();
        leftHandleRect = new RectF();
        rightHandleRect = new RectF();

        thumbnails = new ArrayList<>();

        // Decoded once and scaled into the handle rects on every draw.
        leftArrow = BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow);
        rightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow);

        actionLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.action_line);
        actionLineRect = new RectF();

        touchMargin = (int) DensityUtil.dpToPx(getContext(), 20);
    }

    private boolean isInMiddle(float touchX, float touchY) {
        boolean result = false;
        int totalHandleWidth = (rightX - rightHandleWidth) - (leftX + leftHandleWidth);
        // The margin widens the handle zones only when the gap exceeds three margins; with a 40 px
        // margin and a 200 px gap, the middle zone runs from 40 px after the left handle's inner
        // edge to 40 px before the right handle's. Both vertical limits are exclusive.
        if (totalHandleWidth > touchMargin * 3) {
            boolean beforeRightHandle = touchX < ((rightX - rightHandleWidth) - touchMargin);
            boolean afterLeftHandle = touchX > ((leftX + leftHandleWidth) + touchMargin);
            boolean topTouch = touchY > topY;
            boolean bottomTouch = touchY < bottomY;
            result = beforeRightHandle && afterLeftHandle && topTouch && bottomTouch;
        } else {
            boolean beforeRightHandle = touchX < (rightX - rightHandleWidth);
            boolean afterLeftHandle = touchX > (leftX + leftHandleWidth);
            boolean topTouch = touchY > topY;
            boolean bottomTouch = touchY < bottomY;
            result = beforeRightHandle && afterLeftHandle && topTouch && bottomTouch;
        }

        return result;
    }

    private boolean isInLeftHandle(float touchX, float touchY) {
        boolean result = false;
        int totalHandleWidth = (rightX - rightHandleWidth) - (leftX + leftHandleWidth);
        if (totalHandleWidth > touchMargin * 3) {
            // The zone is centered on leftX and reaches one handle width to each side, plus the
            // margin when there is room; with leftX 0, width 100 and margin 40 it accepts x
            // between -140 and 140.
            boolean leftTouchable = touchX < ((leftX + leftHandleWidth) + touchMargin);
            boolean rightTouchable = touchX > ((leftX - leftHandleWidth) - touchMargin);
            boolean topTouch = touchY > topY;
            boolean bottomTouch = touchY < bottomY;
            result = leftTouchable && rightTouchable && topTouch && bottomTouch;
        } else {
            boolean leftTouchable = touchX < (leftX + leftHandleWidth);
            boolean rightTouchable = touchX > (leftX - leftHandleWidth);
            boolean topTouch = touchY > topY;
            boolean bottomTouch = touchY < bottomY;
            result = leftTouchable && rightTouchable && topTouch && bottomTouch;
        }

        return result;
    }

    private boolean isInRightHandle(float touchX, float touchY) {
        boolean result = false;
        int totalHandleWidth = (rightX - rightHandleWidth) - (leftX + leftHandleWidth);
        if (totalHandleWidth > touchMargin * 3) {
            // Same shape as the left zone, centered on rightX.
            boolean leftTouchable = touchX < ((rightX + rightHandleWidth) + touchMargin);
            boolean rightTouchable = touchX > ((rightX - rightHandleWidth) - touchMargin);
            boolean topTouch = touchY > topY;
            boolean bottomTouch = touchY < bottomY;
            result = leftTouchable && rightTouchable && topTouch && bottomTouch;
        } else {
            boolean leftTouchable = touchX < (rightX + rightHandleWidth);
            boolean rightTouchable = touchX > (rightX - rightHandleWidth);
            boolean topTouch = touchY > topY;
            boolean bottomTouch = touchY < bottomY;
            result = leftTouchable && rightTouchable && topTouch && bottomTouch;
        }

        return result;
    }

    /**
     * translateX is the finger's movement since the last handled move. When more than one flag is
     * set, the left handle takes precedence, then the right.
     */
    private void moveSelection(float translateX) {
        if (draggingLeft) {
            leftX += translateX;
            // The left handle cannot pass its starting position, minX - leftHandleWidth.
            if (leftX <= (minX - leftHandleWidth)) {
                leftX = (minX - leftHandleWidth);
            }
        } else if (draggingRight) {
            rightX += translateX;
            // The right handle cannot pass its starting position, rightBound + rightHandleWidth.
            if (rightX >= (rightBound + rightHandleWidth)) {
                rightX = (rightBound + rightHandleWidth);
            }
        } else if (draggingMiddle) {
            // The whole selection moves with selectedWidth kept, clamped at both track ends, and
            // rightX is rebuilt from the new leftX.
            leftX += translateX;
            if (leftX <= (minX - leftHandleWidth)) {
                leftX = (minX - leftHandleWidth);
            }
            if (leftX >= (rightBound - selectedWidth - leftHandleWidth)) {
                leftX = (int) (rightBound - selectedWidth - leftHandleWidth);
            }
            rightX = (int) (leftX + leftHandleWidth + selectedWidth + rightHandleWidth);
        }
        // Enforces the minimum gap by moving back the side being dragged; with 100 px handles and
        // a 120 px minimum, a left drag that leaves rightX - leftX at 300 sets leftX to rightX -
        // 320. In every other case the right side is rebuilt from leftX.
        if ((rightX - leftX) <= (minSelectionWidth + leftHandleWidth + rightHandleWidth)) {
            if (draggingLeft) {
                leftX = rightX - minSelectionWidth - rightHandleWidth - leftHandleWidth;
            } else {
                rightX = leftX + minSelectionWidth + rightHandleWidth + leftHandleWidth;
            }
        }
        selectedWidth = rightX - leftX - leftHandleWidth - rightHandleWidth;

        updatePaths();
        postInvalidate();

        if (progressListener != null) {
            // Length in progress units: 400 px of an 800 px track with maxProgress 100 reports 50.
            progressListener.onProgressChanged(selectedWidth / totalWidth * maxProgress);
        }
    }

    public void setActionLinePosition(float progress) {
        // The offset is progress times the gap between the handles plus 4 dp, so 0 puts the line
        // at its start, and a 400 px gap with 4 dp at 8 px and progress 0.5 moves it 204 px.
        actionLineOffset = (int) ((rightX - rightHandleWidth - (leftX + leftHandleWidth) + (int) DensityUtil.dpToPx(getContext(), 4)) * progress);
        updatePaths();
        postInvalidate();
    }

    private void updatePaths() {
        leftHandleRect.set(leftX, topY, leftX + leftHandleWidth, bottomY);
        rightHandleRect.set(rightX - rightHandleWidth, topY, rightX, bottomY);

        // The line's left edge sits 4 dp left of the left handle's inner edge, shifted by
        // actionLineOffset.
        int actionLineLeft = leftX + leftHandleWidth - (int) DensityUtil.dpToPx(getContext(), 4) + actionLineOffset;
        int actionLineRight = leftX + leftHandleWidth + actionLineWidth - (int) DensityUtil.dpToPx(getContext(), 4) + actionLineOffset;
        // If the line would reach the right handle, it is pinned with its right edge 4 dp past
        // that handle's inner edge.
        if (actionLineRight >= rightX - rightHandleWidth) {
            actionLineRight = rightX - rightHandleWidth + (int) DensityUtil.dpToPx(getContext(), 4);
            actionLineLeft = actionLineRight - actionLineWidth;
        }
        actionLineRect.set(actionLineLeft, topY, actionLineRight, bottomY);

        // The path is a union of rounded rects for both handles, small squares filling their inner
        // corners so the handles meet the bars squarely, and bars of trackInsetTop and
        // trackInsetBottom height along the top and bottom of the selection.
        clipPath.reset();
        clipPath.moveTo(leftX, topY);
        clipPath.addRoundRect(leftHandleRect, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.addRect(leftX + leftHandleWidth - cornerRadius, topY,
                leftX + leftHandleWidth, topY + cornerRadius, Path.Direction.CW);
        clipPath.addRect(leftX + leftHandleWidth - cornerRadius, bottomY - cornerRadius,
                leftX + leftHandleWidth, bottomY, Path.Direction.CW);
        clipPath.addRect(leftX + leftHandleWidth, topY, rightX - rightHandleWidth, topY + trackInsetTop, Path.Direction.CW);
        clipPath.addRect(leftX + leftHandleWidth, bottomY - trackInsetBottom,
                rightX - rightHandleWidth, bottomY, Path.Direction.CW);
        clipPath.addRect(rightX - rightHandleWidth, topY, rightX - rightHandleWidth + cornerRadius,
                topY + cornerRadius, Path.Direction.CW);
        clipPath.addRect(rightX - rightHandleWidth, bottomY - cornerRadius,
                rightX - rightHandleWidth + cornerRadius, bottomY, Path.Direction.CW);
        clipPath.addRoundRect(rightHandleRect, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }

    public void addThumbnail(Bitmap thumbnail) {
        // Thumbnails are drawn in the order they are added.
        thumbnails.add(thumbnail);
        postInvalidate();
    }

    public void setProgressRange(float max, float min) {
        maxProgress = max;
        minProgress = min;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getMinProgress() {
        return minProgress;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles every bitmap passed to addThumbnail, so callers must not use those bitmaps
        // after the view is detached.
        for (Bitmap bitmap : thumbnails) {
            bitmap.recycle();
        }
        thumbnails.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < thumbnails.size(); i ++) {
            // Each thumbnail is drawn at its own size from minX, stepping by thumbWidth plus
            // thumbSpacing; with a 57 px width and 3 px spacing the third starts at minX + 120.
            canvas.drawBitmap(thumbnails.get(i),
                    minX + thumbWidth * i + thumbSpacing * i, trackTop, bitmapPaint);
        }

        if (minX < leftX) {
            // The dimmed area reaches cornerRadius under the handle so no gap shows beside its
            // rounded corners.
            canvas.drawRect(minX, trackTop, leftX + cornerRadius, bottomY - trackInsetBottom, dimPaint);
        }
        if (rightBound > rightX) {
            canvas.drawRect(rightX - cornerRadius, trackTop, rightBound, bottomY - trackInsetBottom, dimPaint);
        }
        // Drawn after the thumbnails and dimming so the frame, arrows and line sit on top.
        canvas.drawPath(clipPath, fillPaint);
        canvas.drawBitmap(leftArrow, null, leftHandleRect, fillPaint);
        canvas.drawBitmap(rightArrow, null, rightHandleRect, fillPaint);
        canvas.drawBitmap(actionLineBitmap, null, actionLineRect, fillPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Every size change resets the selection to the full width between the paddings.
        leftX = getPaddingStart();
        rightX = viewWidth - getPaddingEnd();
        // The cut area is cutHeight tall and centered vertically.
        topY = (viewHeight - cutHeight) / 2;
        bottomY = topY + cutHeight;
        totalWidth = (rightX - leftX - leftHandleWidth - rightHandleWidth);
        selectedWidth = totalWidth;
        // E.g. a 900 px track with 15 thumbnails and 3 px spacing gives (900 - 45) / 15 = 57 px
        // per thumbnail.
        thumbWidth = (int) ((totalWidth  - thumbSpacing * thumbCount) / thumbCount);
        minX = leftX + leftHandleWidth;
        trackTop = topY + trackInsetTop;
        rightBound = minX + (int) selectedWidth;
        // Uses the current progress range, so setProgressRange must run before layout to count
        // here; min 1 of max 100 on a 900 px track gives 9 px.
        minSelectionWidth = (int) (minProgress / maxProgress * totalWidth);
        updatePaths();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                draggingLeft = isInLeftHandle(touchDownX, touchDownY);
                draggingRight = isInRightHandle(touchDownX, touchDownY);
                draggingMiddle = isInMiddle(touchDownX, touchDownY);
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - touchDownX;
                // The move that first passes the slop only sets moved and applies a delta of zero,
                // so the slop distance is dropped; each later move applies the change since the
                // previous one.
                if (Math.abs(moveX) >= touchSlop && !moved) {
                    moved = true;
                    moveX = 0;
                }
                if (moved) {
                    moveSelection(moveX);
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                draggingLeft = false;
                draggingRight = false;
                draggingMiddle = false;
                moved = false;
                if (progressListener != null) {
                    // Start and end as progress: at rest leftX is minX - leftHandleWidth and
                    // rightX - rightHandleWidth is minX + totalWidth, which gives 0 and
                    // maxProgress.
                    progressListener.onCutRangeChanged((float) (leftX - minX + leftHandleWidth) / totalWidth * maxProgress,
                            (float) (rightX - minX - rightHandleWidth) / totalWidth * maxProgress);
                }
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture even when the touch
        // lands on no handle.
        return true;
    }

    public void setVideoCutProgressChangeListener(ProgressChangeListener listener) {
        progressListener = listener;
    }

    public interface ProgressChangeListener {
        void onCutRangeChanged(float startProgress, float endProgress);
        void onProgressChanged(float offsetProgress);
    }

}
